/*
 * Shows one grid of 120 boxes, built by adding up the saved sheets of a single game, and lets the
 * user reshape it. The user can deduct each checked client's stored commission and patti
 * percentages, spread boxes 100–119 into the 100-cell grid, round to 5, 10 or 25, or cut, lessen
 * and drop small values. Each operation builds panelModel1, binds a fresh grid adapter to it, and
 * refreshes the total and the twelve row sums; most operations then make it the new panelModel,
 * the base for the next step. Sheet rows and grid cells are read through their child views, so
 * child index i is taken as list index i. The current values can be shared as a code string, a QR
 * image, a snapshot of the container, or a dialog holding both pictures.
 */
package com.ms.msdiwan;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ms.msdiwan.Adapters.EnterPanelAdaptersForMasterPanel;
import com.ms.msdiwan.Adapters.RowCountAdaptersForMasterPanel;
import com.ms.msdiwan.Model.ClientModel;
import com.ms.msdiwan.Model.EntryPanelModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Expects the launching intent to carry panelModel, gameModel, type and game extras; gameModel is
 * read without a null check in onCreate and again in get_sheet.
 */
public class MasterPanelActivity extends AppCompatActivity {

    ImageView qr_code_img;
    ArrayAdapter<String> round_Adapter;
    /**
     * Layout captured as a bitmap for every share; its drawing cache is enabled on first capture
     * and rebuilt on each later one.
     */
    LinearLayout container;
    Spinner Round_Spinner;
    TextView tv_share_qr;
    CheckBox check_com, check_andar_bahar, check_patti;
    String type = "", GameName = "";
    Activity activity;
    TextView tv_share_sheet, tv_generate_sheet, tv_total, tv_amount, tv_create, tv_date, tv_game_name, tv_round;
    /**
     * panelModel is the model on screen that the next operation starts from; panelModel1 holds the
     * result of the operation in progress and is copied back to panelModel by most operations,
     * though not by the create chain.
     */
    EntryPanelModel panelModel, panelModel1;
    RecyclerView recyclerView, recyclerView1, recyclerView2;
    EnterPanelAdaptersForMasterPanel enterPanelAdapters;
    ClientPanelAdapters clientPanelAdapters;
    AllClientsAdapters allClientsAdapters;
    ClientModel gamemodel;
    EditText tv_debba, tv_less;
    RowCountAdaptersForMasterPanel rowCountAdapters;
    /**
     * Saved sheets of this game, in the same order as recyclerView2's rows; a checked row at child
     * index i is looked up here at index i.
     */
    ArrayList<EntryPanelModel> panelModels_Sheet = new ArrayList<>();
    /**
     * Roundness steps offered by Round_Spinner; the spinner's selected position indexes this list
     * in tv_round's handler, so the order of the four entries matters.
     */
    ArrayList<String> round_string = new ArrayList<>();
    /**
     * Selected spinner position, 0 to 3; both branches of the listener below end up storing the
     * position itself.
     */
    int round_int = 0;
    /**
     * Twelve row sums shown by rowCountAdapters, which holds this very list.
     */
    ArrayList<Integer> list_count = new ArrayList<>();
    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_panel);
        activity = this;
        // Position 0 must remain the "0" entry, because tv_round treats step 0 as a request to
        // rebuild the plain sum instead of rounding.
        round_string.add("0");
        round_string.add("5");
        round_string.add("10");
        round_string.add("25");


        getSupportActionBar().hide();
        text = findViewById(R.id.msg_show);
        text.setText("Please Download App From www.appportal.example");
        // Linkify turns the web address and any other recognisable patterns in the message into
        // tappable links.
        Linkify.addLinks(text, Linkify.ALL);

        // The intent's panelModel only seeds the first grid drawn by in_it; get_sheet replaces the
        // field with the summed sheets or a zero model right after.
        panelModel = (EntryPanelModel) getIntent().getSerializableExtra("panelModel");
        // gameModel must be present: its date is shown just below, and its name and key select the
        // sheets in get_sheet.
        gamemodel = (ClientModel) getIntent().getSerializableExtra("gameModel");
        type = getIntent().getStringExtra("type");
        GameName = getIntent().getStringExtra("game");

        check_com = findViewById(R.id.check_com);
        check_patti = findViewById(R.id.check_patti);
        // Both boxes are set unchecked before any listener is attached, so these calls trigger no
        // rebuild.
        check_patti.setChecked(false);
        check_com.setChecked(false);
        tv_share_qr = findViewById(R.id.share_qr);
        qr_code_img = findViewById(R.id.qr_code_immg);
        check_andar_bahar = findViewById(R.id.check_andar_bahar);
        Round_Spinner = findViewById(R.id.round_spinner);
        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView1 = findViewById(R.id.RecyclerView1);
        recyclerView2 = findViewById(R.id.RecyclerView2);
        tv_share_sheet = findViewById(R.id.share_sheet);
        tv_generate_sheet = findViewById(R.id.generate_sheet);
        tv_total = findViewById(R.id.tv_total);
        container = findViewById(R.id.container);
        tv_game_name = findViewById(R.id.tv_game_name);
        tv_amount = findViewById(R.id.tv_amount);
        tv_create = findViewById(R.id.tv_create);
        tv_date = findViewById(R.id.tv_date);
        tv_debba = findViewById(R.id.tv_debba_amount);
        tv_less = findViewById(R.id.tv_less_amount);
        tv_round = findViewById(R.id.tv_create_round);

        tv_game_name.setText(GameName);

        // Plain one-line list items showing the four step values from round_string.
        round_Adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, round_string);
        Round_Spinner.setAdapter(round_Adapter);
        Round_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 and any other position both store the position, so round_int always
                // mirrors the spinner.
                if (position > 0) round_int = position;
                else round_int = 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The date shown comes from the game model, not from today's date used for the summed
        // models.
        tv_date.setText(gamemodel.getAddDate());

        // in_it_row_count must run before in_it, because in_it_panel calls update_row_count, which
        // notifies rowCountAdapters; in_it_sheet_list then runs get_sheet, which may replace the
        // grid that in_it just built.
        in_it_row_count();
        in_it();
        in_it_sheet_list();

        tv_share_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the code string from the grid's child views: child i with a positive
                // value becomes code i+1, written "01"–"09" for 1–9, "00" for 100 and plainly
                // otherwise, as code=value followed by '#'. Example: 50 in child 0 and 20 in child
                // 99 give "01=50#00=20#", which the trim below turns into "01=50#00=20".
                String str_code = "";
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View view = recyclerView.getChildAt(i);
                    TextView editText = view.findViewById(R.id.tv_edit_num);
                    String num = editText.getText().toString();
                    if (!num.equals("")) {
                        // Empty cells are skipped above; any other non-numeric text makes
                        // Integer.parseInt throw NumberFormatException.
                        int new_num = Integer.parseInt(num);
                        if (new_num > 0) {
                            int code = i;
                            code++;
                            if (code <= 9)
                                str_code = str_code + "0" + code + "=" + new_num + "#";
                            else if (code == 100)
                                str_code = str_code + "00" + "=" + new_num + "#";
                            else
                                str_code = str_code + code + "=" + new_num + "#";
                        }
                    }

                }
                if (str_code.length() > 0) {
                    // Drops the trailing '#'; the length check guarantees at least one entry ends
                    // with it.
                    str_code = str_code.substring(0, str_code.length() - 1);
                    Bitmap bmp = null;
                    try {
                        // On success TextToImageEncode shows the code in qr_code_img and also
                        // schedules a plain container share about a second later;
                        // viewToBitmapWithQr then opens the dialog pairing a container snapshot
                        // with this QR bitmap.
                        bmp = TextToImageEncode(str_code);
                        viewToBitmapWithQr(bmp);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                } else {
                    // No positive cell means there is nothing to encode, so only the
                    // first_enter_generate message is shown.
                    Utils.setToast(activity, getString(R.string.first_enter_generate));

                }
            }
        });
        tv_share_sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same encoding as the QR share button; here it decides whether anything is shared
                // and, in QR mode, what the code image holds.
                String str_code = "";
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View view = recyclerView.getChildAt(i);
                    TextView editText = view.findViewById(R.id.tv_edit_num);
                    String num = editText.getText().toString();
                    if (!num.equals("")) {
                        int new_num = Integer.parseInt(num);
                        if (new_num > 0) {
                            int code = i;
                            code++;
                            if (code <= 9)
                                str_code = str_code + "0" + code + "=" + new_num + "#";
                            else if (code == 100)
                                str_code = str_code + "00" + "=" + new_num + "#";
                            else
                                str_code = str_code + code + "=" + new_num + "#";
                        }
                    }
                }
                if (str_code.length() > 0) {

                    // QR_PREF_KEY selects the share form and defaults to QR_ON when unset. With
                    // QR_OFF the container is shared at once; with QR_ON the code is first drawn
                    // into qr_code_img, and TextToImageEncode's timer shares the container
                    // afterwards. Any other stored value shares nothing.
                    SharedPreferences prefs = activity.getSharedPreferences(Utils.QR_PREF, Context.MODE_PRIVATE);
                    String setting = prefs.getString(Utils.QR_PREF_KEY, Utils.QR_ON);
                    if (setting.equals(Utils.QR_OFF)) {
                        viewToBitmap();
                    } else if (setting.equals(Utils.QR_ON)) {
                        str_code = str_code.substring(0, str_code.length() - 1);
                        try {
                            // The returned bitmap is not kept; the image view update and the
                            // delayed viewToBitmap inside TextToImageEncode produce the share.
                            TextToImageEncode(str_code);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Utils.setToast(activity, getString(R.string.first_enter_generate));

                }
            }
        });
        tv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields count as 0, while any non-numeric text makes Integer.valueOf throw.
                String str = tv_amount.getText().toString().trim();
                String less_str = tv_less.getText().toString().trim();
                String debba_str = tv_debba.getText().toString().trim();
                int new_amount = 0;
                int new_less = 0;
                int new_debba = 0;
                if (!str.equals("")) {
                    new_amount = Integer.valueOf(str);
                }
                if (!less_str.equals("")) {
                    new_less = Integer.valueOf(less_str);
                }
                if (!debba_str.equals("")) {
                    new_debba = Integer.valueOf(debba_str);
                }
                // With all three inputs at zero there is nothing to apply, so the grid is rebuilt
                // from the checked sheets instead.
                if (new_amount == 0 && new_less == 0 && new_debba == 0) {
                    in_it_panel_checked();
                } else {
                    // cutting, less and debba each work on the result of the step before
                    panelModel1 = panelModel;
                    // Cutting always calls Lessing, which always calls dabbing. Only dabbing
                    // rebinds the grid, and panelModel itself is left unchanged, so pressing
                    // create again with other numbers starts from the same base.
                    Cutting(new_amount, new_less, new_debba);
                }
            }
        });
        tv_generate_sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same code string as the share buttons; here it is shown in a dialog whose
                // positive button copies it to the clipboard.
                String str_code = "";
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View view = recyclerView.getChildAt(i);
                    TextView editText = view.findViewById(R.id.tv_edit_num);
                    String num = editText.getText().toString();
                    if (!num.equals("")) {
                        int new_num = Integer.parseInt(num);
                        if (new_num > 0) {
                            int code = i;
                            code++;
                            if (code <= 9)
                                str_code = str_code + "0" + code + "=" + new_num + "#";
                            else if (code == 100)
                                str_code = str_code + "00" + "=" + new_num + "#";
                            else
                                str_code = str_code + code + "=" + new_num + "#";
                        }
                    }

                }
                if (str_code.length() > 0) {
                    str_code = str_code.substring(0, str_code.length() - 1);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("New Code");
                    builder.setMessage(str_code);
                    // Copied into a local that is never reassigned, so the click listener can
                    // capture it; str_code itself is reassigned above.
                    String finalStr_code = str_code;
                    builder.setPositiveButton(getString(R.string.Copy), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Code", finalStr_code);
                            clipboard.setPrimaryClip(clip);
                            Utils.setToast(activity, "Code Copied");
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                } else {
                    Utils.setToast(activity, getString(R.string.first_enter_generate));

                }
            }
        });

        // Unchecked before its listener is attached, so no spread or rebuild runs during setup.
        check_andar_bahar.setChecked(false);
        check_andar_bahar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Listeners fire only when a box's state really changes. If patti or com was
                // checked, unchecking it here runs its listener, which rebuilds the grid from the
                // checked sheets and calls setChecked(false) on this box. Andar_Bahar then spreads
                // boxes 100–119 of the grid as it stands afterwards.
                if (isChecked) {
                    check_patti.setChecked(false);
                    check_com.setChecked(false);
                    Andar_Bahar();
                } else {
                    // Unchecking restores the plain sum of the checked sheets, discarding the
                    // spread.
                    in_it_panel_checked();
                }
            }
        });
        check_com.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Starting from a fresh sum of the checked sheets stops deductions from piling
                // onto an already reduced grid. If andar_bahar was checked, unchecking it next
                // makes its listener rebuild the sum once more.
                in_it_panel_checked();
                check_andar_bahar.setChecked(false);
                if (isChecked) {
                    // Both boxes are checked. For each checked client, the deduction per box is
                    // round(comission × value / 100) plus round(patti × value / 100), summed over
                    // clients and subtracted from the current sum. Example: comission 5, patti 2
                    // and a client box of 110 give round(5.5) = 6 and round(2.2) = 2, so 8 comes
                    // off that master box.
                    if (check_patti.isChecked()) {


                        // 120 zeros, one deduction slot per box, aligned with the model's box
                        // indexes.
                        ArrayList<Integer> integers = new ArrayList<>();
                        int total = 0;
                        for (int k = 0; k < 120; k++) {
                            integers.add(0);
                        }


                        // Row child index i is used as the index into panelModels_Sheet, so only
                        // rows that currently exist as child views are examined.
                        for (int i = 0; i < recyclerView2.getChildCount(); i++) {
                            View view = recyclerView2.getChildAt(i);
                            CheckBox checkBox = view.findViewById(R.id.check);
                            if (checkBox.isChecked()) {
                                EntryPanelModel clientModel = panelModels_Sheet.get(i);
                                // The stored client list is read and parsed again for every
                                // checked row. Clients are matched by exact name, and if two
                                // stored clients share a name, both of their deductions apply.
                                SharedPreferences pref = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
                                Gson gson = new Gson();
                                String json = pref.getString(Utils.Clients, null);

                                if (json != null) {
                                    ArrayList<ClientModel> lstArrayList = gson.fromJson(json,
                                            new TypeToken<List<ClientModel>>() {
                                            }.getType());
                                    if (!(lstArrayList.size() == 0)) {
                                        for (int j = 0; j < lstArrayList.size(); j++) {
                                            if (lstArrayList.get(j).getName().equals(clientModel.getClientName())) {


                                                int comission = lstArrayList.get(j).getPair_comissio();
                                                int patti = lstArrayList.get(j).getPatti();

                                                for (int h = 0; h < 120; h++) {
                                                    // Only positive client boxes contribute; zero and
                                                    // negative entries add nothing.
                                                    if (clientModel.getBox().get(h) > 0) {
                                                        int value = clientModel.getBox().get(h);

                                                        float cutting_float = (comission * value) / 100f;
                                                        float patti_float = (patti * value) / 100f;

                                                        int cutting_int = Math.round(cutting_float);
                                                        int patti_int = Math.round(patti_float);


                                                        integers.set(h, integers.get(h) + cutting_int + patti_int);
                                                        // total adds the running slot value rather than the
                                                        // increment, so it is not the deduction sum; it only
                                                        // serves as the nonzero test below.
                                                        total = total + integers.get(h);
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // When no checked client matched, or every deduction rounded to 0, the
                        // grid keeps the plain sum built by in_it_panel_checked.
                        if (total > 0) {
                            int total2 = 0;

                            for (int i = 0; i < 120; i++) {
                                // Subtracts from panelModel, which in_it_panel_checked has just
                                // rebuilt; a box goes negative when its deductions exceed its sum.
                                integers.set(i, panelModel.getBox().get(i) - integers.get(i));
                                total2 = total2 + integers.get(i);
                            }

                            // Built from panelModel's identifying fields; the total and box passed
                            // here are replaced on the next two lines.
                            panelModel1 = new EntryPanelModel(panelModel.getClientName(),
                                    panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(),
                                    panelModel.getTotal(), panelModel.getBox());
                            panelModel1.setTotal("" + total2);
                            panelModel1.setBox(integers);


                            // The adapter receives its model when constructed, so each result gets
                            // a new adapter instead of a notify call on the old one.
                            enterPanelAdapters = new EnterPanelAdaptersForMasterPanel(activity,
                                    new ArrayList<>(), panelModel1);
                            recyclerView.setAdapter(enterPanelAdapters);
                            tv_total.setText(panelModel1.getTotal());
                            update_row_count(panelModel1);
                            // Makes the deducted result the base for the next operation.
                            panelModel = panelModel1;
                        }
                    } else {

                        // Only com is checked, so each checked client contributes round(comission
                        // × value / 100) per box. Example: comission 3 and a client box of 50 give
                        // round(1.5) = 2.
                        ArrayList<Integer> integers = new ArrayList<>();
                        int total = 0;
                        for (int k = 0; k < 120; k++) {
                            integers.add(0);
                        }


                        for (int i = 0; i < recyclerView2.getChildCount(); i++) {
                            View view = recyclerView2.getChildAt(i);
                            CheckBox checkBox = view.findViewById(R.id.check);
                            if (checkBox.isChecked()) {
                                EntryPanelModel clientModel = panelModels_Sheet.get(i);
                                SharedPreferences pref = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
                                Gson gson = new Gson();
                                String json = pref.getString(Utils.Clients, null);

                                if (json != null) {
                                    ArrayList<ClientModel> lstArrayList = gson.fromJson(json,
                                            new TypeToken<List<ClientModel>>() {
                                            }.getType());
                                    if (!(lstArrayList.size() == 0)) {
                                        for (int j = 0; j < lstArrayList.size(); j++) {
                                            if (lstArrayList.get(j).getName().equals(clientModel.getClientName())) {


                                                int comission = lstArrayList.get(j).getPair_comissio();

                                                for (int h = 0; h < 120; h++) {
                                                    if (clientModel.getBox().get(h) > 0) {
                                                        int value = clientModel.getBox().get(h);

                                                        float cutting_float = (comission * value) / 100f;

                                                        int cutting_int = Math.round(cutting_float);


                                                        integers.set(h, integers.get(h) + cutting_int);
                                                        total = total + integers.get(h);
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (total > 0) {
                            int total2 = 0;

                            for (int i = 0; i < 120; i++) {
                                integers.set(i, panelModel.getBox().get(i) - integers.get(i));
                                total2 = total2 + integers.get(i);
                            }

                            panelModel1 = new EntryPanelModel(panelModel.getClientName(),
                                    panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(),
                                    panelModel.getTotal(), panelModel.getBox());
                            panelModel1.setTotal("" + total2);
                            panelModel1.setBox(integers);


                            enterPanelAdapters = new EnterPanelAdaptersForMasterPanel(activity,
                                    new ArrayList<>(), panelModel1);
                            recyclerView.setAdapter(enterPanelAdapters);
                            tv_total.setText(panelModel1.getTotal());
                            update_row_count(panelModel1);
                            panelModel = panelModel1;
                        }
                    }
                } else {


                    // com was unchecked. If patti is still checked, only patti deductions apply,
                    // round(patti × value / 100) per box; otherwise the plain sum from
                    // in_it_panel_checked stays. Example: patti 4 and a client box of 30 give
                    // round(1.2) = 1.
                    if (check_patti.isChecked()) {


                        ArrayList<Integer> integers = new ArrayList<>();
                        int total = 0;
                        for (int k = 0; k < 120; k++) {
                            integers.add(0);
                        }


                        for (int i = 0; i < recyclerView2.getChildCount(); i++) {
                            View view = recyclerView2.getChildAt(i);
                            CheckBox checkBox = view.findViewById(R.id.check);
                            if (checkBox.isChecked()) {
                                EntryPanelModel clientModel = panelModels_Sheet.get(i);
                                SharedPreferences pref = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
                                Gson gson = new Gson();
                                String json = pref.getString(Utils.Clients, null);

                                if (json != null) {
                                    ArrayList<ClientModel> lstArrayList = gson.fromJson(json,
                                            new TypeToken<List<ClientModel>>() {
                                            }.getType());
                                    if (!(lstArrayList.size() == 0)) {
                                        for (int j = 0; j < lstArrayList.size(); j++) {
                                            if (lstArrayList.get(j).getName().equals(clientModel.getClientName())) {


                                                int patti = lstArrayList.get(j).getPatti();

                                                for (int h = 0; h < 120; h++) {
                                                    if (clientModel.getBox().get(h) > 0) {
                                                        int value = clientModel.getBox().get(h);

                                                        float patti_float = (patti * value) / 100f;

                                                        int patti_int = Math.round(patti_float);


                                                        integers.set(h, integers.get(h) + patti_int);
                                                        total = total + integers.get(h);
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (total > 0) {
                            int total2 = 0;

                            for (int i = 0; i < 120; i++) {
                                integers.set(i, panelModel.getBox().get(i) - integers.get(i));
                                total2 = total2 + integers.get(i);
                            }

                            panelModel1 = new EntryPanelModel(panelModel.getClientName(),
                                    panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(),
                                    panelModel.getTotal(), panelModel.getBox());
                            panelModel1.setTotal("" + total2);
                            panelModel1.setBox(integers);


                            enterPanelAdapters = new EnterPanelAdaptersForMasterPanel(activity,
                                    new ArrayList<>(), panelModel1);
                            recyclerView.setAdapter(enterPanelAdapters);
                            tv_total.setText(panelModel1.getTotal());
                            update_row_count(panelModel1);
                            panelModel = panelModel1;
                        }
                    } else {
                        in_it_panel_checked();
                    }
                }
            }
        });
        check_patti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Follows the same rebuild-then-deduct order as com's listener; its four branches
                // mirror that listener with the roles of the two boxes swapped.
                in_it_panel_checked();
                check_andar_bahar.setChecked(false);
                if (isChecked) {
                    // A second rebuild on checking gives the same sum, because the set of checked
                    // rows has not changed in between.
                    in_it_panel_checked();
                    check_andar_bahar.setChecked(false);
                    // Both boxes are checked: commission part plus patti part per box. Example:
                    // comission 10, patti 5 and a client box of 25 give round(2.5) = 3 and
                    // round(1.25) = 1, so 4 comes off.
                    if (check_com.isChecked()) {



                        ArrayList<Integer> integers = new ArrayList<>();
                        int total = 0;
                        for (int k = 0; k < 120; k++) {
                            integers.add(0);
                        }


                        for (int i = 0; i < recyclerView2.getChildCount(); i++) {
                            View view = recyclerView2.getChildAt(i);
                            CheckBox checkBox = view.findViewById(R.id.check);
                            if (checkBox.isChecked()) {
                                EntryPanelModel clientModel = panelModels_Sheet.get(i);
                                SharedPreferences pref = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
                                Gson gson = new Gson();
                                String json = pref.getString(Utils.Clients, null);

                                if (json != null) {
                                    ArrayList<ClientModel> lstArrayList = gson.fromJson(json,
                                            new TypeToken<List<ClientModel>>() {
                                            }.getType());
                                    if (!(lstArrayList.size() == 0)) {
                                        for (int j = 0; j < lstArrayList.size(); j++) {
                                            if (lstArrayList.get(j).getName().equals(clientModel.getClientName())) {


                                                int comission = lstArrayList.get(j).getPair_comissio();
                                                int patti = lstArrayList.get(j).getPatti();

                                                for (int h = 0; h < 120; h++) {
                                                    if (clientModel.getBox().get(h) > 0) {
                                                        int value = clientModel.getBox().get(h);

                                                        float cutting_float = (comission * value) / 100f;
                                                        float patti_float = (patti * value) / 100f;

                                                        int cutting_int = Math.round(cutting_float);
                                                        int patti_int = Math.round(patti_float);


                                                        integers.set(h, integers.get(h) + cutting_int + patti_int);
                                                        total = total + integers.get(h);
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (total > 0) {
                            int total2 = 0;

                            for (int i = 0; i < 120; i++) {
                                integers.set(i, panelModel.getBox().get(i) - integers.get(i));
                                total2 = total2 + integers.get(i);
                            }

                            panelModel1 = new EntryPanelModel(panelModel.getClientName(),
                                    panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(),
                                    panelModel.getTotal(), panelModel.getBox());
                            panelModel1.setTotal("" + total2);
                            panelModel1.setBox(integers);


                            enterPanelAdapters = new EnterPanelAdaptersForMasterPanel(activity,
                                    new ArrayList<>(), panelModel1);
                            recyclerView.setAdapter(enterPanelAdapters);
                            tv_total.setText(panelModel1.getTotal());
                            update_row_count(panelModel1);
                            panelModel = panelModel1;
                        }
                    } else {
                        // Only patti is checked. Example: patti 10 and a client box of 45 give
                        // round(4.5) = 5 off that box.
                        check_andar_bahar.setChecked(false);


                        ArrayList<Integer> integers = new ArrayList<>();
                        int total = 0;
                        for (int k = 0; k < 120; k++) {
                            integers.add(0);
                        }


                        for (int i = 0; i < recyclerView2.getChildCount(); i++) {
                            View view = recyclerView2.getChildAt(i);
                            CheckBox checkBox = view.findViewById(R.id.check);
                            if (checkBox.isChecked()) {
                                EntryPanelModel clientModel = panelModels_Sheet.get(i);
                                SharedPreferences pref = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
                                Gson gson = new Gson();
                                String json = pref.getString(Utils.Clients, null);

                                if (json != null) {
                                    ArrayList<ClientModel> lstArrayList = gson.fromJson(json,
                                            new TypeToken<List<ClientModel>>() {
                                            }.getType());
                                    if (!(lstArrayList.size() == 0)) {
                                        for (int j = 0; j < lstArrayList.size(); j++) {
                                            if (lstArrayList.get(j).getName().equals(clientModel.getClientName())) {


                                                int patti = lstArrayList.get(j).getPatti();

                                                for (int h = 0; h < 120; h++) {
                                                    if (clientModel.getBox().get(h) > 0) {
                                                        int value = clientModel.getBox().get(h);

                                                        float patti_float = (patti * value) / 100f;

                                                        int patti_int = Math.round(patti_float);


                                                        integers.set(h, integers.get(h) + patti_int);
                                                        total = total + integers.get(h);
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (total > 0) {
                            int total2 = 0;

                            for (int i = 0; i < 120; i++) {
                                integers.set(i, panelModel.getBox().get(i) - integers.get(i));
                                total2 = total2 + integers.get(i);
                            }

                            panelModel1 = new EntryPanelModel(panelModel.getClientName(),
                                    panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(),
                                    panelModel.getTotal(), panelModel.getBox());
                            panelModel1.setTotal("" + total2);
                            panelModel1.setBox(integers);


                            enterPanelAdapters = new EnterPanelAdaptersForMasterPanel(activity,
                                    new ArrayList<>(), panelModel1);
                            recyclerView.setAdapter(enterPanelAdapters);
                            tv_total.setText(panelModel1.getTotal());
                            update_row_count(panelModel1);
                            panelModel = panelModel1;
                        }
                    }
                } else {
                    // patti was unchecked, so only commission deductions remain while com is
                    // checked. Example: comission 2 and a client box of 80 give round(1.6) = 2.
                    if (check_com.isChecked()) {

                        ArrayList<Integer> integers = new ArrayList<>();
                        int total = 0;
                        for (int k = 0; k < 120; k++) {
                            integers.add(0);
                        }


                        for (int i = 0; i < recyclerView2.getChildCount(); i++) {
                            View view = recyclerView2.getChildAt(i);
                            CheckBox checkBox = view.findViewById(R.id.check);
                            if (checkBox.isChecked()) {
                                EntryPanelModel clientModel = panelModels_Sheet.get(i);
                                SharedPreferences pref = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
                                Gson gson = new Gson();
                                String json = pref.getString(Utils.Clients, null);

                                if (json != null) {
                                    ArrayList<ClientModel> lstArrayList = gson.fromJson(json,
                                            new TypeToken<List<ClientModel>>() {
                                            }.getType());
                                    if (!(lstArrayList.size() == 0)) {
                                        for (int j = 0; j < lstArrayList.size(); j++) {
                                            if (lstArrayList.get(j).getName().equals(clientModel.getClientName())) {


                                                int comission = lstArrayList.get(j).getPair_comissio();

                                                for (int h = 0; h < 120; h++) {
                                                    if (clientModel.getBox().get(h) > 0) {
                                                        int value = clientModel.getBox().get(h);

                                                        float cutting_float = (comission * value) / 100f;

                                                        int cutting_int = Math.round(cutting_float);


                                                        integers.set(h, integers.get(h) + cutting_int);
                                                        total = total + integers.get(h);
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (total > 0) {
                            int total2 = 0;

                            for (int i = 0; i < 120; i++) {
                                integers.set(i, panelModel.getBox().get(i) - integers.get(i));
                                total2 = total2 + integers.get(i);
                            }

                            panelModel1 = new EntryPanelModel(panelModel.getClientName(),
                                    panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(),
                                    panelModel.getTotal(), panelModel.getBox());
                            panelModel1.setTotal("" + total2);
                            panelModel1.setBox(integers);


                            enterPanelAdapters = new EnterPanelAdaptersForMasterPanel(activity,
                                    new ArrayList<>(), panelModel1);
                            recyclerView.setAdapter(enterPanelAdapters);
                            tv_total.setText(panelModel1.getTotal());
                            update_row_count(panelModel1);
                            panelModel = panelModel1;
                        }
                    } else {
                        in_it_panel_checked();
                    }
                }
            }
        });
        tv_round.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected spinner entry gives the step. Step 0 restores the plain sum of the
                // checked sheets; other steps round with half the step as the tie point, so step
                // 10 gives f = 5.
                int new_roundness = Integer.parseInt(round_string.get(round_int));
                if (new_roundness == 0 || new_roundness == 5 || new_roundness == 10 || new_roundness == 25) {
                    if (new_roundness == 0) {
                        in_it_panel_checked();
                    } else {
                        float f = new_roundness / 2f;
                        Log.e("wow", f + "");
                        Set_Round(f, new_roundness);
                    }
                } else {
                    Utils.setToast(activity, getString(R.string.round_off_error));
                    return;
                }

            }
        });
    }

    /**
     * Encodes Value with ZXing as a 700 by 700 QR matrix, paints it into a bitmap, shows it in
     * qr_code_img and starts a one-second timer that shares the container, then returns the
     * bitmap. A value ZXing rejects with IllegalArgumentException makes it return null and skips
     * both the display and the timer. A WriterException from encoding passes to the caller.
     */
    Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.QR_CODE,
                    700, 700, null
            );

        } catch (IllegalArgumentException Illegalargumentexception) {

            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        // Pixels are stored row-major: pixel (x, y) sits at y × width + x, which is the layout
        // setPixels expects when the stride equals the width.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                // Set modules take QRCodeBlackColor and the rest QRCodeWhiteColor; both colours
                // are looked up again for every pixel.
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        getResources().getColor(R.color.QRCodeBlackColor) : getResources().getColor(R.color.QRCodeWhiteColor);
            }
        }
        // ARGB_4444 uses two bytes per pixel, so a code at the requested 700 × 700 takes 980,000
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);

        bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);

        qr_code_img.setImageBitmap(bitmap);

        // give the view time to draw the code before capturing it
        new CountDownTimer(1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Shares the whole container, not just the QR image, once the view has had about a
                // second to draw the new code.
                viewToBitmap();
            }
        }.start();


        // Returns at once; the timer's onFinish runs later on this thread's looper.
        return bitmap;
    }


    private void set_Img() {
        ImageSpan is = new ImageSpan(activity, R.drawable.ic_main_sheet_24);
        String str_img = "Main Master Sheet  ";
        SpannableString spannableText = new SpannableString(str_img);
        spannableText.setSpan(is, str_img.length(), str_img.length() + 1, 0);

    }

    /**
     * Rounds every positive box to a multiple of new_roundness, with f = new_roundness / 2 as the
     * tie point: a remainder above f rounds up, below f rounds down, and exactly f leaves the
     * value as it is. Values come from the grid's child views, so all 120 cells must exist as
     * children. Example with step 10: 37 becomes 40, 32 becomes 30, and 35 stays 35.
     */
    private void Set_Round(float f, int new_roundness) {
        ArrayList<Integer> list_temp = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            EditText editText = view.findViewById(R.id.tv_edit_num);
            String str = editText.getText().toString();
            if (!str.equals("")) {
                int value = Integer.parseInt(str);
                list_temp.add(value);
            } else {
                list_temp.add(0);
            }
        }

        panelModel1 = new EntryPanelModel(panelModel.getClientName(),
                panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(),
                panelModel.getTotal(), list_temp);

        ArrayList<Integer> integers = new ArrayList<>();
        // Callers pass only 5, 10 or 25, so exactly one branch below adds an entry for each
        // positive box, keeping integers aligned with the box indexes; zero and negative boxes are
        // copied unchanged.
        for (int i = 0; i < 120; i++) {
            int value = panelModel1.getBox().get(i);
            if (value > 0) {

                if (new_roundness == 5) {
                    // Step 5, f = 2.5: an integer remainder never equals 2.5, so remainders 1–2
                    // round down and 3–4 round up. Example: 7 becomes 5 and 8 becomes 10.
                    float mod1 = value % 5;
                    if (mod1 == 0) {
                        integers.add(panelModel1.getBox().get(i));
                    }
                    else if (mod1 > f) {
                        int m = (value / 5 * 5) + 5;
                        integers.add(m);
                    }
                    else if (mod1 < f) {
                        int m = (value / 5 * 5);
                        integers.add(m);
                    } else if (mod1 == f) {
                        int m = panelModel1.getBox().get(i);
                        integers.add(m);
                        Log.e("wow", "10m = f" + mod1);
                    }
                }
                if (new_roundness == 10) {
                    // Step 10, f = 5: a remainder of exactly 5 hits the equality branch and keeps
                    // the value. Example: 45 stays 45 and 46 becomes 50.
                    float mod = value % 10;
                    Log.e("wow", "10mod " + mod);
                    if (mod == 0) {
                        int m = panelModel1.getBox().get(i);
                        integers.add(m);
                        Log.e("wow", "10m = 0" + mod);
                    }
                    else if (mod > f) {
                        int m = (value / 10 * 10) + 10;
                        Log.e("wow", "10m > " + m);
                        integers.add(m);
                    }
                    else if (mod < f) {
                        int m = (value / 10 * 10);
                        Log.e("wow", "10m < " + m);
                        integers.add(m);
                    } else if (mod == f) {
                        int m = panelModel1.getBox().get(i);
                        integers.add(m);
                        Log.e("wow", "10m = f" + mod);
                    }


                }
                if (new_roundness == 25) {
                    // Step 25, f = 12.5: remainders up to 12 round down and those from 13 round
                    // up. Example: 60 becomes 50 and 63 becomes 75.
                    float mod1 = value % 25;
                    if (mod1 == 0) {
                        integers.add(panelModel1.getBox().get(i));
                    }
                    else if (mod1 > f) {
                        int m = (value / 25 * 25) + 25;
                        integers.add(m);
                    }
                    else if (mod1 < f) {
                        int m = (value / 25 * 25);
                        integers.add(m);
                    } else if (mod1 == f) {
                        int m = panelModel1.getBox().get(i);
                        integers.add(m);
                        Log.e("wow", "10m = f" + mod1);
                    }
                }

            } else {
                integers.add(panelModel1.getBox().get(i));
            }
        }

        // The total is recomputed from the rounded boxes rather than adjusted from the old total.
        int t = 0;
        for (int i = 0; i < 120; i++) {
            int value = integers.get(i);
            t = t + value;
        }
        panelModel1.setTotal("" + t);
        panelModel1.setBox(integers);

        enterPanelAdapters = new EnterPanelAdaptersForMasterPanel(activity,
                new ArrayList<>(), panelModel1);
        recyclerView.setAdapter(enterPanelAdapters);
        tv_total.setText(panelModel1.getTotal());
        update_row_count(panelModel1);
        panelModel = panelModel1;


    }

    /**
     * Moves boxes 100–119 into the 100-cell grid. Each positive one is set to 0 and its value is
     * split into first = value / 10 and second = value % 10, the latter read from the decimal
     * digit of value / 10.0. first goes to each of ten target cells and second only to the first
     * of them, so the whole value is preserved. Boxes 0–99 start from the grid's current child
     * views, and the result becomes panelModel.
     */
    private void Andar_Bahar() {
        ArrayList<Integer> list_temp = new ArrayList<>();
        // Grid cells are read from the child views, with empty text counted as 0.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            EditText editText = view.findViewById(R.id.tv_edit_num);
            String str = editText.getText().toString();
            if (!str.equals("")) {
                int value = Integer.parseInt(str);
                list_temp.add(value);
            } else {
                list_temp.add(0);
            }
        }

        panelModel1 = new EntryPanelModel(panelModel.getClientName(),
                panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(),
                panelModel.getTotal(), list_temp);

        ArrayList<Integer> integers = new ArrayList<>();
        // Boxes 0–99 are copied first so the spreading below can add onto them; entries 100–119
        // are then appended one per loop pass, which keeps box i at list index i.
        for (int i = 0; i < 100; i++) {
            integers.add(panelModel1.getBox().get(i));
        }

        // boxes 100-109 are spread over the columns of the jodi grid
        for (int i = 100; i < 110; i++) {

            int value = panelModel1.getBox().get(i);
            if (value > 0) {
                // The spread box itself becomes 0; it is appended before any set call so the list
                // length already equals i + 1.
                integers.add(0);
                int first, second;
                double d;
                // Example: 40 gives first 4 and second 0, while 37 gives first 3 and second 7, the
                // 7 taken from the text "3.7".
                if (value % 10 == 0) {
                    d = value / 10;
                    first = (int) d;
                    second = 0;
                } else {
                    d = value;
                    double f = value / 10.0;
                    Log.e("mmmmm", "" + f);
                    String[] arr = String.valueOf(f).split("\\.");
                    Log.e("mmmmm", "arr" + arr[1]);
                    second = Integer.parseInt(String.valueOf(arr[1]));
                    first = (int) (d / 10);
                    Log.e("mmmmm", "" + first);
                }

                // The last digit of i + 1 picks the column: box 100 ("101") feeds cells 0, 10, …,
                // 90, box 108 ("109") feeds 8, 18, …, 98, and box 109 ("110") feeds 9, 19, …, 89
                // plus cell 99. Example: 37 in box 100 adds 10 to cell 0 and 3 to each of the
                // other nine cells, 37 in all.
                String str_i = String.valueOf(i + 1);
                if (str_i.endsWith("1")) {
                    for (int j = 0; j < 99; j = j + 10) {
                        if (j == 0) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                } else if (str_i.endsWith("2")) {
                    for (int j = 1; j < 99; j = j + 10) {
                        if (j == 1) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                } else if (str_i.endsWith("3")) {
                    for (int j = 2; j < 99; j = j + 10) {
                        if (j == 2) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                } else if (str_i.endsWith("4")) {
                    for (int j = 3; j < 99; j = j + 10) {
                        if (j == 3) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                } else if (str_i.endsWith("5")) {
                    for (int j = 4; j < 99; j = j + 10) {
                        if (j == 4) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                } else if (str_i.endsWith("6")) {
                    for (int j = 5; j < 99; j = j + 10) {
                        if (j == 5) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                } else if (str_i.endsWith("7")) {
                    for (int j = 6; j < 99; j = j + 10) {
                        if (j == 6) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                } else if (str_i.endsWith("8")) {
                    for (int j = 7; j < 99; j = j + 10) {
                        if (j == 7) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                } else if (str_i.endsWith("9")) {
                    for (int j = 8; j < 99; j = j + 10) {
                        if (j == 8) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                } else if (str_i.endsWith("0")) {
                    for (int j = 9; j < 99; j = j + 10) {
                        if (j == 9) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                    // Cell 99 is the tenth target for this case, since the loop above stops at 89;
                    // it receives first only.
                    int t = integers.get(99);
                    integers.set(99, t + first);
                }


            } else {
                integers.add(panelModel1.getBox().get(i));
            }
        }

        // boxes 110-119 are spread over the rows of the jodi grid
        for (int i = 110; i < 120; i++) {
            int value = panelModel1.getBox().get(i);
            if (value > 0) {
                integers.add(0);
                int first, second;
                double d;
                if (value % 10 == 0) {
                    d = value / 10;
                    first = (int) d;
                    second = 0;
                } else {

                    d = value;
                    double f = value / 10.0;
                    Log.e("mmmmm", "" + f);
                    String[] arr = String.valueOf(f).split("\\.");
                    Log.e("mmmmm", "arr" + arr[1]);
                    second = Integer.parseInt(String.valueOf(arr[1]));
                    // Same split as the column loop: truncating value / 10.0 gives the same result
                    // as value / 10.
                    first = (int) f;
                    Log.e("mmmmm", "" + first);
                }

                // Here the last digit of i + 1 picks a run of ten consecutive cells: box 110
                // ("111") feeds cells 9–18, box 111 feeds 19–28, and so on to box 118, which feeds
                // 89–98; box 119 ("120") feeds cells 0–8 and cell 99. The first cell of each run
                // gets first + second. Example: 25 in box 110 adds 7 to cell 9 and 2 to each of
                // cells 10–18, 25 in all.
                String str_i = String.valueOf(i + 1);
                if (str_i.endsWith("1")) {
                    for (int j = 9; j < 19; j++) {
                        if (j == 9) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }


                } else if (str_i.endsWith("2")) {
                    for (int j = 19; j < 29; j++) {
                        if (j == 19) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }
                    }

                } else if (str_i.endsWith("3")) {
                    for (int j = 29; j < 39; j++) {
                        if (j == 29) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                } else if (str_i.endsWith("4")) {
                    for (int j = 39; j < 49; j++) {
                        if (j == 39) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                } else if (str_i.endsWith("5")) {
                    for (int j = 49; j < 59; j++) {
                        if (j == 49) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                } else if (str_i.endsWith("6")) {
                    for (int j = 59; j < 69; j++) {
                        if (j == 59) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                } else if (str_i.endsWith("7")) {
                    for (int j = 69; j < 79; j++) {
                        if (j == 69) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                } else if (str_i.endsWith("8")) {
                    for (int j = 79; j < 89; j++) {
                        if (j == 79) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                } else if (str_i.endsWith("9")) {
                    for (int j = 89; j < 99; j++) {
                        if (j == 89) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                } else if (str_i.endsWith("0")) {
                    for (int j = 0; j < 9; j++) {
                        if (j == 0) {
                            int t = integers.get(j);
                            integers.set(j, t + first + second);
                        } else {
                            int t = integers.get(j);
                            integers.set(j, t + first);
                        }

                    }
                    // Cell 99 receives first only, completing ten cells together with cells 0–8.
                    int t = integers.get(99);
                    integers.set(99, t + first);
                }


            } else {
                integers.add(panelModel1.getBox().get(i));
            }
        }

        // Each spread value is moved rather than copied, so this total equals the sum of the grid
        // values read at the start.
        int t = 0;
        for (int i = 0; i < 120; i++) {
            int value = integers.get(i);
            t = t + value;
        }
        panelModel1.setTotal("" + t);
        panelModel1.setBox(integers);
        enterPanelAdapters = new EnterPanelAdaptersForMasterPanel(activity, new ArrayList<>(), panelModel1);
        recyclerView.setAdapter(enterPanelAdapters);
        tv_total.setText(panelModel1.getTotal());
        update_row_count(panelModel1);
        panelModel = panelModel1;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Keeps the soft keyboard hidden for this window, closes it if it is open, and moves focus to
     * tv_amount.
     */
    private void chec_keyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_amount.getWindowToken(), 0);
        tv_amount.requestFocus();
    }

    /**
     * First step of the create chain. With new_amount > 0, it subtracts that amount from every box
     * of panelModel, sets boxes that fall below it to 0, and stores the result in panelModel1;
     * with 0 it leaves panelModel1 as the caller set it. Example with 20: 50 becomes 30, 20
     * becomes 0, and 15 becomes 0.
     */
    private void Cutting(Integer new_amount, int new_less, int new_debba) {
        if (new_amount > 0) {

            ArrayList<Integer> list_temp = new ArrayList<>();
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                EditText editText = view.findViewById(R.id.tv_edit_num);
                String str = editText.getText().toString();
                if (!str.equals("")) {
                    int value = Integer.parseInt(str);
                    list_temp.add(value);
                } else {
                    list_temp.add(0);
                }
            }

            // The grid values only seed the new model; its box and total are replaced below by
            // values computed from panelModel.
            panelModel1 = new EntryPanelModel(panelModel.getClientName(),
                    panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(),
                    panelModel.getTotal(), list_temp);


            ArrayList<Integer> list = new ArrayList<>();
            int t = 0;
            for (int i = 0; i < 120; i++) {
                // Reads panelModel rather than the grid, so the base is the last model an
                // operation stored there.
                if (panelModel.getBox().get(i) >= new_amount) {
                    t = t + panelModel.getBox().get(i) - new_amount;
                    list.add(panelModel.getBox().get(i) - new_amount);
                } else {
                    list.add(0);
                }
            }

            panelModel1.setBox(list);
            panelModel1.setTotal("" + t);
        }
        Lessing(new_less, new_debba);
    }

    /**
     * Second step, working on panelModel1 as Cutting left it. A new_less of 1–100 removes that
     * percentage from each positive box using integer division, so 55 at 10 loses 5 and becomes
     * 50. Above 100, each positive box becomes that percentage of itself, so 40 at 150 becomes 60.
     * A value of exactly 100 clears every box.
     */
    private void Lessing(int new_less, int new_debba) {
        if (new_less > 0) {
            // Captured before panelModel1 is reassigned just below, because the computation must
            // read the earlier step's result, not the fresh grid copy.
            EntryPanelModel source = panelModel1;
            ArrayList<Integer> list_temp = new ArrayList<>();
            // These grid values only seed the new panelModel1; source alone feeds the computation.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                EditText editText = view.findViewById(R.id.tv_edit_num);
                String str = editText.getText().toString();
                if (!str.equals("")) {
                    int value = Integer.parseInt(str);
                    list_temp.add(value);
                } else {
                    list_temp.add(0);
                }
            }

            panelModel1 = new EntryPanelModel(panelModel.getClientName(),
                    panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(),
                    panelModel.getTotal(), list_temp);


            ArrayList<Integer> list = new ArrayList<>();
            int t = 0;
            if (new_less > 100) {
                for (int i = 0; i < 120; i++) {
                    if (source.getBox().get(i) > 0) {
                        // Example: 33 at 150 gives 4950 / 100 = 49, with the fraction dropped.
                        int less = source.getBox().get(i) * new_less / 100;
                        t = t + less;
                        list.add(less);
                    } else {
                        list.add(0);
                    }
                }
            } else {
                for (int i = 0; i < 120; i++) {
                    if (source.getBox().get(i) > 0) {
                        // Truncating integer division: 9 at 10 gives 90 / 100 = 0, so boxes under
                        // 10 lose nothing at a 10 percent setting.
                        int less = source.getBox().get(i) * new_less / 100;

                        t = t + source.getBox().get(i) - less;
                        list.add(source.getBox().get(i) - less);
                    } else {
                        list.add(0);
                    }
                }
            }


            panelModel1.setBox(list);
            panelModel1.setTotal("" + t);
        }
        dabbing(new_debba);
    }

    /**
     * Last step. It keeps only boxes strictly greater than new_debba and sets the rest to 0, so
     * with 10 a box of 10 becomes 0 and a box of 11 stays. Whether or not that filter ran, the
     * grid, total and row sums are then bound to panelModel1, and panelModel is left as it was.
     */
    private void dabbing(int new_debba) {
        if (new_debba > 0) {
            EntryPanelModel source = panelModel1;
            ArrayList<Integer> list_temp = new ArrayList<>();
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                EditText editText = view.findViewById(R.id.tv_edit_num);
                String str = editText.getText().toString();
                if (!str.equals("")) {
                    int value = Integer.parseInt(str);
                    list_temp.add(value);
                } else {
                    list_temp.add(0);
                }
            }

            panelModel1 = new EntryPanelModel(panelModel.getClientName(),
                    panelModel.getClientGame(), panelModel.getLastModified(), panelModel.getKey(),
                    panelModel.getTotal(), list_temp);


            ArrayList<Integer> list = new ArrayList<>();
            int t = 0;
            for (int i = 0; i < 120; i++) {
                if (source.getBox().get(i) > new_debba) {
                    t = t + source.getBox().get(i);
                    list.add(source.getBox().get(i));
                } else {
                    list.add(0);
                }
            }

            panelModel1.setBox(list);
            panelModel1.setTotal("" + t);
        }
        // Reached even when new_debba is 0, so it shows whatever Cutting and Lessing left in
        // panelModel1.
        enterPanelAdapters = new EnterPanelAdaptersForMasterPanel(activity, new ArrayList<>(), panelModel1);
        recyclerView.setAdapter(enterPanelAdapters);
        tv_total.setText(panelModel1.getTotal());
        update_row_count(panelModel1);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to images/shared_img.jpeg in the cache directory,
     * overwriting the previous share, then exposes it through the FileProvider authority and opens
     * a share chooser. The authority string must match the provider declared for the app, and the
     * folder must fall within that provider's configured paths, for getUriForFile to return a URI.
     */
    private void share_img(Bitmap imgbitmap) {
        File imgfolder = new File(getCacheDir(), "images");
        Uri uri = null;
        try {
            // The result of mkdir is not checked; if the folder is still missing, the stream
            // constructor below throws an IOException and the catch shows it as a toast.
            imgfolder.mkdir();
            File file = new File(imgfolder, "shared_img.jpeg");
            FileOutputStream stream = new FileOutputStream(file);
            imgbitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.flush();
            stream.close();
            uri = FileProvider.getUriForFile(getApplicationContext(),
                    "com.ms.msdiwan.fileprovider", file);

        } catch (IOException e) {
            Utils.setToast(this, e.toString());
            return;
        }

        Intent shareintent = new Intent(Intent.ACTION_SEND);
        shareintent.setType("image/jpeg");
        shareintent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app temporary read access to the content URI.
        shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(shareintent, "share"));
        // The snackbar appears as soon as the chooser is launched, not after a target finishes the
        // share.
        Snackbar.make(findViewById(R.id.root),
                "Shared", Snackbar.LENGTH_LONG).show();
    }

    ///// sharing code
    private void viewToBitmapWithQr(Bitmap new_bitmap) {
        // Captures the container through its drawing cache and shows it above the given QR bitmap
        // in a dialog. Pressing Share then captures the dialog's layout c, so the shared image
        // holds both pictures as they are laid out there.
        container.invalidate();
        container.refreshDrawableState();
        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache();
        Bitmap imgbitmap = container.getDrawingCache();
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("Share");
        View views = getLayoutInflater().inflate(R.layout.share_dialoge, null);
        LinearLayout linearLayout = views.findViewById(R.id.c);
        ImageView img1 = views.findViewById(R.id.img1);
        ImageView img2 = views.findViewById(R.id.img2);
        img1.setImageBitmap(imgbitmap);
        img2.setImageBitmap(new_bitmap);
        dialog.setView(views);
        dialog.setPositiveButton("Share", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Captured at click time, when the dialog has been laid out and drawn, rather than
                // when it is built.
                linearLayout.invalidate();
                linearLayout.refreshDrawableState();
                linearLayout.setDrawingCacheEnabled(true);
                linearLayout.buildDrawingCache();
                Bitmap imgbitmap = linearLayout.getDrawingCache();
                share_img(imgbitmap);

                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shares a snapshot of the container's current drawing; it is called directly when QR is off
     * and by TextToImageEncode's timer.
     */
    private void viewToBitmap() {
        container.invalidate();
        container.refreshDrawableState();
        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache();
        Bitmap imgbitmap = container.getDrawingCache();
        share_img(imgbitmap);

    }


    /**
     * The adapter gets the same panelModels_Sheet list that get_sheet fills, so the final notify
     * shows the loaded rows.
     */
    private void in_it_sheet_list() {
        recyclerView2.setLayoutManager(new LinearLayoutManager(activity));
        clientPanelAdapters = new ClientPanelAdapters(activity, panelModels_Sheet);
        recyclerView2.setAdapter(clientPanelAdapters);
        get_sheet();
    }

    /**
     * Binds the row-sum view to list_count; this must happen before the first update_row_count,
     * which notifies this adapter.
     */
    private void in_it_row_count() {
        recyclerView1.setLayoutManager(new LinearLayoutManager(activity));
        rowCountAdapters = new RowCountAdaptersForMasterPanel(activity, list_count);
        recyclerView1.setAdapter(rowCountAdapters);

    }

    private void in_it() {
        // Ten columns lay the 120 cells out as twelve rows of ten, matching the twelve sums from
        // update_row_count.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 10));
        in_it_panel();
    }

    private void in_it_panel() {
        // Shows panelModel as it stands, which at startup is the model passed in the intent.
        enterPanelAdapters = new EnterPanelAdaptersForMasterPanel(activity, new ArrayList<>(), panelModel);
        recyclerView.setAdapter(enterPanelAdapters);
        tv_total.setText(panelModel.getTotal());
        update_row_count(panelModel);
    }

    /**
     * Fills list_count with twelve sums of ten boxes each: boxes 0–9, 10–19, …, 90–99, then
     * 100–109 and 110–119, in that order. The model's box list needs at least 120 entries.
     * Example: a model with 5 in every box gives twelve sums of 50. The parameter shadows the
     * field of the same name.
     */
    private void update_row_count(EntryPanelModel panelModel) {
        // Cleared and refilled in place, because rowCountAdapters holds this exact list; assigning
        // a new list would leave the adapter showing the old sums.
        list_count.clear();

        ArrayList<Integer> earlier = panelModel.getBox();
        int t = 0;
        for (int i = 0; i < 10; i++) {
            t = t + earlier.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 10; i < 20; i++) {
            t = t + earlier.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 20; i < 30; i++) {
            t = t + earlier.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 30; i < 40; i++) {
            t = t + earlier.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 40; i < 50; i++) {
            t = t + earlier.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 50; i < 60; i++) {
            t = t + earlier.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 60; i < 70; i++) {
            t = t + earlier.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 70; i < 80; i++) {
            t = t + earlier.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 80; i < 90; i++) {
            t = t + earlier.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 90; i < 100; i++) {
            t = t + earlier.get(i);
        }
        list_count.add(t);


        t = 0;
        for (int i = 100; i < 110; i++) {
            t = t + earlier.get(i);
        }
        list_count.add(t);
        t = 0;
        for (int i = 110; i < 120; i++) {
            t = t + earlier.get(i);
        }
        list_count.add(t);
        // One notify call redraws all twelve sums.
        rowCountAdapters.notifyDataSetChanged();
    }

    // loads the saved sheets of this game and sums them into the master panel
    private void get_sheet() {

        // Cleared first so a repeated load does not duplicate rows.
        panelModels_Sheet.clear();
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ArrayList<Integer> list = new ArrayList<>();
        // creating list filled with zeros
        for (int i = 0; i < 120; i++) {
            list.add(0);
        }
        // A zero model whose box list also serves as the accumulator below; today's date fills
        // both its date and key arguments.
        panelModel = new EntryPanelModel("Nil", "Nil",
                date, date, "0", list);

        Gson gson = new Gson();
        SharedPreferences pref = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        String json = pref.getString(Utils.Sheet, null);
        if (json != null) {
            ArrayList<EntryPanelModel> lstArrayList = gson.fromJson(json,
                    new TypeToken<List<EntryPanelModel>>() {
                    }.getType());
            // An empty stored list leaves the zero model in place and does not rebuild the grid.
            if (!(lstArrayList.size() == 0)) {
                ArrayList<Integer> list_data = panelModel.getBox();
                int total = 0;
                for (int k = 0; k < lstArrayList.size(); k++) {
                    // A sheet belongs to this game only when its client game equals the game's
                    // name and its key2 equals the game's key.
                    if (lstArrayList.get(k).getClientGame().equals(gamemodel.getName()) &&
                            lstArrayList.get(k).getKey2().equals(gamemodel.getKey())) {

                        panelModels_Sheet.add(lstArrayList.get(k));
                        EntryPanelModel panelModel1 = lstArrayList.get(k);
                        // Totals are stored as text; a non-numeric total throws
                        // NumberFormatException here.
                        int t = Integer.valueOf(panelModel1.getTotal());
                        total = total + t;
                        // Loops over the sheet's own box count, which must not exceed the 120
                        // accumulator slots.
                        for (int i = 0; i < panelModel1.getBox().size(); i++) {

                            int old_value = list_data.get(i);
                            // A null entry from the parsed JSON leaves the running sum for that
                            // box unchanged.
                            if (panelModel1.getBox().get(i) != null) {
                                int new_value = panelModel1.getBox().get(i);
                                list_data.set(
                                        i, old_value + new_value);
                            } else {
                                int new_value = old_value;
                                list_data.set(
                                        i, new_value);
                            }
                        }
                    }
                }
                // Rebuilt so the model carries the summed total; its box list is the same
                // accumulator that was filled above.
                panelModel = null;
                panelModel = new EntryPanelModel("Nil", "Nil",
                        date, date, total + "", list_data);
                enterPanelAdapters = new EnterPanelAdaptersForMasterPanel(activity, new ArrayList<>(), panelModel);
                recyclerView.setAdapter(enterPanelAdapters);
                tv_total.setText(panelModel.getTotal());
                // A new adapter is set after panelModels_Sheet is filled, although the one created
                // in in_it_sheet_list already holds this same list.
                clientPanelAdapters = new ClientPanelAdapters(activity, panelModels_Sheet);
                recyclerView2.setAdapter(clientPanelAdapters);
                update_row_count(panelModel);
            }
        }
        // When nothing is stored, this only notifies the adapter from in_it_sheet_list; panelModel
        // is then the zero model while the grid still shows the model drawn by in_it.
        clientPanelAdapters.notifyDataSetChanged();
    }

    /**
     * Rebuilds panelModel as the sum of the sheets whose rows are checked, adding box by box and
     * total by total; with no checked row it falls back to the zero grid. Example: two checked
     * sheets holding 10 and 15 in box 0, with totals 100 and 200, give 25 in box 0 and a total of
     * 300.
     */
    private void in_it_panel_checked() {
        boolean haschild = false;
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ArrayList<Integer> list = new ArrayList<>();
        // creating list filled with zeros
        for (int i = 0; i < 120; i++) {
            list.add(0);
        }
        panelModel = new EntryPanelModel("Nil", "Nil",
                date, date, "0", list);
        ArrayList<Integer> list_data = panelModel.getBox();
        int total = 0;
        // Row child i maps to panelModels_Sheet.get(i), so the result depends on the row views
        // being present as children.
        for (int i = 0; i < recyclerView2.getChildCount(); i++) {
            View view = recyclerView2.getChildAt(i);
            CheckBox checkBox = view.findViewById(R.id.check);
            if (checkBox.isChecked()) {
                haschild = true;
                EntryPanelModel panelModel1 = panelModels_Sheet.get(i);
                int t = Integer.valueOf(panelModel1.getTotal());
                total = total + t;
                for (int j = 0; j < panelModel1.getBox().size(); j++) {
                    int old_value = list_data.get(j);
                    int new_value = panelModel1.getBox().get(j);
                    list_data.set(
                            j, old_value + new_value);
                }

            }
        }


        if (!haschild) {
            in_it_panel_empty();
        } else {
            panelModel = null;
            panelModel = new EntryPanelModel("Nil", "Nil",
                    date, date, total + "", list_data);
            enterPanelAdapters = new EnterPanelAdaptersForMasterPanel(activity, new ArrayList<>(), panelModel);
            recyclerView.setAdapter(enterPanelAdapters);
            tv_total.setText(panelModel.getTotal());
            update_row_count(panelModel);

        }

    }

    /**
     * Shows a grid of 120 zeros with a total of 0; update_row_count then refills list_count with
     * twelve zero sums.
     */
    private void in_it_panel_empty() {
        list_count.clear();
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ArrayList<Integer> list = new ArrayList<>();
        // creating list filled with zeros
        for (int i = 0; i < 120; i++) {
            list.add(0);
            if (i % 10 == 0)
                list_count.add(0);
        }
        panelModel = new EntryPanelModel("Nil", "Nil",
                date, date, "0", list);
        tv_total.setText(panelModel.getTotal());
        enterPanelAdapters = new EnterPanelAdaptersForMasterPanel(activity, new ArrayList<>(), panelModel);
        recyclerView.setAdapter(enterPanelAdapters);
        update_row_count(panelModel);
    }

    /**
     * Re-checks the stored login. It reads phone and password from the label preferences, sends
     * them URL-encoded in a GET request and parses the JSON reply. An active status with a
     * validity date on or after today saves the returned account fields. An expired date or any
     * other status clears the preferences and shows a dialog that can only be left through Ok,
     * which opens Login and closes this screen.
     */
    private void SignIn_with_Email() {
        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        String password = mPrefs.getString("password", "");
        String emailId = mPrefs.getString("phone", "");
        String URL = "https://appportal.example/API/Login.php?a=" + Uri.encode(emailId) + "&b=" + Uri.encode(password);
        // A new Volley queue is created on each call; Volley delivers the response on the main
        // thread, so the dialogs below can be shown directly.
        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest mStringRequest = new StringRequest(StringRequest.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String JSONResponse = response;
                try {
                    JSONObject jsonObject = new JSONObject(new JSONTokener(JSONResponse));
                    // Both dates are parsed with the yyyy-MM-dd pattern, so the comparison ignores
                    // the time of day and a validity date equal to today still counts.
                    String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    if (jsonObject.get("status").toString().equals("true")) {

                        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                        String strDate = jsonObject.get("validity").toString();
                        Date mDate = f.parse(strDate);
                        Date sDate = f.parse(date);

                        if (sDate.before(mDate) || sDate.equals(mDate)) {
                            // Each putString is applied on its own; the stored password and phone
                            // are replaced by the values the server returns.
                            mEditor.putString("userid", jsonObject.get("userid").toString()).apply();
                            mEditor.putString("username", jsonObject.get("username").toString()).apply();
                            mEditor.putString("password", jsonObject.get("password").toString()).apply();
                            mEditor.putString("phone", jsonObject.get("phone").toString()).apply();
                            mEditor.putString("validity", jsonObject.get("validity").toString()).apply();
                            mEditor.putString("status", jsonObject.get("status").toString()).apply();
                            mEditor.putString("Logged", "true").apply();
                        } else {
                            // commit writes the cleared preferences synchronously, before the
                            // dialog is built.
                            mEditor.clear().commit();
                            new AlertDialog.Builder(activity)
                                    .setTitle("Expire")
                                    .setMessage("Your Login Subscription Over, Please Contact To Administration, And Login Again")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(MasterPanelActivity.this, Login.class);
                                            startActivity(intent);
                                            finish();

                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    } else {
                        mEditor.clear().commit();
                        // The toast shows the raw status text from the reply.
                        Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                        new AlertDialog.Builder(activity)
                                .setTitle("Expire")
                                .setMessage("Your Status is InActive, Please Contact To Administration, And Login Again")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(MasterPanelActivity.this, Login.class);
                                        startActivity(intent);
                                        finish();

                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }


                } catch (Throwable t) {
                    // Catching Throwable covers a missing key, a malformed reply and an
                    // unparseable validity date; each is logged and shown as a toast.
                    Log.e("JSON", t.toString());
                    Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged, and the stored login is left as it was.
                Log.e("JSON", "Error :" + error.toString());
            }
        });


        mRequestQueue.add(mStringRequest);
    }

    /**
     * Sends a POST carrying the user id and the fixed flag N as query parameters; the response and
     * any error are only logged, and nothing on screen changes.
     */
    private void updateStatus(String userId) {
        String URL = "https://appportal.example/API/deactive.php?a=" + Uri.encode(userId) + "&b=" + "N";
        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest mStringRequest = new StringRequest(StringRequest.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String JSONResponse = response;
                Log.e("JSON", "response :" + JSONResponse);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON", "Error :" + error.toString());
            }
        });
        mRequestQueue.add(mStringRequest);
    }

}
