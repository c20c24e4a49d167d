/*
 * Exercises the TF recorder's entry, password, encrypt, decrypt and reset screens with no real
 * device attached. Replies are delivered by calling onResult on the session each screen registered
 * in DeviceSessionRegistry under a request code (10403, 10405, 10407), which requires the screen
 * to have sent its request first. Link state arrives through RxBusHelper events. AppConfig's
 * static serial and disk flags are shared by every test and reset afterwards. Where a screen saves
 * the disk state, it goes into the "encryption_status" setting.
 */
package com.elsavia.tjapp.bl.tf.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import app.hardware.importer.DeviceSessionRegistry;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.hardware.DevicePacket;
import com.elsavia.tjapp.hardware.HardwareCloseEvent;
import com.elsavia.tjapp.hardware.HardwareResultHolder;
import com.elsavia.tjapp.hardware.StatusPacket;
import com.elsavia.tjapp.utils.RxBusHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The TF recorder's entry and disk-password screens as the hardware centre and file list open them. The
 * recorder is not rebuilt: its replies are handed to the callbacks the screens register.
 */
@RunWith(RobolectricTestRunner.class)
public class TfDeviceScreensTest {

    @After
    public void noSerial() {
        // These static fields survive across tests in the same process, so a serial or disk flag
        // set by one test would change how the next screen behaves.
        AppConfig.deviceSerial = "";
        AppConfig.diskDecrypted = false;
        AppConfig.diskReset = false;
    }

    /**
     * Opens the activity with an explicit intent, runs it through setup and idles the looper so
     * posted start-up work has run before it is returned.
     */
    private static <T extends Activity> T open(Class<T> c) {
        T a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Fills the six one-digit boxes the way a user would. Each step writes into whichever box has
     * focus, so it relies on the screen moving focus forward after each digit; if focus did not
     * move, all six digits would land in one box. The code must be at least six characters long.
     */
    private static void type(Activity a, String code) {
        int[] boxes = {R.id.edit_id1, R.id.edit_id2, R.id.edit_id3, R.id.edit_id4, R.id.edit_id5, R.id.edit_id6};
        // Focus is put on the first box by hand, since nothing in the test has focused a view yet.
        a.findViewById(boxes[0]).requestFocus(); // the first box, the window's first field
        for (int i = 0; i < 6; i++) { // into the box that has the focus, which moves on as each is filled
            for (int box : boxes) {
                if (a.findViewById(box).isFocused()) {
                    ((EditText) a.findViewById(box)).setText(code.substring(i, i + 1));
                    // Stops after the focused box, so the focus change this write causes is not
                    // picked up within the same step.
                    break;
                }
            }
        }
    }

    private static void shot(Activity page, String name) {
        Finger.shot(page.getWindow().getDecorView(), name);
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void entryIsDisabledUntilTheDeviceLinksAndClosesWhenTheLinkDrops() {
        EnterHwActivity entry = open(EnterHwActivity.class);
        // The enter button starts disabled and is only enabled once a linked
        // HardwareResultHolder(true) arrives on the bus.
        assertFalse(entry.findViewById(R.id.enterHw).isEnabled());

        RxBusHelper.getInstance().post(new HardwareResultHolder(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.findViewById(R.id.enterHw).isEnabled());
        shot(entry, "devices-tcard-entry");

        // A HardwareCloseEvent on the bus stands for the link dropping; the entry page finishes
        // itself when it gets one.
        RxBusHelper.getInstance().post(new HardwareCloseEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
    }

    /** Links the device, taps enter and lets the device answer the mode query with its disk state. */
    private static Intent enterWithDiskState(int extraStatus) {
        // Each call opens a new entry page, so the two calls in one test do not share screen
        // state; the setting and AppConfig are still shared.
        EnterHwActivity entry = open(EnterHwActivity.class);
        RxBusHelper.getInstance().post(new HardwareResultHolder(true));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap sends the mode query, which registers the 10403 session; resolving the session
        // before the tap would find nothing to answer.
        Finger.tap(entry.findViewById(R.id.enterHw));
        StatusPacket reply = new StatusPacket();
        reply.setStatus((byte) 0);
        reply.setExtraStatus((byte) extraStatus);
        // Status 0 is a successful reply; the extra status carries the disk state the entry page
        // branches on.
        DeviceSessionRegistry.getInstance().getSession(10403).onResult(10403, reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the page that was opened in response to the reply, for the caller to check.
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void entryGoesToThePasswordForAnEncryptedDiskElseToTheFiles() {
        AppConfig.diskDecrypted = false;
        Intent next = enterWithDiskState(1);
        assertEquals(TInputPsdActivity.class.getName(), next.getComponent().getClassName());
        // Disk state 1 leads to the password page, and the value is saved as encryption_status 1.
        assertEquals(1, SettingsFactory.newInstance().getInt("encryption_status", -1));

        next = enterWithDiskState(0);
        assertEquals(TFileListExtraActivity.class.getName(), next.getComponent().getClassName());
        // The file list is told where it was opened from through the activityFromKey extra, here
        // the file-list name.
        assertEquals(AppConfig.fileListActivityName, next.getStringExtra(AppConfig.activityFromKey));
        assertEquals(0, SettingsFactory.newInstance().getInt("encryption_status", -1));
    }

    @Test
    public void diskPasswordRefusesTheAllZeroCodeAndBackAnswersTheCaller() {
        TInputPsdActivity page = open(TInputPsdActivity.class);
        // Checked before typing, while all six boxes are empty.
        Finger.assertUsable(page.getWindow().getDecorView()); // the empty boxes, as the page opens
        type(page, "000000");
        // The all-zero code is rejected right on the page: the error text appears with no device
        // reply, and no session is answered in this test.
        Finger.tap(page.findViewById(R.id.ensure));
        assertEquals(page.getString(R.string.psd_input_is_error), text(page, R.id.tip_psd_input));
        shot(page, "devices-tcard-password");

        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back leaves the password page with result code 2 for the page that opened it.
        assertEquals(2, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void resetLinkOpensTheDiskResetAndTheBackArrowAnswersTheCaller() {
        TInputPsdActivity page = open(TInputPsdActivity.class);
        Finger.tap(page.findViewById(R.id.disk_psd_input_reset));
        // The reset link starts the disk reset page; the password page stays open, so the back
        // arrow can be tapped next.
        assertEquals(TDiskResetActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The title's back arrow gives the same result code 2 as the back key in the test above.
        Finger.tap(page.findViewById(R.id.title_return));
        assertEquals(2, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theRightDiskPasswordOpensTheFilesAndAWrongOneIsShown() {
        AppConfig.diskDecrypted = false;
        TInputPsdActivity page = open(TInputPsdActivity.class);
        type(page, "123456");
        Finger.tap(page.findViewById(R.id.ensure));
        DevicePacket refused = new DevicePacket();
        refused.setStatus((byte) 1);
        // Status 1 on the 10405 reply means the device refused the code; the page shows the error
        // and opens nothing.
        DeviceSessionRegistry.getInstance().getSession(10405).onResult(10405, refused, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.psd_input_is_error), text(page, R.id.tip_psd_input));
        assertNull(shadowOf(page).getNextStartedActivity());

        // A second ensure tap sends the same typed code again, and the session answered next is
        // the one this tap created.
        Finger.tap(page.findViewById(R.id.ensure));
        DevicePacket accepted = new DevicePacket();
        accepted.setStatus((byte) 0);
        DeviceSessionRegistry.getInstance().getSession(10405).onResult(10405, accepted, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TFileListExtraActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // After an accepted code the disk is saved as state 2 and AppConfig.diskDecrypted is set,
        // before the page opens the files and finishes.
        assertEquals(2, SettingsFactory.newInstance().getInt("encryption_status", -1));
        assertTrue(AppConfig.diskDecrypted);
        assertTrue(page.isFinishing());
    }

    @Test
    public void encryptionRefusesTooSimpleAPassword() {
        TDiskEncryptActivity page = open(TDiskEncryptActivity.class);
        Finger.assertUsable(page.getWindow().getDecorView()); // the empty boxes, as the page opens
        type(page, "000000");
        // A too-simple code is turned down on the page before anything is sent, with the "too
        // simple" text and not the wrong-code text.
        Finger.tap(page.findViewById(R.id.ensure));
        assertEquals(page.getString(R.string.psd_setted_is_simple), text(page, R.id.tip_psd_input));
        shot(page, "devices-tcard-encrypt");
    }

    @Test
    public void decryptOpensTheCodeDialogWhichRefusesTheAllZeroCode() {
        TDiskDecryptActivity page = open(TDiskDecryptActivity.class);
        shot(page, "devices-tcard-decrypt");
        Finger.tap(page.findViewById(R.id.tdisk_decrypt));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The decrypt code sits in a dialog with the same six box ids, so each box is filled
        // directly here rather than through focus.
        int[] boxes = {R.id.edit_id1, R.id.edit_id2, R.id.edit_id3, R.id.edit_id4, R.id.edit_id5, R.id.edit_id6};
        for (int box : boxes) {
            ((EditText) dialog.findViewById(box)).setText("0");
        }
        // The all-zero code is refused inside the dialog, and the message appears in the dialog's
        // own desc view.
        Finger.tap(dialog.findViewById(R.id.tv_commit));
        assertEquals(page.getString(R.string.psd_input_is_error),
                ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
        Finger.shot(dialog.getWindow().getDecorView(), "devices-tcard-decrypt-code");
        Finger.assertUsable(dialog.getWindow().getDecorView());
    }

    @Test
    public void resetAcceptsOnlyTheDeviceSerialThenResetsTheDisk() {
        // The reset page compares what the user types with this serial, so it has to be set before
        // the page opens.
        AppConfig.deviceSerial = "SN123456"; // read from the linked device
        TDiskResetActivity page = open(TDiskResetActivity.class);
        // Ensure stays disabled while the input is empty and becomes enabled once anything is
        // typed.
        assertFalse(page.findViewById(R.id.ensure).isEnabled());
        ((EditText) page.findViewById(R.id.input)).setText("SN000000");
        assertTrue(page.findViewById(R.id.ensure).isEnabled());
        // A wrong serial shows the retype message and starts nothing, so no device request has
        // been sent.
        Finger.tap(page.findViewById(R.id.ensure));
        assertEquals(page.getString(R.string.sn_is_wrong_please_input_again), text(page, R.id.tip_psd_input));
        shot(page, "devices-tcard-reset");
        assertNull(shadowOf(page).getNextStartedActivity());

        ((EditText) page.findViewById(R.id.input)).setText("SN123456");
        // With the right serial, the reset is acknowledged on 10405 and then the 10407 query is
        // answered. The second reply has to follow the first, since the page registers 10407 only
        // after the reset succeeds.
        Finger.tap(page.findViewById(R.id.ensure));
        DevicePacket ok = new DevicePacket();
        ok.setStatus((byte) 0);
        DeviceSessionRegistry.getInstance().getSession(10405).onResult(10405, ok, 0);
        shadowOf(Looper.getMainLooper()).idle();
        DeviceSessionRegistry.getInstance().getSession(10407).onResult(10407, ok, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TFileListExtraActivity.class.getName(), next.getComponent().getClassName());
        // The file list learns it came from the password flow, the disk is saved as state 0, and
        // the caller gets result code 2.
        assertEquals(AppConfig.inputPasswordActivityName, next.getStringExtra(AppConfig.activityFromKey));
        assertEquals(0, SettingsFactory.newInstance().getInt("encryption_status", -1));
        assertEquals(2, shadowOf(page).getResultCode());
    }

    @Test
    public void aFailedResetQueryLeavesTheResetPageOpen() {
        AppConfig.deviceSerial = "SN123456";
        TDiskResetActivity page = open(TDiskResetActivity.class);
        ((EditText) page.findViewById(R.id.input)).setText("SN123456");
        Finger.tap(page.findViewById(R.id.ensure));
        DevicePacket ok = new DevicePacket();
        ok.setStatus((byte) 0);
        DeviceSessionRegistry.getInstance().getSession(10405).onResult(10405, ok, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // A null packet with 1 as the last argument is the failed query; the page neither moves on
        // nor finishes.
        DeviceSessionRegistry.getInstance().getSession(10407).onResult(10407, null, 1); // the query failed
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }
}
