package com.elsavia.tjapp.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A local server behind tjapp.server.url for the pay screens' tests: it answers each request
 * with the answer of the longest key of {@link #answers} its path contains, any other with
 * {@link #fallback}.
 */
public final class PayTestServer {

    private static HttpServer server;
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    public static final Map<String, String> answers = new ConcurrentHashMap<>();
    public static volatile String fallback = "{\"code\":\"500000\",\"desc\":\"busy\"}";

    private PayTestServer() {
    }

    /** Starts the server once, clears the answers and points a new request client at it. */
    public static void start() throws Exception {
        requests.clear();
        answers.clear();
        fallback = "{\"code\":\"500000\",\"desc\":\"busy\"}";
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().toString();
                requests.add(path);
                byte[] body = answerFor(path, answers, fallback).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        System.setProperty("tjapp.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The app's request client keeps the address it was built with: a new one for this server.
        Field client = ElsaviaApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
    }

    /** The answer of the longest key of answers that path contains, else fallback. */
    public static String answerFor(String path, Map<String, String> answers, String fallback) {
        String reply = fallback;
        String key = "";
        for (Map.Entry<String, String> e : answers.entrySet()) {
            if (path.contains(e.getKey()) && e.getKey().length() > key.length()) {
                key = e.getKey();
                reply = e.getValue();
            }
        }
        return reply;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
