/*
 * Shows, for each draw game, an account figure that adds up every sheet entry recorded for that
 * game and key. For each entry, the client's commission, the payout for the declared jodi and
 * in/out digits, and a patti share of what remains are taken from the entry total. The figures
 * come from two JSON lists in preferences: the sheet under Utils.Sheet in the "Pref" file, and the
 * declared numbers under Utils.Declare in the Utils.Account file. Each bind shows the row's figure
 * and writes the running sum of all rows to ShowDrawDeclareFragment's static grand total view. Row
 * checkboxes keep their state in a static list with one 0/1 slot per game.
 */
package com.ms.msdiwan;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.msdiwan.Fragments.ShowDrawDeclareFragment;
import com.ms.msdiwan.Model.ClientModel;
import com.ms.msdiwan.Model.EntryPanelModel;

import java.util.ArrayList;
import java.util.List;

public class AllGamesDrawForAccountAdapters extends RecyclerView.Adapter<AllGamesDrawForAccountAdapters.StudentsViewHolder>{

    Context context;
    /**
     * Static, so one list is shared by every instance, and each construction clears and refills it
     * with one 0 per game.
     */
    public static ArrayList<Integer> check_list = new ArrayList<>();

    private LayoutInflater inflater;
    ArrayList<ClientModel> clientModels = new ArrayList<>();

    ArrayList<ClientModel> draw_game_list = new ArrayList<>();

    String type = "";

    /**
     * Holds the sum of the latest figure of each row bound so far, not of every row in the list.
     */
    float grand_total = 0;
    /**
     * Sized once from the list length at construction; it keeps each row's last figure so a rebind
     * can take it back out of grand_total.
     */
    float[] row_totals;

    public AllGamesDrawForAccountAdapters(Context context, ArrayList<ClientModel> draw_game_list,ArrayList<ClientModel> clientModels) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.draw_game_list = draw_game_list;
        this.clientModels = clientModels;

        // grand_total holds each row's last total once: a rebind replaces the row's earlier total.
        grand_total = 0;
        row_totals = new float[draw_game_list.size()];
        check_list.clear();
        for (int i =0;i < this.draw_game_list.size();i++) {
            check_list.add(0);
        }
    }

    @Override
    public StudentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        view = inflater.inflate(R.layout.account_draw_row_item, parent, false);
        StudentsViewHolder viewHolder = new StudentsViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final StudentsViewHolder holder, final int position) {

        if (draw_game_list.size()>0) {

            final ClientModel draw_game_model = draw_game_list.get(position);

            // Serial numbers start at 1, so position 0 shows "1".
            holder.tv_sl.setText(position + 1 + "");
            holder.tv_name.setText(draw_game_model.getName());
            holder.tv_date.setText(draw_game_model.getAddDate());

            // The recycled holder's old listener is dropped before the checkbox is set, so it can't
            // store this state under its old position.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (check_list.get(position) == 0) {
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(true);
            }

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Stores the state under the position captured at bind time, so a new
                        // listener is set on each bind.
                        check_list.set(position, 1);
                    } else {
                        check_list.set(position, 0);
                    }
                }
            });

            Gson gson = new Gson();

            SharedPreferences pref_1 = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            String response = pref_1.getString(Utils.Sheet, null);

            // all_t adds up the entry totals and all_sub_t adds up what is taken from them; the
            // row figure is their difference.
            float all_t=0;
            float all_sub_t=0;

            if (response != null) {
                ArrayList<EntryPanelModel> lstArrayList = gson.fromJson(response, new TypeToken<List<EntryPanelModel>>() {
                }.getType());

                if (lstArrayList.size() != 0) {

                    for (int l=0;l<lstArrayList.size();l++) {

                        // An entry counts for this row only when its game name and its key2 both
                        // match the row's game.
                        if (lstArrayList.get(l).getClientGame().equals(draw_game_model.getName())) {
                            if (lstArrayList.get(l).getKey2().equals(draw_game_model.getKey())) {

                                EntryPanelModel model = lstArrayList.get(l);

                                for (int j = 0; j < clientModels.size(); j++) {
                                    // The client is found by name, and that client's rates drive
                                    // every deduction below.
                                    if (clientModels.get(j).getName().equals(model.getClientName())) {

                                        ClientModel Selected_Client = clientModels.get(j);

                                        float sub_total = 0;

                                        int t = Integer.parseInt(model.getTotal());
                                        all_t = all_t + t;
                                        int com1 = Selected_Client.getPair_comissio();
                                        // Integer division truncates the commission, e.g. 5% of
                                        // 250 is 1250 / 100 = 12, not 12.5.
                                        int com_p = ((com1 * t) / 100);
                                        sub_total = sub_total + com_p;

                                        SharedPreferences pref = context.getSharedPreferences(Utils.Account, Context.MODE_PRIVATE);
                                        String response1 = pref.getString(Utils.Declare, null);

                                        if (response1 != null) {
                                            ArrayList<ClientModel> lstArrayList1 = gson.fromJson(response1, new TypeToken<List<ClientModel>>() {
                                            }.getType());

                                            if (lstArrayList1.size() != 0) {

                                                for (int i = 0; i < lstArrayList1.size(); i++) {

                                                    if (lstArrayList1.get(i).getName().equals(model.getClientGame())
                                                        && model.getKey2().equals(lstArrayList1.get(i).getKey())) {

                                                        // Only a declare entry with this game's name and key
                                                        // applies, so the payout depends on the number the
                                                        // dialog stored for that game.
                                                        int dec_box_no_int = lstArrayList1.get(i).getDeclare();
                                                        String dec_str = String.valueOf(dec_box_no_int);

                                                        if (dec_str.length() == 1) {
                                                            dec_str = "0" + dec_str;
                                                        }

                                                        // Boxes 0-99 hold the jodi amounts ("00" at 99), 100-109 the out digit, 110-119 the in digit
                                                        if (dec_box_no_int != 0) {
                                                            // For a declared 45, box 44 holds the jodi amount; a
                                                            // declared 0 ("00") reads box 99 instead.
                                                            int box_value = model.getBox().get(dec_box_no_int - 1);
                                                            int pair_am = Selected_Client.getPair_rate() * box_value;
                                                            sub_total = sub_total + pair_am;
                                                        } else {
                                                            int box_value = model.getBox().get(99);
                                                            int pair_am = Selected_Client.getPair_rate() * box_value;
                                                            sub_total = sub_total + pair_am;
                                                        }

                                                        // The first digit is "in" and the second "out", e.g.
                                                        // "07" gives in 0 (box 119) and out 7 (box 106), and
                                                        // "45" gives in 4 (box 113) and out 5 (box 104).
                                                        int in = Integer.parseInt(dec_str.substring(0, dec_str.length() - 1));
                                                        int in_box_value = 0;
                                                        int out_box_value = 0;
                                                        int out = Integer.parseInt(dec_str.substring(dec_str.length() - 1, dec_str.length()));

                                                        if (in == 0) {
                                                            in_box_value = model.getBox().get(119);
                                                        } else {
                                                            // The loop reaches its one matching k and reads box
                                                            // 110 + k - 1, so in digits 1 to 9 map to boxes 110
                                                            // to 118.
                                                            for (int k = 1; k < 10; k++) {
                                                                if (in == k) {
                                                                    int n = k + 110;
                                                                    in_box_value = model.getBox().get(n - 1);
                                                                }
                                                            }
                                                        }

                                                        if (out == 0) {
                                                            out_box_value = model.getBox().get(109);
                                                        } else {
                                                            for (int k = 1; k < 10; k++) {
                                                                Log.e("mytag",k + 110 + String.valueOf(model.getBox().get(k + 100)));
                                                                if (out == k) {
                                                                    int n = k + 100;
                                                                    out_box_value = model.getBox().get(n - 1);
                                                                }
                                                            }
                                                        }

                                                        // Both digit amounts are paid at the client's single
                                                        // in/out rate.
                                                        float t_in_out = (in_box_value + out_box_value) * Selected_Client.getIn_out_rate();
                                                        sub_total = sub_total + t_in_out;
                                                    }
                                                }
                                            }
                                        }

                                        // Patti is a percentage of what is left after the
                                        // deductions so far, kept as a float, e.g. total 250 less
                                        // 12 gives 238, and 10% of that is 23.8.
                                        float patti_remaing_amount = t - sub_total;
                                        int patti_rate_int = Selected_Client.getPatti();

                                        float patti_amount = (patti_rate_int * patti_remaing_amount) / 100;
                                        sub_total = sub_total + patti_amount;
                                        all_sub_t = all_sub_t + sub_total;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A negative figure means the deductions were larger than the entry totals.
            float f_t = all_t - all_sub_t;

            // The row's previous figure is removed before the new one is added, e.g. a row first
            // bound at 30 and then at 40 moves grand_total from 30 to 40, not to 70.
            grand_total = grand_total - row_totals[position] + f_t;
            row_totals[position] = f_t;

            // Negative figures are shown in red and the rest in green.
            if (f_t<0){
                holder.tv_amount.setText(Html.fromHtml("<font color='red'><b>" + (all_t - all_sub_t) + "</b></font>"));
            }else {
                holder.tv_amount.setText(Html.fromHtml("<font color='#19633C'><b>" + (all_t - all_sub_t) + "</b></font>"));
            }


            if (grand_total<0){
                // The grand total text is rewritten on every bind, so it reflects every row bound
                // so far.
                ShowDrawDeclareFragment.tv_grand_total.setText(Html.fromHtml(context.getString(R.string.Grand_Total) + " = <font color='red'><b>" + grand_total + "</b></font>"));
            }else {
                ShowDrawDeclareFragment.tv_grand_total.setText(Html.fromHtml(context.getString(R.string.Grand_Total) + " = <font color='#19633C'><b>" + grand_total + "</b></font>"));
            }


        }
    }

    @Override
    public int getItemCount() {
        return draw_game_list.size();
    }


    /**
     * Looks up the row's views once when a holder is created, so binding only fills them and the
     * checkbox.
     */
    class StudentsViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name,tv_date,tv_sl,tv_amount;
        CheckBox checkBox;

        public StudentsViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_sl = itemView.findViewById(R.id.tv_sl);
            checkBox = itemView.findViewById(R.id.check);
            tv_amount = itemView.findViewById(R.id.tv_amount);

        }
    }

}
