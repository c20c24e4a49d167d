/*
 * Checks that starting an episode download through AudioDownloadManager launches
 * ForegroundDownloadService with a progress notification at zero percent, and that once the
 * service stops itself the notification is gone and the saved file is complete. The episode comes
 * from the test server's link parsing, made as a logged-in account. The service is built and its
 * first notification read while the server's file list is locked, so the download cannot move
 * ahead of that first check.
 */
package com.elsavia.tjapp.bl.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elsavia.tjapp.request.ElsaviaApiClient;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import rss.AudioDownloadManager;
import server.TestServer;

/** A podcast episode download shows its progress notification until the download ends. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundDownloadTest {

    @Test
    public void progressNotificationLastsUntilTheEpisodeIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The parse request below is made as this logged-in account.
        TestServer.login("13800000115");
        // The episode of a podcast link, as the podcast page has the server parse it.
        HashMap<String, String> link = new HashMap<>();
        link.put("linkAddress", "https://podcasts.example/show/episode-1");
        RssFileList.RssFileItem episode = ElsaviaApiClient.getInstance().getApiService().parsePodcastLink(link)
                .blockingFirst().getBiz().getFileList().get(0);

        AudioDownloadManager manager = AudioDownloadManager.getInstance(app);
        ShadowService shadow;
        // The server is held back (as a slow network would be) until the service is up.
        synchronized (TestServer.server().files) {
            manager.download(episode.getFileLink(), "ep.mp3", "Episode 1");
            // Robolectric records a started service instead of running it, so the test builds and
            // starts the service itself from this recorded intent.
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(ForegroundDownloadService.class.getName(), started.getComponent().getClassName());
            ForegroundDownloadService service = Robolectric.buildService(ForegroundDownloadService.class, started)
                    .create().startCommand(0, 1).get();
            shadow = shadowOf(service);
            Notification shown = shadow.getLastForegroundNotification();
            // The first foreground notification must still show zero progress, because no bytes of
            // the episode have been delivered yet.
            assertEquals("文件下载中0%", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        // Waiting happens after the lock is released, so the download can finish; waitFor polls
        // until the service has called stopSelf.
        TestServer.waitFor(shadow::isStoppedBySelf);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects the progress notification under id 1, and a null result means it was
        // removed when the download ended.
        assertNull(shadowOf(notifications).getNotification(1));
        // Comparing the length with the announced file size checks that the whole episode was
        // written, not just that the file exists.
        assertEquals(episode.getFileSize(), new File(manager.getDownloadPath(), "ep.mp3").length());
    }
}
