/*
 * Tests the main screen's draws list, clients tab, options menu, accounts tab and passcode lock by
 * building MainActivity directly and reading back what it saves. State passes through shared
 * preferences: a test seeds the "Pref" and Utils.Account files with JSON written by Gson, drives
 * the views, then decodes the same keys to check the result. Each test gets a fresh Robolectric
 * application, so the files start empty. Helpers switch tabs through the bottom navigation, force
 * a layout pass on lists, search view trees, and build 120-box entry sheets whose sums the
 * accounts test works through.
 */
package com.ms.msdiwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.msdiwan.Fragments.OneClientData_Activity;
import com.ms.msdiwan.Fragments.ShowAllClientDrawActivity;
import com.ms.msdiwan.Model.ClientModel;
import com.ms.msdiwan.Model.EntryPanelModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen's parts, started directly: the licence check before it stays in force. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Uses the same dd-MM-yyyy form as the dates on draw rows and the suffix of draw keys, which
     * the assertions compare against.
     */
    static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    static final Gson GSON = new Gson();

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * setup() runs the activity through create, start and resume and makes it visible, so the
     * draws list is already filled when it returns.
     */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Selecting the item only queues the fragment change; idling the main looper commits it, so
     * the container then holds the new fragment's view.
     */
    static View show(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /**
     * Forces one measure and layout pass at 1080 by 1920 pixels; this makes a RecyclerView apply
     * pending adapter changes and rebind its rows before they are read.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Searches depth first, checking a parent before its children; the root itself is returned if
     * it matches, and null means the tree holds no view of that type.
     */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A missing key reads as an empty list, so an empty result means nothing is declared.
     */
    static List<ClientModel> declared() {
        String json = prefs(Utils.Account).getString(Utils.Declare, "[]");
        return GSON.fromJson(json, new TypeToken<List<ClientModel>>() {}.getType());
    }

    @Test
    public void drawsOfTodayDeclareUndeclareAndOpen() {
        MainActivity main = main();
        RecyclerView draws = main.findViewById(R.id.draw_list);
        // Four draws are listed for today, and each row shows today's date.
        assertEquals(4, draws.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(TODAY, ((TextView) draws.getChildAt(i).findViewById(R.id.tv_date)).getText().toString());
        }

        // A single digit is rejected with Invalid_Number and nothing is saved, because the number
        // needs two digits.
        draws.getChildAt(1).findViewById(R.id.tv_declare).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.tv_jodi_num);
        number.setText("7");
        dialog.findViewById(R.id.tv_declare).performClick();
        assertEquals(main.getString(R.string.Invalid_Number), number.getError().toString());
        assertTrue(declared().isEmpty());

        // "07" is accepted and stored as the integer 7, under name GB and key GB_ followed by
        // today's date.
        number.setText("07");
        dialog.findViewById(R.id.tv_declare).performClick();
        List<ClientModel> declared = declared();
        assertEquals(1, declared.size());
        assertEquals("GB", declared.get(0).getName());
        assertEquals("GB_" + TODAY, declared.get(0).getKey());
        assertEquals(7, declared.get(0).getDeclare());
        // The layout pass is repeated before each colour check: a declared draw's name is green,
        // and it turns black again once the draw is undeclared.
        layout(draws);
        TextView name = draws.getChildAt(1).findViewById(R.id.tv_game_name);
        assertEquals(main.getResources().getColor(R.color.green), name.getCurrentTextColor());

        // Undeclaring asks for confirmation; the stored list is empty only after the alert's
        // positive button is pressed and the looper has idled.
        dialog.findViewById(R.id.tv_undeclare).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(declared().isEmpty());
        layout(draws);
        name = draws.getChildAt(1).findViewById(R.id.tv_game_name);
        assertEquals(main.getResources().getColor(R.color.black), name.getCurrentTextColor());

        // an entry without key is passed over; "00" is stored as 0 and shown again as declared
        prefs(Utils.Account).edit().putString(Utils.Declare, GSON.toJson(Arrays.asList(new ClientModel("FD", TODAY, 5, null)))).commit();
        // The seeded entry has no key, so row 1 does not count as declared and its dialog accepts
        // "00"; the new entry is appended after the seeded one at index 1, with 0 as its value.
        draws.getChildAt(1).findViewById(R.id.tv_declare).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_jodi_num)).setText("00");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_declare).performClick();
        assertEquals(0, declared().get(1).getDeclare());
        // Reopening row 1 shows the stored 0 as "00" and disables declare, so a draw cannot be
        // declared twice.
        draws.getChildAt(1).findViewById(R.id.tv_declare).performClick();
        assertEquals("00", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_jodi_num)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tv_declare).isEnabled());

        // The action on row 2 opens the entry panel, passing that draw as a Serializable extra
        // together with a type string.
        draws.getChildAt(2).findViewById(R.id.tv_action).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(EntryPanelActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("GL", ((ClientModel) open.getSerializableExtra("gameModel")).getName());
        assertEquals("ms", open.getStringExtra("type"));
    }

    @Test
    public void clientsAddEditAndDeleteWithTheirSheets() {
        // The sheet belongs to the client who is deleted at the end, so the test can check that
        // deleting a client also removes that client's sheets.
        EntryPanelModel sheet = new EntryPanelModel("Bala", "FD", "2026-01-01", "k", "10", new ArrayList<>(Arrays.asList(10)));
        prefs("Pref").edit().putString(Utils.Sheet, GSON.toJson(Arrays.asList(sheet))).commit();
        MainActivity main = main();
        View clients = show(main, R.id.nav_clients);
        Button add = clients.findViewById(R.id.add);
        EditText name = clients.findViewById(R.id.client_name);
        EditText rate = clients.findViewById(R.id.tv_pair_rate);

        // The name is checked before the rate; each add with both fields filled appends one client
        // in order.
        add.performClick();
        assertEquals(main.getString(R.string.Required_Name), name.getError().toString());
        name.setText("Asha");
        add.performClick();
        assertEquals(main.getString(R.string.Required_Rate), rate.getError().toString());
        rate.setText("90");
        add.performClick();
        name.setText("Bala");
        rate.setText("80");
        add.performClick();
        assertEquals(Arrays.asList("Asha", "Bala"), savedClientNames());

        RecyclerView list = clients.findViewById(R.id.RecyclerView);
        layout(list);
        // Edit loads the row into the same form and relabels the add button Update; the next add
        // replaces that client in place, and the add after it appends again, so edit mode lasts
        // for one save.
        list.getChildAt(0).findViewById(R.id.edit).performClick();
        assertEquals("Asha", name.getText().toString());
        assertEquals(main.getString(R.string.Update), add.getText().toString());
        name.setText("Asha K");
        add.performClick();
        assertEquals(Arrays.asList("Asha K", "Bala"), savedClientNames());
        name.setText("Chan");
        rate.setText("70");
        add.performClick();
        assertEquals(Arrays.asList("Asha K", "Bala", "Chan"), savedClientNames());
        layout(list);

        // Deleting the middle row and confirming removes that client and its only sheet, which
        // leaves the sheet list as an empty JSON array.
        list.getChildAt(1).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Asha K", "Chan"), savedClientNames());
        assertEquals("[]", prefs("Pref").getString(Utils.Sheet, null));
    }

    /**
     * Decodes the saved clients in stored order, which is the order the assertions compare.
     */
    static List<String> savedClientNames() {
        List<ClientModel> clients = GSON.fromJson(prefs("Pref").getString(Utils.Clients, "[]"),
                new TypeToken<List<ClientModel>>() {}.getType());
        List<String> names = new ArrayList<>();
        for (ClientModel client : clients) {
            names.add(client.getName());
        }
        return names;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clientRowsShowTheirFiveRatesAtPhoneWidth() {
        // Four rates are whole numbers and one is the float 9.5f, which the row is expected to
        // show as "9.5".
        ClientModel client = new ClientModel("Asha", "2026-12-01", "t", 90, 10, 9.5f, 12, 5);
        prefs("Pref").edit().putString(Utils.Clients, GSON.toJson(Arrays.asList(client))).commit();
        View row = ((RecyclerView) show(main(), R.id.nav_clients).findViewById(R.id.RecyclerView)).getChildAt(0);
        String[] rates = {"90", "10", "9.5", "12", "5"};
        int[] ids = {R.id.tv_pair_rate, R.id.tv_pair_comission, R.id.tv_in_out_rate, R.id.tv_in_out_comissiom, R.id.tv_patti};
        for (int i = 0; i < ids.length; i++) {
            TextView rate = row.findViewById(ids[i]);
            assertEquals(rates[i], rate.getText().toString());
            // At phone width with native graphics, each rate's view must be at least as wide as
            // its left padding plus the measured text, so none of the five values is clipped.
            assertTrue(rate.getWidth() >= rate.getTotalPaddingLeft() + rate.getPaint().measureText(rates[i]));
        }
    }

    @Test
    public void qrMenuItemFlipsTheSettingAndItsTitle() {
        MainActivity main = main();
        show(main, R.id.nav_clients);
        Menu menu = shadowOf(main).getOptionsMenu();
        MenuItem qr = menu.findItem(R.id.qr_onoff);
        // The first title is Set_QR_OFF and the first selection stores QR_OFF, so the title names
        // what the next selection will store.
        assertEquals(main.getString(R.string.Set_QR_OFF), qr.getTitle().toString());

        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, qr);
        assertEquals(Utils.QR_OFF, prefs(Utils.QR_PREF).getString(Utils.QR_PREF_KEY, null));
        assertEquals(main.getString(R.string.Set_QR_ON), qr.getTitle().toString());
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, qr);
        assertEquals(Utils.QR_ON, prefs(Utils.QR_PREF).getString(Utils.QR_PREF_KEY, null));
        assertEquals(main.getString(R.string.Set_QR_OFF), qr.getTitle().toString());
    }

    @Test
    public void accountsListEachClientsNetAndTheirDetail() {
        // Draw keys pair the name with the dd-MM-yyyy date, while client and sheet dates use
        // yyyy-MM-dd.
        String key = "FD_" + TODAY;
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ClientModel asha = new ClientModel("Asha", today, "t", 90, 10, 0, 0, 0);
        ClientModel bala = new ClientModel("Bala", today, "t", 80, 0, 0, 0, 0);
        // The first client's sheet puts 10 in box 6 and 20 in box 11, for a total of 30; the
        // second puts 5 in box 6, for a total of 5.
        prefs("Pref").edit().putString(Utils.Clients, GSON.toJson(Arrays.asList(asha, bala)))
                .putString(Utils.Sheet, GSON.toJson(Arrays.asList(sheet("Asha", key, today, 6, 10, 11, 20), sheet("Bala", key, today, 6, 5))))
                .commit();
        // the same month of last year is not this month's draw
        String lastYear = TODAY.substring(0, 6) + (Integer.parseInt(TODAY.substring(6)) - 1);
        // The second entry keeps the day and month but takes one from the year, so it differs from
        // this draw only in its year.
        prefs(Utils.Account).edit().putString(Utils.Declare, GSON.toJson(Arrays.asList(
                new ClientModel("FD", TODAY, 7, key), new ClientModel("FD", lastYear, 7, "FD_" + lastYear)))).commit();

        MainActivity main = main();
        View accounts = show(main, R.id.nav_accounts);
        RecyclerView draws = accounts.findViewById(R.id.RecyclerView);
        // Only the draw dated this year is listed, so the year is part of the match.
        assertEquals(1, draws.getAdapter().getItemCount());
        // Opening with no draw ticked shows a toast and starts nothing.
        accounts.findViewById(R.id.tv_open).performClick();
        assertEquals(main.getString(R.string.First_Select_Any_Draw), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // After ticking, the test notifies the adapter and lays out again before reading the grand
        // total, which then includes the ticked draw.
        draws.getChildAt(0).findViewById(R.id.check).performClick();
        draws.getAdapter().notifyDataSetChanged();
        layout(draws);
        assertTrue(((TextView) accounts.findViewById(R.id.grand_total)).getText().toString().endsWith("= -1268.0"));
        accounts.findViewById(R.id.tv_open).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The intent the accounts tab started is passed to a fresh build of the list activity, as
        // the system would deliver it.
        ShowAllClientDrawActivity list = Robolectric.buildActivity(ShowAllClientDrawActivity.class, open).setup().get();
        // Asha: 30 less 3 commission and 10 x 90 on the declared 07; Bala: 5 less 5 x 80
        assertTrue(((TextView) list.findViewById(R.id.grand_total)).getText().toString().endsWith("= -1268.0"));
        RecyclerView rows = list.findViewById(R.id.RecyclerView);
        // Worked through: the first client nets 30 − (3 + 900) = −873, the second nets 5 − 400 =
        // −395, and −873 + −395 gives the grand total of −1268.
        assertEquals("-873.0", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("-395.0", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_amount)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.tv_action).performClick();
        OneClientData_Activity detail = Robolectric.buildActivity(OneClientData_Activity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView entries = detail.findViewById(R.id.RecyclerView);
        // The detail screen shows one entry row, with amount 900 (10 × 90), and a total line
        // setting the sheet's 30 against 3 + 900.
        assertEquals(1, entries.getChildCount());
        assertEquals("900", ((TextView) entries.getChildAt(0).findViewById(R.id.tv_jodi_amount)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.grand_total)).getText().toString().trim().endsWith("( 30.0 - 903.0 ) = -873.0"));

        // the same draw handed on twice is netted twice
        ArrayList<ClientModel> twice = new ArrayList<>((ArrayList<ClientModel>) open.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST"));
        twice.add(twice.get(0));
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARRAYLIST", twice);
        list = Robolectric.buildActivity(ShowAllClientDrawActivity.class, new Intent().putExtra("BUNDLE", bundle)).setup().get();
        assertTrue(((TextView) list.findViewById(R.id.grand_total)).getText().toString().endsWith("= -2536.0"));
    }

    @Test
    public void accountsOpenTheDrawTickedAcrossScrolling() {
        List<ClientModel> declared = new ArrayList<>();
        // Sixty draws fill more than one screen, so scrolling 40 × 50 = 2000 px down moves the
        // first row off screen and its view is reused for another draw.
        for (int i = 0; i < 60; i++) {
            declared.add(new ClientModel("D" + i, TODAY, i, "D" + i + "_" + TODAY));
        }
        prefs(Utils.Account).edit().putString(Utils.Declare, GSON.toJson(declared)).commit();
        MainActivity main = main();
        View accounts = show(main, R.id.nav_accounts);
        RecyclerView draws = accounts.findViewById(R.id.RecyclerView);
        String first = ((TextView) draws.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
        draws.getChildAt(0).findViewById(R.id.check).performClick();
        for (int i = 0; i < 40; i++) {
            draws.scrollBy(0, 50);
        }
        // The first visible row now shows a different draw, which proves the views were reused;
        // the tick must therefore be kept with the data, not the view.
        assertFalse(first.equals(((TextView) draws.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));
        for (int i = 0; i < 40; i++) {
            draws.scrollBy(0, -50);
        }

        accounts.findViewById(R.id.tv_open).performClick();
        // Exactly one draw is passed on under the bundle key ARRAYLIST, and it is the one ticked
        // before scrolling.
        List<ClientModel> selected = (List<ClientModel>) shadowOf(main).getNextStartedActivity().getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
        assertEquals(1, selected.size());
        assertEquals(first, selected.get(0).getName());
    }

    /**
     * Builds a sheet of 120 boxes, all zero except those set by boxValues, which come as index and
     * amount pairs: 6, 10, 11, 20 sets box 6 to 10 and box 11 to 20 and makes the total string
     * "30". Key2 carries the draw key in name_date form.
     */
    static EntryPanelModel sheet(String client, String key, String date, int... boxValues) {
        ArrayList<Integer> boxes = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            boxes.add(0);
        }
        int total = 0;
        for (int i = 0; i < boxValues.length; i += 2) {
            boxes.set(boxValues[i], boxValues[i + 1]);
            total += boxValues[i + 1];
        }
        EntryPanelModel model = new EntryPanelModel(client, "FD", date, date, "" + total, boxes);
        model.setKey2(key);
        return model;
    }

    @Test
    public void passcodeFromTheMenuLocksOnUserPresent() {
        // Keeping the controller lets the test destroy the activity at the end and check that its
        // receiver is gone.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(main).clickMenuItem(R.id.set_passcode);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first EditText found in the passcode dialog gets 1234, which the positive button
        // then saves.
        first(dialog.getWindow().getDecorView(), EditText.class).setText("1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // the system hands a user-present broadcast to the receiver that the screen registered,
        // with that screen as its context
        BroadcastReceiver receiver = screenReceiver();
        // The receiver is called directly with the main screen as its context; a user-present
        // event then starts the lock screen.
        receiver.onReceive(main, new Intent(Intent.ACTION_USER_PRESENT));
        Intent lockIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lockIntent.getComponent().getClassName());

        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, lockIntent).setup().get();
        EditText passcode = lock.findViewById(R.id.passcode);
        // The first Button in the lock screen's view tree is taken as the unlock button.
        Button unlock = first(lock.getWindow().getDecorView(), Button.class);
        // An empty passcode sets an error, a wrong one shows a toast, back does not close the
        // screen, and only the saved 1234 finishes it.
        unlock.performClick();
        assertEquals("Enter Password", passcode.getError().toString());
        passcode.setText("1111");
        unlock.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Wrong Password"));
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        passcode.setText("1234");
        unlock.performClick();
        assertTrue(lock.isFinishing());

        // Destroying the main screen unregisters its receiver, so the lookup then finds nothing.
        controller.destroy();
        assertNull(screenReceiver());
    }

    /** The ScreenReceiver registered for screen on, screen off and user present, if any. */
    static BroadcastReceiver screenReceiver() {
        // Matches only a ScreenReceiver whose filter holds all three actions; a receiver of that
        // type with fewer of them is skipped, and the first match is returned.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            IntentFilter filter = wrapper.getIntentFilter();
            if (wrapper.getBroadcastReceiver() instanceof ScreenReceiver && filter.hasAction(Intent.ACTION_USER_PRESENT)
                    && filter.hasAction(Intent.ACTION_SCREEN_ON) && filter.hasAction(Intent.ACTION_SCREEN_OFF)) {
                return wrapper.getBroadcastReceiver();
            }
        }
        return null;
    }
}
