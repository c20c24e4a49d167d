/*
 * Builds the upgrade screen with no extras, taps its header's back view and checks that the
 * activity has begun finishing.
 */
package com.elsavia.tjapp.usercenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hardware upgrade screen: its header's back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class HardwareUpgradeTest {

    @Test
    public void headerBackClosesTheScreen() {
        HardwareUpgradeActivity activity = Robolectric.buildActivity(HardwareUpgradeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(activity, R.id.include_head_retrun);
        // isFinishing is true as soon as finish() has been called, even though the test never
        // drives the activity on to destroy.
        assertTrue(activity.isFinishing());
    }
}
