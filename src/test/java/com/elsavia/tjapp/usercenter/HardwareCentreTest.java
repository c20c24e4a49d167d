package com.elsavia.tjapp.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.waitFor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data2.RecordManager;
import app.hardware.importer.HardwareImportManager;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.tf.service.HardwareImportService;
import com.elsavia.tjapp.bl.tf.view.TFileListExtraActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.home.MemberHome;
import com.elsavia.tjapp.utils.setting.SettingsFactory;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import devices.TfRecorderStandIn;
import server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The hardware centre's upgrade entry, as the "more" menu opens the centre: it leads to the
 * upgrade screen, whose "check for updates" asks the server for a new firmware and waits.
 */
@RunWith(RobolectricTestRunner.class)
public class HardwareCentreTest {

    @After
    public void noServer() {
        System.clearProperty("tjapp.server.url");
        AccountManager.getInstance().logout();
        HardwareImportManager.getInstance().clearFiles();
    }

    /**
     * A member whose phone joins the T-card recorder's Wi-Fi: the home page opens the centre, which
     * shows the recorder's free space; its enter asks the recorder whether its disk is encrypted and
     * opens its files, which list with their lengths; importing them makes them the member's
     * records, each as long as its audio.
     */
    @Test
    public void enterListsTheRecordersFilesAndImportsThemAsRecords() throws Exception {
        new MemberHome("13900000036"); // the main screen, whose home page keeps the recorder's link
        TfRecorderStandIn recorder = new TfRecorderStandIn();
        recorder.addFile(320_000, "2024_03_15_10_42_07", "REC001.pcm");
        recorder.addFile(1_920_000, "2024_03_15_11_05_30", "REC002.pcm");
        recorder.addFile(96_000, "2024_03_16_09_30_00", "REC003.pcm");
        recorder.start(20000);
        try {
            // the phone joins the recorder's Wi-Fi: the home page links to the recorder, asks its
            // state and opens its centre
            Application app = RuntimeEnvironment.getApplication();
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                    .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return shadowOf(app).peekNextStartedActivity() != null;
            });
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(HardwareUserCenterActivity.class.getName(), opened.getComponent().getClassName());
            HardwareUserCenterActivity centre = Robolectric.buildActivity(HardwareUserCenterActivity.class, opened).setup().get();
            // the recorder's free space: its 8 GB card less the few MB its recordings take
            waitFor(() -> "8.0G".contentEquals(((TextView) centre.findViewById(R.id.storageValue)).getText()));
            Finger.shot(centre.getWindow().getDecorView(), "devices-hardware-centre");
            Finger.assertUsable(centre.getWindow().getDecorView());
            Finger.tap(centre, R.id.enterHw);
            waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
            Intent files = shadowOf(centre).getNextStartedActivity();
            assertEquals(TFileListExtraActivity.class.getName(), files.getComponent().getClassName());

            TFileListExtraActivity list = Robolectric.buildActivity(TFileListExtraActivity.class, files).setup().get();
            Robolectric.buildService(HardwareImportService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                    .create().startCommand(0, 1);
            HardwareImportManager imports = HardwareImportManager.getInstance();
            waitFor(() -> imports.getCount() == 3);
            RecyclerView rows = find(list.findViewById(android.R.id.content), RecyclerView.class);
            List<View> items = new ArrayList<>();
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                items.clear();
                for (int i = 0; i < rows.getChildCount(); i++) {
                    TextView name = rows.getChildAt(i).findViewById(R.id.name);
                    if (name != null && name.length() > 0) {
                        items.add(rows.getChildAt(i));
                    }
                }
                return items.size() == 3;
            });
            assertEquals("REC002", ((TextView) items.get(1).findViewById(R.id.name)).getText().toString());
            assertEquals("00:01:00", ((TextView) items.get(1).findViewById(R.id.duration)).getText().toString());
            Finger.shot(list.getWindow().getDecorView(), "devices-tcard-files");
            Finger.assertUsable(list.getWindow().getDecorView());

            for (View item : items) {
                Finger.tap(item.findViewById(R.id.btn_import_rectangle));
                shadowOf(Looper.getMainLooper()).idle();
            }
            waitFor(() -> imports.getFiles().stream().allMatch(f -> f.getImportState() == 4));
            // newest first; 32 bytes of the recorder's audio make a millisecond
            String[] names = {"REC003", "REC002", "REC001"};
            long[] lengths = {3_000, 60_000, 10_000};
            for (int i = 0; i < 3; i++) {
                RecordInfo record = RecordManager.getInstance().findByFileId(imports.getFiles().get(i).getFieldId());
                assertEquals(names[i], record.getDisplayName());
                assertEquals(lengths[i], record.getDuration());
            }
        } finally {
            recorder.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The centre, from the user page, of the recorder linked over its Wi-Fi: the first visit asks the
     * recorder for its info, which keeps its firmware version; from then on the centre offers the upgrade.
     */
    @Test
    public void upgradeEntryOpensTheUpgradeScreenWhichChecksForFirmware() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) { // closed again: nothing answers there
            System.setProperty("tjapp.server.url", "http://localhost:" + socket.getLocalPort() + "/");
        }
        TfRecorderStandIn recorder = new TfRecorderStandIn();
        recorder.start(20000);
        Intent next;
        try {
            certification.SharedPrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "th_app_visitor", false);
            DeviceController controller = DeviceController.getInstance();
            controller.reconnect();
            waitFor(controller::isConnected);
            Intent toCentre = new Intent(RuntimeEnvironment.getApplication(), HardwareUserCenterActivity.class);
            toCentre.putExtra("userfragment", "userfragment");
            Robolectric.buildActivity(HardwareUserCenterActivity.class, toCentre).setup().pause().stop().destroy();
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return !android.text.TextUtils.isEmpty(SettingsFactory.newInstance().getString("hardware_version"));
            });
            HardwareUserCenterActivity centre = Robolectric.buildActivity(HardwareUserCenterActivity.class, toCentre).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View upgradeRow = centre.findViewById(R.id.hwUPgrade);
            Finger.shot(centre.getWindow().getDecorView(), "devices-hardware-centre-upgrade");
            Finger.assertUsable(centre.getWindow().getDecorView());
            Finger.tap(upgradeRow);
            next = shadowOf(centre).getNextStartedActivity();
        } finally {
            recorder.stop();
        }
        assertEquals(HardwareUpgradeActivity.class.getName(), next.getComponent().getClassName());

        HardwareUpgradeActivity upgrade = Robolectric.buildActivity(HardwareUpgradeActivity.class, next).setup().get();
        Button check = upgrade.findViewById(R.id.hw_btn_upgrade);
        // the check that opening starts fails (nothing answers) and the button offers it again
        String again = upgrade.getString(R.string.hw_upgrade_check);
        waitFor(() -> again.equals(check.getText().toString()) && check.isEnabled());
        Finger.shot(upgrade.getWindow().getDecorView(), "devices-hardware-upgrade");
        Finger.assertUsable(upgrade.getWindow().getDecorView());
        Finger.tap(check);
        assertEquals(upgrade.getString(R.string.hw_checking), check.getText().toString());
        assertFalse(check.isEnabled());
    }
}
