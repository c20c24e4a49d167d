/*
 * Keeps one process-wide command socket. connect runs the blocking connect and then a read loop on
 * a new thread, while send writes each request on a single-thread executor, so requests go out in
 * call order. Every request gets an optNum and, when it has a listener, is registered in pending
 * under that number; the read loop splits input at zero bytes and dispatch hands each reply to the
 * listener whose optNum it carries. When the stream ends, listeners still waiting get error 100011
 * and the connection listener learns whether the app closed the socket or it was lost.
 */
package ota.ble2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import com.sellelia.sdk.common.entity.ResponseBean2;

import blestate.JsonPacker;
import listeners.CodeListener;
import listeners.PacketListener;
import listeners.ResponseListener;
import log.AppLogger;

/**
 * Command socket to the H1 over its Wi-Fi hotspot (stand-in for the device SDK's socket client).
 * Requests are the same NUL-terminated JSON messages as over Bluetooth (opt, optNum and the
 * command's fields); a reply carrying an optNum goes to the listener of that request as a
 * ResponseBean2 with code "000".
 */
public class SocketClient {
    private static final String TAG = "SocketClient";
    /**
     * Connect attempts give up after 10 seconds and are reported through onSocketConnectFailed.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    /**
     * volatile together with the double-checked lock in getInstance lets other threads see a fully
     * built instance.
     */
    private static volatile SocketClient instance;

    /**
     * One thread for all writes, so two requests never mix their bytes on the stream.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Entries leave on a reply, on a failed write, when the read loop ends, or on clear.
     */
    private final Map<Integer, ResponseListener> pending = new ConcurrentHashMap<>();
    private final AtomicInteger optNumCounter = new AtomicInteger(1);
    private volatile ConnectionStateListener listener;
    private volatile PacketListener networkCallback;
    private volatile Socket socket;
    /**
     * Set by disconnect so the read loop, ending afterwards, can tell an app close from a drop.
     */
    private volatile boolean closing;

    public static SocketClient getInstance() {
        if (instance == null) {
            synchronized (SocketClient.class) {
                if (instance == null) {
                    instance = new SocketClient();
                }
            }
        }
        return instance;
    }

    public void setListener(ConnectionStateListener listener) {
        this.listener = listener;
    }

    /**
     * Receiver of the device's data packets while recording over Wi-Fi; null stops the delivery.
     */
    public void setNetworkCallback(PacketListener callback) {
        this.networkCallback = callback;
    }

    /**
     * Connects socket (created on the hotspot's network) to host:port and starts reading replies.
     */
    public void connect(final Socket socket, final String host, final int port) {
        // Reset first so an earlier disconnect does not make this socket's later loss look like an
        // app close.
        closing = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                    // Set only after connect succeeds, so send treats the socket as unusable until
                    // the link is up.
                    SocketClient.this.socket = socket;
                    ConnectionStateListener l = listener;
                    if (l != null) l.onConnected();
                    // Blocks this thread until the stream ends; onConnected has already run here,
                    // not on the main thread.
                    readLoop(socket);
                } catch (IOException e) {
                    ConnectionStateListener l = listener;
                    // Timeouts and refused connections land here; a null exception message arrives
                    // as the text "null".
                    if (l != null) l.onSocketConnectFailed(String.valueOf(e.getMessage()));
                }
            }
        }, TAG).start();
    }

    private void readLoop(Socket s) {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        try {
            InputStream in = s.getInputStream();
            int b;
            while ((b = in.read()) != -1) {
                // A zero byte ends a message: bytes of {"optNum":5} then 0 give
                // dispatch("{\"optNum\":5}") and an empty buffer for the next one; bytes with no
                // closing zero are dropped when the stream ends.
                if (b == 0) {
                    dispatch(new String(message.toByteArray(), StandardCharsets.UTF_8));
                    message.reset();
                } else {
                    message.write(b);
                }
            }
        } catch (IOException e) {
            // A reset stream, or the close done by disconnect, ends reading here and falls through
            // to the cleanup below.
            AppLogger.debug(TAG, "read ended " + e.getMessage());
        }
        for (Integer key : pending.keySet()) {
            // remove returns null if a failed write already answered this listener, so none is
            // told twice.
            ResponseListener p = pending.remove(key);
            if (p != null) p.onError(100011);
        }
        ConnectionStateListener l = listener;
        if (l != null) {
            // closing is true only after disconnect; otherwise the device or the network ended the
            // stream.
            if (closing) l.onSocketClosed();
            else l.onSocketDisconnected();
        }
    }

    private void dispatch(String json) {
        AppLogger.debug(TAG, "reply " + json);
        int optNum;
        try {
            // Text that is not a JSON object is dropped; a reply without optNum maps to -1, which
            // no request uses since numbers start at 1.
            optNum = new JSONObject(json).optInt("optNum", -1);
        } catch (Exception e) {
            return;
        }
        // Removing makes each listener answered at most once; a second reply with the same optNum
        // finds nothing.
        ResponseListener callback = pending.remove(optNum);
        if (callback != null) {
            callback.onNotify(new ResponseBean2("000", json, callback));
        }
    }

    private int nextOptNum() {
        int num = optNumCounter.getAndIncrement();
        // Numbers run 1 to 65534: after 65534 is handed out the counter is set back to 1, so the
        // next request gets 1.
        if (num >= 65534) {
            optNumCounter.set(1);
        }
        return num;
    }

    private void send(final int opt, Map<String, Object> fields, final ResponseListener callback) {
        final int optNum = nextOptNum();
        // A copy, so opt and optNum are added without touching the caller's map; they replace any
        // fields of the same name.
        final Map<String, Object> data = new HashMap<>(fields);
        data.put("opt", opt);
        data.put("optNum", optNum);
        if (callback instanceof CodeListener) {
            ((CodeListener) callback).onCode(optNum);
        }
        if (callback != null) {
            // Registered before the write is queued, so a fast reply cannot arrive before its
            // listener is in pending.
            pending.put(optNum, callback);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The socket is read when the write runs, not when send was called, so a
                // disconnect in between fails the request.
                Socket s = socket;
                try {
                    if (s == null || !s.isConnected()) {
                        throw new IOException("socket not connected");
                    }
                    OutputStream out = s.getOutputStream();
                    out.write(JsonPacker.encodeParams(data).getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    AppLogger.error(TAG, "send " + opt + " failed " + e.getMessage());
                    // A failed write answers its listener with 100011 at once and frees its optNum
                    // entry.
                    ResponseListener l = pending.remove(optNum);
                    if (l != null) l.onError(100011);
                }
            }
        });
    }

    public void sendQuery(ResponseListener callback) {
        send(62002, new HashMap<String, Object>(), callback);
    }

    public void sendPing(ResponseListener callback) {
        send(62004, new HashMap<String, Object>(), callback);
    }

    public void sendControlCommand(int ctrl, ResponseListener callback) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("ctrl", ctrl);
        send(62003, fields, callback);
    }

    public void sendModeCommand(int mode, ResponseListener callback) {
        Map<String, Object> fields = new HashMap<>();
        // The mode goes under the key "ctrl", as in sendControlCommand, only with another opt.
        fields.put("ctrl", mode);
        send(62028, fields, callback);
    }

    public void requestFileInfo(String fileName, ResponseListener callback) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("fileName", fileName);
        send(62008, fields, callback);
    }

    public void sendListRequest(List<String> fileList, ResponseListener callback) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("list", fileList);
        send(62005, fields, callback);
    }

    /**
     * Asks the device to send a file in chunks; a positive endChunk limits the range.
     */
    public void uploadFile(String fileName, int chunkSize, int startChunk, int endChunk, CodeListener callback) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("fileName", fileName);
        fields.put("startChunk", startChunk);
        fields.put("uploadChunkSize", chunkSize);
        // Zero or a negative endChunk leaves the field out of the request.
        if (endChunk > 0) {
            fields.put("endChunk", endChunk);
        }
        send(62007, fields, callback);
    }

    /**
     * Drops the listeners of requests still waiting for a reply.
     */
    public void clear() {
        // Listeners dropped here are never called, neither by a reply nor by the read loop's
        // cleanup.
        pending.clear();
    }

    public void disconnect() {
        // Set before close so the read loop, woken by the close, reports onSocketClosed instead of
        // onSocketDisconnected.
        closing = true;
        Socket s = socket;
        // Cleared first so writes queued from now on fail with 100011 instead of using the closing
        // socket.
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
