/*
 * Part of the stand-in for the app's own server (see TjAppServer): the recording devices' cloud
 * paths (M1S recorder: command relay, binding and the user's bound recorders, device password and
 * its SMS check) and the firmware update service. The relay keeps each command (commands) and
 * hands it to the recorder over the IoT link (devices.M1sStandIn, when one is on it; else the
 * recorder is offline): with commandSwitch 1 it waits for the recorder's answer and sends it back,
 * otherwise the recorder reports its answer to the app. Firmware: the server knows the latest
 * firmware of each device type.
 */
package server;

import static server.TjAppServer.o;
import static server.TjAppServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import devices.M1sStandIn;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import server.TjAppServer.Account;
import server.TjAppServer.Raw;
import server.TjAppServer.Refused;
import server.TjAppServer.Req;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class DeviceArea {

    static final String CODE_WRONG = "100100";

    /** Firmware the server offers: device type, version, notes ($$$ between lines), size. */
    public static class Firmware {
        public String deviceType;
        public String version;
        public String notes;
        public int size;
    }

    private final TjAppServer s;
    /** The commands relayed to devices, oldest first. */
    public final BlockingQueue<JsonObject> commands = new LinkedBlockingQueue<>();
    /** Device passwords, by serial number. */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    public final Map<String, Firmware> firmware = new ConcurrentHashMap<>();
    /** flowNo:phone -> SMS code */
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    DeviceArea(TjAppServer server) {
        s = server;
        firmware("M1s_a", "1.2.4", "修复已知问题$$$提升录音稳定性", 2048);
        firmware("M1s_b", "1.2.4", "修复已知问题$$$提升录音稳定性", 2048);
        firmware("RecorderRing", "1.1.0", "提升录音环续航", 4096);
        s.on("POST", "/XFTJAppAdaptService/v1/m1s/commands", this::command);
        s.on("GET", "/XFTJAppAdaptService/v1/m1s/status", r -> {
            Long holder = boundTo.get(r.s("snId", ""));
            return ok(o("isActive", holder != null, "isBound", holder != null && holder == r.user().userId,
                    "isGifted", giftsClaimed.containsKey(r.s("snId", ""))));
        });
        s.on("POST", "/XFTJAppAdaptService/v1/parrotA1/active", this::activateA1);
        s.on("GET", "/XFTJAppAdaptService/v1/parrotA1Gift/remain",
                r -> TjAppServer.okAtBlank(TjAppServer.p(String.valueOf(a1GiftLeft(r.user())))));
        s.on("GET", "/XFTJAppAdaptService/v1/m1s/bindingInfo", this::bindingInfo);
        for (String prefix : new String[] {"/XFTJAppAdaptService", ""}) {
            s.on("*", prefix + "/v1/m1s/active", this::bind);
            s.on("*", prefix + "/v1/m1s/bind", this::bind);
            s.on("*", prefix + "/v1/m1s/setPassword", this::setPassword);
            s.on("*", prefix + "/v1/m1s/smsCaptcha", this::smsCode);
            s.on("*", prefix + "/v1/m1s/verifySmsCaptcha", this::verify);
        }
        s.on("GET", "/XFTJAppAdaptService/v1/m1s/deviceOnlineInfo", r -> {
            r.user();
            boolean online = M1sStandIn.online(deviceName(r.s("snId", ""))) != null;
            return ok(o("snId", r.s("snId", ""), "isOnline", online, "online", online, "freeUser", !r.user().hasEffectiveRights,
                    "transferTimes", transfers.getOrDefault(r.s("snId", ""), 0), "maxTransferTimes", MAX_TRANSFERS));
        });
        s.on("GET", "/XFTJAppAdaptService/v1/m1s/isFreeUser", r -> {
            r.user();
            Account target = s.account(r.s("targetPhone", ""));
            return ok(o("isFreeUser", target == null || !target.hasEffectiveRights));
        });
        s.on("*", "/XFTJAppAdaptService/v1/m1s/transfer", this::transfer);
        s.on("*", "/XFTJAppAdaptService/v1/m1s/advantages", r -> {
            r.user();
            return ok(new JsonArray());
        });
        s.on("GET", "/XFTJAppAdaptService/v1/hardwareActions", this::deviceGift);
        s.on("PATCH", "/XFTJAppAdaptService/v1/hardwareActions", this::claimDeviceGift);
        s.on("*", "/XFTJAppAdaptService/v1/realTime/rttId", this::startRealTime);
        s.on("*", "/XFTJAppAdaptService/v1/realTime/{rttId}/complete", this::completeRealTime);
        s.on("POST", "/UpdateService/v1/updates/hardware/deltaPatch/check", this::check);
        s.on("GET", "/UpdateService/v1/packages/{id}", this::firmwareFile);
        realtimeUrl();
    }

    private void firmware(String type, String version, String notes, int size) {
        Firmware f = new Firmware();
        f.deviceType = type;
        f.version = version;
        f.notes = notes;
        f.size = size;
        firmware.put(type, f);
    }

    /** Each device comes with transcription time its first user claims: serial number -> claiming user. */
    public final Map<String, Long> giftsClaimed = new ConcurrentHashMap<>();
    static final long GIFT_MINUTES = 600;

    private JsonObject deviceGift(Req r) {
        r.user();
        String sn = r.s("snId", "");
        JsonArray schedule = new JsonArray();
        schedule.add(o("name", "转写时长" + GIFT_MINUTES / 60 + "小时"));
        JsonArray quotas = new JsonArray();
        quotas.add(o("name", "机器转写时长", "quantity", GIFT_MINUTES, "type", 1));
        JsonObject card = o("name", "硬件赠送转写卡", "description", "随设备赠送", "quantity", GIFT_MINUTES, "quotaType", 1,
                "quotaContent", o("scheduleBuilders", schedule, "quotaBuilders", quotas));
        JsonArray advantages = new JsonArray();
        advantages.add(o("type", 4, "cardInfo", card));
        return ok(o("snId", sn, "type", 1, "status", giftsClaimed.containsKey(sn) ? 1 : 0, "advantages", advantages));
    }

    private JsonObject claimDeviceGift(Req r) {
        Account a = r.user();
        String sn = r.s("snId", "");
        if (sn.isEmpty() || giftsClaimed.putIfAbsent(sn, a.userId) != null) {
            throw new Refused("200002", "this device's gift was claimed already");
        }
        OrderArea.Quota q = new OrderArea.Quota();
        q.quotaId = Long.parseLong(s.newId(""));
        q.name = "硬件赠送转写卡";
        q.type = "1";
        q.quantity = GIFT_MINUTES;
        q.beginTime = System.currentTimeMillis();
        q.expireTime = q.beginTime + 365L * 24 * 3600 * 1000;
        s.orders.customer(a.userId).quotas.add(q);
        return ok();
    }

    /** Recorders bound to an account: serial number -> user. */
    public final Map<String, Long> boundTo = new ConcurrentHashMap<>();
    /** What activation and binding told of each recorder: serial number -> {MAC address, Bluetooth name}. */
    public final Map<String, String[]> recorders = new ConcurrentHashMap<>();

    /** Activating or binding a recorder binds it to the user, unless another account holds it; answers its cloud credentials. */
    private JsonObject bind(Req r) {
        Account a = r.user();
        String sn = r.s("snId", "");
        Long holder = sn.isEmpty() ? null : boundTo.putIfAbsent(sn, a.userId);
        if (sn.isEmpty() || holder != null && holder != a.userId) {
            throw new Refused("300001", "this device is bound to another account");
        }
        String[] known = recorders.getOrDefault(sn, new String[] {"", ""});
        recorders.put(sn, new String[] {r.s("macAddr", known[0]), r.s("deviceBluetooth", known[1])});
        return ok(credentials(sn, a));
    }

    /** The recorder's name on the IoT link. */
    static String deviceName(String sn) {
        return "M1S_" + sn;
    }

    private static JsonObject credentials(String sn, Account a) {
        return o("deviceName", deviceName(sn), "deviceSecret", OrderArea.sign(sn + "|device"),
                "userDeviceName", "U" + a.userId + "_" + sn, "userDeviceSecret", OrderArea.sign(sn + "|" + a.userId));
    }

    /** The user's recorders with their credentials, online while on the IoT link. */
    private JsonObject bindingInfo(Req r) {
        Account a = r.user();
        JsonArray list = new JsonArray();
        boundTo.forEach((sn, holder) -> {
            if (holder == a.userId) {
                String[] known = recorders.getOrDefault(sn, new String[] {"", ""});
                JsonObject d = o("snId", sn, "snIdtxt", sn, "macAddr", known[0], "deviceBluetooth", known[1],
                        "isOnline", M1sStandIn.online(deviceName(sn)) != null, "phone", a.phone, "userId", a.userId, "status", 1);
                credentials(sn, a).entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
                list.add(d);
            }
        });
        return ok(list);
    }

    /** Real-time sessions of a device: rttId -> start time and user. */
    private final Map<String, long[]> sessions = new ConcurrentHashMap<>();

    private JsonObject startRealTime(Req r) {
        Account a = r.user();
        String rttId = s.newId("RTT");
        sessions.put(rttId, new long[] {System.currentTimeMillis(), a.userId});
        return ok(o("rttId", rttId));
    }

    /** A finished real-time session becomes the user's real-time order, priced by its minutes. */
    private JsonObject completeRealTime(Req r) {
        long[] session = sessions.remove(r.var("rttId"));
        if (session == null || session[1] != r.user().userId) {
            throw new Refused(OrderArea.ORDER_MISSING, "no such real-time session");
        }
        OrderArea.RtOrder order = s.orders.addRtOrder(session[1], rtName(session), System.currentTimeMillis() - session[0]);
        listeners.forEach((conn, heard) -> {
            if (r.var("rttId").equals(heard[0])) {
                hear(conn, session, true);
                conn.send(o("action", "sessionEnd").toString());
                conn.close();
            }
        });
        return ok(o("orderId", order.orderId, "rttId", r.var("rttId")));
    }

    private static String rtName(long[] session) {
        return "实时转写 " + MeetingArea.time(session[0]);
    }

    /**
     * The real-time transcript service: the app listens to a session on a WebSocket
     * (/MSeriesRealTimeTranscriptService/v1/listen?rttId=…). The speech engine cannot be had: the
     * session's audio counts from its start, 32 bytes a millisecond (16 kHz, 16 bit), and is heard
     * as the real-time order's 30-second sentences; each "audioSize" probe is answered with the
     * audio so far and the sentences finished since (the one in progress as a partial result).
     */
    private WebSocketServer transcripts;
    /** Listening sockets: {rttId, sentences sent}. */
    private final Map<WebSocket, String[]> listeners = new ConcurrentHashMap<>();

    /** The transcript service's address for the setting tjapp.realtime.url, e.g. ws://127.0.0.1:41236 (started with the server). */
    public synchronized String realtimeUrl() {
        if (transcripts == null) {
            transcripts = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
                @Override
                public void onOpen(WebSocket conn, ClientHandshake handshake) {
                    String query = URI.create(handshake.getResourceDescriptor()).getQuery();
                    String rttId = query == null ? "" : query.replaceAll(".*rttId=([^&]*).*", "$1");
                    if (sessions.containsKey(rttId)) {
                        listeners.put(conn, new String[] {rttId, "0"});
                    } else {
                        conn.close();
                    }
                }

                @Override
                public void onMessage(WebSocket conn, String message) {
                    String[] heard = listeners.get(conn);
                    long[] session = heard == null ? null : sessions.get(heard[0]);
                    if (session != null && "audioSize".equals(JsonParser.parseString(message).getAsJsonObject().get("action").getAsString())) {
                        conn.send(o("action", "audioSize", "audioSize", (System.currentTimeMillis() - session[0]) * 32).toString());
                        hear(conn, session, false);
                    }
                }

                @Override
                public void onMessage(WebSocket conn, ByteBuffer bytes) {
                }

                @Override
                public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                    listeners.remove(conn);
                }

                @Override
                public void onError(WebSocket conn, Exception ex) {
                }

                @Override
                public void onStart() {
                }
            };
            TjAppServer.startOnLoopback(transcripts);
            System.out.println("[TjAppServer] real-time transcripts on ws://127.0.0.1:" + transcripts.getPort());
        }
        return "ws://127.0.0.1:" + transcripts.getPort();
    }

    /** Closes the transcript service, if it was started. */
    synchronized void stop() {
        if (transcripts != null) {
            try {
                transcripts.stop();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            transcripts = null;
        }
    }

    /** Sends the sentences finished since the last ones sent, then the one in progress (all of it when the session ends). */
    private void hear(WebSocket conn, long[] session, boolean end) {
        String[] heard = listeners.get(conn);
        long audio = System.currentTimeMillis() - session[0];
        int sent = Integer.parseInt(heard[1]);
        for (; (sent + 1) * FileArea.SENTENCE_MS <= audio; sent++) {
            conn.send(sentence(session, sent * FileArea.SENTENCE_MS, (sent + 1) * FileArea.SENTENCE_MS, "0"));
        }
        heard[1] = String.valueOf(sent);
        if (audio > sent * FileArea.SENTENCE_MS) {
            conn.send(sentence(session, sent * FileArea.SENTENCE_MS, audio, end ? "0" : "1"));
        }
    }

    /** One transcript result as the engine words it (type 1: partial, 0: final). */
    private static String sentence(long[] session, long start, long end, String type) {
        JsonArray words = new JsonArray();
        words.add(o("w", rtName(session) + " " + FileArea.clock(start) + "-" + FileArea.clock(end) + "。"));
        JsonArray ws = new JsonArray();
        ws.add(o("cw", words));
        JsonArray rt = new JsonArray();
        rt.add(o("ws", ws));
        return o("action", "result", "type", "transcript",
                "content", o("cn", o("st", o("type", type, "rt", rt))).toString()).toString();
    }

    /** How often each recorder was handed to another account (at most MAX_TRANSFERS). */
    public final Map<String, Integer> transfers = new ConcurrentHashMap<>();
    static final int MAX_TRANSFERS = 3;

    /** The holder hands a recorder (and what comes with it) to another registered account. */
    private JsonObject transfer(Req r) {
        String sn = r.s("snId", "");
        Account target = s.account(r.s("targetPhone", "").trim());
        if (!Long.valueOf(r.user().userId).equals(boundTo.get(sn)) || target == null
                || transfers.getOrDefault(sn, 0) >= MAX_TRANSFERS) {
            throw new Refused(TjAppServer.BAD_REQUEST, "not the holder, no such account, or no transfers left");
        }
        boundTo.put(sn, target.userId);
        transfers.merge(sn, 1, Integer::sum);
        return ok();
    }

    /** Each A1 recorder's first activation, by serial number: {time, user}. */
    public final Map<String, long[]> a1Activations = new ConcurrentHashMap<>();

    /** The first activation of a recorder is kept; a later one is refused (200133) with its time. */
    private JsonObject activateA1(Req r) {
        long[] first = a1Activations.putIfAbsent(r.s("sn", ""), new long[] {System.currentTimeMillis(), r.user().userId});
        if (first == null) {
            return ok(o("activeTime", a1Activations.get(r.s("sn", ""))[0]));
        }
        JsonObject refused = TjAppServer.fail("200133", "the recorder is already activated");
        refused.add("biz", o("activeTime", first[0]));
        return refused;
    }

    /** Each A1 the user activated brings GIFT_MINUTES of transcription (ms left), used by the A1 orders it paid. */
    long a1GiftLeft(Account a) {
        long left = a1Activations.values().stream().filter(v -> v[1] == a.userId).count() * GIFT_MINUTES * 60000;
        for (OrderArea.TranscriptOrder o : s.orders.customer(a).orders) {
            if ("7".equals(o.from) && o.paidTime > 0 && o.payMoney == 0 && !o.freeOrder) {
                left -= OrderArea.durationMs(o);
            }
        }
        return Math.max(0, left);
    }

    private JsonObject command(Req r) {
        r.user();
        JsonObject sent = r.obj();
        commands.add(sent);
        String data = sent.getAsJsonObject("params").get("data").getAsString();
        boolean wait = !sent.has("commandSwitch") || sent.get("commandSwitch").getAsInt() == 1;
        return TjAppServer.okAtBlank(TjAppServer.p(M1sStandIn.answer(sent.get("deviceName").getAsString(), data, wait)));
    }

    /** isClear=1 clears the device's password; with an SMS code, the code is checked first. */
    private JsonObject setPassword(Req r) {
        Account a = r.user();
        String sn = r.s("snId", "");
        if (r.s("smsCaptcha") != null) {
            useCode(r.s("flowNo", "4"), a.phone, r.s("smsCaptcha"));
        }
        if ("1".equals(r.s("isClear"))) {
            passwords.remove(sn);
        } else {
            passwords.put(sn, r.s("password", ""));
        }
        return ok();
    }

    private JsonObject smsCode(Req r) {
        Account a = r.user();
        String code = String.format("%06d", s.random.nextInt(1000000));
        codes.put(r.s("flowNo", "") + ":" + r.s("phone", a.phone), code);
        System.out.println("[TjAppServer] SMS to " + r.s("phone", a.phone) + " (device flow " + r.s("flowNo", "") + "): " + code);
        return ok(o("isNeedSend", true));
    }

    /** The last code sent for this device flow to this phone, or null. */
    public String lastSmsCode(String flowNo, String phone) {
        return codes.get(flowNo + ":" + phone);
    }

    private void useCode(String flowNo, String phone, String code) {
        String sent = codes.get(flowNo + ":" + phone);
        if (sent == null || !sent.equals(code)) {
            throw new Refused(CODE_WRONG, "verification code wrong");
        }
        codes.remove(flowNo + ":" + phone);
    }

    /** A right code gives the device's password (the app hands it to the device). */
    private JsonObject verify(Req r) {
        Account a = r.user();
        useCode(r.s("flowNo", ""), a.phone, r.s("smsCaptcha", ""));
        return TjAppServer.okAtBlank(TjAppServer.p(passwords.getOrDefault(r.s("snId", ""), "")));
    }

    private static int compare(String x, String y) {
        String[] a = x.split("\\.");
        String[] b = y.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int u = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0;
            int v = i < b.length ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }

    private JsonObject check(Req r) {
        Firmware f = firmware.get(r.s("deviceType", ""));
        String have = r.s("clientVersion", "0");
        if (f == null || compare(have, f.version) >= 0) {
            return ok(o("update", "0", "latestVersion", f == null ? have : f.version));
        }
        return ok(o("id", f.deviceType + "-" + f.version, "latestVersion", f.version, "latestVersionInfo", f.notes,
                "packageSize", f.size, "update", "1", "md5", TjAppServer.digest("MD5", new byte[f.size]),
                "latestVersionUrl", s.url() + "UpdateService/v1/packages/" + f.deviceType + "-" + f.version));
    }

    private Raw firmwareFile(Req r) {
        for (Firmware f : firmware.values()) {
            if ((f.deviceType + "-" + f.version).equals(r.var("id"))) {
                return new Raw("application/octet-stream", new byte[f.size]);
            }
        }
        throw new Refused(OrderArea.ORDER_MISSING, "no such package");
    }
}
