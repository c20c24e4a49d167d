/*
 * Robolectric tests of M1sCenterActivity and MyM1sDeviceActivity, with all their data passed as
 * intent extras. open builds an M1sInfoEntity in which only the encrypt and recording status vary,
 * hands it over as "m1sinfo", and then taps away the first-visit guide so that later taps reach
 * the page. The tests check which activity each entry starts and with which extras, the toast
 * shown when an upgrade is refused, and the device selector fragment tagged "device", including
 * after the activity is recreated.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.MyDevicesEntity;
import com.elsavia.tjapp.utils.setting.SettingManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The M1S device centre as the network set-up opens it, with the recorder's info under "m1sinfo". */
@RunWith(RobolectricTestRunner.class)
public class M1sCenterTest {

    /**
     * Callers pass encrypt 1 to make the files entry ask for a password, and recordStatus 1 to
     * mark the device as recording. Transferta is fixed at 1, and openDeviceListsItsFiles expects
     * it back as RealtimeTransferStatus.
     */
    private static M1sCenterActivity open(int encrypt, int recordStatus) {
        M1sInfoEntity info = new M1sInfoEntity();
        info.setSn("M1S0001");
        info.setVersion("1.2.3");
        info.setBatttery(80);
        info.setEncrypt(encrypt);
        info.setRecordsta(recordStatus);
        info.setTransferta(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), M1sCenterActivity.class).putExtra("m1sinfo", info);
        M1sCenterActivity a = Robolectric.buildActivity(M1sCenterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        dismissGuide(a);
        return a;
    }

    /** The first visit's guide over the centre: the user taps it through its steps. */
    public static void dismissGuide(android.app.Activity centre) {
        android.view.View guide = centre.findViewById(R.id.relative_float);
        if (guide.isShown()) {
            Finger.shot(centre.getWindow().getDecorView(), "devices-m1s-centre-guide");
        }
        for (int step = 0; step < 4 && guide.isShown(); step++) {
            Finger.tap(guide);
        }
        assertFalse(guide.isShown());
    }

    @Test
    public void openDeviceListsItsFiles() {
        M1sCenterActivity page = open(0, 2);
        Finger.shot(page.getWindow().getDecorView(), "devices-m1s-centre");
        Finger.assertUsable(page.getWindow().getDecorView());
        Finger.tap(page.findViewById(R.id.look_m1s_files));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(M1sListActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check instead of passing as 0.
        assertEquals(1, next.getIntExtra("RealtimeTransferStatus", -1));
    }

    @Test
    public void encryptedDeviceAsksForItsPasswordBeforeTheFiles() {
        M1sCenterActivity page = open(1, 2);
        Finger.tap(page.findViewById(R.id.look_m1s_files));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceDecryptActivity.class.getName(), next.getComponent().getClassName());
        // With encrypt 1 the files entry leads to DeviceDecryptActivity with istemp set, not to
        // M1sListActivity.
        assertTrue(next.getBooleanExtra("istemp", false));
    }

    @Test
    public void upgradeIsRefusedWhileTheDeviceRecords() {
        M1sCenterActivity page = open(0, 1);
        Finger.tap(page.findViewById(R.id.device_upgrade));
        // With recordStatus 1 no activity is started at all; the refusal comes only as a custom
        // toast, read through its custom_toast_title view.
        assertNull(shadowOf(page).getNextStartedActivity());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(page.getString(R.string.m1s_inrecord), toast.getText().toString());
    }

    /**
     * Only the Bluetooth name is set on the device, and that name is what the device page and the
     * selector display.
     */
    private static BindDeviceEntity device(String bluetooth) {
        BindDeviceEntity d = new BindDeviceEntity();
        d.setDeviceBluetooth(bluetooth);
        return d;
    }

    /** "My M1S" with the bound devices under "result": the selector switches the device and remembers it. */
    @Test
    public void myDevicePicksAnotherBoundDevice() {
        List<BindDeviceEntity> devices = new ArrayList<>();
        devices.add(device("XFTJ_M1S_A"));
        devices.add(device("XFTJ_M1S_B"));
        MyDevicesEntity result = new MyDevicesEntity();
        result.setResult(devices);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyM1sDeviceActivity.class).putExtra("result", result);
        MyM1sDeviceActivity page = Robolectric.buildActivity(MyM1sDeviceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = page.findViewById(R.id.tv_devicename);
        // The first device in the result list is the one shown by default.
        assertEquals("XFTJ_M1S_A", name.getText().toString());
        Finger.shot(page.getWindow().getDecorView(), "devices-m1s-my-device");
        Finger.assertUsable(page.getWindow().getDecorView());

        Finger.tap(page.findViewById(R.id.btn_selectdevice));
        // idleFor advances the looper clock by 300 ms, so that delayed posts run and the fragment
        // tagged "device" is shown before its dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SelectDeviceFragment selector = (SelectDeviceFragment) page.getSupportFragmentManager().findFragmentByTag("device");
        androidx.recyclerview.widget.RecyclerView list = selector.getDialog().findViewById(R.id.rv_data);
        Finger.shot(list, "devices-m1s-select-device");
        Finger.assertUsable(list);
        // Adapter position 1 is XFTJ_M1S_B, and the choice is also saved in SettingManager under
        // "selected_device".
        Finger.tap(list.findViewHolderForAdapterPosition(1).itemView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("XFTJ_M1S_B", name.getText().toString());
        assertEquals("XFTJ_M1S_B", SettingManager.getInstance().getString("selected_device"));
    }

    /** The device selector stays open when the screen is recreated (a rotation), instead of the app crashing. */
    @Test
    public void deviceSelectorSurvivesRecreation() {
        List<BindDeviceEntity> devices = new ArrayList<>();
        devices.add(device("XFTJ_M1S_A"));
        devices.add(device("XFTJ_M1S_B"));
        MyDevicesEntity result = new MyDevicesEntity();
        result.setResult(devices);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyM1sDeviceActivity.class).putExtra("result", result);
        org.robolectric.android.controller.ActivityController<MyM1sDeviceActivity> controller =
                Robolectric.buildActivity(MyM1sDeviceActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(controller.get().findViewById(R.id.btn_selectdevice));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // recreate() destroys the activity and builds a new one, and its fragment manager must
        // restore the selector under the same tag.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("device") instanceof SelectDeviceFragment);
    }
}
