/*
 * Gates the app on a stored terms flag read from default shared preferences. Any value but 1,
 * including the default 0 when no flag is stored, sends the user to Terme. Otherwise the main
 * layout is shown, and its option view opens Option.
 */
package com.lorsazo.crediko.CREDIKOFINAL;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Main screen and the app's start. Until Terme has stored "terme" = 1, it hands over to Terme.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("terme", 0) != 1) {
            startActivity(new Intent(getApplicationContext(), Terme.class));
            finish();
            // Returning here skips setContentView, so a screen that is already finishing never
            // inflates the main layout or binds the option listener.
            return;
        }
        setContentView(R.layout.main);
        findViewById(R.id.option).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Option.class));
            }
        });
    }
}
