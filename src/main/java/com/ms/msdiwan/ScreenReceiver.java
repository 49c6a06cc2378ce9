/*
 * Handles screen broadcasts. On unlock it opens LockScreenActivity when the boolean 'A' in 'PassA'
 * is true and a passcode is stored; on screen off or on it records the state in a static flag.
 */
package com.ms.msdiwan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

public class ScreenReceiver extends BroadcastReceiver {
    /**
     * Static, so every receiver instance shares it; it stays true until a SCREEN_OFF broadcast
     * arrives.
     */
    public static boolean wasScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            Log.e("wow", "unlocked");
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                RingtoneManager.getRingtone(context, notification);

                SharedPreferences sharedPreferencesA= context.getSharedPreferences("PassA", Context.MODE_PRIVATE);
                boolean sA = sharedPreferencesA.getBoolean("A", false);

                SharedPreferences sharedPreferences= context.getSharedPreferences("Pass", Context.MODE_PRIVATE);
                String pass = sharedPreferences.getString("Code", "Nil");

                // 'Nil' is the default meaning no code was saved, so the lock shows only when the
                // flag is set and a code exists.
                if (sA && !pass.equals("Nil")){
                    context.startActivity(new Intent(context,LockScreenActivity.class));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        } if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Log.e("wow", "OFF");
            wasScreenOn = false;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            Log.e("wow", "ON");
            wasScreenOn = true;


        }
    }

}
