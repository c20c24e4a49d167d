/*
 * Stands in for the app's own HTTP server, which cannot be had: one small working replacement on
 * the JDK's com.sun.net.httpserver, listening on 127.0.0.1, for every path a built job calls. The
 * app is pointed at it through the system property tjapp.server.url (ApiHelper.serverUrl keeps the
 * path and replaces scheme, host and port), so no run calls a fixed address.
 * This class keeps the routing, the sessions and the plumbing; the paths are served by areas, each
 * with its state in memory and its answers computed from the requests: AccountArea (account, user
 * centre, settings), OrderArea (orders, payment, cards, coupons, tickets, invoices), FileArea
 * (uploads, folders, transcription and the AI jobs), MeetingArea (the cloud meeting's HTTP paths),
 * MeetingChannel (the meeting's live WebSocket channel) and DeviceArea (the recorders' cloud paths
 * and firmware).
 * Paths, parameters and answers follow the app's Retrofit services, the URLs its request helpers
 * build, and the fields ResultParseHelper, the response entities and the callbacks read. Answers
 * are the envelope {"code","desc","biz"}; "000000" is success, "100001" an invalid session.
 * The app names the adapt service under several prefixes (XFTJAppAdaptService, AppAdaptService,
 * AdaptService, app): they are one service here.
 * Run alone: java -cp <classpath> server.TjAppServer [port]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.java_websocket.server.WebSocketServer;

public class TjAppServer {

    static final String OK = "000000";
    static final String SESSION_INVALID = "100001";
    static final String NOT_FOUND = "200001";
    static final String BAD_REQUEST = "999999";

    /** One account of the server. */
    public static class Account {
        public long userId;
        public String phone;
        public String passwordHash;
        public long regTime;
        public long lastLoginTime;
        public int loginErrorCount;
        public String nickName = "";
        /** The personal profile's other fields (gender, birthday, occupation, ...), by name. */
        public final Map<String, String> profile = new java.util.concurrent.ConcurrentHashMap<>();
        public List<String> roleLabel = new ArrayList<>();
        /** Text recognitions left; a new account has a few free ones (the tool box offers them as free). */
        public int ocrRemain = 3;
        public boolean hasEffectiveRights;
        /** Transcription cards held (requestLordCardInfoDTOList entries); none until bought. */
        public List<Map<String, Object>> lordCards = new ArrayList<>();
        public long totalDuration;
        public int totalTimes;
    }

    /** A request as the areas read it. */
    public static class Req {
        public String method;
        public String path;
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> vars = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        /** The body as JSON (an object or an array), a form as an object, else JsonNull. */
        public JsonElement body = JsonNull.INSTANCE;
        public byte[] raw = new byte[0];
        TjAppServer server;

        /** The caller's account; refuses the request with "session invalid" without one. */
        public Account user() {
            Account a = server.sessionAccount(headers.get("x-session-id"));
            if (a == null) {
                throw new Refused(SESSION_INVALID, "session invalid");
            }
            return a;
        }

        public Account userOrNull() {
            return server.sessionAccount(headers.get("x-session-id"));
        }

        public JsonObject obj() {
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** A field of the body, else the query parameter of that name, else null. */
        public String s(String key) {
            String v = str(obj(), key);
            return v != null ? v : query.get(key);
        }

        public String s(String key, String fallback) {
            String v = s(key);
            return v == null || v.isEmpty() ? fallback : v;
        }

        public long n(String key, long fallback) {
            try {
                return Long.parseLong(s(key).trim());
            } catch (RuntimeException e) {
                try {
                    return (long) Double.parseDouble(s(key).trim());
                } catch (RuntimeException e2) {
                    return fallback;
                }
            }
        }

        public String var(String name) {
            return vars.get(name);
        }
    }

    /** A handled request that the server refuses with the given code. */
    public static class Refused extends RuntimeException {
        final String code;

        public Refused(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** A non-envelope answer: a file, a stream of events. */
    public static class Raw {
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new HashMap<>();

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static class Route {
        String method;
        String[] parts;
        Handler handler;
    }

    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    private final AtomicLong nextId = new AtomicLong(1000);
    final Map<String, Account> accountsByPhone = new ConcurrentHashMap<>();
    /** sessionId -> phone */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    /** Every request served, as "METHOD /path?query", oldest first. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    public final AccountArea accounts;
    public final OrderArea orders;
    public final FileArea files;
    public final MeetingArea meetings;
    public final DeviceArea devices;
    private HttpServer http;

    public TjAppServer() {
        accounts = new AccountArea(this);
        orders = new OrderArea(this);
        files = new FileArea(this);
        meetings = new MeetingArea(this);
        devices = new DeviceArea(this);
    }

    /** Starts on 127.0.0.1 and a free port (0) or the given one; returns the base URL. */
    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        meetings.start();
        return url();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        meetings.stop();
        devices.stop();
    }

    /** Base URL to put in tjapp.server.url, e.g. http://127.0.0.1:41234/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---------------------------------------------------------------- account shortcuts (kept)

    /** The code last sent by SMS to this phone for this scene ("login", "regist"...), or null. */
    public String lastSmsCode(String scene, String phone) {
        return accounts.lastSmsCode(scene, phone);
    }

    /** The account of this phone, or null. */
    public Account account(String phone) {
        return accountsByPhone.get(phone);
    }

    public boolean hasSession(String sessionId) {
        return sessionId != null && sessions.containsKey(sessionId);
    }

    public void setConfiguration(String key, Object value) {
        accounts.setConfiguration(key, value);
    }

    Account sessionAccount(String sid) {
        String phone = sid == null ? null : sessions.get(sid);
        return phone == null ? null : accountsByPhone.get(phone);
    }

    String newId(String prefix) {
        return prefix + nextId.incrementAndGet();
    }

    // ---------------------------------------------------------------- routing

    /** Serves method (or "*") on a path pattern; "{name}" stands for one segment. */
    void on(String method, String pattern, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.parts = pattern.split("/");
        r.handler = handler;
        routes.add(r);
    }

    /** The path with repeated and trailing slashes removed and the adapt service under one name. */
    static String normalize(String path) {
        path = path.replaceAll("/{2,}", "/");
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        for (String alias : new String[] {"/AppAdaptService/", "/AdaptService/", "/app/"}) {
            if (path.startsWith(alias)) {
                return "/XFTJAppAdaptService/" + path.substring(alias.length());
            }
        }
        return path;
    }

    private Route match(String method, String path, Map<String, String> vars) {
        String[] parts = path.split("/");
        Route best = null;
        int bestFixed = -1;
        for (Route r : routes) {
            if (r.parts.length != parts.length || !(r.method.equals("*") || r.method.equals(method))) {
                continue;
            }
            int fixed = 0;
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                if (r.parts[i].startsWith("{")) {
                    continue;
                }
                ok = r.parts[i].equals(parts[i]);
                fixed++;
            }
            if (ok && fixed > bestFixed) {
                best = r;
                bestFixed = fixed;
            }
        }
        if (best != null) {
            for (int i = 0; i < parts.length; i++) {
                if (best.parts[i].startsWith("{")) {
                    vars.put(best.parts[i].substring(1, best.parts[i].length() - 1), parts[i]);
                }
            }
        }
        return best;
    }

    private void handle(HttpExchange ex) throws IOException {
        Object answer;
        Req r = new Req();
        r.server = this;
        try {
            r.method = ex.getRequestMethod();
            r.path = normalize(ex.getRequestURI().getRawPath());
            r.path = URLDecoder.decode(r.path.replace("+", "%2B"), StandardCharsets.UTF_8);
            String rawQuery = ex.getRequestURI().getRawQuery();
            log.add(r.method + " " + ex.getRequestURI().getRawPath() + (rawQuery == null ? "" : "?" + rawQuery));
            r.query = query(rawQuery);
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
            r.raw = read(ex.getRequestBody());
            r.body = body(r.raw, r.headers.get("content-type"));
            Route route = match(r.method, r.path, r.vars);
            if (route == null) {
                System.out.println("[TjAppServer] no such endpoint: " + r.method + " " + r.path);
                send(ex, 404, "application/json;charset=UTF-8",
                        fail("404", "no such endpoint: " + r.path).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            answer = route.handler.handle(r);
        } catch (Refused e) {
            answer = fail(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            answer = fail(BAD_REQUEST, "bad request: " + e);
        }
        if (answer instanceof Raw) {
            ((Raw) answer).headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            send(ex, 200, ((Raw) answer).type, ((Raw) answer).bytes);
        } else {
            send(ex, 200, "application/json;charset=UTF-8", String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Starts a WebSocket server (made on a free loopback port) and waits, up to 5 s, until it has its port. */
    static void startOnLoopback(WebSocketServer ws) {
        ws.setReuseAddr(true);
        ws.start();
        for (int i = 0; i < 500 && ws.getPort() == 0; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    // ---------------------------------------------------------------- answers

    static JsonObject ok(JsonElement biz) {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("desc", "success");
        if (biz != null) {
            o.add("biz", biz);
        }
        return o;
    }

    static JsonObject ok() {
        return ok(null);
    }

    /**
     * Success with the payload also under "", where the app's JsonStringCallback,
     * JsonTypedCallback and GiftResultCallback read it.
     */
    static JsonObject okAtBlank(JsonElement biz) {
        JsonObject o = ok(biz);
        o.add("", biz);
        return o;
    }

    /** A refusal; the meeting service's readers take it as retcode and mDesc. */
    static JsonObject fail(String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        o.addProperty("retcode", code);
        o.addProperty("mDesc", desc);
        return o;
    }

    JsonElement tree(Object o) {
        return gson.toJsonTree(o);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The data's digest by the given algorithm (SHA-256, MD5), as lower-case hex. */
    static String digest(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** An object of the given key, value pairs (a value may be a JsonElement, number, boolean, text or null). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : p(v));
        }
        return o;
    }

    static JsonPrimitive p(Object v) {
        return v instanceof Number ? new JsonPrimitive((Number) v)
                : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v));
    }

    // ---------------------------------------------------------------- plumbing

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonElement body(byte[] raw, String type) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        if (type != null && type.contains("x-www-form-urlencoded")) {
            JsonObject o = new JsonObject();
            query(text).forEach(o::addProperty);
            return o;
        }
        if (!text.startsWith("{") && !text.startsWith("[")) {
            return JsonNull.INSTANCE;
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        TjAppServer server = new TjAppServer();
        String url = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[TjAppServer] listening on " + url + "  (start the app with -Dtjapp.server.url=" + url + ")");
        Thread.currentThread().join();
    }
}
