/*
 * Drives HardwareImportService through the same broadcast the file list sends, then reads the
 * outcome back from the shared HardwareImportManager singleton. One test queues a file, starts the
 * service, cancels the file with event 2 and shuts the service down with event 10. Because the
 * manager outlives each test, its file list is emptied afterwards.
 */
package com.elsavia.tjapp.bl.tf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.hardware.importer.HardwareImportManager;
import com.elsavia.tjapp.hardware.ImportFile;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The background import from the TF device, driven by the file list's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class HardwareImportServiceTest {

    @After
    public void clear() {
        // HardwareImportManager is a process-wide singleton, so files added by one test would
        // otherwise still be there in the next.
        HardwareImportManager.getInstance().clearFiles();
    }

    /**
     * Builds the broadcast the service listens for, with the event code and, when given, the file
     * under "request_download". It idles the main looper so the receiver has run before the caller
     * asserts anything.
     */
    private static void send(int event, ImportFile request) {
        Intent intent = new Intent("com.elsavia.tjapp.bl.tf.view").putExtra("event", event);
        if (request != null) intent.putExtra("request_download", request);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancellingAQueuedImportRestoresItsEarlierStateAndEvent10StopsTheService() {
        ImportFile file = new ImportFile();
        file.setName("REC001.pcm");
        file.setImportState(2);
        file.setPreviousImportState(3);
        HardwareImportManager manager = HardwareImportManager.getInstance();
        manager.addFiles(Collections.singletonList(file));
        manager.setHaveImportedByName("REC001.pcm", true);

        // The service must be created and started before any broadcast is sent, or nothing is
        // registered to receive it; startCommand passes flags 0 and start id 1.
        HardwareImportService service = Robolectric.buildService(HardwareImportService.class).create().startCommand(0, 1).get();
        // Event 2 with the file is the cancel: the state goes from the queued 2 back to the stored
        // previous 3, and the imported flag set above is cleared.
        send(2, file);
        assertEquals(3, manager.getImportStateByName("REC001.pcm"));
        assertFalse(manager.isHaveImportedByName("REC001.pcm"));

        // Event 10 carries no file; the asserts show it stops the service itself and leaves the
        // manager's list empty.
        send(10, null);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, manager.getCount());
    }
}
