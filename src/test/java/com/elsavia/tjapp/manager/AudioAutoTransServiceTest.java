/*
 * Tests that AudioAutoTransManager starts AudioAutoTransService when a record is queued and that
 * the service stops again when the queue empties. The record points at a file that does not exist.
 * The test builds the service from the intent Robolectric recorded, checks that it answered the
 * foreground start with a notification and holds a wake lock, then lets the main looper run past
 * the upload delay. The missing file empties the queue, the service is asked to stop, and
 * destroying it releases the lock.
 */
package com.elsavia.tjapp.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.elsavia.tjapp.entity.response.RecordInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import app.migration.MigrationUtils;

/** The auto-transcription queue keeps its foreground service while it works and stops it when the queue runs dry. */
@RunWith(RobolectricTestRunner.class)
public class AudioAutoTransServiceTest {

    @Test
    public void queuedRecordStartsTheServiceAndAMissingFileStopsIt() {
        MigrationUtils.initDatabases();
        Application app = RuntimeEnvironment.getApplication();
        RecordInfo record = new RecordInfo();
        record.setFileId("auto-1");
        record.setRemarkName("Lost recording");
        // gone.wav is never written, so the upload step finds no file.
        record.setPath(app.getFilesDir() + "/gone.wav");
        AudioAutoTransManager.getInstance().addRecordInfo(record);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AudioAutoTransService.class.getName(), started.getComponent().getClassName());
        // foregroundStarts counts foreground starts still waiting for an answer: 1 after the
        // request, 0 once the service has run.
        assertEquals(1, AudioAutoTransService.foregroundStarts.get());
        ServiceController<AudioAutoTransService> controller =
                Robolectric.buildService(AudioAutoTransService.class, started).create().startCommand(0, 1);
        assertEquals("answered the foreground start", 0, AudioAutoTransService.foregroundStarts.get());
        assertTrue(shadowOf(controller.get()).getLastForegroundNotification() != null);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        // the upload flow starts 300 ms later, finds no file and empties the queue
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(AudioAutoTransManager.getInstance().isQueueEmpty());
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(AudioAutoTransService.class.getName(), stopped.getComponent().getClassName());
        // The recorded stop does not tear the service down here, so destroy is called by hand
        // before the lock is checked.
        controller.destroy();
        assertFalse(lock.isHeld());
    }
}
