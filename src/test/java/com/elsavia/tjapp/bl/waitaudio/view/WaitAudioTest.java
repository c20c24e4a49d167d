/*
 * Exercises the lists of recordings awaiting transcription against real local records. Before each
 * test, three records are inserted, two audio and one document, with start values that fix their
 * order. Tests open the list or the folder screen and poll with waitFor, idling the main looper,
 * until the expected rows are laid out. They then tap rows and read the intent the activity shadow
 * recorded. The guest tests log out and tap an action, then save an account and answer the login
 * start with the code found in its intent, expecting the screen to carry on with the action that
 * was asked for. The helpers at the end insert records and find rows by name.
 */
package com.elsavia.tjapp.bl.waitaudio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.audiodetail.view.AudioDetailActivity;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.meeting.ShowLocalFileActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.transfer.TransferAudioActivity;

import app.data2.RecordManager;
import certification.SharedPrefsUtil;
import app.migration.MigrationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The recordings that wait for transcription, as the app keeps them locally: the wait-audio list
 * (open a recording, search by name) and the folder screen with its all/audio/document tabs, where
 * a guest who logs in goes on to the transfer or the transcription type asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitAudioTest {

    @Before
    public void twoRecordingsAndADocument() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // The visitor flag is turned off and external storage is reported as mounted before any
        // screen is opened.
        SharedPrefsUtil.putBoolean(context, "th_app_visitor", false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MigrationUtils.initDatabases();
        // Start values 3000, 2000 and 1000 give the expected newest-first order: Standup, Budget
        // review, Minutes.
        record("a-1", "Standup", "standup.wav", "audio", 3000);
        record("a-2", "Budget review", "budget.wav", "audio", 2000);
        record("f-1", "Minutes", "minutes.docx", "file", 1000);
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    @Test
    public void waitAudioListShowsTheRecordingsSearchesAndOpensOne() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        WaitAudioActivity list = Robolectric.buildActivity(WaitAudioActivity.class,
                new Intent(context, WaitAudioActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.order_audiolist);
        // Polls until the laid-out rows include the second recording, then expects the other two
        // on the same pass.
        waitFor(() -> texts(laidOut(rows)).contains("Budget review"));
        assertTrue(texts(rows).toString(), texts(rows).containsAll(List.of("Standup", "Minutes")));
        Finger.shot(list.getWindow().getDecorView(), "home-wait-audio");
        Finger.assertUsable(list.getWindow().getDecorView());

        // Opening search and typing Budget must show the separate search list, holding that one
        // recording only.
        Finger.tap(list, R.id.img_search_waitaudio);
        ((TextView) list.findViewById(R.id.searchExt)).setText("Budget");
        RecyclerView found = list.findViewById(R.id.rv_walist_search);
        waitFor(() -> found.getVisibility() == View.VISIBLE && texts(laidOut(found)).contains("Budget review"));
        assertEquals(List.of("Budget review"), names(found));

        // Settles pending main-looper work before the screenshot and the tap.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.shot(list.getWindow().getDecorView(), "home-wait-search");
        Finger.assertUsable(list.getWindow().getDecorView());
        Finger.tap(row(laidOut(found), "Budget review"));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the tapped record itself, and file id a-2 identifies it as
        // Budget review.
        assertEquals("a-2", ((RecordInfo) detail.getSerializableExtra("audio_info")).getFileId());
    }

    @Test
    public void folderScreenSplitsAudioAndDocumentsAndOpensADocument() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        WaitAudioExActivity folder = Robolectric.buildActivity(WaitAudioExActivity.class,
                new Intent(context, WaitAudioExActivity.class)).setup().visible().get();
        ViewPager pages = folder.findViewById(R.id.vp_data);
        // Tab 0 lists everything, so all three records must appear there first.
        waitFor(() -> names(page(pages, 0)).size() == 3);

        // Tab 2 holds only documents and tab 1 only audio; switching without animation and then
        // idling lets each page load before its rows are read.
        pages.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> names(page(pages, 2)).equals(List.of("Minutes")));
        pages.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Audio rows keep the newest-first order, Standup (3000) before Budget review (2000).
        waitFor(() -> names(page(pages, 1)).equals(List.of("Standup", "Budget review")));

        pages.setCurrentItem(2, false); // back on the documents, the user opens one
        shadowOf(Looper.getMainLooper()).idle();
        Finger.shot(folder.getWindow().getDecorView(), "home-wait-folder");
        Finger.assertUsable(folder.getWindow().getDecorView());
        Finger.tap(row(page(pages, 2), "Minutes"));
        Intent open = shadowOf(folder).getNextStartedActivity();
        assertEquals(ShowLocalFileActivity.class.getName(), open.getComponent().getClassName());
        // The document opens in the local file viewer, with its path passed as filepath.
        assertTrue(open.getStringExtra("filepath").endsWith("minutes.docx"));
    }

    /** A guest taps a recording's transfer on the folder screen, logs in there, and goes on to the transfer. */
    @Test
    public void aGuestWhoLogsInFromAFolderRecordingsTransferGoesOnToTheTransfer() throws Exception {
        // Logging out first makes the folder screen treat the user as a guest, so the transfer tap
        // goes to login.
        AccountManager.getInstance().logout();
        Application context = RuntimeEnvironment.getApplication();
        WaitAudioExActivity folder = Robolectric.buildActivity(WaitAudioExActivity.class,
                new Intent(context, WaitAudioExActivity.class)).setup().visible().get();
        ViewPager pages = folder.findViewById(R.id.vp_data);
        pages.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> names(page(pages, 1)).contains("Standup"));
        // The tap goes to the row's action button, layout_btn, not to the row itself.
        Finger.tap(row(page(pages, 1), "Standup").findViewById(R.id.layout_btn));
        Intent login = shadowOf(folder).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // The account is saved before the result arrives, as a finished login would leave it. The
        // result code is the reqResultCode the screen put in the login intent, or 0 if it put
        // none.
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
        shadowOf(folder).receiveResult(login, login.getIntExtra("reqResultCode", 0), null);
        Intent transfer = shadowOf(folder).getNextStartedActivity();
        assertNotNull("the transfer screen", transfer);
        assertEquals(TransferAudioActivity.class.getName(), transfer.getComponent().getClassName());
        // The transfer screen must carry the same record the guest tapped, file id a-1.
        assertEquals("a-1", ((RecordInfo) transfer.getSerializableExtra("audio_info")).getFileId());
    }

    /** A guest long-presses a recording found on the folder screen, logs in there, and goes on to pick its transcription. */
    @Test
    public void aGuestWhoLogsInFromAFoundRecordingGoesOnToItsTranscriptionType() throws Exception {
        AccountManager.getInstance().logout();
        Application context = RuntimeEnvironment.getApplication();
        WaitAudioExActivity folder = Robolectric.buildActivity(WaitAudioExActivity.class,
                new Intent(context, WaitAudioExActivity.class)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(folder, R.id.img_search_waitaudio);
        ((TextView) folder.findViewById(R.id.searchExt)).setText("Budget");
        RecyclerView found = folder.findViewById(R.id.rv_walist_search);
        waitFor(() -> found.getVisibility() == View.VISIBLE && names(laidOut(found)).contains("Budget review"));
        View row = row(found, "Budget review");
        // Finger.unreachable must return null for the row before it is long-pressed directly.
        assertNull(Finger.unreachable(row));
        // Here a long press, not a tap, is the gesture that asks for the transcription type.
        row.performLongClick();
        Intent login = shadowOf(folder).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
        shadowOf(folder).receiveResult(login, login.getIntExtra("reqResultCode", 0), null);
        Intent type = shadowOf(folder).getNextStartedActivity();
        assertNotNull("the transcription type screen", type);
        assertEquals(TransferAudioTypeActivity.class.getName(), type.getComponent().getClassName());
        assertEquals("a-2", ((RecordInfo) type.getSerializableExtra("audio_info")).getFileId());
    }

    /** A guest taps a recording's transfer on the list of recordings to transcribe, logs in there, and goes on to pick its transcription. */
    @Test
    public void aGuestWhoLogsInFromTheListGoesOnToItsTranscriptionType() throws Exception {
        AccountManager.getInstance().logout();
        Application context = RuntimeEnvironment.getApplication();
        WaitAudioActivity list = Robolectric.buildActivity(WaitAudioActivity.class,
                new Intent(context, WaitAudioActivity.class)).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.order_audiolist);
        waitFor(() -> texts(laidOut(rows)).contains("Budget review"));
        // On this list, the row's action button leads to the transcription type rather than the
        // transfer the folder screen starts.
        Finger.tap(row(rows, "Budget review").findViewById(R.id.layout_btn));
        Intent login = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
        shadowOf(list).receiveResult(login, login.getIntExtra("reqResultCode", 0), null);
        Intent type = shadowOf(list).getNextStartedActivity();
        assertNotNull("the transcription type screen", type);
        assertEquals(TransferAudioTypeActivity.class.getName(), type.getComponent().getClassName());
        assertEquals("a-2", ((RecordInfo) type.getSerializableExtra("audio_info")).getFileId());
    }

    @Test
    public void aDeviceRecordingAtTheTopOpensOnTap() throws Exception {
        // Origin 6 instead of the default 1, together with start 4000, the largest value, puts
        // this record first in the list.
        record("d-1", "Pen notes", "pen.wav", "audio", 4000, 6); // an A1 recording, newest first
        Application context = RuntimeEnvironment.getApplication();
        WaitAudioActivity list = Robolectric.buildActivity(WaitAudioActivity.class,
                new Intent(context, WaitAudioActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.order_audiolist);
        waitFor(() -> texts(laidOut(rows)).contains("Pen notes"));
        // These rows are matched by tv_name, not the tv_wa_filename that row() reads, so the loop
        // searches by hand and taps every matching row.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && "Pen notes".contentEquals(name.getText())) {
                Finger.tap(rows.getChildAt(i));
            }
        }
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("d-1", ((RecordInfo) detail.getSerializableExtra("audio_info")).getFileId());
    }

    @Test
    public void aRecordingTappedWhileTheListReloadsOpens() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ActivityController<WaitAudioActivity> screen = Robolectric.buildActivity(WaitAudioActivity.class,
                new Intent(context, WaitAudioActivity.class)).setup();
        WaitAudioActivity list = screen.get();
        RecyclerView rows = list.findViewById(R.id.order_audiolist);
        waitFor(() -> names(laidOut(rows)).contains("Budget review"));
        // The user comes back to the list; its reload reads the store, which is held back (as a
        // slow database would be) while the user taps a recording.
        synchronized (RecordManager.class) {
            // Pause and resume trigger the reload while this thread holds the RecordManager class
            // monitor.
            screen.pause().resume();
            // Waits until some thread is BLOCKED inside a nested class of WaitAudioActivity other
            // than its SearchTask, which shows the reload is stalled on the held monitor.
            waitFor(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getState() == Thread.State.BLOCKED
                    && Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(WaitAudioActivity.class.getName() + "$")
                    && !f.getClassName().endsWith("SearchTask"))));
            // The tap happens while the reload is stalled; the monitor is released when this block
            // ends.
            Finger.tap(row(rows, "Budget review"));
        }
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("a-2", ((RecordInfo) detail.getSerializableExtra("audio_info")).getFileId());
        // Once the monitor is released, the reload must finish and show all three records in start
        // order.
        waitFor(() -> names(laidOut(rows)).equals(List.of("Standup", "Budget review", "Minutes")));
    }

    private static void record(String id, String name, String file, String type, long start) throws Exception {
        // Records default to origin 1.
        record(id, name, file, type, start, 1);
    }

    private static void record(String id, String name, String file, String type, long start, int origin) throws Exception {
        File path = new File(RuntimeEnvironment.getApplication().getFilesDir(), file);
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Writes 1024 zero bytes so the record's file exists and is not empty.
            out.write(new byte[1024]);
        }
        RecordInfo info = new RecordInfo();
        info.setFileId(id);
        info.setRemarkName(name);
        info.setPath(path.getAbsolutePath());
        info.setFileType(type);
        info.setStartDate(start);
        info.setOrigin(origin);
        // insertRecord must report success, or the test fails during setup.
        assertTrue(RecordManager.getInstance().insertRecord(info));
    }

    /** The list of the folder screen's page, as the screen laid it out. */
    private static RecyclerView page(ViewPager pages, int index) {
        // The adapter hands back the page's fragment by index. Until that fragment has created its
        // view, this returns null, which names() reads as no rows, so waitFor keeps polling.
        FileFragment fragment = (FileFragment) ((app.home.adapter.FragmentListAdapter) pages.getAdapter()).getItem(index);
        return fragment.getView() == null ? null : laidOut(fragment.getView().findViewById(R.id.rv_data));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Idles the main looper and returns the same list, so a lookup can be settled inline.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The record names in the rows shown, in order. */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // A null list, from a page not yet built, yields an empty result.
        if (list == null) {
            return out;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_wa_filename);
            // Rows with an empty name, or with no adapter position, are left out.
            if (name != null && name.getText().length() > 0
                    && list.getChildViewHolder(list.getChildAt(i)).getAdapterPosition() != RecyclerView.NO_POSITION) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_wa_filename);
            // rows of an earlier list that are still animating out have no position
            if (text != null && name.contentEquals(text.getText())
                    && list.getChildViewHolder(list.getChildAt(i)).getAdapterPosition() != RecyclerView.NO_POSITION) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists the names that were present.
        throw new AssertionError("no row " + name + " in " + names(list));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Collects non-empty text depth first, each view's own text before its children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
