/*
 * Settings screen that loads four boolean preferences and a card count from the default shared
 * preferences into switches and a spinner, then writes them back when the screen is left. onCreate
 * maps a stored count of 2 or 3 to spinner position 0 or 1. It also wires listeners that keep the
 * autofocus and macro switches opposite and show or hide the count picker with the multi switch.
 * onBackPressed and onPause save the same keys, and leaving by back runs both.
 */
package com.lorsazo.crediko.CREDIKOFINAL;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Option extends AppCompatActivity {
    /**
     * Entry order fixes the mapping: position 0 is count 2 and position 1 is count 3, both when
     * loading and when saving.
     */
    private static final String cartenumber[]={"02","03"};
    Switch autoF;
    Switch Macro;
    Switch Flash;
    Switch Multi;
    Spinner CarteNumber;
    TextView NumberText;
    /**
     * Filled from the switches just before saving; onCreate works with its own locals of the same
     * names.
     */
    Boolean useAF = false;
    Boolean useMac = false;
    Boolean useFlas = false;
    Boolean useMulti = false;
    private static final int REQUEST_STORAGE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.option);
        // The permission request is asynchronous, so the rest of onCreate runs without waiting for
        // the answer.
        int permission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE
            );
        }
        this.autoF = findViewById(R.id.autofocus);
        this.Macro = findViewById(R.id.macro);
        this.Flash = findViewById(R.id.flash);
        this.Multi = findViewById(R.id.multi);
        this.CarteNumber = findViewById(R.id.cartenumb);
        this.NumberText = findViewById(R.id.numberText);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this,android.R.layout.simple_list_item_1,cartenumber);
        CarteNumber.setAdapter(adapter);
        // Defaults are autofocus on and the rest off; the count defaults to 100, which matches
        // neither branch below, so the spinner keeps its first item, "02".
        boolean useAF = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("useAUTOFLASH", true);
        boolean useMac = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("useMACRO", false);
        boolean useFlas = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("useFLASH", false);
        boolean useMulti = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("useMulti", false);
        int CardNumb = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("carteNumb", 100);
        // Example: a stored 3 selects position 1, showing "03", and a later save reads "03" and
        // stores 3 again.
        if (CardNumb==2)
        {
            CarteNumber.setSelection(0);
        }
        if (CardNumb==3)
        {
            CarteNumber.setSelection(1);
        }
        // Toggles the picker and its label together; a GONE visibility matches neither branch, so
        // nothing would change.
        Multi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(CarteNumber.getVisibility()== View.INVISIBLE) {
                    CarteNumber.setVisibility(View.VISIBLE);
                    NumberText.setVisibility(View.VISIBLE);
                }
                else
                    if(CarteNumber.getVisibility()== View.VISIBLE) {
                        CarteNumber.setVisibility(View.INVISIBLE);
                        NumberText.setVisibility(View.INVISIBLE);
                    }
            }
        });
        this.autoF.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            // Checking one of the pair unchecks the other. These fire on clicks only, so the
            // setChecked calls during loading below do not trigger them.
            Macro.setChecked(!autoF.isChecked());
                }
        });
        this.Macro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                autoF.setChecked(!Macro.isChecked());
                }
        });
        // Switches are only checked here, never unchecked, so an off value relies on the layout's
        // initial state.
        if(useAF)
            autoF.setChecked(true);
        if(useMac)
            Macro.setChecked(true);
        if(useFlas)
            Flash.setChecked(true);
        // With multi on, the picker starts visible; otherwise the layout's visibility applies,
        // which the toggle expects to be INVISIBLE or VISIBLE.
        if(useMulti){
            Multi.setChecked(true);
            CarteNumber.setVisibility(View.VISIBLE);
            NumberText.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    useAF = autoF.isChecked();
    useMac = Macro.isChecked();
    useFlas = Flash.isChecked();
        useMulti = Multi.isChecked();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Only the two spinner labels map to counts; each put uses its own editor with a
        // synchronous commit.
        if( CarteNumber.getSelectedItem().toString().equals("02") )
        {
            preferences.edit().putInt("carteNumb", 2).commit();
        }
        if( CarteNumber.getSelectedItem().toString().equals("03") )
        {
            preferences.edit().putInt("carteNumb", 3).commit();
        }
    preferences.edit().putBoolean("useAUTOFLASH", useAF).commit();
    preferences.edit().putBoolean("useMACRO", useMac).commit();
    preferences.edit().putBoolean("useFLASH", useFlas).commit();
        preferences.edit().putBoolean("useMulti", useMulti).commit();

    }
    /**
     * Same saving as onBackPressed, so changes persist when the screen is left by any route, such
     * as switching apps.
     */
    protected void onPause() {
        super.onPause();
        useAF = autoF.isChecked();
        useMac = Macro.isChecked();
        useFlas = Flash.isChecked();
        useMulti = Multi.isChecked();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if( CarteNumber.getSelectedItem().toString().equals("02") )
        {
            preferences.edit().putInt("carteNumb", 2).commit();
        }
        if( CarteNumber.getSelectedItem().toString().equals("03") )
        {
            preferences.edit().putInt("carteNumb", 3).commit();
        }
        preferences.edit().putBoolean("useAUTOFLASH", useAF).commit();
        preferences.edit().putBoolean("useMACRO", useMac).commit();
        preferences.edit().putBoolean("useFLASH", useFlas).commit();
        preferences.edit().putBoolean("useMulti", useMulti).commit();

    }

}
