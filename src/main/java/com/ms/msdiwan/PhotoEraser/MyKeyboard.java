package com.ms.msdiwan.PhotoEraser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.GridLayout;

/**
 * On-screen number keyboard: digit keys commit their digit, DEL deletes the character before the
 * cursor, both through the InputConnection it is given.
 */
public class MyKeyboard extends GridLayout implements View.OnClickListener {

    InputConnection inputConnection;

    public MyKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "DEL"};
        for (String key : keys) {
            Button button = new Button(context);
            button.setText(key);
            button.setOnClickListener(this);
            // the four columns share the keyboard's width
            LayoutParams params = new LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f));
            params.width = 0;
            addView(button, params);
        }
    }

    public void setInputConnection(InputConnection ic) {
        inputConnection = ic;
    }

    @Override
    public void onClick(View v) {
        String key = ((Button) v).getText().toString();
        if (key.equals("DEL")) {
            inputConnection.deleteSurroundingText(1, 0);
        } else {
            inputConnection.commitText(key, 1);
        }
    }
}
