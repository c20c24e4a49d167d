/*
 * Part of the stand-in for the app's own server (see TjAppServer): the account service, the user
 * centre and the adapter service's user paths. SMS codes are not sent anywhere: the server prints
 * them and keeps them (lastSmsCode).
 */
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import server.TjAppServer.Account;
import server.TjAppServer.Refused;
import server.TjAppServer.Req;

public class AccountArea {

    static final String PHONE_REGISTERED = "100005";
    static final String LOGIN_ERROR = "100008";
    static final String PHONE_FORMAT = "102001";
    static final String CODE_WRONG = "300002";
    static final String CODE_EXPIRED = "300004";

    /** Codes live 5 minutes; a code is used once. */
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    static class SmsCode {
        String code;
        long expires;
    }

    private final TjAppServer s;
    private final AtomicLong nextUserId = new AtomicLong(100001);
    /** scene + ":" + phone -> code */
    private final Map<String, SmsCode> smsCodes = new ConcurrentHashMap<>();
    /** Sessions whose client reported "login" on userClients/status. */
    private final Map<String, String> clientStatus = new ConcurrentHashMap<>();
    private final Map<String, Object> configurations = new LinkedHashMap<>();

    AccountArea(TjAppServer server) {
        s = server;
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

        s.on("*", "/AccountService/v1/sms/{scene}/send", r -> sendSmsCode(r.var("scene"), r.query.get("phone")));
        s.on("POST", "/AccountService/v1/accounts", this::register);
        s.on("POST", "/AccountService/v1/accounts/login", r -> login(r.query.get("method"), r.obj()));
        s.on("GET", "/AccountService/v1/users/currentUser", this::currentUser);
        s.on("PUT", "/AccountService/v1/users/currentUser", this::updateCurrentUser);
        s.on("GET", "/AccountService/v1/accounts/currentAccount", this::currentAccount);
        s.on("GET", "/XFTJAppAdaptService/v1/currentUserAndRole", this::currentUserAndRole);
        s.on("GET", "/XFTJAppAdaptService/v1/user/effectiveRights", this::effectiveRights);
        s.on("GET", "/XFTJAppAdaptService/v1/user/personalTransInfo", this::personalTransInfo);
        s.on("GET", "/XFTJAppAdaptService/v1/configurations", r -> configurations());
        s.on("POST", "/XFTJAppAdaptService/v1/configurations", r -> configurations());
        s.on("POST", "/UserCenterService/v1/userClients/status", this::clientStatus);
    }

    String lastSmsCode(String scene, String phone) {
        SmsCode c = smsCodes.get(scene + ":" + phone);
        return c == null ? null : c.code;
    }

    synchronized void setConfiguration(String key, Object value) {
        configurations.put(key, value);
    }

    synchronized Object configuration(String key) {
        return configurations.get(key);
    }

    // ---------------------------------------------------------------- account flow

    private synchronized JsonObject sendSmsCode(String scene, String phone) {
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return TjAppServer.fail(PHONE_FORMAT, "phone number format error");
        }
        if ("regist".equals(scene) && s.accountsByPhone.containsKey(phone)) {
            return TjAppServer.fail(PHONE_REGISTERED, "phone number already registered");
        }
        SmsCode c = new SmsCode();
        c.code = String.format("%06d", s.random.nextInt(1000000));
        c.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        smsCodes.put(scene + ":" + phone, c);
        System.out.println("[TjAppServer] SMS to " + phone + " (" + scene + "): " + c.code);
        JsonObject biz = new JsonObject();
        biz.addProperty("isNeedSend", true);
        return TjAppServer.ok(biz);
    }

    /** Checks and uses up the code; refuses the request when it is wrong. */
    void useCode(String scene, String phone, String code) {
        SmsCode c = smsCodes.get(scene + ":" + phone);
        if (c == null || System.currentTimeMillis() > c.expires) {
            smsCodes.remove(scene + ":" + phone);
            throw new Refused(CODE_EXPIRED, "verification code expired or not sent");
        }
        if (code == null || !c.code.equals(code)) {
            throw new Refused(CODE_WRONG, "verification code wrong");
        }
        smsCodes.remove(scene + ":" + phone);
    }

    private synchronized JsonObject register(Req r) {
        JsonObject body = r.obj();
        String phone = TjAppServer.str(body, "userAccount");
        String password = TjAppServer.str(body, "password");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return TjAppServer.fail(PHONE_FORMAT, "phone number format error");
        }
        if (password == null || password.isEmpty() || !password.equals(TjAppServer.str(body, "rePassword"))) {
            return TjAppServer.fail(TjAppServer.BAD_REQUEST, "passwords empty or not equal");
        }
        if (s.accountsByPhone.containsKey(phone)) {
            return TjAppServer.fail(PHONE_REGISTERED, "phone number already registered");
        }
        useCode("regist", phone, TjAppServer.str(body, "smsCaptcha"));
        Account a = createAccount(phone);
        a.passwordHash = hash(password);
        return TjAppServer.ok(loginBiz(a, openSession(a)));
    }

    /** method 1: phone + SMS code (a new phone gets an account); method 2: phone + password. */
    private synchronized JsonObject login(String method, JsonObject body) {
        String phone = TjAppServer.str(body, "phone");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return TjAppServer.fail(PHONE_FORMAT, "phone number format error");
        }
        Account a = s.accountsByPhone.get(phone);
        if ("1".equals(method)) {
            useCode("login", phone, TjAppServer.str(body, "verifycode"));
            if (a == null) {
                a = createAccount(phone);
            }
        } else if ("2".equals(method)) {
            if (a == null || a.passwordHash == null || !a.passwordHash.equals(hash(TjAppServer.str(body, "password")))) {
                JsonObject biz = new JsonObject();
                if (a != null) {
                    a.loginErrorCount++;
                    biz.addProperty("loginErrorCount", a.loginErrorCount);
                }
                JsonObject f = TjAppServer.fail(LOGIN_ERROR, "account or password wrong");
                f.add("biz", biz);
                return f;
            }
        } else {
            return TjAppServer.fail(TjAppServer.BAD_REQUEST, "unknown login method " + method);
        }
        a.loginErrorCount = 0;
        a.lastLoginTime = System.currentTimeMillis();
        return TjAppServer.ok(loginBiz(a, openSession(a)));
    }

    Account createAccount(String phone) {
        Account a = new Account();
        a.userId = nextUserId.getAndIncrement();
        a.phone = phone;
        a.regTime = System.currentTimeMillis();
        a.lastLoginTime = a.regTime;
        s.accountsByPhone.put(phone, a);
        return a;
    }

    String openSession(Account a) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(sid, a.phone);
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
    private JsonObject clientStatus(Req r) {
        r.user();
        String sid = r.headers.get("x-session-id");
        String status = TjAppServer.str(r.obj(), "status");
        if ("logout".equals(status)) {
            s.sessions.remove(sid);
            clientStatus.remove(sid);
        } else if ("login".equals(status)) {
            clientStatus.put(sid, status);
        } else {
            return TjAppServer.fail(TjAppServer.BAD_REQUEST, "unknown status " + status);
        }
        return TjAppServer.ok();
    }

    // ---------------------------------------------------------------- user info and rights

    private JsonObject currentUser(Req r) {
        Account a = r.user();
        JsonObject u = new JsonObject();
        u.addProperty("userId", a.userId);
        u.addProperty("phone", a.phone);
        u.addProperty("userName", a.phone);
        u.addProperty("nickName", a.nickName);
        u.addProperty("accountType", "1");
        u.addProperty("createTime", a.regTime);
        u.add("roles", s.tree(a.roleLabel));
        a.profile.forEach(u::addProperty);
        return TjAppServer.ok(u);
    }

    /** Keeps the profile fields sent (each a string); currentUser answers them from then on. */
    private synchronized JsonObject updateCurrentUser(Req r) {
        Account a = r.user();
        JsonObject body = r.obj();
        for (String key : body.keySet()) {
            if (!"phone".equals(key)) {
                a.profile.put(key, TjAppServer.str(body, key));
            }
        }
        return TjAppServer.ok();
    }

    private JsonObject currentAccount(Req r) {
        Account a = r.user();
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
        return TjAppServer.ok(u);
    }

    private JsonObject currentUserAndRole(Req r) {
        Account a = r.user();
        JsonObject u = new JsonObject();
        u.add("roleLabel", s.tree(a.roleLabel));
        u.addProperty("ocrRemain", a.ocrRemain);
        JsonObject biz = new JsonObject();
        biz.add("userInfo", u);
        return TjAppServer.ok(biz);
    }

    private JsonObject effectiveRights(Req r) {
        Account a = r.user();
        JsonObject biz = new JsonObject();
        biz.addProperty("hasEffectiveRights", a.hasEffectiveRights);
        return TjAppServer.ok(biz);
    }

    private JsonObject personalTransInfo(Req r) {
        Account a = r.user();
        JsonObject biz = new JsonObject();
        biz.addProperty("registDays", (System.currentTimeMillis() - a.regTime) / (24L * 3600 * 1000));
        biz.addProperty("totalDuration", a.totalDuration);
        biz.addProperty("totalTimes", a.totalTimes);
        return TjAppServer.ok(biz);
    }

    private synchronized JsonObject configurations() {
        return TjAppServer.ok(s.tree(configurations));
    }

    static String hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
