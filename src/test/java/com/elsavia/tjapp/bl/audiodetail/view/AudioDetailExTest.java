/*
 * Saves a local recording to the record store and opens AudioDetailActivity for it. Tests check
 * the title and duration shown, renaming through the inline editor, refusal of a name another
 * record already has, and that uploading with no login opens LoginActivity. Setup writes a
 * 4096-byte audio file and makes the MediaPlayer shadow report 90 seconds for any source, so
 * playback information is available without real audio. Each test reopens the activity from the
 * same saved record.
 */
package com.elsavia.tjapp.bl.audiodetail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.entity.response.RecordInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.data2.RecordManager;
import app.migration.MigrationUtils;

/** The older audio detail, opened as the main screen opens a local record of order type "1". */
@RunWith(RobolectricTestRunner.class)
public class AudioDetailExTest {

    /**
     * Saved to the record store in setup and passed to the activity as the audio_info extra.
     */
    private RecordInfo record;

    @Before
    public void savedRecording() throws Exception {
        // The databases must exist before RecordManager inserts the record.
        MigrationUtils.initDatabases();
        Application app = RuntimeEnvironment.getApplication();
        File audio = new File(app.getFilesDir(), "interview.wav");
        try (FileOutputStream out = new FileOutputStream(audio)) {
            // A file has to exist at the record's path; the test never reads its bytes.
            out.write(new byte[4096]);
        }
        // Every media source reports a length of 90_000 ms with no preparation delay, the same as
        // the record's duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90_000, 0));
        record = new RecordInfo();
        record.setFileId("ex-1");
        record.setRemarkName("Interview");
        record.setPath(audio.getAbsolutePath());
        record.setOrigin(1);
        record.setDuration(90_000);
        RecordManager.getInstance().insertRecord(record);
    }

    private AudioDetailActivity open() {
        // as NewMainActivity.openAudioDetail builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioDetailActivity.class);
        intent.putExtra("audio_info", record);
        intent.putExtra("audio_from", "1");
        AudioDetailActivity activity = Robolectric.buildActivity(AudioDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheRecordAndSavesANewName() {
        AudioDetailActivity activity = open();
        assertEquals("Interview", ((TextView) activity.findViewById(R.id.titleCenter)).getText().toString());
        // A length of 90_000 ms is shown as hours, minutes and seconds: 00:01:30.
        assertEquals("00:01:30", ((TextView) activity.findViewById(R.id.playDuration)).getText().toString());
        Finger.shot(activity.getWindow().getDecorView(), "results-detail-ex");
        Finger.assertUsable(activity.getWindow().getDecorView());

        // The rename row starts hidden, and tapping editNameLL opens it.
        Finger.tap(activity, R.id.editNameLL);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.renameLL).getVisibility());
        Finger.shot(activity.getWindow().getDecorView(), "results-detail-ex-rename");
        Finger.assertUsable(activity.getWindow().getDecorView());
        ((TextView) activity.findViewById(R.id.renameEt)).setText("Interview May");
        Finger.tap(activity, R.id.saveName);
        // Idling lets the save's posted work update the title and close the editor.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Interview May", ((TextView) activity.findViewById(R.id.titleCenter)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.renameLL).getVisibility());
        // The new name is checked in the record store as well as on screen, so a display-only
        // change would fail.
        assertEquals("Interview May", RecordManager.getInstance().findByFileId("ex-1").getRemarkName());
    }

    @Test
    public void aNameAnotherRecordHasIsRefused() {
        RecordInfo other = new RecordInfo();
        other.setFileId("ex-2");
        other.setRemarkName("Standup");
        // The other record shares the file path, so only its remark name differs; that name is the
        // one reused below.
        other.setPath(record.getPath());
        RecordManager.getInstance().insertRecord(other);
        AudioDetailActivity activity = open();
        Finger.tap(activity, R.id.editNameLL);
        ((TextView) activity.findViewById(R.id.renameEt)).setText("Standup");
        Finger.tap(activity, R.id.saveName);
        // A refused save keeps the editor open and changes neither the title nor the stored name.
        assertEquals("the editor stays open", View.VISIBLE, activity.findViewById(R.id.renameLL).getVisibility());
        assertEquals("Interview", ((TextView) activity.findViewById(R.id.titleCenter)).getText().toString());
        assertEquals("Interview", RecordManager.getInstance().findByFileId("ex-1").getRemarkName());
    }

    @Test
    public void uploadAsVisitorAsksForLogin() {
        AudioDetailActivity activity = open();
        Finger.tap(activity, R.id.btn_upload);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is started with reqResultCode 1009, and the test reads that extra back
        // from the started intent.
        assertEquals(1009, next.getIntExtra("reqResultCode", 0));
    }
}
