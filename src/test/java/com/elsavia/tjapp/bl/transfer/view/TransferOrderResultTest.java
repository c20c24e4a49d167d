/*
 * Opens TransferOrderResultActivity as the main screen does, with a finished order from the order
 * helper, and checks its title, its audio list and when it closes. Each test starts with the
 * server URL at a closed local port and the API client cleared. The first and last tests log in on
 * the replacement server so that an order, a transcript or a recording exist there. After each
 * test the user is logged out and the labour delay property is cleared; the last test drives
 * AudioDownloader directly to check a resumed download.
 */
package com.elsavia.tjapp.bl.transfer.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.request.ApiHelper;
import com.elsavia.tjapp.request.ElsaviaApiClient;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.AudioDownloader;

import server.FileArea;
import server.OrderArea;
import server.TestServer;

/**
 * The transcript of a finished order, opened as the main screen opens it. No server answers here
 * (tjapp.server.url points at a closed port), so only what the screen shows from the order stands,
 * except where a test has the replacement server hold the order and its transcript.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferOrderResultTest {

    @Before
    public void noServer() throws Exception {
        System.setProperty("tjapp.server.url", "http://127.0.0.1:9/");
        // As in the other screen tests, drops any API client kept from a test that used another
        // server URL.
        Field client = ElsaviaApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
        // Only the first test sets this, but clearing it after every test keeps its value from
        // reaching a later one.
        System.clearProperty("tjapp.labour.delay");
    }

    /** A human order the server has transcribed: the page shows the done audio's transcript that it fetches. */
    @Test
    public void finishedOrderShowsItsTranscribedAudio() throws Exception {
        TestServer.login("13900000061");
        System.setProperty("tjapp.labour.delay", "0"); // done as soon as it is paid
        // The server creates the order and marks it paid; with the delay at 0 its transcript is
        // ready right away.
        OrderArea.TranscriptOrder made = TestServer.order("Weekly meeting", 65_000, "2");
        TestServer.server().orders.paid(made, made.price, 1);
        AudioInfo done = new AudioInfo();
        // Uses the audio id the server gave the order, so the page's fetch for this audio finds a
        // transcript.
        done.setAudioid(made.audios.get(0).audioId);
        done.setAudiotitle("Weekly meeting");
        done.setTranscriptstatus("2");
        AudioInfo pending = new AudioInfo();
        pending.setAudioid("a-2");
        pending.setAudiotitle("Not yet");
        // Status 1 marks an audio that is not done; the page opens on the done one, as the title
        // check shows.
        pending.setTranscriptstatus("1");
        TransferOrderResultActivity activity = open(order(done, pending));
        assertEquals("Weekly meeting", ((TextView) activity.findViewById(R.id.title_center)).getText().toString());
        assertTrue(!activity.isFinishing());
        TextView text = activity.findViewById(R.id.contentTxt);
        // The transcript arrives from the server after start-up, so the text is polled until it
        // begins with the audio's title and its first time range.
        TestServer.waitFor(() -> text.getText().toString().startsWith("Weekly meeting 00:00-00:30"));
        Finger.assertUsable(activity.getWindow().getDecorView());
    }

    /** The audio list of an order of two recordings: tapping the second one shows its transcript. */
    @Test
    public void tappingAnotherAudioOfTheOrderShowsIt() {
        AudioInfo first = new AudioInfo();
        first.setAudioid("a-1");
        first.setAudiotitle("Weekly meeting");
        first.setTranscriptstatus("2");
        AudioInfo second = new AudioInfo();
        second.setAudioid("a-3");
        second.setAudiotitle("Follow-up");
        second.setTranscriptstatus("2");
        // No login here, so nothing comes from the server and every title comes from the order
        // passed in.
        TransferOrderResultActivity activity = open(order(first, second));
        // The toggle opens the list; the looper is drained so its rows are bound before they are
        // looked up by adapter position.
        Finger.tap(activity, R.id.audioListLL);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.audio_recycler_view);
        Finger.shot(list, "orders-labour-result-audios");
        Finger.assertUsable(list);
        // Taps the second audio's row, and the page title switches to that audio's title.
        Finger.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.audioItemLL));
        assertEquals("Follow-up", ((TextView) activity.findViewById(R.id.title_center)).getText().toString());
    }

    /** The audio list of an order names each recording by its title, also when it has no file name. */
    @Test
    public void audioListNamesEachRecordingByItsTitle() {
        // Neither audio has an audio name set, only a title, so the row text checked below can
        // only come from the title.
        AudioInfo first = new AudioInfo();
        first.setAudioid("a-1");
        first.setAudiotitle("Weekly meeting");
        first.setTranscriptstatus("2");
        AudioInfo second = new AudioInfo();
        second.setAudioid("a-3");
        second.setAudiotitle("Follow-up");
        second.setTranscriptstatus("2");
        TransferOrderResultActivity activity = open(order(first, second));
        Finger.tap(activity, R.id.audioListLL);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.audio_recycler_view);
        TextView title = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.audioName);
        assertEquals("Follow-up", title.getText().toString());
    }

    @Test
    public void orderWithoutATranscribedAudioCloses() {
        AudioInfo pending = new AudioInfo();
        pending.setAudioid("a-2");
        pending.setTranscriptstatus("1");
        // With no audio of status 2 the page has nothing to show and finishes during start-up.
        assertTrue(open(order(pending)).isFinishing());
    }

    @Test
    public void withoutAnOrderTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferOrderResultActivity.class);
        // No orderDetail extra at all also makes the page finish during start-up.
        assertTrue(Robolectric.buildActivity(TransferOrderResultActivity.class, intent).setup().get().isFinishing());
    }

    /**
     * The audio download of this page resumes from the part an earlier run kept; a server that
     * answers with the whole recording (200) must leave the recording, not the old part plus it.
     */
    @Test
    public void resumedAudioDownloadAnsweredWholeKeepsOnlyTheRecording() throws Exception {
        long userId = TestServer.login("13900000068").userId;
        FileArea.StoredFile recording = TestServer.server().files.addFile(userId, "Interview", 2_000, 64_000);
        String url = "https://www.transcribe.example/AudioStreamService/v1/audios/a-9/data?fileId=" + recording.fileId;
        // The whole recording is fetched once directly, with the session header, to get the bytes
        // the downloaded file must match.
        HttpURLConnection direct = (HttpURLConnection) new URL(ApiHelper.serverUrl(url)).openConnection();
        direct.setRequestProperty("X-Session-Id", AccountManager.getInstance().getmSid());
        byte[] whole;
        try (InputStream in = direct.getInputStream()) {
            whole = in.readAllBytes();
        }
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "resume");
        dir.mkdirs();
        // Writes the first 1,000 bytes under the bare name a-9, as the part an earlier run kept,
        // which the downloader resumes from.
        Files.write(new File(dir, "a-9").toPath(), Arrays.copyOf(whole, 1000));
        JSONObject param = new JSONObject().put("audioId", "a-9").put("downloadPath", dir.getPath())
                .put("audioTempname", "a-9").put("requestUrl", url);
        // Starts at -1 so the check below fails if the callback never runs.
        int[] code = {-1};
        AudioDownloader downloader = new AudioDownloader(RuntimeEnvironment.getApplication(), 2009, param.toString());
        downloader.setCallback((result, entity, requestId) -> code[0] = result);
        // run is called on the test thread, so the download and its callback are done before the
        // next line.
        downloader.run();
        assertEquals(0, code[0]);
        // The finished file is a-9.wav and must equal the whole recording; had the 200 answer been
        // appended to the kept part, it would be 1,000 bytes longer.
        assertArrayEquals(whole, Files.readAllBytes(new File(dir, "a-9.wav").toPath()));
    }

    /**
     * Every order here has id T-100, status 4 and type 2, and only its audios differ; they are
     * copied into an ArrayList for the order.
     */
    private static OrderDetailEntity order(AudioInfo... audios) {
        OrderDetailEntity order = new OrderDetailEntity();
        order.setOrderid("T-100");
        order.setOrderstatus("4");
        order.setType("2");
        order.setEstablishtime("1765958400000");
        order.setAudioInfos(new ArrayList<>(java.util.Arrays.asList(audios)));
        return order;
    }

    /** The intent NewMainActivity builds for a home-page record whose order is finished. */
    private static TransferOrderResultActivity open(OrderDetailEntity order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferOrderResultActivity.class);
        intent.putExtra("orderDetail", order);
        TransferOrderResultActivity activity =
                Robolectric.buildActivity(TransferOrderResultActivity.class, intent).setup().get();
        // Drains the main looper after start-up so posted work has run before the test reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
