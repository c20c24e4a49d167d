/*
 * Exercises RecordTranslateActivity's recording life cycle: it starts on open, pauses and resumes,
 * stops and saves, handles a refused microphone, and keeps recording after the screen closes.
 * open() builds the screen with the home tab's extras and idles the looper. The tests then act on
 * the shared RecordController and look up the saved result in RecordManager by the file id taken
 * at the start. Microphone capture runs on its own thread, so timing checks use real sleeps and
 * polling rather than looper time.
 */
package com.elsavia.tjapp.bl.record.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.data2.RecordManager;
import app.migration.MigrationUtils;
import com.elsavia.tjapp.entity.response.RecordInfo;

import java.io.File;
import recording.RecorderManager;
import recordui.RecordController;
import server.TestServer;

/** The recording screen, opened with the extras the home tab's record button puts in. */
@RunWith(RobolectricTestRunner.class)
public class RecordTranslateTest {

    private RecordTranslateActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RecordTranslateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("queryA1RecordStatus", 0);
        intent.putExtra("a1Connect", true);
        RecordTranslateActivity activity = Robolectric.buildActivity(RecordTranslateActivity.class, intent).setup().get();
        // Idling runs the start posted during creation, so callers can inspect the controller as
        // soon as this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads the record_state label, which these tests expect to read "Recording" or "Paused".
     */
    private static String state(RecordTranslateActivity activity) {
        return ((TextView) activity.findViewById(R.id.record_state)).getText().toString();
    }

    /** The capture thread opens the microphone a moment after the start, as on a phone. */
    private static void waitForMicrophone() throws InterruptedException {
        RecorderManager recorder = RecorderManager.getInstance(RuntimeEnvironment.getApplication());
        // Polls up to 100 times at 20 ms intervals, so it waits about two seconds before the
        // assert fails.
        for (int i = 0; i < 100 && !recorder.isRecording(); i++) {
            Thread.sleep(20);
        }
        assertTrue("microphone open", recorder.isRecording());
    }

    /** The launcher opens the app's databases before any screen, as WelcomeActivity does. */
    @Before
    public void openDatabases() {
        MigrationUtils.initDatabases();
    }

    @After
    public void stopLeftRecording() {
        RecordController controller = RecordController.getInstance(RuntimeEnvironment.getApplication());
        // The controller outlives each screen, so a recording left running would carry into the
        // next test.
        if (!controller.isIdle()) {
            controller.stopRecord("record");
        }
    }

    @Test
    public void recordPauseContinueStop() throws Exception {
        // Granting RECORD_AUDIO before open() lets recording start at once;
        // refusedMicrophoneRecordsNothing leaves it ungranted to take the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordTranslateActivity activity = open();
        RecordController controller = RecordController.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(controller.isRecording());
        assertEquals("Recording", state(activity));
        assertNotNull("the record being written", controller.getRecordInfo());
        // The file id names the record being written and is used at the end to find the saved
        // entry.
        String fileId = controller.getRecordInfo().getFileId();
        waitForMicrophone();
        controller.startRecord("record");
        assertEquals("a second start keeps the running recording", fileId, controller.getRecordInfo().getFileId());

        // record_pause toggles: this tap pauses, and the identical tap below resumes.
        Finger.tap(activity, R.id.record_pause);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isPaused());
        assertEquals("Paused", state(activity));

        Finger.tap(activity, R.id.record_pause);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isRecording());
        assertEquals("Recording", state(activity));

        // A real 200 ms sleep gives the capture thread time to write audio, so the saved file is
        // not empty.
        Thread.sleep(200);
        Finger.tap(activity, R.id.record_stop);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isIdle());
        assertTrue("screen closes once saved", activity.isFinishing());
        RecordInfo saved = RecordManager.getInstance().findByFileId(fileId);
        assertNotNull("the recording is in the list", saved);
        assertEquals("1", saved.getStatus());
        assertTrue(new File(saved.getPath()).length() > 0);
    }

    /** The microphone fills at the pace of real time: a second of recording is saved as a second. */
    @Test
    public void aSecondOfRecordingIsSavedAsASecond() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordTranslateActivity activity = open();
        RecordController controller = RecordController.getInstance(RuntimeEnvironment.getApplication());
        String fileId = controller.getRecordInfo().getFileId();
        // getDuration is polled rather than slept on, because it advances with the capture thread
        // in real time.
        TestServer.waitFor(() -> controller.getDuration() >= 1000);
        Finger.tap(activity, R.id.record_stop);
        shadowOf(Looper.getMainLooper()).idle();
        long saved = RecordManager.getInstance().findByFileId(fileId).getDuration();
        // The 1000 to 1500 ms window allows for the stop arriving a little after the poll first
        // saw one second.
        assertTrue("saved as " + saved + " ms", saved >= 1000 && saved < 1500);
    }

    @Test
    public void refusedMicrophoneRecordsNothing() {
        // The permission is not granted in this test, so open() asks for it instead of recording.
        RecordTranslateActivity activity = open();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);

        // The refusal is delivered by hand, using the request code Robolectric recorded, as the
        // system would after the user declines.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                asked, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordController.getInstance(RuntimeEnvironment.getApplication()).isIdle());
        assertEquals("Recording needs the microphone permission", ShadowToast.getTextOfLatestToast());
        // The stop button stays disabled because there is no recording to stop.
        assertFalse(activity.findViewById(R.id.record_stop).isEnabled());
    }

    /** A recording goes on after its screen closes: what it records then is saved too. */
    @Test
    public void recordingGoesOnIntoTheFileAfterTheScreenCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordTranslateActivity.class);
        // Only a1Connect is set here, without the reorder flag and status extra that open() adds.
        intent.putExtra("a1Connect", true);
        ActivityController<RecordTranslateActivity> screen = Robolectric.buildActivity(RecordTranslateActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecordController controller = RecordController.getInstance(RuntimeEnvironment.getApplication());
        String fileId = controller.getRecordInfo().getFileId();
        waitForMicrophone();
        // Pausing, stopping and destroying the screen ends its life cycle without calling
        // stopRecord on the controller.
        screen.pause().stop().destroy();
        // 1200 ms of real time passes after the screen is gone, so a saved duration of 1000 ms or
        // more shows that audio went on into the file.
        Thread.sleep(1200);
        controller.stopRecord("record");
        shadowOf(Looper.getMainLooper()).idle();
        RecordInfo saved = RecordManager.getInstance().findByFileId(fileId);
        assertNotNull("the recording is in the list", saved);
        assertTrue("saved as " + saved.getDuration() + " ms", saved.getDuration() >= 1000);
    }
}
