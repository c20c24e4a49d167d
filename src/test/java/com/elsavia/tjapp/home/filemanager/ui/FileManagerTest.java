package com.elsavia.tjapp.home.filemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.ui.CommonTitleView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.cleanup.FolderManager;
import app.migration.MigrationUtils;

import certification.SharedPrefsUtil;

/** Batch file management from the home page: a local recording is selected, deleted and confirmed; AI clean deletes short recordings. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /** A phone with one short local recording, the batch manager opened from the home page. */
    private static FileManagerActivity openWithOneRecording() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // the user accepted the consent dialog: member mode, the record list loads
        SharedPrefsUtil.putBoolean(context, "th_app_visitor", false);
        // the launcher opens the databases on first install
        MigrationUtils.initDatabases();
        File audio = new File(context.getFilesDir(), "talk.wav");
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write(new byte[2048]);
        }
        RecordInfo info = new RecordInfo();
        info.setFileId("local-1");
        info.setRemarkName("Standup");
        info.setPath(audio.getAbsolutePath());
        info.setOrigin(1);
        assertTrue(app.data2.RecordManager.getInstance().insertRecord(info));
        // the start's record load (a new process: no manager kept from an earlier test), over once
        // its records are classified into folders
        app.filelist.RecordManager.releaseInstance();
        AtomicBoolean loaded = new AtomicBoolean();
        FolderManager.getInstance().addOnClassificationOverChangeListener(() -> loaded.set(true));
        app.filelist.RecordManager.getInstance().initDb();
        waitFor(loaded::get);

        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class,
                new Intent(context, FileManagerActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aSelectedLocalRecordIsDeletedAfterConfirming() throws Exception {
        FileManagerActivity activity = openWithOneRecording();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("Standup", name.getText().toString());
        assertFalse(activity.findViewById(R.id.tv_ai_delete).isEnabled());

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.tv_ai_delete).isEnabled());
        activity.findViewById(R.id.tv_ai_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> app.data2.RecordManager.getInstance().findByFileId("local-1") == null);
        assertNull(app.data2.RecordManager.getInstance().findByFileId("local-1"));
    }

    @Test
    public void aiCleanDeletesTheShortRecordingAfterTwoConfirmations() throws Exception {
        FileManagerActivity activity = openWithOneRecording();
        View aiClean = ((CommonTitleView) activity.findViewById(R.id.title_bar)).getIvRight();
        View delete = activity.findViewById(R.id.tv_delete);
        // once the short recordings are filtered, AI clean preselects them and offers its delete button
        waitFor(() -> {
            if (delete.getVisibility() != View.VISIBLE) {
                aiClean.performClick();
            }
            return delete.isEnabled();
        });
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        waitFor(() -> app.data2.RecordManager.getInstance().findByFileId("local-1") == null);
    }
}
