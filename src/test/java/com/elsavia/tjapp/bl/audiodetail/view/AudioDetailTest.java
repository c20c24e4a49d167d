/*
 * Robolectric tests of AudioDetailNewActivity, each building the launch intent with "audio_from"
 * set to "1" and a RecordInfo serialized under "audio_info". Two tests start the page on a local
 * file and check its views. One uses a WAV it writes itself. The other is tied to a finished
 * server order, whose transcript the page fetches asynchronously and which is polled with
 * TestServer.waitFor. One test parses transcript JSON straight into AudioResultEntity with no
 * page, and one shows that an intent without the record makes the page finish.
 */
package com.elsavia.tjapp.bl.audiodetail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio2.WavEncoder;
import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.AudioResultEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.FileArea;
import server.OrderArea;
import server.TestServer;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Audio detail of a local recording, opened as the search list opens it. */
@RunWith(RobolectricTestRunner.class)
public class AudioDetailTest {

    @Test
    public void showsTheRecordAndPlaysIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // three seconds of 16 kHz audio, written as the recorder writes it; the player reads its length
        File audio = new File(app.getFilesDir(), "meeting.wav");
        WavEncoder wav = new WavEncoder();
        wav.open(audio.getPath(), 16000);
        // 96,000 zero bytes at 16,000 Hz give the three seconds expected below when each sample
        // takes two bytes: 96,000 / 16,000 / 2 = 3.
        wav.write(new byte[96_000], 96_000);
        // The encoder is closed before the page is built, so the file is complete when the page
        // reads it.
        wav.close();
        RecordInfo info = new RecordInfo();
        info.setFileId("f-1");
        info.setRemarkName("Weekly meeting");
        // The page finds the audio by this absolute path, and the name set above is what the title
        // view must show.
        info.setPath(audio.getAbsolutePath());
        info.setOrigin(1);
        Intent intent = new Intent(app, AudioDetailNewActivity.class);
        intent.putExtra("audio_from", "1");
        Bundle bundle = new Bundle();
        // The record travels as a Serializable in the extras bundle; without it the page closes,
        // as the last test shows.
        bundle.putSerializable("audio_info", info);
        intent.putExtras(bundle);
        // setup() runs the activity through create, start and resume before any view is checked.
        AudioDetailNewActivity activity = Robolectric.buildActivity(AudioDetailNewActivity.class, intent).setup().get();
        // Drains work posted to the main looper, so loading the record and its duration has run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Weekly meeting", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The duration is shown as hours:minutes:seconds, so the three-second file yields
        // 00:00:03.
        assertEquals("00:00:03", ((TextView) activity.findViewById(R.id.tv_audio_duration)).getText().toString());
        Finger.shot(activity.getWindow().getDecorView(), "results-detail-local");
        Finger.assertUsable(activity.getWindow().getDecorView());
        // The play button's selected state stands for playing.
        Finger.tap(activity, R.id.img_player);
        // The looper is drained so any work posted by the tap has run before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("playing", activity.findViewById(R.id.img_player).isSelected());
        // A second tap on the same button pauses and clears the selected state; this check needs
        // no looper drain.
        Finger.tap(activity, R.id.img_player);
        assertFalse("paused", activity.findViewById(R.id.img_player).isSelected());
    }

    /**
     * A recording whose machine order is done, opened from the record list: the page fetches the
     * order and shows the server's transcript (the engine stand-in's 30-second sentences).
     */
    @Test
    public void finishedOrderShowsItsTranscript() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone's storage, where the page caches the result it fetched.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Logging in gives the page the session it uses to fetch the order from the server.
        TestServer.login("13800000116");
        // The user's first machine order is the free test order: done two seconds later.
        OrderArea.TranscriptOrder order = TestServer.order("Weekly meeting", 125_000, "1");
        // Sleeping MACHINE_MS with a 100 ms margin lets the server mark the order done before the
        // page asks for it.
        Thread.sleep(FileArea.MACHINE_MS + 100);
        // The media player reports 125,000 ms for any source, so the page gets the order's
        // 125-second length whatever the file holds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125_000, 0));
        File audio = new File(app.getFilesDir(), "weekly.wav");
        // The file only has to exist at the record's path.
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write(new byte[4096]);
        }
        RecordInfo info = new RecordInfo();
        info.setFileId("f-2");
        info.setRemarkName("Weekly meeting");
        info.setPath(audio.getAbsolutePath());
        info.setOrigin(1);
        // Order id, state and web file id tie the local record to the server order the page
        // fetches.
        info.setOrderId(order.orderId);
        info.setOrderState("4");
        info.setWebFileId(order.audios.get(0).fileId);
        Intent intent = new Intent(app, AudioDetailNewActivity.class);
        intent.putExtra("audio_from", "1");
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", info);
        intent.putExtras(bundle);
        AudioDetailNewActivity activity = Robolectric.buildActivity(AudioDetailNewActivity.class, intent).setup().get();
        RecyclerView results = activity.findViewById(R.id.rv_results);
        // Passes once the results list has an adapter with two rows; the first row's text is
        // checked next.
        TestServer.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 2);
        // findViewHolderForAdapterPosition needs row 0 laid out, and its content text must hold
        // the first sentence with its time range.
        String first = ((TextView) results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_content))
                .getText().toString();
        assertTrue(first, first.contains("Weekly meeting 00:00-00:30"));
        Finger.shot(activity.getWindow().getDecorView(), "results-detail-transcript");
        Finger.assertUsable(activity.getWindow().getDecorView());
    }

    /**
     * A transcript whose words name no speaker, as the speaker switch lists it (with and without
     * modal particles): each keeps the transcript's sentences.
     */
    @Test
    public void speakerViewOfATranscriptWithoutSpeakersKeepsItsSentences() {
        // Parsed with no page, from a JSON string of two one-word paragraphs covering 0 to 30,000
        // ms and 30,000 to 60,000 ms.
        AudioResultEntity result = new AudioResultEntity();
        result.setTranscriptResult("{\"paragraphs\":["
                + "{\"paragraphTime\":[0,30000],\"paragraphWords\":[{\"wordText\":\"Weekly meeting 00:00-00:30。\",\"rl\":\"\",\"modal\":false,\"wordTime\":[0,30000]}]},"
                + "{\"paragraphTime\":[30000,60000],\"paragraphWords\":[{\"wordText\":\"Weekly meeting 00:30-01:00。\",\"rl\":\"\",\"modal\":false,\"wordTime\":[30000,60000]}]}]}");
        // the plain view first, as the page opens
        result.getParagraphs();
        assertEquals(2, result.getFilterRoleParagraphs().getParagraphs().size());
        // The speaker view also keeps both paragraphs, and its second paragraph's combined text is
        // its single word's text unchanged.
        assertEquals(2, result.getRoleParagraph().getParagraphs().size());
        assertEquals("Weekly meeting 00:30-01:00。", result.getRoleParagraph().getParagraphs().get(1).getParagraphCombinedText());
    }

    @Test
    public void withoutARecordThePageCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioDetailNewActivity.class);
        intent.putExtra("audio_from", "1");
        AudioDetailNewActivity activity = Robolectric.buildActivity(AudioDetailNewActivity.class, intent).setup().get();
        // With no "audio_info" extra the page finishes during setup instead of showing a record.
        assertTrue(activity.isFinishing());
    }
}
