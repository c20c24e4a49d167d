/*
 * Part of the stand-in for the app's own server (see TjAppServer): the account service, the user
 * centre and the adapter service's user paths. SMS codes are not sent anywhere: the server prints
 * them and keeps them (lastSmsCode).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import server.TjAppServer.Account;
import server.TjAppServer.Refused;
import server.TjAppServer.Req;

/**
 * Binds its handlers on the shared TjAppServer in the constructor. Accounts and sessions live in
 * the server's accountsByPhone and sessions maps, and the rest of the per-user state sits in this
 * object's own maps. sendSmsCode, register, login and resetPassword are synchronized on this
 * object, so checking a phone and creating its account happen as one step between them.
 */
public class AccountArea {

    /**
     * Result codes passed to TjAppServer.fail and to Refused below, next to the server's own
     * BAD_REQUEST and NOT_FOUND.
     */
    static final String PHONE_REGISTERED = "100005";
    static final String LOGIN_ERROR = "100008";
    static final String PHONE_FORMAT = "102001";
    static final String CODE_WRONG = "300002";
    static final String CODE_EXPIRED = "300004";

    /** Codes live 5 minutes; a code is used once. */
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    /**
     * matches() needs the whole string to fit: 11 digits starting with 1. For example 13800000000
     * passes, while +8613800000000 and the 10-digit 1380000000 fail.
     */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    /**
     * code is always six digits, with leading zeros kept. expires is an absolute time in
     * milliseconds from System.currentTimeMillis.
     */
    static class SmsCode {
        String code;
        long expires;
    }

    private final TjAppServer s;
    /**
     * User ids start at 100001 and go up by one for each account createAccount makes.
     */
    private final AtomicLong nextUserId = new AtomicLong(100001);
    /** scene + ":" + phone -> code */
    private final Map<String, SmsCode> smsCodes = new ConcurrentHashMap<>();
    /** Sessions whose client reported "login" on userClients/status. */
    private final Map<String, String> clientStatus = new ConcurrentHashMap<>();
    /**
     * A plain LinkedHashMap, so reads and writes after construction go through the synchronized
     * methods below. Insertion order is kept, so configurations() answers the keys in the order
     * the constructor puts them.
     */
    private final Map<String, Object> configurations = new LinkedHashMap<>();
    /** Requests to mail users their personal information (ExportUserInfoActivity). */
    public final List<JsonObject> infoMails = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The notices the server shows its users (none until one is put here). */
    public final List<Map<String, Object>> notices = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The agreements the server publishes, by type (1 privacy, 0 user): version and link; a new version asks for consent again. */
    public final Map<Integer, String[]> agreements = new ConcurrentHashMap<>(Map.of(
            1, new String[] {"3.0", "https://m.service.example/help/privacyPolicy.html"},
            0, new String[] {"2.0", "https://m.service.example/help/agreement.html"}));

    /**
     * Fills the default configuration, then binds the routes. Paths hold {name} parts that
     * handlers read with r.var. Routes bound with "*" are reached by more than one method, as
     * careInfo shows by branching on r.method.
     */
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
        // the characters a text translation takes: Chinese to English, English to Chinese
        configurations.put("cnenTranslationMaxChar", 1000);
        configurations.put("encnTranslationMaxChar", 5000);
        configurations.put("progressiveTranslateStart", 500);
        configurations.put("progressiveTranslateStep", 500);
        configurations.put("rechargeCardSinglePay", false);
        configurations.put("enabledA1", false);
        configurations.put("rechargeEntryConfigs", new ArrayList<>());

        // The scene from the path becomes the prefix of the stored key. A code sent for one scene
        // (regist) is therefore not accepted by useCode for another (login).
        s.on("*", "/AccountService/v1/sms/{scene}/send", r -> sendSmsCode(r.var("scene"), r.query.get("phone")));
        s.on("POST", "/AccountService/v1/accounts", this::register);
        // The login method comes from the query string; the phone and the code or password come
        // from the JSON body.
        s.on("POST", "/AccountService/v1/accounts/login", r -> login(r.query.get("method"), r.obj()));
        s.on("GET", "/AccountService/v1/users/currentUser", this::currentUser);
        s.on("GET", "/AccountService/v1/accounts/currentAccount", this::currentAccount);
        s.on("GET", "/XFTJAppAdaptService/v1/currentUserAndRole", this::currentUserAndRole);
        s.on("GET", "/XFTJAppAdaptService/v1/user/effectiveRights", this::effectiveRights);
        s.on("GET", "/XFTJAppAdaptService/v1/user/personalTransInfo", this::personalTransInfo);
        // GET and POST give the same answer.
        s.on("GET", "/XFTJAppAdaptService/v1/configurations", r -> configurations());
        s.on("POST", "/XFTJAppAdaptService/v1/configurations", r -> configurations());
        s.on("POST", "/UserCenterService/v1/userClients/status", this::clientStatus);
        s.on("PUT", "/AccountService/v1/users/currentUser", this::updateUser);
        s.on("POST", "/PromotionService/v1/promotionActions/requires", this::promotionActions);
        // Both version routes share one handler: versionCheck prefers the {version} path part and
        // falls back to a version parameter.
        s.on("*", "/ConfigService/v1/versions/{version}/check", this::versionCheck);
        s.on("*", "/ConfigService/v1/versions/check", this::versionCheck);
        s.on("GET", "/ConfigService/v2/banners", r -> TjAppServer.ok(TjAppServer.o("banners", new JsonArray())));
        s.on("GET", "/XFTJAppAdaptService/v1/banner/advantageUpgrade", r -> TjAppServer.ok(new JsonObject()));
        // The privacy box reports the current RELEASE as its version, with an empty title and
        // content.
        s.on("GET", "/XFTJAppAdaptService/v1/privacyMessageBox/check",
                r -> TjAppServer.ok(TjAppServer.o("version", RELEASE, "title", "", "content", new JsonArray())));
        s.on("GET", "/AccountService/v1/getSupportedCcode", r -> TjAppServer.ok(s.tree(List.of(Map.of("ccode", "86", "name", "中国大陆")))));
        s.on("GET", "/XFTJAppAdaptService/v1/checkInterfaceTimeToken", r -> {
            r.user();
            return TjAppServer.ok(new com.google.gson.JsonPrimitive(true));
        });
        s.on("GET", "/XFTJAppAdaptService/v1/config/functionEntrance", r -> TjAppServer.ok(new JsonArray()));
        s.on("POST", "/ReportService/v1/firstStartReports", r -> TjAppServer.ok());
        s.on("GET", "/XFTJAppAdaptService/v1/protocalInformations", r -> {
            JsonArray list = new JsonArray();
            // Iteration over a ConcurrentHashMap has no set order, so the two agreements may come
            // back in either order.
            agreements.forEach((type, a) -> list.add(TjAppServer.o("protocalType", type, "protocalVersion", a[0], "protocalLink", a[1])));
            return TjAppServer.ok(TjAppServer.o("protocalInformations", list));
        });
        // the unified account module: its account fields come encrypted with the sign-in vendor's key
        s.on("POST", "/AccountService/v1/sendSmsCode/{scene}", r -> sendSmsCode(r.var("scene"), r.query.get("phone")));
        s.on("PUT", "/AccountService/v1/changePassword", this::changePassword);
        // The unified account module's login, registration and WeChat phone binding send the account
        // and code encrypted with the sign-in vendor's key, which this stand-in cannot read.
        for (String path : new String[] {"login", "register", "bindWxPhone"}) {
            // The loop variable is only part of the path: all three routes get the same handler,
            // which always fails with 100010.
            s.on("POST", "/AccountService/v1/" + path, r -> TjAppServer.fail("100010", "the encrypted account cannot be read by this server"));
        }
        s.on("*", "/AccountService/v1/accounts/resetPwd", this::resetPassword);
        s.on("POST", "/XFTJAppAdaptService/v1/user/sendPersonalInfoEmail", r -> {
            // The address comes encrypted with the sign-in vendor's key: the request is kept as the mail to send.
            infoMails.add(TjAppServer.o("userId", r.user().userId, "email", r.s("email", "")));
            return TjAppServer.ok();
        });
        s.on("GET", "/NoticeService/v1/notice", r -> {
            r.user();
            return TjAppServer.ok(s.tree(notices));
        });
        // the user centre: hot words, settings, feedback, the care programme
        s.on("GET", "/XFTJAppAdaptService/v1/find/keywords", this::hotWords);
        s.on("POST", "/XFTJAppAdaptService/v1/add/keywords", this::addHotWord);
        s.on("PUT", "/XFTJAppAdaptService/v1/upd/keywords", this::updateHotWord);
        s.on("DELETE", "/XFTJAppAdaptService/v1/del/keywords/{id}", this::deleteHotWord);
        s.on("POST", "/XFTJAppAdaptService/v1/setDefaultUse", this::defaultHotWord);
        s.on("GET", "/XFTJAppAdaptService/v1/getUserSettings", r -> TjAppServer.ok(s.tree(settings(r.user()))));
        s.on("POST", "/XFTJAppAdaptService/v2/userSettings", this::saveSettings);
        s.on("POST", "/MiscService/v1/feedbacks", r -> {
            r.user();
            feedbacks.add(r.obj());
            return TjAppServer.ok();
        });
        s.on("POST", "/MiscService/v1/hardwarelog/upload", r -> {
            // a pen's exception log, sent as a multipart form: kept with the feedback
            feedbacks.add(TjAppServer.o("userId", r.user().userId, "hardwareLog", new String(r.raw, StandardCharsets.ISO_8859_1)));
            return TjAppServer.ok();
        });
        s.on("GET", "/MiscService/v1/care/status", this::careStatus);
        s.on("*", "/MiscService/v1/care/info", this::careInfo);
        s.on("POST", "/MiscService/v1/care/upload", this::careUpload);
        // The ids are the ones careUpload hands out in its urls; an unknown id gives null from
        // careImages.
        s.on("GET", "/MiscService/v1/care/images/{id}", r -> new TjAppServer.Raw("image/jpeg", careImages.get(r.var("id"))));
        s.on("*", "/MiscService/v1/care/unbind", this::careUnbind);
    }

    /**
     * Reads a code without using it up, unlike useCode, and does not check expiry. Null when no
     * code was sent for that scene and phone.
     */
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
        // A null phone fails the format check before the pattern is applied.
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return TjAppServer.fail(PHONE_FORMAT, "phone number format error");
        }
        // Only the regist scene refuses a phone that is already known. Login codes go to any valid
        // phone, because login method 1 creates the account.
        if ("regist".equals(scene) && s.accountsByPhone.containsKey(phone)) {
            return TjAppServer.fail(PHONE_REGISTERED, "phone number already registered");
        }
        SmsCode c = new SmsCode();
        // nextInt(1000000) gives 0 to 999999, and %06d pads it: 4217 becomes 004217, so a code
        // always has six characters.
        c.code = String.format("%06d", s.random.nextInt(1000000));
        c.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        // A new request for the same scene and phone replaces the earlier code, so only the latest
        // code is accepted.
        smsCodes.put(scene + ":" + phone, c);
        System.out.println("[TjAppServer] SMS to " + phone + " (" + scene + "): " + c.code);
        JsonObject biz = new JsonObject();
        biz.addProperty("isNeedSend", true);
        return TjAppServer.ok(biz);
    }

    /** Checks and uses up the code; refuses the request when it is wrong. */
    void useCode(String scene, String phone, String code) {
        // Not synchronized itself; register, login and resetPassword, which call it, are.
        SmsCode c = smsCodes.get(scene + ":" + phone);
        // A code is still valid at exactly its expires time. A missing or expired code is removed
        // and refused with CODE_EXPIRED.
        if (c == null || System.currentTimeMillis() > c.expires) {
            smsCodes.remove(scene + ":" + phone);
            throw new Refused(CODE_EXPIRED, "verification code expired or not sent");
        }
        // A wrong code leaves the entry in place, so the user can try again until it expires.
        if (code == null || !c.code.equals(code)) {
            throw new Refused(CODE_WRONG, "verification code wrong");
        }
        // A right code is removed, so each code works once.
        smsCodes.remove(scene + ":" + phone);
    }

    private synchronized JsonObject register(Req r) {
        JsonObject body = r.obj();
        String phone = TjAppServer.str(body, "userAccount");
        String password = TjAppServer.str(body, "password");
        // Every other check comes before useCode. A request refused earlier leaves the SMS code
        // unused for another try, and a refused code creates no account.
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return TjAppServer.fail(PHONE_FORMAT, "phone number format error");
        }
        if (password == null || password.isEmpty() || !password.equals(TjAppServer.str(body, "rePassword"))) {
            return TjAppServer.fail(TjAppServer.BAD_REQUEST, "passwords empty or not equal");
        }
        // This check must stay: createAccount would otherwise replace the existing account under
        // the same phone.
        if (s.accountsByPhone.containsKey(phone)) {
            return TjAppServer.fail(PHONE_REGISTERED, "phone number already registered");
        }
        useCode("regist", phone, TjAppServer.str(body, "smsCaptcha"));
        Account a = createAccount(phone);
        a.passwordHash = hash(password);
        // Registration logs the user in at once, opening a session and answering it with the user
        // info.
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
            // If the code is refused, useCode throws before any account is created.
            useCode("login", phone, TjAppServer.str(body, "verifycode"));
            if (a == null) {
                // An account created here has no passwordHash, so method 2 fails for it until
                // resetPassword sets one.
                a = createAccount(phone);
            }
        } else if ("2".equals(method)) {
            // An unknown phone, an account with no password and a wrong password all give the same
            // LOGIN_ERROR. Only a known account has its error count raised and reported in biz; an
            // unknown phone gets an empty biz.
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
        // A successful login by either method resets the error count. Together with resetPassword,
        // this is the only way the count goes back to zero.
        a.loginErrorCount = 0;
        a.lastLoginTime = System.currentTimeMillis();
        return TjAppServer.ok(loginBiz(a, openSession(a)));
    }

    /**
     * Puts the account under its phone, replacing any account already there, so callers check
     * accountsByPhone first.
     */
    Account createAccount(String phone) {
        Account a = new Account();
        a.userId = nextUserId.getAndIncrement();
        a.phone = phone;
        a.regTime = System.currentTimeMillis();
        a.lastLoginTime = a.regTime;
        s.accountsByPhone.put(phone, a);
        return a;
    }

    /**
     * The id is a random UUID without dashes, 32 hex characters. It maps to the phone, not to the
     * account object, and each login adds a new id while earlier ones stay.
     */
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
        // The session id is read from the lower-case x-session-id header.
        r.user();
        String sid = r.headers.get("x-session-id");
        String status = TjAppServer.str(r.obj(), "status");
        // logout removes the id from the server's sessions map and from clientStatus. Any status
        // other than login or logout is refused.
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
        // userName repeats the phone. Profile fields never set come back as empty strings.
        u.addProperty("userName", a.phone);
        u.addProperty("nickName", a.nickName);
        for (String field : PROFILE) {
            u.addProperty(field, a.profile.getOrDefault(field, ""));
        }
        u.addProperty("accountType", "1");
        u.addProperty("createTime", a.regTime);
        u.add("roles", s.tree(a.roleLabel));
        return TjAppServer.ok(u);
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
        // Whole days, by integer division by 86,400,000 ms. An account 36 hours old reports 1.
        biz.addProperty("registDays", (System.currentTimeMillis() - a.regTime) / (24L * 3600 * 1000));
        biz.addProperty("totalDuration", a.totalDuration);
        biz.addProperty("totalTimes", a.totalTimes);
        return TjAppServer.ok(biz);
    }

    private synchronized JsonObject configurations() {
        return TjAppServer.ok(s.tree(configurations));
    }

    static String hash(String text) {
        // String.valueOf turns a null into the text "null", so a missing password is hashed rather
        // than throwing.
        return TjAppServer.digest("SHA-256", String.valueOf(text).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- releases

    /** The app's current release; a client at or above it has nothing to update. */
    static final String RELEASE = "7.0.5297";

    private JsonObject versionCheck(Req r) {
        // An empty version is never older, so a request with none gets update "0".
        String have = r.var("version") != null ? r.var("version") : r.s("version", "");
        // For example, 7.0.5296 is older than 7.0.5297 and gets update "1" and a latestVersionInfo
        // JSON string.
        boolean older = !have.isEmpty() && compareVersions(have, RELEASE) < 0;
        return TjAppServer.ok(TjAppServer.o("update", older ? "1" : "0", "latestVersion", RELEASE,
                "latestVersionInfo", older ? "{\"size\":\"0\",\"message\":\"\"}" : "{}", "latestVersionUrl", "",
                "showVersionInfo", "0", "prompt", "0"));
    }

    /**
     * Compares dot-separated parts as integers, with missing or non-numeric parts counting as 0.
     * 7.0.5297 against 7.0.5297.0 gives 0. 7.0.999 against 7.0.5297 gives -1, by number rather
     * than text. 7.1 against 7.0.5297 gives 1 at the second part.
     */
    static int compareVersions(String x, String y) {
        String[] a = x.split("\\.");
        String[] b = y.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A part of more than ten digits passes \d+, but Integer.parseInt throws
            // NumberFormatException when it is beyond int range.
            int u = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            int v = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- user profile

    /** The personal profile's fields besides the nickname. */
    static final String[] PROFILE = {"gender", "birthday", "occupation", "industry", "getObjectFrom", "address",
        "companyName", "qq", "email"};
    /** Filled in, these make the profile complete (what the profile promotion asks for). */
    static final String[] PROFILE_REQUIRED = {"gender", "birthday", "occupation", "industry", "getObjectFrom", "address"};

    /** The profile fields the user changes. */
    private JsonObject updateUser(Req r) {
        // Only fields present in the request change; a field for which r.s gives null keeps its
        // value. An empty string sent for a field does overwrite it.
        Account a = r.user();
        if (r.s("nickName") != null) {
            a.nickName = r.s("nickName");
        }
        for (String field : PROFILE) {
            if (r.s(field) != null) {
                a.profile.put(field, r.s(field));
            }
        }
        return TjAppServer.ok();
    }

    /**
     * The promotion actions a user may take at a stage. Stage 11 is the completed profile: its
     * one action is offered once the profile is complete; no other stage has actions here.
     */
    private JsonObject promotionActions(Req r) {
        Account a = r.user();
        JsonArray actions = new JsonArray();
        // The &= runs over every required field, so one missing or empty field makes the profile
        // incomplete. All filled but address gives false.
        boolean complete = true;
        for (String field : PROFILE_REQUIRED) {
            complete &= !a.profile.getOrDefault(field, "").isEmpty();
        }
        if ("11".equals(r.query.get("stage")) && complete) {
            JsonArray advantages = new JsonArray();
            // The paId is 1100000000 plus the user id: user 100001 gets 1100100001.
            advantages.add(TjAppServer.o("paId", 1100000000L + a.userId));
            actions.add(TjAppServer.o("advantages", advantages));
        }
        return TjAppServer.ok(actions);
    }

    /**
     * The unified module's password change: the SMS code is checked; the account and the new
     * password come encrypted with the sign-in vendor's public key, which this stand-in cannot
     * read, so a right code is answered that the change cannot be made here.
     */
    private JsonObject changePassword(Req r) {
        // The phone comes encrypted, so the code alone is matched against every unexpired
        // changePassword code, whatever its phone. A match is used up. An empty code never
        // matches, since stored codes have six digits.
        String code = r.s("smsCaptcha", "");
        // Removing entries while iterating is allowed on a ConcurrentHashMap. The loop returns
        // right after the removal.
        for (Map.Entry<String, SmsCode> e : smsCodes.entrySet()) {
            if (e.getKey().startsWith("changePassword:") && e.getValue().code.equals(code)
                    && System.currentTimeMillis() <= e.getValue().expires) {
                smsCodes.remove(e.getKey());
                return TjAppServer.fail("100010", "the encrypted account cannot be read by this server");
            }
        }
        return TjAppServer.fail(CODE_WRONG, "verification code wrong");
    }

    /** A forgotten password: the code sent for changePassword proves the phone; the new password replaces the old. */
    private synchronized JsonObject resetPassword(Req r) {
        // The account and both passwords are checked before the code, so a failed check leaves the
        // code for another try. The code is checked under the changePassword scene, the same scene
        // changePassword reads.
        Account a = s.accountsByPhone.get(r.s("userAccount", ""));
        String password = r.s("password", "");
        if (a == null || password.isEmpty() || !password.equals(r.s("rePassword", ""))) {
            return TjAppServer.fail(TjAppServer.BAD_REQUEST, "no such account, or passwords empty or not equal");
        }
        useCode("changePassword", a.phone, r.s("smsCaptcha"));
        a.passwordHash = hash(password);
        // A reset clears the error count that failed password logins raised.
        a.loginErrorCount = 0;
        return TjAppServer.ok();
    }

    // ---------------------------------------------------------------- hot words

    /** A user's hot-word list (the transcription engine's vocabulary). */
    public static class HotWords {
        public String id;
        public String name;
        public String keywords;
        public long createTime;
        public long updateTime;
        public boolean isDefault;
    }

    /**
     * Hot-word lists by user id.
     */
    public final Map<Long, List<HotWords>> hotWords = new ConcurrentHashMap<>();
    public final List<JsonObject> feedbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<Long, Map<String, String>> userSettings = new ConcurrentHashMap<>();

    private List<HotWords> hotWords(Account a) {
        // A user's list is created on first use. CopyOnWriteArrayList lets one request iterate
        // while another adds or removes.
        return hotWords.computeIfAbsent(a.userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    private JsonObject hotWordJson(HotWords h) {
        // lastUseTime and lastUseFlag repeat updateTime and isDefault.
        return TjAppServer.o("id", h.id, "keywordName", h.name, "keyword", h.keywords, "createTime", h.createTime,
                "updateTime", h.updateTime, "defaultKeyword", h.isDefault, "lastUseTime", h.updateTime, "lastUseFlag", h.isDefault);
    }

    private JsonObject hotWords(Req r) {
        com.google.gson.JsonArray list = new JsonArray();
        for (HotWords h : hotWords(r.user())) {
            list.add(hotWordJson(h));
        }
        return TjAppServer.ok(list);
    }

    private HotWords hotWord(Req r, String id) {
        // Only the caller's own lists are searched, so an id belonging to another user gives
        // NOT_FOUND like an unknown id.
        for (HotWords h : hotWords(r.user())) {
            if (h.id.equals(id)) {
                return h;
            }
        }
        throw new Refused(TjAppServer.NOT_FOUND, "no such hot word list");
    }

    private JsonObject addHotWord(Req r) {
        Account a = r.user();
        // Keywords are trimmed, and blank or missing keywords are refused before anything is
        // stored.
        String words = r.s("keywords", "").trim();
        if (words.isEmpty()) {
            throw new Refused(TjAppServer.BAD_REQUEST, "no hot words");
        }
        HotWords h = new HotWords();
        h.id = s.newId("H");
        h.name = r.s("name", "");
        h.keywords = words;
        h.createTime = System.currentTimeMillis();
        h.updateTime = h.createTime;
        // A user's first list becomes the default.
        h.isDefault = hotWords(a).isEmpty();
        hotWords(a).add(h);
        return TjAppServer.ok(hotWordJson(h));
    }

    private JsonObject updateHotWord(Req r) {
        HotWords h = hotWord(r, r.s("id", ""));
        // Absent fields keep their old values through the defaults passed to r.s. Unlike
        // addHotWord, update neither trims nor refuses empty keywords.
        h.name = r.s("name", h.name);
        h.keywords = r.s("keywords", h.keywords);
        h.updateTime = System.currentTimeMillis();
        return TjAppServer.ok(hotWordJson(h));
    }

    private JsonObject deleteHotWord(Req r) {
        HotWords h = hotWord(r, r.var("id"));
        // Deleting the default list leaves the user with no default.
        hotWords(r.user()).remove(h);
        return TjAppServer.ok();
    }

    private JsonObject defaultHotWord(Req r) {
        HotWords chosen = hotWord(r, r.s("id", ""));
        for (HotWords h : hotWords(r.user())) {
            // Every list is set, so at most one is the default: the chosen one, or none when
            // defaultUse is "false".
            h.isDefault = h == chosen && !"false".equals(r.s("defaultUse"));
        }
        return TjAppServer.ok();
    }

    // ---------------------------------------------------------------- settings

    private Map<String, Object> settings(Account a) {
        // Values are stored as strings and parsed back here. Boolean.parseBoolean is true only for
        // "true" in any case, so a stored "yes" reads as false. Unsaved switches get the defaults
        // shown.
        Map<String, String> saved = userSettings.computeIfAbsent(a.userId, k -> new ConcurrentHashMap<>());
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("periodicReportSubscribe", saved.getOrDefault("periodicReportSubscribe", "off"));
        view.put("personalSMSPush", Boolean.parseBoolean(saved.getOrDefault("personalSMSPush", "true")));
        view.put("umengPush", Boolean.parseBoolean(saved.getOrDefault("umengPush", "true")));
        view.put("autoOrganizeSwitch", saved.getOrDefault("autoOrganizeSwitch", "off"));
        view.put("autoTrans", Boolean.parseBoolean(saved.getOrDefault("autoTrans", "false")));
        view.put("campaignPush", Boolean.parseBoolean(saved.getOrDefault("campaignPush", "true")));
        return view;
    }

    private JsonObject saveSettings(Req r) {
        Account a = r.user();
        Map<String, String> saved = userSettings.computeIfAbsent(a.userId, k -> new ConcurrentHashMap<>());
        for (Map.Entry<String, com.google.gson.JsonElement> e : r.obj().entrySet()) {
            // Primitives keep their text (true becomes "true"), and objects or arrays are stored
            // as their JSON text. Every key is kept, but settings() shows only its six.
            saved.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return TjAppServer.ok(new com.google.gson.JsonPrimitive("success"));
    }

    // ---------------------------------------------------------------- the care programme

    /**
     * An application to the care programme: 1 under review (the review is staff work that cannot
     * be had here, so it stays under review), 2 approved, 3 refused with a reason.
     */
    public static class CareApplication {
        /**
         * A new application starts under review ("1"). Nothing in this class sets "2" or "3".
         */
        public String reviewStatus = "1";
        public String refuseReason = "";
        public String realName = "";
        /** The card number as the programme shows it (the app sends it encrypted). */
        public String cardNumber = "";
        public String identityCardImageUrl = "";
        public String disabilityCertificateImageUrl = "";
    }

    public final Map<Long, CareApplication> care = new ConcurrentHashMap<>();
    private final Map<String, byte[]> careImages = new ConcurrentHashMap<>();

    private JsonObject careStatus(Req r) {
        CareApplication c = care.get(r.user().userId);
        // "0" means the user has no application.
        return TjAppServer.ok(TjAppServer.o("reviewStatus", c == null ? "0" : c.reviewStatus,
                "refuseReason", c == null ? "" : c.refuseReason, "refuseDetail", ""));
    }

    /** GET: the approved name and number; POST: the application's text after its photos. */
    private JsonObject careInfo(Req r) {
        Account a = r.user();
        if ("GET".equals(r.method)) {
            CareApplication c = care.get(a.userId);
            // GET answers only an approved application; anything else is NOT_FOUND.
            if (c == null || !"2".equals(c.reviewStatus)) {
                throw new Refused(TjAppServer.NOT_FOUND, "no approved application");
            }
            return TjAppServer.ok(TjAppServer.o("userRealName", c.realName, "userIdentityCardNumber", c.cardNumber));
        }
        // The name and the photo urls come from the query string.
        String name = r.query.getOrDefault("userRealName", "").trim();
        // identityCardNumberV2 is only checked for presence; its value is not stored.
        if (name.isEmpty() || r.s("identityCardNumberV2") == null) {
            throw new Refused(TjAppServer.BAD_REQUEST, "the application is not complete");
        }
        // A new application replaces any earlier one and starts again under review.
        CareApplication c = new CareApplication();
        c.realName = name;
        c.cardNumber = "******************";
        c.identityCardImageUrl = r.query.getOrDefault("identityCardImageUrl", "");
        c.disabilityCertificateImageUrl = r.query.getOrDefault("disabilityCertificateImageUrl", "");
        care.put(a.userId, c);
        return TjAppServer.ok();
    }

    /** The two photos of an application (multipart): kept, and their addresses answered. */
    private JsonObject careUpload(Req r) {
        r.user();
        String type = r.headers.getOrDefault("content-type", "");
        // "boundary=" is 9 characters long, so the substring starts right after it:
        // "multipart/form-data; boundary=XyZ" gives "--XyZ". Without "boundary=", indexOf gives -1
        // and the substring starts at character 8.
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        JsonObject urls = new JsonObject();
        // The text before the first boundary and the closing "--" piece lack a header end or a
        // name, so the check below skips them.
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"(\\w+)\"").matcher(part);
            if (head < 0 || !m.find()) {
                continue;
            }
            String id = s.newId("C");
            // The body starts after the blank line that ends the part's headers. The last two
            // characters, the CRLF before the next boundary, are cut off.
            careImages.put(id, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            String url = s.url() + "MiscService/v1/care/images/" + id;
            // A field name starting with "identity" fills identityCardUrl, and any other name
            // fills disabilityCertificateUrl. A later part of the same kind overwrites the earlier
            // url, but both images stay stored.
            urls.addProperty(m.group(1).startsWith("identity") ? "identityCardUrl" : "disabilityCertificateUrl", url);
        }
        return TjAppServer.ok(urls);
    }

    private JsonObject careUnbind(Req r) {
        // The removed application is not kept, so a user can apply again afterwards.
        if (care.remove(r.user().userId) == null) {
            throw new Refused(TjAppServer.NOT_FOUND, "not in the care programme");
        }
        return TjAppServer.ok();
    }
}
