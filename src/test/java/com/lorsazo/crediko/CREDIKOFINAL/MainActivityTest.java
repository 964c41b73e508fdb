/*
 * Robolectric tests of the two start paths of MainActivity. With nothing stored, it must launch
 * Terme and finish. Once "terme" is 1, it must stay open and route a click on the option view to
 * Option.
 */
package com.lorsazo.crediko.CREDIKOFINAL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void firstStartShowsTheTerms() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The shadow records the intent instead of launching it, so the test checks only the
        // target class name.
        assertEquals(Terme.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void onceAcceptedTheMainScreenOpensTheSettings() {
        // commit writes synchronously, so the flag is already stored when onCreate reads it during
        // setupActivity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("terme", 1).commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertFalse(main.isFinishing());
        main.findViewById(R.id.option).performClick();
        assertEquals(Option.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
