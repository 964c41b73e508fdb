/*
 * Checks that Update displays the update_req string and that a back press finishes the activity.
 */
package com.lorsazo.crediko.CREDIKOFINAL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Test
    public void showsTheMessageAndBackClosesIt() {
        Update update = Robolectric.setupActivity(Update.class);
        ViewGroup content = update.findViewById(android.R.id.content);
        // The cast requires the first child of the content frame to be a TextView itself, not a
        // layout that wraps one.
        assertEquals(update.getString(R.string.update_req), ((TextView) content.getChildAt(0)).getText().toString());
        update.onBackPressed();
        assertTrue(update.isFinishing());
    }
}
