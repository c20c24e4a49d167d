package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.AudioOrderRequestBean;
import com.elsavia.tjapp.request.ElsaviaApiClient;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the replacement server (stubs/server) in-process once per test JVM, points the app at it
 * (tjapp.server.url) and logs a user in on it; tests read its request log and may set its state.
 */
public final class TestServer {

    private static TjAppServer server;

    private TestServer() {
    }

    /** The running server, its request log cleared, with new request clients pointed at it. */
    public static TjAppServer start() throws Exception {
        if (server == null) {
            server = new TjAppServer();
            server.start(0);
        }
        System.setProperty("tjapp.server.url", server.url());
        System.setProperty("tjapp.realtime.url", server.devices.realtimeUrl());
        server.log.clear();
        // The app's request clients keep the address they were built with: new ones for this server.
        for (Class<?> type : new Class<?>[] {ElsaviaApiClient.class, app.net.ApiClient.class}) {
            Field client = type.getDeclaredField("instance");
            client.setAccessible(true);
            client.set(null, null);
        }
        return server;
    }

    /** The running server, as it is. */
    public static TjAppServer server() {
        return server;
    }

    /** The account of this phone on the server (made on first use), e.g. another user. */
    public static TjAppServer.Account account(String phone) {
        TjAppServer.Account a = server.account(phone);
        return a != null ? a : server.accounts.createAccount(phone);
    }

    /** Logs the phone's user in (an account is made on first use), as the login screen keeps it. */
    public static TjAppServer.Account login(String phone) throws Exception {
        start();
        TjAppServer.Account a = account(phone);
        AccountManager.getInstance().saveUserInfo(String.valueOf(a.userId), server.accounts.openSession(a), phone);
        return a;
    }

    /**
     * An order of the logged-in user for a recording the server holds, made through the app's
     * request as TransferAudioActivity makes it (orderType "1" machine, "2" human); the request
     * log is cleared after it. A user's first machine order is the free test order.
     */
    @SuppressWarnings("unchecked")
    public static OrderArea.TranscriptOrder order(String name, long durationMs, String orderType) {
        TjAppServer.Account a = server.sessionAccount(AccountManager.getInstance().getmSid());
        FileArea.StoredFile recording = server.files.addFile(a.userId, name, durationMs, durationMs * 32);
        AudioOrderRequestBean request = new AudioOrderRequestBean();
        request.setOrderName(name);
        request.setLanguageType("1");
        request.setOrderType(orderType);
        HashMap<String, Object> file = new HashMap<>();
        file.put("fileId", recording.fileId);
        file.put("fileName", name);
        file.put("audioFrom", "APP_RECORD");
        ((List) request.getFiles()).add(file);
        String id = ElsaviaApiClient.getInstance().getApiService().createTranscriptOrder(request).blockingFirst()
                .getBiz().getOrderId();
        server.log.clear();
        return server.orders.findOrder(id);
    }

    /** The logged-in user's session ends on the server (as when logged in elsewhere). */
    public static void endSession() {
        server.sessions.remove(AccountManager.getInstance().getmSid());
    }

    /** The requests served so far ("METHOD /path?query"). */
    public static List<String> requests() {
        return server.log;
    }

    /**
     * Another phone's video engine asks the meeting server (a path under engine/meeting/, with a
     * JSON body or none), e.g. another member joins a running meeting, or its host (by the host's
     * session) starts it. The answer's biz.
     */
    public static com.google.gson.JsonElement engine(String path, String body, String session) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + "engine/meeting/" + path).openConnection();
        c.setRequestProperty("token", session);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStreamReader answer = new java.io.InputStreamReader(c.getInputStream(), java.nio.charset.StandardCharsets.UTF_8)) {
            return com.google.gson.JsonParser.parseReader(answer).getAsJsonObject().get("biz");
        }
    }

    /** The page at this address as a browser gets it (a page the app's web view loads); a refusal (404) throws. */
    public static String page(String url) throws Exception {
        try (java.io.InputStream page = new java.net.URL(url).openStream()) {
            return new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
