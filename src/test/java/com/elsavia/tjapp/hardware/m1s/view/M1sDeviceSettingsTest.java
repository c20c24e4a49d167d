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
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.ui.PwdInput;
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

/** The M1S settings screens as the management page opens them, with the recorder and the replacement server answering. */
@RunWith(RobolectricTestRunner.class)
public class M1sDeviceSettingsTest {
    private Link link;

    /** The user logged in, as on a phone. */
    @Before
    public void recorder() throws Exception {
        link = new Link();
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
        DeviceResetActivity page = open(DeviceResetActivity.class, null);
        TextView button = page.findViewById(R.id.btn_next);
        assertFalse("3 s countdown first", button.isEnabled());
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isEnabled());

        button.performClick();
        Link.tapInLatestDialog(page.getString(R.string.dialog_sure));
        JSONObject cmd = link.nextCommand();
        assertEquals(62013, cmd.getInt("opt"));
        assertFalse(page.isFinishing());

        Link.deviceSays("{\"opt\":62013,\"errcode\":0,\"optnum\":0}");
        assertTrue(page.isFinishing());
        assertEquals(207, shadowOf(page).getResultCode());
    }

    @Test
    public void cloudSyncShowsTheDevicesStateAndTurnsItOff() throws Exception {
        Intent extras = new Intent();
        extras.putExtra("sync", 1);
        DeviceCloudActivity page = open(DeviceCloudActivity.class, extras);
        assertTrue(page.findViewById(R.id.btn_cloudselect).isSelected());

        page.findViewById(R.id.btn_cloudselect).performClick();
        JSONObject cmd = link.nextCommand();
        assertEquals(62007, cmd.getInt("opt"));
        assertEquals(0, cmd.getInt("sync"));

        Link.deviceSays("{\"opt\":62007,\"errcode\":0,\"optnum\":0}");
        assertFalse(page.findViewById(R.id.btn_cloudselect).isSelected());
        page.findViewById(R.id.back).performClick();
        assertEquals(210, shadowOf(page).getResultCode());
        assertFalse(shadowOf(page).getResultIntent().getBooleanExtra("sync", true));
    }

    private static void type(PwdInput input, String digits) {
        for (char c : digits.toCharArray()) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void encryptTakesSixDigitsSavesThePasswordThenLocksTheDevice() throws Exception {
        DeviceEncryptActivity page = open(DeviceEncryptActivity.class, null);
        View commit = page.findViewById(R.id.btn_commit_en);
        type(page.findViewById(R.id.pwdedittext), "12345");
        assertFalse(commit.isEnabled());
        type(page.findViewById(R.id.pwdedittext), "6");
        assertTrue(commit.isEnabled());

        commit.performClick();
        Link.tapInLatestDialog(page.getString(R.string.sure));
        String saved = link.nextRequest();
        assertTrue(saved, saved.contains("/v1/m1s/setPassword?") && saved.contains("password=123456"));
        JSONObject cmd = link.nextCommand();
        assertEquals(62010, cmd.getInt("opt"));
        assertEquals("123456", cmd.getString("sece"));

        Link.deviceSays("{\"opt\":62010,\"errcode\":0,\"optnum\":0}");
        assertTrue(page.isFinishing());
        assertEquals(206, shadowOf(page).getResultCode());
    }

    @Test
    public void aSettingClosesBackToTheManagementPageWhenTheDeviceStartsRecording() throws Exception {
        DeviceEncryptActivity page = open(DeviceEncryptActivity.class, null);
        Link.deviceSays("{\"opt\":61002,\"errcode\":0,\"status\":1}");
        assertTrue(page.isFinishing());
        assertEquals(M1sManageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(page.getString(R.string.m1s_doingrecord), toast.getText().toString());
    }

    @Test
    public void encryptedFileListAsksThePasswordAndRejectsAWrongOne() throws Exception {
        Intent extras = new Intent();
        extras.putExtra("istemp", true);
        DeviceDecryptActivity page = open(DeviceDecryptActivity.class, extras);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btn_commit_de).getVisibility());

        type(page.findViewById(R.id.pwdedittext), "654321");
        JSONObject cmd = link.nextCommand();
        assertEquals(62011, cmd.getInt("opt"));
        assertEquals(1, cmd.getInt("istmp"));
        assertEquals("654321", cmd.getString("sece"));

        Link.deviceSays("{\"opt\":62011,\"errcode\":1,\"optnum\":1}");
        assertFalse(page.isFinishing());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_title);
        assertEquals(page.getString(R.string.secret_error), toast.getText().toString());

        Link.deviceSays("{\"opt\":62011,\"errcode\":0,\"optnum\":1}");
        assertTrue(page.isFinishing());
        assertEquals(20001, shadowOf(page).getResultCode());
    }

    @Test
    public void decryptSendsThePasswordAndClearsItOnTheServer() throws Exception {
        DeviceDecryptActivity page = open(DeviceDecryptActivity.class, null);
        type(page.findViewById(R.id.pwdedittext), "111222");
        page.findViewById(R.id.btn_commit_de).performClick();
        JSONObject cmd = link.nextCommand();
        assertEquals(62011, cmd.getInt("opt"));
        assertEquals(0, cmd.getInt("istmp"));

        Link.deviceSays("{\"opt\":62011,\"errcode\":0,\"optnum\":0}");
        assertEquals(203, shadowOf(page).getResultCode());
        String cleared = link.nextRequest();
        assertTrue(cleared, cleared.contains("/v1/m1s/setPassword?") && cleared.contains("isClear=1"));
    }

    @Test
    public void upgradeChecksTheVersionShowsTheNotesAndAsksTheDevice() throws Exception {
        // The server's firmware for an M1S of make "a" is newer than the device's 1.2.3.
        DeviceArea.Firmware latest = TestServer.server().devices.firmware.get("M1s_a");
        Intent extras = new Intent();
        extras.putExtra("Version", "1.2.3.a");
        extras.putExtra("otaversion", "1.2.3.a");
        DeviceUpgradeActivity page = open(DeviceUpgradeActivity.class, extras);

        String check = link.nextRequest();
        assertTrue(check, check.startsWith("POST /UpdateService/v1/updates/hardware/deltaPatch/check"));
        assertEquals(62017, link.nextCommand().getInt("opt"));
        assertEquals(View.VISIBLE, page.binding.scrollBody.getVisibility());
        assertEquals(latest.notes.replace("$$$", "\n") + "\n", page.binding.tvExtra.getText().toString());
    }

    @Test
    public void forgottenPasswordSendsAnSmsAndFlagsAWrongCode() throws Exception {
        ForgetSecretActivity page = open(ForgetSecretActivity.class, null);
        assertEquals("13800000000", ((TextView) page.findViewById(R.id.tv_secret_phone)).getText().toString());

        page.findViewById(R.id.btn_Sendsms).performClick();
        String sms = link.nextRequest();
        assertTrue(sms, sms.contains("/v1/m1s/smsCaptcha?flowNo=4&phone=13800000000"));
        assertFalse(page.findViewById(R.id.btn_Sendsms).isEnabled());

        // Not the code the server sent.
        ((EditText) page.findViewById(R.id.ed_verify)).setText("0000");
        page.findViewById(R.id.btn_nextset).performClick();
        assertTrue(link.nextRequest().contains("smsCaptcha=0000"));
        for (int i = 0; i < 100 && page.binding.hintTwo.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, page.binding.hintTwo.getVisibility());
        assertEquals(View.VISIBLE, page.binding.footerLayout.getVisibility());
    }

    /**
     * The recorder's two ways to the app in the M1S screens' tests: the cloud the app posts commands
     * and settings to (the replacement server, with the user logged in; its relay keeps the
     * commands for the device), and the LAN link (IotConnectionManager's UDP callback) the device
     * reports its answers on.
     */
    public static final class Link {
        private int seen;

        Link() throws Exception {
            this("13800000000");
        }

        /** With this phone's user logged in. */
        Link(String phone) throws Exception {
            TestServer.login(phone);
        }

        void close() {
            AccountManager.getInstance().logout();
            TestServer.server().devices.commands.clear();
            IotConnectionManager.getInstance().udpCallback.onDisconnected();
            IotConnectionManager.getInstance().setResultListener(null);
            DeviceState.m1sInfo = null;
        }

        /** The next request ("METHOD path?query") the app sent other than a relayed command, waiting up to 10 s. */
        String nextRequest() throws InterruptedException {
            for (int i = 0; i < 600; i++) {
                while (seen < TestServer.requests().size()) {
                    String r = TestServer.requests().get(seen++);
                    if (!r.contains("/m1s/commands")) {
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
                    return new JSONObject(new JSONObject(sent.toString()).getJSONObject("params").getString("data"));
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            throw new AssertionError("no command relayed");
        }

        /** The device answers on the LAN, as LanUdpThread hands its packets on. */
        static void deviceSays(String json) {
            IotConnectionManager.getInstance().udpCallback.onConnected();
            IotConnectionManager.getInstance().udpCallback.onMessage(json, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** Taps the text the user sees in the latest dialog. */
        static void tapInLatestDialog(String text) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // bindings apply on the next frame
            Dialog d = ShadowDialog.getLatestDialog();
            View v = find(d.getWindow().getDecorView(), text);
            v.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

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
