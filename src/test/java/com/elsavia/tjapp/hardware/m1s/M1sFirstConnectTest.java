/*
 * Walks a user without a bound M1S through the first-connect intro, the tips page and its help and
 * close buttons. Each page is built and resumed on the simulated main thread. The tests screenshot
 * each page, tap controls with Finger, and read the shadow's recorded next intent. That intent
 * shows which page opens and whether the current one finishes.
 */
package com.elsavia.tjapp.hardware.m1s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.hardware.m1s.view.DeviceTipsActivity;
import com.elsavia.tjapp.hardware.m1s.view.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user without a bound M1S: the first-connect intro (as the user centre opens it), then the tips page. */
@RunWith(RobolectricTestRunner.class)
public class M1sFirstConnectTest {

    /**
     * setup drives the activity to resumed and visible. Idling the main looper afterwards runs
     * posted work before any view is read.
     */
    private static <T extends Activity> T open(Class<T> page) {
        T activity = Robolectric.buildActivity(page, new Intent(RuntimeEnvironment.getApplication(), page)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Captures the decor view under the given name, then checks it through Finger.assertUsable.
     */
    private static void shot(Activity page, String name) {
        Finger.shot(page.getWindow().getDecorView(), name);
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    @Test
    public void connectLeadsThroughTheTipsToTheScanner() {
        M1SFirstInteractiveActivity intro = open(M1SFirstInteractiveActivity.class);
        shot(intro, "devices-m1s-first-connect");
        Finger.tap(intro, R.id.search);
        // getNextStartedActivity removes the recorded intent, so a second call would return the
        // next one or null.
        Intent tips = shadowOf(intro).getNextStartedActivity();
        assertEquals(DeviceTipsActivity.class.getName(), tips.getComponent().getClassName());
        assertTrue("the intro is not come back to", intro.isFinishing());

        // Builds a fresh tips page from a plain intent instead of reusing the recorded one, so
        // extras are not carried over.
        DeviceTipsActivity page = open(DeviceTipsActivity.class);
        shot(page, "devices-m1s-tips");
        Finger.tap(page, R.id.btn_next);
        assertEquals(ScanActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void tipsHelpOpensTheProductPageAndCloseLeaves() {
        DeviceTipsActivity page = open(DeviceTipsActivity.class);
        Finger.tap(page, R.id.btn_help);
        Intent help = shadowOf(page).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), help.getComponent().getClassName());
        // The help page receives its address in the weburl extra, and only its ending is checked.
        assertTrue(help.getStringExtra("weburl").endsWith("help_M1S.html"));
        Finger.tap(page, R.id.close);
        assertTrue(page.isFinishing());
    }
}
