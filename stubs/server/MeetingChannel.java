/*
 * Part of the stand-in for the app's own server (see TjAppServer, MeetingArea): the cloud
 * meeting's live channel, the WebSocket the in-meeting screen keeps open to its meeting node
 * (MeetingConfig.meetingNodeUrl, ws://host:port/meeting/<meeting number>/<device id>, the device
 * being the user's id in the video engine; the host's, and an app guest's, is the account's). Each
 * message is {"command","data"}. The channel carries what a participant sends to the others in
 * the same meeting, answers the queries (ATTENDEE_LIST, QUERY_TIME, CHECK_SUBTITLE_STATUS) and
 * CHANGE_LANGUAGE (keeping the participant's translation language), keeps the meeting's subtitle
 * switches, and tells the others who joins and leaves. The speech engine cannot be had: the audio
 * a participant sends comes back to everyone as a plain sentence saying who spoke and how much,
 * with its translation while translation is on. When the last participant leaves, the meeting was
 * held (its record is kept by MeetingArea).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

class MeetingChannel {

    /** One participant on the channel. */
    static class Member {
        String deviceId;
        String name;
        String transLang = "en"; // the language its phone asks its speech translated into
        long joined = System.currentTimeMillis();
    }

    /** The participants of one meeting and its subtitle switches. */
    static class Room {
        final Map<WebSocket, Member> members = new ConcurrentHashMap<>();
        volatile boolean transcribe;
        volatile boolean translate;
        /**
         * The app users who took part (the host by its account id, a guest by its account's id when
         * its app joined under it, else by its engine id) and the names they gave the engine.
         */
        final Map<Long, String> users = new LinkedHashMap<>();
    }

    private final MeetingArea area;
    final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private WebSocketServer ws;

    MeetingChannel(MeetingArea area) {
        this.area = area;
    }

    synchronized void begin() {
        ws = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                join(conn, handshake.getResourceDescriptor());
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                leave(conn);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                command(conn, message);
            }

            @Override
            public void onMessage(WebSocket conn, ByteBuffer audio) {
                speech(conn, audio.remaining());
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        TjAppServer.startOnLoopback(ws);
    }

    synchronized void end() {
        if (ws != null) {
            try {
                ws.stop(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ws = null;
        }
    }

    String url() {
        return "ws://127.0.0.1:" + ws.getPort() + "/";
    }

    /** The meeting has started: someone is on its channel. */
    boolean started(String meetingNumber) {
        Room room = rooms.get(meetingNumber);
        return room != null && !room.members.isEmpty();
    }

    private Room room(WebSocket conn) {
        for (Room room : rooms.values()) {
            if (room.members.containsKey(conn)) {
                return room;
            }
        }
        return null;
    }

    private static String message(String command, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("command", command);
        o.addProperty("data", String.valueOf(data));
        return o.toString();
    }

    private void toOthers(Room room, WebSocket from, String message) {
        for (WebSocket conn : room.members.keySet()) {
            if (conn != from && conn.isOpen()) {
                conn.send(message);
            }
        }
    }

    private void toAll(Room room, String message) {
        toOthers(room, null, message);
    }

    private JsonArray attendees(Room room, WebSocket me) {
        JsonArray list = new JsonArray();
        for (Map.Entry<WebSocket, Member> e : room.members.entrySet()) {
            list.add(TjAppServer.o("deviceId", e.getValue().deviceId, "name", e.getValue().name,
                    "createTime", e.getValue().joined, "ismyself", e.getKey() == me));
        }
        return list;
    }

    /** /meeting/<number>/<device>: the device joins the meeting's room. */
    private void join(WebSocket conn, String path) {
        String[] parts = path.split("\\?")[0].split("/");
        if (parts.length < 3 || !"meeting".equals(parts[1])) {
            conn.close(1008, "no such meeting node");
            return;
        }
        Room room = rooms.computeIfAbsent(parts[2], k -> new Room());
        Member me = new Member();
        me.deviceId = parts.length > 3 ? parts[3] : String.valueOf(room.members.size() + 1);
        me.name = me.deviceId;
        room.members.put(conn, me);
        try {
            long userId = Long.parseLong(me.deviceId);
            String name = area.engineUserName(userId) != null ? area.engineUserName(userId)
                    : area.accountById(userId) != null ? area.realName(area.accountById(userId)) : null;
            if (name != null) {
                me.name = name;
                room.users.putIfAbsent(userId, name);
            }
        } catch (NumberFormatException notAUser) {
            // a device that is no account of the server
        }
        toOthers(room, conn, message("USER_JOIN", TjAppServer.o("deviceId", me.deviceId, "name", me.name)));
    }

    private void leave(WebSocket conn) {
        for (Map.Entry<String, Room> e : rooms.entrySet()) {
            Member gone = e.getValue().members.remove(conn);
            if (gone != null) {
                Room room = e.getValue();
                toAll(room, message("USER_LEAVE", TjAppServer.o("deviceId", gone.deviceId, "name", gone.name)));
                if (room.members.isEmpty()) {
                    rooms.remove(e.getKey());
                    area.held(e.getKey(), room.users);
                }
                return;
            }
        }
    }

    private static boolean on(String data, String key) {
        String value = data;
        if (data.startsWith("{")) {
            JsonObject o = JsonParser.parseString(data).getAsJsonObject();
            value = o.has(key) ? o.get(key).getAsString() : "";
        }
        return "on".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private void command(WebSocket conn, String text) {
        Room room = room(conn);
        if (room == null) {
            return;
        }
        String command;
        String data;
        try {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            command = o.has("command") ? o.get("command").getAsString() : "";
            data = o.has("data") && !o.get("data").isJsonNull()
                    ? (o.get("data").isJsonPrimitive() ? o.get("data").getAsString() : o.get("data").toString()) : "";
        } catch (RuntimeException notJson) {
            return;
        }
        switch (command) {
            case "ATTENDEE_LIST":
                conn.send(message("ATTENDEE_LIST", attendees(room, conn)));
                break;
            case "QUERY_TIME":
                conn.send(message("QUERY_TIME", TjAppServer.o("time", System.currentTimeMillis())));
                break;
            case "CHECK_SUBTITLE_STATUS":
                conn.send(message("CHECK_SUBTITLE_STATUS", TjAppServer.o("switchScribe", room.transcribe ? "on" : "off",
                        "switchTranslate", room.translate ? "on" : "off")));
                break;
            case "SWITCH_TRANSCRIBE":
                room.transcribe = on(data, "switchScribe");
                toAll(room, text);
                break;
            case "SWITCH_TRANSLATE":
                room.translate = on(data, "switchScribe");
                toAll(room, text);
                break;
            case "CHANGE_LANGUAGE":
                if (data.startsWith("{") && JsonParser.parseString(data).getAsJsonObject().has("transLang")) {
                    room.members.get(conn).transLang = JsonParser.parseString(data).getAsJsonObject().get("transLang").getAsString();
                }
                conn.send(text);
                break;
            case "CHANGENAME":
                if (data.startsWith("{") && JsonParser.parseString(data).getAsJsonObject().has("name")) {
                    room.members.get(conn).name = JsonParser.parseString(data).getAsJsonObject().get("name").getAsString();
                }
                toOthers(room, conn, text);
                break;
            default:
                toOthers(room, conn, text);
        }
    }

    /**
     * The engine stand-in: a participant's audio becomes a sentence to everyone in the meeting, with
     * its translation (the sentence marked with the speaker's translation language, e.g. "[en] …")
     * while translation is on, else an empty one.
     */
    private void speech(WebSocket conn, int bytes) {
        Room room = room(conn);
        if (room == null) {
            return;
        }
        Member who = room.members.get(conn);
        long now = System.currentTimeMillis();
        long speaker = who.deviceId.matches("\\d+") ? Long.parseLong(who.deviceId) : 0;
        String said = who.name + "：" + bytes + "字节语音";
        toAll(room, message("SENTENCE_END", TjAppServer.o("fromNam", who.name, "did", who.deviceId, "sn", who.deviceId, "zoomUserId", speaker,
                "content", said, "tranText", room.translate ? "[" + who.transLang + "] " + said : "",
                "start", now, "end", now, "time", now, "type", 1)));
    }
}
