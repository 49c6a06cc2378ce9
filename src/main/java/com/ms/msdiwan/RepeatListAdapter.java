/*
 * Backs a list widget with EntryPanelModel rows. Each row is inflated from repeat_list_item and
 * shows the box number, padded to two digits, and its value; the client name is filled in but
 * hidden.
 */
package com.ms.msdiwan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ms.msdiwan.Model.EntryPanelModel;

import java.util.ArrayList;

public class RepeatListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflter;

    ArrayList<EntryPanelModel> entryPanelModelArrayList;

    public RepeatListAdapter(Context applicationContext,
                             ArrayList<EntryPanelModel> entryPanelModelArrayList) {
        this.context = applicationContext;
        this.entryPanelModelArrayList = entryPanelModelArrayList;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return entryPanelModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null, so rows can be reached only through getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view passed in is discarded.
        view = inflter.inflate(R.layout.repeat_list_item, null);
        if (entryPanelModelArrayList.size() > 0){

            TextView tv_b_no , tv_b_amount ,tv_client_name;

            tv_b_no = view.findViewById(R.id.b_no);
            tv_b_amount = view.findViewById(R.id.b_amount) ;
            tv_client_name = view.findViewById(R.id.tv_client_name);
            // Hidden here, so the client name set below never shows.
            tv_client_name.setVisibility(View.GONE);

            // Numbers below 10 get a leading zero: box 7 shows 07, and box 12 shows 12.
            if (entryPanelModelArrayList.get(i).getBox_No() < 10 ) {
                tv_b_no.setText("0"+entryPanelModelArrayList.get(i).getBox_No());
            }else {
                tv_b_no.setText(""+entryPanelModelArrayList.get(i).getBox_No());
            }

            tv_b_amount.setText(""+entryPanelModelArrayList.get(i).getBox_Value());

            tv_client_name.setText(""+entryPanelModelArrayList.get(i).getClientName());

        }

        return view;
    }
}
