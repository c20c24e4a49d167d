package com.elsavia.tjapp.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.elsavia.tjapp.R;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hardware centre's upgrade entry, as the "more" menu opens the centre: it leads to the
 * upgrade screen, whose "check for updates" asks the server for a new firmware and waits.
 */
@RunWith(RobolectricTestRunner.class)
public class HardwareCentreTest {

    @After
    public void noServer() {
        System.clearProperty("tjapp.server.url");
    }

    @Test
    public void upgradeEntryOpensTheUpgradeScreenWhichChecksForFirmware() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) { // closed again: nothing answers there
            System.setProperty("tjapp.server.url", "http://localhost:" + socket.getLocalPort() + "/");
        }
        Intent toCentre = new Intent(RuntimeEnvironment.getApplication(), HardwareUserCenterActivity.class);
        toCentre.putExtra("userfragment", "userfragment");
        HardwareUserCenterActivity centre = Robolectric.buildActivity(HardwareUserCenterActivity.class, toCentre).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        centre.findViewById(R.id.hwUPgrade).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(HardwareUpgradeActivity.class.getName(), next.getComponent().getClassName());

        HardwareUpgradeActivity upgrade = Robolectric.buildActivity(HardwareUpgradeActivity.class, next).setup().get();
        Button check = upgrade.findViewById(R.id.hw_btn_upgrade);
        // the check that opening starts fails (nothing answers) and the button offers it again
        String again = upgrade.getString(R.string.hw_upgrade_check);
        waitFor(() -> again.equals(check.getText().toString()) && check.isEnabled());
        check.performClick();
        assertEquals(upgrade.getString(R.string.hw_checking), check.getText().toString());
        assertFalse(check.isEnabled());
    }

    /** Runs the main looper until the screen reaches the state (the request fails on another thread). */
    static void waitFor(BooleanSupplier state) throws InterruptedException {
        for (int i = 0; i < 250 && !state.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("state not reached", state.getAsBoolean());
    }
}
