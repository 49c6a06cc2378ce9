/*
 * Lists draw games and marks each one declared or not, using a JSON list of ClientModel entries
 * stored under Utils.Declare in the Utils.Account preferences. A row turns green when an entry in
 * that list has both the same name and the same key as the row's game. The Open button starts
 * EntryPanelActivity with the game. The declare text and the declare image both open a dialog that
 * adds, changes or removes the game's two-digit number in the stored list, writes the whole list
 * back, then calls notifyItemChanged so the row rebinds and re-reads the list to choose its
 * colours.
 */
package com.ms.msdiwan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.msdiwan.Model.ClientModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AllGamesDrawAdapters extends RecyclerView.Adapter<AllGamesDrawAdapters.StudentsViewHolder>{

    Context context;

    private LayoutInflater inflater;

    /**
     * Holds the caller's list object itself, since the constructor assigns it without copying, so
     * later changes by the caller show after a notify call.
     */
    ArrayList<ClientModel> draw_game_list = new ArrayList<>();

    String type = "";

    public AllGamesDrawAdapters(Context context, ArrayList<ClientModel> draw_game_list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.draw_game_list = draw_game_list;
    }

    @Override
    public StudentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        view = inflater.inflate(R.layout.game_row_item, parent, false);
        StudentsViewHolder viewHolder = new StudentsViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final StudentsViewHolder holder, final int position) {

        // With an empty list getItemCount returns 0 and no bind happens, so this check only skips
        // work that would not run anyway.
        if (draw_game_list.size()>0) {

            final ClientModel model = draw_game_list.get(position);

            // Serial numbers start at 1, so position 0 shows "1".
            holder.tv_sl.setText(position + 1 + "");

            holder.tv_name.setText(model.getName());

            holder.tv_date.setText(model.getAddDate());

            Gson gson = new Gson();

            // The declare list is read and parsed again on every bind, so a row always shows what
            // is stored now, including changes the dialog made.
            SharedPreferences pref_1 = context.getSharedPreferences(Utils.Account, Context.MODE_PRIVATE);
            String response = pref_1.getString(Utils.Declare, null);

            // The default colours first, so a recycled row is reset even when nothing is declared.
            holder.tv_action.setBackgroundColor(context.getResources().getColor(R.color.teal_700));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_date.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_sl.setTextColor(context.getResources().getColor(R.color.black));
            if (response != null) {
                // The TypeToken subclass keeps the generic List<ClientModel> type at runtime,
                // which Gson needs to build ClientModel objects instead of plain maps.
                ArrayList<ClientModel> lstArrayList = gson.fromJson(response, new TypeToken<List<ClientModel>>() {
                }.getType());

                if (lstArrayList.size() != 0) {

                    boolean is = false;

                    // The loop does not stop at the first match, but any single match is enough to
                    // make the row green.
                    for (int i =0;i <lstArrayList.size();i++){
                        if (lstArrayList.get(i).getKey()!=null) {
                            // Both name and key must be equal, so two games with the same name but
                            // different keys keep separate declare states.
                            if (lstArrayList.get(i).getName().equals(model.getName()) && lstArrayList.get(i).getKey().equals(model.getKey())) {
                                is = true;
                            }
                        }
                    }

                    if (is){
                        holder.tv_action.setBackgroundColor(context.getResources().getColor(R.color.green));
                        holder.tv_name.setTextColor(context.getResources().getColor(R.color.green));
                        holder.tv_date.setTextColor(context.getResources().getColor(R.color.green));
                        holder.tv_sl.setTextColor(context.getResources().getColor(R.color.green));

                    }else {
                        holder.tv_action.setBackgroundColor(context.getResources().getColor(R.color.teal_700));
                        holder.tv_name.setTextColor(context.getResources().getColor(R.color.black));
                        holder.tv_date.setTextColor(context.getResources().getColor(R.color.black));
                        holder.tv_sl.setTextColor(context.getResources().getColor(R.color.black));

                    }

                }
            }

            holder.tv_action.setText(context.getString(R.string.Open));

            holder.tv_action.setOnClickListener(new View.OnClickListener() {
              @Override
               public void onClick(View v) {

                 // Passing the model through putExtra means ClientModel is Serializable or
                 // Parcelable; the "type" extra is always "ms" from this adapter.
                 context.startActivity(new Intent(context,EntryPanelActivity.class).putExtra("gameModel",model).putExtra("type","ms"));

               }
            });

            // The bind-time position is passed along so the dialog can refresh this row with
            // notifyItemChanged after a change.
            holder.tv_dec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Declare_Dialoge(model,position);
                }
            });

            holder.dclare_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Declare_Dialoge(model,position);
                }
            });

        }
    }

    /**
     * Splits the gap between the two dates into whole days, hours, minutes and seconds by repeated
     * division and remainder; e.g. 90,061,000 ms gives 1 day, then 3,661,000 ms left gives 1 hour,
     * then 61,000 ms gives 1 minute and 1 second, so the returned array is {1, 1}. Only days and
     * hours are returned, minutes and seconds are only printed, and an end date before the start
     * gives negative parts.
     */
    public int[] printDifference(Date startDate, Date endDate) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : "+ endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        int[] arr = {(int) elapsedDays, (int) elapsedHours};

        System.out.printf("%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays,elapsedHours, elapsedMinutes, elapsedSeconds);

        return  arr;
    }

    /**
     * Builds and shows the declare dialog for one game. It first finds the game's stored entry, if
     * there is one. Its declare button saves a new two-digit number, and its undeclare button
     * removes the entry after asking for confirmation. Both write the full list back to
     * preferences and refresh the row at the given position.
     */
    private void Declare_Dialoge(ClientModel model,int position) {

        // One-element arrays let the anonymous listeners below change a value the enclosing method
        // owns; -1 stays when no stored entry matches.
        final int[] Pref_declare_jodi = {-1};

        // The listeners edit this working copy of the stored list and then serialize the whole of
        // it back, so entries for other games are kept.
        final ArrayList<ClientModel> dec_list = new ArrayList<>();

        ClientModel dec_Model = new ClientModel();

        // Today's date in day-month-year form, used only as the add date of a newly declared
        // entry.
        String current_date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

        Gson gson = new Gson();

        SharedPreferences pref_1 = context.getSharedPreferences(Utils.Account, Context.MODE_PRIVATE);
        String response = pref_1.getString(Utils.Declare, null);

        if (response != null) {
            ArrayList<ClientModel> lstArrayList = gson.fromJson(response, new TypeToken<List<ClientModel>>() {
            }.getType());

            if (lstArrayList.size() != 0) {

                // addAll copies references, not objects, so dec_Model found below is the same
                // object held in dec_list, and setDeclare on it later changes that list entry.
                dec_list.addAll(lstArrayList);

                for (int i =0;i <lstArrayList.size();i++){
                    // As in onBindViewHolder, entries whose key is null are skipped.
                    if (lstArrayList.get(i).getKey()!=null && lstArrayList.get(i).getName().equals(model.getName()) && lstArrayList.get(i).getKey().equals(model.getKey())) {
                        // If several entries match, the last one wins.
                        Pref_declare_jodi[0] = lstArrayList.get(i).getDeclare();
                        dec_Model = lstArrayList.get(i);
                    }
                }
            }

        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The cast requires the adapter to have been built with an Activity as its context.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.declate_item_dialoge, null);

        final TextView tv_jodi_num1 = view.findViewById(R.id.tv_jodi_dig1);
        final TextView tv_jodi_num2 = view.findViewById(R.id.tv_jodi_dig2);
        final TextView tv_jodi_num = view.findViewById(R.id.tv_jodi_num);
        final TextView tv_declare = view.findViewById(R.id.tv_declare);
        final TextView tv_undeclare = view.findViewById(R.id.tv_undeclare);
        final TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_jodi_num.requestFocus();

        // -1 means "not declared"; a stored 0 is the number "00".
        if (Pref_declare_jodi[0] != -1) {
            // Padding makes the split below work for one-digit values, e.g. 7 becomes "07",
            // showing "0" in the first box and "7" in the second.
            String s = String.valueOf(Pref_declare_jodi[0]);

            if (s.length() ==1){
                s = "0" + s;
            }

            tv_jodi_num.setText(s);
            tv_jodi_num1.setText(s.substring(0, s.length() - 1));
            tv_jodi_num2.setText(s.substring(s.length() - 1, s.length()));
            tv_declare.setBackgroundColor(context.getResources().getColor(R.color.holo_green_theme));
            // The declare button stays disabled while a number is stored; only a successful
            // undeclare turns it back on.
            tv_declare.setEnabled(false);
        }

        builder.setView(view);
        final Dialog dialog = builder.create();


        ClientModel[] finalDec_Model = {dec_Model};
        tv_declare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dec_jodi_num = tv_jodi_num.getText().toString().trim();

                // Only exactly two characters pass, e.g. "07" parses to 7 and "7" is rejected with
                // an error on the field.
                if (!dec_jodi_num.equals("") && dec_jodi_num.length()==2) {

                    int num = Integer.parseInt(dec_jodi_num);

                    boolean is = false;

                    for (int i =0;i <dec_list.size();i++){
                        if (dec_list.get(i).getKey()!=null && dec_list.get(i).getName().equals(model.getName()) && dec_list.get(i).getKey().equals(model.getKey())) {
                           is = true;
                            // Every matching entry is replaced by the one found model with the new
                            // number, so it keeps its original add date.
                            finalDec_Model[0].setDeclare(num);
                            dec_list.set(i,finalDec_Model[0]);
                        }
                    }

                    if (is){
                        String json = gson.toJson(dec_list);
                        // commit writes to storage synchronously, so the list is already saved
                        // when notifyItemChanged rebinds the row and reads it back.
                        context.getSharedPreferences(Utils.Account, Context.MODE_PRIVATE).edit()
                                .putString(Utils.Declare, json).commit();
                    }else {
                         // With no matching entry, a new one is appended carrying the game's name
                         // and key, today's date and the number.
                         finalDec_Model[0] = new ClientModel(model.getName(),current_date,num,model.getKey());
                         dec_list.add(finalDec_Model[0]);
                        String json = gson.toJson(dec_list);
                        context.getSharedPreferences(Utils.Account, Context.MODE_PRIVATE).edit()
                                .putString(Utils.Declare, json).commit();
                    }

                    tv_jodi_num1.setText(dec_jodi_num.substring(0,dec_jodi_num.length()-1));
                    tv_jodi_num2.setText(dec_jodi_num.substring(dec_jodi_num.length() - 1,dec_jodi_num.length()));
                    tv_declare.setBackgroundColor(context.getResources().getColor(R.color.holo_green_theme));
                    Utils.setToast(context,context.getString(R.string.Deleted_Successfully));
                    tv_declare.setEnabled(false);
                    // Rebinding this row makes onBindViewHolder re-read the saved list and turn it
                    // green.
                    notifyItemChanged(position);

                }else {
                    tv_jodi_num.setError(context.getString(R.string.Invalid_Number));
                }

                }
            });

        tv_undeclare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undeclaring asks for confirmation first, in a separate dialog.
                new AlertDialog.Builder(context)
                        .setMessage(context.getString(R.string.undeclare_msg))
                        .setPositiveButton(context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                               boolean is = false;

                                for (int i =0;i <dec_list.size();i++){
                                    if (dec_list.get(i).getKey()!=null && dec_list.get(i).getName().equals(model.getName()) && dec_list.get(i).getKey().equals(model.getKey())) {
                                        is = true;
                                        // Removal shifts the later items down one place while the
                                        // index still moves forward.
                                        dec_list.remove(i);
                                    }
                                }

                                if (is){
                                    String json = gson.toJson(dec_list);
                                    context.getSharedPreferences(Utils.Account, Context.MODE_PRIVATE).edit()
                                            .putString(Utils.Declare, json).commit();
                                    Utils.setToast(context,context.getString(R.string.UnDelare_Successfully));
                                    // Re-enabling lets a new number be declared without reopening
                                    // the dialog.
                                    tv_declare.setEnabled(true);
                                    notifyItemChanged(position);
                                }else {
                                    Utils.setToast(context,context.getString(R.string.declare_not));
                                }

                                // The digit fields are cleared even when nothing was stored, so
                                // the dialog shows no number in either case.
                                tv_jodi_num1.setText("");
                                tv_jodi_num2.setText("");
                                tv_jodi_num.setText("");
                                tv_declare.setBackgroundColor(context.getResources().getColor(R.color.teal_700));
                                // This dialog is the listener's parameter, which hides the outer
                                // Dialog, so it closes the confirmation and the declare dialog
                                // stays open.
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public int getItemCount() {
        // The row count always follows the current size of the list the caller passed in.
        return draw_game_list.size();
    }


    /**
     * Looks up the row's views once when a holder is created, so binding only fills them; tv_dec
     * and dclare_img both open the declare dialog.
     */
    class StudentsViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name,tv_action,tv_date,tv_sl,tv_dec;

        ImageView dclare_img;

        public StudentsViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_game_name);
            tv_action = itemView.findViewById(R.id.tv_action);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_sl = itemView.findViewById(R.id.tv_sl);
            tv_dec = itemView.findViewById(R.id.tv_declare);
            dclare_img = itemView.findViewById(R.id.declare_img);

        }
    }

}
