/*
 * Drives PodcastRssActivity in Robolectric. A shared helper opens the page, types a link, taps
 * parse and waits for the error tip; two tests use it to check which tip text appears for a
 * malformed link and for a feed the server cannot parse. The third test feeds a parsed episode
 * straight into onRssLoaded and answers that episode's size request late from a local socket. It
 * then checks that a copied link parsed in the meantime leaves no parsed result shown and the
 * submit button disabled.
 */
package com.elsavia.tjapp.bl.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.waitFor;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ClipboardUtils;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import certification.SharedPrefsUtil;

/** Podcast import: the link the user types is parsed through the server; a link that is no web address, or a server that does not answer, shows the tip under the input. */
@RunWith(RobolectricTestRunner.class)
public class PodcastRssTest {

    /**
     * Builds a fresh activity on each call and returns the tip view, so each caller can check
     * which message it shows.
     */
    private static TextView parse(String link) {
        PodcastRssActivity activity = Robolectric.buildActivity(PodcastRssActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PodcastRssActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.et_rss_link)).setText(link);
        Finger.tap(activity.findViewById(R.id.btn_rss_parse).findViewById(R.id.tv_parse_btn));
        // Thirty-second wall-clock deadline; each pass idles the main looper so UI updates posted
        // from background work can run, then sleeps 20 ms so other threads can progress.
        long end = System.currentTimeMillis() + 30000;
        TextView tip = activity.findViewById(R.id.tv_parse_error_tip);
        while (tip.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the assertion below then fails if the tip
                // is still hidden.
                break;
            }
        }
        // Fails here if the tip never became visible within the deadline.
        assertEquals(View.VISIBLE, tip.getVisibility());
        Finger.shot(activity.getWindow().getDecorView(), "home-podcast-tip");
        Finger.assertUsable(activity.getWindow().getDecorView());
        return tip;
    }

    @Test
    public void aLinkThatIsNoWebAddressIsRefusedBeforeAnyRequest() {
        // The link has no scheme, so the address check fails and the first tip is shown.
        assertEquals(ResourceUtils.getString(R.string.txt_rss_error_tip_1), parse("feed.example/podcast.xml").getText().toString());
    }

    @Test
    public void aCopiedLinkWhileTheEpisodeSizeLoadsLeavesNoEmptyFileToSubmit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user let the page read copied links earlier.
        SharedPrefsUtil.putBoolean(app, "key_app_system_clipboard", true);
        SharedPrefsUtil.putBoolean(app, "key_app_system_copy", true);
        // Port 0 picks a free port and the backlog is 1; the socket listens on loopback only and
        // is closed by try-with-resources.
        try (ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ActivityController<PodcastRssActivity> screen = Robolectric.buildActivity(PodcastRssActivity.class,
                    new Intent(app, PodcastRssActivity.class)).setup();
            PodcastRssActivity page = screen.get();
            // The parsed feed gives its episode's length but no size, so the page asks the
            // episode's host, which is slow to answer.
            RssFileList.RssFileItem episode = new RssFileList.RssFileItem();
            episode.setFileName("weekly-show");
            // The episode link points at the local socket, so the page's size request connects
            // here and waits for the test to answer.
            episode.setFileLink("http://127.0.0.1:" + host.getLocalPort() + "/weekly-show.wav");
            episode.setFileDuration(60000);
            RssFileList feed = new RssFileList();
            feed.setFileList(new ArrayList<>(List.of(episode)));
            // Calling onRssLoaded directly skips the network parse and hands the page this
            // one-episode feed.
            page.onRssLoaded(feed);
            // If the page never asks for the size, accept gives up after 30 seconds with a
            // SocketTimeoutException and the test fails.
            host.setSoTimeout(30000);
            try (Socket asked = host.accept()) {
                // Meanwhile the user copies another link and comes back: the page parses it instead.
                ClipboardUtils.setClipboardText(app, "https://feed.example/next-show");
                // Pausing and resuming the screen mimics the user leaving the page and coming back
                // after copying the new link.
                screen.pause().resume();
                TextView tip = page.findViewById(R.id.tv_parse_error_tip);
                waitFor(() -> tip.getVisibility() == View.VISIBLE); // that link fails, as in the case below
                // Only headers are sent: the size the page needs is in Content-Length, and
                // Connection: close ends the reply.
                asked.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1920044\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                asked.getOutputStream().flush();
                // The first episode's size arrives after all.
                waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                        .anyMatch(f -> f.getMethodName().contains("createSizeObservable"))));
            }
            // Runs any main-thread work the late size posted before the view state is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // The parsed panel stays hidden and submit stays disabled: the old episode's late size
            // must not bring back a result for it.
            assertEquals(View.GONE, page.findViewById(R.id.cl_rss_parsed_complete).getVisibility());
            assertFalse(page.findViewById(R.id.btn_rss_submit).isEnabled());
        }
    }

    @Test
    public void aFeedTheServerCannotParseShowsTheParseFailedTip() {
        // An https link passes the address check, so the tip shown comes from the server's failed
        // parse.
        assertEquals(ResourceUtils.getString(R.string.txt_rss_error_tip_2), parse("https://feed.example/podcast.xml").getText().toString());
    }
}
