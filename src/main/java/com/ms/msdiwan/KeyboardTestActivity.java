/*
 * Connects the custom MyKeyboard view to an EditText: the field takes focus and stays selectable,
 * but the system soft keyboard is kept from opening, so typing comes only from MyKeyboard.
 */
package com.ms.msdiwan;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ms.msdiwan.PhotoEraser.MyKeyboard;

public class KeyboardTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_test);
        EditText editText = findViewById(R.id.editText);
        MyKeyboard keyboard = findViewById(R.id.keyboard);
        editText.setTextIsSelectable(true);
        editText.requestFocus();
        editText.setShowSoftInputOnFocus(false);
        // The keyboard writes through this connection, which is built from a blank EditorInfo.
        InputConnection ic = editText.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
    }
}
