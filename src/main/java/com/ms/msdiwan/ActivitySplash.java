/*
 * Shows a splash screen in the saved app language, then after a three-second delay picks the next
 * screen. With no network it shows a dialog whose OK closes the app. Otherwise the "status" value
 * in the "label" preferences decides between Login and a date check. The date check compares the
 * stored "validity" with today: an account still within validity goes to MainActivity, and an
 * expired one gets a dialog that leads to Login.
 */
package com.ms.msdiwan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivitySplash extends AppCompatActivity {


    Activity activity;
    ConnectionDetector cd;
    AppLangSessionManager appLangSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        appLangSessionManager = new AppLangSessionManager(getApplicationContext());

        // The locale goes into the resource configuration before setContentView, so the layout and
        // every getString call below resolve in the language from AppLangSessionManager.
        Locale myLocale = new Locale(appLangSessionManager.getLanguage());
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);



        setContentView(R.layout.activity_splash);

        activity = ActivitySplash.this;
        cd = new ConnectionDetector(getApplicationContext());


        // Resets the keyboard setting held in Utils to its default on every launch of this screen.
        Utils.KeyBoard_ = Utils.KeyBoard_Default;

        // Holds the login state; "status" and "validity" are read in the delayed check below.
        final SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        mPrefs.edit();


        Handler handler = new Handler();
        // After 3000 ms the connection is checked and the next screen is chosen; every branch that
        // navigates also calls finish, so Back does not return to the splash.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!cd.isConnected()) {
                    // Offline: the toast below appears together with this dialog, and only tapping
                    // OK closes the activity.
                    new AlertDialog.Builder(activity)
                            .setTitle(getString(R.string.no_internet))
                            .setMessage(getString(R.string.no_net_msg))
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();

                    Toast.makeText(getApplicationContext(),getString(R.string.no_internet),Toast.LENGTH_SHORT).show();

                } else {



                    // A missing "status" defaults to "false", so a first launch goes to Login; any
                    // other stored value counts as logged in.
                    if (mPrefs.getString("status","false").equals("false")) {
                        Intent mySuperIntent = new Intent(ActivitySplash.this, Login.class);
                        startActivity(mySuperIntent);
                        finish();
                    } else {

                        // Both strings use the same yyyy-MM-dd pattern, so each parses to midnight
                        // and a validity of today compares equal rather than before, keeping the
                        // last valid day usable.
                        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        String validity = mPrefs.getString("validity", "");

                        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                        Date date1 = null;
                        Date date2 = null;
                        try {
                            date1 = f.parse(validity);
                            date2 = f.parse(current_date);

                            // Account is valid up to and including the validity date
                            if (date2.before(date1) || date2.equals(date1)) {

                                Intent mySuperIntent = new Intent(ActivitySplash.this, MainActivity.class);
                                startActivity(mySuperIntent);
                                finish();
                            } else {
                                // Expired: Login opens only after the user taps OK, not when the
                                // dialog appears.
                                new AlertDialog.Builder(activity)
                                        .setTitle(getString(R.string.Expire))
                                        .setMessage(getString(R.string.account_expire_msg))
                                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Intent mySuperIntent = new Intent(ActivitySplash.this, Login.class);
                                                startActivity(mySuperIntent);
                                                finish();
                                            }
                                        }).show();

                                Toast.makeText(getApplicationContext(), getString(R.string.account_expire_msg_toats), Toast.LENGTH_SHORT).show();
                            }

                        } catch (ParseException e) {
                            // If either string fails to parse, the trace is printed and no next
                            // screen is opened.
                            e.printStackTrace();
                        }

                    }

                }
            }
        }, 3000L);
    }


}
