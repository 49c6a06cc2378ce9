/*
 * Supplies rows for a spinner-style list of games from a ClientModel list whose first element is a
 * selection placeholder. Each row shows the game name with a delete icon, hidden for the built-in
 * names FD, GB, GL and DS and for the placeholder text. Confirming a delete removes the item from
 * the caller's list, stores every item after the placeholder as JSON under Utils.Games in the
 * "Pref" preferences, and refreshes the rows.
 */
package com.ms.msdiwan;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.ms.msdiwan.Model.ClientModel;

import java.util.ArrayList;
import java.util.List;

public class AllGamesAdapter extends BaseAdapter {


    Context context;
    LayoutInflater inflter;
    /**
     * The caller's list, changed in place by deletes; index 0 is the placeholder.
     */
    ArrayList<ClientModel> gamemodels;

    public AllGamesAdapter(Context applicationContext, ArrayList<ClientModel> gamemodels) {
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
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is ignored, so each row's
        // listener is bound to its own index.
        view = inflter.inflate(R.layout.spinner_item, null);
        if (gamemodels.size() > 0) {
            TextView names = view.findViewById(R.id.text);
            ImageView del = view.findViewById(R.id.delete);
            if (gamemodels.get(i).getName().equals("FD") || gamemodels.get(i).getName().equals("GB") || gamemodels.get(i).getName().equals("GL") || gamemodels.get(i).getName().equals("DS") || gamemodels.get(i).getName().equals(context.getString(R.string.Select_Sheet))) {
                del.setVisibility(View.GONE);
            } else {
                del.setVisibility(View.VISIBLE);
            }

            names.setText(gamemodels.get(i).getName());


            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Delete(gamemodels.get(i), i);
                }
            });
        }

        return view;
    }

    /**
     * Uses the position captured when the row was drawn; the refresh after a delete redraws all
     * rows, so later clicks get updated indexes.
     */
    private void Delete(final ClientModel model, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.Delete_Game));
        builder.setMessage(context.getString(R.string.game_delete_cnfrm_msg) + model.getName() + " ?");
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                gamemodels.remove(position);

                // The first entry is the selection placeholder and is not stored
                List<ClientModel> li = gamemodels.subList(1, gamemodels.size());

                // With placeholder, FD and X in the list, deleting X leaves placeholder and FD,
                // and only FD is stored; the placeholder never reaches the JSON.
                Gson gson = new Gson();
                String json = gson.toJson(li);
                context.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putString(Utils.Games, json).commit();


                dialog.dismiss();
                // Runs after the write, so the rows rebuild from the shortened list.
                notifyDataSetChanged();

            }
        });
        builder.setNegativeButton(context.getString(R.string.No), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();


    }
}
