/*
 * Lists one row per EntryPanelModel entry, showing a serial number, the client name, the game, and
 * the total in red when negative or in green otherwise. Tapping a row's "Open" label starts
 * OneClientData_Activity with the tapped entry and a bundle holding
 * ShowAllClientDrawActivity.Games_Selected_Draw. The static grand_total is reset to zero every
 * time an adapter is constructed.
 */
package com.ms.msdiwan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.msdiwan.Fragments.OneClientData_Activity;
import com.ms.msdiwan.Fragments.ShowAllClientDrawActivity;
import com.ms.msdiwan.Model.ClientModel;
import com.ms.msdiwan.Model.EntryPanelModel;
import com.ms.msdiwan.R;

import java.util.ArrayList;

public class AccountClientDrawAdapters extends RecyclerView.Adapter<AccountClientDrawAdapters.StudentsViewHolder> {
    private LayoutInflater inflater;
    ArrayList<EntryPanelModel> clientModelArrayList;
    Context context;
    String type = "";
    /**
     * Static, so every instance shares this one value, and each new adapter sets it back to 0.
     */
    public  static  int grand_total = 0;
    ArrayList<Integer>check_list = new ArrayList<Integer>();
    ArrayList<ClientModel>clientModels = new ArrayList<ClientModel>();

    public AccountClientDrawAdapters(Context context, ArrayList<EntryPanelModel> clientModelArrayList, ArrayList<ClientModel> clientModels) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.clientModelArrayList = clientModelArrayList;
        this.clientModels = clientModels;
        grand_total = 0;
    }

    @Override
    public StudentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.account_client_row_item, parent, false);
        StudentsViewHolder viewHolder = new StudentsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StudentsViewHolder holder, int position) {
        // Holders are kept out of the recycled pool, so each row keeps the click listener attached
        // to it here.
        holder.setIsRecyclable(false);

        if (clientModelArrayList.size() > 0) {
            // p is the 1-based serial shown in tv_sl, so position 0 is shown as "1".
            int p = position;
            p++;
            EntryPanelModel model = clientModelArrayList.get(position);


            holder.tv_action.setText("Open");
            holder.tv_name.setText(model.getClientName());
            holder.tv_game.setText(model.getClientGame());
            // The total is stored as text, and Float.parseFloat throws on null or non-numeric
            // text. Its float form adds a decimal part, so "-250" is shown as -250.0 in red.
            float f_t = Float.parseFloat(model.getTotal());
            if (f_t < 0) {
                holder.tv_amount.setText(Html.fromHtml("<font color='red'><b>" + f_t + "</b></font>"));
            } else {
                holder.tv_amount.setText(Html.fromHtml("<font color='#19633C'><b>" + f_t + "</b></font>"));
            }
            holder.tv_sl.setText("" + p);

            holder.tv_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    // The static selection list is read when the row is tapped, not when it is
                    // bound, so later changes to it are passed on.
                    args.putSerializable("ARRAYLIST", ShowAllClientDrawActivity.Games_Selected_Draw);
                    // The tapped entry travels as an Intent extra under the key "EntryPanelModel",
                    // and the draw list travels inside the "BUNDLE" extra.
                    context.startActivity(new Intent(context, OneClientData_Activity.class).putExtra("EntryPanelModel", model).putExtra("BUNDLE", args));
                }
            });


        }
    }


    @Override
    public int getItemCount() {
        // The item count follows the list size, so an empty list binds no rows.
        return clientModelArrayList.size();

    }

    class StudentsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_sl, tv_amount, tv_name, tv_game, tv_action;


        public StudentsViewHolder(View itemView) {
            super(itemView);
            tv_sl = itemView.findViewById(R.id.tv_sl);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_game = itemView.findViewById(R.id.tv_game);
            tv_action = itemView.findViewById(R.id.tv_action);

        }
    }

}
