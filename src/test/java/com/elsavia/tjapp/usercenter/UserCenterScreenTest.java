/*
 * Builds the user centre activity and checks which fragment fills its content container, both on
 * first start and after the activity is recreated.
 */
package com.elsavia.tjapp.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.fragment.UserFragmentNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The stand-alone user centre screen: it shows the user fragment of the main screen's drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterScreenTest {

    @Test
    public void showsTheUserFragment() {
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by the container it was placed in, so a fragment added
        // anywhere else would not be found here.
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.content_mainlayout);
        assertTrue(shown instanceof UserFragmentNew);
        // isVisible needs the fragment added, not hidden, and with its view attached to the
        // window.
        assertTrue(shown.isVisible());
        Finger.shot(page.getWindow().getDecorView(), "account-user-centre-screen");
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    @Test
    public void recreatedScreenShowsOneUserFragment() {
        ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate tears the activity down and builds it again from its saved state, so the
        // fragment manager restores the fragment it held; any fragment that onCreate adds again
        // would sit on top of that one, which the count below catches.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragmentNew) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }
}
