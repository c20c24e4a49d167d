/*
 * Hosts each recording-screen panel in a bare FragmentActivity and drives it through its public
 * hooks. The notes sheet gets notes, a listener and a time provider. The chapter fragment is fed
 * by a task submitted to the test server and polled through ChapterManager. The insight fragment
 * is fed by setting the host's AiChapterViewModel. A fourth test writes a notes file containing a
 * blank line and reads it back. texts() flattens a view tree into its non-empty strings for the
 * asserts to search, and Saver records each local save as "text@index/time".
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.record.note.NoteListFragment;
import com.elsavia.tjapp.customui.recordlayout.RecordPoint;
import com.elsavia.tjapp.entity.RspStyle;
import com.elsavia.tjapp.entity.TimeAndIndex;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.request.ElsaviaApiClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import server.TestServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The recording screen's panels, each in the activity that hosts it: the notes sheet, the AI
 * chapter list (chapters from the server's chapter task) and the live AI insight list.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingPanelsTest {

    @Test
    public void notesSheetListsTheNotesAndSavesANewOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<RecordPoint> notes = new ArrayList<>();
        // Notes are added out of time order, 9000 then 3000. The assert below checks only that
        // both texts appear, not their order.
        for (long at : new long[] {9000, 3000}) {
            RecordPoint note = new RecordPoint();
            note.setClickTime(at);
            note.setText("note at " + at);
            notes.add(note);
        }
        NoteListFragment sheet = NoteListFragment.newLocalInstance(notes, -1, true, false, false);
        List<String> saved = new ArrayList<>();
        sheet.setListener(new Saver(saved));
        // The provider supplies the index and time a newly typed note is saved at, here index 2
        // and time 12000.
        sheet.setTimeProvider(() -> {
            TimeAndIndex at = new TimeAndIndex();
            at.setIndex(2);
            at.setTime(12000);
            return at;
        });
        sheet.show(host.getSupportFragmentManager(), "notes");
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet's views live in the dialog's window, not in the host activity, so its root is
        // reached from the list inside the dialog.
        View sheetView = sheet.getDialog().findViewById(R.id.rv_note).getRootView();
        RecyclerView list = sheetView.findViewById(R.id.rv_note);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(list).toString(), texts(list).containsAll(java.util.Arrays.asList("note at 3000", "note at 9000")));
        ((EditText) sheetView.findViewById(R.id.et_name)).setText("speaker changes");
        Finger.shot(sheetView, "home-notes");
        Finger.assertUsable(sheetView);
        // Save hands the typed text and the provider's index and time to Saver, producing "speaker
        // changes@2/12000".
        Finger.tap(sheetView.findViewById(R.id.iv_save_speaker));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[speaker changes@2/12000]", saved.toString());
    }

    @Test
    public void notesFileKeepsTheNotesAfterABlankLine() throws Exception {
        // The file is named "<id>_note.txt" under the recorder path for '0', and
        // readNotes("blank-line") reads it back by that id.
        java.io.File file = new java.io.File(com.elsavia.tjapp.config.AppConfig.getRecorderPath('0'), "blank-line_note.txt");
        file.getParentFile().mkdirs();
        // Two JSON records are separated by an empty line. The count of 2 shows the blank line is
        // skipped without losing the record after it.
        java.nio.file.Files.write(file.toPath(), "{\"clickTime\":3000,\"text\":\"first\"}\n\n{\"clickTime\":9000,\"text\":\"second\"}\n".getBytes());
        assertEquals(2, new com.elsavia.tjapp.customui.recordlayout.RecordFileReader().readNotes("blank-line").records.size());
    }

    @Test
    public void chapterViewListsTheChaptersOfAFinishedTask() throws Exception {
        // Logs in on the test server before its API is called below.
        TestServer.login("13800000130");
        ChapterRequest sent = new ChapterRequest();
        sent.setPs(new ArrayList<>());
        // Each row holds text, start and end. The part before "。" becomes the chapter title, and
        // start 0 shows as "00:00" before it, giving "00:00  Opening".
        String[][] paragraphs = {{"Opening。Welcome and agenda", "0", "60000"}, {"Budget。Numbers for next year", "60000", "120000"}};
        for (String[] p : paragraphs) {
            ChapterRequest.ParagraphItem item = new ChapterRequest.ParagraphItem();
            item.setWs(p[0]);
            item.setPg(p[1]);
            item.setPd(p[2]);
            sent.getPs().add(item);
        }
        // blockingFirst waits for the submit response; its task id is the one ChapterManager
        // polls.
        String taskId = ElsaviaApiClient.getInstance().getApiService().submitRttChapterQuickView(sent).blockingFirst().getBiz().getTaskId();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AiChapterFragment chapters = new AiChapterFragment();
        add(host, chapters);
        ChapterManager.getInstance().queryTaskStatus(taskId);
        RecyclerView list = chapters.getView().findViewById(R.id.recyclerView);
        // Each check idles the main looper so results posted from the poll reach the list. Waiting
        // stops once "Budget", the last chapter, is shown.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return texts(list).toString().contains("Budget");
        });
        assertTrue(texts(list).toString(), texts(list).toString().contains("00:00  Opening"));
        Finger.shot(list, "home-chapters");
        Finger.assertUsable(list);
    }

    @Test
    public void insightListShowsInsightsAsTheyArrive() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AiRecordInsightFragment insights = new AiRecordInsightFragment();
        insights.setVisibleState(true, true);
        insights.setInsightListener(new AiRecordInsightFragment.InsightListener() {
            @Override
            public boolean isReady() {
                return true; // the recording runs
            }
        });
        add(host, insights);
        InsightBean insight = new InsightBean();
        insight.setSeqNo("1");
        insight.setTitle("Decision");
        insight.setText("Ship in May");
        // The ViewModel is taken from the host activity, the same scope the fragment reads, so
        // setting its live data is how a new insight arrives.
        new ViewModelProvider(host).get(AiChapterViewModel.class).getInsightLiveData().setValue(insight);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = insights.getView().findViewById(R.id.recyclerView);
        assertTrue(texts(list).toString(), texts(list).toString().contains("Ship in May"));
        Finger.shot(list, "home-insights");
        Finger.assertUsable(list);
    }

    private static void add(FragmentActivity host, Fragment fragment) {
        // commitNow attaches the fragment at once, so getView() is non-null right after add
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the tree depth-first, putting a view's own text before its children's; TextViews with
     * empty text add nothing.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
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

    /** The recording screen's side of the notes sheet: it keeps what the sheet saves. */
    private static final class Saver implements NoteListFragment.NoteActionListener {
        /**
         * The shared list the test asserts on, filled by saveLocalNote.
         */
        private final List<String> saved;

        Saver(List<String> saved) {
            this.saved = saved;
        }

        @Override
        public void saveLocalNote(RecordPoint editingNote, String newText, int index, long time) {
            // Encodes one save as text, index and time, the same form the notes test compares
            // against.
            saved.add(newText + "@" + index + "/" + time);
        }

        /**
         * The remaining callbacks are not needed by these tests and do nothing.
         */
        @Override
        public void dismiss() {
        }

        @Override
        public void deleteLocalNote(RecordPoint localNote) {
        }

        @Override
        public void deleteNetStyleNote(RspStyle.ParagraphStyles paragraphStyles) {
        }

        @Override
        public void saveNetStyleNote(RspStyle.ParagraphStyles selectedStyles, String newText) {
        }

        @Override
        public void saveParagraphNote(int start, int end, Paragraph paragraph, String newText) {
        }

        @Override
        public void onLocalNoteClick(long time) {
        }

        @Override
        public boolean isTranslating() {
            // Reports not translating.
            return false;
        }
    }
}
