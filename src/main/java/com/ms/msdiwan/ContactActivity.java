/*
 * Shows a contact card; tapping it opens a WhatsApp chat with the company number saved in the
 * "label" preferences, and falls back to 9000000000 when no number is stored.
 */
package com.ms.msdiwan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class ContactActivity extends AppCompatActivity {

    CardView cardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        cardView = findViewById(R.id.contact);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = getSharedPreferences("label", 0).getString("comp_whatsapp", "9000000000");

                // The link adds a +91 prefix and a preset "hi" message, and ACTION_VIEW lets the
                // system pick the app that opens it.
                String url = "https://api.whatsapp.com/send?phone=+91" + num + "&text=hi";

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });
    }
}
