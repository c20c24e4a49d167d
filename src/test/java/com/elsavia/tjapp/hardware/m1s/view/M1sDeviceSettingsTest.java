/*
 * Robolectric tests of the M1S settings pages (reset, encrypt, decrypt, upgrade and forgotten
 * password), run against TestServer and an M1sStandIn recorder that TestServer relays commands to.
 * Before each test a Link logs a user in and binds the recorder. Pages are then opened as the
 * management page opens them, through Link.manage and Link.tap, or opened directly. Each test
 * reads back what the app sent: nextRequest walks TestServer's request log from a cursor, and
 * nextCommand polls the queue of relayed commands and unwraps the device command. Both keep idling
 * the main looper while they wait, so callbacks can land. Link is also used by
 * M1sBluetoothSetupTest.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.utils.ui.PwdInput;
import devices.M1sStandIn;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.DeviceArea;
import server.TestServer;

/** The M1S settings screens, from the management page where they start there, with the recorder (its stand-in) and the replacement server answering. */
@RunWith(RobolectricTestRunner.class)
public class M1sDeviceSettingsTest {
    private Link link;
    private M1sStandIn recorder;

    /** The user logged in with the recorder bound, as on a phone. */
    @Before
    public void recorder() throws Exception {
        link = new Link();
        // The serial M1S0001 and MAC AA:01 bound here are the values that the request and command
        // assertions below expect.
        recorder = link.bindRecorder("M1S0001", "AA:01");
    }

    @After
    public void gone() {
        link.close();
        AccountManager.getInstance().logout();
    }

    private static <T extends Activity> T open(Class<T> c, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        if (extras != null) {
            intent.putExtras(extras);
        }
        T a = Robolectric.buildActivity(c, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void resetAsksThenSendsTheResetAndClosesOnTheDevicesAnswer() throws Exception {
        // The recorder is locked first, so that the final check can show that the reset cleared
        // its password.
        recorder.encrypt("123456");
        DeviceResetActivity page = Link.tap(link.manage(), R.id.device_reset);
        TextView button = page.findViewById(R.id.btn_next);
        assertFalse("3 s countdown first", button.isEnabled());
        // This sleeps for real time past the 3 s countdown, with a 300 ms margin; idle() then runs
        // whatever that made due on the main looper.
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isEnabled());
        shot(page, "devices-m1s-reset-ready");

        Finger.tap(button);
        Link.tapInLatestDialog(page.getString(R.string.dialog_sure), "devices-m1s-reset-confirm");
        // The reset command must name the recorder by its serial.
        JSONObject cmd = link.nextCommand();
        assertEquals(62013, cmd.getInt("opt"));
        assertEquals("M1S0001", cmd.getString("sn"));
        TestServer.waitFor(page::isFinishing);
        assertEquals(207, shadowOf(page).getResultCode());
        assertFalse("the recorder has its factory settings", recorder.encrypted());
    }

    /** The screen as a user sees it (drawn with -Dshots=true): each text and control it sets reached. */
    static void shot(Activity page, String name) {
        shot(page.getWindow().getDecorView(), name);
    }

    static void shot(View screen, String name) {
        Finger.shot(screen, name);
        Finger.assertUsable(screen);
    }

    /**
     * Each character sends one ACTION_DOWN key. '<' becomes KEYCODE_DEL, and a digit becomes
     * KEYCODE_0 plus its value, since the digit keycodes are consecutive: '6' gives KEYCODE_6. Any
     * other character would map to an unrelated keycode, so only digits and '<' may be passed.
     */
    private static void type(PwdInput input, String digits) {
        for (char c : digits.toCharArray()) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, c == '<' ? KeyEvent.KEYCODE_DEL : KeyEvent.KEYCODE_0 + (c - '0')));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void encryptTakesSixDigitsSavesThePasswordThenLocksTheDevice() throws Exception {
        DeviceEncryptActivity page = Link.tap(link.manage(), R.id.encrypt);
        View commit = page.findViewById(R.id.btn_commit_en);
        // Five digits must leave commit disabled; the sixth digit enables it.
        type(page.findViewById(R.id.pwdedittext), "12345");
        assertFalse(commit.isEnabled());
        type(page.findViewById(R.id.pwdedittext), "6");
        assertTrue(commit.isEnabled());
        shot(page, "devices-m1s-encrypt");

        Finger.tap(commit);
        Link.tapInLatestDialog(page.getString(R.string.sure), "devices-m1s-encrypt-confirm");
        String saved = link.nextRequest();
        // The password is saved on the server with the recorder's serial and MAC, and it is also
        // sent to the device as sece.
        assertTrue(saved, saved.contains("/v1/m1s/setPassword?snId=M1S0001&macAddr=AA:01") && saved.contains("password=123456"));
        JSONObject cmd = link.nextCommand();
        assertEquals(62010, cmd.getInt("opt"));
        assertEquals("123456", cmd.getString("sece"));

        TestServer.waitFor(page::isFinishing);
        assertEquals(206, shadowOf(page).getResultCode());
        assertTrue(recorder.encrypted());
    }

    @Test
    public void aSettingClosesBackToTheManagementPageWhenTheDeviceStartsRecording() throws Exception {
        // The IoT client has to be connected, or the recorder's recording event would never reach
        // the page.
        link.connectIot();
        DeviceEncryptActivity page = open(DeviceEncryptActivity.class, null);
        recorder.pressRecordKey();
        TestServer.waitFor(page::isFinishing);
        assertEquals(M1sManageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(page.getString(R.string.m1s_doingrecord), toast.getText().toString());
    }

    @Test
    public void encryptedFileListAsksThePasswordAndRejectsAWrongOne() throws Exception {
        recorder.encrypt("123456");
        Intent extras = new Intent();
        extras.putExtra("istemp", true);
        DeviceDecryptActivity page = open(DeviceDecryptActivity.class, extras);
        // The commit button is hidden, so entering six digits submits on its own and no tap is
        // needed.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btn_commit_de).getVisibility());

        type(page.findViewById(R.id.pwdedittext), "654321");
        JSONObject cmd = link.nextCommand();
        assertEquals(62011, cmd.getInt("opt"));
        // The istemp extra arrives at the device as istmp 1.
        assertEquals(1, cmd.getInt("istmp"));
        assertEquals("654321", cmd.getString("sece"));
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(page.isFinishing());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(page.getString(R.string.secret_error), toast.getText().toString());
        shot(page, "devices-m1s-decrypt");

        // Six deletes clear the wrong password before the correct six digits go in.
        type(page.findViewById(R.id.pwdedittext), "<<<<<<123456");
        assertEquals("123456", link.nextCommand().getString("sece"));
        TestServer.waitFor(page::isFinishing);
        assertEquals(20001, shadowOf(page).getResultCode());
        assertTrue("only unlocked for the session", recorder.encrypted());
    }

    @Test
    public void decryptSendsThePasswordAndClearsItOnTheServer() throws Exception {
        recorder.encrypt("111222");
        // The recorder is locked, so the manage page's encrypt entry leads to
        // DeviceDecryptActivity.
        DeviceDecryptActivity page = Link.tap(link.manage(), R.id.encrypt);
        type(page.findViewById(R.id.pwdedittext), "111222");
        Finger.tap(page.findViewById(R.id.btn_commit_de));
        JSONObject cmd = link.nextCommand();
        assertEquals(62011, cmd.getInt("opt"));
        // Reached from the manage page, the unlock is not temporary, and afterwards the server is
        // asked to clear the password with isClear=1.
        assertEquals(0, cmd.getInt("istmp"));

        TestServer.waitFor(page::isFinishing);
        assertEquals(203, shadowOf(page).getResultCode());
        String cleared = link.nextRequest();
        assertTrue(cleared, cleared.contains("/v1/m1s/setPassword?snId=M1S0001&macAddr=AA:01&isClear=1"));
        assertFalse(recorder.encrypted());
    }

    @Test
    public void upgradeChecksTheVersionShowsTheNotesAndAsksTheDevice() throws Exception {
        // The server's firmware for an M1S of make "a" is newer than the device's 1.2.3.
        DeviceArea.Firmware latest = TestServer.server().devices.firmware.get("M1s_a");
        Intent extras = new Intent();
        // The ".a" suffix is what selects the "M1s_a" firmware entry on the server.
        extras.putExtra("Version", "1.2.3.a");
        extras.putExtra("otaversion", "1.2.3.a");
        DeviceUpgradeActivity page = open(DeviceUpgradeActivity.class, extras);

        String check = link.nextRequest();
        assertTrue(check, check.startsWith("POST /UpdateService/v1/updates/hardware/deltaPatch/check"));
        assertEquals(62017, link.nextCommand().getInt("opt"));
        assertEquals(View.VISIBLE, page.binding.scrollBody.getVisibility());
        // The server's notes use "$$$" as line separators; the page turns each one into a newline
        // and ends the text with one more.
        assertEquals(latest.notes.replace("$$$", "\n") + "\n", page.binding.tvExtra.getText().toString());
        shot(page, "devices-m1s-upgrade");
    }

    @Test
    public void forgottenPasswordSendsAnSmsAndFlagsAWrongCode() throws Exception {
        ForgetSecretActivity page = open(ForgetSecretActivity.class, null);
        // The phone shown is the one Link logged in with.
        assertEquals("13800000000", ((TextView) page.findViewById(R.id.tv_secret_phone)).getText().toString());

        Finger.tap(page.findViewById(R.id.btn_Sendsms));
        String sms = link.nextRequest();
        assertTrue(sms, sms.contains("/v1/m1s/smsCaptcha?flowNo=4&phone=13800000000"));
        // Sending the code disables the button.
        assertFalse(page.findViewById(R.id.btn_Sendsms).isEnabled());

        // Not the code the server sent.
        ((EditText) page.findViewById(R.id.ed_verify)).setText("0000");
        Finger.tap(page.findViewById(R.id.btn_nextset));
        assertTrue(link.nextRequest().contains("smsCaptcha=0000"));
        // This polls for up to 100 × 50 ms, 5 s in all, until the wrong-code hint appears.
        for (int i = 0; i < 100 && page.binding.hintTwo.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, page.binding.hintTwo.getVisibility());
        assertEquals(View.VISIBLE, page.binding.footerLayout.getVisibility());
        shot(page, "devices-m1s-forgot-password");
    }

    /**
     * The recorder as the M1S screens meet it: the logged-in user of the replacement server, and an
     * M1S stand-in on the IoT link that the server has bound to that user, known to the app as its
     * bound-device list leaves it; the server's request log and the commands its relay passed on.
     */
    public static final class Link {
        /**
         * seen is the index of the next unread entry in TestServer.requests(). manage() moves it
         * past the page's own requests, and request() advances it past every entry it reads.
         */
        private int seen;
        private final String phone;
        private M1sStandIn recorder;

        Link() throws Exception {
            this("13800000000");
        }

        /** With this phone's user logged in. */
        Link(String phone) throws Exception {
            this.phone = phone;
            TestServer.login(phone);
        }

        /**
         * The recorder sn, switched on and bound to the user, known to the app as the home page copies
         * it from the bound-device list (the pages that show the recorder take its serial from its info).
         */
        M1sStandIn bindRecorder(String sn, String mac) throws Exception {
            // The Bluetooth name is "XFTJ_" followed by the last five characters of sn, so M1S0001
            // gives XFTJ_S0001. Math.max keeps the whole serial when it is shorter than five.
            recorder = new M1sStandIn(sn, mac, "XFTJ_" + sn.substring(Math.max(0, sn.length() - 5))).start();
            TestServer.server().devices.recorders.put(sn, new String[] {mac, recorder.bluetoothName()});
            TestServer.server().devices.boundTo.put(sn, TestServer.account(phone).userId);
            // blockingFirst waits for the app's own binding-list call. The entity fields are
            // copied into DeviceState exactly as written, and close() relies on deviceIp holding
            // the serial.
            for (BindDeviceEntity d : ElsaviaApiClient.getInstance().getApiService().getM1sBindingInfo().blockingFirst().getBiz()) {
                if (sn.equals(d.getSnId())) {
                    DeviceState.udpAddress = d.getDeviceBluetooth();
                    DeviceState.deviceIp = d.getSnId();
                    DeviceState.hotspotName = d.getSnIdtxt();
                    DeviceState.hotspotPassword = d.getMacAddr();
                    DeviceState.m1sDeviceNameValue = d.getDeviceName();
                    DeviceState.m1sSecret = d.getDeviceSecret();
                    DeviceState.appDeviceNameValue = d.getUserDeviceName();
                    DeviceState.appDeviceSecretValue = d.getUserDeviceSecret();
                }
            }
            // The list is cleared so that requests made while binding are never returned by
            // nextRequest.
            TestServer.requests().clear();
            return recorder;
        }

        /** The recorder's manage page as the home page's device entry opens it, once it shows the recorder. */
        M1sManageActivity manage() throws InterruptedException {
            M1sManageActivity page = Robolectric.buildActivity(M1sManageActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), M1sManageActivity.class)).setup().get();
            // The page is ready only once version_text shows the recorder's firmware, which means
            // the device info has come back.
            TestServer.waitFor(() -> recorder.firmware().equals(((TextView) page.findViewById(R.id.version_text)).getText().toString()));
            TestServer.server().devices.commands.clear(); // the page's own: its user and the device info
            seen = TestServer.requests().size();
            return page;
        }

        /** The page the manage page opens when its control id is tapped. */
        @SuppressWarnings("unchecked")
        static <T extends Activity> T tap(M1sManageActivity manage, int id) throws Exception {
            Finger.tap(manage, id);
            Intent next = shadowOf(manage).getNextStartedActivity();
            T page = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return page;
        }

        /** The app's IoT client on the link, as the home or management page leaves it connected. */
        void connectIot() {
            // A built but not set-up Activity is enough for the IoT client to bind to before
            // initIot runs.
            IotConnectionManager.getInstance().bindActivity(new WeakReference<>(Robolectric.buildActivity(Activity.class).get()));
            IotConnectionManager.getInstance().initIot();
        }

        void close() {
            if (recorder != null) {
                recorder.stop();
                // This must run before resetDeviceState, because it reads the serial that
                // bindRecorder stored in DeviceState.deviceIp.
                TestServer.server().devices.boundTo.remove(DeviceState.deviceIp);
            }
            IotConnectionManager.getInstance().disconnect();
            IotConnectionManager.getInstance().setResultListener(null);
            AccountManager.getInstance().logout();
            TestServer.server().devices.commands.clear();
            DeviceState.resetDeviceState();
            DeviceState.apName = DeviceState.apPassword = "";
            DeviceState.udpOnline = false;
        }

        /** The next request ("METHOD path?query") the app sent other than a relayed command, waiting up to 30 s. */
        String nextRequest() throws InterruptedException {
            return request("");
        }

        /** The next request that contains part, passing over others, waiting up to 30 s. */
        String request(String part) throws InterruptedException {
            // The wait is 600 rounds of 50 ms, 30 s in all. Relayed command posts are always
            // skipped, and an empty part matches anything. Requests that do not match are still
            // consumed, so they are never returned later, and a timeout returns null rather than
            // throwing.
            for (int i = 0; i < 600; i++) {
                while (seen < TestServer.requests().size()) {
                    String r = TestServer.requests().get(seen++);
                    if (!r.contains("/m1s/commands") && r.contains(part)) {
                        return r;
                    }
                }
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return null;
        }

        /** The device command (the "data" of the params) of the next command the server relayed. */
        JSONObject nextCommand() throws Exception {
            for (int i = 0; i < 600; i++) {
                com.google.gson.JsonObject sent = TestServer.server().devices.commands.poll(50, TimeUnit.MILLISECONDS);
                if (sent != null) {
                    // The Gson object is re-parsed with org.json. params.data is itself a JSON
                    // string, so it is parsed a second time.
                    return new JSONObject(new JSONObject(sent.toString()).getJSONObject("params").getString("data"));
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            throw new AssertionError("no command relayed");
        }

        /** Taps the text the user sees in the latest dialog (drawn as the shot of that name). */
        static void tapInLatestDialog(String text, String shot) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // bindings apply on the next frame
            Dialog d = ShadowDialog.getLatestDialog();
            // The text is looked up before the shot is taken and the tap is made.
            View v = find(d.getWindow().getDecorView(), text);
            shot(d.getWindow().getDecorView(), shot);
            Finger.tap(v);
            shadowOf(Looper.getMainLooper()).idle();
        }

        /**
         * A depth-first search that returns the first TextView whose text equals text character
         * for character, or null when no view in the tree matches.
         */
        private static View find(View v, String text) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View f = find(((ViewGroup) v).getChildAt(i), text);
                    if (f != null) {
                        return f;
                    }
                }
            }
            return null;
        }
    }
}
