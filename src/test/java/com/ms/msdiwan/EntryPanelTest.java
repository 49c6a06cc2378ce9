/*
 * Robolectric tests that start the entry panels straight from an intent carrying today's FD draw,
 * after writing a two-client list into the "Pref" preferences before each test. The helpers drive
 * the screens only through their views: the spinner and Add pick a client, the entry and amount
 * fields take codes submitted with the Done action, grid boxes take typed values, and Save, Cancel
 * and the repeat list act on the stored sheets. A second group opens the master sheet from the
 * panel's button and checks its sums, cut, less and debba, rounding, commission, patti, the andar
 * bahar spread, the generated code and sharing. frame() runs the main looper after each step that
 * posts work, so assertions see the settled screen.
 */
package com.ms.msdiwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ms.msdiwan.Model.ClientModel;
import com.ms.msdiwan.Model.EntryPanelModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The draw's entry panels, started directly with a draw, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class EntryPanelTest {

    /**
     * Its key is built the way the main screen builds it, "FD_" plus today's date, so stored
     * sheets and declarations keyed with it belong to this draw.
     */
    static final ClientModel DRAW = new ClientModel("FD", MainActivityTest.TODAY, "FD_" + MainActivityTest.TODAY);

    /**
     * Rewrites the client list before every test; the tests' name assertions show spinner position
     * 1 is the first client and position 2 the second.
     */
    @Before
    public void clients() {
        ClientModel asha = new ClientModel("Asha", "2026-12-01", "t", 90, 10, 9, 0, 5);
        ClientModel bala = new ClientModel("Bala", "2026-12-01", "t", 80, 0, 9, 0, 0);
        MainActivityTest.prefs("Pref").edit().putString(Utils.Clients, MainActivityTest.GSON.toJson(Arrays.asList(asha, bala))).commit();
    }

    static Intent drawIntent(Class<?> panel) {
        // Carries the two extras the panels read: the draw under "gameModel" and the panel type
        // under "type".
        return new Intent().setClassName("com.ms.msdiwan", panel.getName()).putExtra("gameModel", DRAW).putExtra("type", "ms");
    }

    static <T extends EntryPanelActivity2> T panel(Class<T> type) {
        // setup() takes the activity through create, start and resume, and frame() then lets the
        // grid lay out.
        T panel = Robolectric.buildActivity(type, drawIntent(type)).setup().get();
        frame();
        return panel;
    }

    /** Lets the screen lay itself out, as a frame would. */
    static void frame() {
        // Advancing the main looper by 20 ms runs the layout and other work the screen has posted.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    static void choose(EntryPanelActivity2 panel, int client) {
        ((Spinner) panel.findViewById(R.id.spinner)).setSelection(client);
        // The frame lets the spinner's selection reach the panel before Add is clicked.
        frame();
        panel.findViewById(R.id.tv_add_client).performClick();
    }

    static void enter(EntryPanelActivity2 panel, String boxes, String amount) {
        ((EditText) panel.findViewById(R.id.tv_entry)).setText(boxes);
        EditText amountField = panel.findViewById(R.id.tv_amount);
        amountField.setText(amount);
        // Done on the amount field is the action the panel treats as submitting the entry.
        amountField.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    static int box(EntryPanelActivity2 panel, int number) {
        // Box numbers start at 1 and the list starts at 0, so box 12 is read from index 11.
        return panel.panelModel.getBox().get(number - 1);
    }

    static String total(EntryPanelActivity2 panel) {
        return ((TextView) panel.findViewById(R.id.tv_total)).getText().toString();
    }

    @Test
    public void entryFormsFillTheBoxes() {
        EntryPanelActivity panel = panel(EntryPanelActivity.class);
        enter(panel, "12", "10");
        // Before any client is chosen an entry is refused with a toast and nothing is stored.
        assertEquals(panel.getString(R.string.Select_Client_First), ShadowToast.getTextOfLatestToast());
        choose(panel, 1);
        assertEquals(panel.getString(R.string.Client_Selected), ShadowToast.getTextOfLatestToast());

        enter(panel, "", "10");
        assertEquals(panel.getString(R.string.Required_Box_No), ((EditText) panel.findViewById(R.id.tv_entry)).getError().toString());
        enter(panel, "12", "");
        assertEquals(panel.getString(R.string.Required_Amount), ((EditText) panel.findViewById(R.id.tv_amount)).getError().toString());
        // An empty box number or amount only sets a field error; the total stays at 0.
        assertEquals("0", total(panel));

        // "1234" is split into the pairs 12 and 34, each getting the amount of 10, so the total is
        // 20.
        enter(panel, "1234", "10");
        assertEquals(10, box(panel, 12));
        assertEquals(10, box(panel, 34));
        assertEquals("20", total(panel));
        enter(panel, "105", "5");
        assertEquals(5, box(panel, 105));
        // With per-box amounts the amount field is not used: 12 goes from 10 to 60 and 34 from 10
        // to 30.
        enter(panel, "12=50#34=20", "1");
        assertEquals(60, box(panel, 12));
        assertEquals(30, box(panel, 34));
        // The bracket form adds the same way, 60 + 50 = 110 and 30 + 20 = 50.
        enter(panel, "12(50)34(20)", "1");
        assertEquals(110, box(panel, 12));
        assertEquals(50, box(panel, 34));
        enter(panel, "00", "5");
        assertEquals(5, box(panel, 100));
        enter(panel, "34", "-20");
        assertEquals(30, box(panel, 34));
        // Running total: 20, +5 for box 105, +70, +70, +5 for "00" and -20 give 150.
        assertEquals("150", total(panel));
        assertEquals("Asha", panel.panelModel.getClientName());

        // subtracting: box 100 once for "00", box 1 and each "00" among pairs, box 120 at most
        enter(panel, "00", "-5");
        assertEquals(0, box(panel, 100));
        // "010000" is read as the pairs 01, 00 and 00, so box 1 drops by 1 and box 100 by 2, from
        // 0 to -2.
        enter(panel, "010000", "-1");
        assertEquals(-1, box(panel, 1));
        assertEquals(-2, box(panel, 100));
        // 150 - 5 - 3 = 142.
        assertEquals("142", total(panel));
        enter(panel, "125", "-5");
        assertEquals(panel.getString(R.string.Error_in_Input), ((EditText) panel.findViewById(R.id.tv_entry)).getError().toString());
        // The refused entry sets an error and leaves the total unchanged.
        assertEquals("142", total(panel));

        // the keyboard's "Enter" key takes the entry
        ((EditText) panel.findViewById(R.id.tv_entry)).setText("45");
        ((EditText) panel.findViewById(R.id.tv_amount)).setText("3");
        ((EditText) panel.findViewById(R.id.tv_amount)).onEditorAction(KeyEvent.KEYCODE_ENTER);
        // The Enter keycode is passed as the editor action here and is taken as a submit too.
        assertEquals(3, box(panel, 45));
    }

    @Test
    public void declaredDrawRefusesEntries() {
        // A declaration stored under the Account file whose key equals this draw's key marks the
        // draw as declared.
        MainActivityTest.prefs(Utils.Account).edit().putString(Utils.Declare,
                MainActivityTest.GSON.toJson(Arrays.asList(new ClientModel("FD", MainActivityTest.TODAY, 7, DRAW.getKey())))).commit();
        EntryPanelActivity panel = panel(EntryPanelActivity.class);
        choose(panel, 1);
        enter(panel, "12", "10");
        assertEquals(panel.getString(R.string.no_entry_declare_game), ShadowToast.getTextOfLatestToast());
        // The entry is refused with a toast and the box stays empty.
        assertEquals(0, box(panel, 12));
    }

    @Test
    public void wrongPiecesOfACodeAreReportedAndTheRestKept() {
        EntryPanelActivity panel = panel(EntryPanelActivity.class);
        choose(panel, 1);
        // Only 12=50 is taken, and the amount of 1 is not added to it, so box 12 and the total are
        // both 50.
        enter(panel, "12=50#3x=20#150=5#0=5", "1");
        assertEquals(50, box(panel, 12));
        assertEquals("50", total(panel));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The rejected pieces are reported together in one dialog, exactly as this text.
        assertEquals("3x=20 ,150=50=5", message.getText().toString());

        // a bracket without amount is reported; nothing after a colon is no piece
        enter(panel, "12(5)34()", "1");
        // The empty bracket is reported, while 12(5) is still taken, bringing box 12 to 55.
        assertEquals("34()", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        enter(panel, "12(5):", "1");
        // The trailing colon raises no report, and 12(5) adds 5 again: 55 + 5 = 60.
        assertEquals(60, box(panel, 12));
    }

    @Test
    public void laddiAndCrossing() {
        EntryPanelActivity panel = panel(EntryPanelActivity.class);
        choose(panel, 1);
        panel.findViewById(R.id.tv_laddi).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.tv_from)).setText("10");
        ((EditText) dialog.findViewById(R.id.tv_to)).setText("15");
        ((EditText) dialog.findViewById(R.id.tv_amount)).setText("5");
        dialog.findViewById(R.id.ok).performClick();
        // Laddi from 10 to 15 covers six boxes, so 6 × 5 = 30.
        for (int number = 10; number <= 15; number++) {
            assertEquals(5, box(panel, number));
        }
        assertEquals("30", total(panel));

        panel.findViewById(R.id.tv_laddi).performClick();
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.tv_1)).setText("12");
        ((EditText) dialog.findViewById(R.id.tv_2)).setText("34");
        ((EditText) dialog.findViewById(R.id.tv_amount_cross)).setText("5");
        dialog.findViewById(R.id.ok1).performClick();
        // Crossing the digits 1 and 2 with 3 and 4 gives 13, 14, 23 and 24, each +5; 13 and 14
        // already held 5 from the laddi.
        assertEquals(10, box(panel, 13));
        assertEquals(10, box(panel, 14));
        assertEquals(5, box(panel, 23));
        assertEquals(5, box(panel, 24));
        // 30 + 4 × 5 = 50.
        assertEquals("50", total(panel));
    }

    @Test
    public void boxTypedInTheGridMovesTheTotalAndNextMovesTheFocus() {
        EntryPanelActivity panel = panel(EntryPanelActivity.class);
        RecyclerView grid = panel.findViewById(R.id.RecyclerView);
        // All 120 boxes are laid out as grid children, so child index = box number - 1.
        assertEquals(120, grid.getChildCount());
        EditText box5 = grid.getChildAt(4).findViewById(R.id.tv_edit_num);
        box5.requestFocus();
        box5.setText("1");
        // On this panel each keystroke updates the box and the total at once: "1" gives 1, then
        // "18" gives 18.
        assertEquals("1", total(panel));
        box5.append("8");
        assertEquals(18, box(panel, 5));
        assertEquals("18", total(panel));
        // Typing keeps the focus in the box; only Next moves it.
        assertTrue(box5.hasFocus());

        box5.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // Next moves the focus on to box 6, at child index 5.
        assertTrue(grid.getChildAt(5).findViewById(R.id.tv_edit_num).hasFocus());
    }

    @Test
    public void saveAddsIntoTheClientsSheetCancelClearsAndRepeatListTotals() {
        EntryPanelActivity panel = panel(EntryPanelActivity.class);
        choose(panel, 2);
        enter(panel, "12", "10");
        panel.findViewById(R.id.tv_save_shaeet).performClick();
        choose(panel, 2);
        enter(panel, "1234", "5");
        // Saving twice for the same client and draw adds into one stored sheet rather than making
        // a second.
        panel.findViewById(R.id.tv_save_shaeet).performClick();
        EntryPanelModel[] sheets = MainActivityTest.GSON.fromJson(
                MainActivityTest.prefs("Pref").getString(Utils.Sheet, null), EntryPanelModel[].class);
        assertEquals(1, sheets.length);
        assertEquals("Bala", sheets[0].getClientName());
        assertEquals(DRAW.getKey(), sheets[0].getKey2());
        // 10 + 5 + 5 = 20, and box 12 holds 10 + 5 = 15 at index 11.
        assertEquals("20", sheets[0].getTotal());
        assertEquals(15, (int) sheets[0].getBox().get(11));
        // After saving, the panel's total goes back to 0.
        assertEquals("0", total(panel));

        choose(panel, 1);
        enter(panel, "45", "7");
        panel.findViewById(R.id.tv_cancel_shaeet).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmed cancel is handled through the looper, so it is idled before the panel is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals("0", total(panel));
        assertEquals(0, box(panel, 45));

        panel.findViewById(R.id.tv_enter).performClick();
        View repeat = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The repeat-list dialog shows the saved sheet's total of 20.
        assertEquals("20", ((TextView) repeat.findViewById(R.id.tv_total)).getText().toString());
    }

    @Test
    public void panelTwoTakesABoxOnNextAndBackReturnsToThePanel() {
        EntryPanelActivity panel = panel(EntryPanelActivity.class);
        panel.findViewById(R.id.tv_enter_panel2).performClick();
        Intent open = shadowOf(panel).getNextStartedActivity();
        // Opening panel 2 finishes this panel, so only one panel stays on the back stack.
        assertTrue(panel.isFinishing());
        EntryPanelActivity2 panel2 = Robolectric.buildActivity(EntryPanelActivity2.class, open).setup().get();
        frame();
        // Panel 2 hides the master-sheet button that the main panel shows.
        assertEquals(View.GONE, panel2.findViewById(R.id.tv_main_sheet).getVisibility());
        choose(panel2, 1);
        enter(panel2, "1234", "10");
        assertEquals("20", total(panel2));

        RecyclerView grid = panel2.findViewById(R.id.RecyclerView);
        EditText box5 = grid.getChildAt(4).findViewById(R.id.tv_edit_num);
        box5.requestFocus();
        box5.setText("7");
        // On panel 2 a typed value is not counted yet: the total stays 20 until Next.
        assertEquals("20", total(panel2));
        box5.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(7, box(panel2, 5));
        // Next stores 7 in box 5 and the total becomes 20 + 7 = 27.
        assertEquals("27", total(panel2));
        assertTrue(grid.getChildAt(5).findViewById(R.id.tv_edit_num).hasFocus());

        panel2.onBackPressed();
        Intent back = shadowOf(panel2).getNextStartedActivity();
        assertEquals(EntryPanelActivity.class.getName(), back.getComponent().getClassName());
        // Back from panel 2 reopens the main panel for the same draw and finishes panel 2.
        assertEquals(DRAW.getKey(), ((ClientModel) back.getSerializableExtra("gameModel")).getKey());
        assertTrue(panel2.isFinishing());
    }

    // ---- the master sheet, opened from the panel

    static void sheets(EntryPanelModel... sheets) {
        // Replaces every stored sheet with the given ones.
        MainActivityTest.prefs("Pref").edit().putString(Utils.Sheet, MainActivityTest.GSON.toJson(Arrays.asList(sheets))).commit();
    }

    static EntryPanelModel sheet(String client, int... boxValues) {
        // The numbers after the client name are pairs of zero-based index and value, so 11, 10
        // puts 10 on box 12.
        return MainActivityTest.sheet(client, DRAW.getKey(), "2026-12-18", boxValues);
    }

    /** Asha has 10 on box 12 and 20 on box 34, Bala 20 on box 12; another draw's sheet stays out. */
    static void twoClients() {
        // The third sheet has another key, so its 99 must never reach this draw's master sheet.
        sheets(sheet("Asha", 11, 10, 33, 20), sheet("Bala", 11, 20),
                MainActivityTest.sheet("Asha", "FD_other", "2026-12-17", 11, 99));
    }

    static MasterPanelActivity master() {
        EntryPanelActivity panel = panel(EntryPanelActivity.class);
        panel.findViewById(R.id.tv_main_sheet).performClick();
        Intent open = shadowOf(panel).getNextStartedActivity();
        // The master sheet is opened with the game name and the panel's model as extras.
        assertEquals("FD", open.getStringExtra("game"));
        assertTrue(open.getSerializableExtra("panelModel") instanceof EntryPanelModel);
        MasterPanelActivity master = Robolectric.buildActivity(MasterPanelActivity.class, open).setup().get();
        frame();
        return master;
    }

    static String shown(MasterPanelActivity master, int number) {
        RecyclerView grid = master.findViewById(R.id.RecyclerView);
        // A box with nothing in it shows an empty string rather than "0".
        return ((TextView) grid.getChildAt(number - 1).findViewById(R.id.tv_edit_num)).getText().toString();
    }

    static String total(MasterPanelActivity master) {
        return ((TextView) master.findViewById(R.id.tv_total)).getText().toString();
    }

    static void create(MasterPanelActivity master, String cut, String less, String debba) {
        ((EditText) master.findViewById(R.id.tv_amount)).setText(cut);
        ((EditText) master.findViewById(R.id.tv_less_amount)).setText(less);
        ((EditText) master.findViewById(R.id.tv_debba_amount)).setText(debba);
        // Each create applies the three fields to the summed sheets; an empty field applies
        // nothing.
        master.findViewById(R.id.tv_create).performClick();
        frame();
    }

    @Test
    public void masterSumsTheDrawsSheetsAndUntickingAClientLeavesTheOthers() {
        twoClients();
        MasterPanelActivity master = master();
        assertEquals("FD", ((TextView) master.findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals("50", total(master));
        // Box 12 sums both clients' sheets, 10 + 20 = 30; the total is 30 + 20 = 50.
        assertEquals("30", shown(master, 12));
        assertEquals("20", shown(master, 34));

        RecyclerView clients = master.findViewById(R.id.RecyclerView2);
        // Unticking the first client row and creating again leaves only the other client's sheet:
        // 20 on box 12, box 34 empty.
        clients.getChildAt(0).findViewById(R.id.check).performClick();
        create(master, "", "", "");
        assertEquals("20", total(master));
        assertEquals("20", shown(master, 12));
        assertEquals("", shown(master, 34));
    }

    @Test
    public void masterCutsLessensAndDebbas() {
        twoClients();
        MasterPanelActivity master = master();
        // cut, less, debba -> box 12, box 34, total; each create starts from the summed sheet,
        // and in one create each step works on the one before
        String[][] steps = {{"15", "", "", "15", "5", "20"}, {"", "10", "", "27", "18", "45"},
                {"", "", "25", "30", "", "30"}, {"15", "10", "4", "14", "5", "19"}};
        for (String[] step : steps) {
            create(master, step[0], step[1], step[2]);
            assertEquals(step[3], shown(master, 12));
            assertEquals(step[4], shown(master, 34));
            assertEquals(step[5], total(master));
        }
    }

    @Test
    public void masterRoundsTo5And10And25() {
        // Boxes 1 to 4 hold 12, 13, 16 and 40, a total of 81.
        sheets(sheet("Asha", 0, 12, 1, 13, 2, 16, 3, 40));
        MasterPanelActivity master = master();
        // Each row's first entry is the rounding step, used only as the assertion message;
        // rounding to 25 clears the 12 and gives 100.
        String[][] expected = {{"5", "10", "15", "15", "40", "80"}, {"10", "10", "10", "20", "40", "80"}, {"25", "", "25", "25", "50", "100"}};
        Spinner round = master.findViewById(R.id.round_spinner);
        for (int r = 0; r < 3; r++) {
            // Spinner positions 1 to 3 choose the steps 5, 10 and 25.
            round.setSelection(r + 1);
            frame();
            master.findViewById(R.id.tv_create_round).performClick();
            frame();
            for (int number = 1; number <= 4; number++) {
                assertEquals(expected[r][0] + " box " + number, expected[r][number], shown(master, number));
            }
            assertEquals(expected[r][5], total(master));
            round.setSelection(0);
            frame();
            master.findViewById(R.id.tv_create_round).performClick();
            frame();
            // Position 0 restores the unrounded 81, so each step starts from the original sums,
            // not from the previous rounding.
            assertEquals("81", total(master));
        }
    }

    @Test
    public void masterTakesCommissionAndPattiOff() {
        twoClients();
        MasterPanelActivity master = master();
        master.findViewById(R.id.check_com).performClick();
        frame();
        assertEquals("29", shown(master, 12));
        assertEquals("18", shown(master, 34));
        // Commission takes 30 to 29 and 20 to 18, 3 off a total of 50.
        assertEquals("47", total(master));
        // 5 % patti on Asha's 10 is 0.5, which rounds to 1
        master.findViewById(R.id.check_patti).performClick();
        frame();
        assertEquals("28", shown(master, 12));
        assertEquals("17", shown(master, 34));
        // Patti then takes a further 1 off each box, giving 45.
        assertEquals("45", total(master));
    }

    @Test
    public void masterSpreadsAndarBaharOverTheJodiBoxes() {
        sheets(sheet("Bala", 11, 20, 100, 20));
        MasterPanelActivity master = master();
        master.findViewById(R.id.check_andar_bahar).performClick();
        frame();
        // Box 101's 20 is spread as 2 on each of boxes 1, 11, …, 91, ten boxes in all.
        for (int number = 1; number <= 91; number += 10) {
            assertEquals("2", shown(master, number));
        }
        assertEquals("20", shown(master, 12));
        assertEquals("", shown(master, 101));
        // Box 12 keeps its 20 and box 101 is emptied, so the total stays 20 + 20 = 40.
        assertEquals("40", total(master));
    }

    /**
     * A fixed screen size and native graphics make the shared picture render with a real height to
     * compare.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void masterGeneratesTheCodeAndSharesTheSheet() throws IOException {
        twoClients();
        MasterPanelActivity master = master();
        master.findViewById(R.id.generate_sheet).performClick();
        AlertDialog code = (AlertDialog) ShadowDialog.getLatestDialog();
        // The code lists each box that has a value as box=amount, joined with "#".
        assertEquals("12=30#34=20", ((TextView) code.findViewById(android.R.id.message)).getText().toString());
        code.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) master.getSystemService(Context.CLIPBOARD_SERVICE);
        // Confirming the dialog copies the same code to the clipboard.
        assertEquals("12=30#34=20", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        MainActivityTest.prefs(Utils.QR_PREF).edit().putString(Utils.QR_PREF_KEY, Utils.QR_OFF).commit();
        master.findViewById(R.id.share_sheet).performClick();
        Intent chooser = shadowOf(master).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // With QR off, sharing sends the cached JPEG through the file provider's content URI
        // inside a chooser.
        assertEquals("content://com.ms.msdiwan.fileprovider/images/shared_img.jpeg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        File picture = new File(master.getCacheDir(), "images/shared_img.jpeg");
        int sheetHeight = height(picture);

        MainActivityTest.prefs(Utils.QR_PREF).edit().putString(Utils.QR_PREF_KEY, Utils.QR_ON).commit();
        master.findViewById(R.id.share_sheet).performClick();
        assertTrue(((ImageView) master.findViewById(R.id.qr_code_immg)).getDrawable() != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(master).getNextStartedActivity().getAction());
        // With QR on, the QR image is set and, after a second of looper time, the shared picture
        // is taller than the plain sheet.
        assertTrue(height(picture) > sheetHeight);

        master.findViewById(R.id.share_qr).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Sharing the QR asks for confirmation first; accepting starts a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(master).getNextStartedActivity().getAction());
    }

    static int height(File picture) throws IOException {
        byte[] jpeg = Files.readAllBytes(picture.toPath());
        // Decodes the saved JPEG just to read its height.
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getHeight();
    }

    @Test
    public void emptyMasterSheetHasNothingToGenerate() {
        MasterPanelActivity master = master();
        master.findViewById(R.id.generate_sheet).performClick();
        assertEquals(master.getString(R.string.first_enter_generate), ShadowToast.getTextOfLatestToast());
        // With no sheets for the draw, generating only shows a toast and opens no dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
