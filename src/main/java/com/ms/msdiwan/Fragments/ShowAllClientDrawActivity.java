/*
 * Computes each client's net result over the draws passed in the intent and lists one row per
 * client under a grand total. get_client loads every stored client. show_sheets then pairs each
 * selected draw with every stored sheet entry whose game name and key2 match it. For each such
 * entry it finds the entry's client, deducts commission, pair payout, in/out payout and patti from
 * the entry's total, and merges the net into a single row per client name. Games_Selected_Draw and
 * tv_grand_total are static, so they outlive this instance. get_client must run before
 * show_sheets.
 */
package com.ms.msdiwan.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.msdiwan.Adapters.AccountClientDrawAdapters;
import com.ms.msdiwan.Model.ClientModel;
import com.ms.msdiwan.Model.EntryPanelModel;
import com.ms.msdiwan.R;
import com.ms.msdiwan.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShowAllClientDrawActivity extends AppCompatActivity {

    Activity activity;
    AccountClientDrawAdapters accountClientDrawAdapters;
    RecyclerView recyclerView;
    ArrayList<ClientModel> Games_Draw = new ArrayList<>();
    ArrayList<EntryPanelModel> panelModels_Sheet = new ArrayList<>();
    /**
     * Overwritten in onCreate with the draws from the intent bundle.
     */
    public static ArrayList<ClientModel> Games_Selected_Draw = new ArrayList<>();

    ArrayList<ClientModel> clientModels = new ArrayList<>();
    /**
     * Sums every net computed in show_sheets, which never resets it, so it starts at zero only
     * once per instance.
     */
    float grand_total = 0.0f;
    TextView tv_grand_total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_client_draw);
        activity = this;
        Bundle args = getIntent().getBundleExtra("BUNDLE");
        // The intent must carry "BUNDLE", otherwise args is null and this throws.
        Games_Selected_Draw = (ArrayList<ClientModel>) args.getSerializable("ARRAYLIST");
        recyclerView = findViewById(R.id.RecyclerView);
        tv_grand_total = findViewById(R.id.grand_total);
        getSupportActionBar().setTitle(getString(R.string.Accounts_Clients_List));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        in_it();
        get_client();
        // show_sheets looks clients up in clientModels, so get_client has to have filled it
        // first.
        show_sheets();
    }

    private void in_it() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity,
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }


    private void get_client() {
        clientModels.clear();
        Gson gson = new Gson();
        String string_clients = activity.getSharedPreferences("Pref", MODE_PRIVATE).getString(Utils.Clients, null);
        if (string_clients != null) {
            ArrayList<ClientModel> Clients_list = gson.fromJson(string_clients, new TypeToken<List<ClientModel>>() {
            }.getType());
            if (Clients_list.size() != 0) {
                clientModels.addAll(Clients_list);

            }
        }
    }


    private void show_sheets() {
        panelModels_Sheet.clear();
        Gson gson = new Gson();
        String string_game = activity.getSharedPreferences("Pref", MODE_PRIVATE).getString(Utils.Sheet, null);
        if (string_game != null) {
            ArrayList<EntryPanelModel> Games_list = gson.fromJson(string_game, new TypeToken<List<EntryPanelModel>>() {
            }.getType());
            if (Games_list.size() != 0) {

                // An entry that matches more than one selected draw is netted once per matching
                // draw and each result is added.
                for (int k = 0; k < Games_Selected_Draw.size(); k++) {
                    for (int i = 0; i < Games_list.size(); i++) {
                        if (Games_list.get(i).getClientGame().equals(Games_Selected_Draw.get(k).getName())) {
                            if (Games_list.get(i).getKey2().equals(Games_Selected_Draw.get(k).getKey())) {
                                // The entry is a copy, so an entry that matches a second draw is
                                // netted from its own stake again; if it becomes a row, later merges
                                // change that row.
                                EntryPanelModel entry = gson.fromJson(gson.toJson(Games_list.get(i)), EntryPanelModel.class);
                                //---------start calculate all
                                for(int j=0;j<clientModels.size();j++){
                                    if(clientModels.get(j).getName().equals(entry.getClientName())){
                                        ClientModel Selected_Client = clientModels.get(j);
                                        float sub_total = 0.0f;
                                        int t = Integer.parseInt(entry.getTotal());

                                        //----Commission
                                        int com1 = Selected_Client.getPair_comissio();
                                        // Integer division truncates: a 5% commission on 150 gives
                                        // 750 / 100 = 7.
                                        int com_p = (com1 * t) / 100;
                                        sub_total += com_p;
                                        //----Pair
                                        int dec_box_no_int = Games_Selected_Draw.get(k).getDeclare();
                                        String dec_box_no_str = String.valueOf(dec_box_no_int);
                                        if (dec_box_no_str.length() == 1) {
                                            dec_box_no_str = "0" + dec_box_no_str;
                                        }
                                        // Declared numbers 1 to 99 read box index declare - 1,
                                        // while 0 reads index 99. Each entry's box list must
                                        // therefore have at least 120 values, since index 119 is
                                        // read below.
                                        if (dec_box_no_int != 0) {
                                            int box_value = entry.getBox().get(dec_box_no_int - 1);
                                            int pair_am = Selected_Client.getPair_rate() * box_value;
                                            sub_total += pair_am;
                                        } else {
                                            int box_value = entry.getBox().get(99);
                                            int pair_am = Selected_Client.getPair_rate() * box_value;
                                            sub_total += pair_am;
                                        }
                                        //----InOut
                                        int in = Integer.parseInt(dec_box_no_str.substring(0, dec_box_no_str.length() - 1));
                                        int in_box_value = 0;
                                        int out_box_value = 0;
                                        int out = Integer.parseInt(dec_box_no_str.substring(dec_box_no_str.length() - 1, dec_box_no_str.length()));

                                        // In digits 1 to 9 read indices 110 to 118 (in 4 reads
                                        // index 113), and 0 reads index 119.
                                        if (in == 0) {
                                            in_box_value = entry.getBox().get(119);
                                        } else {
                                            for (int m = 1; m < 10; m++) {
                                                if (in == m) {
                                                    int n = m + 110;
                                                    in_box_value = entry.getBox().get(n - 1);
                                                }
                                            }
                                        }
                                        // Out digits 1 to 9 read indices 100 to 108 (out 7 reads
                                        // index 106), and 0 reads index 109.
                                        if (out == 0) {
                                            out_box_value = entry.getBox().get(109);
                                        } else {
                                            for (int m = 1; m < 10; m++) {
                                                // Logs indices 101 to 109 on every pass, whatever
                                                // out is.
                                                Log.e("mytag", (m + 110) + String.valueOf(entry.getBox().get((m + 100))));
                                                if (out == m) {
                                                    int n = m + 100;
                                                    out_box_value = entry.getBox().get(n - 1);
                                                }
                                            }
                                        }
                                        // Both digit boxes pay at the client's single in/out rate.
                                        float t_in_out = (in_box_value + out_box_value) * Selected_Client.getIn_out_rate();
                                        sub_total += t_in_out;

                                        // ---- Patti
                                        float patti_remaing_amount = t - sub_total;
                                        int patti_rate_int = Selected_Client.getPatti();
                                        float patti_amount = ((patti_remaing_amount * patti_rate_int) / 100.0f);
                                        sub_total += patti_amount;

                                        float f = t - sub_total;

                                        // The total becomes a float string such as "660.6", which
                                        // later merges read with parseFloat.
                                        entry.setTotal(""+f);

                                        // Rows are keyed by client name: a second net for the same
                                        // client is added into the existing row, otherwise the
                                        // entry becomes a new row.
                                        if (panelModels_Sheet.size()>0){
                                            boolean is=false;
                                            for (int m =0;m<panelModels_Sheet.size();m++){
                                                if (entry.getClientName().equals(panelModels_Sheet.get(m).getClientName())){
                                                    is = true;
                                                    float t1 = Float.parseFloat(panelModels_Sheet.get(m).getTotal());
                                                    float t2 = Float.parseFloat(entry.getTotal());
                                                    float tt = t1 + t2;
                                                    panelModels_Sheet.get(m).setTotal(""+tt);
                                                }
                                            }
                                            if (!is){
                                                panelModels_Sheet.add(entry);
                                            }
                                        }else{
                                            panelModels_Sheet.add(entry);
                                        }

                                        // Adds each net once, whether it started a new row or was
                                        // merged into one.
                                        grand_total += f;

                                        //---------End Calculate All
                                    }
                                }

                            }
                        }
                    }
                }
                // Only a negative grand total is shown in red; zero is shown in green.
                if (grand_total < 0) {
                    tv_grand_total.setText(Html.fromHtml(getString(R.string.Grand_Total)+" = <font color='red'><b>" + grand_total + "</b></font>"));
                } else {
                    tv_grand_total.setText(Html.fromHtml(getString(R.string.Grand_Total)+" = <font color='#19633C'><b>" + grand_total + "</b></font>"));
                }
                // The adapter receives the merged per-client rows together with the full client
                // list.
                accountClientDrawAdapters = new AccountClientDrawAdapters(activity, panelModels_Sheet, clientModels);
                recyclerView.setAdapter(accountClientDrawAdapters);
            }
        }
    }


    @Override
    public boolean onNavigateUp() {
        return super.onNavigateUp();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Ends this screen before the default up navigation runs.
        finish();
        return super.onSupportNavigateUp();
    }
}
