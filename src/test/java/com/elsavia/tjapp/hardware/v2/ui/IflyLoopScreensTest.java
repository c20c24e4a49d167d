/*
 * Exercises the ring's screens with a ring connected in memory through RingLink. Setup logs a user
 * in on the test server and fetches the V2 hardware manager. The connect helper prepares a ring
 * through a per-test callback, connects it, and waits until the manager's status store holds a
 * firmware version. Each test then builds one activity and checks its views, the intent it starts,
 * or the manager's state. The teardown disconnects the ring and logs out, so neither the
 * connection nor the account carries into the next test.
 */
package com.elsavia.tjapp.hardware.v2.ui;

import static server.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.hardware.selection.HardwareSelectionActivity;
import com.elsavia.tjapp.hardware.selection.HarewareCookieScanActivity;
import com.elsavia.tjapp.notification.V2HardwareConnectionForegroundService;

import app.device4.V2HardwareManager;
import app.recorder.ota.UpdateAttempt;
import transfer.session.ListingCallback;
import devices.V2RingStandIn;
import server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The ring's pages: the hardware selection, the manage page, and its settings, storage and firmware pages as it opens them, with the ring stand-in connected. */
@RunWith(RobolectricTestRunner.class)
public class IflyLoopScreensTest {

    /**
     * The app-wide manager the screens read. Tests query its status store, storage service and OTA
     * snapshot, and disconnect it after each test.
     */
    private V2HardwareManager manager;

    /** A member logged in on the server, as on a phone. */
    @Before
    public void signedIn() throws Exception {
        TestServer.login("13900000361");
        manager = V2HardwareManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void disconnect() {
        manager.manualDisconnect();
        AccountManager.getInstance().logout();
    }

    /**
     * The callback runs before the link opens, so files added there are on the ring from the first
     * exchange. Returning only after the firmware version has arrived means the pages built next
     * can already read it.
     */
    private RingLink connect(java.util.function.Consumer<V2RingStandIn> ring) throws Exception {
        RingLink link = RingLink.connect(ring);
        waitFor(() -> manager.getDeviceStatusStore().getState() != null
                && manager.getDeviceStatusStore().getState().getFirmwareVersion() != null);
        return link;
    }

    /** The ring card opens the ring search while no ring is connected, and the ring's manage page once one is. */
    @Test
    public void selectionPicksTheRingAndOpensItsManagePage() throws Exception {
        HardwareSelectionActivity selection = Robolectric.buildActivity(HardwareSelectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HardwareSelectionActivity.class)).setup().get();
        shot(selection, "devices-hardware-selection");
        // With no ring connected, the card must start the search page. After connecting and
        // waiting until the manager reports ready, the same card must start the manage page.
        Finger.tap(selection.findViewById(R.id.card_ai_ring));
        assertEquals(HarewareCookieScanActivity.class.getName(),
                shadowOf(selection).getNextStartedActivity().getComponent().getClassName());

        connect(ring -> { });
        waitFor(manager::isReady);
        Finger.tap(selection.findViewById(R.id.card_ai_ring));
        assertEquals(IflyLoopDeviceManageActivity.class.getName(),
                shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
    }

    /** The manage page shows the connected ring's serial, firmware, free space and files waiting to sync, and opens its pages. */
    @Test
    public void managePageShowsTheRingAndOpensItsPages() throws Exception {
        ((android.bluetooth.BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
        // Two files are put on the ring before it connects. The manage page still shows no pending
        // files until a device query lists them.
        connect(ring -> {
            ring.addFile("F1", "Meeting 1.opus", 120_000, 1_765_958_400_000L, 65_000);
            ring.addFile("F2", "Meeting 2.opus", 240_000, 1_765_962_000_000L, 3_725_000);
        });
        IflyLoopDeviceManageActivity page = Robolectric.buildActivity(IflyLoopDeviceManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IflyLoopDeviceManageActivity.class)).setup().get();
        assertEquals("SN: " + RingLink.SN, text(page, R.id.tv_serial_number));
        assertEquals("V1.0.0", text(page, R.id.tv_firmware_value));
        assertEquals("剩余7.0GB", text(page, R.id.tv_storage_value));
        assertEquals(page.getString(R.string.ifly_loop_manage_no_pending_files), text(page, R.id.tv_file_sync_subtitle));

        // A device query on the current session lists the ring's files. The callback ignores the
        // result; the test only waits for the subtitle to change to the string for 2 pending
        // files.
        manager.startDeviceQuery(manager.getCurrentSession(), new ListingCallback() {
            @Override public void onFilesListed(long folderId, java.util.List<transfer.session.FileRecord> records) { }
            @Override public void onError(String msg, Throwable t) { }
        });
        waitFor(() -> page.getString(R.string.ifly_loop_manage_pending_files, 2).equals(text(page, R.id.tv_file_sync_subtitle)));
        shot(page, "devices-ring-manage");

        // Each tap records one started intent, read back in order. The firmware intent must carry
        // the management_visit_id extra, and the manage page must stay open after all three taps.
        Finger.tap(page.findViewById(R.id.card_settings));
        assertEquals(IflyLoopDeviceSettingsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(page.findViewById(R.id.row_storage));
        assertEquals(IflyLoopDeviceStorageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(page.findViewById(R.id.row_firmware));
        Intent firmware = shadowOf(page).getNextStartedActivity();
        assertEquals(IflyLoopFirmwareActivity.class.getName(), firmware.getComponent().getClassName());
        assertTrue(firmware.hasExtra("management_visit_id"));
        assertFalse(page.isFinishing());
    }

    /**
     * Screenshots the page's decor view and asserts through Finger that it is usable; the helper
     * for all the page shots here.
     */
    private static void shot(android.app.Activity page, String name) {
        Finger.shot(page.getWindow().getDecorView(), name);
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    /**
     * Reads a TextView's text by id; the cast fails if the id belongs to another kind of view.
     */
    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheSyncSwitchesAndTheRingsInfo() throws Exception {
        connect(ring -> { });
        // Set before the settings page is built, so its auto-delete switch must start selected.
        // Auto sync is expected to be selected without being set here.
        manager.getStorageService().setAutoDeleteSynced(true);
        IflyLoopDeviceSettingsActivity page = Robolectric.buildActivity(IflyLoopDeviceSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IflyLoopDeviceSettingsActivity.class)).setup().get();
        assertTrue(page.findViewById(R.id.iv_auto_sync).isSelected());
        assertTrue(page.findViewById(R.id.iv_auto_delete).isSelected());
        shot(page, "devices-ring-settings");

        // Tapping the auto sync switch must turn the storage service's flag off. The about row
        // must open a dialog whose message is formatted from the device name, serial, firmware
        // V1.0.0 and 80%.
        Finger.tap(page.findViewById(R.id.iv_auto_sync));
        assertEquals(false, manager.getStorageService().isAutoSync());
        Finger.tap(page.findViewById(R.id.layout_about_device));
        Dialog about = ShadowDialog.getLatestDialog();
        String text = ((TextView) about.findViewById(R.id.tv_about_message)).getText().toString();
        assertEquals(page.getString(R.string.ifly_loop_settings_about_message, "IflyLoop " + RingLink.SN, RingLink.SN, "V1.0.0", "80%"), text);
        Finger.shot(about.getWindow().getDecorView(), "devices-ring-about");
        Finger.assertUsable(about.getWindow().getDecorView());
    }

    @Test
    public void storageListsTheRingsRecordingsAndItsUsage() throws Exception {
        connect(ring -> {
            ring.addFile("F1", "Meeting 1.opus", 120_000, 1_765_958_400_000L, 65_000);
            ring.addFile("F2", "Meeting 2.opus", 240_000, 1_765_962_000_000L, 3_725_000);
        });
        IflyLoopDeviceStorageActivity page = Robolectric.buildActivity(IflyLoopDeviceStorageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IflyLoopDeviceStorageActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_files);
        // The storage list fills after the page opens, so the test waits for two items before
        // checking the count text and the used/total figure.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(page.getString(R.string.ifly_loop_storage_file_count, 2),
                ((TextView) page.findViewById(R.id.tv_file_count)).getText().toString());
        assertEquals("1.0GB / 8.0GB", ((TextView) page.findViewById(R.id.tv_storage_detail)).getText().toString());
        // Idling lets the RecyclerView lay out its rows so getChildAt(1) exists. That row must
        // show the second file added.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Meeting 2.opus", ((TextView) list.getChildAt(1).findViewById(R.id.storage_file_name)).getText().toString());
        shot(page, "devices-ring-storage");
    }

    @Test
    public void firmwareUpgradeEndsWithTheRingsOtaReport() throws Exception {
        RingLink link = connect(ring -> { });
        // Pushes the ring's recording status report, built with 0, to the app before the firmware
        // page opens.
        link.push(link.ring.recordingStatus(0));
        ActivityController<IflyLoopFirmwareActivity> controller = Robolectric.buildActivity(IflyLoopFirmwareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IflyLoopFirmwareActivity.class)
                        .putExtra("management_visit_id", "visit-1")).setup();
        // Gives the activity window focus before the test waits for the upgrade button to become
        // visible and enabled.
        controller.windowFocusChanged(true);
        IflyLoopFirmwareActivity page = controller.get();
        View upgrade = page.findViewById(R.id.btn_ota_action);
        waitFor(() -> upgrade.getVisibility() == View.VISIBLE && upgrade.isEnabled());

        shot(page, "devices-ring-firmware");
        Finger.tap(upgrade);
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the update button by its text under the content view. It then climbs the parents
        // to the enclosing IflyLoopOtaDialogView, so the shot and the problem check cover only the
        // dialog.
        View update = findText(page.findViewById(android.R.id.content), "立即更新");
        View dialog = update;
        while (!(dialog instanceof IflyLoopOtaDialogView)) {
            dialog = (View) dialog.getParent();
        }
        Finger.shot(dialog, "devices-ring-firmware-new");
        assertEquals(java.util.Collections.emptyList(), Finger.problems(dialog)); // the page lies under the dialog
        Finger.tap(update);
        // The upgrade is followed through the manager's translate manager. Success must leave
        // progress at 100, and the server must have been asked for the RecorderRing-1.1.0 package.
        waitFor(() -> manager.getOrCreateTranslateManager().currentSnapshot().getStatus() == UpdateAttempt.Phase.SUCCEEDED);
        assertEquals(100, manager.getOrCreateTranslateManager().currentSnapshot().getProgress());
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.endsWith("/UpdateService/v1/packages/RecorderRing-1.1.0")));
    }

    /** A connected ring keeps the app in the foreground with its connection notification. */
    @Test
    public void connectedRingShowsTheConnectionNotification() throws Exception {
        connect(ring -> { });
        // Connecting starts the foreground service. The test builds it from that intent and runs
        // one start command, after which notification 10022 must carry the connection text.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(V2HardwareConnectionForegroundService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(V2HardwareConnectionForegroundService.class, started).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(10022);
        assertEquals("录音环已连接", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    /** The view showing exactly this text under root. */
    private static View findText(View root, String text) {
        // Depth-first search. It returns root itself if it is a TextView with exactly this text.
        // Otherwise it returns the first match among the children in order, or null when nothing
        // matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
