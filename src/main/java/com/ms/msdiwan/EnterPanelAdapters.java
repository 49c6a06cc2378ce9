/*
 * Shows a grid of 120 numbered entry boxes backed by the integer list from an EntryPanelModel, and
 * sends the user's edits to the hosting activity. Which activity is the Context decides the
 * behaviour. Under EntryPanelActivity every keystroke is forwarded at once. Under
 * EntryPanelActivity2 a value is forwarded only when the keyboard's Next or Done action fires and
 * check_Clint() passes. The Pre_str field carries the last forwarded text between calls, so each
 * update reports both the new and the previous value.
 */
package com.ms.msdiwan;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.msdiwan.Model.ClientModel;
import com.ms.msdiwan.Model.EntryPanelModel;

import java.util.ArrayList;

public class EnterPanelAdapters extends RecyclerView.Adapter<EnterPanelAdapters.StudentsViewHolder> {


    /**
     * Its getBox() list supplies the value shown in each box, indexed by adapter position, so it
     * needs at least 120 entries.
     */
    EntryPanelModel panelModel;
    Context context;
    ArrayList<ClientModel> clientModelArrayList;
     private LayoutInflater inflater;
    /**
     * Never given a value other than the empty string, because the constructor assigns the field
     * to itself.
     */
    String type = "";

    /**
     * One field shared by every row, so the "previous" text passed to Update_On_Edit is whatever
     * any box last sent, not necessarily this box's old value.
     */
    String Pre_str = "";
   /**
    * Set to true whenever an EntryPanelActivity2 edit passes check_Clint().
    */
   public boolean is = false;

    public EnterPanelAdapters(Context context, ArrayList<ClientModel> clientModelArrayList,EntryPanelModel panelModel) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.clientModelArrayList = clientModelArrayList;
        this.type = type;
        this.panelModel=panelModel;

    }

    @Override
    public StudentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.box_item, parent, false);
        StudentsViewHolder viewHolder = new StudentsViewHolder(view);
        return viewHolder;

    }

    class StudentsViewHolder extends RecyclerView.ViewHolder {
        EditText tv_edit;
        TextView tv_box_num, tv_row_total;

        LinearLayout l1,l2;

        public StudentsViewHolder(View itemView) {
            super(itemView);


            tv_edit = itemView.findViewById(R.id.tv_edit_num);
            tv_box_num = itemView.findViewById(R.id.num_count);
            tv_row_total = itemView.findViewById(R.id.row_total);

            l1 = itemView.findViewById(R.id.l1);

            l2 = itemView.findViewById(R.id.l2);


        }
    }


    @Override
    public void onBindViewHolder(StudentsViewHolder holder, final int position) {
        // Rows are never reused, so listeners added during each bind cannot pile up on a recycled
        // EditText or fire for another position.
        holder.setIsRecyclable(false);
        ArrayList<Integer> integers = panelModel.getBox();

        // Pads the label to two digits: position 0 shows "01" and position 9 shows "10".
        if (position<9){
            holder.tv_box_num.setText("0"+(position+1));
        }else {
            holder.tv_box_num.setText(""+(position+1));

        }



        // A stored zero leaves the box empty; any other value is shown in red.
        if (integers.get(position)!=0) {
            String text=""+String.valueOf(integers.get(position));
            // Values of four or more digits, for example 1000, get a smaller text size and tighter
            // padding so they fit the box.
            if (text.length()>=4){
                holder.tv_edit.setTextSize(10);
                holder.tv_edit.setPadding(2,5,0,5);



            }

            holder.tv_edit.setText(""+String.valueOf(integers.get(position)));

            holder.tv_edit.setTextColor(context.getResources().getColor(R.color.red));
        }

        // Boxes 101-110 form the "B" row
        if (position > 99) {
            if (position < 110) {
                holder.tv_edit.setHint("B");
                holder.tv_box_num.setTextColor(context.getResources().getColor(R.color.safraon));
                holder.tv_edit.setBackground(context.getResources().getDrawable(R.drawable.bg4_safraon));
            }
        }

        // Boxes 111-120 form the "A" row
        if (position > 109) {
            holder.tv_edit.setHint("A");
            holder.tv_box_num.setTextColor(context.getResources().getColor(R.color.safraon));
            holder.tv_edit.setBackground(context.getResources().getDrawable(R.drawable.bg4_safraon));
        }

        // The listeners capture the final position, which works only because rows are not
        // recycled.
        if (context instanceof EntryPanelActivity) {
            holder.tv_edit.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {

                    ((EntryPanelActivity) context).Update_On_Edit(position, s.toString(), Pre_str);
                    // Updated after the callback, so Update_On_Edit receives the text as it was
                    // before this change.
                    Pre_str = s.toString();

                }
            });

            holder.tv_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Masking strips option flags from actionId, so that only the action code is
                    // compared.
                    switch (actionId & EditorInfo.IME_MASK_ACTION) {
                        case EditorInfo.IME_ACTION_NEXT:

                            ((EntryPanelActivity) context).Update_Cursor(position);

                            break;
                        case EditorInfo.IME_ACTION_DONE:

                            ((EntryPanelActivity) context).Update_Cursor(position);

                            break;
                    }

                    // Returning true consumes every editor action, so the default IME behaviour
                    // does not run and Update_Cursor decides where focus goes.
                    return true;
                }
            });
        } else if (context instanceof EntryPanelActivity2) {
            holder.tv_edit.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Text changes are ignored here, so typing alone commits nothing in this activity.
                public void afterTextChanged(Editable s) {
                }
            });


            holder.tv_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    switch (actionId & EditorInfo.IME_MASK_ACTION) {
                        case EditorInfo.IME_ACTION_NEXT:
                            // Nothing is forwarded and Pre_str stays unchanged when check_Clint()
                            // returns false.
                            if (((EntryPanelActivity2) context).check_Clint()) {
                                is = true;


                                // Trimmed text is sent, so surrounding spaces never reach
                                // Update_On_Edit.
                                String value = holder.tv_edit.getText().toString().trim();

                                ((EntryPanelActivity2) context).Update_On_Edit(position, value, Pre_str);
                                ((EntryPanelActivity2) context).Update_Cursor(position);
                                Pre_str = value;

                            }

                            break;
                        case EditorInfo.IME_ACTION_DONE:

                            if (((EntryPanelActivity2) context).check_Clint()) {
                                is = true;

                                String value = holder.tv_edit.getText().toString().trim();

                                ((EntryPanelActivity2) context).Update_On_Edit(position, value, Pre_str);
                                ((EntryPanelActivity2) context).Update_Cursor(position);
                                Pre_str = value;

                            }
                            break;
                    }

                    return true;
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // Each of the three known activities gets the full 120 boxes, which matches the B and A
        // row ranges above.
        if (context instanceof EntryPanelActivity) {
        return 120;
        }

        if (context instanceof MasterPanelActivity) {
            return 120;
        }

        if (context instanceof EntryPanelActivity2) {
            return 120;
        }

        // Any other host shows an empty grid.
        return 0;
    }
}
