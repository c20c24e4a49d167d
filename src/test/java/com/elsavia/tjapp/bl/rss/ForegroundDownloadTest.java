package com.elsavia.tjapp.bl.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import rss.AudioDownloadManager;

/** A podcast episode download shows its progress notification until the download ends. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundDownloadTest {

    @Test
    public void progressNotificationLastsUntilTheEpisodeIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ep.mp3", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = new byte[20000];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            AudioDownloadManager manager = AudioDownloadManager.getInstance(app);
            manager.download("http://localhost:" + server.getAddress().getPort() + "/ep.mp3", "ep.mp3", "Episode 1");
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(ForegroundDownloadService.class.getName(), started.getComponent().getClassName());
            ForegroundDownloadService service = Robolectric.buildService(ForegroundDownloadService.class, started)
                    .create().startCommand(0, 1).get();
            ShadowService shadow = shadowOf(service);
            Notification shown = shadow.getLastForegroundNotification();
            assertEquals("文件下载中0%", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

            release.countDown();
            for (int i = 0; i < 250 && !shadow.isStoppedBySelf(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("service leaves once saved", shadow.isStoppedBySelf());
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertNull(shadowOf(notifications).getNotification(1));
            assertEquals(20000, new File(manager.getDownloadPath(), "ep.mp3").length());
        } finally {
            server.stop(0);
        }
    }
}
