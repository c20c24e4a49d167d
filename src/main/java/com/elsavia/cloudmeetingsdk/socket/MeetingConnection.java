package com.elsavia.cloudmeetingsdk.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.entity.SwitchTResultEntity;
import com.elsavia.cloudmeetingsdk.utils.Logger;
import com.elsavia.tjapp.bl.lone.entity.HearMscResponseBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The meeting's command socket (transcription, translation, attendees): a WebSocket to the
 * meeting node {@link MeetingConfig#meetingNodeUrl}. Every message both ways is a JSON object
 * {"command": NAME, "data": payload}, the payload being JSON text (as the screen builds its
 * commands) or a plain value. Incoming commands are handed to the listener on the main thread.
 * <p>
 * After a failure that nobody asked for, the socket reconnects up to {@link #MAX_RECONNECT}
 * times, {@link #RECONNECT_DELAY_MS} apart, while it is enabled and automatic reconnect is on; a
 * manual reconnect (the user asked) is not retried. When no try is left, the listener gets
 * onConnectError().
 */
public class MeetingConnection {

    private static final String TAG = "MeetingConnection";

    static final int MAX_RECONNECT = 5;
    static final long RECONNECT_DELAY_MS = 2000;

    /** Close codes: a normal close, and a close because the session failed. */
    private static final int CLOSE_NORMAL = 1000;
    private static final int CLOSE_FAILED = 4001;

    private static MeetingConnection sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private OkHttpClient client;
    private WebSocket webSocket;
    private ConnectionListener listener;

    private volatile boolean connected;
    private boolean enabled;
    private boolean autoReconnect = true;
    private boolean manualReconnect;
    private boolean openedBefore;
    private int count;
    private String originalLanguage;
    private String translateLanguage;

    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    private MeetingConnection() {
    }

    public static synchronized MeetingConnection getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MeetingConnection();
        }
        return sInstance;
    }

    /**
     * Starts a new session: drops a socket left open, and the next open counts as the first.
     */
    public void init() {
        closeSocket(CLOSE_NORMAL, "init");
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .pingInterval(20, TimeUnit.SECONDS)
                    .build();
        }
        openedBefore = false;
        count = 0;
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    /** While disabled, connect() does nothing and no reconnect is scheduled. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            mainHandler.removeCallbacks(reconnectTask);
        }
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
        if (!autoReconnect) {
            mainHandler.removeCallbacks(reconnectTask);
        }
    }

    /** True when the next connect() is one the user asked for: a failure then is not retried. */
    public void setManualReconnect(boolean manualReconnect) {
        this.manualReconnect = manualReconnect;
    }

    /** The number of reconnects made since the last open. */
    public void setCount(int count) {
        this.count = count;
    }

    public void setOriginalLanguage(String language) {
        originalLanguage = language;
    }

    public void setTranslateLanguage(String language) {
        translateLanguage = language;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Opens the socket to the meeting node. Without a node address the listener gets
     * onServiceError() at once, as when the node is gone: it fetches the node and connects again.
     */
    public void connect() {
        if (!enabled) {
            return;
        }
        mainHandler.removeCallbacks(reconnectTask);
        String url = MeetingConfig.meetingNodeUrl;
        if (TextUtils.isEmpty(url)) {
            Logger.e(TAG, "no meeting node address");
            manualReconnect = false;
            notifyListener(new Event() {
                @Override
                public void deliver(ConnectionListener l) {
                    l.onServiceError();
                }
            });
            return;
        }
        if (client == null) {
            init();
        }
        closeSocket(CLOSE_NORMAL, "reconnect");
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "bad meeting node address " + url, e);
            onFailed(null);
            return;
        }
        final int attempt = count;
        notifyListener(new Event() {
            @Override
            public void deliver(ConnectionListener l) {
                l.onConnected(attempt, attempt == 0 ? "connect" : "reconnect");
            }
        });
        webSocket = client.newWebSocket(request, new SocketListener());
    }

    /** Closes the socket; nothing reconnects it. */
    public void disconnect() {
        mainHandler.removeCallbacks(reconnectTask);
        closeSocket(CLOSE_NORMAL, "disconnect");
    }

    /** Closes the socket, telling the server whether the session failed; nothing reconnects it. */
    public void close(boolean isFailed) {
        mainHandler.removeCallbacks(reconnectTask);
        closeSocket(isFailed ? CLOSE_FAILED : CLOSE_NORMAL, isFailed ? "failed" : "close");
    }

    /** The meeting node changed: closes the socket and opens one to the new address. */
    public void resetConnection() {
        count = 0;
        closeSocket(CLOSE_NORMAL, "node changed");
        connect();
    }

    /** Sends a command (JSON text); false when the socket is not open. */
    public boolean send(String text) {
        WebSocket socket = webSocket;
        if (!connected || socket == null || text == null) {
            Logger.e(TAG, "not sent, socket closed: " + text);
            return false;
        }
        return socket.send(text);
    }

    /** Sends recorded audio (PCM) for transcription; false when the socket is not open. */
    public boolean sendAudio(byte[] data, int length) {
        WebSocket socket = webSocket;
        if (!connected || socket == null || data == null || length <= 0) {
            return false;
        }
        return socket.send(ByteString.of(data, 0, Math.min(length, data.length)));
    }

    /**
     * Asks the server to recognise in the given language, with the original and translation
     * languages set before; the server answers with the same command.
     */
    public boolean changeLanguage(String language) {
        try {
            JSONObject data = new JSONObject();
            data.put("language", language);
            data.put("oriLang", originalLanguage);
            data.put("transLang", translateLanguage);
            JSONObject command = new JSONObject();
            command.put("command", "CHANGE_LANGUAGE");
            command.put("data", data.toString());
            return send(command.toString());
        } catch (JSONException e) {
            return false;
        }
    }

    private void closeSocket(int code, String reason) {
        WebSocket socket = webSocket;
        webSocket = null;
        connected = false;
        if (socket != null) {
            socket.close(code, reason);
        }
    }

    /** A failure of the current socket: reconnect while allowed, else report the error. */
    private void onFailed(WebSocket socket) {
        if (socket != null && socket != webSocket) {
            return; // an old socket, already replaced or closed on purpose
        }
        webSocket = null;
        connected = false;
        boolean manual = manualReconnect;
        manualReconnect = false;
        if (enabled && autoReconnect && !manual && count < MAX_RECONNECT) {
            count++;
            Logger.e(TAG, "reconnect " + count + " in " + RECONNECT_DELAY_MS + " ms");
            mainHandler.postDelayed(reconnectTask, RECONNECT_DELAY_MS);
            return;
        }
        notifyListener(new Event() {
            @Override
            public void deliver(ConnectionListener l) {
                l.onConnectError();
            }
        });
    }

    /** Hands one incoming message to the listener's call for its command. */
    void dispatch(String text) {
        final String command;
        final String data;
        try {
            JSONObject json = new JSONObject(text);
            command = json.optString("command");
            Object value = json.opt("data");
            data = value == null || value == JSONObject.NULL ? "" : value.toString();
        } catch (JSONException e) {
            Logger.e(TAG, "not a command: " + text);
            notifyListener(new Event() {
                @Override
                public void deliver(ConnectionListener l) {
                    l.onIgnored();
                }
            });
            return;
        }
        notifyListener(new Event() {
            @Override
            public void deliver(ConnectionListener l) {
                deliverCommand(l, command, data);
            }
        });
    }

    private void deliverCommand(ConnectionListener l, String command, String data) {
        switch (command) {
            case "SENTENCE_UPDATE":
                l.onSentenceUpdate(gson.fromJson(data, HearMscResponseBean.class));
                break;
            case "SENTENCE_END":
                l.onSentenceEnd(gson.fromJson(data, HearMscResponseBean.class));
                break;
            case "SWITCH_TRANSLATE":
                l.onSwitchTranslateResult(gson.fromJson(data, SwitchTResultEntity.class));
                break;
            case "SWITCH_TRANSCRIBE":
                l.onTranscribeSwitch(flag(data, "switchScribe"));
                break;
            case "CHECK_SUBTITLE_STATUS":
                l.onTranscribeQuery(flag(data, "switchScribe"), flag(data, "switchTranslate"));
                break;
            case "QUERY_TIME":
                l.onRespQueryTime(number(data, "time"));
                break;
            case "ATTENDEE_LIST":
                l.onParticipantData(data);
                break;
            case "USER_JOIN":
                l.onUserJoin(data);
                break;
            case "USER_LEAVE":
                l.onUserLeave(data);
                break;
            case "CHANGENAME":
                l.onUserNameChange(data);
                break;
            case "SOUND_SWITCH":
                l.onAudioStateChange(data);
                break;
            case "SOUND_SWITCH_ACK":
                l.onAudioStateAck(data);
                break;
            case "CAMERA_SWITCH_V13":
            case "SWITCH_CAMERA":
                l.onCameraStateChange(data);
                break;
            case "CAMERA_SWITCH_ACK":
                l.onCameraSwitchAck(data);
                break;
            case "SILENCE_ALL_ON":
                l.onSilenceAllOn(data);
                break;
            case "SILENCE_ALL_OFF":
                l.onSilenceAllOff(data);
                break;
            case "GLOBAL_STATUS":
                l.onGlobalStatusChange(data);
                break;
            case "KICK":
                l.onUserKick(data);
                break;
            case "CHANGE_LANGUAGE":
                l.onLanguageChanged();
                break;
            case "FREE_USER":
                l.onFreeUserChange(flag(data, "isFreeUser"));
                break;
            case "FORCE_OCCUPY":
                l.onForceOccupied(flag(data, "quit"));
                break;
            case "MEETING_CLOSE":
                l.onMeetingClose();
                break;
            case "ACCOUNT_ERROR":
                l.onAccountError();
                break;
            case "SERVICE_ERROR":
                l.onServiceError();
                break;
            default:
                l.onIgnored();
        }
    }

    /** A yes/no payload: a plain true/on/1, or that value under the key of a JSON object. */
    private static boolean flag(String data, String key) {
        String value = data;
        if (data.startsWith("{")) {
            try {
                value = new JSONObject(data).optString(key);
            } catch (JSONException e) {
                return false;
            }
        }
        return "true".equalsIgnoreCase(value) || "on".equalsIgnoreCase(value) || "1".equals(value);
    }

    /** A number payload: plain, or under the key of a JSON object; 0 when there is none. */
    private static long number(String data, String key) {
        try {
            if (data.startsWith("{")) {
                return new JSONObject(data).optLong(key);
            }
            return Long.parseLong(data.trim());
        } catch (JSONException | NumberFormatException e) {
            return 0;
        }
    }

    private interface Event {
        void deliver(ConnectionListener l);
    }

    private void notifyListener(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ConnectionListener l = listener;
                if (l != null) {
                    event.deliver(l);
                }
            }
        });
    }

    private class SocketListener extends WebSocketListener {

        @Override
        public void onOpen(final WebSocket socket, Response response) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (socket != webSocket) {
                        return;
                    }
                    connected = true;
                    count = 0;
                    manualReconnect = false;
                    final boolean first = !openedBefore;
                    openedBefore = true;
                    ConnectionListener l = listener;
                    if (l != null) {
                        l.onWsOpen(first);
                    }
                }
            });
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            dispatch(text);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, reason);
        }

        @Override
        public void onClosed(final WebSocket socket, int code, String reason) {
            Logger.e(TAG, "closed " + code + " " + reason);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (socket == webSocket) {
                        // closed by the server: treated as a failure of this socket
                        onFailed(socket);
                    }
                }
            });
        }

        @Override
        public void onFailure(final WebSocket socket, Throwable t, Response response) {
            Logger.error(TAG, "socket failure", t);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFailed(socket);
                }
            });
        }
    }
}
