package com.elsavia.tjapp.hardware.m1s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elsavia.tjapp.BannerWebActivity;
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

    private static <T extends Activity> T open(Class<T> page) {
        T activity = Robolectric.buildActivity(page, new Intent(RuntimeEnvironment.getApplication(), page)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void connectLeadsThroughTheTipsToTheScanner() {
        M1SFirstInteractiveActivity intro = open(M1SFirstInteractiveActivity.class);
        intro.findViewById(R.id.search).performClick();
        Intent tips = shadowOf(intro).getNextStartedActivity();
        assertEquals(DeviceTipsActivity.class.getName(), tips.getComponent().getClassName());
        assertTrue("the intro is not come back to", intro.isFinishing());

        DeviceTipsActivity page = open(DeviceTipsActivity.class);
        page.findViewById(R.id.btn_next).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void tipsHelpOpensTheProductPageAndCloseLeaves() {
        DeviceTipsActivity page = open(DeviceTipsActivity.class);
        page.findViewById(R.id.btn_help).performClick();
        Intent help = shadowOf(page).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("weburl").endsWith("help_M1S.html"));
        page.findViewById(R.id.close).performClick();
        assertTrue(page.isFinishing());
    }
}
