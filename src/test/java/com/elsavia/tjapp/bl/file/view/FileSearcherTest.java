/*
 * Robolectric test of FileSearcherActivity's local search. Three empty files are created in a
 * Music folder under FileUtils4's root, a word is typed and Search is tapped, and the results list
 * is polled until it fills. Exactly one row must come back: the audio file whose name holds the
 * word.
 */
package com.elsavia.tjapp.bl.file.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.system.FileUtils4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import server.TestServer;

/**
 * The local file search, as the host opens it: only audio files whose name holds the typed text.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSearcherTest {

    @Test
    public void findsAnAudioFileByName() throws Exception {
        // External storage is reported mounted before the root path is read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(FileUtils4.getRootPath(), "Music");
        dir.mkdirs();
        // Only the mp3 matches both rules: the txt shares the name but is not audio, and the wav
        // is audio but lacks the word.
        for (String name : new String[]{"Budget meeting.mp3", "Budget meeting.txt", "Interview.wav"}) {
            new File(dir, name).createNewFile();
        }
        FileSearcherActivity searcher = Robolectric.buildActivity(FileSearcherActivity.class).setup().get();
        TextView field = searcher.findViewById(R.id.searchExt);
        // Search stays disabled while the field is empty.
        assertFalse(searcher.findViewById(R.id.searchBtn).isEnabled());
        field.setText("Budget");
        shadowOf(searcher).setCurrentFocus(field); // the typing user's focus
        Finger.tap(searcher, R.id.searchBtn);
        RecyclerView list = searcher.findViewById(R.id.care_recycler_view);
        // The search runs asynchronously; polling stops at the first row, and the exact count is
        // checked next.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // Draining the looper lays out the rows so that position 0 has a view holder.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Budget meeting.mp3", ((TextView) row.findViewById(R.id.titleText)).getText().toString());
        Finger.shot(searcher.getWindow().getDecorView(), "home-file-searcher");
        Finger.assertUsable(searcher.getWindow().getDecorView());
    }
}
