/*
 * Robolectric tests of the Terme screen. They check that accepting stores "terme" = 1 and opens
 * MainActivity. They check that the language menu swaps the text, the accept label and the stored
 * "lange" value. They check that the terms button copies the bundled PDF to external storage and
 * opens it through a content URI, or shows a toast when no viewer exists. They also check that the
 * screen requests storage write permission.
 */
package com.lorsazo.crediko.CREDIKOFINAL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class TermeTest {
    /**
     * Static so the single temp directory outlives each per-test instance that JUnit creates.
     */
    private static Path storage;
    private Terme terme;
    private SharedPreferences preferences;

    @Before
    public void open() throws IOException {
        // FileProvider keeps the first external storage root it is asked about, so every test uses one.
        if (storage == null)
            storage = Files.createTempDirectory("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        // Deleting the copy before each launch means the PDF test proves that Terme wrote the file
        // during that test.
        Files.deleteIfExists(storage.resolve("cgu_crediko.pdf"));
        terme = Robolectric.setupActivity(Terme.class);
        preferences = PreferenceManager.getDefaultSharedPreferences(terme);
    }

    @Test
    public void acceptStoresItAndOpensTheMainScreen() {
        terme.findViewById(R.id.manaiky).performClick();
        assertEquals(1, preferences.getInt("terme", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(terme).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terme.isFinishing());
    }

    @Test
    public void languageMenuSwitchesTextButtonAndStoredLanguage() {
        // The menu is filled through the activity's own onCreateOptionsMenu, so items can be found
        // by their ids.
        Menu menu = new RoboMenu(terme);
        terme.onCreateOptionsMenu(menu);
        TextView text = terme.findViewById(R.id.textView3);
        Button accept = terme.findViewById(R.id.manaiky);
        // The text shown at launch is kept as the Malagasy version and compared after switching
        // back.
        String malagasy = text.getText().toString();

        terme.onOptionsItemSelected(menu.findItem(R.id.English));
        assertEquals(terme.getString(R.string.cgu), text.getText().toString());
        assertEquals("Accept", accept.getText().toString());
        assertEquals(2, preferences.getInt("lange", 0));

        // French stores 1 in "lange", just as Malagasy does below. Only English stores 2.
        terme.onOptionsItemSelected(menu.findItem(R.id.Francais));
        assertEquals("", text.getText().toString());
        assertEquals("Accepte", accept.getText().toString());
        assertEquals(1, preferences.getInt("lange", 0));

        terme.onOptionsItemSelected(menu.findItem(R.id.Malagasy));
        assertEquals(malagasy, text.getText().toString());
        assertEquals("Manaiky", accept.getText().toString());
        assertEquals(1, preferences.getInt("lange", 0));
    }

    @Test
    public void readingTheTermsOpensTheCopiedPdfInAViewer() throws Exception {
        // Registering a package activity that matches VIEW, DEFAULT and application/pdf lets the
        // intent resolve. Without it, the toast path below is taken instead.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.Pdf");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(terme.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(terme.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        terme.findViewById(R.id.cgu).performClick();

        Intent view = shadowOf(terme).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The URI must be a content URI whose authority is the package name, and the intent must
        // grant read access, so the viewer can open the file.
        assertEquals("content", view.getData().getScheme());
        assertEquals(terme.getPackageName(), view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] asset;
        try (InputStream in = terme.getAssets().open("cgu_crediko.pdf")) {
            asset = in.readAllBytes();
        }
        // The file in the temp external storage root must match the asset byte for byte.
        assertArrayEquals(asset, Files.readAllBytes(storage.resolve("cgu_crediko.pdf")));
        // With a viewer present, no toast may be shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readingTheTermsWithoutAViewerAsksForOne() {
        terme.findViewById(R.id.cgu).performClick();
        // No viewer is registered in this test, so the click only shows the toast.
        assertEquals("install a pdf viewer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingAsksToWriteTheStorage() {
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(terme).getLastRequestedPermission().requestedPermissions);
    }
}
