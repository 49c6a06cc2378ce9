/*
 * Switches one screen between a list of today's draws and a fragment container. show_draws drops
 * any fragment and shows the list, show_fragment hides the list and swaps a fragment in, and the
 * bottom navigation picks between them. The options menu opens a passcode dialog that writes two
 * preference files in step. The screen broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, so those two calls stay paired over the activity's life.
 */
package com.ms.msdiwan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ms.msdiwan.Fragments.ShowDrawDeclareFragment;
import com.ms.msdiwan.Model.ClientModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Main screen: the day's draws of the built-in games (shown first), the clients and the accounts,
 * one at a time through the bottom navigation. It keeps ScreenReceiver registered while it lives.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Kept as a field so the anonymous listeners and the adapter can use this activity as their
     * Context.
     */
    Activity activity;
    RecyclerView recyclerView;
    View container;
    BottomNavigationView bottomNavigationView;
    ScreenReceiver screenReceiver;
    /**
     * Reused across calls; show_draws clears it first, so returning to the draws tab does not list
     * each game twice.
     */
    ArrayList<ClientModel> draw_game_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        recyclerView = findViewById(R.id.draw_list);
        container = findViewById(R.id.container);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Called here so the draws list is what shows first, before any navigation item is tapped.
        show_draws();

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.nav_clients) {
                    show_fragment(new ClientsFragment());
                } else if (item.getItemId() == R.id.nav_accounts) {
                    show_fragment(new ShowDrawDeclareFragment());
                } else {
                    // Any item other than clients and accounts, the draws item included, falls
                    // back to the list.
                    show_draws();
                }
                // Returning true marks the tapped item as selected in the bar.
                return true;
            }
        });

        // Screen on, screen off and user present reach the receiver through this one filter.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        screenReceiver = new ScreenReceiver();
        registerReceiver(screenReceiver, filter);
    }

    /**
     * Lists today's draw of each built-in game: its name, today's date as dd-MM-yyyy and a key
     * that names the game and the day, so a declaration or a sheet belongs to that draw alone.
     */
    private void show_draws() {
        // A fragment shown earlier would otherwise stay attached inside the hidden container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        container.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(getString(R.string.app_name));

        draw_game_list.clear();
        // The pattern pads day and month to two digits, and the same string becomes both the row's
        // date and the tail of its key.
        String date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        String[] games = {"FD", "GB", "GL", "DS"};
        for (String game : games) {
            // For game FD the key is "FD_" followed by that date, so each game gets one key per
            // day.
            draw_game_list.add(new ClientModel(game, date, game + "_" + date));
        }
        // A new adapter is built on each call from the refreshed list.
        recyclerView.setAdapter(new AllGamesDrawAdapters(activity, draw_game_list));
    }

    private void show_fragment(Fragment fragment) {
        recyclerView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        // Replace drops whatever fragment the container held, so only one tab fragment lives at a
        // time.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_option, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the passcode item is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.set_passcode) {
            Set_Passcode();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A passcode saved as "Pass"/"Code" switches the screen lock on ("PassA"/"A"); an empty one
     * switches it off.
     */
    private void Set_Passcode() {
        final EditText editText = new EditText(activity);
        // Number input with the password variation, so the digits are masked as they are typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setHint(getString(R.string.passcode_hint));
        new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.Set_Passcode))
                .setView(editText)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String code = editText.getText().toString().trim();
                        SharedPreferences.Editor pass = getSharedPreferences("Pass", MODE_PRIVATE).edit();
                        // After trim an input of only spaces counts as empty and removes the saved
                        // code instead of storing blanks.
                        if (code.equals("")) {
                            pass.remove("Code");
                        } else {
                            pass.putString("Code", code);
                        }
                        // commit writes synchronously, so the code is saved before the flag below
                        // is written.
                        pass.commit();
                        // The flag comes from the same test as the code: any non-empty code sets
                        // it true, an empty one sets it false.
                        getSharedPreferences("PassA", MODE_PRIVATE).edit().putBoolean("A", !code.equals("")).commit();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.Cancel), null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate; leaving it
        // registered would leak the receiver past the activity.
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }
}
