/*
 * Opens ShowMeetingFileActivity with the extras a files list builds for a meeting document; the
 * path extra is the meeting service's download path for a meeting id. The screen starts its first
 * download after a delay. waitFor therefore advances the main looper 600 ms first, then checks up
 * to 250 times, 20 ms apart, running due main-looper tasks between checks. The tests cover three
 * cases: a downloaded document lands in the cache directory and reveals the transcription button;
 * a login in between resumes the handoff through an activity result; and an unknown meeting id
 * shows the empty page.
 */
package com.elsavia.tjapp.bl.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.transfer.view.TransferDocStatuActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.MeetingArea;
import server.TestServer;
import server.TjAppServer;

/**
 * A meeting document as the files list opens it: the held meeting's minutes are fetched from the
 * meeting service and shown, and from there handed to transcription; a meeting without minutes
 * shows its status page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMeetingFileTest {

    private TjAppServer.Account user;

    @Before
    public void start() throws Exception {
        // Reports external storage as mounted for the whole test, so the screen sees storage
        // available for the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Kept so each test can add a meeting record owned by this account.
        user = TestServer.login("13800000132");
    }

    @After
    public void stop() {
        AccountManager.getInstance().logout();
    }

    /**
     * idleFor advances the main looper's clock by the given time and runs whatever falls due;
     * Duration.ZERO runs only what is already due.
     */
    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Lets the screen's delayed first download start, then waits for the condition. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 600 ms cover the screen's delayed first download before polling begins.
        idle(Duration.ofMillis(600));
        // At most 250 checks with 20 ms sleeps, about five seconds of real time; the loop stops as
        // soon as the condition holds.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(Duration.ZERO);
        }
        // The final check makes a timeout fail with this message instead of passing silently.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The intent FileFragment.openMeetingFile builds for a meeting document. */
    private static ShowMeetingFileActivity open(String mid) {
        RecordInfo record = new RecordInfo();
        record.setRemarkName("Weekly sync minutes");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowMeetingFileActivity.class);
        intent.putExtra("filetitle", "Weekly sync minutes");
        // For an id with no meeting record, such as "404" below, this path leads to the empty
        // page.
        intent.putExtra("filepath", "MeetingService/v1/meetingFiles/" + mid + "/download");
        // The file id is the meeting id with "f" in front.
        intent.putExtra("fileid", "f" + mid);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", record);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(ShowMeetingFileActivity.class, intent).setup().get();
    }

    @Test
    public void fetchesTheDocumentAndHandsItToTranscription() throws Exception {
        MeetingArea.Record held = TestServer.server().meetings.addRecord(user.userId, "Weekly sync", 0);
        ShowMeetingFileActivity page = open(held.mid);
        assertEquals("Weekly sync minutes", ((TextView) page.findViewById(R.id.titleCenter)).getText().toString());

        View transfer = page.findViewById(R.id.btn_apply);
        // The transcription button becomes visible only after the download finishes, so the test
        // waits for it.
        waitFor(() -> transfer.getVisibility() == View.VISIBLE);
        File cache = new File(AppConfig.getCacheRootDir());
        // The cache root must hold exactly one file, the downloaded document.
        assertEquals(1, cache.list().length);
        byte[] document = Files.readAllBytes(new File(cache, cache.list()[0]).toPath());
        // A .docx file is a ZIP archive, whose bytes start with 'P' 'K'; the length check guards
        // the two index reads.
        assertTrue("a Word document", document.length > 4 && document[0] == 'P' && document[1] == 'K');
        // The first request the server logged must be this meeting's download.
        assertEquals("GET /MeetingService/v1/meetingFiles/" + held.mid + "/download", TestServer.requests().get(0));

        Finger.shot(page.getWindow().getDecorView(), "meeting-meeting-file");
        Finger.assertUsable(page.getWindow().getDecorView());
        Finger.tap(transfer);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TransferDocStatuActivity.class.getName(), next.getComponent().getClassName());
        // The record handed on carries the saved document's path, which must end in .docx.
        RecordInfo handed = (RecordInfo) next.getSerializableExtra("audio_info");
        assertTrue(handed.getPath(), handed.getPath().endsWith(".docx"));
        // The document screen closes once it hands the document on.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aUserWhoLogsInFromTheDocumentGoesOnToTranscription() throws Exception {
        MeetingArea.Record held = TestServer.server().meetings.addRecord(user.userId, "Weekly sync", 0);
        ShowMeetingFileActivity page = open(held.mid);
        View transfer = page.findViewById(R.id.btn_apply);
        waitFor(() -> transfer.getVisibility() == View.VISIBLE);

        // Logs out after the download, so the tap meets a visitor and asks for login first.
        AccountManager.getInstance().logout();
        Finger.tap(transfer);
        // Login is started for a result, and its intent is captured so the result can be delivered
        // for it below.
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Logging in again before the result arrives gives the screen a session when it resumes
        // the handoff.
        TestServer.login("13800000132");
        // Delivers the result for the login intent, with that intent's reqResultCode extra as the
        // result code and no data.
        shadowOf(page).receiveResult(login.intent, login.intent.getIntExtra("reqResultCode", 0), null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TransferDocStatuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aMissingMeetingFileShowsTheEmptyPage() throws Exception {
        // No record exists for "404" in the meeting area, so the download finds no file.
        ShowMeetingFileActivity page = open("404");
        // The missing-file toast appears once the failed download answers.
        waitFor(() -> page.getString(R.string.error_meetingfileisnull).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(page.getString(R.string.doc_empty), ((TextView) page.findViewById(R.id.tv_tips)).getText().toString());
        // With no document, the transcription button stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.btn_apply).getVisibility());
        Finger.shot(page.getWindow().getDecorView(), "meeting-meeting-file-empty");
        Finger.assertUsable(page.getWindow().getDecorView());
    }
}
