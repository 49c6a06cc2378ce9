/*
 * Shows a list of Integer totals in a RecyclerView, one box_item1 cell per value. Each number is
 * bound as text, and the font shrinks for long values.
 */
package com.ms.msdiwan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.msdiwan.Model.EntryPanelModel;

import java.util.ArrayList;

public class RowCountAdapters extends RecyclerView.Adapter<RowCountAdapters.StudentsViewHolder>{


    ArrayList<Integer> integers;
    private LayoutInflater inflater;

    String type = "" ;
    Context context;




    EntryPanelModel panelModel ;
    public RowCountAdapters(Context context,  ArrayList<Integer> integers) {
        inflater = LayoutInflater.from(context);
        this.context = context ;
        this.integers = integers;

    }


    @Override
    public StudentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.box_item1, parent, false);
        StudentsViewHolder viewHolder = new StudentsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final StudentsViewHolder holder, final int position) {
         // Holders are never recycled, so the smaller font set for a long number cannot carry over
         // to a short one; nothing else ever resets the size.
         holder.setIsRecyclable(false);
        if (integers.size() > 0) {

            String str = ""+String.valueOf(integers.get(position));

            // Counts characters, minus sign included: 12345 and -1234 both have five and shrink to
            // 12.1, while 1234 keeps the layout size.
            if (str.length() > 4) {
                holder.tv_row_total.setTextSize(12.1f);
            }

            holder.tv_row_total.setText("" + String.valueOf(integers.get(position)));

        }

    }

    @Override
    public int getItemCount() {
        return integers.size() ;
    }




    class StudentsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_row_total ;

        public StudentsViewHolder(final View itemView) {
            super(itemView);

            tv_row_total = itemView.findViewById(R.id.row_total);

        }
    }



}
