/*
 * Both tests open an order page the same way and check that it shows the recording name and the
 * upload progress as a percentage. Each then screenshots the page through
 * M1sDeviceSettingsTest.shot. open() logs in an account on TestServer before building the
 * activity. It passes the progress, audio path, name and duration extras, then advances the main
 * looper 200 ms. logOut runs after each test so the login does not carry over.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/**
 * The two transcription order pages of an M1S recording, as the recorder's file list opens them with
 * the upload progress so far, for a member on the replacement server (the languages come from it).
 */
@RunWith(RobolectricTestRunner.class)
public class M1sTransferTextTest {

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    private static <T extends Activity> T open(Class<T> c, int progress) throws Exception {
        // The login happens before the activity is built, so requests made during setup go out as
        // this member.
        TestServer.login("13900000062");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c)
                .putExtra("progress", progress)
                .putExtra("audioPath", "/record/A0_20240101_120000.pcm")
                .putExtra("name", "A0_20240101_120000")
                .putExtra("audio_duration", "00:01:05");
        T a = Robolectric.buildActivity(c, intent).setup().get();
        // idleFor advances the looper's clock, so main-thread work posted with delays up to 200 ms
        // runs before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void orderPageShowsTheRecordingAndItsUploadSoFar() throws Exception {
        M1sTransferTextActivity page = open(M1sTransferTextActivity.class, 40);
        assertEquals("A0_20240101_120000", text(page, R.id.audioName));
        // A progress of 40 must be shown as "40%".
        assertEquals("40%", text(page, R.id.tv_uploadSize));
        M1sDeviceSettingsTest.shot(page, "devices-m1s-transfer-text");
    }

    @Test
    public void uploadAndSubmitPageShowsTheRecordingAndItsUploadSoFar() throws Exception {
        M1sTransferTextTwoActivity page = open(M1sTransferTextTwoActivity.class, 40);
        assertEquals("A0_20240101_120000", text(page, R.id.audioName));
        assertEquals("40%", text(page, R.id.tv_uploadSize));
        M1sDeviceSettingsTest.shot(page, "devices-m1s-transfer-text-two");
    }
}
