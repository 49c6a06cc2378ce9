/*
 * Declares an activity that adds nothing to AppCompatActivity.
 */
package com.ms.msdiwan;

import androidx.appcompat.app.AppCompatActivity;

public class StartScannerActivity extends AppCompatActivity {
}
