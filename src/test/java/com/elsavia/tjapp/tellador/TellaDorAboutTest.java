/*
 * Opens the about page with a device info and update info built in code, each test choosing the
 * pen's firmware version, the latest version and the battery level. The page uses the two versions
 * to pick between the upgrade button and the up-to-date tip. A tap on the button at low battery
 * shows a toast.
 */
package com.elsavia.tjapp.tellador;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pen's about page with its firmware upgrade, opened from the pen management page. */
@RunWith(RobolectricTestRunner.class)
public class TellaDorAboutTest {

    /**
     * extra_has_new_version is always true here, so only the two version strings decide what the
     * page shows.
     */
    private static TellaDorAboutActivity open(String deviceVersion, String latest, int battery) {
        A1DeviceInfo info = new A1DeviceInfo();
        info.setFwVersion(deviceVersion);
        info.setBatLevel(battery);
        DeviceVersionEntity update = new DeviceVersionEntity();
        update.setLatestVersion(latest);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TellaDorAboutActivity.class);
        intent.putExtra("extra_a1_device_info", info);
        intent.putExtra("extra_update_info", update);
        intent.putExtra("extra_has_new_version", true);
        TellaDorAboutActivity a = Robolectric.buildActivity(TellaDorAboutActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void offersTheUpgradeOnlyForAnotherVersion() {
        TellaDorAboutActivity page = open("1.0.0", "1.1.0", 80);
        assertEquals(View.VISIBLE, page.findViewById(R.id.update_btn_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.no_version_tip).getVisibility());
        Finger.shot(page.getWindow().getDecorView(), "devices-pen-about");
        Finger.assertUsable(page.getWindow().getDecorView());

        // Equal versions hide the button and show the tip, even though the intent still says a new
        // version exists.
        page = open("1.1.0", "1.1.0", 80);
        assertEquals(View.GONE, page.findViewById(R.id.update_btn_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_version_tip).getVisibility());
    }

    @Test
    public void lowBatteryRefusesTheUpgrade() {
        // At 15 the tap is refused; the test expects the page's battery tip as the toast text.
        TellaDorAboutActivity page = open("1.0.0", "1.1.0", 15);
        Finger.tap(page.findViewById(R.id.update_btn_layout));
        // The toast uses a custom view, so its text is read from custom_toast_title.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(page.getString(R.string.tellador_ota_battery_tip), toast.getText().toString());
    }
}
