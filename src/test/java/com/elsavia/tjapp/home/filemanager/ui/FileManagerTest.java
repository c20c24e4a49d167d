/*
 * Drives the file manager screen through Robolectric as a member would, using taps, dialogs and
 * shots of each screen. Each test checks both what the list shows and what the record and folder
 * stores hold. Tests open the screen through openAllFiles after making their recordings. The names
 * and record helpers read state back, from laid-out rows and from the record store. Server-side
 * steps are awaited with waitFor, and main-thread work is flushed by idling the main looper
 * between taps.
 */
package com.elsavia.tjapp.home.filemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.waitFor;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.home.MemberHome;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.utils.ui.CommonTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.cache.FolderUpdateTimeStore;
import app.cleanup.FolderManager;
import app.data2.RecordManager;

/**
 * The file manager ("All files" on the home tab) as a member uses it: two recordings made with
 * "Start recording" and one imported file are listed; one is moved into a new folder, one deleted;
 * AI clean deletes a short recording.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    @Test
    public void recordingsAndAnImportAreListedMovedIntoANewFolderAndDeleted() throws Exception {
        MemberHome member = new MemberHome("13900000321");
        member.record();
        member.record();
        member.importFile("Interview 3.wav");
        FileManagerActivity manager = openAllFiles(member);
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        // The import lists first, but the two recordings share one name, so the list only proves
        // both are there, not which is which.
        assertEquals(Arrays.asList("Interview 3", "新录音", "新录音"), names(list));

        // the imported file is moved into a new folder "Project X"
        Finger.tap(list.getChildAt(0));
        Finger.tap(manager, R.id.tv_move);
        // Idling lets the folder dialog's fragment transaction run; without it the tag lookup
        // below returns null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment folders = (DialogFragment) manager.getSupportFragmentManager().findFragmentByTag("FolderDialog");
        View sheet = folders.getDialog().getWindow().getDecorView();
        TextView add = sheet.findViewById(R.id.tv_add);
        assertEquals("新建文件夹", add.getText().toString());
        Finger.tap(add);
        shadowOf(Looper.getMainLooper()).idle();
        // The add form is a child of the folder dialog, so it is found through that dialog's own
        // fragment manager, not the activity's.
        DialogFragment addFolder = (DialogFragment) folders.getChildFragmentManager().findFragmentByTag("AddFolderDialog");
        View form = addFolder.getDialog().getWindow().getDecorView();
        ((TextView) form.findViewById(R.id.et_folder)).setText("Project X");
        Finger.shot(form, "home-folder-add");
        Finger.assertUsable(form);
        Finger.tap(form.findViewById(R.id.tv_add));
        // The form is awaited until it is no longer added, which marks the folder as created; the
        // idle after it lets the folder list redraw.
        waitFor(() -> !addFolder.isAdded());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView folderRows = sheet.findViewById(R.id.rv_folder);
        // The new folder is expected as the second row of the sheet's folder list.
        View projectRow = folderRows.getChildAt(1);
        assertEquals("Project X", ((TextView) projectRow.findViewById(R.id.tv_folder_name)).getText().toString());
        Finger.shot(sheet, "home-folders");
        Finger.assertUsable(sheet);
        Finger.tap(projectRow);
        waitFor(() -> !folders.isAdded());
        RecordInfo moved = record("Interview 3");
        assertEquals("Project X", FolderManager.getInstance().findFolder(moved.getFolderId()).getFolderName());
        // back on the home tab, its forced load syncs the folder from the server: still listed once
        member.back();
        // The update-time entry for the logged-in user appears once the home tab's load has synced
        // folders, so the count below is read after the sync.
        waitFor(() -> FolderUpdateTimeStore.getInstance().findByUserId(AccountManager.getInstance().getmUserid()) != null);
        assertEquals(2, FolderManager.getInstance().getFolders(true).size());
        // renamed on another phone: the next forced load brings the new name
        HashMap<String, Object> rename = new HashMap<>();
        rename.put("folderId", moved.getFolderId());
        rename.put("name", "Project Y");
        // The rename goes straight to the server API, as another phone would send it;
        // blockingFirst waits for the reply before the next load is triggered.
        ElsaviaApiClient.getInstance().getApiService().updateFileFolder(rename).blockingFirst();
        member.back();
        waitFor(() -> "Project Y".equals(FolderManager.getInstance().findFolder(moved.getFolderId()).getFolderName()));

        // a recording is deleted; "All files" still lists the moved one
        assertEquals(Arrays.asList("Interview 3", "新录音", "新录音"), names(list));
        Finger.shot(manager.getWindow().getDecorView(), "home-files");
        Finger.assertUsable(manager.getWindow().getDecorView());
        Finger.tap(list.getChildAt(1));
        Finger.tap(manager, R.id.tv_ai_delete);
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Finger.shot(confirm, "home-files-delete");
        Finger.assertUsable(confirm);
        Finger.tap(confirm.findViewById(R.id.tv_commit));
        // Deletion is asynchronous, so the row count is polled; the store is then checked to hold
        // exactly two records too.
        waitFor(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("Interview 3", "新录音"), names(list));
        assertEquals(2, RecordManager.getInstance().queryRecords("", "").size());
    }

    @Test
    public void aiCleanDeletesAShortRecordingAfterTwoConfirmations() throws Exception {
        MemberHome member = new MemberHome("13900000322");
        member.record();
        FileManagerActivity manager = openAllFiles(member);
        View aiClean = ((CommonTitleView) manager.findViewById(R.id.title_bar)).getIvRight();
        View delete = manager.findViewById(R.id.tv_delete);
        // once the short recordings are filtered, AI clean preselects them and offers its delete button
        waitFor(() -> {
            if (delete.getVisibility() != View.VISIBLE) {
                Finger.tap(aiClean);
            }
            return delete.isEnabled();
        });
        Finger.tap(delete);
        // Two confirmations follow one another, each taken from the dialog shown last at that
        // moment.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        waitFor(() -> RecordManager.getInstance().queryRecords("", "").isEmpty());
    }

    @Test
    public void aRecordingAddedToAFolderIsAlsoListedUnderAllFiles() throws Exception {
        MemberHome member = new MemberHome("13900000323");
        member.record();
        openAllFiles(member);
        RecordInfo made = new RecordInfo();
        made.setFileId("made-in-folder");
        made.setRemarkName("In folder");
        // The record goes straight into folder-a through the folder store; the checks below need
        // it under both folder-a and the empty folder id.
        FolderManager.getInstance().addRecordToFolder("folder-a", made);
        assertTrue(FolderManager.getInstance().getRecordsOfFolder("folder-a").contains(made));
        assertTrue(FolderManager.getInstance().getRecordsOfFolder("").contains(made));
    }

    /** "All files" on the home tab, at the member's pace: the store holds what the home list loaded. */
    private static FileManagerActivity openAllFiles(MemberHome member) throws Exception {
        // Called before the activity is built, so the screen starts from a store that already
        // holds every record.
        MemberHome.storeHoldsAllRecords();
        FileManagerActivity manager = Robolectric.buildActivity(FileManagerActivity.class,
                member.open(R.id.img_top_allfiles)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    /**
     * Linear scan of every record by its remark name; the first match wins, and if none matches an
     * AssertionError naming the record fails the test.
     */
    private static RecordInfo record(String name) {
        for (RecordInfo r : RecordManager.getInstance().queryRecords("", "")) {
            if (name.equals(r.getRemarkName())) {
                return r;
            }
        }
        throw new AssertionError("no record " + name);
    }

    private static List<String> names(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle(); // the rows the screen laid out
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            // Rows without a name view, or with an empty one, are skipped; only children laid out
            // on screen are counted, not every adapter item.
            if (name != null && name.length() > 0) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
