package com.elsavia.tjapp.bl.bookmeeting;

import app.net.ApiClient;

import com.elsavia.tjapp.pay.PayTestServer;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
 * A local meeting server behind tjapp.server.url for the meeting screens' tests: it keeps each
 * request ("METHOD path" and body) and answers with the answer of the longest key of
 * {@link #answers} its path contains, any other with {@link #fallback} (the lookup and the wait
 * are PayTestServer's).
 */
public final class MeetingTestServer {

    private static HttpServer server;
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    public static final Map<String, String> bodies = new ConcurrentHashMap<>();
    public static final Map<String, String> answers = new ConcurrentHashMap<>();
    public static volatile String fallback = "{\"retcode\":\"500000\",\"mDesc\":\"busy\"}";

    private MeetingTestServer() {
    }

    /** Starts the server once, clears what it kept and points a new request client at it. */
    public static void start() throws Exception {
        requests.clear();
        bodies.clear();
        answers.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().toString();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = exchange.getRequestBody()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
                bodies.put(path.split("\\?")[0], body.toString("UTF-8"));
                requests.add(exchange.getRequestMethod() + " " + path);
                byte[] out = PayTestServer.answerFor(path, answers, fallback).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, out.length);
                try (OutputStream stream = exchange.getResponseBody()) {
                    stream.write(out);
                }
            });
            server.start();
        }
        System.setProperty("tjapp.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The app's request client keeps the address it was built with: a new one for this server.
        Field client = ApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
    }

    public static void stop() {
        System.clearProperty("tjapp.server.url");
    }

    /** The body of the last request whose path (without query) ends with pathEnd, or null. */
    public static String bodyOf(String pathEnd) {
        for (Map.Entry<String, String> e : bodies.entrySet()) {
            if (e.getKey().endsWith(pathEnd)) {
                return e.getValue();
            }
        }
        return null;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        PayTestServer.waitFor(condition);
    }
}
