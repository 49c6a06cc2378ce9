/*
 * Lists this month's declared draws from locally stored JSON, newest first, lets the user tick
 * some or all of them, and opens ShowAllClientDrawActivity with the ticked ones. onCreateView runs
 * the loaders in a fixed order. It sets the layout manager, reads the client list from the "Pref"
 * preferences, then reads, filters and sorts the draws and hands them to the adapter with that
 * client list. Tick state lives in the adapter's static check_list, which the select-all box
 * rewrites and the open button reads by row index. The options menu also toggles a QR on/off
 * preference stored under Utils keys.
 */
package com.ms.msdiwan.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.msdiwan.AllGamesDrawForAccountAdapters;
import com.ms.msdiwan.MainActivity;
import com.ms.msdiwan.Model.ClientModel;
import com.ms.msdiwan.R;
import com.ms.msdiwan.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ShowDrawDeclareFragment extends Fragment {

    Activity activity;

    AllGamesDrawForAccountAdapters allGamesDrawAdapters;
    /**
     * Draws for the current month and year, newest first; row i of the adapter and entry i of
     * check_list both refer to Games_Draw.get(i).
     */
    ArrayList<ClientModel> Games_Draw = new ArrayList<>();
    /**
     * Rebuilt from scratch on every tap of tv_open, so it holds only the ticks present at that
     * moment.
     */
    ArrayList<ClientModel> Games_Selected_Draw = new ArrayList<>();
    /**
     * Clients loaded from preferences before the adapter is built; the adapter receives this same
     * list object.
     */
    ArrayList<ClientModel> clientModels = new ArrayList<>();
    RecyclerView recyclerView;
    TextView tv_open;
    CheckBox check_all;
    /**
     * Static, so it holds the grand-total view of whichever instance ran onCreateView last.
     */
    public static TextView tv_grand_total;
    View view;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public ShowDrawDeclareFragment() {
    }

    /**
     * Arguments go into a Bundle rather than fields so the framework can restore them when it
     * recreates the fragment; onCreate reads them back.
     */
    public static ShowDrawDeclareFragment newInstance(String param1, String param2) {
        ShowDrawDeclareFragment fragment = new ShowDrawDeclareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_show_draw_declare, container, false);

        // Cached before the loaders run, since in_it and both preference reads use it.
        activity = getActivity();

        ((MainActivity)getContext()).getSupportActionBar().setTitle(getString(R.string.Accounts_Draw));

        recyclerView = view.findViewById(R.id.RecyclerView);
        tv_open = view.findViewById(R.id.tv_open);
        check_all = view.findViewById(R.id.check_all);
        tv_grand_total = view.findViewById(R.id.grand_total);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected below are not called for
        // this fragment.
        setHasOptionsMenu(true);

        in_it();
        // Must run before get_Game_Draw_Start, which passes clientModels to the adapter.
        get_client();
        get_Game_Draw_Start();

        tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so repeated taps do not pile up rows from earlier selections.
                Games_Selected_Draw.clear();

                // The adapter's check_list holds every row's state, shown or scrolled off.
                for (int i=0; i<Games_Draw.size(); i++){
                    if (AllGamesDrawForAccountAdapters.check_list.get(i) == 1) Games_Selected_Draw.add(Games_Draw.get(i));
                }

                // ClientModel is Serializable, which lets the whole list travel in the Bundle; an
                // empty selection shows a toast instead of opening the screen.
                if(Games_Selected_Draw.size()>0){

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARRAYLIST", Games_Selected_Draw);
                    startActivity(new Intent(activity, ShowAllClientDrawActivity.class).putExtra("BUNDLE",bundle));

                } else{
                    Utils.setToast(activity, getString(R.string.First_Select_Any_Draw));
                }

            }
        });

        // Reset before the listener is attached, so this call does not rewrite check_list.
        check_all.setChecked(false);

        check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // With no draws there is nothing to tick, and check_list is left as it is.
                if(Games_Draw.size()>0){

                    if(isChecked){

                        // check_list is rebuilt with one 1 per draw, so three draws give [1, 1,
                        // 1]. getChildAt returns only views that are currently attached; for other
                        // indices it returns null and only check_list changes.
                        AllGamesDrawForAccountAdapters.check_list.clear();

                        for(int i=0; i<Games_Draw.size(); i++){
                            AllGamesDrawForAccountAdapters.check_list.add(1);
                            if(recyclerView.getChildAt(i)!=null){
                                View itemView =  recyclerView.getChildAt(i);
                                CheckBox checkBox = itemView.findViewById(R.id.check);
                                checkBox.setChecked(true);
                            }
                        }
                    } else {

                        // Same rebuild with zeros, so three draws give [0, 0, 0], and attached
                        // rows are unticked directly.
                        AllGamesDrawForAccountAdapters.check_list.clear();

                        for(int i=0; i<Games_Draw.size(); i++) {

                            AllGamesDrawForAccountAdapters.check_list.add(0);

                            if (recyclerView.getChildAt(i) != null) {
                                View itemView = recyclerView.getChildAt(i);
                                CheckBox checkBox = itemView.findViewById(R.id.check);
                                checkBox.setChecked(false);
                            }
                        }
                    }
                }
            }
        });

        return view;
    }

    private void in_it() {

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Leaves clientModels empty when no client JSON has been saved; the stored JSON is read as a
     * list of ClientModel objects.
     */
    private void get_client() {

        clientModels.clear();

        Gson gson = new Gson();

        SharedPreferences preferences = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);

        String response = preferences.getString(Utils.Clients, null);

        if (response != null) {

            ArrayList<ClientModel> lstArrayList = gson.fromJson(response, new TypeToken<List<ClientModel>>() {
            }.getType());

            if (lstArrayList.size() != 0) {
                clientModels.addAll(lstArrayList);
            }

        }

    }

    /**
     * Reads declared draws from the Utils.Account preferences; if the stored list is missing or
     * empty, no adapter is set and nothing is shown.
     */
    private void get_Game_Draw_Start() {

        Games_Draw.clear();

        Gson gson = new Gson();

        SharedPreferences preferences = activity.getSharedPreferences(Utils.Account, Context.MODE_PRIVATE);

        String response = preferences.getString(Utils.Declare, null);

        if (response != null) {

            ArrayList<ClientModel> lstArrayList = gson.fromJson(response, new TypeToken<List<ClientModel>>() {
            }.getType());

            if (lstArrayList.size() != 0) {

                // Formatted in the device's default time zone, so "today" follows the phone's
                // clock and zone.
                @SuppressLint("SimpleDateFormat")
                String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

                // Month and year ("MM-yyyy") are compared, so "05-03-2023" does not match in March 2024.
                String current_month = currentDate.split("-", 2)[1];

                for(int i=0; i<lstArrayList.size(); i++){

                    // AddDate must be in "dd-MM-yyyy" form: for "12-03-2024" the split gives
                    // "03-2024", which is compared with the same part of today's date. A value
                    // without a dash throws here.
                    String add_month = lstArrayList.get(i).getAddDate().split("-", 2)[1];

                    if(current_month.equals(add_month)){
                        Games_Draw.add(lstArrayList.get(i));
                    }

                }

                // DateTime strings are compared when both rows have one, otherwise AddDate
                // strings. "dd-MM-yyyy" then sorts by day within the filtered month, so
                // "05-03-2024" comes before "12-03-2024".
                Collections.sort(Games_Draw, new Comparator<ClientModel>() {
                    public int compare(ClientModel obj1, ClientModel obj2) {
                        // ## Ascending order
                        if(obj1.getDateTime() !=null && obj2.getDateTime() !=null){
                            return obj1.getDateTime().compareTo(obj2.getDateTime()); // To compare string values
                        }

                        return obj1.getAddDate().compareTo(obj2.getAddDate());
                    }
                });

                // Reversing the ascending order puts the newest draw first, so "12-03-2024" now
                // comes before "05-03-2024".
                Collections.reverse(Games_Draw);

                // Built even when the month filter keeps no rows, giving an empty list rather than
                // no adapter.
                allGamesDrawAdapters = new AllGamesDrawForAccountAdapters(activity, Games_Draw, clientModels);
                recyclerView.setAdapter(allGamesDrawAdapters);

            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_option, menu);
        // The enter_sheet item is hidden on this screen.
        menu.findItem(R.id.enter_sheet).setVisible(false);
        // A missing preference counts as on, as it does when the sheet is shared.
        String qr_pref = activity.getSharedPreferences(Utils.QR_PREF, Context.MODE_PRIVATE).getString(Utils.QR_PREF_KEY, Utils.QR_ON);
        // The title names the action a tap would perform, so an OFF setting offers Set_QR_ON; a
        // value that is neither constant leaves the inflated title unchanged.
        if(qr_pref.equals(Utils.QR_OFF)){
            menu.findItem(R.id.qr_onoff).setTitle(getString(R.string.Set_QR_ON));
        } else
        if(qr_pref.equals(Utils.QR_ON)){
            menu.findItem(R.id.qr_onoff).setTitle(getString(R.string.Set_QR_OFF));
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Reads the current value again rather than trusting the title, then writes the opposite
        // constant.
        if(item.getItemId()==R.id.qr_onoff){
            String qr_pref = activity.getSharedPreferences(Utils.QR_PREF, Context.MODE_PRIVATE).getString(Utils.QR_PREF_KEY, Utils.QR_ON);
            if(qr_pref.equals(Utils.QR_OFF)){
                // commit() writes synchronously, so the new value is stored before the toast and
                // title change.
                activity.getSharedPreferences(Utils.QR_PREF, Context.MODE_PRIVATE).edit().putString(Utils.QR_PREF_KEY, Utils.QR_ON).commit();
                Utils.setToast(activity, "QR Code ON Successfully");
                item.setTitle("Set QR OFF");
            } else
            if(qr_pref.equals(Utils.QR_ON)){
                activity.getSharedPreferences(Utils.QR_PREF, Context.MODE_PRIVATE).edit().putString(Utils.QR_PREF_KEY, Utils.QR_OFF).commit();
                Utils.setToast(activity, "QR Code OFF Successfully");
                item.setTitle("Set QR ON");
            }
        }
        // Always returns the superclass result, so other items fall through to default handling.
        return super.onOptionsItemSelected(item);
    }
}
