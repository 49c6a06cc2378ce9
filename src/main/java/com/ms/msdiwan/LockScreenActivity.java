/*
 * Asks for a passcode, compares it with the 'Code' value in the 'Pass' preferences, and closes the
 * screen only when they match; Back is ignored.
 */
package com.ms.msdiwan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class LockScreenActivity extends AppCompatActivity {
    Activity activity ;
    EditText editText ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        activity = LockScreenActivity.this;
        editText = findViewById(R.id.passcode);
        editText.requestFocus();
    }

    /**
     * An empty body swallows Back, so entering the right code is the only way to leave.
     */
    @Override
    public void onBackPressed() {

    }

    public void Enter(View view) {
        String value = editText.getText().toString();
        SharedPreferences sharedPreferences= activity.getSharedPreferences("Pass", Context.MODE_PRIVATE);
        String pass = sharedPreferences.getString("Code", "Nil");
        // Empty input never reaches the comparison; it gets a toast and a field error instead.
        if (!value.equals("")){
            if (value.equals(pass)){
                finish();
            }else {
                Utils.setToast(activity, "Wrong Password, Try Again Or Change Your Password From Main Menu");
            }
        }else {
            Utils.setToast(activity, "Enter Password");
            editText.setError("Enter Password");
        }
    }
}
