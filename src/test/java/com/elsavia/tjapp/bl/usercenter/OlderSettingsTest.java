/*
 * Checks that the switches on the older settings screen are saved by the test server and come back
 * from it. Each opening loads the settings once, and the test counts those loads in the server's
 * request log, waiting on the count before it reads a switch. It flips two switches, writes a
 * conflicting local value and reopens the screen, expecting the server's values to win.
 */
package com.elsavia.tjapp.bl.usercenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.setting.SettingStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** The older settings screen, opened by an Intent naming it: a switch the user flips is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class OlderSettingsTest {

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    private static long settingsLoads() {
        // Counts logged requests whose text contains getUserSettings; each opening of the screen
        // is expected to add exactly one.
        return TestServer.requests().stream().filter(r -> r.contains("getUserSettings")).count();
    }

    @Test
    public void flippedSwitchesAreSaved() throws Exception {
        TestServer.login("13800000093");
        SettingActivity page = open();
        View push = page.findViewById(R.id.iv_push_switch);
        // The push switch is read only after the first load has happened.
        TestServer.waitFor(() -> settingsLoads() == 1);
        assertTrue(push.isShown() && push.isSelected());
        Finger.shot(page.getWindow().getDecorView(), "account-older-settings");
        Finger.assertUsable(page.getWindow().getDecorView());

        Finger.tap(push);
        TestServer.waitFor(() -> !push.isSelected());
        Finger.tap(page.findViewById(R.id.iv_upload_wifi_switch));

        SettingStore.getInstance().setSetting("umengPush", true); // forgotten here: the server's answer shows
        SettingActivity again = open();
        View pushAgain = again.findViewById(R.id.iv_push_switch);
        // Both conditions together: the second load has happened, and the push switch shows the
        // saved off state despite the local true.
        TestServer.waitFor(() -> settingsLoads() == 2 && !pushAgain.isSelected());
        assertFalse(again.findViewById(R.id.iv_upload_wifi_switch).isSelected());
    }
}
