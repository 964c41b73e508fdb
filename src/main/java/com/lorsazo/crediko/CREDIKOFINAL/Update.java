/*
 * Screen that shows the update_req layout and, on back, closes this and every activity beneath it
 * in the task instead of returning.
 */
package com.lorsazo.crediko.CREDIKOFINAL;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Update extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_req);

    }
    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
