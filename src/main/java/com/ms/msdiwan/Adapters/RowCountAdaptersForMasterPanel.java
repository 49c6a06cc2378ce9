/*
 * Shows one read-only cell per integer in the given list, displaying that number as a row total in
 * a box_item1_square view. Numbers longer than four characters get smaller text so they fit. The
 * list is kept by reference, so its size at the moment RecyclerView asks sets the number of cells.
 */
package com.ms.msdiwan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.msdiwan.Model.EntryPanelModel;
import com.ms.msdiwan.R;

import java.util.ArrayList;

public class RowCountAdaptersForMasterPanel extends RecyclerView.Adapter<RowCountAdaptersForMasterPanel.StudentsViewHolder> {
    private LayoutInflater inflater;
    ArrayList<Integer>integers;
    Context context;
    String type = "";

    public RowCountAdaptersForMasterPanel(Context context, ArrayList<Integer>integers) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.integers = integers;

    }

    @Override
    public RowCountAdaptersForMasterPanel.StudentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.box_item1_square, parent, false);
        RowCountAdaptersForMasterPanel.StudentsViewHolder viewHolder = new RowCountAdaptersForMasterPanel.StudentsViewHolder(view);
        return viewHolder;
    }

    EntryPanelModel panelModel;
    @Override
    public void onBindViewHolder(RowCountAdaptersForMasterPanel.StudentsViewHolder holder, int position) {
        holder.setIsRecyclable(false);

        if(integers.size() > 0)
        {
            String str = ""+String.valueOf(integers.get(position));
            // Length counts the minus sign, so 12345 and -1000 both get 12.1sp text while 9999
            // keeps the layout's size.
            if(str.length() > 4)
            {
                holder.tv_row_total.setTextSize(12.1f);

            }

            holder.tv_row_total.setText(""+String.valueOf(integers.get(position)));
        }



    }


    @Override
    public int getItemCount() {
       // Cells exist only for list entries, so the size check in onBindViewHolder passes whenever
       // a cell is bound.
       return  integers.size();
    }

    class StudentsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_row_total;


        public StudentsViewHolder(View itemView) {
            super(itemView);
            tv_row_total = itemView.findViewById(R.id.row_total);
        }
    }

}
