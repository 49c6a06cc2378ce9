/*
 * Shows each EntryPanelModel as a list row with its number, client name and game, total, and a
 * checkbox, and keeps a parallel list of 1/0 flags holding each row's checked state. Binding
 * depends on the hosting Context. Under EntryPanelActivity and EntryPanelActivity2 the box is
 * cleared on every bind. Under MasterPanelActivity the box is restored from the flags. In each
 * case the checkbox listener writes 1 or 0 back at the bound position.
 */
package com.ms.msdiwan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.msdiwan.Model.EntryPanelModel;

import java.util.ArrayList;

public class ClientPanelAdapters extends RecyclerView.Adapter<ClientPanelAdapters.StudentsViewHolder> {

    private LayoutInflater inflater ;
    ArrayList<EntryPanelModel> clientModelArrayList;
    Context context;
    String type = "";

    /**
     * One flag per row, indexed by adapter position: 1 means checked, 0 unchecked. It is sized
     * only in the constructor, using the item count at that time.
     */
    ArrayList<Integer> check_list = new ArrayList<>();
    public ClientPanelAdapters(Context ctx, ArrayList<EntryPanelModel> clientModelArrayList) {
        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.clientModelArrayList = clientModelArrayList;
        this.type = type;

        // Every row starts flagged as 1, so three items give [1, 1, 1].
        check_list.clear();
        for (int j = 0; j < clientModelArrayList.size(); j++) {
            check_list.add(1);
        }
    }

    @Override
    public ClientPanelAdapters.StudentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.save_item, parent, false);
        StudentsViewHolder viewHolder = new StudentsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ClientPanelAdapters.StudentsViewHolder holder, final int position) {

        // Stops this holder from being recycled for another position, so the listener below, which
        // captures this position, stays with its own row.
        holder.setIsRecyclable(false);
        // With an empty list nothing is bound.
        if(clientModelArrayList.size()>0) {

            // If the Context matches none of the three activities, the row's views are left as
            // inflated.
            if (context instanceof EntryPanelActivity) {

                EntryPanelModel MModel = clientModelArrayList.get(position);
                // Builds the label as the name followed by the game in brackets, for example "A( B
                // )".
                holder.tv_name.setText("" + MModel.getClientName() + "( " + MModel.getClientGame() + " )");
                holder.tv_amount.setText(MModel.getTotal());
                holder.tv_row.setText("" + (position + 1));
                // This runs before the listener is attached, so clearing the box does not write 0
                // into check_list and the stored flag keeps its value.
                holder.checkBox.setChecked(false);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {

                            check_list.set(position, 1);

                        } else {
                            check_list.set(position, 0);
                        }


                    }
                });

            } else if (context instanceof MasterPanelActivity) {



                EntryPanelModel MModel = clientModelArrayList.get(position);
                holder.tv_name.setText("" + MModel.getClientName() + "( " + MModel.getClientGame() + " )");
                holder.tv_amount.setText(MModel.getTotal());
                holder.tv_row.setText("" + (position + 1));
                holder.checkBox.setVisibility(View.VISIBLE);


                // Shows the stored flag, so a row's state survives rebinding here. This also
                // happens before the listener is attached, so restoring the box does not change
                // the flag.
                if (check_list.get(position) == 0) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
                // Each toggle overwrites the flag at this row's position.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (isChecked) {


                            check_list.set(position, 1);

                        } else {


                            check_list.set(position, 0);

                        }
                    }
                });

            }else if(context instanceof EntryPanelActivity2){
                // Binds the same way as the EntryPanelActivity branch.
                EntryPanelModel MModel = clientModelArrayList.get(position);
                holder.tv_name.setText("" + MModel.getClientName() + "( " + MModel.getClientGame() + " )");
                holder.tv_amount.setText(MModel.getTotal());
                holder.tv_row.setText("" + (position + 1));
                holder.checkBox.setChecked(false);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {

                            check_list.set(position, 1);

                        } else {
                            check_list.set(position, 0);
                        }


                    }
                });
            }
        }

    }


    @Override
    public int getItemCount() {
        // The row count follows the backing list, while check_list keeps the size it had in the
        // constructor.
        return clientModelArrayList.size();
    }

    //holds the views of one list row
    class StudentsViewHolder extends RecyclerView.ViewHolder {


        TextView tv_row,tv_amount,tv_name;
        CheckBox checkBox;


        /**
         * Looks up the four row views once by id in the save_item layout.
         */
        public StudentsViewHolder(View itemView) {
            super(itemView);

            tv_row=itemView.findViewById(R.id.tv_row);
            tv_amount=itemView.findViewById(R.id.tv_amount);
            tv_name=itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.check);

        }
    }
}
