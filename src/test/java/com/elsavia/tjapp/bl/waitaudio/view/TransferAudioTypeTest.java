/*
 * Opens the transcription type screen the way the awaiting list does and checks the detailed type
 * choice. Setup signs a user in and initialises the databases without a reachable server. Each
 * test creates a temporary recording, stores it through RecordManager and opens the screen with it
 * in the intent. A one-minute recording leads to the order screen with its path and type extras,
 * while one just over five hours starts nothing.
 */
package com.elsavia.tjapp.bl.waitaudio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivityTransfertypeExBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.transfer.TransferAudioActivity;

import app.data2.RecordManager;
import app.migration.MigrationUtils;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Picking the transcription type of a recording, opened as the awaiting-transcription list opens
 * it, for a logged-in user: the header shows the screen's title, and the detailed type goes on to
 * the order screen with the recording.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferAudioTypeTest {

    @Before
    public void loggedInWithoutServer() throws Exception {
        // The URL property is set first, then the API client's static instance field is cleared by
        // reflection so that no client built by an earlier test is reused.
        System.setProperty("tjapp.server.url", "http://127.0.0.1:9/");
        Field client = ElsaviaApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
        // The record store must be ready before recording() inserts into it.
        MigrationUtils.initDatabases();
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    @Test
    public void detailedTypeOpensTheOrderScreenWithTheRecording() throws Exception {
        RecordInfo info = recording(60000);
        TransferAudioTypeActivity activity = open(info);
        ActivityTransfertypeExBinding page = DataBindingUtil.findBinding(activity.findViewById(R.id.btn_audiotype_detail));
        // The binding is found through one of its views, which gives typed access to the header's
        // title view.
        assertEquals("the header shows the title", activity.getString(R.string.trans_txt), page.header.titleTextView.getText().toString());
        Finger.shot(activity.getWindow().getDecorView(), "home-transfer-type");
        Finger.assertUsable(activity.getWindow().getDecorView());
        Finger.tap(activity, R.id.btn_audiotype_detail);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransferAudioActivity.class.getName(), next.getComponent().getClassName());
        // For the detailed type, the order screen receives the recording's path, trans_type "2"
        // and audio_language 1.
        assertEquals(info.getPath(), next.getStringExtra("audio_path"));
        assertEquals("2", next.getStringExtra("trans_type"));
        assertEquals(1, next.getIntExtra("audio_language", 0));
    }

    /** A recording over five hours is refused for the detailed type: no order screen. */
    @Test
    public void overlongRecordingIsRefused() throws Exception {
        // Five hours is 5 × 3,600 × 1,000 = 18,000,000 milliseconds, so this duration is one
        // millisecond over the limit.
        TransferAudioTypeActivity activity = open(recording(18000001L));
        Finger.tap(activity, R.id.btn_audiotype_detail);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static RecordInfo recording(long duration) throws Exception {
        RecordInfo info = new RecordInfo();
        // A real temporary file gives the record a path that exists.
        info.setPath(File.createTempFile("rec", ".mp3").getPath());
        info.setFileId("f-1");
        info.setDuration(duration);
        // A listed recording is one the app has stored.
        RecordManager.getInstance().insertRecord(info);
        return info;
    }

    /** The intent WaitAudioExActivity builds for the selected recording. */
    private static TransferAudioTypeActivity open(RecordInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferAudioTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", info);
        // The audio_type extra is the origin turned into a string by appending "", as the listing
        // screen sends it.
        intent.putExtra("audio_type", info.getOrigin() + "");
        intent.putExtras(bundle);
        TransferAudioTypeActivity activity =
                Robolectric.buildActivity(TransferAudioTypeActivity.class, intent).setup().get();
        // Runs the work the screen posted during setup before the test reads or taps anything.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
