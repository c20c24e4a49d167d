/*
 * Shows A1DeleteAudioDialog in a bare activity for records of two origins and records each
 * onCommit flag in commits, in call order. The checkbox test depends on the file cache of the
 * V2HardwareManager singleton. The test fills it with one ring file before the second dialog, and
 * the @After clears it so the entry does not reach other tests.
 */
package com.elsavia.tjapp.utils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.RecordInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.device4.DeviceFileCache;
import app.device4.V2HardwareManager;
import transfer.session.FileRecord;

/**
 * The delete question for a device recording: the caller learns whether the device's copy goes
 * too, which is offered only while the device holds that file.
 */
@RunWith(RobolectricTestRunner.class)
public class A1DeleteAudioDialogTest {

    /**
     * Both fields are built per test instance; commits collects the currentCheck of every onCommit
     * from all dialogs shown in one test.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Boolean> commits = new ArrayList<>();

    @After
    public void forgetTheRingsFiles() {
        V2HardwareManager.getInstance(host).getFileCache().clear();
    }

    /**
     * The record goes both to the constructor and to bindRecord, and the listener is set before
     * show so the commit tap reaches it.
     */
    private A1DeleteAudioDialog show(RecordInfo record) {
        A1DeleteAudioDialog dialog = new A1DeleteAudioDialog(host, record, R.style.TjDialog);
        dialog.bindRecord(record);
        dialog.setListener(new A1DeleteAudioDialog.DeleteListener() {
            @Override
            public void onCommit(boolean currentCheck) {
                commits.add(currentCheck);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        return dialog;
    }

    private static RecordInfo record(int origin, String deviceFile) {
        RecordInfo record = new RecordInfo();
        record.setOrigin(origin);
        record.setA1FileName(deviceFile);
        return record;
    }

    @Test
    public void deviceCopyIsOfferedOnlyWhileTheDeviceHoldsIt() {
        // The first dialog is shown while the cache holds no files, so the checkbox is gone and
        // its commit reports false.
        A1DeleteAudioDialog pen = show(record(RecordInfo.ORIGIN_A1, "2026_01_05_10_00_00.sbc"));
        assertEquals("no pen connected", View.GONE, pen.findViewById(R.id.checkbox).getVisibility());
        Finger.tap(pen.findViewById(R.id.tv_deletea_commit));
        assertFalse(pen.isShowing());

        DeviceFileCache ringFiles = V2HardwareManager.getInstance(host).getFileCache();
        // The cache is named and then given one file under that same name, and the second record
        // names that same file, so its checkbox is expected visible.
        ringFiles.setName("ring-1");
        ringFiles.setFiles("ring-1", Collections.singletonList(
                new FileRecord("rec7.opus", "rec7.opus", 100, 0, null, null, null, null, null, null)));
        A1DeleteAudioDialog ring = show(record(RecordInfo.ORIGIN_IFLY_LOOP, "rec7.opus"));
        assertEquals(View.VISIBLE, ring.findViewById(R.id.checkbox).getVisibility());
        Finger.shot(ring.getWindow().getDecorView(), "home-delete-audio");
        Finger.assertUsable(ring.getWindow().getDecorView());
        Finger.tap(ring.findViewById(R.id.tv_recordmenu_title)); // the title ticks the box
        Finger.tap(ring.findViewById(R.id.tv_deletea_commit));

        // One false from the pen dialog, then one true from the ring dialog after its title tap,
        // in that order.
        assertEquals(Arrays.asList(false, true), commits);
    }
}
