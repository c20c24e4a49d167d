/*
 * Drives two old-shell screens in Robolectric and checks which screen each button starts and how
 * each page reacts to the results that come back. The pre-login tests tap a button and read the
 * started intent and request code from the activity shadow. They then feed a result back with
 * receiveResult and check whether the page finishes. The hardware tests build the settings page
 * with and without a stored device version. That version lives in the shared settings store, so it
 * is written before the page is built and reset after every test.
 */
package com.elsavia.tjapp.bl.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.register.view.RegisterActivity;
import com.elsavia.tjapp.hardware.BluetoothActivity;
import com.elsavia.tjapp.usercenter.HardwareUpgradeActivity;
import com.elsavia.tjapp.utils.setting.SettingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The old shell's account screens: the login/register chooser and the hardware settings list.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyAccountScreensTest {

    /** The device version is kept in the app's settings store, which outlives one test. */
    @After
    public void forgetTheDevice() {
        SettingManager.getInstance().setSetting("hardware_version", "");
    }

    /**
     * Builds an explicit intent from the application context; every screen in these tests is
     * started with one.
     */
    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void preLoginOpensLoginAndPassesTheCallersCodeBackWhenLoginEnds() {
        // The caller's code 5 travels as the reqResultCode extra, and the page must hand it back
        // as its own result once login ends.
        Intent start = intent(PreLoginActivity.class).putExtra("reqResultCode", 5);
        PreLoginActivity page = Robolectric.buildActivity(PreLoginActivity.class, start).setup().get();
        Finger.shot(page.getWindow().getDecorView(), "account-pre-login");
        Finger.assertUsable(page.getWindow().getDecorView());
        Finger.tap(page.findViewById(R.id.pre_login));
        // Runs the work the tap posted to the main looper, so the login start is recorded before
        // the shadow is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(page);
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1001, next.requestCode);

        // Answering the login request with result code 1003 must finish the page with its result
        // set to 5, the code it was started with.
        shadow.receiveResult(next.intent, 1003, null);
        assertTrue(page.isFinishing());
        assertEquals(5, shadow.getResultCode());
    }

    @Test
    public void preLoginStaysOpenWhenRegistrationIsCancelled() {
        PreLoginActivity page = Robolectric.buildActivity(PreLoginActivity.class, intent(PreLoginActivity.class)).setup().get();
        Finger.tap(page.findViewById(R.id.pre_register));
        ShadowActivity shadow = shadowOf(page);
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), next.intent.getComponent().getClassName());
        // A cancelled registration leaves the page open; only the close button finishes it below.
        shadow.receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        assertFalse(page.isFinishing());

        Finger.tap(page.findViewById(R.id.pre_close));
        assertTrue(page.isFinishing());
    }

    @Test
    public void hardwareSettingsWithoutAKnownDeviceOffersPairingOnly() {
        SettingHardwareActivity page = Robolectric.buildActivity(SettingHardwareActivity.class,
                intent(SettingHardwareActivity.class)).setup().get();
        // With no version stored, the upgrade row is hidden and the first row leads to Bluetooth
        // pairing.
        assertEquals(View.GONE, page.findViewById(R.id.hw_item_two).getVisibility());
        Finger.tap(page.findViewById(R.id.hw_item_one));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BluetoothActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void hardwareSettingsOfferTheUpgradeOnceADeviceVersionIsStored() {
        // Stored before the page is built, since the rows are chosen at setup; the After step
        // resets it.
        SettingManager.getInstance().setSetting("hardware_version", "1.0.3");
        SettingHardwareActivity page = Robolectric.buildActivity(SettingHardwareActivity.class,
                intent(SettingHardwareActivity.class)).setup().get();
        View upgrade = page.findViewById(R.id.hw_item_two);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        Finger.shot(page.getWindow().getDecorView(), "account-hardware-settings");
        Finger.assertUsable(page.getWindow().getDecorView());
        Finger.tap(upgrade);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HardwareUpgradeActivity.class.getName(), next.getComponent().getClassName());
    }
}
