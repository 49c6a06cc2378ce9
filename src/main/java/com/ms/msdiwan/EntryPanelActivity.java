package com.ms.msdiwan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ms.msdiwan.Model.ClientModel;

/**
 * The draw's main entry panel: the panel of EntryPanelActivity2, where a box typed in the grid
 * takes its value at each keystroke and keeps the focus (Next or Done moves it on), plus the
 * controls that open panel 2 and the master sheet for the same draw.
 */
public class EntryPanelActivity extends EntryPanelActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_enter_panel2 = findViewById(R.id.tv_enter_panel2);
        tv_main_sheet = findViewById(R.id.tv_main_sheet);
        tv_enter_panel2.setVisibility(View.VISIBLE);
        tv_main_sheet.setVisibility(View.VISIBLE);

        tv_enter_panel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, EntryPanelActivity2.class).putExtra("gameModel", gameModel).putExtra("type", "ms"));
                finish();
            }
        });

        tv_main_sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, MasterPanelActivity.class).putExtra("panelModel", panelModel)
                        .putExtra("gameModel", gameModel).putExtra("type", getIntent().getStringExtra("type"))
                        .putExtra("game", gameModel.getName()));
            }
        });
    }

    /**
     * Makes the client the selected one, as Add does.
     */
    public void Select_Client_From_Img(ClientModel clientModel, int position) {
        Selected_Clint = clientModel.getName();
        tv_add_client.setEnabled(false);
        spinner.setEnabled(false);
        tv_add_client.setBackgroundColor(getResources().getColor(R.color.green));
        Utils.setToast(activity, getString(R.string.Client_Selected));
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
