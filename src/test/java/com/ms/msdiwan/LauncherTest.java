/*
 * Drives the splash screen, the keyboard test screen and the contact screen in Robolectric, each
 * built directly with setup() so no launcher is involved. Each test first seeds shared preferences
 * or the shadow connectivity manager, because the screens read them while being set up. The
 * splash's timed decisions are reached by advancing the main looper's clock by exact amounts. What
 * a screen opened is then read from the shadow activity's queue of started intents, and dialogs
 * are read through ShadowDialog, which holds the latest one shown.
 */
package com.ms.msdiwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ms.msdiwan.PhotoEraser.MyKeyboard;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launcher and the screens that nothing in the app opens. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void splashAppliesSavedLanguageThenSendsFreshInstallToLogin() {
        // The language is committed before the activity is built, because the locale is asserted
        // straight after setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppLang", Context.MODE_PRIVATE)
                .edit().putString("language", "hi").commit();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals("hi", splash.getResources().getConfiguration().locale.getLanguage());

        // Nothing starts after 2900 ms, but another 100 ms starts Login, so the splash delay is
        // more than 2.9 s and at most 3 s.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutConnectionShowsNoInternetAndOkCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow connectivity manager reports that there is no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // After the delay, a missing connection shows an alert instead of moving on; its text is
        // read through the platform's android.R.id.message view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.no_net_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Pressing OK finishes the splash and starts nothing, so the app closes instead of going
        // on to Login.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashSendsAnExpiredAccountBackToLogin() {
        // A status of true with a validity date already past marks a signed-in account whose term
        // is over.
        RuntimeEnvironment.getApplication().getSharedPreferences("label", Context.MODE_PRIVATE)
                .edit().putString("status", "true").putString("validity", "2020-01-31").commit();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.account_expire_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Nothing starts while the expiry alert is open; Login starts only after its positive
        // button is pressed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void keyboardShowsAllKeysWholeTypesDigitsAndDeletesTheLast() {
        // The phone-size qualifiers and native graphics give the keyboard real measured sizes, so
        // key widths can be checked.
        KeyboardTestActivity activity = Robolectric.buildActivity(KeyboardTestActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        MyKeyboard keyboard = activity.findViewById(R.id.keyboard);
        // Eleven keys are expected, and each must have a positive width and end inside the
        // keyboard's width, so no key is cut off at this screen size.
        assertEquals(11, keyboard.getChildCount());
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            View key = keyboard.getChildAt(i);
            assertTrue(key.getWidth() > 0 && key.getRight() <= keyboard.getWidth());
        }
        // Typing 4, 0, 7 and then DEL leaves "40": digits are appended in order and DEL removes
        // only the last one.
        for (String key : new String[]{"4", "0", "7", "DEL"}) {
            key(keyboard, key).performClick();
        }
        assertEquals("40", ((EditText) activity.findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void contactCardOpensWhatsAppWithSavedNumber() {
        // The saved number has no prefix; the expected link shows the screen putting +91 in front
        // of it.
        RuntimeEnvironment.getApplication().getSharedPreferences("label", Context.MODE_PRIVATE)
                .edit().putString("comp_whatsapp", "9123456789").commit();
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        activity.findViewById(R.id.contact).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=+919123456789&text=hi", intent.getDataString());
    }

    /**
     * Casts every child to Button, so it only suits a container of buttons; it returns the first
     * child whose label matches, and an unknown label fails the test with an AssertionError that
     * names it.
     */
    static View key(ViewGroup keyboard, String text) {
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            if (((Button) keyboard.getChildAt(i)).getText().toString().equals(text)) {
                return keyboard.getChildAt(i);
            }
        }
        throw new AssertionError("no key " + text);
    }
}
