/*
 * Drives the audio import screen under Robolectric, then checks the records stored for the
 * imported file's path. Before each test, storage permissions are granted, external storage is
 * reported mounted and the databases are set up. The first test places an audio file under the
 * Music folder of external storage, waits for the import list to fill, taps the file's row and
 * expects one record plus a start of the main screen. The second opens the file explorer from the
 * import screen, enters a folder, selects a file and confirms, then expects the explorer to finish
 * with result code 2 and a record that has a file id. The row and settle helpers idle the main
 * looper so posted work has landed before views are read.
 */
package com.elsavia.tjapp.bl.file.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.home.important.ImportTest;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.system.FileUtils4;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.cache.RecordInfoManager;
import app.migration.MigrationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Importing audio from the phone: a file found on storage is tapped on the import list; another is picked in the file explorer. */
@RunWith(RobolectricTestRunner.class)
public class ImportFileTest {

    /**
     * Runs before each test; the grants and the mounted state are set before any activity is
     * built, so the screens see a readable, mounted volume from their first lifecycle step.
     */
    @Before
    public void phoneStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MigrationUtils.initDatabases(); // as the start does
    }

    /** The list as the screen laid it out, and its row at position. */
    private static android.view.View row(RecyclerView list, int position) {
        // Idling first lets a pending layout pass run, because findViewHolderForAdapterPosition
        // returns null for a position that is not laid out yet, and reading itemView would then
        // throw.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The explorer's row that shows name. */
    private static android.view.View row(RecyclerView list, String name) {
        // Visits every adapter position in order and returns the first row whose titleText matches
        // exactly; each row call idles the looper, so each row is read after any pending layout
        // has run.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = row(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.titleText)).getText().toString())) {
                return row;
            }
        }
        // The failure names the missing row, so an absent folder or file shows plainly rather than
        // as a later null dereference.
        throw new AssertionError("no row " + name);
    }

    /**
     * Creates the folder chain if needed, then has ImportTest.wav write the file; the returned
     * File's path is the one the record lookups query.
     */
    private static File audio(File dir, String name) throws Exception {
        dir.mkdirs();
        return ImportTest.wav(new File(dir, name), 90_000);
    }

    /** Lets the storage scan thread post its list and the main looper deliver it. */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times with 50 ms sleeps, about 5 seconds, and returns early once done
        // holds; it never fails on timeout, so the assertion that follows reports the actual
        // state.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tappingAFoundFileImportsItAndOpensTheMainScreen() throws Exception {
        // Written before the screen is built, so the file is already on storage when the screen's
        // setup begins.
        File song = audio(new File(Environment.getExternalStorageDirectory(), "Music"), "Team meeting.wav");
        ImportFileActivity page = Robolectric.buildActivity(ImportFileActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.care_recycler_view);
        // Any row at all ends the wait; the exact count is checked next.
        settle(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount()); // the file and the footer row
        TextView name = row(list, 0).findViewById(R.id.fileName);
        // The row shows the file name without its .wav extension.
        assertEquals("Team meeting", name.getText().toString());
        Finger.shot(page.getWindow().getDecorView(), "home-import-list");
        Finger.assertUsable(page.getWindow().getDecorView());

        Finger.tap(row(list, 0));
        // Runs the work the tap posted before the database and the started intent are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one record for the file's path shows the tap imported it once, with the
        // extension-less name as its remark name.
        List<RecordInfo> records = RecordInfoManager.getInstance().queryByPath(song.getPath());
        assertEquals(1, records.size());
        assertEquals("Team meeting", records.get(0).getRemarkName());
        // getNextStartedActivity takes the intent the page started; the test expects the main
        // screen with import_audio_result set to true.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("import_audio_result", false));
    }

    @Test
    public void aFilePickedInTheExplorerIsImported() throws Exception {
        // The explorer's first listing must show the memos folder, so the file goes in a subfolder
        // of FileUtils4.getRootPath.
        File memo = audio(new File(FileUtils4.getRootPath(), "memos"), "Call.wav");
        ImportFileActivity importPage = Robolectric.buildActivity(ImportFileActivity.class).setup().get();
        Finger.tap(importPage, R.id.allAudio);
        // The import screen starts the explorer for a result, so the intent comes from the
        // for-result queue and is reused to build the explorer.
        Intent open = shadowOf(importPage).getNextStartedActivityForResult().intent;
        assertEquals(FileExplorerActivity.class.getName(), open.getComponent().getClassName());

        // Building from the same intent carries any extras the import screen set into the
        // explorer.
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class, open).setup().get();
        RecyclerView list = explorer.findViewById(R.id.care_recycler_view);
        // Tapping the folder's itemLL opens it, so the next lookup finds the file inside it.
        Finger.tap(row(list, "memos").findViewById(R.id.itemLL));
        Finger.tap(row(list, "Call.wav").findViewById(R.id.itemLL));
        Finger.shot(explorer.getWindow().getDecorView(), "home-import-explorer");
        Finger.assertUsable(explorer.getWindow().getDecorView());
        Finger.tap(explorer, R.id.transferBtn);

        // The explorer finishes with result code 2, and the record stored for the file's path
        // carries a file id.
        assertTrue(explorer.isFinishing());
        assertEquals(2, shadowOf(explorer).getResultCode());
        List<RecordInfo> records = RecordInfoManager.getInstance().queryByPath(memo.getPath());
        assertEquals(1, records.size());
        assertNotNull(records.get(0).getFileId());
    }
}
