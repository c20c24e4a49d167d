/*
 * Opens ShowLocalFileActivity on a file in the app's files directory, using the extras built by
 * open. The main looper then runs for one second so the delayed display has happened. One test
 * downloads a meeting's minutes from the test server into that file and reads the viewer's text.
 * Another passes an empty file and expects the title shown and the file deleted. The third stores
 * a matching record and checks that cancelling a rename keeps the title, while saving changes both
 * the title and the stored remark name.
 */
package com.elsavia.tjapp.bl.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnora.x5web.SuperFileView2;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.RecordInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import app.data2.RecordManager;
import app.migration.MigrationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MeetingArea;
import server.TestServer;

/** A local document opened from the file search: a meeting's minutes show their text, the title is renamed in place; an empty file is dropped. */
@RunWith(RobolectricTestRunner.class)
public class ShowLocalFileTest {

    /**
     * Every call uses file id "doc-1" and the title "Weekly notes", and only the path varies, so
     * the rename test stores its record under the same id.
     */
    private static ShowLocalFileActivity open(File file) {
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.setFileId("doc-1");
        recordInfo.setRemarkName("Weekly notes");
        recordInfo.setPath(file.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowLocalFileActivity.class);
        intent.putExtra("filetitle", recordInfo.getRemarkName()); // as QueryFileActivity builds it
        Bundle bundle = new Bundle();
        // The whole record also travels as a Serializable extra under "audio_info", besides the
        // separate title, path and id extras.
        bundle.putSerializable("audio_info", recordInfo);
        intent.putExtra("filepath", recordInfo.getPath());
        intent.putExtra("fileid", recordInfo.getFileId());
        // putExtras merges the bundle into the extras already set, so the intent carries all four
        // keys.
        intent.putExtras(bundle);
        ShowLocalFileActivity page = Robolectric.buildActivity(ShowLocalFileActivity.class, intent).setup().get();
        // Idling the main looper for one second runs every task due by then, which covers the 500
        // ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the file is shown 500 ms later
        return page;
    }

    @Test
    public void aMeetingsMinutesShowTheirText() throws Exception {
        long host = TestServer.login("13800000141").userId;
        MeetingArea.Record held = TestServer.server().meetings.addRecord(host, "Weekly sync", 0);
        File minutes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "minutes.docx");
        // Downloads the new record's minutes document straight from the meeting service, replacing
        // any earlier file of that name.
        try (InputStream document = new URL(TestServer.server().url() + "MeetingService/v1/meetingFiles/" + held.mid + "/download").openStream()) {
            Files.copy(document, minutes.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ShowLocalFileActivity page = open(minutes);
        SuperFileView2 viewer = page.findViewById(R.id.mSuperFileView);
        assertEquals(View.VISIBLE, viewer.getVisibility());
        // Reaches the text view by following the first child three levels deep inside the viewer,
        // so a change to the viewer's layout breaks this path.
        TextView text = (TextView) ((ViewGroup) ((ViewGroup) viewer.getChildAt(0)).getChildAt(0)).getChildAt(0);
        // The document text must begin with the meeting name and a line break; on failure the full
        // text is printed.
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("Weekly sync\n"));
        Finger.shot(page.getWindow().getDecorView(), "meeting-local-file");
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    @Test
    public void showsTheTitleAndDropsAnEmptyDocument() throws Exception {
        File empty = new File(RuntimeEnvironment.getApplication().getFilesDir(), "empty.docx");
        // createNewFile makes a zero-byte file, which is the empty case the screen drops.
        empty.createNewFile();
        ShowLocalFileActivity page = open(empty);
        assertEquals("Weekly notes", ((TextView) page.findViewById(R.id.titleCenter)).getText().toString());
        // The screen deletes the empty file from disk.
        assertFalse(empty.exists());
    }

    @Test
    public void renamesTheDocumentOrLeavesItOnCancel() throws Exception {
        // The file is never created, since the rename checks need only the stored record and the
        // title.
        File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.docx");
        // The database must exist before the record is inserted.
        MigrationUtils.initDatabases();
        RecordInfo stored = new RecordInfo();
        stored.setFileId("doc-1");
        stored.setRemarkName("Weekly notes");
        stored.setPath(doc.getPath());
        // Asserting that insertRecord succeeded makes a failed insert fail here rather than at the
        // final lookup.
        assertTrue(RecordManager.getInstance().insertRecord(stored));
        ShowLocalFileActivity page = open(doc);
        View editor = page.findViewById(R.id.renameLL);
        TextView title = page.findViewById(R.id.titleCenter);

        Finger.tap(page, R.id.editNameLL);
        assertEquals(View.VISIBLE, editor.getVisibility());
        ((TextView) page.findViewById(R.id.renameEt)).setText("Q3 plan");
        Finger.shot(page.getWindow().getDecorView(), "meeting-local-file-rename");
        Finger.assertUsable(page.getWindow().getDecorView());
        // Cancelling hides the editor and leaves the title unchanged, even though new text was
        // typed.
        Finger.tap(page, R.id.cancel);
        assertEquals(View.GONE, editor.getVisibility());
        assertEquals("Weekly notes", title.getText().toString());

        Finger.tap(page, R.id.editNameLL);
        ((TextView) page.findViewById(R.id.renameEt)).setText("Q3 plan");
        // Saving hides the editor and applies the name both on screen and to the stored record
        // found by file id "doc-1".
        Finger.tap(page, R.id.saveName);
        assertEquals(View.GONE, editor.getVisibility());
        assertEquals("Q3 plan", title.getText().toString());
        assertEquals("Q3 plan", RecordManager.getInstance().findByFileId("doc-1").getRemarkName());
    }
}
