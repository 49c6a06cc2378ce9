package com.ms.msdiwan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's language, saved in its own preferences; English when none was saved.
 */
public class AppLangSessionManager {

    SharedPreferences pref;

    public AppLangSessionManager(Context context) {
        pref = context.getSharedPreferences("AppLang", Context.MODE_PRIVATE);
    }

    public String getLanguage() {
        return pref.getString("language", "en");
    }
}
