/*
 * Runs a data-entry screen for one game, passed in as the gameModel extra, where amounts are added
 * to or taken from a grid of 120 boxes held in panelModel for a chosen client. Typed box numbers
 * and amounts go through Put_Value, put and the laddi dialog, each of which changes boxes, the
 * panel total and the per-row sums and then refreshes the grid and row adapters. Saving merges the
 * panel into the sheet list stored as JSON in the "Pref" shared preferences and resets to a blank
 * panel. Additions made through the plain box-number path are also kept in RepeatList_For_Save,
 * which the repeat dialog lists and can print as an HTML table. A client must be locked in through
 * the add-client button before Put_Value or the laddi dialog takes an entry, and a game found in
 * the declared list takes none.
 */
package com.ms.msdiwan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.msdiwan.Model.ClientModel;
import com.ms.msdiwan.Model.EntryPanelModel;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EntryPanelActivity2 extends AppCompatActivity {
    /**
     * recyclerView holds the ten-column box grid, recyclerView1 the per-row sums beside it, and
     * recyclerView2 the saved sheets for this game.
     */
    RecyclerView recyclerView, recyclerView1, recyclerView2;
    TextView tv_add_client, tv_del_shaeet, tv_save_shaeet, tv_cancel_sheet, tv_enter, tv_enter_panel2, tv_main_sheet, tv_total, tv_laddi, tv_total_repeat;
    EditText tv_entry, tv_amount;
    Spinner spinner;
    ArrayAdapter<String> client_adapter;
    AlertDialog.Builder builder;
    Activity activity;
    EnterPanelAdapters enterPanelAdapters;
    RowCountAdapters rowCountAdapters;
    ClientPanelAdapters clientPanelAdapters;
    /**
     * Backs recyclerView2; get_sheet first loads every stored sheet into it to merge and save,
     * then narrows it to this game's sheets for display.
     */
    ArrayList<EntryPanelModel> panelModels_Sheet = new ArrayList<>();
    /**
     * gameModel is the game from the launching intent; its name, key and add date tag every entry
     * and filter every stored list read here.
     */
    ClientModel gameModel, clientModel;
    /**
     * The sheet being filled: 120 box values, box n at index n-1, with a string total that each
     * entry path moves by the same amount it adds to or takes from boxes. It is replaced, not
     * cleared, after a save, delete or cancel.
     */
    EntryPanelModel panelModel;
    AllClientsAdapters allClientsAdapters;
    /**
     * Name of the locked-in client; empty means none, and check_clint then refuses entries. It is
     * set only by the add-client button and emptied when the spinner returns to its placeholder.
     */
    String Selected_Clint = "";
    RepeatListAdapter repeatListAdapter;
    /**
     * Filled from the stored repeat list by Get_RepeatList_For_Selected_Clients and
     * Get_RepeatList_For_Show, each clearing it first.
     */
    ArrayList<EntryPanelModel> RepeatList = new ArrayList<>();
    /**
     * One entry per box hit through the plain adding path of Put_Value, holding client, game,
     * date, box number and amount. Subtractions, bracket groups, # pairs and laddi entries are not
     * recorded here. The repeat dialog lists and totals it, and Save_RepeatList writes it out.
     */
    ArrayList<EntryPanelModel> RepeatList_For_Save = new ArrayList<>();
    /** The first entries of RepeatList_For_Save, up to this count, belong to saved sheets. */
    int repeat_saved_count = 0;
    ListView listView;
    /**
     * Spinner index of the last selection; 0 is the Select Client placeholder, so client n sits at
     * clientModels index n-1.
     */
    int client_position = 0;
    /**
     * print_text holds the table HTML built by Crate_Table. wrong_input gathers rejected bracket
     * groups across calls to put and is emptied once its dialog has been shown.
     */
    String print_text = "",wrong_input="";
    /**
     * Twelve row sums, one per run of ten boxes; the same list object is given to
     * RowCountAdapters, so it is cleared and refilled in place rather than replaced.
     */
    ArrayList<Integer> list_count = new ArrayList<>();
    /**
     * Clients loaded from storage, in spinner order minus the placeholder.
     */
    ArrayList<ClientModel> clientModels = new ArrayList<>();

    /**
     * Wires the screen: finds the views, builds the blank panel, the grid and row adapters, the
     * sheet list and the client spinner, shows this game's stored sheets, and then attaches the
     * listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_panel2);
        activity = this;
        getSupportActionBar().hide();
        // Read before anything else, since nearly every method reads gameModel's name, key or add
        // date; a missing extra leaves it null and those calls throw NullPointerException.
        gameModel = (ClientModel) getIntent().getSerializableExtra("gameModel");
        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView1 = findViewById(R.id.RecyclerView1);
        recyclerView2 = findViewById(R.id.RecyclerView2);
        tv_add_client = findViewById(R.id.tv_add_client);
        tv_enter = findViewById(R.id.tv_enter);
        tv_amount = findViewById(R.id.tv_amount);
        tv_entry = findViewById(R.id.tv_entry);
        spinner = findViewById(R.id.spinner);
        tv_total = findViewById(R.id.tv_total);
        tv_laddi = findViewById(R.id.tv_laddi);
        tv_del_shaeet = findViewById(R.id.tv_delete_shaeet);
        tv_save_shaeet = findViewById(R.id.tv_save_shaeet);
        tv_cancel_sheet = findViewById(R.id.tv_cancel_shaeet);
        // The blank panel must exist before in_it, because the grid adapter is built on
        // panelModel. It must also exist before show_sheets, which reads its totals.
        in_it_panel();
        in_it();
        in_it_sheet_list();
        get_client();
        show_sheets();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a real client only records its position; it becomes Selected_Clint only
                // when the add-client button confirms it.
                if (position > 0) {
                    client_position = position;
                } else if (position == 0) {
                    // Going back to the placeholder drops the chosen client, which makes
                    // check_clint refuse new entries.
                    Selected_Clint = "";
                    client_position = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tv_laddi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_laddi();
            }
        });

        tv_save_shaeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClientName stays "Nil" until an entry stamps the selected client onto the panel,
                // so this check refuses to save an untouched sheet.
                if (!panelModel.getClientName().equals("Nil")) {
                    // Saving ends the lock on the client choice set by the add-client button, so
                    // another client can be picked for the next sheet.
                    tv_add_client.setEnabled(true);
                    spinner.setEnabled(true);
                    tv_add_client.setBackgroundColor(getResources().getColor(R.color.teal_700));
                    get_sheet();
                } else {
                    Utils.setToast(activity, getString(R.string.First_enter_data));
                }
            }
        });

        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog listing RepeatList_For_Save, from which the list can be
                // printed.
                ShowRepeatDialog();

            }
        });

        tv_del_shaeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete drops the unsaved repeat entries and the panel but keeps the client lock,
                // so entry can go on straight away for the same client.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(getString(R.string.Cancel_Sheet));
                builder.setMessage(getString(R.string.cancel_cheet_cnfrm));
                builder.setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only entries past repeat_saved_count are unsaved; with 3 saved and 7
                        // listed, indices 3 to 6 are removed and the first 3 stay.
                        RepeatList_For_Save.subList(repeat_saved_count, RepeatList_For_Save.size()).clear();
                        // A fresh panel and fresh adapters replace the discarded one, and the
                        // entry fields are emptied.
                        in_it_panel_after_Save();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        tv_cancel_sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(getString(R.string.Cancel_Sheet));
                builder.setMessage(getString(R.string.cancel_cheet_cnfrm));
                builder.setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike delete, cancel also unlocks the client spinner and button;
                        // Selected_Clint keeps its value until the spinner goes back to its
                        // placeholder.
                        tv_add_client.setEnabled(true);
                        spinner.setEnabled(true);
                        tv_add_client.setBackgroundColor(getResources().getColor(R.color.teal_700));
                        RepeatList_For_Save.subList(repeat_saved_count, RepeatList_For_Save.size()).clear();
                        in_it_panel_after_Save();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        tv_entry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The mask keeps only the action part of actionId and drops any IME option flags,
                // so the Done and Next tests below still match.
                int result = actionId & EditorInfo.IME_MASK_ACTION;
                String str_box = tv_entry.getText().toString().trim();
                String amount_text = tv_amount.getText().toString().trim();
                // A hardware Enter arrives with a key event; only its key-down takes the entry, so
                // one press is not taken twice.
                if (event != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        Put_Value(str_box, amount_text);
                        Log.i("event", "captured");
                    }
                } else if (actionId == EditorInfo.IME_ACTION_GO) {
                    Put_Value(str_box, amount_text);
                } else if (result == EditorInfo.IME_ACTION_DONE) {
                    Put_Value(str_box, amount_text);
                } else if (result == EditorInfo.IME_ACTION_NEXT) {
                    Put_Value(str_box, amount_text);
                }
                // Returning true consumes the action in every case, so the keyboard's default
                // handling, such as moving focus on Next, does not run.
                return true;
            }
        });

        // Registers KEYCODE_ENTER as this field's custom action id, which is why the listener
        // below also accepts that value as actionId.
        tv_amount.setImeActionLabel("Enter", KeyEvent.KEYCODE_ENTER);
        tv_amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                int result = actionId & EditorInfo.IME_MASK_ACTION;
                String str_box = tv_entry.getText().toString().trim();
                String amount_text = tv_amount.getText().toString().trim();
                if (event != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        Put_Value(str_box, amount_text);
                        Log.i("event", "captured");
                    }
                } else if (actionId == EditorInfo.IME_ACTION_GO || actionId == KeyEvent.KEYCODE_ENTER) {
                    Put_Value(str_box, amount_text);
                } else if (result == EditorInfo.IME_ACTION_DONE) {
                    Put_Value(str_box, amount_text);
                } else if (result == EditorInfo.IME_ACTION_NEXT) {
                    Put_Value(str_box, amount_text);
                }
                return true;
            }
        });

        // An Enter key-down in the amount field shows the typed amount and goes on to the editor
        // action, which takes the entry. The second check repeats the first one.
        tv_amount.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        Toast.makeText(activity, tv_amount.getText().toString(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }

                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    Toast.makeText(activity, tv_amount.getText().toString(), Toast.LENGTH_SHORT).show();
                    return false;
                }
                return false;
            }
        });

        tv_add_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locks in the client shown in the spinner, taking its name from clientModels at
                // position minus one; the spinner and this button stay disabled until a save or
                // cancel.
                if (client_position == spinner.getSelectedItemPosition() && client_position != 0) {
                    spinner.getSelectedItem();
                    Selected_Clint = clientModels.get(client_position - 1).getName();
                    tv_add_client.setEnabled(false);
                    spinner.setEnabled(false);
                    tv_add_client.setBackgroundColor(getResources().getColor(R.color.green));
                    Utils.setToast(activity, getString(R.string.Client_Selected));
                } else if (client_position == spinner.getSelectedItemPosition() && client_position != 0 && Selected_Clint.equals(clientModels.get(client_position - 1).getName())) {
                    Utils.setToast(activity, getString(R.string.Already_Selected));
                } else if (client_position == 0) {
                    Utils.setToast(activity, getString(R.string.first_select_client));
                } else {
                    Utils.setToast(activity, getString(R.string.cancel_add));
                }
            }
        });


    }

    /**
     * Collects from the stored repeat list the entries whose client and game match one in
     * selected_list and whose date equals the game's add date with its parts reversed. RepeatList
     * is cleared first so earlier results do not carry over, and the repeat dialog opens whatever
     * was found, including when nothing is stored.
     */
    private void Get_RepeatList_For_Selected_Clients(ArrayList<EntryPanelModel> selected_list) {
        RepeatList.clear();
        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Stamps today onto the panel as its last-modified date before the lookup.
        panelModel.setLastModified(current_date);
        Gson gson = new Gson();
        String response = activity.getSharedPreferences("Pref", MODE_PRIVATE).getString(Utils.Repeat_List_Sheet, null);
        if (response != null) {
            ArrayList<EntryPanelModel> lstArrayList = gson.fromJson(response, new TypeToken<List<EntryPanelModel>>() {
            }.getType());
            if (lstArrayList.size() == 0) {
                ShowRepeatDialog();
            } else {
                for (int i = 0; i < selected_list.size(); i++) {
                    for (int k = 0; k < lstArrayList.size(); k++) {
                        // An add date without three dash-separated parts throws here. For parts
                        // a-b-c the compared date is c-b-a, and it is rebuilt on every inner pass.
                        String[] str_arr = gameModel.getAddDate().split("-");
                        String date = str_arr[2] + "-" + str_arr[1] + "-" + str_arr[0];
                        if (selected_list.get(i).getClientName().equals(lstArrayList.get(k).getClientName()) && selected_list.get(i).getClientGame().equals(lstArrayList.get(k).getClientGame()) && lstArrayList.get(k).getLastModified().equals(date)) {
                            RepeatList.add(lstArrayList.get(k));
                        }
                    }
                }
                ShowRepeatDialog();

            }
        } else {
            ShowRepeatDialog();
        }
    }

    /**
     * Builds a non-cancellable dialog listing RepeatList_For_Save with the game name, date and sum
     * of amounts. Yes prints the list through Crate_Table; No just closes.
     */
    private void ShowRepeatDialog() {
        builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.repeat_item, null);
        listView = view.findViewById(R.id.ListView);
        tv_total_repeat = view.findViewById(R.id.tv_total);
        TextView tv_game_name = view.findViewById(R.id.tv_game_name);
        TextView tv_date = view.findViewById(R.id.tv_date);
        tv_game_name.setText(Html.fromHtml("<b> Game Name : </b>" + gameModel.getName()));
        tv_date.setText(Html.fromHtml("<b> Date : </b>" + gameModel.getAddDate()));
        // With no entries only a message is set, so the view with the game name and date is not
        // shown at all.
        if (RepeatList_For_Save.size() == 0) {
            builder.setMessage(getString(R.string.no_entry_list));
        } else {
            repeatListAdapter = new RepeatListAdapter(activity, RepeatList_For_Save);
            listView.setAdapter(repeatListAdapter);
            // Sums every listed amount; entries of 20 and 30 show a total of 50.
            int t = 0;
            for (int i = 0; i < RepeatList_For_Save.size(); i++) {
                t = t + RepeatList_For_Save.get(i).getBox_Value();
            }
            tv_total_repeat.setText(t + "");
            builder.setView(view);
        }
        builder.setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Crate_Table();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Turns RepeatList_For_Save into an HTML table of box numbers and amounts with a total row,
     * heads it with the game name and date, and sends it to the system print service once a hidden
     * WebView has loaded it.
     */
    private void Crate_Table() {
        int t = 0;
        // print_text is rebuilt from scratch on each call, so an earlier print leaves nothing
        // behind.
        print_text = "<table BORDER=5  ALIGN=CENTER  WIDTH=50%   CELLPADDING=4 CELLSPACING=3><thead><tr><th>Box No.</th><th>Amount</th></tr></thead>";
        for (int i = 0; i < RepeatList_For_Save.size(); i++) {
            print_text = print_text + "<tbody><tr ALIGN=CENTER><td>" + RepeatList_For_Save.get(i).getBox_No() + "</td><td>"
                    + RepeatList_For_Save.get(i).getBox_Value() + "</td></tr>";
            t = t + RepeatList_For_Save.get(i).getBox_Value();
        }
        print_text = print_text + "<tr ALIGN=CENTER><td>Total</td><td>" + t + "</td></tr></tbody></table>";
        // This WebView is loaded and sized, but only the second one, w, is handed to the print
        // manager.
        WebView webView = new WebView(activity);
        webView.setVisibility(View.GONE);
        String final_paper = "<html><head><h3 ALIGN=CENTER>" + "Entry List" + "</h3>" + "<h5 ALIGN=CENTER>" + "<b>Game Name : </b>" + gameModel.getName() + "</h5>"
                + "<h5 ALIGN=CENTER>" + "<b>Date : </b>" + gameModel.getAddDate() + "</h5></head><body >"
                + print_text + "</body></html>";
        webView.loadData(final_paper, "text/html;charset=utf-8", "UTF-8");
        webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        webView.setPadding(0, 0, 0, 0);
        WebView w = new WebView(activity);
        w.setVisibility(View.GONE);
        w.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // Appending the current time in milliseconds gives each print job its own name.
        String jb = getString(R.string.app_name) + System.currentTimeMillis();
        // Asks for A4 colour pages at 200 by 200 dpi with no margins.
        PrintAttributes printAttributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).
                setResolution(new PrintAttributes.Resolution("id", Context.PRINT_SERVICE, 200, 200)).
                setColorMode(PrintAttributes.COLOR_MODE_COLOR).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        PrintAttributes.MediaSize.ISO_A1.asPortrait();
        PrintAttributes.Margins.NO_MARGINS.getLeftMils();
        // The page is printed once it has loaded; an adapter made before that prints it blank.
        w.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                printManager.print(jb, view.createPrintDocumentAdapter(), printAttributes);
            }
        });
        // Loading starts only after the client is set, so onPageFinished is in place when the page
        // finishes.
        w.loadData(final_paper, "text/html;charset=utf-8", "UTF-8");
    }

    /**
     * Takes one entry from the box-number and amount fields. After the client, both fields and the
     * declared-game check pass, the input picks one path: a '-' in the amount subtracts, a ':' or
     * ')' in the box text reads bracket groups through put, a '#' reads box=amount pairs, and
     * anything else adds the amount to the listed boxes. Each path changes boxes, total and row
     * sums and refreshes the grid.
     */
    private void Put_Value(String str_box, String amount_text) {
        // The checks run in order and stop at the first failure, so each shows its own message;
        // check_declare runs only when the others pass.
        if (check_clint(Selected_Clint) && check_boxex(str_box) && check_amount(amount_text) && check_declare()) {
            if (amount_text.contains("-")) {
                // The first character is dropped as the sign, so an amount of -50 subtracts 50; a
                // non-numeric rest makes parseInt throw NumberFormatException.
                int amount = Integer.parseInt(amount_text.substring(1, amount_text.length()));
                for (int n = 0; n < str_box.length(); n++) {
                }
                // Dots, commas and spaces are stripped, so 12, 34 reads as 1234.
                if (str_box.contains(".")) {
                    str_box = str_box.replace(".", "");
                }
                if (str_box.contains(",") || str_box.contains(" ")) {
                    str_box = str_box.replace(",", "");
                }
                if (str_box.contains(" ")) {
                    str_box = str_box.replace(" ", "");
                }
                // A lone 00 means box 100, stored at index 99.
                if (str_box.length() == 2 && str_box.equals("00")) {
                    int total = Integer.parseInt(panelModel.getTotal());
                    int box_total;
                    if (str_box.equals("00")) {
                        total = total - amount;
                        box_total = panelModel.getBox().get(99);
                        box_total = box_total - amount;
                        panelModel.getBox().set(99, box_total);
                        panelModel.setTotal(total + "");
                        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        panelModel.setClientGame(gameModel.getName());
                        panelModel.setClientName(Selected_Clint);
                        panelModel.setLastModified(current_date);
                        tv_entry.setText("");
                        tv_amount.setText("");
                        tv_entry.requestFocus();
                        // Refreshing the grid and row sums right after the change keeps the screen
                        // in step with panelModel.
                        enterPanelAdapters.notifyDataSetChanged();
                        tv_total.setText(panelModel.getTotal());
                        update_row_count();
                    } else {
                        Utils.setToast(activity, getString(R.string.Wrong_Input) + str_box.length() + str_box);
                        tv_entry.setError(getString(R.string.Error_in_Input));
                    }
                } else if (str_box.length() == 2 && str_box.equals("01")) {
                    Utils.setToast(activity, "hun" + str_box);
                    int total = Integer.parseInt(panelModel.getTotal());
                    int box_total;
                    if (str_box.equals("01")) {
                        total = total - amount;
                        box_total = panelModel.getBox().get(0);
                        box_total = box_total - amount;
                        panelModel.getBox().set(0, box_total);
                        panelModel.setTotal(total + "");
                        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        panelModel.setClientGame(gameModel.getName());
                        panelModel.setClientName(Selected_Clint);
                        panelModel.setLastModified(current_date);
                        tv_entry.setText("");
                        tv_amount.setText("");
                        tv_entry.requestFocus();
                        enterPanelAdapters.notifyDataSetChanged();
                        tv_total.setText(panelModel.getTotal());
                        update_row_count();
                    } else {
                        Utils.setToast(activity, getString(R.string.Wrong_Input) + str_box.length() + str_box);
                        tv_entry.setError(getString(R.string.Error_in_Input));
                    }
                } else if (str_box.length() % 2 == 0) {
                    // Each "00" pair takes from box 100 at index 99 and each "01" pair from box 1
                    // at index 0, as in the adding branch; the walk below skips both.
                    for (int i = 0; i < str_box.length(); i += 2) {
                        String s = str_box.substring(i, i + 2);
                        if (!s.equals("00") && !s.equals("01")) {
                            continue;
                        }
                        int total = Integer.parseInt(panelModel.getTotal());
                        total = total - amount;
                        int box_total = panelModel.getBox().get(s.equals("00") ? 99 : 0);
                        box_total = box_total - amount;
                        panelModel.getBox().set(s.equals("00") ? 99 : 0, box_total);
                        panelModel.setTotal(total + "");
                        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        panelModel.setClientGame(gameModel.getName());
                        panelModel.setClientName(Selected_Clint);
                        panelModel.setLastModified(current_date);
                        tv_entry.setText("");
                        tv_amount.setText("");
                        tv_entry.requestFocus();
                        enterPanelAdapters.notifyDataSetChanged();
                        tv_total.setText(panelModel.getTotal());
                        update_row_count();
                    }
                    // Walk the number two digits at a time, each pair being a box number
                    BigInteger bigInteger = new BigInteger(str_box);
                    BigInteger mod = new BigInteger("100");
                    int total = Integer.parseInt(panelModel.getTotal());
                    // The number is read from the right: 1234 gives 34 (index 33) and then 12
                    // (index 11), and the loop stops once the quotient reaches 0. Leading zeros
                    // vanish in the BigInteger, so 0512 still gives 12 and then 5.
                    while (bigInteger.compareTo(new BigInteger("0")) == 1) {
                        int b_no = bigInteger.mod(mod).intValue();
                        Utils.setToast(activity, b_no + "");
                        // 0 and 1 are left to the pair loop above, so each such pair is counted
                        // once.
                        if (b_no > 1 && b_no < 100) {
                            total = total - amount;
                            int box_total = panelModel.getBox().get(b_no - 1);
                            box_total = box_total - amount;
                            panelModel.getBox().set(b_no - 1, box_total);
                            panelModel.setTotal(total + "");
                            final String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            panelModel.setClientGame(gameModel.getName());
                            panelModel.setClientName(Selected_Clint);
                            panelModel.setLastModified(current_date);
                        }
                        // Integer division by 100 drops the pair just read and moves to the next
                        // one to its left.
                        bigInteger = bigInteger.divide(mod);
                    }
                    tv_entry.setText("");
                    tv_amount.setText("");
                    enterPanelAdapters.notifyDataSetChanged();
                    tv_total.setText(panelModel.getTotal());
                    update_row_count();
                    tv_entry.requestFocus();
                } else {
                    int b_no = Integer.parseInt(str_box);
                    int total = Integer.parseInt(panelModel.getTotal());
                    int box_total;
                    b_no = Integer.parseInt(str_box);
                    if (str_box.length() == 3 && b_no > 100 && b_no < 121) {
                        total = total - amount;
                        box_total = panelModel.getBox().get(b_no - 1);
                        box_total = box_total - amount;
                        panelModel.getBox().set(b_no - 1, box_total);
                        panelModel.setTotal(total + "");
                        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        panelModel.setClientGame(gameModel.getName());
                        panelModel.setClientName(Selected_Clint);
                        panelModel.setLastModified(current_date);
                        tv_entry.setText("");
                        tv_amount.setText("");
                        enterPanelAdapters.notifyDataSetChanged();
                        tv_total.setText(panelModel.getTotal());
                        update_row_count();
                        tv_entry.requestFocus();
                    } else {
                        Utils.setToast(activity, getString(R.string.Wrong_Input) + str_box.length() + str_box);
                        tv_entry.setError(getString(R.string.Error_in_Input));
                    }
                }
            } else if (amount_text.contains("--")) {
                tv_amount.setError(getString(R.string.Wrong_Input));
            } else if (str_box.contains(":")) {
                String[] str_AArray_colon = str_box.split(":", -1);
                // Shows the text after the first colon; the -1 limit keeps that element even when
                // it is empty.
                Utils.setToast(activity, str_AArray_colon[1]);
                for (int j = 0; j < str_AArray_colon.length; j++) {
                    if (str_AArray_colon[j].contains("(")) {
                        String[] str_AArray_brac = str_AArray_colon[j].split("\\)");
                        for (int i = 0; i < str_AArray_brac.length; i++) {
                            if (str_AArray_brac[i].contains("(")) {
                                // The -1 limit keeps an empty amount after '(' as an element, so
                                // 12( is rejected by isStringInt rather than failing on a missing
                                // index.
                                String[] str_arr = str_AArray_brac[i].split("\\(", -1);
                                String temp = str_AArray_brac[i];
                                // Everything but letters and digits is stripped from the box part,
                                // so 12 34 becomes 1234; a letter left over makes
                                // isStringBigInteger fail.
                                str_arr[0] = str_arr[0].replaceAll("[^a-zA-Z0-9]", "");
                                if (isStringBigInteger(str_arr[0]) && isStringInt(str_arr[1])) {
                                    put(str_arr[0], str_arr[1],temp);
                                } else {
                                    // The ')' removed by the split is put back, so the message
                                    // shows the group much as typed.
                                    wrong_input=wrong_input+temp+")";
                                }
                            }
                        }
                    }
                }
                // The error dialog appears once for the whole input, after which wrong_input is
                // emptied for the next one.
                if(!wrong_input.equals("")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(getString(R.string.Wrong_Inputs_From_Code));
                    builder.setMessage(wrong_input);
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    wrong_input="";
                }
            } else if (str_box.contains(")")) {
                // The same bracket groups as above, without any colon to split on first.
                String[] str_AArray_brac = str_box.split("\\)");
                for (int i = 0; i < str_AArray_brac.length; i++) {
                    if (str_AArray_brac[i].contains("(")) {
                        String[] str_arr = str_AArray_brac[i].split("\\(", -1);
                        String temp = str_AArray_brac[i];
                        str_arr[0] = str_arr[0].replaceAll("[^a-zA-Z0-9]", "");
                        if (isStringBigInteger(str_arr[0]) && isStringInt(str_arr[1])) {
                            put(str_arr[0], str_arr[1],temp);
                        } else {
                            wrong_input=wrong_input+temp+")";
                        }
                    }
                }
                if(!wrong_input.equals("")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(getString(R.string.Wrong_Inputs_From_Code));
                    builder.setMessage(wrong_input);
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    wrong_input="";
                }
            } else {
                if (str_box.contains(".")) {
                    str_box = str_box.replace(".", "");
                }
                if (str_box.contains(",") || str_box.contains(" ")) {
                    str_box = str_box.replace(",", "");
                }
                if (str_box.contains(" ")) {
                    str_box = str_box.replace(" ", "");
                }
                // In this adding path a '-' in the box text is simply removed.
                if (str_box.contains("-")) {
                    str_box = str_box.replace("-", "");
                }
                // # separates box=amount pairs, each with its own amount, for example 12=50#34=20.
                // The amount field must still be non-empty to pass the checks, but its value is
                // not used here.
                if (str_box.contains("#")) {
                    String wrongInput = "";
                    String[] str_Array1 = str_box.split("#");
                    for (int i = 0; i < str_Array1.length; i++) {
                        String[] str_arr = str_Array1[i].split("=");
                        // A piece without exactly one '=' holding text on both sides is listed as
                        // wrong input.
                        if (str_arr.length == 2) {
                            if (isStringInt(str_arr[0]) && isStringInt(str_arr[1])) {
                                int amount = Integer.parseInt(str_arr[1]);
                                int total = Integer.parseInt(panelModel.getTotal());
                                int b_no = Integer.parseInt(str_arr[0]);
                                // Any box text containing 00, such as 00 or 100, goes to box 100
                                // at index 99.
                                if (str_arr[0].contains("00")) {
                                    total = total + amount;
                                    int box_total = panelModel.getBox().get(99);
                                    box_total = box_total + amount;
                                    panelModel.getBox().set(99, box_total);
                                    panelModel.setTotal(total + "");
                                    String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                    panelModel.setClientGame(gameModel.getName());
                                    panelModel.setClientName(Selected_Clint);
                                    panelModel.setLastModified(current_date);
                                } else if (b_no > 100 || b_no < 1) {
                                    wrongInput = wrongInput + str_arr[0] + "=" + str_arr[1];
                                } else {
                                    total = total + amount;
                                    int box_total = panelModel.getBox().get(b_no - 1);
                                    box_total = box_total + amount;
                                    panelModel.getBox().set(b_no - 1, box_total);
                                    panelModel.setTotal(total + "");
                                    String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                    panelModel.setClientGame(gameModel.getName());
                                    panelModel.setClientName(Selected_Clint);
                                    panelModel.setLastModified(current_date);

                                }

                            } else {
                                wrongInput = wrongInput + str_arr[0] + "=" + str_arr[1] + " ,";
                            }
                        } else {
                            wrongInput = wrongInput + str_Array1[i] + " ,";
                        }

                    }
                    // Valid pairs are already applied by the time the dialog lists the rejected
                    // ones.
                    if (!wrongInput.equals("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(getString(R.string.Wrong_Inputs_From_Code));
                        builder.setMessage(wrongInput);
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                    tv_entry.setText("");
                    tv_amount.setText("");
                    enterPanelAdapters.notifyDataSetChanged();
                    tv_total.setText(panelModel.getTotal());
                    update_row_count();
                    tv_entry.requestFocus();
                } else {
                    // '=' is dropped, so 12=34 reads as 1234.
                    if (str_box.contains("=")) {
                        str_box = str_box.replace("=", "");
                    }
                    if (str_box.length() == 2 && str_box.equals("01")) {
                        Utils.setToast(activity, "hun" + str_box);
                        int b_no = Integer.parseInt(str_box);
                        int amount = Integer.parseInt(amount_text);
                        int total = Integer.parseInt(panelModel.getTotal());
                        int box_total;
                        b_no = Integer.parseInt(str_box);
                        if (str_box.equals("01")) {
                            total = total + amount;
                            box_total = panelModel.getBox().get(0);
                            box_total = box_total + amount;
                            panelModel.getBox().set(0, box_total);
                            panelModel.setTotal(total + "");
                            String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            panelModel.setClientGame(gameModel.getName());
                            panelModel.setClientName(Selected_Clint);
                            panelModel.setLastModified(current_date);
                            tv_entry.setText("");
                            tv_amount.setText("");
                            enterPanelAdapters.notifyDataSetChanged();
                            tv_total.setText(panelModel.getTotal());
                            update_row_count();
                            tv_entry.requestFocus();
                            // Each box hit through this path is also recorded for the repeat list,
                            // with box 1 stored as the number 1.
                            EntryPanelModel rp_model = new EntryPanelModel(panelModel.getClientName(), panelModel.getClientGame(), panelModel.getLastModified(), b_no, amount);
                            RepeatList_For_Save.add(rp_model);
                        } else {
                            Utils.setToast(activity, getString(R.string.Wrong_Input) + str_box.length() + str_box);
                            tv_entry.setError(getString(R.string.Error_in_Input));
                        }
                    } else if (str_box.length() % 2 == 0) {


                        // Pairs are taken at even offsets, so 1005 holds no 00 pair even though it
                        // contains 00.
                        if (str_box.contains("00")) {
                            for (int i = 0; i < str_box.length(); i += 2) {
                                String s = str_box.substring(i, i + 1 + 1);
                                if (s.equals("00")) {
                                    int amount = Integer.parseInt(amount_text);
                                    int total = Integer.parseInt(panelModel.getTotal());
                                    total = total + amount;
                                    int box_total = panelModel.getBox().get(99);
                                    box_total = box_total + amount;
                                    panelModel.getBox().set(99, box_total);
                                    panelModel.setTotal(total + "");
                                    String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                    panelModel.setClientGame(gameModel.getName());
                                    panelModel.setClientName(Selected_Clint);
                                    panelModel.setLastModified(current_date);
                                    tv_entry.setText("");
                                    tv_amount.setText("");
                                    tv_entry.requestFocus();
                                    enterPanelAdapters.notifyDataSetChanged();
                                    tv_total.setText(panelModel.getTotal());
                                    update_row_count();
                                    tv_entry.requestFocus();
                                    // Box 100 is recorded as 100, not as the 0 read from the pair.
                                    EntryPanelModel rp_model = new EntryPanelModel(panelModel.getClientName(), panelModel.getClientGame(), panelModel.getLastModified(), 100, amount);
                                    RepeatList_For_Save.add(rp_model);
                                }
                            }
                        }
                        if (str_box.contains("01")) {
                            for (int i = 0; i < str_box.length(); i += 2) {
                                String s = str_box.substring(i, i + 1 + 1);
                                if (s.equals("01")) {
                                    int amount = Integer.parseInt(amount_text);
                                    int total = Integer.parseInt(panelModel.getTotal());
                                    total = total + amount;
                                    int box_total = panelModel.getBox().get(0);
                                    box_total = box_total + amount;
                                    panelModel.getBox().set(0, box_total);
                                    panelModel.setTotal(total + "");
                                    String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                    panelModel.setClientGame(gameModel.getName());
                                    panelModel.setClientName(Selected_Clint);
                                    panelModel.setLastModified(current_date);
                                    tv_entry.setText("");
                                    tv_amount.setText("");
                                    tv_entry.requestFocus();
                                    enterPanelAdapters.notifyDataSetChanged();
                                    tv_total.setText(panelModel.getTotal());
                                    update_row_count();
                                    tv_entry.requestFocus();
                                    EntryPanelModel rp_model = new EntryPanelModel(panelModel.getClientName(), panelModel.getClientGame(), panelModel.getLastModified(), 1, amount);
                                    RepeatList_For_Save.add(rp_model);
                                }
                            }
                        }
                        // Boxes 2 to 99 come from the right-to-left walk; with 123456 and an
                        // amount of 10, boxes 56, 34 and 12 each gain 10, the total gains 30, and
                        // three repeat entries are added.
                        BigInteger bigInteger = new BigInteger(str_box);
                        BigInteger mod = new BigInteger("100");
                        // amount and total are read after the pair loops, so their changes to the
                        // total are kept.
                        int amount = Integer.parseInt(amount_text);
                        int total = Integer.parseInt(panelModel.getTotal());
                        while (bigInteger.compareTo(new BigInteger("0")) == 1) {
                            int b_no = bigInteger.mod(mod).intValue();
                            if (b_no > 1 && b_no < 100) {
                                total = total + amount;
                                int box_total = panelModel.getBox().get(b_no - 1);
                                box_total = box_total + amount;
                                panelModel.getBox().set(b_no - 1, box_total);
                                panelModel.setTotal(total + "");
                                String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                panelModel.setClientGame(gameModel.getName());
                                panelModel.setClientName(Selected_Clint);
                                panelModel.setLastModified(current_date);
                                EntryPanelModel rp_model = new EntryPanelModel(panelModel.getClientName(), panelModel.getClientGame(), panelModel.getLastModified(), b_no, amount);
                                RepeatList_For_Save.add(rp_model);
                            }

                            bigInteger = bigInteger.divide(mod);
                        }
                        tv_entry.setText("");
                        tv_amount.setText("");
                        enterPanelAdapters.notifyDataSetChanged();
                        tv_total.setText(panelModel.getTotal());
                        update_row_count();
                        tv_entry.requestFocus();

                    } else {
                        // Odd lengths over three are refused; a single digit is refused too, since
                        // only 101 to 120 pass below.
                        if (str_box.length() > 3) {
                            tv_entry.setError(getString(R.string.Error_in_Input));
                        } else {
                            int b_no = Integer.parseInt(str_box);
                            int amount = Integer.parseInt(amount_text);
                            int total = Integer.parseInt(panelModel.getTotal());
                            int box_total;
                            b_no = Integer.parseInt(str_box);
                            if (str_box.length() == 3 && b_no > 100 && b_no < 121) {
                                total = total + amount;
                                box_total = panelModel.getBox().get(b_no - 1);
                                box_total = box_total + amount;
                                panelModel.getBox().set(b_no - 1, box_total);
                                panelModel.setTotal(total + "");
                                String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                panelModel.setClientGame(gameModel.getName());
                                panelModel.setClientName(Selected_Clint);
                                panelModel.setLastModified(current_date);
                                tv_entry.setText("");
                                tv_amount.setText("");
                                enterPanelAdapters.notifyDataSetChanged();
                                tv_total.setText(panelModel.getTotal());
                                update_row_count();
                                tv_entry.requestFocus();
                                // Three-digit boxes are recorded under their own number, 101 to
                                // 120.
                                EntryPanelModel rp_model = new EntryPanelModel(panelModel.getClientName(), panelModel.getClientGame(), panelModel.getLastModified(), b_no, amount);
                                RepeatList_For_Save.add(rp_model);
                            } else {
                                tv_entry.setError(getString(R.string.Error_in_Input));
                            }
                        }
                    }
                }
            }

        }

    }

    /**
     * Returns false, with a message, when the current game's name and key appear in the declared
     * list, which blocks new entries for that game. check_declare_quiet does the same check without
     * the message.
     */
    private boolean check_declare() {
        Gson gson = new Gson();
        String response = getSharedPreferences(Utils.Account, MODE_PRIVATE).getString(Utils.Declare, null);
        boolean is = false;
        if (response != null) {
            ArrayList<ClientModel> lstArrayList = gson.fromJson(response, new TypeToken<List<ClientModel>>() {
            }.getType());
            if (lstArrayList.size() != 0) {
                for (int i = 0; i < lstArrayList.size(); i++) {
                    if (lstArrayList.get(i).getName().equals(gameModel.getName()) && lstArrayList.get(i).getKey().equals(gameModel.getKey())) {
                        is = true;
                    }
                }
            }
        }
        if (is) {
            Utils.setToast(activity, getString(R.string.no_entry_declare_game));
            return false;
        } else {
            return true;
        }

    }

    private boolean check_declare_quiet() {
        Gson gson = new Gson();
        String response = getSharedPreferences(Utils.Account, MODE_PRIVATE).getString(Utils.Declare, null);
        boolean is = false;
        if (response != null) {
            ArrayList<ClientModel> lstArrayList = gson.fromJson(response, new TypeToken<List<ClientModel>>() {
            }.getType());
            if (lstArrayList.size() != 0) {
                for (int i = 0; i < lstArrayList.size(); i++) {
                    if (lstArrayList.get(i).getName().equals(gameModel.getName()) && lstArrayList.get(i).getKey().equals(gameModel.getKey())) {
                        is = true;
                    }
                }
            }
        }
        if (is) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Writes RepeatList_For_Save under Utils.Repeat_List_Sheet in the "Pref" preferences,
     * replacing what was stored there, then empties the in-memory list.
     */
    private void Save_RepeatList() {
        Gson gson = new Gson();
        String json = gson.toJson(RepeatList_For_Save);
        activity.getSharedPreferences("Pref", MODE_PRIVATE).edit().putString(Utils.Repeat_List_Sheet, json).commit();
        Toast.makeText(activity, getString(R.string.Saved_Successfully), Toast.LENGTH_SHORT).show();
        RepeatList_For_Save.clear();
    }

    /**
     * Appends the stored list after the in-memory entries and writes the combined list back, so
     * earlier stored entries are kept; with 2 new and 5 stored, 7 are written, new ones first.
     */
    private void Get_RepeatList_For_Save() {
        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        panelModel.setLastModified(current_date);
        Gson gson = new Gson();
        String response = activity.getSharedPreferences("Pref", MODE_PRIVATE).getString(Utils.Repeat_List_Sheet, null);
        if (response != null) {
            ArrayList<EntryPanelModel> lstArrayList = gson.fromJson(response, new TypeToken<List<EntryPanelModel>>() {
            }.getType());
            if (lstArrayList.size() == 0) {
                Save_RepeatList();
            } else {
                RepeatList_For_Save.addAll(lstArrayList);
                Save_RepeatList();
            }
        } else {
            Save_RepeatList();
        }
    }

    /**
     * Loads the stored repeat list into RepeatList, replacing its contents, then opens the repeat
     * dialog, which opens even when nothing is stored.
     */
    private void Get_RepeatList_For_Show() {
        RepeatList.clear();
        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        panelModel.setLastModified(current_date);
        Gson gson = new Gson();
        String response = activity.getSharedPreferences("Pref", MODE_PRIVATE).getString(Utils.Repeat_List_Sheet, null);
        if (response != null) {
            ArrayList<EntryPanelModel> lstArrayList = gson.fromJson(response, new TypeToken<List<EntryPanelModel>>() {
            }.getType());
            if (lstArrayList.size() == 0) {
                ShowRepeatDialog();
            } else {
                RepeatList.addAll(lstArrayList);
                ShowRepeatDialog();
            }
        } else {
            ShowRepeatDialog();
        }
    }

    /**
     * Adds one bracket group's amount to the boxes named in str_box, pair by pair as in the plain
     * adding path of Put_Value, but records no repeat entries. strBox is the raw group, added to
     * wrong_input when the box number has odd length.
     */
    private void put(String str_box, String amount_text, String strBox) {
        if (str_box.length() == 2 && str_box.equals("01")) {
            Utils.setToast(activity, "hun" + str_box);
            // amount_text has already passed isStringInt in the caller, so this parse succeeds.
            int amount = Integer.parseInt(amount_text);
            int total = Integer.parseInt(panelModel.getTotal());
            int box_total;
            if (str_box.equals("01")) {
                total = total + amount;
                box_total = panelModel.getBox().get(0);
                box_total = box_total + amount;
                panelModel.getBox().set(0, box_total);
                panelModel.setTotal(total + "");
                String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                panelModel.setClientGame(gameModel.getName());
                panelModel.setClientName(Selected_Clint);
                panelModel.setLastModified(current_date);
                tv_entry.setText("");
                tv_amount.setText("");
                enterPanelAdapters.notifyDataSetChanged();
                tv_total.setText(panelModel.getTotal());
                update_row_count();
                tv_entry.requestFocus();
            } else {
                Utils.setToast(activity, getString(R.string.Wrong_Input) + str_box.length() + str_box);
                tv_entry.setError(getString(R.string.Error_in_Input));
            }
        } else if (str_box.length() % 2 == 0) {
            if (str_box.contains("00")) {
                for (int i = 0; i < str_box.length(); i += 2) {
                    String s = str_box.substring(i, i + 1 + 1);
                    if (s.equals("00")) {
                        int amount = Integer.parseInt(amount_text);
                        int total = Integer.parseInt(panelModel.getTotal());
                        total = total + amount;
                        int box_total = panelModel.getBox().get(99);
                        box_total = box_total + amount;
                        panelModel.getBox().set(99, box_total);
                        panelModel.setTotal(total + "");
                        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        panelModel.setClientGame(gameModel.getName());
                        panelModel.setClientName(Selected_Clint);
                        panelModel.setLastModified(current_date);
                        tv_entry.setText("");
                        tv_amount.setText("");
                        tv_entry.requestFocus();
                        enterPanelAdapters.notifyDataSetChanged();
                        tv_total.setText(panelModel.getTotal());
                        update_row_count();
                        tv_entry.requestFocus();
                    }
                }
            }
            if (str_box.contains("01")) {
                for (int i = 0; i < str_box.length(); i += 2) {
                    String s = str_box.substring(i, i + 1 + 1);
                    if (s.equals("01")) {
                        int amount = Integer.parseInt(amount_text);
                        int total = Integer.parseInt(panelModel.getTotal());
                        total = total + amount;
                        int box_total = panelModel.getBox().get(0);
                        box_total = box_total + amount;
                        panelModel.getBox().set(0, box_total);
                        panelModel.setTotal(total + "");
                        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        panelModel.setClientGame(gameModel.getName());
                        panelModel.setClientName(Selected_Clint);
                        panelModel.setLastModified(current_date);
                        tv_entry.setText("");
                        tv_amount.setText("");
                        tv_entry.requestFocus();
                        enterPanelAdapters.notifyDataSetChanged();
                        tv_total.setText(panelModel.getTotal());
                        update_row_count();
                        tv_entry.requestFocus();
                    }
                }
            }
            // Same right-to-left walk over two-digit pairs as in Put_Value; 0 and 1 were handled
            // by the loops above.
            BigInteger bigInteger = new BigInteger(str_box);
            BigInteger mod = new BigInteger("100");
            int amount = Integer.parseInt(amount_text);
            int total = Integer.parseInt(panelModel.getTotal());
            while (bigInteger.compareTo(new BigInteger("0")) == 1) {
                int b_no = bigInteger.mod(mod).intValue();
                if (b_no > 1 && b_no < 100) {
                    total = total + amount;
                    int box_total = panelModel.getBox().get(b_no - 1);
                    box_total = box_total + amount;
                    panelModel.getBox().set(b_no - 1, box_total);
                    panelModel.setTotal(total + "");
                    String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    panelModel.setClientGame(gameModel.getName());
                    panelModel.setClientName(Selected_Clint);
                    panelModel.setLastModified(current_date);
                }
                bigInteger = bigInteger.divide(mod);
            }
            tv_entry.setText("");
            tv_amount.setText("");
            enterPanelAdapters.notifyDataSetChanged();
            tv_total.setText(panelModel.getTotal());
            update_row_count();
            tv_entry.requestFocus();
        } else {
            wrong_input=wrong_input+strBox+")";
            Utils.setToast(activity, "Not Jodi");
        }
    }

    /**
     * Opens one dialog holding two forms. The first adds an amount to every box from a start box
     * to an end box; the second crosses the digits of two numbers into two-digit boxes. Both check
     * the client and the declared game, update boxes, total and row sums, and close the dialog on
     * success; neither form adds repeat entries.
     */
    private void input_laddi() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.laddi_item, null);
        EditText tv_from = view.findViewById(R.id.tv_from);
        EditText tv_to = view.findViewById(R.id.tv_to);
        // This local tv_amount hides the field of the same name, so the range form reads the
        // dialog's amount field.
        EditText tv_amount = view.findViewById(R.id.tv_amount);
        TextView ok = view.findViewById(R.id.ok);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView ok1 = view.findViewById(R.id.ok1);
        TextView cancel1 = view.findViewById(R.id.cancel1);
        CheckBox check_pyar = view.findViewById(R.id.check_pyar);
        EditText tv_1 = view.findViewById(R.id.tv_1);
        EditText tv_2 = view.findViewById(R.id.tv_2);
        EditText tv_amount_crossing = view.findViewById(R.id.tv_amount_cross);
        tv_from.requestFocus();
        builder.setView(view);
        tv_from.requestFocus();
        // Created rather than shown at once, so the button listeners below can close it.
        Dialog laddiDialog = builder.create();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String from_text = tv_from.getText().toString().trim();
                String to_text = tv_to.getText().toString().trim();
                String amount_text = tv_amount.getText().toString().trim();
                if (from_text.equals("")) {
                    tv_from.setError(getString(R.string.Required_Starting_Box));
                    tv_from.requestFocus();
                } else if (to_text.equals("")) {
                    tv_to.setError(getString(R.string.Required_Ending_Box));
                    tv_to.requestFocus();
                } else if (amount_text.equals("")) {
                    tv_amount.setError(getString(R.string.Required_Amount));
                    tv_amount.requestFocus();
                } else if (!from_text.equals("") && !to_text.equals("")) {
                    if (check_clint(Selected_Clint) && check_declare()) {
                        // Non-numeric or oversized text makes these parses throw
                        // NumberFormatException.
                        int from = Integer.parseInt(from_text);
                        int to = Integer.parseInt(to_text);
                        int amount = Integer.parseInt(amount_text);
                        int box_total, total = Integer.parseInt(panelModel.getTotal());
                        // A range running past 99 wraps through box 100 back to 1
                        if (from > to) {
                            // For 97 to 2 this adds to 97, 98 and 99 here, then to 100, then to 1
                            // and 2, six boxes in all.
                            for (int i = from; i <= 99; i++) {
                                box_total = panelModel.getBox().get(i - 1);
                                box_total = box_total + amount;
                                panelModel.getBox().set(i - 1, box_total);
                                total = total + amount;
                                panelModel.setTotal(total + "");
                                String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                panelModel.setClientGame(gameModel.getName());
                                panelModel.setClientName(Selected_Clint);
                                panelModel.setLastModified(current_date);
                            }

                            // Box 100 sits at index 99 and is added once between the two runs.
                            box_total = panelModel.getBox().get(99);
                            box_total = box_total + amount;
                            panelModel.getBox().set(99, box_total);
                            total = total + amount;
                            panelModel.setTotal(total + "");
                            String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            panelModel.setClientGame(gameModel.getName());
                            panelModel.setClientName(Selected_Clint);
                            panelModel.setLastModified(current_date);

                            for (int i = 1; i <= to; i++) {
                                box_total = panelModel.getBox().get(i - 1);
                                box_total = box_total + amount;
                                panelModel.getBox().set(i - 1, box_total);
                                total = total + amount;
                                panelModel.setTotal(total + "");
                                panelModel.setClientGame(gameModel.getName());
                                panelModel.setClientName(Selected_Clint);
                                panelModel.setLastModified(current_date);
                            }
                        } else {
                            // For 5 to 8 with an amount of 10, boxes 5 to 8 gain 10 each and the
                            // total gains 40. A start of 0 maps to box 100, since 0 has no index
                            // of its own.
                            for (int i = from; i <= to; i++) {
                                if (i == 0) {
                                    box_total = panelModel.getBox().get(99);
                                    box_total = box_total + amount;
                                    panelModel.getBox().set(99, box_total);
                                    total = total + amount;
                                    panelModel.setTotal(total + "");
                                    String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                    panelModel.setClientGame(gameModel.getName());
                                    panelModel.setClientName(Selected_Clint);
                                    panelModel.setLastModified(current_date);
                                } else {
                                    box_total = panelModel.getBox().get(i - 1);
                                    box_total = box_total + amount;
                                    panelModel.getBox().set(i - 1, box_total);
                                    total = total + amount;
                                    panelModel.setTotal(total + "");
                                    String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                    panelModel.setClientGame(gameModel.getName());
                                    panelModel.setClientName(Selected_Clint);
                                    panelModel.setLastModified(current_date);
                                }
                            }
                        }
                        enterPanelAdapters.notifyDataSetChanged();
                        tv_total.setText(panelModel.getTotal());
                        update_row_count();
                        // The dialog closes only after a successful entry; failed checks leave it
                        // open with their messages.
                        laddiDialog.dismiss();
                    }
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laddiDialog.dismiss();
            }
        });

        ok1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String from_text = tv_1.getText().toString().trim();
                String to_text = tv_2.getText().toString().trim();
                String amount_text = tv_amount_crossing.getText().toString().trim();
                if (from_text.equals("")) {
                    tv_1.setError(getString(R.string.Required_1st_Number));
                    tv_1.requestFocus();
                } else if (from_text.length() > 8) {
                    tv_1.setError(getString(R.string.Number_Length_Error));
                    tv_1.requestFocus();
                } else if (to_text.equals("")) {
                    tv_2.setError(getString(R.string.Required_2nd_Number));
                    tv_2.requestFocus();
                } else if (to_text.length() > 8) {
                    tv_2.setError(getString(R.string.Number_Length_Error));
                    tv_2.requestFocus();
                } else if (amount_text.equals("")) {
                    tv_amount_crossing.setError(getString(R.string.Required_Amount));
                    tv_amount_crossing.requestFocus();
                } else if (!from_text.equals("") && !to_text.equals("")) {
                    if (check_clint(Selected_Clint) && check_declare()) {
                        int n1, n2, b, a = Integer.parseInt(from_text), b1 = Integer.parseInt(to_text), amount = Integer.parseInt(amount_text), box_total, total = Integer.parseInt(panelModel.getTotal());
                        // Every digit of the first number is crossed with every digit of the second
                        for (int i = 0; i < from_text.length(); i++) {
                            // For 12 and 34 the boxes are 13, 14, 23 and 24, each gaining the
                            // amount.
                            n1 = Integer.parseInt(String.valueOf(from_text.charAt(i)));
                            for (int j = 0; j < to_text.length(); j++) {
                                n2 = Integer.parseInt(String.valueOf(to_text.charAt(j)));
                                String jodi = n1 + "" + n2;
                                Log.e("wow", jodi);
                                // A pair of equal digits, such as 11 and 22 from 12 and 21, is
                                // skipped when check_pyar is ticked.
                                if (n1 == n2) {
                                    if (check_pyar.isChecked()) {

                                    } else {
                                        // 00 goes to box 100 at index 99; a pair like 05 parses to
                                        // 5 and lands in box 5.
                                        if (n1 == 0 && n2 == 0) {
                                            b = Integer.parseInt(jodi);
                                            box_total = panelModel.getBox().get(99);
                                            box_total = box_total + amount;
                                            panelModel.getBox().set(99, box_total);
                                            total = total + amount;
                                            panelModel.setTotal(total + "");
                                            String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                            panelModel.setClientGame(gameModel.getName());
                                            panelModel.setClientName(Selected_Clint);
                                            panelModel.setLastModified(current_date);
                                        } else {
                                            b = Integer.parseInt(jodi);
                                            box_total = panelModel.getBox().get(b - 1);
                                            box_total = box_total + amount;
                                            panelModel.getBox().set(b - 1, box_total);
                                            total = total + amount;
                                            panelModel.setTotal(total + "");
                                            String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                            panelModel.setClientGame(gameModel.getName());
                                            panelModel.setClientName(Selected_Clint);
                                            panelModel.setLastModified(current_date);
                                        }
                                    }
                                } else {
                                    b = Integer.parseInt(jodi);
                                    box_total = panelModel.getBox().get(b - 1);
                                    box_total = box_total + amount;
                                    panelModel.getBox().set(b - 1, box_total);
                                    total = total + amount;
                                    panelModel.setTotal(total + "");
                                    String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                    panelModel.setClientGame(gameModel.getName());
                                    panelModel.setClientName(Selected_Clint);
                                    panelModel.setLastModified(current_date);
                                }

                            }
                        }
                        // Refresh happens once after all pairs, not per pair.
                        enterPanelAdapters.notifyDataSetChanged();
                        tv_total.setText(panelModel.getTotal());
                        update_row_count();
                        laddiDialog.dismiss();

                    }
                }

            }
        });

        cancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laddiDialog.dismiss();
            }
        });

        laddiDialog.show();
    }

    /**
     * Makes the blank panel: 120 zero boxes, total "0", "Nil" in both name fields, and twelve zero
     * row sums, one added at each multiple of 10. It leaves the adapters alone; in_it builds them
     * afterwards.
     */
    private void in_it_panel() {
        list_count.clear();
        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ArrayList<Integer> integers = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            integers.add(0);
            if (i % 10 == 0) {
                list_count.add(0);
            }
        }
        panelModel = new EntryPanelModel("Nil", "Nil", current_date, current_date, "0", integers);
        tv_total.setText(panelModel.getTotal());
        tv_entry.requestFocus();
    }

    /**
     * Replaces panelModel with a blank one as in_it_panel does, then builds new grid and row
     * adapters, since the ones in place were built with the old panel; the entry fields are also
     * emptied.
     */
    private void in_it_panel_after_Save() {
        list_count.clear();
        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ArrayList<Integer> integers = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            integers.add(0);
            if (i % 10 == 0) {
                list_count.add(0);
            }
        }
        panelModel = new EntryPanelModel("Nil", "Nil", current_date, current_date, "0", integers);
        tv_total.setText(panelModel.getTotal());
        enterPanelAdapters = new EnterPanelAdapters(activity, new ArrayList<>(), panelModel);
        recyclerView.setAdapter(enterPanelAdapters);
        rowCountAdapters = new RowCountAdapters(activity, list_count);
        recyclerView1.setAdapter(rowCountAdapters);
        tv_entry.setText("");
        tv_amount.setText("");
        tv_entry.requestFocus();
    }

    /**
     * Lays out the grid ten boxes per line, so each of its twelve lines matches one row sum in
     * recyclerView1.
     */
    private void in_it() {
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 10));
        enterPanelAdapters = new EnterPanelAdapters(activity, new ArrayList<>(), panelModel);
        recyclerView.setAdapter(enterPanelAdapters);
        recyclerView1.setLayoutManager(new LinearLayoutManager(activity));
        rowCountAdapters = new RowCountAdapters(activity, list_count);
        recyclerView1.setAdapter(rowCountAdapters);
    }

    /**
     * The sheet adapter starts on panelModels_Sheet; show_sheets and get_sheet later replace it
     * with a new one.
     */
    private void in_it_sheet_list() {
        recyclerView2.setLayoutManager(new LinearLayoutManager(activity));
        clientPanelAdapters = new ClientPanelAdapters(activity, panelModels_Sheet);
        recyclerView2.setAdapter(clientPanelAdapters);
    }

    /**
     * Recomputes the twelve row sums from the boxes; row k covers indices 10k to 10k+9, so with 5
     * in box 1 and 7 in box 10 the first sum is 12. The box list must hold 120 values. It refills
     * list_count in place and notifies the row adapter.
     */
    private void update_row_count() {
        list_count.clear();
        ArrayList<Integer> list = panelModel.getBox();
        int t = 0;
        for (int i = 0; i < 10; i++) {
            t = t + list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 10; i < 20; i++) {
            t = t + list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 20; i < 30; i++) {
            t = t + list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 30; i < 40; i++) {
            t = t + list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 40; i < 50; i++) {
            t = t + list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 50; i < 60; i++) {
            t = t + list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 60; i < 70; i++) {
            t = t + list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 70; i < 80; i++) {
            t = t + list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 80; i < 90; i++) {
            t = t + list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 90; i < 100; i++) {
            t = t + list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 100; i < 110; i++) {
            t = t + list.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 110; i < 120; i++) {
            t = t + list.get(i);
        }
        list_count.add(t);
        rowCountAdapters.notifyDataSetChanged();
    }

    /**
     * Loads the stored clients under Utils.Clients and fills the spinner with a Select Client
     * placeholder first, which shifts every client down one position. With no stored clients the
     * spinner gets no adapter.
     */
    private void get_client() {
        clientModels.clear();
        Gson gson = new Gson();
        String response = activity.getSharedPreferences("Pref", MODE_PRIVATE).getString(Utils.Clients, null);
        if (response != null) {
            ArrayList<ClientModel> lstArrayList = gson.fromJson(response, new TypeToken<List<ClientModel>>() {
            }.getType());
            if (lstArrayList.size() != 0) {
                clientModels.addAll(lstArrayList);
                ArrayList<String> list = new ArrayList<>();
                list.add("Select Client");
                for (int i = 0; i < clientModels.size(); i++) {
                    list.add(clientModels.get(i).getName());
                }
                client_adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, list);
                spinner.setAdapter(client_adapter);
            }
        }
    }

    /**
     * Saves the current panel into the stored sheets. A stored sheet for the same game, client and
     * game key absorbs it, with the totals and each box added together; otherwise the panel is
     * appended. All sheets are saved, then the list is narrowed to this game for display, the
     * saved repeat entries are counted, and a blank panel takes over.
     */
    private void get_sheet() {
        panelModels_Sheet.clear();
        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        panelModel.setLastModified(current_date);
        // Key2 ties the sheet to this game's key, which both the match and the display filter
        // check.
        panelModel.setKey2(gameModel.getKey());
        Gson gson = new Gson();
        String response = activity.getSharedPreferences("Pref", MODE_PRIVATE).getString(Utils.Sheet, null);
        if (response != null) {
            ArrayList<EntryPanelModel> lstArrayList = gson.fromJson(response, new TypeToken<List<EntryPanelModel>>() {
            }.getType());
            if (lstArrayList.size() == 0) {
                panelModels_Sheet.add(panelModel);
                Save_Sheet();
            } else {
                panelModels_Sheet.addAll(lstArrayList);
                boolean is = false;
                for (int i = 0; i < panelModels_Sheet.size(); i++) {
                    if (panelModels_Sheet.get(i).getClientGame().equals(gameModel.getName()) && panelModels_Sheet.get(i).getClientName().equals(panelModel.getClientName())
                            && panelModels_Sheet.get(i).getKey2().equals(gameModel.getKey())) {
                        is = true;
                        EntryPanelModel model = panelModels_Sheet.get(i);
                        int bt = Integer.parseInt(model.getTotal());
                        // Totals are strings, so both are parsed and added: a stored 150 and a
                        // panel total of 50 give 200.
                        model.setTotal(String.valueOf(Integer.parseInt(panelModel.getTotal()) + bt));
                        model.setLastModified(panelModel.getLastModified());
                        for (int j = 0; j < 120; j++) {
                            // Box j of the panel is added to box j of the stored sheet, for all
                            // 120 boxes.
                            model.getBox().set(j, model.getBox().get(j) + panelModel.getBox().get(j));
                        }
                        panelModels_Sheet.set(i, model);
                    }
                }
                // Every stored sheet is written here, not only this game's.
                if (is) {
                    Save_Sheet();
                } else {
                    panelModels_Sheet.add(panelModel);
                    Save_Sheet();
                }
            }
        } else {
            panelModels_Sheet.add(panelModel);
            Save_Sheet();
        }
        // Filtering comes after the save, so sheets of other games stay in storage while only this
        // game's are listed.
        ArrayList<EntryPanelModel> list = new ArrayList<>();
        for (int i = 0; i < panelModels_Sheet.size(); i++) {
            if (panelModels_Sheet.get(i).getKey2().equals(gameModel.getKey()) &&
                    panelModels_Sheet.get(i).getClientGame().equals(gameModel.getName())) {
                list.add(panelModels_Sheet.get(i));
            }
        }
        panelModels_Sheet.clear();
        panelModels_Sheet.addAll(list);
        clientPanelAdapters = new ClientPanelAdapters(activity, panelModels_Sheet);
        recyclerView2.setAdapter(clientPanelAdapters);
        tv_entry.setText("");
        tv_amount.setText("");
        // Moving the spinner to its placeholder lets its listener empty Selected_Clint when the
        // selection changes.
        spinner.setSelection(0);
        // Every repeat entry listed so far now counts as saved, so a later delete or cancel keeps
        // it.
        repeat_saved_count = RepeatList_For_Save.size();
        in_it_panel_after_Save();
    }

    /**
     * commit() writes synchronously, so the saved sheet can be read back right away, for example
     * by show_sheets on the next screen.
     */
    private void Save_Sheet() {
        Gson gson = new Gson();
        String json = gson.toJson(panelModels_Sheet);
        activity.getSharedPreferences("Pref", MODE_PRIVATE).edit().putString(Utils.Sheet, json).commit();
        Toast.makeText(activity, getString(R.string.Saved_Successfully), Toast.LENGTH_SHORT).show();
    }

    /**
     * Lists the stored sheets for this game name and key, adding the current panel to each; at
     * start-up the panel is all zeros, so the values show unchanged. Nothing is written back. With
     * no match, or nothing stored, the blank panel is listed alone.
     */
    private void show_sheets() {
        panelModels_Sheet.clear();
        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        panelModel.setLastModified(current_date);
        Gson gson = new Gson();
        String response = activity.getSharedPreferences("Pref", MODE_PRIVATE).getString(Utils.Sheet, null);
        if (response != null) {
            ArrayList<EntryPanelModel> lstArrayList = gson.fromJson(response, new TypeToken<List<EntryPanelModel>>() {
            }.getType());
            if (lstArrayList.size() == 0) {
                panelModels_Sheet.add(panelModel);
            } else {
                boolean is = false;
                for (int i = 0; i < lstArrayList.size(); i++) {
                    if (lstArrayList.get(i).getClientGame().equals(gameModel.getName()) && lstArrayList.get(i).getKey2().equals(gameModel.getKey())) {
                        is = true;
                        EntryPanelModel model = lstArrayList.get(i);
                        int bt = Integer.parseInt(model.getTotal());
                        model.setTotal(String.valueOf(Integer.parseInt(panelModel.getTotal()) + bt));
                        model.setLastModified(panelModel.getLastModified());
                        for (int j = 0; j < 120; j++) {
                            model.getBox().set(j, model.getBox().get(j) + panelModel.getBox().get(j));
                        }
                        panelModels_Sheet.add(model);
                    }
                }
                if (!is) {
                    panelModels_Sheet.add(panelModel);
                }
            }
        } else {
            panelModels_Sheet.add(panelModel);
        }
        clientPanelAdapters = new ClientPanelAdapters(activity, panelModels_Sheet);
        recyclerView2.setAdapter(clientPanelAdapters);
    }

    /**
     * True only for text parseInt accepts: an optional sign and digits within int range, so empty
     * text and 3000000000 both give false.
     */
    public boolean isStringInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Like isStringInt with no size limit, so a long box string such as 12345678901234 passes;
     * empty text fails.
     */
    public boolean isStringBigInteger(String s) {
        try {
            new BigInteger(s);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * An empty name means no client is locked in; a toast says so and false is returned.
     */
    private boolean check_clint(String s) {
        if (!s.equals("")) {
            return true;
        } else {
            Utils.setToast(activity, getString(R.string.Select_Client_First));
            return false;
        }
    }

    /**
     * Flags the box-number field and moves focus to it when it is empty.
     */
    private boolean check_boxex(String s) {
        if (!s.equals("")) {
            return true;
        } else {
            tv_entry.setError(getString(R.string.Required_Box_No));
            tv_entry.requestFocus();
            return false;
        }
    }

    /**
     * Flags the amount field and moves focus to it when it is empty.
     */
    private boolean check_amount(String s) {
        if (!s.equals("")) {
            return true;
        } else {
            tv_amount.setError(getString(R.string.Required_Amount));
            tv_amount.requestFocus();
            return false;
        }
    }

    /**
     * True only when s equals the game's add date exactly; otherwise it shows the declared-game
     * message.
     */
    private boolean check_date(String s) {
        if (gameModel.getAddDate().equals(s)) {
            return true;
        } else {
            Utils.setToast(activity, getString(R.string.no_entry_declare_game));
            return false;
        }
    }

    /**
     * Goes back by starting EntryPanelActivity with the same game and type "ms" and finishing this
     * one, rather than popping the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(activity, EntryPanelActivity.class).putExtra("gameModel", gameModel).putExtra("type", "ms"));
        finish();
    }

    /**
     * Same test as check_clint on Selected_Clint, public so it can be called from outside this
     * class.
     */
    public boolean check_Clint() {
        if (Selected_Clint.equals("")) {
            Utils.setToast(activity, getString(R.string.Select_Client_First));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets one box to a typed value and moves the total by the difference: a box of 30 in a total
     * of 100 set to 50 gives 120. Empty text sets the box to 0, text that is not an int changes
     * nothing, and position is the box index, 0 for box 1.
     */
    public void Update_On_Edit(int position, String s, String pre) {
        if (s.equals("")) {
            int total, box_total, v;
            v = 0;
            box_total = panelModel.getBox().get(position);
            total = Integer.parseInt(panelModel.getTotal());
            total = total - box_total;
            panelModel.getBox().set(position, v);
            total = total + v;
            panelModel.setTotal(total + "");
            tv_total.setText(panelModel.getTotal());
            update_row_count();
        } else if (isStringInt(s)) {
            int total, box_total, v;
            v = Integer.parseInt(s);
            box_total = panelModel.getBox().get(position);
            total = Integer.parseInt(panelModel.getTotal());
            total = total - box_total;
            panelModel.getBox().set(position, v);
            total = total + v;
            panelModel.setTotal(total + "");
            // Only a numeric edit stamps the game, client and date onto the panel; clearing a box
            // does not.
            final String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            panelModel.setClientGame(gameModel.getName());
            panelModel.setClientName(Selected_Clint);
            panelModel.setLastModified(current_date);
            tv_total.setText(panelModel.getTotal());
            update_row_count();
        }
    }

    /**
     * Moves focus to the next grid cell so values can be typed one after another. Past the last
     * child, focus goes back to the box-number field. Children are counted as attached; the grid
     * lays out all 120 boxes, so child position + 1 is the next box.
     */
    public void Update_Cursor(int position) {
        if (position < recyclerView.getChildCount() - 1) {
            TextView textView = recyclerView.getChildAt(position + 1).findViewById(R.id.tv_edit_num);
            textView.requestFocus();
        } else {
            tv_entry.requestFocus();
        }
    }
}
