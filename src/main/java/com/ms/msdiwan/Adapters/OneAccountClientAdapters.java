/*
 * Builds one settlement row per entry of a single client. Each row shows the game, the total and
 * the date, then works out commission, the pair (jodi) payout, the in/out payout and patti on what
 * remains. Pair and in/out amounts are added only when a declared result, stored as JSON under
 * Utils.Declare in the Utils.Account preferences, matches the entry's game name and key. Each
 * row's deduction sum is written at its position in the static sub_total_list. Binding the last
 * position calls Set_Grand_Total on the hosting OneClientData_Activity.
 */
package com.ms.msdiwan.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.msdiwan.Fragments.OneClientData_Activity;
import com.ms.msdiwan.Model.ClientModel;
import com.ms.msdiwan.Model.EntryPanelModel;
import com.ms.msdiwan.R;
import com.ms.msdiwan.Utils;

import java.util.ArrayList;
import java.util.List;

public class OneAccountClientAdapters extends RecyclerView.Adapter<OneAccountClientAdapters.StudentsViewHolder> {
    private LayoutInflater inflater;
    /**
     * Static, so all instances share it. Each constructor clears it and adds one 0 per entry, and
     * a row keeps 0 there until it has been bound.
     */
    public static   ArrayList<Float>sub_total_list = new ArrayList<Float>();
    ArrayList<EntryPanelModel> clientModelArrayList;
    Context context;
    String type = "";
    ClientModel Selected_Client;
    public OneAccountClientAdapters(Context context, ArrayList<EntryPanelModel> clientModelArrayList, ClientModel client_model) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.clientModelArrayList = clientModelArrayList;
        this.type = type;
        this.Selected_Client = client_model;
        sub_total_list.clear();
        for (int i = 0;i<clientModelArrayList.size();i++)
        {
            sub_total_list.add((float) 0);
        }
    }

    @Override
    public OneAccountClientAdapters.StudentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.one_client_data_row_item, parent, false);
        OneAccountClientAdapters.StudentsViewHolder viewHolder = new OneAccountClientAdapters.StudentsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OneAccountClientAdapters.StudentsViewHolder holder, int position) {
        holder.setIsRecyclable(false);

        if (clientModelArrayList.size() > 0) {
            float sub_total = 0;
            EntryPanelModel model = clientModelArrayList.get(position);


            // The date must have at least three dash-separated parts, or indexing [2] throws. The
            // first three parts are shown in reverse order, so a-b-c becomes c-b-a.
            String date_arr1 [] = model.getLastModified().split("-");
            String date1 = date_arr1[2]+"-"+date_arr1[1]+"-"+date_arr1[0];

            holder.tv_detail.setText(model.getClientGame()+" "+context.getString(R.string.Entry_Total)+" : "+ model.getTotal()+" ( "+date1 +" )" );




            // The total must be an integer string: Integer.parseInt throws on text such as "12.5".
            int t = Integer.parseInt(model.getTotal());



            //  commission //
            int com1 =Selected_Client.getPair_comissio();
            // Integer division truncates, so 5% of 1990 gives 9950 / 100 = 99.
            int com_p = (com1 * t) / 100;
            sub_total = sub_total+com_p;
            holder.tv_com.setText(com1+"%");
            holder.tv_com_amount.setText(""+com_p);


            //  commission End //
            //  in out //

            holder.tv_in_out_num.setText(""+Selected_Client.getIn_out_rate());
            //  in out End//

            //  pair type //

            holder.tv_jodi_num.setText(""+Selected_Client.getPair_rate());
            // Starts at "0" so a row with no matching declaration shows a zero pair amount.
            holder.tv_jodi_amount.setText("0");
            holder.tv_patti_rate.setText(Selected_Client.getPatti()+"%");



            SharedPreferences preferences1 = null;
            Gson gson = new Gson();
            String response = null;
            // The declaration list is read and parsed again from preferences on every bind.
            preferences1 = context.getSharedPreferences(Utils.Account, Context.MODE_PRIVATE);
            response = preferences1.getString(Utils.Declare, null);

            float t_in_out = 0;
            if (response != null) {
                ArrayList<ClientModel> list = gson.fromJson(response, new TypeToken<List<ClientModel>>() {
                }.getType());
                if (list.size() != 0) {

                    for (int i = 0; i < list.size(); i++) {

                        // A declaration counts only when both its name equals the entry's game and
                        // its key equals the entry's key2.
                        if (list.get(i).getName().equals(model.getClientGame()) &&model.getKey2().equals(list.get(i).getKey())) {

                            // The declared number is padded to two digits for splitting, so 7
                            // becomes "07".
                            int dec_box_no_int = list.get(i).getDeclare();
                            String dec_box_no=String.valueOf(dec_box_no_int);
                            if(dec_box_no.length()==1){
                                dec_box_no = "0"+dec_box_no;
                            }

                            int box_value;
                           // Declarations 1–100 read box index declare-1, so 37 reads box 36; a
                           // declaration of 0 reads index 99, the hundredth box. With a pair rate
                           // of 90 and a box value of 20, the pair amount is 1800.
                           if(dec_box_no_int!=0){
                                box_value = model.getBox().get(dec_box_no_int - 1);
                                int pair_am = Selected_Client.getPair_rate() * box_value;
                                sub_total = sub_total + pair_am;
                                holder.tv_jodi_amount.setText("" + pair_am);
                                holder.tv_jodi_num.setText(Selected_Client.getPair_rate()+"( "+dec_box_no+"/"+box_value+")");
                            }else{
                                box_value = model.getBox().get(99);
                                int pair_am = Selected_Client.getPair_rate() * box_value;
                                sub_total = sub_total + pair_am;
                                holder.tv_jodi_amount.setText("" + pair_am);
                                holder.tv_jodi_num.setText(Selected_Client.getPair_rate()+"( "+dec_box_no+"/"+box_value+")");
                            }



                            // check is every digit except the last one, and out is the last digit.
                            // So "37" gives 3 and 7, "07" gives 0 and 7, and "100" gives 10 and 0;
                            // a check of 10 matches no k, so in_box_value stays 0.
                            int check = Integer.parseInt(dec_box_no.substring(0,dec_box_no.length()-1));
                            int in_box_value = 0;
                            int out_box_value = 0;
                            int out = Integer.parseInt(dec_box_no.substring(dec_box_no.length()-1,dec_box_no.length()));

                            Log.e("mytag",check+"/"+out);

                            // In values come from the "A" row: a check of 0 reads index 119, and a
                            // check of k reads index 109+k, so 3 reads 112.
                            if(check==0){
                                in_box_value = model.getBox().get(119);
                                Log.e("mytag","ander "+check+String.valueOf(model.getBox().get(109)) );
                            }else{
                                for (int k = 1;k<10;k++){
                                    Log.e("mytag","ander else"+(k+100)+String.valueOf(model.getBox().get(k+100)) );
                                    if(check==k){
                                        in_box_value = model.getBox().get(((k+100+10)-1));
                                    }
                                }
                            }

                            // Out values come from the "B" row: an out of 0 reads index 109, and
                            // an out of k reads index 99+k, so 7 reads 106.
                            if(out==0){
                                out_box_value = model.getBox().get(109);
                                Log.e("mytag","bahir "+check+String.valueOf(model.getBox().get(119)));
                            }else{
                                for (int k = 1;k<10;k++){
                                    Log.e("mytag","bahir else"+(k+100)+String.valueOf(model.getBox().get(k+100)) );
                                    if(out==k){
                                        out_box_value = model.getBox().get(((k+100)-1));
                                    }
                                }
                            }

                            holder.tv_in_out_num.setText(""+Selected_Client.getIn_out_rate()+"("+check+"/"+in_box_value+","+out+"/"+out_box_value+")");
                            // The in and out box values are added and then multiplied by the rate,
                            // so in 10, out 5 and rate 9 give 135.0.
                            t_in_out = Float.parseFloat(in_box_value+out_box_value+"") * Selected_Client.getIn_out_rate();
                            sub_total = sub_total + t_in_out;
                            holder.tv_in_out_amount.setText(""+t_in_out);


                        }

                    }
                }
            }


            // Patti applies only to what is left after the other deductions: a total of 1000 with
            // 300 deducted at 10% patti gives 70.0, which brings the sub total to 370.0.
            float patti_remaing_amount = t- sub_total;
            int patti_rate_int = Selected_Client.getPatti();
            float patti_amount = (patti_remaing_amount*patti_rate_int)/100;
            holder.tv_patti_amount.setText(""+patti_amount);
            sub_total = sub_total + patti_amount;
            sub_total_list.set(position,sub_total);
            holder.tv_sub_total.setText(sub_total+"");
            // The final amount is the total minus all deductions, shown in red when it is
            // negative.
            if(t-sub_total<0)
            {
                holder.tv_final_amount.setText(Html.fromHtml(context.getString(R.string.Final_Amount)+" : "+"( "+t+" - "+sub_total+" ) = "+ "<font color='red'><b>"+(t - sub_total)+"</b></font>" ));
            }
            else{
                holder.tv_final_amount.setText(Html.fromHtml(context.getString(R.string.Final_Amount)+" : "+"( "+t+" - "+sub_total+" ) = "+ "<font color='#19633C'><b>"+(t - sub_total)+"</b></font>" ));
            }

            // This fires each time the last position is bound, and the context must be a
            // OneClientData_Activity or the cast throws.
            if(position==getItemCount()-1){
                ((OneClientData_Activity)context).Set_Grand_Total();
            }

        }
    }


    @Override
    public int getItemCount() {
        return clientModelArrayList.size();

    }

    class StudentsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_detail,tv_com,tv_com_amount,tv_jodi_num,tv_jodi_amount,tv_in_out_num,tv_in_out_amount,tv_sub_total,tv_final_amount,tv_patti_rate,tv_patti_amount;


        public StudentsViewHolder(View itemView) {
            super(itemView);
            tv_detail = itemView.findViewById(R.id.tv_detail);
            tv_com = itemView.findViewById(R.id.tv_com);
            tv_com_amount = itemView.findViewById(R.id.tv_com_amount);
            tv_jodi_num = itemView.findViewById(R.id.tv_jodt_rate);
            tv_jodi_amount = itemView.findViewById(R.id.tv_jodi_amount);
            tv_in_out_num = itemView.findViewById(R.id.tv_in_out_num);
            tv_in_out_amount = itemView.findViewById(R.id.tv_in_out_amount);
            tv_sub_total = itemView.findViewById(R.id.sub_total);
            tv_final_amount = itemView.findViewById(R.id.final_amount);
            tv_patti_rate = itemView.findViewById(R.id.tv_patti_rate);
            tv_patti_amount = itemView.findViewById(R.id.tv_patti_amount);
        }
    }

}
