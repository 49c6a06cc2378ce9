/*
 * Supplies spinner rows that list client names from the given ClientModel list, inflating a new
 * spinner_item2 view on every call instead of reusing the passed view. Each row's delete view is
 * set to GONE in every branch, so its click handler cannot be reached while it stays hidden. That
 * handler would pass the row's client and index to EntryPanelActivity.Select_Client_From_Img.
 */
package com.ms.msdiwan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ms.msdiwan.EntryPanelActivity;
import com.ms.msdiwan.Model.ClientModel;
import com.ms.msdiwan.R;

import java.util.ArrayList;

public class AllClientAdapterForEntryPanel extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    ArrayList<ClientModel> gamemodels = new ArrayList<ClientModel>();
    public AllClientAdapterForEntryPanel(Context applicationContext,ArrayList<ClientModel> gamemodels) {
        this.context = applicationContext;
        this.gamemodels = gamemodels;
        inflter = (LayoutInflater.from(applicationContext));
    }
    @Override
    public int getCount() {
        return gamemodels.size();
    }
    @Override
    public Object getItem(int i) {
        // Every row returns null here and 0 from getItemId, so callers must look up the chosen
        // client in the list by index.
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.spinner_item2, null);
        if (gamemodels.size() > 0) {
            TextView textView = view.findViewById(R.id.text);
            TextView del = view.findViewById(R.id.delete);
            textView.setText(gamemodels.get(i).getName());
            del.setVisibility(View.GONE);

            if (i == 0) {
                del.setVisibility(View.GONE);

            } else {
                del.setVisibility(View.GONE);
            }

            // The cast requires the adapter's context to be an EntryPanelActivity; any other
            // context throws ClassCastException when the view is clicked.
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        ((EntryPanelActivity) context).Select_Client_From_Img(gamemodels.get(i),i);
                }
            });


        }
        return view;
    }
}
