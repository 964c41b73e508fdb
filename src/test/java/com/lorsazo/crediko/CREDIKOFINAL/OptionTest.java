/*
 * Robolectric tests of the Option settings screen. They cover its first-run defaults and its
 * storage permission request. They check that autofocus and macro stay opposite and that multi
 * shows or hides the card count picker. They check that pausing or pressing back writes the
 * settings to default shared preferences, and that a new Option reads them back.
 */
package com.lorsazo.crediko.CREDIKOFINAL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OptionTest {
    /**
     * JUnit builds a new test instance for each test method, so each test drives its own activity,
     * already taken through create, start and resume.
     */
    private final ActivityController<Option> controller = Robolectric.buildActivity(Option.class).setup();
    private final Option option = controller.get();
    /**
     * These are the same default preferences Option writes, so the test can read the saved values
     * directly.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(option);

    /**
     * The generic findViewById infers Switch here, so only ids of switches may be passed.
     */
    private Switch find(int id) {
        return option.findViewById(id);
    }

    @Test
    public void firstOpeningHasAutofocusAloneAndAsksToWriteTheStorage() {
        assertTrue(find(R.id.autofocus).isChecked());
        assertFalse(find(R.id.macro).isChecked());
        assertFalse(find(R.id.flash).isChecked());
        assertFalse(find(R.id.multi).isChecked());
        // With multi off, both the picker and its label start hidden, not removed, so the layout
        // keeps their space.
        assertEquals(View.INVISIBLE, option.findViewById(R.id.cartenumb).getVisibility());
        assertEquals(View.INVISIBLE, option.findViewById(R.id.numberText).getVisibility());
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(option).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void autofocusAndMacroStayOppositeAndMultiTogglesThePicker() {
        // One click on either switch flips both: turning autofocus off turns macro on, and the
        // reverse.
        find(R.id.autofocus).performClick();
        assertFalse(find(R.id.autofocus).isChecked());
        assertTrue(find(R.id.macro).isChecked());
        find(R.id.macro).performClick();
        assertTrue(find(R.id.autofocus).isChecked());
        assertFalse(find(R.id.macro).isChecked());

        find(R.id.multi).performClick();
        assertEquals(View.VISIBLE, option.findViewById(R.id.cartenumb).getVisibility());
        assertEquals(View.VISIBLE, option.findViewById(R.id.numberText).getVisibility());
        find(R.id.multi).performClick();
        assertEquals(View.INVISIBLE, option.findViewById(R.id.cartenumb).getVisibility());
        assertEquals(View.INVISIBLE, option.findViewById(R.id.numberText).getVisibility());
    }

    @Test
    public void pauseSavesAndReopeningRestores() {
        find(R.id.macro).performClick();
        find(R.id.flash).performClick();
        find(R.id.multi).performClick();
        ((Spinner) option.findViewById(R.id.cartenumb)).setSelection(1);
        // Each getBoolean below uses a default opposite to the expected value, so a key that was
        // never written makes the assertion fail.
        controller.pause();
        assertFalse(preferences.getBoolean("useAUTOFLASH", true));
        assertTrue(preferences.getBoolean("useMACRO", false));
        assertTrue(preferences.getBoolean("useFLASH", false));
        assertTrue(preferences.getBoolean("useMulti", false));
        // Picker position 1 is saved as 3 here, and the reopened picker shows "03". In
        // backSavesTheSettings the untouched picker saves 2.
        assertEquals(3, preferences.getInt("carteNumb", 0));

        // A fresh activity has no state from the first one, so these checks pass only if onCreate
        // restores from preferences.
        Option reopened = Robolectric.setupActivity(Option.class);
        assertFalse(((Switch) reopened.findViewById(R.id.autofocus)).isChecked());
        assertTrue(((Switch) reopened.findViewById(R.id.macro)).isChecked());
        assertTrue(((Switch) reopened.findViewById(R.id.flash)).isChecked());
        assertTrue(((Switch) reopened.findViewById(R.id.multi)).isChecked());
        Spinner picker = reopened.findViewById(R.id.cartenumb);
        assertEquals("03", picker.getSelectedItem());
        // Restoring multi as on must also make the picker and its label visible again.
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.numberText).getVisibility());
    }

    @Test
    public void backSavesTheSettings() {
        find(R.id.flash).performClick();
        // No pause is driven here, so the values below show that the back press itself saves them.
        option.onBackPressed();
        assertTrue(option.isFinishing());
        assertTrue(preferences.getBoolean("useAUTOFLASH", false));
        assertTrue(preferences.getBoolean("useFLASH", false));
        assertFalse(preferences.getBoolean("useMulti", true));
        assertEquals(2, preferences.getInt("carteNumb", 0));
    }
}
