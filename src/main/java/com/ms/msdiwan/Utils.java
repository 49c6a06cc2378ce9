package com.ms.msdiwan;

import android.content.Context;
import android.widget.Toast;

/**
 * Preference file names and keys shared by the screens, and the toast helper.
 */
public class Utils {

    // "Pref" keys
    public static final String Clients = "Clients";
    public static final String Games = "Games";
    public static final String Sheet = "Sheet";
    public static final String Repeat_List_Sheet = "Repeat_List_Sheet";

    // declarations: file Account, key Declare
    public static final String Account = "Account";
    public static final String Declare = "Declare";

    // QR sharing setting
    public static final String QR_PREF = "QR_PREF";
    public static final String QR_PREF_KEY = "QR_PREF_KEY";
    public static final String QR_ON = "QR_ON";
    public static final String QR_OFF = "QR_OFF";

    // keyboard mode, reset to the default on each launch
    public static final String KeyBoard_Default = "Default";
    public static String KeyBoard_ = KeyBoard_Default;

    public static void setToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
