/*
 * Exercises the sign-in screen and the main screen's account recheck against the account-server
 * process, which is started once before all tests in the class and stopped after them. Server
 * answers arrive off the main thread, so the tests poll with waitFor: it idles the main looper and
 * sleeps until a condition on the UI holds, or fails after 15 seconds. Small helpers read dialog
 * texts, drain the queue of started intents and send a touch near the end of a text field.
 */
package com.ms.msdiwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Login and the account checks, against the account-server stand-in, which always refuses. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void signInNeedsBothFieldsAndTheRefusalKeepsNoAccount() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText number = login.findViewById(R.id.login_email);
        EditText password = login.findViewById(R.id.login_password);
        // With both fields empty, a single click sets an error on each of them, so validation does
        // not stop at the first empty field.
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.number_error), number.getError().toString());
        assertEquals(login.getString(R.string.pw_error), password.getError().toString());

        number.setText("9000000000");
        password.setText("secret");
        login.findViewById(R.id.login).performClick();
        // The refusal shows as an alert titled InActive; waitForAlert is needed because the answer
        // is delivered asynchronously.
        AlertDialog dialog = waitForAlert();
        assertEquals(login.getString(R.string.InActive), text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals(login.getString(R.string.inactive_msg), text(dialog, android.R.id.message));
        // After a refusal, neither the status nor the user id is written to the label preferences,
        // and the screen stays open.
        SharedPreferences label = login.getSharedPreferences("label", Context.MODE_PRIVATE);
        assertFalse(label.contains("status"));
        assertFalse(label.contains("userid"));
        assertFalse(login.isFinishing());
        // Every dialog that is not an AlertDialog must be closed by now, so any other dialog shown
        // while the request ran has to be dismissed once the answer is in.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown instanceof AlertDialog || !shown.isShowing());
        }
    }

    @Test
    public void companyNumberIsFetchedAndOpensWhatsApp() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        TextView number = login.findViewById(R.id.w_num);
        // The company number is filled in from the server's answer, so the test waits until the
        // field shows it.
        waitFor(() -> number.getText().toString().equals("9000000001"));

        number.performClick();
        login.findViewById(R.id.w_card).performClick();
        // The number text and its card each open the same link, so two view intents are queued;
        // each call takes the next one off the queue.
        for (int i = 0; i < 2; i++) {
            Intent intent = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://api.whatsapp.com/send?phone=+919000000001&text=hi", intent.getDataString());
        }
    }

    @Test
    public void eyeShowsAndHidesThePassword() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText password = login.findViewById(R.id.login_password);
        // Each tap switches the field between a visible-text transformation and a password
        // transformation.
        tapEnd(password);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tapEnd(password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void whatsAppImageRechecksTheAccountAndTheRefusalGoesToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_clients);
        // Selecting the clients tab only queues the fragment change; idling runs it, so the
        // whatsApp view exists before it is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.whatsApp).performClick();

        AlertDialog dialog = waitForAlert();
        assertEquals(main.getString(R.string.inactive_msg), text(dialog, android.R.id.message));
        // Confirming the refusal starts Login and finishes the main screen; started() is used
        // because other intents may be queued before Login.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(started(main).contains(Login.class.getName()));
        assertTrue(main.isFinishing());
    }

    /**
     * Sends a lone ACTION_UP one pixel left of getRight() and 10 px down, with no down event
     * first, so the field must react to the up event by itself.
     */
    static void tapEnd(EditText field) {
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getRight() - 1, 10, 0));
    }

    static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        // Each getNextStartedActivity call removes the intent it returns, so the loop empties the
        // queue; an intent with no component, such as a link, is recorded by its data string.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            names.add(i.getComponent() == null ? i.getDataString() : i.getComponent().getClassName());
        }
        return names;
    }

    static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the latest dialog is specifically an AlertDialog, so another kind of dialog
     * shown first does not end the wait.
     */
    static AlertDialog waitForAlert() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs the main looper until the answer from the stand-in has been delivered. */
    static void waitFor(BooleanSupplier condition) {
        // The wait is for work done off the main thread, so the deadline is measured on the wall
        // clock rather than the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                // The short sleep gives the other thread time to post its answer; an interrupt
                // becomes an AssertionError so the test fails instead of spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
