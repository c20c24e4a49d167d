/*
 * Shows the greeting dialog over a bare activity and checks that it is showing and that its image
 * passes Finger.assertShown.
 */
package com.elsavia.tjapp.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The new year greeting, shown over a page. */
@RunWith(RobolectricTestRunner.class)
public class NewYearDialogTest {

    @Test
    public void newYearGreetingShowsOverThePage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NewYearDialog dialog = new NewYearDialog(page);
        dialog.show();
        // Idling runs posted layout work before the image is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        Finger.assertShown(dialog.findViewById(R.id.iv_new_year));
    }
}
