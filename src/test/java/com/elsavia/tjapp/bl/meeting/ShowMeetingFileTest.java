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

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.transfer.view.TransferDocStatuActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A meeting document as the files list opens it: it is fetched from the meeting service and
 * shown, and from there handed to transcription; a service error shows its status page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMeetingFileTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile String contentType;
    private volatile byte[] reply;

    @Before
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.getResponseHeaders().add("Content-Type", contentType);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty("tjapp.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
    }

    @After
    public void stop() {
        server.stop(0);
        AccountManager.getInstance().logout();
    }

    /**
     * Runs the main thread's work. Showing the document needs the X5 reader, which refuses to run
     * off a phone (IllegalAccessError); everything before that step has run by then.
     */
    private static void idle(Duration time) {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(time);
        } catch (IllegalAccessError offPhone) {
            // the X5 reader view
        }
    }

    /** Lets the screen's delayed first download start, then waits for the condition. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        idle(Duration.ofMillis(600));
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(Duration.ZERO);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The intent FileFragment.openMeetingFile builds for a meeting document. */
    private static ShowMeetingFileActivity open() {
        RecordInfo record = new RecordInfo();
        record.setRemarkName("Weekly sync minutes");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowMeetingFileActivity.class);
        intent.putExtra("filetitle", "Weekly sync minutes");
        intent.putExtra("filepath", "MeetingService/v1/meetingFiles/77/download");
        intent.putExtra("fileid", "f77");
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", record);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(ShowMeetingFileActivity.class, intent).setup().get();
    }

    @Test
    public void fetchesTheDocumentAndHandsItToTranscription() throws Exception {
        contentType = "application/octet-stream";
        reply = "PK document bytes".getBytes(StandardCharsets.UTF_8);
        ShowMeetingFileActivity page = open();
        assertEquals("Weekly sync minutes", ((TextView) page.findViewById(R.id.titleCenter)).getText().toString());

        File cache = new File(AppConfig.getCacheRootDir());
        waitFor(() -> cache.list() != null && cache.list().length == 1 && new File(cache, cache.list()[0]).length() == reply.length);
        Thread.sleep(100);
        idle(Duration.ZERO);
        assertEquals("/MeetingService/v1/meetingFiles/77/download", requests.get(0));
        View transfer = page.findViewById(R.id.btn_apply);
        assertEquals(View.VISIBLE, transfer.getVisibility());

        transfer.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TransferDocStatuActivity.class.getName(), next.getComponent().getClassName());
        RecordInfo handed = (RecordInfo) next.getSerializableExtra("audio_info");
        assertTrue(handed.getPath(), handed.getPath().endsWith(".docx"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aMissingMeetingFileShowsTheEmptyPage() throws Exception {
        contentType = "application/json";
        reply = "{\"code\":\"220001\",\"desc\":\"no file\"}".getBytes(StandardCharsets.UTF_8);
        ShowMeetingFileActivity page = open();
        waitFor(() -> page.getString(R.string.error_meetingfileisnull).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(page.getString(R.string.doc_empty), ((TextView) page.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.btn_apply).getVisibility());
    }
}
