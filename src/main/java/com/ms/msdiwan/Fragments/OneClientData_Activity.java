/*
 * Shows one client's ledger entries for the draws handed in by the launching intent, with a net
 * grand total, and lets the user share the screen as a JPEG. onCreate reads the client's
 * EntryPanelModel and the draw list from the intent. get_client then picks the matching
 * ClientModel out of the "Pref" preferences, and show_sheets filters the stored sheet entries
 * down to that client and those draws before building the adapter. Set_Grand_Total nets the entry
 * totals against the static OneAccountClientAdapters.sub_total_list. It runs once after the
 * adapter is set and again whenever scrolling nears the list's end.
 */
package com.ms.msdiwan.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.msdiwan.Adapters.OneAccountClientAdapters;
import com.ms.msdiwan.Model.ClientModel;
import com.ms.msdiwan.Model.EntryPanelModel;
import com.ms.msdiwan.R;
import com.ms.msdiwan.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OneClientData_Activity extends AppCompatActivity {
    Activity activity;
    OneAccountClientAdapters oneAccountClientAdapters;
    RecyclerView recyclerView;
    /**
     * Entries kept by show_sheets; Set_Grand_Total reads them by the same index as
     * sub_total_list, so the two lists must line up position by position.
     */
    ArrayList<EntryPanelModel> panelModels_Sheet = new ArrayList<>();
    ArrayList<ClientModel> clientModels = new ArrayList<>();
    /**
     * Replaced in onCreate by the list from the intent bundle, so the empty initial list only
     * matters to get_declare.
     */
    ArrayList<ClientModel> Declare_Draw_List = new ArrayList<>();
    /**
     * Selected_Client stays null when no stored client name matches the entry's client name.
     */
    ClientModel Selected_Client, Selected_Declare;
    TextView tv_grand_total;
    EntryPanelModel Client_entryPanelModel;
    RelativeLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_client_data);
        activity = this;
        container = (findViewById(R.id.container));
        recyclerView = findViewById(R.id.RecyclerView);
        tv_grand_total = findViewById(R.id.grand_total);
        // Must follow the findViewById calls, because in_it configures recyclerView.
        in_it();

        Client_entryPanelModel = (EntryPanelModel) getIntent().getSerializableExtra("EntryPanelModel");
        Bundle args = getIntent().getBundleExtra("BUNDLE");
        // The intent must carry the "BUNDLE" extra: if it is missing, args is null and this line
        // throws.
        Declare_Draw_List = (ArrayList<ClientModel>) args.getSerializable("ARRAYLIST");

        getSupportActionBar().setTitle(getString(R.string.Accounts_Details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Order matters: get_client sets Selected_Client, which show_sheets passes to the
        // adapter.
        get_client();
        show_sheets();
        Set_Grand_Total();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();

                // Treats the list as at its end within five rows, e.g. 20 items with row 15 last
                // visible gives 15 + 5 >= 20, so the total is recomputed.
                boolean endHasBeenReached = lastVisible + 5 >= totalItemCount;
                if (totalItemCount > 0 && endHasBeenReached) {

                    //you have reached to the bottom of your recycler view
                    Set_Grand_Total();
                }
            }
        });

    }

    /**
     * Appends every draw stored under Utils.Declare in the Utils.Account preferences to
     * Declare_Draw_List, leaving the list unchanged when nothing is stored or the stored list is
     * empty.
     */
    private void get_declare() {
        Gson gson = new Gson();
        String string_declare = getSharedPreferences(Utils.Account, MODE_PRIVATE).getString(Utils.Declare, null);
        if (string_declare != null) {
            ArrayList<ClientModel> lst_declare = gson.fromJson(string_declare, new TypeToken<List<ClientModel>>() {
            }.getType());
            if (lst_declare.size() != 0) {
                Declare_Draw_List.addAll(lst_declare);
                for (int i = 0; i < lst_declare.size(); i++) {
                    lst_declare.get(i).getName().equals(Client_entryPanelModel.getClientGame());
                }
            }
        }
    }

    /**
     * When several stored clients share the name, the loop keeps overwriting Selected_Client, so
     * the last match wins.
     */
    private void get_client() {
        clientModels.clear();
        Gson gson = new Gson();
        String string_clients = activity.getSharedPreferences("Pref", MODE_PRIVATE).getString(Utils.Clients, null);
        if (string_clients != null) {
            ArrayList<ClientModel> Clients_list = gson.fromJson(string_clients, new TypeToken<List<ClientModel>>() {
            }.getType());
            if (Clients_list.size() != 0) {
                clientModels.addAll(Clients_list);
                for (int i = 0; i < clientModels.size(); i++) {
                    if (clientModels.get(i).getName().equals(Client_entryPanelModel.getClientName())) {
                        Selected_Client = clientModels.get(i);
                    }
                }
            }
        }
    }

    /**
     * An entry is kept only when its game name, its client name and its key2 all match one draw,
     * checked against the draw's name and key. A draw listed twice adds the entry twice. The
     * adapter is only created when the stored sheet is non-empty.
     */
    private void show_sheets() {
        panelModels_Sheet.clear();
        Gson gson = new Gson();
        String string_game = activity.getSharedPreferences("Pref", MODE_PRIVATE).getString(Utils.Sheet, null);
        if (string_game != null) {
            ArrayList<EntryPanelModel> Games_list = gson.fromJson(string_game, new TypeToken<List<EntryPanelModel>>() {
            }.getType());
            if (Games_list.size() != 0) {
                for (int j = 0; j < Games_list.size(); j++) {
                    for (int i = 0; i < Declare_Draw_List.size(); i++) {
                        if (Games_list.get(j).getClientGame().equals(Declare_Draw_List.get(i).getName())) {
                            if (Games_list.get(j).getClientName().equals(Client_entryPanelModel.getClientName())) {
                                if (Games_list.get(j).getKey2().equals(Declare_Draw_List.get(i).getKey())) {
                                    panelModels_Sheet.add(Games_list.get(j));
                                }
                            }
                        }
                    }
                }

                // The adapter receives Selected_Client even when it is null.
                oneAccountClientAdapters = new OneAccountClientAdapters(activity, panelModels_Sheet, Selected_Client);
                recyclerView.setAdapter(oneAccountClientAdapters);
            }
        }
    }



    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }



    private void in_it() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity,
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }


    //------------------------------------Final Amount Function

    public  void Set_Grand_Total() {
        // Example: sub_total_list [30, 20] with entry totals "100" and "50" gives (150 - 50) =
        // 100, shown in green. An empty list shows 0.0, also green. Totals must be whole-number
        // strings, because parseInt throws on "12.5".
        float total_grand_amount = 0.0f;
        float sub_total_amount = 0.0f;
        float final_total_amount = 0.0f;

        for (int i = 0; i < OneAccountClientAdapters.sub_total_list.size(); i++) {
            sub_total_amount += OneAccountClientAdapters.sub_total_list.get(i);
            total_grand_amount  +=  Integer.parseInt(panelModels_Sheet.get(i).getTotal());
            final_total_amount = total_grand_amount - sub_total_amount ;
        }
        // Only a negative net turns red; zero counts as non-negative.
        if(final_total_amount<0){
            tv_grand_total.setText(Html.fromHtml(getString(R.string.Final_Grand_Amount)+ " : "+"( "+ total_grand_amount+ " - "+ sub_total_amount + " ) = <font color='red'> <b> "+ final_total_amount + " </b></font>"));
        }else {
            tv_grand_total.setText(Html.fromHtml(getString(R.string.Final_Grand_Amount)+ " : "+"( "+ total_grand_amount+ " - "+ sub_total_amount + " ) = <font color='#19633C'> <b> "+ final_total_amount  + " </b></font>"));
        }
    }


    /**
     * Writes the bitmap to images/shared_img.jpeg in the cache directory, overwriting the previous
     * share, and exposes it through the FileProvider authority. That authority must match the one
     * declared for the app. If writing fails, the error is shown and no chooser opens.
     */
    private void share_img(Bitmap imgbitmap) {
        File imgfolder = new File(getCacheDir(), "images");
        Uri uri = null;
        try {
            imgfolder.mkdir();
            File file = new File(imgfolder, "shared_img.jpeg");
            FileOutputStream stream = new FileOutputStream(file);
            // Quality 90 on the 0 to 100 JPEG scale.
            imgbitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.flush();
            stream.close();
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.ms.msdiwan.fileprovider", file);
        } catch (IOException e) {
            Utils.setToast(this, e.toString());
            return;
        }
        Intent shareintent = new Intent(Intent.ACTION_SEND);
        shareintent.setType("image/jpeg");
        shareintent.putExtra(Intent.EXTRA_STREAM, uri);
        shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareintent, "share"));

    }

    /**
     * Captures the current rendering of the whole container layout through the view drawing cache
     * and hands the bitmap to share_img.
     */
    private void viewToBitmap() {
        container.invalidate();
        container.refreshDrawableState();
        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache();
        Bitmap imgbitmap = container.getDrawingCache();
        share_img(imgbitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share action is handled here; every item still reaches the superclass.
        if (item.getItemId() == R.id.action_share) {
            viewToBitmap();
        }
        return super.onOptionsItemSelected(item);
    }

}
