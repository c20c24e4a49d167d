/*
 * These tests drive the M1S management page through the static DeviceState.m1sInfo. openWith fills
 * that field before building the activity, and deviceGone clears it after each test. openWith
 * changes only the record status; status 2 is used where the page must act and status 1 where it
 * must refuse. Navigation is checked by tapping with Finger and reading the shadow's next started
 * activity. Activity results are fed back with receiveResult, and refusals are read from the
 * latest custom toast.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import app.iot.DeviceState;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.utils.setting.SettingsFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The M1S management page as the home page opens it once the recorder has reported its info. */
@RunWith(RobolectricTestRunner.class)
public class M1sManageTest {

    @After
    public void deviceGone() {
        // The field is static and outlives the activity, so without this reset a later test could
        // start with this test's info.
        DeviceState.m1sInfo = null;
    }

    private static M1sManageActivity openWith(int recordStatus) {
        M1sInfoEntity info = new M1sInfoEntity();
        info.setVersion("1.2.3");
        // Every test uses the same version, encryption flag and transfer status; only recordsta
        // varies.
        info.setEncrypt(0);
        info.setRecordsta(recordStatus);
        // This value is what the file list intent must carry as "RealtimeTransferStatus", as
        // checked in the first test.
        info.setTransferta(1);
        // The info is set before buildActivity because the page reads it during setup, as the
        // version text assertion shows.
        DeviceState.m1sInfo = info;
        M1sManageActivity a = Robolectric.buildActivity(M1sManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), M1sManageActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void showsTheDeviceAndOpensItsFileList() {
        M1sManageActivity page = openWith(2);
        assertEquals("1.2.3", ((TextView) page.findViewById(R.id.version_text)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.version_text).getVisibility());

        Finger.tap(page.findViewById(R.id.file_list));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(M1sListActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes the assert fail if the extra is missing rather than pass on a
        // zero.
        assertEquals(1, next.getIntExtra("RealtimeTransferStatus", -1));
        // The setting is written before the list activity is built, so the list reads it during
        // setup.
        SettingsFactory.newInstance().setSetting("m1s_sync", true); // the user turned on the recorder's cloud sync
        M1sListActivity list = Robolectric.buildActivity(M1sListActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the list's tip comes 2 s after it opens
        M1sDeviceSettingsTest.shot(list, "devices-m1s-list");
        Finger.tap(list.findViewById(R.id.icon_close));
        // Tapping the close icon must hide the tip with GONE, not INVISIBLE.
        assertEquals(View.GONE, list.findViewById(R.id.ll_tip).getVisibility());
    }

    @Test
    public void settingsAreRefusedWhileTheDeviceRecords() {
        M1sManageActivity page = openWith(1);
        Finger.tap(page.findViewById(R.id.device_reset));
        // While recording, the reset row starts no activity at all; the only effect is the toast.
        assertNull(shadowOf(page).getNextStartedActivity());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(page.getString(R.string.m1s_inrecord), toast.getText().toString());
    }

    @Test
    public void unbindOfAnOpenDeviceGoesToTheUnbindPage() {
        M1sManageActivity page = openWith(2);
        Finger.tap(page.findViewById(R.id.unbind));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("AccountUnbindActivity"));
    }

    /** The cloud settings page closes without an answer (it closes so when the recorder starts recording): the page stays. */
    @Test
    public void cloudSettingsClosedWithoutAnAnswerLeaveThePageOpen() {
        M1sManageActivity page = openWith(2);
        Finger.tap(page.findViewById(R.id.cloud_set));
        Intent cloud = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceCloudActivity.class.getName(), cloud.getComponent().getClassName());
        // A cancel with null data is the case under test; the page must not finish in response.
        shadowOf(page).receiveResult(cloud, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(page.isFinishing());
    }

    /** Reopened to decrypt the recorder for the session: once the password is taken, the file list opens without asking again. */
    @Test
    public void aTemporaryDecryptOpensTheFileListWithoutAskingAgain() {
        M1sManageActivity page = openWith(2);
        // The "istemp" extra arriving through onNewIntent is what makes the page start the decrypt
        // activity.
        page.onNewIntent(new Intent().putExtra("istemp", true));
        Intent decrypt = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceDecryptActivity.class.getName(), decrypt.getComponent().getClassName());
        // The result code 20001 with an empty intent is taken here as the password having been
        // accepted.
        shadowOf(page).receiveResult(decrypt, 20001, new Intent());

        Finger.tap(page.findViewById(R.id.file_list));
        // The next started activity is the list itself, which proves the decrypt page is not asked
        // for a second time.
        assertEquals(M1sListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
