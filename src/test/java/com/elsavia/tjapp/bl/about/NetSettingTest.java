/*
 * Drives NetSettingActivity through its text fields and sure button, then checks the saved values
 * either by reopening the page or by reading shared preferences directly. One test saves url, host
 * and port and sees them restored on the next visit. The other seeds a url and a port, submits an
 * empty url and host with a new port, and expects both stored values unchanged. Preferences
 * persist across open() calls within a test, which the reopen check relies on.
 */
package com.elsavia.tjapp.bl.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import certification.SharedPrefsUtil;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The custom server page: "sure" saves url, host and port, and the page shows them again when it
 * reopens; an empty url field keeps the url saved before, and the port is saved only with a host.
 */
@RunWith(RobolectricTestRunner.class)
public class NetSettingTest {

    private static NetSettingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetSettingActivity.class);
        NetSettingActivity page = Robolectric.buildActivity(NetSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void type(NetSettingActivity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private static String shown(NetSettingActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void sureSavesTheValuesAndTheNextVisitShowsThem() {
        NetSettingActivity page = open();
        // The spaces around the url are trimmed before saving; the reopened page shows it without
        // them.
        type(page, R.id.ed_url, " http://host.example/ ");
        type(page, R.id.ed_ip, "host.example");
        type(page, R.id.ed_port, "8080");
        Finger.shot(page.getWindow().getDecorView(), "account-net-setting");
        Finger.assertUsable(page.getWindow().getDecorView());
        // The values are saved on this tap, and the second open reads the stored values back into
        // the fields.
        Finger.tap(page.findViewById(R.id.btn_sure));

        NetSettingActivity again = open();
        assertEquals("http://host.example/", shown(again, R.id.ed_url));
        assertEquals("host.example", shown(again, R.id.ed_ip));
        assertEquals("8080", shown(again, R.id.ed_port));
    }

    @Test
    public void emptyFieldsKeepTheSavedUrlAndPort() {
        // Seeded under the custom_url and custom_port keys, the same keys read back at the end.
        SharedPrefsUtil.putString(RuntimeEnvironment.getApplication(), "custom_url", "http://old.example/");
        SharedPrefsUtil.putString(RuntimeEnvironment.getApplication(), "custom_port", "81");
        NetSettingActivity page = open();
        type(page, R.id.ed_url, "");
        type(page, R.id.ed_ip, "");
        // A port typed with no host is not saved, so "81" survives even though "9090" was entered.
        type(page, R.id.ed_port, "9090");
        Finger.tap(page.findViewById(R.id.btn_sure));

        assertEquals("http://old.example/", SharedPrefsUtil.getString4(page, "custom_url"));
        assertEquals("81", SharedPrefsUtil.getString4(page, "custom_port"));
    }
}
