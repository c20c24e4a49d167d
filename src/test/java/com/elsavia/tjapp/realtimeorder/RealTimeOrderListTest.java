package com.elsavia.tjapp.realtimeorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.iflytek.common.view.status.TjStatusView;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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

/**
 * The real-time order list, opened as the "more" page opens it for a logged-in user; a local
 * server stands in for the app's server (tjapp.server.url).
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeOrderListTest {

    private static HttpServer server;
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private static volatile String answer;

    @Before
    public void startServer() throws Exception {
        // The session as the login screen keeps it.
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "");
        requests.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                requests.add(exchange.getRequestURI().toString());
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        // The app's request client keeps the address it was built with: a new one for this server.
        System.setProperty("tjapp.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Field client = ElsaviaApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
    }

    @After
    public void logOut() {
        AccountManager.getInstance().logout();
    }

    @Test
    public void noOrdersShowsTheEmptyState() throws Exception {
        answer = "{\"code\":\"000000\",\"desc\":\"ok\",\"biz\":{\"count\":0,\"result\":[]}}";
        TjStatusView status = statusView(open());
        waitFor(() -> status.getViewStatus() == TjStatusView.STATUS_EMPTY);
        assertEquals(1, requests.size());
    }

    @Test
    public void aRefusedListShowsTheErrorState() throws Exception {
        answer = "{\"code\":\"500000\",\"desc\":\"busy\"}";
        TjStatusView status = statusView(open());
        waitFor(() -> status.getViewStatus() == TjStatusView.STATUS_ERROR);
    }

    private static RealTimeOrderListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealTimeOrderListActivity.class);
        RealTimeOrderListActivity activity =
                Robolectric.buildActivity(RealTimeOrderListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TjStatusView statusView(RealTimeOrderListActivity activity) throws Exception {
        for (Class<?> c = activity.binding.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("statusView");
                f.setAccessible(true);
                return (TjStatusView) f.get(activity.binding);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException("statusView");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
