/*
 * Binds a list of integers to selectable number boxes that use the laddi_box_item layout. When a
 * holder is created, its row_total text view is looked up. On each bind, the value at that
 * position is shown as text, the view is tagged "u" and given a click handler. That handler swaps
 * between the unselected drawable with teal text and the selected drawable with white text, and
 * records the choice as "c" or "u" in the tag. No selection data leaves the views, and the list is
 * used only for reading values and counting items.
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

public class Laddi_Andar_Bahar_Adapter  extends RecyclerView.Adapter<Laddi_Andar_Bahar_Adapter.StudentsViewHolder> {
    private LayoutInflater inflater;
    Context context;
    ArrayList<Integer> integers;
    String type = "";
    EntryPanelModel panelModel;
    public Laddi_Andar_Bahar_Adapter(Context context, ArrayList<Integer> integers  ) {
        inflater = LayoutInflater.from(context);

        this.context = context;
        this.integers = integers;
    }


    @Override
    public StudentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.laddi_box_item, parent, false);
        StudentsViewHolder viewHolder = new StudentsViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(StudentsViewHolder holder, int position) {
        // The holder is made non-recyclable so that toggled backgrounds and tags stay with the
        // position they were set for.
        holder.setIsRecyclable(false);
        if (integers.size()>0){
        	String rate=""+String.valueOf(integers.get(position));
        	// Long numbers get a smaller font to fit the box. For example, 250000 is six
        	// characters and is drawn at 12.1sp, while 500 is three characters and keeps the
        	// layout's default size.
        	if (rate.length()>4){
				holder.tv_row_total.setTextSize(12.1f);

			}
            holder.tv_row_total.setText(""+String.valueOf(integers.get(position)));

                    // The view tag tracks selection: "c" selected, "u" unselected
                    holder.tv_row_total.setTag("u");
                holder.tv_row_total.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Clicking reads the tag set at bind time: if it is "c", the box is
                        // unselected; otherwise, including right after binding when it is "u", the
                        // box becomes selected.
                        if (holder.tv_row_total.getTag().equals("c")){
                            holder.tv_row_total.setBackground(context.getResources().getDrawable(R.drawable.bg_unselect_laddi));
                            holder.tv_row_total.setTextColor(context.getResources().getColor(R.color.teal_700));
                            holder.tv_row_total.setTag("u");

                        }else {
                            holder.tv_row_total.setTag("c");
                            holder.tv_row_total.setTextColor(context.getResources().getColor(R.color.white));
                            holder.tv_row_total.setBackground(context.getResources().getDrawable(R.drawable.bg_select_ab));

                        }
                    }
                });






        }
    }




    @Override
    public int getItemCount() {

        return integers.size();
    }
    class StudentsViewHolder extends RecyclerView.ViewHolder{
        TextView tv_row_total;

        public StudentsViewHolder(View itemView) {
            super(itemView);
            tv_row_total = itemView.findViewById(R.id.row_total);

        }
    }
}
