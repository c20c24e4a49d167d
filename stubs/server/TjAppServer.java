/*
 * Stands in for the app's own HTTP server (account service, user centre and the adapter service),
 * which cannot be had. A small working replacement on the JDK's com.sun.net.httpserver, listening
 * on 127.0.0.1 on a free port; the app is pointed at it through the system property
 * tjapp.server.url (ApiHelper.serverUrl). It implements, with state kept in memory, only what the
 * account flow and the main screen's start need; paths, parameters and answers follow the app's
 * Retrofit services (TjAppApiService, UserClientService), ApiRequestManager's URLs and the fields
 * ResultParseHelper and the response entities read. Every answer is the envelope
 * {"code","desc","biz"}; "000000" is success, "100001" an invalid session.
 * SMS codes are not sent anywhere: the server prints them and keeps them (lastSmsCode).
 * Run alone: java -cp <classpath> server.TjAppServer [port]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

public class TjAppServer {

    static final String OK = "000000";
    static final String SESSION_INVALID = "100001";
    static final String PHONE_REGISTERED = "100005";
    static final String LOGIN_ERROR = "100008";
    static final String PHONE_FORMAT = "102001";
    static final String CODE_WRONG = "300002";
    static final String CODE_EXPIRED = "300004";
    static final String BAD_REQUEST = "999999";

    /** Codes live 5 minutes; a code is used once. */
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    /** One account of the server. */
    public static class Account {
        public long userId;
        public String phone;
        public String passwordHash;
        public long regTime;
        public long lastLoginTime;
        public int loginErrorCount;
        public String nickName = "";
        public List<String> roleLabel = new ArrayList<>();
        public int ocrRemain;
        public boolean hasEffectiveRights;
        /** Transcription cards held (requestLordCardInfoDTOList entries); none until bought. */
        public List<Map<String, Object>> lordCards = new ArrayList<>();
        public long totalDuration;
        public int totalTimes;
        /** Profile fields the profile screen saves (gender, birthday, occupation, industry ...). */
        public Map<String, String> profile = new LinkedHashMap<>();
    }

    static class SmsCode {
        String code;
        long expires;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextUserId = new AtomicLong(100001);
    private final Map<String, Account> accountsByPhone = new ConcurrentHashMap<>();
    /** sessionId -> phone */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** scene + ":" + phone -> code */
    private final Map<String, SmsCode> smsCodes = new ConcurrentHashMap<>();
    /** Sessions whose client reported "login" on userClients/status. */
    private final Map<String, String> clientStatus = new ConcurrentHashMap<>();
    private final Map<String, Object> configurations = new LinkedHashMap<>();
    private HttpServer http;

    public TjAppServer() {
        configurations.put("captchaCount", 3);
        configurations.put("maxLoginErrCount", 5);
        configurations.put("rtt_chapter_count", "900");
        configurations.put("aliPayHighFree", "0");
        configurations.put("thanksgivingActivityEnable", false);
        configurations.put("machineUnitPrice", "0.33");
        configurations.put("artificialUnitPrice", "1.00");
        configurations.put("enArtificialUnitPrice", "2.00");
        configurations.put("realTimeTransferTime", 300);
        configurations.put("quickTranslateLengthLimit", 3000);
        configurations.put("progressiveTranslateStart", 500);
        configurations.put("progressiveTranslateStep", 500);
        configurations.put("rechargeCardSinglePay", false);
        configurations.put("enabledA1", false);
        configurations.put("rechargeEntryConfigs", new ArrayList<>());
    }

    /** Starts on 127.0.0.1 and a free port (0) or the given one; returns the base URL. */
    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return url();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** Base URL to put in tjapp.server.url, e.g. http://127.0.0.1:41234/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The code last sent by SMS to this phone for this scene ("login", "regist"...), or null. */
    public String lastSmsCode(String scene, String phone) {
        SmsCode c = smsCodes.get(scene + ":" + phone);
        return c == null ? null : c.code;
    }

    /** The account of this phone, or null (for the server's own bookkeeping and for checks). */
    public Account account(String phone) {
        return accountsByPhone.get(phone);
    }

    public boolean hasSession(String sessionId) {
        return sessionId != null && sessions.containsKey(sessionId);
    }

    public synchronized void setConfiguration(String key, Object value) {
        configurations.put(key, value);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            JsonObject body = body(ex);
            String sid = ex.getRequestHeaders().getFirst("X-Session-Id");
            answer = route(ex.getRequestMethod(), path, query, body, sid);
            if (answer == null) {
                send(ex, 404, fail("404", "no such endpoint: " + path));
                return;
            }
        } catch (RuntimeException e) {
            answer = fail(BAD_REQUEST, "bad request: " + e.getMessage());
        }
        send(ex, 200, answer);
    }

    private JsonObject route(String method, String path, Map<String, String> q, JsonObject body, String sid) {
        String[] sms = path.split("/");
        // /AccountService/v1/sms/{scene}/send?phone=
        if (sms.length == 6 && path.startsWith("/AccountService/v1/sms/") && "send".equals(sms[5])) {
            return sendSmsCode(sms[4], q.get("phone"));
        }
        switch (method + " " + path) {
            case "POST /AccountService/v1/accounts":
                return register(body);
            case "POST /AccountService/v1/accounts/login":
                return login(q.get("method"), body);
            case "GET /AccountService/v1/users/currentUser":
                return currentUser(sid);
            case "PUT /AccountService/v1/users/currentUser":
                return updateCurrentUser(sid, body);
            case "GET /AccountService/v1/accounts/currentAccount":
                return currentAccount(sid);
            case "GET /XFTJAppAdaptService/v1/currentUserAndRole":
                return currentUserAndRole(sid);
            case "GET /XFTJAppAdaptService/v1/user/effectiveRights":
                return effectiveRights(sid);
            case "GET /XFTJAppAdaptService/v4/activity/transcriptRights":
                return transcriptRights(sid);
            case "GET /XFTJAppAdaptService/v1/user/personalTransInfo":
                return personalTransInfo(sid);
            case "GET /XFTJAppAdaptService/v1/configurations":
            case "POST /XFTJAppAdaptService/v1/configurations":
                return configurations();
            case "POST /UserCenterService/v1/userClients/status":
                return clientStatus(sid, body);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- account flow

    private synchronized JsonObject sendSmsCode(String scene, String phone) {
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return fail(PHONE_FORMAT, "phone number format error");
        }
        if ("regist".equals(scene) && accountsByPhone.containsKey(phone)) {
            return fail(PHONE_REGISTERED, "phone number already registered");
        }
        SmsCode c = new SmsCode();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        smsCodes.put(scene + ":" + phone, c);
        System.out.println("[TjAppServer] SMS to " + phone + " (" + scene + "): " + c.code);
        JsonObject biz = new JsonObject();
        biz.addProperty("isNeedSend", true);
        return ok(biz);
    }

    /** Checks and uses up the code; null when it is right, else the failure answer. */
    private JsonObject useCode(String scene, String phone, String code) {
        SmsCode c = smsCodes.get(scene + ":" + phone);
        if (c == null || System.currentTimeMillis() > c.expires) {
            smsCodes.remove(scene + ":" + phone);
            return fail(CODE_EXPIRED, "verification code expired or not sent");
        }
        if (code == null || !c.code.equals(code)) {
            return fail(CODE_WRONG, "verification code wrong");
        }
        smsCodes.remove(scene + ":" + phone);
        return null;
    }

    private synchronized JsonObject register(JsonObject body) {
        String phone = str(body, "userAccount");
        String password = str(body, "password");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return fail(PHONE_FORMAT, "phone number format error");
        }
        if (password == null || password.isEmpty() || !password.equals(str(body, "rePassword"))) {
            return fail(BAD_REQUEST, "passwords empty or not equal");
        }
        if (accountsByPhone.containsKey(phone)) {
            return fail(PHONE_REGISTERED, "phone number already registered");
        }
        JsonObject bad = useCode("regist", phone, str(body, "smsCaptcha"));
        if (bad != null) {
            return bad;
        }
        Account a = createAccount(phone);
        a.passwordHash = hash(password);
        return ok(loginBiz(a, openSession(a)));
    }

    /** method 1: phone + SMS code (a new phone gets an account); method 2: phone + password. */
    private synchronized JsonObject login(String method, JsonObject body) {
        String phone = str(body, "phone");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return fail(PHONE_FORMAT, "phone number format error");
        }
        Account a = accountsByPhone.get(phone);
        if ("1".equals(method)) {
            JsonObject bad = useCode("login", phone, str(body, "verifycode"));
            if (bad != null) {
                return bad;
            }
            if (a == null) {
                a = createAccount(phone);
            }
        } else if ("2".equals(method)) {
            if (a == null || a.passwordHash == null || !a.passwordHash.equals(hash(str(body, "password")))) {
                JsonObject biz = new JsonObject();
                if (a != null) {
                    a.loginErrorCount++;
                    biz.addProperty("loginErrorCount", a.loginErrorCount);
                }
                JsonObject f = fail(LOGIN_ERROR, "account or password wrong");
                f.add("biz", biz);
                return f;
            }
        } else {
            return fail(BAD_REQUEST, "unknown login method " + method);
        }
        a.loginErrorCount = 0;
        a.lastLoginTime = System.currentTimeMillis();
        return ok(loginBiz(a, openSession(a)));
    }

    private Account createAccount(String phone) {
        Account a = new Account();
        a.userId = nextUserId.getAndIncrement();
        a.phone = phone;
        a.regTime = System.currentTimeMillis();
        a.lastLoginTime = a.regTime;
        accountsByPhone.put(phone, a);
        return a;
    }

    private String openSession(Account a) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, a.phone);
        return sid;
    }

    private JsonObject loginBiz(Account a, String sid) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", a.userId);
        user.addProperty("userIdStr", String.valueOf(a.userId));
        user.addProperty("phone", a.phone);
        user.addProperty("userAccount", a.phone);
        user.addProperty("ccode", "86");
        JsonObject biz = new JsonObject();
        biz.addProperty("sessionId", sid);
        biz.addProperty("loginErrorCount", a.loginErrorCount);
        biz.add("userInfo", user);
        return biz;
    }

    /** "login" records the client; "logout" ends the session. */
    private JsonObject clientStatus(String sid, JsonObject body) {
        Account a = sessionAccount(sid);
        if (a == null) {
            return fail(SESSION_INVALID, "session invalid");
        }
        String status = str(body, "status");
        if ("logout".equals(status)) {
            sessions.remove(sid);
            clientStatus.remove(sid);
        } else if ("login".equals(status)) {
            clientStatus.put(sid, status);
        } else {
            return fail(BAD_REQUEST, "unknown status " + status);
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- user info and rights

    private Account sessionAccount(String sid) {
        String phone = sid == null ? null : sessions.get(sid);
        return phone == null ? null : accountsByPhone.get(phone);
    }

    private JsonObject currentUser(String sid) {
        Account a = sessionAccount(sid);
        if (a == null) {
            return fail(SESSION_INVALID, "session invalid");
        }
        JsonObject u = new JsonObject();
        u.addProperty("userId", a.userId);
        u.addProperty("phone", a.phone);
        u.addProperty("userName", a.phone);
        u.addProperty("nickName", a.nickName);
        u.addProperty("accountType", "1");
        u.addProperty("createTime", a.regTime);
        u.add("roles", gson.toJsonTree(a.roleLabel));
        a.profile.forEach(u::addProperty);
        return ok(u);
    }

    /** Keeps the profile fields sent (each a string); currentUser answers them from then on. */
    private synchronized JsonObject updateCurrentUser(String sid, JsonObject body) {
        Account a = sessionAccount(sid);
        if (a == null) {
            return fail(SESSION_INVALID, "session invalid");
        }
        for (String key : body.keySet()) {
            if (!"phone".equals(key)) {
                a.profile.put(key, str(body, key));
            }
        }
        return ok(null);
    }

    private JsonObject currentAccount(String sid) {
        Account a = sessionAccount(sid);
        if (a == null) {
            return fail(SESSION_INVALID, "session invalid");
        }
        JsonObject u = new JsonObject();
        u.addProperty("userId", a.userId);
        u.addProperty("userIdStr", String.valueOf(a.userId));
        u.addProperty("phone", a.phone);
        u.addProperty("userAccount", a.phone);
        u.addProperty("ccode", "86");
        u.addProperty("accountType", 1);
        u.addProperty("status", 1);
        u.addProperty("regTime", a.regTime);
        u.addProperty("lastLoginTime", a.lastLoginTime);
        u.addProperty("logErrTimes", a.loginErrorCount);
        u.addProperty("sysTime", System.currentTimeMillis());
        return ok(u);
    }

    private JsonObject currentUserAndRole(String sid) {
        Account a = sessionAccount(sid);
        if (a == null) {
            return fail(SESSION_INVALID, "session invalid");
        }
        JsonObject u = new JsonObject();
        u.add("roleLabel", gson.toJsonTree(a.roleLabel));
        u.addProperty("ocrRemain", a.ocrRemain);
        JsonObject biz = new JsonObject();
        biz.add("userInfo", u);
        return ok(biz);
    }

    private JsonObject effectiveRights(String sid) {
        Account a = sessionAccount(sid);
        if (a == null) {
            return fail(SESSION_INVALID, "session invalid");
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("hasEffectiveRights", a.hasEffectiveRights);
        return ok(biz);
    }

    private JsonObject transcriptRights(String sid) {
        Account a = sessionAccount(sid);
        if (a == null) {
            return fail(SESSION_INVALID, "session invalid");
        }
        JsonObject biz = new JsonObject();
        biz.add("requestLordCardInfoDTOList", gson.toJsonTree(a.lordCards));
        return ok(biz);
    }

    private JsonObject personalTransInfo(String sid) {
        Account a = sessionAccount(sid);
        if (a == null) {
            return fail(SESSION_INVALID, "session invalid");
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("registDays", (System.currentTimeMillis() - a.regTime) / (24L * 3600 * 1000));
        biz.addProperty("totalDuration", a.totalDuration);
        biz.addProperty("totalTimes", a.totalTimes);
        return ok(biz);
    }

    private synchronized JsonObject configurations() {
        return ok(gson.toJsonTree(configurations));
    }

    // ---------------------------------------------------------------- plumbing

    private static JsonObject ok(JsonElement biz) {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("desc", "success");
        if (biz != null) {
            o.add("biz", biz);
        }
        return o;
    }

    private static JsonObject fail(String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        String text = out.toString(StandardCharsets.UTF_8.name()).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static void send(HttpExchange ex, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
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
