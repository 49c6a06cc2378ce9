/*
 * Binds a list of ClientModel rows into a RecyclerView in one of two modes chosen by the type
 * string. In Utils.Games mode a tap opens EntryPanelActivity with the row's model, and rows other
 * than the built-in names FD, GB, GL and DS can be deleted. In Utils.Clients mode a row shows a
 * serial number with rate, commission and patti values, edits go to the EventListener, and deletes
 * are confirmed. Each change writes the whole list as JSON into the "Pref" preferences, and
 * deleting a client also strips that client's entries from the stored Utils.Sheet list.
 */
package com.ms.msdiwan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.msdiwan.Model.ClientModel;
import com.ms.msdiwan.Model.EntryPanelModel;

import java.util.ArrayList;
import java.util.List;

public class AllClientsAdapters extends RecyclerView.Adapter<AllClientsAdapters.StudentsViewHolder> {
    private LayoutInflater inflater;
    /**
     * The caller's own list object; removals and edits here change it in place, so the caller sees
     * them.
     */
    ArrayList<ClientModel> clientModelArrayList;
    Context context;

    /**
     * Selects the binding mode by comparison with Utils.Games and Utils.Clients; when deleting it
     * is also the preferences key and the dialog label.
     */
    String type = "";
    /**
     * Set only by the four-argument constructor; the Clients edit button calls it, so Clients mode
     * needs that constructor.
     */
    EventListener listener;

    public AllClientsAdapters(Context context, ArrayList<ClientModel> clientModelArrayList, String type) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.clientModelArrayList = clientModelArrayList;
        this.type = type;

    }

    public AllClientsAdapters(Context context, ArrayList<ClientModel> clientModelArrayList, String type, EventListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.clientModelArrayList = clientModelArrayList;
        this.type = type;
        this.listener = listener;

    }

    @Override
    public StudentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.client_row_item, parent, false);
        StudentsViewHolder viewHolder = new StudentsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StudentsViewHolder holder, final int position) {

        if (clientModelArrayList.size() > 0) {

            ClientModel model = clientModelArrayList.get(position);
            holder.tv_name.setText(model.getName());

            if (type.equals(Utils.Games)) {

                holder.edit.setVisibility(View.GONE);

                // The four built-in game names never get a delete button.
                if (model.getName().equals("FD") || model.getName().equals("GB") || model.getName().equals("GL") || model.getName().equals("DS")) {
                    holder.del.setVisibility(View.GONE);
                } else {
                    holder.del.setVisibility(View.VISIBLE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        context.startActivity(new Intent(context, EntryPanelActivity.class).putExtra("gameModel", model).putExtra("type", "ms"));

                    }
                });
                holder.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.setToast(context,(position+"  "+model.getName()));
                        Delete(model, position, type);
                    }
                });
                holder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Edit(model, position);
                    }
                });
            } else if (type.equals(Utils.Clients)) {

                // Serial numbers are one-based: position 0 shows 1.
                holder.tv_sl.setText((position + 1) + "");
                // Appending "" hands setText a String whatever type the getters return.
                holder.tv_pair_rate.setText(model.getPair_rate() + "");
                holder.tv__pair_comission.setText(model.getPair_comissio() + "");
                holder.tv_in_out_rate.setText(model.getIn_out_rate() + "");
                holder.tv_in_out_comission.setText(model.getIn_out_commision() + "");
                holder.tv_patti.setText(model.getPatti() + "");


                holder.del.setVisibility(View.VISIBLE);

                // Row taps do nothing in Clients mode.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                holder.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Delete(model, position, type);
                    }
                });
                holder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Editing is handed to the host with the row's model and its bound
                        // position.
                        listener.onEvent(model, position);
                    }
                });

            }

        }
    }

    /**
     * Holds every view either mode uses; the client columns are looked up even when Games mode
     * leaves them unset.
     */
    class StudentsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_pair_rate, tv__pair_comission, tv_in_out_rate, tv_in_out_comission, tv_patti;
        ImageView edit, del;
        TextView tv_sl;

        public StudentsViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            edit = itemView.findViewById(R.id.edit);
            del = itemView.findViewById(R.id.delete);

            tv__pair_comission = itemView.findViewById(R.id.tv_pair_comission);
            tv_pair_rate = itemView.findViewById(R.id.tv_pair_rate);
            tv_in_out_comission = itemView.findViewById(R.id.tv_in_out_comissiom);
            tv_in_out_rate = itemView.findViewById(R.id.tv_in_out_rate);
            tv_patti = itemView.findViewById(R.id.tv_patti);

            tv_sl = itemView.findViewById(R.id.tv_sl);
        }
    }

    /**
     * Prompts for a new name prefilled with the current one; a blank or whitespace-only entry
     * changes nothing. A non-empty name is set on the model, the whole list is stored as JSON
     * under the Utils.Clients key, and all rows are redrawn.
     */
    private void Edit(ClientModel model, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Update Client Name");
        final EditText editText = new EditText(context);
        editText.setText(model.getName());
        builder.setView(editText);
        editText.requestFocus();
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String s = editText.getText().toString().trim();
                if (!s.equals("")) {
                    model.setName(s);
                    clientModelArrayList.set(position, model);
                    Gson gson = new Gson();
                    String json = gson.toJson(clientModelArrayList);
                    context.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putString(Utils.Clients, json).commit();
                    notifyDataSetChanged();
                }
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * After confirmation removes the row at its bound position, redraws, and stores the remaining
     * list as JSON under the key given by type. The name is read before removal so the client's
     * sheet entries can still be matched afterwards.
     */
    private void Delete(final ClientModel model, final int position, final String type) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Delete " + type);
        builder.setMessage(context.getString(R.string.game_delete_cnfrm_msg) + type + "..." + model.getName() + " ?");
        builder.setPositiveButton(context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String name = model.getName();
                clientModelArrayList.remove(position);
                AllClientsAdapters.this.notifyDataSetChanged();
                Gson gson = new Gson();
                String json = gson.toJson(clientModelArrayList);
                context.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putString(type, json).commit();

                // Removing a client also removes its sheet entries
                if (type.equals(Utils.Clients)) {
                    // Sheet entries are read from the same "Pref" file and matched to the client
                    // by exact name.
                    String response = context.getSharedPreferences("Pref", Context.MODE_PRIVATE).getString(Utils.Sheet, null);
                    if (response != null) {

                       ArrayList<EntryPanelModel>  lstArrayList = gson.fromJson(response, new TypeToken<List<EntryPanelModel>>(){}.getType());

                            if (lstArrayList.size() != 0) {

                                // i-- keeps the index on the element that slid into the removed
                                // slot, so adjacent entries for one client all go; with names A,
                                // A, B and A deleted, index 0 is removed, rechecked, and the
                                // second A is removed too.
                                for (int i = 0; i < lstArrayList.size(); i++) {
                                    if (lstArrayList.get(i).getClientName().equals(name)) {
                                        lstArrayList.remove(i);
                                        i--;
                                      // The list is saved after each removal, so the stored sheet
                                      // ends up equal to the final filtered list.
                                      String json1 = gson.toJson(lstArrayList);
                                        context.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putString(Utils.Sheet, json1).commit();
                                    }
                                }
                            }

                    }
                }


                dialog.dismiss();
            }
        });
        builder.setNegativeButton(context.getString(R.string.No), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();


    }


    @Override
    public int getItemCount() {
        return clientModelArrayList.size();
    }

    /**
     * Callback through which Clients mode hands the row being edited to the host.
     */
    public interface EventListener {
        void onEvent(ClientModel clientModel, int position);

    }
}
