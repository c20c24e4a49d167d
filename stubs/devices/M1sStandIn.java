package devices;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/**
 * Plain stand-in for the M1S recorder (not the real device) on its IoT link, the way the app
 * reaches it through the device cloud (the server's command relay /v1/m1s/commands and the IoT
 * SDK's MQTT client): it takes the app's commands ({"opt":62xxx,"optnum":n,...}) and answers them
 * from its own state, echoing opt and optnum with errcode 0 or an error: device info (62001),
 * record control (62002: ctrl 1 records, 0 pauses, 2 saves), file list (62003, refused while
 * encrypted and not unlocked), delete and rename (62005, 62006), cloud sync (62007), real-time
 * transcription (62009: ctrl 1 records for the session's URL, 0 saves), password set and check
 * (62010; 62011 with istmp 1 unlocks for the session, with istmp 0 removes the password), its user
 * (62012: refused with 33005 while another user holds it, "" forgets the user), factory settings
 * (62013, for its user), firmware download from the URL with its MD5, install and progress (62014,
 * 62016, 62017). It reports what changes on it to the app's IoT client: record state 61002,
 * download progress 61001, a finished install 62016, and the answer of a command the cloud did not
 * wait for. Recordings are 16 kHz 16-bit, so a second is 32 000 bytes. Over Bluetooth (its set-up
 * link, {@link #bluetooth}) it answers its info with the user check (63006: 33017 while another user
 * holds it; iot 1 once it has its cloud name), the Wi-Fi it is on (63003) and those in reach (63001),
 * and takes its cloud name and user (63007). Joining another Wi-Fi and its Wi-Fi (LAN) link are not
 * stood in for.
 */
public final class M1sStandIn {
    static final int WRONG_PASSWORD = 1;
    static final int HELD_BY_ANOTHER = 33005;
    static final int NAME_TAKEN = 32000;
    static final int NOT_DONE = 2;

    /** The recorders on the IoT link, by their cloud device name. */
    private static final Map<String, M1sStandIn> LINK = new ConcurrentHashMap<>();
    /** The app's IoT client on the link (device name, message), or null while none is connected. */
    private static volatile BiConsumer<String, String> app;

    private final String sn;
    private final String mac;
    private final String bluetooth;
    private String version = "2.6.0058.d";
    private String downloaded;
    private int battery = 80;
    private long capacity = 8L << 30;
    private int sync = 1;
    private int recordStatus = 2;
    private long recordingSince;
    private long recorded;
    private String password = "";
    private boolean unlocked;
    private String user = "";
    /** The Wi-Fi it is on, and its cloud name once the app wrote it over Bluetooth. */
    private String wifi = "Home";
    private String devname = "";
    /** Recordings by name: size in bytes, length in seconds. */
    private final Map<String, long[]> files = new LinkedHashMap<>();

    /** A recorder with its serial number, MAC address and Bluetooth name. */
    public M1sStandIn(String sn, String mac, String bluetooth) {
        this.sn = sn;
        this.mac = mac;
        this.bluetooth = bluetooth;
    }

    /** The name the device cloud gives the recorder at its activation (the server replacement names it so). */
    private String cloudName() {
        return "M1S_" + sn;
    }

    public String bluetoothName() {
        return bluetooth;
    }

    /** Switched on: the recorder joins its IoT link. */
    public M1sStandIn start() {
        LINK.put(cloudName(), this);
        return this;
    }

    /** Switched off: it leaves the IoT link. */
    public void stop() {
        LINK.remove(cloudName(), this);
    }

    /** The recorder of this cloud name when it is on the IoT link, else null. */
    public static M1sStandIn online(String deviceName) {
        return deviceName == null ? null : LINK.get(deviceName);
    }

    public static boolean anyOnline() {
        return !LINK.isEmpty();
    }

    /** The app's IoT client joins the link (null: it leaves); it is told what the recorders report. */
    public static void listen(BiConsumer<String, String> client) {
        app = client;
    }

    /**
     * What the IoT link answers when a command (its "data" text) is sent to the named recorder:
     * offline when it is not on the link; else delivered, with the recorder's answer when the
     * sender waits for it (otherwise the recorder reports its answer).
     */
    public static String answer(String deviceName, String command, boolean wait) {
        M1sStandIn device = online(deviceName);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.addProperty("offline", device == null);
        envelope.addProperty("serviceTimeout", false);
        envelope.addProperty("networkTimeout", false);
        if (device != null) {
            String reply = device.command(command);
            if (wait) {
                JsonObject payload = new JsonObject();
                payload.addProperty("data", reply);
                JsonObject inner = new JsonObject();
                inner.add("payload", payload);
                JsonObject outer = new JsonObject();
                outer.add("data", inner);
                envelope.add("data", outer);
            } else {
                device.report(reply);
            }
        }
        return envelope.toString();
    }

    /** The user presses the record key: it starts recording, or saves the recording under way. */
    public synchronized void pressRecordKey() {
        record(recordStatus == 2 ? 1 : 2);
    }

    public synchronized boolean encrypted() {
        return !password.isEmpty();
    }

    public synchronized int syncSetting() {
        return sync;
    }

    public synchronized String firmware() {
        return version;
    }

    /** Its user as the app set it (the MD5 of the user id), "" when none. */
    public synchronized String user() {
        return user;
    }

    /** Sets the password as 62010 does (the recorder was encrypted before). */
    public synchronized void encrypt(String password) {
        this.password = password;
    }

    /** Its recordings: name, then size in bytes. */
    public synchronized List<String[]> recordings() {
        List<String[]> list = new ArrayList<>();
        files.forEach((name, f) -> list.add(new String[] {name, String.valueOf(f[0])}));
        return list;
    }

    private void report(String json) {
        BiConsumer<String, String> client = app;
        if (client != null) {
            client.accept(cloudName(), json);
        }
    }

    /** Handles one command and gives its answer. */
    synchronized String command(String text) {
        JsonObject c = JsonParser.parseString(text).getAsJsonObject();
        int opt = c.get("opt").getAsInt();
        JsonObject a = new JsonObject();
        a.addProperty("opt", opt);
        a.addProperty("optnum", c.has("optnum") ? c.get("optnum").getAsInt() : 0);
        int error = 0;
        switch (opt) {
            case 62001:
                info(a);
                break;
            case 62002:
                record(c.get("ctrl").getAsInt());
                break;
            case 62003:
                if (encrypted() && !unlocked) {
                    error = WRONG_PASSWORD;
                } else {
                    list(a);
                }
                break;
            case 62005:
                for (com.google.gson.JsonElement name : c.getAsJsonArray("list")) {
                    files.remove(name.getAsString());
                }
                break;
            case 62006:
                error = rename(s(c, "oldname"), s(c, "newName"));
                break;
            case 62007:
                sync = c.get("sync").getAsInt();
                break;
            case 62009:
                record(c.get("ctrl").getAsInt() == 1 ? 1 : 2);
                a.addProperty("record_file_name", "/record/" + recordingName(recordingSince) + ".pcm");
                break;
            case 62010:
                password = s(c, "sece");
                unlocked = false;
                break;
            case 62011:
                error = unlock(s(c, "sece"), c.has("istmp") && c.get("istmp").getAsInt() == 1);
                break;
            case 62012:
                String who = s(c, "user");
                if (!who.isEmpty() && !user.isEmpty() && !user.equals(who)) {
                    error = HELD_BY_ANOTHER;
                } else {
                    user = who;
                }
                break;
            case 62013:
                if (!user.isEmpty() && !user.equals(s(c, "user"))) {
                    error = HELD_BY_ANOTHER;
                    break;
                }
                password = "";
                unlocked = false;
                user = "";
                sync = 1;
                break;
            case 62014:
                error = download(s(c, "url"), s(c, "md5"), s(c, "version"));
                break;
            case 62016:
                error = downloaded == null ? NOT_DONE : 0;
                if (error == 0) {
                    version = downloaded;
                    downloaded = null;
                    JsonObject done = new JsonObject();
                    done.addProperty("opt", 62016);
                    done.addProperty("errcode", 0);
                    report(done.toString());
                }
                break;
            case 62017:
                a.addProperty("rate", downloaded == null ? 0 : 100);
                break;
            default:
                error = NOT_DONE;
        }
        a.addProperty("errcode", error);
        return a.toString();
    }

    /** Handles one command written over Bluetooth ({"opt":630xx,...}) and gives the answer the app reads back. */
    public synchronized String bluetooth(String text) {
        JsonObject c = JsonParser.parseString(text).getAsJsonObject();
        JsonObject a = new JsonObject();
        a.addProperty("opt", c.get("opt").getAsInt());
        int error = 0;
        switch (c.get("opt").getAsInt()) {
            case 63006:
                error = !user.isEmpty() && !user.equals(s(c, "user")) ? 33017 : 0;
                a.addProperty("sn", sn);
                a.addProperty("mac", mac);
                a.addProperty("iot", devname.isEmpty() ? 0 : 1);
                break;
            case 63003:
                a.addProperty("ssid", wifi);
                break;
            case 63001:
                JsonObject network = new JsonObject();
                network.addProperty("ssid", wifi);
                network.addProperty("sece", 2);
                JsonArray list = new JsonArray();
                list.add(network);
                a.add("list", list);
                break;
            case 63007:
                devname = s(c, "devname");
                user = s(c, "user");
                break;
            default:
                error = NOT_DONE;
        }
        a.addProperty("errcode", error);
        return a.toString();
    }

    private static String s(JsonObject c, String key) {
        return c.has(key) && !c.get(key).isJsonNull() ? c.get(key).getAsString() : "";
    }

    private void info(JsonObject a) {
        a.addProperty("sn", sn);
        a.addProperty("mac", mac);
        a.addProperty("version", version);
        a.addProperty("otaversion", version);
        a.addProperty("productinfo", "M1S");
        a.addProperty("batttery", battery);
        a.addProperty("diskfree", (capacity - used()) >> 20);
        a.addProperty("encrypt", encrypted() ? 1 : 0);
        a.addProperty("sync", sync);
        a.addProperty("del", 1);
        a.addProperty("recordsta", recordStatus);
        a.addProperty("transferta", 0);
    }

    private long used() {
        return files.values().stream().mapToLong(f -> f[0]).sum();
    }

    /** The file list in one page; with no files, optnum 1 and no list. */
    private void list(JsonObject a) {
        if (files.isEmpty()) {
            a.addProperty("optnum", 1);
            return;
        }
        JsonArray list = new JsonArray();
        files.forEach((name, f) -> {
            JsonObject file = new JsonObject();
            file.addProperty("filename", name);
            file.addProperty("size", f[0]);
            file.addProperty("time", f[1]);
            list.add(file);
        });
        a.addProperty("all", files.size());
        a.addProperty("start", 0);
        a.addProperty("end", files.size());
        a.add("list", list);
    }

    private int rename(String from, String to) {
        if (files.containsKey(to)) {
            return NAME_TAKEN;
        }
        long[] file = files.remove(from);
        if (file == null) {
            return NOT_DONE;
        }
        files.put(to, file);
        return 0;
    }

    /** The right password unlocks for this session (temporary) or removes the password. */
    private int unlock(String given, boolean temporary) {
        if (!password.equals(given)) {
            return WRONG_PASSWORD;
        }
        if (temporary) {
            unlocked = true;
        } else {
            password = "";
        }
        return 0;
    }

    /** Record state: 1 recording, 0 paused, 2 none; leaving a recording saves it as a file. */
    private void record(int status) {
        long now = System.currentTimeMillis();
        if (recordStatus == 1) {
            recorded += now - recordingSince;
        }
        if (status == 1 && recordStatus == 2) {
            recorded = 0;
            recordingSince = now;
        } else if (status == 1) {
            recordingSince = now;
        }
        if (status == 2 && recordStatus != 2) {
            files.put(recordingName(recordingSince) + ".pcm", new long[] {recorded * 32, recorded / 1000});
        }
        recordStatus = status;
        JsonObject state = new JsonObject();
        state.addProperty("opt", 61002);
        state.addProperty("errcode", 0);
        state.addProperty("status", status);
        report(state.toString());
    }

    private static String recordingName(long time) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(time));
    }

    /** Fetches the firmware from the URL, checks its MD5 and reports the download; 62016 installs it. */
    private int download(String url, String md5sum, String version) {
        try (InputStream in = new URL(url).openStream()) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
            if (!md5sum.isEmpty() && !md5sum.equalsIgnoreCase(String.format("%032x", new BigInteger(1, md5.digest())))) {
                return NOT_DONE;
            }
            downloaded = version;
        } catch (Exception e) {
            return NOT_DONE;
        }
        JsonObject progress = new JsonObject();
        progress.addProperty("opt", 61001);
        progress.addProperty("errcode", 0);
        progress.addProperty("rate", "100");
        report(progress.toString());
        return 0;
    }
}
