/*
 * Carries the Transport over at most one TCP socket at a time, and each successful connect bumps a
 * generation number. connect connects outside the lock and then publishes the socket, its stream
 * and a single-thread writer executor under the lock. A daemon reader thread then passes each
 * inbound chunk to the listener. Sends are cloned and queued to the writer, which checks that the
 * same connection is still current before and after writing. Teardown by close, a write failure or
 * the reader's end all passes through onSocketDisconnected, which acts only for the current socket
 * and generation, so each connection yields at most one onDisconnected.
 */
package app.transport;

import android.util.Log;

import com.ralvafen.hardware.v2.wifi.NetworkSocketProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class WifiTcpTransport implements Transport {
    /**
     * Reported by getMtu under the public constructor. The package constructor accepts any value
     * of 15 or more.
     */
    private static final int MTU = 65535;

    /**
     * Runtime exceptions from Log.d are swallowed, so a logging failure never interrupts a
     * connect, read or write path.
     */
    private static void log(String msg) {
        try {
            Log.d("V2WifiTcpTransport", msg);
        } catch (RuntimeException ignored) {
            // Logging failures are ignored.
        }
    }

    /**
     * Formats at most min(len, d.length, max) bytes as space-separated uppercase hex. Example:
     * {0x0A, 0xFF} with len 2 gives "0A FF".
     */
    private static String toHex(byte[] d, int len, int max) {
        if (d == null || len <= 0) return "";
        int n = Math.min(Math.min(len, d.length), max);
        StringBuilder sb = new StringBuilder(n * 3);
        for (int i = 0; i < n; ++i) {
            if (i > 0) sb.append(' ');
            sb.append(String.format(Locale.US, "%02X", d[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Requires at least seven bytes and three fixed byte values. The result only adds log lines
     * and never changes how data is sent.
     */
    private static boolean isCancelPacket(byte[] data) {
        return data != null && data.length > 6
                && ((data[0] & 0xFF) == 0xFE)
                && ((data[5] & 0xFF) == 0x07)
                && ((data[6] & 0xFF) == 0x05);
    }

    /**
     * These two factories let the package constructor inject socket creation and reader-thread
     * startup.
     */
    interface SocketFactory { Socket create() throws IOException; }
    interface ReaderFactory {
        Thread startThread(Runnable reader, String name);
    }

    /**
     * Daemon threads, so an idle writer does not keep the JVM alive.
     */
    private static final ThreadFactory writerThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "v2-wifi-writer");
            t.setDaemon(true);
            return t;
        }
    };

    private final Listener listener;
    private final int mtu;
    private final int connectTimeoutMs;
    private final SocketFactory socketFactory;
    private final ReaderFactory readerFactory;
    private final Object lock = new Object();
    private Socket socket;
    private OutputStream outputStream;
    private ExecutorService writer;
    private volatile boolean connected;
    /**
     * Incremented on each successful connect. Readers, queued writes and teardown compare against
     * it to ignore older connections.
     */
    private long generation;
    /**
     * Generation whose first inbound bytes were already logged, so that hex dump happens once per
     * connection.
     */
    private long lastReadGeneration;

    public WifiTcpTransport(NetworkSocketProvider networkSocketProvider, Listener listener) {
        // Defaults are the 65535 MTU, a 10 s connect timeout and a started daemon reader thread.
        this(listener, MTU, 10_000, socketFactoryFor(networkSocketProvider),
                (reader, name) -> {
                    Thread t = new Thread(reader, name);
                    t.setDaemon(true);
                    t.start();
                    return t;
                });
    }

    private static SocketFactory socketFactoryFor(NetworkSocketProvider provider) {
        // Evaluated as an argument to this(...), so a null provider fails before the other
        // constructor runs.
        if (provider == null) {
            throw new IllegalArgumentException("network required");
        }
        return provider::openSocket;
    }

    WifiTcpTransport(Listener listener, int mtu, int connectTimeoutMs,
                     SocketFactory socketFactory, ReaderFactory readerFactory) {
        if (listener == null) throw new IllegalArgumentException("listener required");
        if (mtu < 15 || connectTimeoutMs <= 0) {
            throw new IllegalArgumentException("invalid transport options");
        }
        if (socketFactory == null || readerFactory == null) {
            throw new IllegalArgumentException("socketFactory/readerFactory required");
        }
        this.listener = listener;
        this.mtu = mtu;
        this.connectTimeoutMs = connectTimeoutMs;
        this.socketFactory = socketFactory;
        this.readerFactory = readerFactory;
    }

    @Override
    public boolean connect(String address) {
        log("connect requested address=" + address + ", connected=" + connected
                + ", generation=" + generation + ", thread=" + Thread.currentThread().getName());
        InetSocketAddress endPoint = parseEndpoint(address);
        if (endPoint == null) {
            log("connect rejected invalid endpoint address=" + address);
            return false;
        }
        ExecutorService oldWriter = null;
        ExecutorService newWriter = null;
        Socket candidate = null;
        try {
            // The early check avoids opening a socket when already connected. The check is
            // repeated after connecting because the lock is not held during the blocking connect.
            synchronized (lock) { if (socket != null || connected) return false; }
            log("socket connect begin endpoint=" + endPoint + ", timeoutMs=" + connectTimeoutMs);
            final Socket created = socketFactory.create();
            candidate = created;
            // Blocks for up to connectTimeoutMs without holding the lock.
            candidate.connect(endPoint, connectTimeoutMs);
            OutputStream out = candidate.getOutputStream();
            log("socket connected endpoint=" + endPoint);
            final long activeGeneration;
            synchronized (lock) {
                if (socket != null || connected) {
                    closeQuietly(candidate);
                    return false;
                }
                // The new generation makes queued writes and readers from any earlier connection
                // stale.
                activeGeneration = ++generation;
                newWriter = newWriter();
                socket = candidate;
                outputStream = out;
                writer = newWriter;
                connected = true;
            }
            // Runs before the reader starts, so onConnected precedes any onData for this
            // connection.
            listener.onConnected();
            readerFactory.startThread(() -> runReader(created, activeGeneration),
                    "v2-wifi-reader-" + activeGeneration);
            log("reader started generation=" + activeGeneration);
            return true;
        } catch (Exception e) {
            // candidate is null only when create itself failed. If onConnected or startThread
            // throws after publishing, state is cleared here and the listener gets onError but no
            // onDisconnected.
            if (candidate != null) {
                synchronized (lock) {
                    // Clears shared state only if this candidate was published, leaving any other
                    // connection alone.
                    if (socket == candidate) {
                        connected = false;
                        socket = null;
                        outputStream = null;
                        oldWriter = writer;
                        writer = null;
                    }
                }
                shutdownExecutor(oldWriter);
                shutdownExecutor(newWriter);
                closeQuietly(candidate);
            }
            log("socket connect failed endpoint=" + endPoint + ", error="
                    + e.getClass().getSimpleName() + ":" + e.getMessage());
            listener.onError("V2 WiFi TCP connect failed", e);
            return false;
        }
    }

    @Override
    public boolean sendWithCallback(WriteChannel channel, byte[] data, Runnable onSent) {
        if (data == null) return false;
        final Socket s;
        final OutputStream out;
        final ExecutorService local;
        final long activeGeneration;
        synchronized (lock) {
            if (!connected || socket == null || outputStream == null || writer == null) return false;
            s = socket;
            out = outputStream;
            local = writer;
            activeGeneration = generation;
        }
        // The clone lets the caller reuse its buffer as soon as this returns.
        final byte[] copy = data.clone();
        try {
            local.execute(() -> writeOnExecutor(s, out, activeGeneration, copy, onSent));
            if (channel == WriteChannel.CONTROL && isCancelPacket(copy)) {
                log("transfer_cancel queued generation=" + activeGeneration
                        + ", bytes=" + copy.length
                        + ", thread=" + Thread.currentThread().getName());
            }
            return true;
        } catch (RuntimeException e) {
            onSocketDisconnected(s, activeGeneration, -1, e);
            return false;
        }
    }

    @Override
    public void close() {
        // Status 0 with no error, so the listener gets only onDisconnected(0), and only while
        // connected.
        disconnect(0);
    }

    @Override
    public int getMtu() {
        return mtu;
    }

    @Override
    public boolean send(byte[] data) {
        return sendWithCallback(WriteChannel.CONTROL, data, null);
    }

    private void writeOnExecutor(
            Socket s, OutputStream out, long activeGeneration, byte[] data, Runnable onSent) {
        // A write queued before a reconnect or teardown is skipped here instead of going to a
        // replaced stream.
        synchronized (lock) {
            if (!connected || socket != s || generation != activeGeneration
                    || outputStream != out) {
                if (isCancelPacket(data)) {
                    log("transfer_cancel dropped_before_write generation="
                            + activeGeneration + ", connected=" + connected
                            + ", currentGeneration=" + generation);
                }
                return;
            }
        }
        try {
            // Writes outside the lock so a slow write does not block senders or teardown.
            out.write(data);
            out.flush();
            if (isCancelPacket(data)) {
                log("transfer_cancel written generation=" + activeGeneration
                        + ", bytes=" + data.length
                        + ", thread=" + Thread.currentThread().getName());
            }
            // A second check keeps onSent from firing for a connection replaced during the write.
            synchronized (lock) {
                if (!connected || socket != s || generation != activeGeneration
                        || outputStream != out) {
                    if (isCancelPacket(data)) {
                        log("transfer_cancel connection_changed_after_write generation="
                                + activeGeneration + ", currentGeneration=" + generation);
                    }
                    return;
                }
            }
            if (onSent != null) onSent.run();
        } catch (Exception e) {
            // A failed write tears down its own generation with status -1 and the error.
            onSocketDisconnected(s, activeGeneration, -1, e);
        }
    }

    private void runReader(Socket s, long activeGeneration) {
        // Stays 0 on EOF or when a stale reader stops, so the final call reports a normal close.
        int status = 0;
        Throwable error = null;
        try {
            InputStream in = s.getInputStream();
            log("reader waiting inbound generation=" + activeGeneration
                    + ", endpoint=" + s.getRemoteSocketAddress());
            byte[] buf = new byte[4096];
            int n;
            // Checks currency before each blocking read. After a teardown closes the socket, the
            // pending read usually throws and the catch sees a stale connection.
            while (isCurrent(s, activeGeneration) && (n = in.read(buf)) >= 0) {
                if (n > 0 && isCurrent(s, activeGeneration)) {
                    if (markFirstRead(activeGeneration)) {
                        log("first inbound bytes generation=" + activeGeneration
                                + ", count=" + n
                                + ", hex=" + toHex(buf, n, 16)
                                + ", thread=" + Thread.currentThread().getName());
                    }
                    // Copies because buf is reused by the next read.
                    listener.onData(Arrays.copyOf(buf, n));
                }
            }
            log("reader reached EOF generation=" + activeGeneration);
        } catch (Exception e) {
            // Only a failure on the still active connection is reported.
            if (isCurrent(s, activeGeneration)) {
                status = -1;
                error = e;
                log("reader failed generation=" + activeGeneration
                        + ", error=" + e.getClass().getSimpleName() + ":" + e.getMessage());
            }
        } finally {
            onSocketDisconnected(s, activeGeneration, status, error);
        }
    }

    private boolean markFirstRead(long activeGeneration) {
        synchronized (lock) {
            // Returns true once per generation, and never for a stale one.
            if (generation != activeGeneration || lastReadGeneration == activeGeneration) {
                return false;
            }
            lastReadGeneration = activeGeneration;
            return true;
        }
    }

    private boolean isCurrent(Socket s, long activeGeneration) {
        synchronized (lock) { return connected && socket == s && generation == activeGeneration; }
    }

    private void onSocketDisconnected(Socket s, long activeGeneration, int status, Throwable error) {
        ExecutorService local;
        synchronized (lock) {
            // The guard makes this run at most once per connection. Callers racing on the same
            // generation after the first do nothing.
            if (!connected || socket != s || generation != activeGeneration) return;
            connected = false;
            socket = null;
            outputStream = null;
            local = writer;
            writer = null;
        }
        log("socket disconnected generation=" + activeGeneration
                + ", status=" + status
                + ", cause=" + (error == null ? "null" : error.getClass().getSimpleName()));
        // shutdownNow drops queued writes and interrupts the running one, and closing the socket
        // unblocks the reader.
        shutdownExecutor(local);
        closeQuietly(s);
        // onError comes before onDisconnected, and both are called outside the lock.
        if (error != null) listener.onError("V2 WiFi TCP disconnected", error);
        listener.onDisconnected(status);
    }

    /**
     * Snapshots the current socket and generation. If another path already tore it down, the
     * guarded call does nothing.
     */
    private void disconnect(int status) {
        Socket s;
        long activeGeneration;
        synchronized (lock) {
            s = socket;
            activeGeneration = generation;
        }
        if (s != null) onSocketDisconnected(s, activeGeneration, status, null);
    }

    private static void closeQuietly(Socket s) {
        try { s.close(); } catch (Exception ignored) { }
    }

    /**
     * One thread per connection keeps writes in the order they were queued.
     */
    private static ExecutorService newWriter() {
        return Executors.newSingleThreadExecutor(writerThreadFactory);
    }

    private static void shutdownExecutor(ExecutorService executor) {
        if (executor != null) executor.shutdownNow();
    }

    private static InetSocketAddress parseEndpoint(String address) {
        // Example: "devicehost:9100" gives host "devicehost" and port 9100. ":9100",
        // "devicehost:", "devicehost:0" and "devicehost:x" all return null.
        if (address == null || address.trim().isEmpty()) return null;
        address = address.trim();
        // The last colon is used, so only text after the final colon is taken as the port.
        int index = address.lastIndexOf(':');
        if (index <= 0 || index == address.length() - 1) return null;
        try {
            int port = Integer.parseInt(address.substring(index + 1));
            if (port < 1 || port > 65535) return null;
            return new InetSocketAddress(address.substring(0, index), port);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }
}
