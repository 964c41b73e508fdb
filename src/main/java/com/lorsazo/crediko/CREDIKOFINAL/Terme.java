/*
 * Terms screen that shows the terms text, switches its language from the options menu, opens a
 * bundled PDF and records acceptance. Opening the PDF copies it from the assets to the external
 * storage root on first use, then hands it to an external viewer through a content URI. The nok
 * flag records whether any viewer was found. Accepting stores "terme" as 1, starts MainActivity
 * and closes this screen.
 */
package com.lorsazo.crediko.CREDIKOFINAL;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Terme extends AppCompatActivity {
    Button Manaiky;
    TextView TermsText;
    TextView CGU;
    /**
     * Starts true and is cleared only by ReadPDF once a viewer resolves; nothing sets it back, so
     * after one success the hint toast no longer appears.
     */
    boolean nok = true;
    String malagasyTerms = "";
    private static final int PERMISSIONS_REQUEST = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terme);
        Manaiky=findViewById(R.id.manaiky);
        TermsText=findViewById(R.id.textView3);
        // Captured before any menu change so the Malagasy option can restore the layout's original
        // text.
        malagasyTerms = TermsText.getText().toString();
        CGU=findViewById(R.id.cgu);
        int permission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST
            );
        }
        CGU.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ReadPDF runs synchronously and updates nok before this check.
                ReadPDF();
                if(nok)
                    Toast.makeText(getApplicationContext(), "install a pdf viewer", Toast.LENGTH_LONG).show();
            }
        });
        Manaiky.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // Committed synchronously before the next screen starts, so that screen can
                // already read it; finishing removes this screen from the back stack.
                preferences.edit().putInt("terme",1).commit();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                Terme.this.finish();
            }
        });
    }
    /**
     * The PDF is copied to the external storage root only if absent. Once there, it is opened
     * through FileProvider with a read grant, using the package name as the authority.
     */
    private void ReadPDF() {
        // The existence check avoids recopying on every open; a file already there is reused as
        // is.
        if (!new File(Environment.getExternalStorageDirectory() + "/"+"cgu_crediko.pdf").exists())
            CopyAssetsbrochure();
        File file = new File(Environment.getExternalStorageDirectory() + "/"+"cgu_crediko.pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The content URI together with the read-grant flag lets the viewer read the file without
        // storage access of its own.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), file);
        intent.setDataAndType(uri, "application/pdf");
        // resolveActivity returns null when no installed app handles a PDF view; nok then keeps
        // its value and the caller shows the hint.
        if (intent.resolveActivity(getApplication().getPackageManager()) != null) {
            nok = false;
            // If the copy failed the file is absent, so no viewer starts, and no hint appears
            // because nok is already false.
            if (file.exists())
                startActivity(intent);
        }
    }
    /**
     * Copies the first asset whose name matches, ignoring case, then returns. On a copy error the
     * partial file is deleted, so the next read copies it again, and the user is told.
     */
    private void CopyAssetsbrochure() {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            // Lists only the top level of the assets folder; the loop searches those entries for
            // the PDF name.
            files = assetManager.list("");
        } catch (IOException e) {
        }
        for(int i=0; i<files.length; i++) {
            if(files[i].equalsIgnoreCase("cgu_crediko.pdf"))
            {
                String filename = files[i];
                InputStream in = null;
                OutputStream out = null;
                try
                {
                    in = assetManager.open(filename);
                    File outFile = new File(Environment.getExternalStorageDirectory() + "/"+filename);
                    out = new FileOutputStream(outFile);
                    copyFile(in, out);
                    // Closing and nulling each stream here leaves nothing for the finally block to
                    // close on success.
                    in.close();
                    in = null;
                    out.flush();
                    out.close();
                    out = null;
                    return;
                }
                catch(Exception e)
                {
                    new File(Environment.getExternalStorageDirectory() + "/"+filename).delete();
                    Toast.makeText(getApplicationContext(), "cannot copy the terms pdf", Toast.LENGTH_LONG).show();
                }
                finally
                {
                    try {
                        if (in != null)
                            in.close();
                        if (out != null)
                            out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read so a
     * short last chunk is not padded; the caller closes both streams.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menulanguage, menu);
        return true;
    }
    /**
     * English and French store "lange" as 2 and 1 respectively; French also clears the terms text.
     * Malagasy only restores the captured text and label and stores nothing.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.English:
            {
                TermsText.setText(R.string.cgu);
                Manaiky.setText("Accept");
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                preferences.edit().putInt("lange",2).commit();
                return true;
            }
            case R.id.Francais:
            {
                TermsText.setText("");
                Manaiky.setText("Accepte");
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                preferences.edit().putInt("lange",1).commit();
                return true;
            }
            case R.id.Malagasy:
            {
                TermsText.setText(malagasyTerms);
                Manaiky.setText("Manaiky");
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
