/*
 * Shows a grid of 120 editable boxes for EntryPanelActivity, EntryPanelActivity2 or
 * MasterPanelActivity, and no boxes for any other context. The boxes are prefilled from the box
 * list of the given EntryPanelModel. Positions 0–99 are numbered 01 to 100, positions 100–109
 * carry the hint "B" and positions 110–119 the hint "A" on a saffron background. In
 * EntryPanelActivity every text change goes at once to Update_On_Edit, and Next or Done moves the
 * cursor. In EntryPanelActivity2 a value is sent only on Next or Done, and only when check_Clint()
 * returns true.
 */
package com.ms.msdiwan.Adapters;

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

import com.ms.msdiwan.EntryPanelActivity;
import com.ms.msdiwan.EntryPanelActivity2;
import com.ms.msdiwan.MasterPanelActivity;
import com.ms.msdiwan.Model.ClientModel;
import com.ms.msdiwan.Model.EntryPanelModel;
import com.ms.msdiwan.R;

import java.util.ArrayList;

public class EnterPanelAdaptersForMasterPanel extends RecyclerView.Adapter<EnterPanelAdaptersForMasterPanel.StudentsViewHolder> {
    private LayoutInflater inflater;
    ArrayList<ClientModel> clientModelArrayList;
    Context context;
    String type = "";

    public EnterPanelAdaptersForMasterPanel(Context context, ArrayList<ClientModel> clientModelArrayList, EntryPanelModel panelModel) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.clientModelArrayList = clientModelArrayList;
        this.type = type;
        this.panelModel = panelModel;
    }

    @Override
    public EnterPanelAdaptersForMasterPanel.StudentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.box_item_square, parent, false);
        EnterPanelAdaptersForMasterPanel.StudentsViewHolder viewHolder = new EnterPanelAdaptersForMasterPanel.StudentsViewHolder(view);
        return viewHolder;
    }

    /**
     * The model's box list must hold at least 120 values, because binding indexes it by position
     * up to 119.
     */
    EntryPanelModel panelModel;
    /**
     * One field shared by all boxes, holding the last text sent to Update_On_Edit, so the
     * "previous" value passed may come from a different box.
     */
    String Pre_str = "";
    /**
     * Set true each time EntryPanelActivity2 accepts an entry through the keyboard action; nothing
     * in this adapter sets it back to false.
     */
    public boolean is = false;
    @Override
    public void onBindViewHolder(EnterPanelAdaptersForMasterPanel.StudentsViewHolder holder, int position) {
        holder.setIsRecyclable(false);

        ArrayList<Integer>integers = panelModel.getBox();
        // Positions 0–8 get a leading zero, so position 4 shows "05" and position 9 shows "10".
        if (position < 9) {

            holder.tv_box_num.setText("0" + (position + 1));
        } else {
            holder.tv_box_num.setText("" + (position + 1));
        }


        // Zero values are left unset so the box stays empty and shows its hint.
        if (integers.get(position) != 0) {
            String text = "" + String.valueOf(integers.get(position));

            // Values with four or more digits, such as 1500, get 10sp text and extra bottom
            // padding so they fit the square.
            if (text.length() >= 4) {
                holder.tv_edit.setTextSize(10);
                holder.tv_edit.setPadding(2, 0, 0, 10);
            }
            holder.tv_edit.setText("" + String.valueOf(integers.get(position)));
            holder.tv_edit.setTextColor(context.getResources().getColor(R.color.teal_700));


        }
        // Positions 100–109 make up the "B" row, which OneAccountClientAdapters reads as the "out"
        // values.
        if (position > 99 && position < 110) {
            holder.tv_edit.setHint("B");
            holder.l1.setBackground(context.getResources().getDrawable(R.drawable.bg4_safraon_square));
        }
        // Positions 110–119 make up the "A" row, which OneAccountClientAdapters reads as the "in"
        // values.
        if (position > 109) {
            holder.tv_edit.setHint("A");
            holder.l1.setBackground(context.getResources().getDrawable(R.drawable.bg4_safraon_square));
        }



        if (context instanceof EntryPanelActivity) {
            // The watcher fires on every keystroke, so typing "12" calls Update_On_Edit first with
            // "1" and then with "12", each time passing the text sent before.
            holder.tv_edit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ((EntryPanelActivity) context).Update_On_Edit(position, s.toString(), Pre_str);
                    Pre_str = s.toString();


                }
            });

            holder.tv_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Masking with IME_MASK_ACTION removes the flag bits so only the action code
                    // is compared.
                    int result = actionId & EditorInfo.IME_MASK_ACTION;
                    switch (result) {
                        case EditorInfo.IME_ACTION_PREVIOUS:
                            break;
                        case EditorInfo.IME_ACTION_NEXT:
                            ((EntryPanelActivity) context).Update_Cursor(position);
                            break;
                        case EditorInfo.IME_ACTION_DONE:
                            ((EntryPanelActivity) context).Update_Cursor(position);
                            break;
                        default:
                    }
                    // Returning true marks the action as handled for every action code, including
                    // ones with no case above.
                    return true;
                }
            });


        }

        if (context instanceof EntryPanelActivity2) {
            // This watcher does nothing, so for EntryPanelActivity2 typing alone changes nothing
            // until Next or Done is pressed.
            holder.tv_edit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            holder.tv_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    int result = actionId & EditorInfo.IME_MASK_ACTION;
                    switch (result) {
                        case EditorInfo.IME_ACTION_PREVIOUS:
                            break;
                        case EditorInfo.IME_ACTION_NEXT:
                            // When check_Clint() returns false, the typed text stays in the box
                            // but is not sent and Pre_str stays as it was.
                            if (((EntryPanelActivity2) context).check_Clint()) {
                                is = true;
                                String s = holder.tv_edit.getText().toString().trim();
                                ((EntryPanelActivity2) context).Update_On_Edit(position, s, Pre_str);
                                Pre_str = s;
                            }
                            break;
                        case EditorInfo.IME_ACTION_DONE:
                            if (((EntryPanelActivity2) context).check_Clint()) {
                                is = true;
                                String s = holder.tv_edit.getText().toString().trim();
                                ((EntryPanelActivity2) context).Update_On_Edit(position, s, Pre_str);
                                Pre_str = s;
                            }
                            break;
                        default:
                    }
                    return true;
                }
            });


        }

    }


    @Override
    public int getItemCount() {
        // A MasterPanelActivity also gets 120 boxes, but no listeners are attached for it, so
        // edits there are not passed on.
        if (context instanceof EntryPanelActivity) {

            return 120;
        } else if (context instanceof MasterPanelActivity) {

            return 120;
        } else if (context instanceof EntryPanelActivity2) {

            return 120;
        }
        return 0;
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

}
