/*
 * Runs one V2 Wi-Fi TCP session at a time over a Gateway built for each connect call. Shared state
 * is guarded by the session monitor and tagged with a generation counter. Connect, close and every
 * interruption bump that counter, so callbacks, connect tasks and heartbeats carrying an older
 * value do nothing. Readiness starts a DiagPing heartbeat that is re-armed after each valid reply
 * and on gateway flush activity. Errors, disconnects and heartbeat failures close the gateway and
 * report a code to the SessionListener.
 */
package com.ralvafen.hardware.v2.wifi;

import android.util.Log;

import app.auth.BindReason;
import auth.Credentials;
import app.auth.SessionAuthenticator;
import app.diagnostics.DiagPingCodec;
import app.transport.Transport;
import app.transport.WifiTcpTransport;
import com.ralvafen.hardware.v2.file.TransferSession.TransferChannel;
import com.ralvafen.hardware.v2.file.TransferSession.TransferKind;
import com.ralvafen.hardware.v2.file.V2TransferChannel;
import device.gateway.V2HardwareGateway;
import frame.Frame;
import v2.DefaultRequestQueue;
import v2.Failure;
import v2.RequestCallback;
import v2.RequestScheduler;
import v2.SequenceAllocator;
import transfer.session.CancelHandle;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Public methods, gateway callbacks, the connect thread and scheduler tasks all meet on this
 * object's monitor.
 */
public final class WifiTransportSession {
    /**
     * For any one generation, onReady runs at most once and onError runs at most once; onError can
     * follow an earlier onReady when the link is lost.
     */
    public interface SessionListener {
        void onReady();

        void onError(String code, String message, Throwable cause);
    }

    /**
     * Abstraction over the hardware gateway. The session calls connect from the connect executor
     * and takes its boolean result as success or failure.
     */
    interface Gateway {
        boolean connect(String address);

        TransferChannel openChannel();

        CancelHandle sendRequest(
                int deviceId,
                int msgType,
                byte[] payload,
                long timeoutMs,
                RequestCallback callback
        );

        void close();
    }

    /**
     * Called once per connect. The activity runnable is hooked to gateway flushes and postpones
     * the next heartbeat.
     */
    interface GatewayFactory {
        Gateway create(
                NetworkSocketProvider socketProvider,
                GatewayListener listener,
                Runnable activityListener
        );
    }

    /**
     * Gateway events; the session wraps each one with the generation it was created for.
     */
    interface GatewayListener {
        void onReady();

        default void onTransportConnected() {}

        void onError(String message, Throwable cause);

        void onDisconnected(int reason);

        void onBindingRequired();
    }

    /**
     * A ping goes out 30 s after readiness, after the last valid reply, or after the last flush
     * activity. Each ping has 10 s to be answered.
     */
    private static final long HEARTBEAT_INTERVAL_MS = 30_000L;
    private static final long HEARTBEAT_TIMEOUT_MS = 10_000L;

    private final GatewayFactory gatewayFactory;
    private final RequestScheduler scheduler;
    private final Executor connectExecutor;

    /**
     * The gateway, listener, heartbeatTask and ready fields change only under the monitor, and
     * detachGateway resets all four together.
     */
    private Gateway gateway;
    private SessionListener listener;
    private RequestScheduler.ScheduledHandle heartbeatTask;
    private boolean ready;
    /**
     * Bumped by connect, close and each interruption. A task or callback whose captured generation
     * differs is stale and returns without effect.
     */
    private long generation;
    /**
     * DiagPing request ids run from 1 to 0xFFFFFFFF and then wrap back to 1, so 0 is never used.
     */
    private long nextRequestId = 1;

    /**
     * Production wiring: GatewayFactoryImpl builds the gateways, DefaultRequestQueue times the
     * heartbeats, and connects run on a single daemon thread.
     */
    public WifiTransportSession(
            Credentials credentials,
            SessionAuthenticator.NonceSource nonceSource,
            V2HardwareGateway.KeySource communicationKeySource,
            SequenceAllocator sequenceAllocator
    ) {
        this(
                new GatewayFactoryImpl(
                        credentials,
                        nonceSource,
                        communicationKeySource,
                        sequenceAllocator
                ),
                new DefaultRequestQueue(),
                createConnectExecutor()
        );
    }

    /**
     * Takes the factory, scheduler and executor directly; all three are required.
     */
    WifiTransportSession(
            GatewayFactory gatewayFactory,
            RequestScheduler scheduler,
            Executor connectExecutor
    ) {
        if (gatewayFactory == null || scheduler == null || connectExecutor == null) {
            throw new IllegalArgumentException(
                    "gatewayFactory/scheduler/connectExecutor required"
            );
        }
        this.gatewayFactory = gatewayFactory;
        this.scheduler = scheduler;
        this.connectExecutor = connectExecutor;
    }

    public CancelHandle connect(
            WifiConnectParams endpoint,
            NetworkSocketProvider socketProvider,
            SessionListener sessionListener
    ) {
        // Built before the null check so the trace still shows which argument was null.
        traceEvent("connect requested endpoint="
                + (endpoint == null ? "null" : endpoint.getIpAddress() + ":" + endpoint.getTcpPort())
                + ", ssid=" + (endpoint == null ? "null" : endpoint.getSsid())
                + ", network=" + (socketProvider == null ? "null" : socketProvider.getNetwork())
                + ", thread=" + Thread.currentThread().getName());
        if (endpoint == null || socketProvider == null || sessionListener == null) {
            throw new IllegalArgumentException("endpoint/network/listener required");
        }
        Gateway previous;
        long activeGeneration;
        // Detaching the old gateway, bumping the generation and installing the new gateway happen
        // in one lock. A concurrent callback therefore sees either the old generation or the new
        // pairing, never a mix.
        synchronized (this) {
            previous = detachGateway();
            generation += 1;
            activeGeneration = generation;
            listener = sessionListener;
            // Each method forwards with the activeGeneration captured here, and the handlers
            // ignore it once the generation has moved on.
            GatewayListener gatewayListener = new GatewayListener() {
                @Override
                public void onReady() {
                    traceEvent("gateway ready generation=" + activeGeneration
                            + ", thread=" + Thread.currentThread().getName());
                    notifyReady(WifiTransportSession.this, activeGeneration);
                }

                @Override
                public void onTransportConnected() {
                    traceEvent("gateway transport connected generation="
                            + activeGeneration
                            + "; Wi-Fi transfer does not require Hello authentication");
                    notifyReady(WifiTransportSession.this, activeGeneration);
                }

                @Override
                public void onError(String message, Throwable cause) {
                    traceEvent("gateway error generation=" + activeGeneration
                            + ", message=" + message);
                    notifyGatewayError(
                            WifiTransportSession.this,
                            activeGeneration,
                            message,
                            cause
                    );
                }

                @Override
                public void onDisconnected(int reason) {
                    traceEvent("gateway disconnected generation=" + activeGeneration
                            + ", status=" + reason);
                    notifyDisconnected(WifiTransportSession.this, activeGeneration, reason);
                }

                // Ends this generation with TCP_AUTH_FAILED, which also closes the gateway.
                @Override
                public void onBindingRequired() {
                    traceEvent("gateway binding required generation=" + activeGeneration);
                    notifyInterrupted(
                            WifiTransportSession.this,
                            activeGeneration,
                            "TCP_AUTH_FAILED",
                            "Wi-Fi session requires binding",
                            null
                    );
                }
            };
            // The activity runnable re-arms the heartbeat timer for this generation, pushing the
            // next ping 30 s out.
            gateway = gatewayFactory.create(
                    socketProvider,
                    gatewayListener,
                    () -> requestHeartbeatCheck(activeGeneration)
            );
            traceLog("gateway created generation=" + activeGeneration
                    + ", gateway=" + (gateway == null ? "null" : gateway.getClass().getSimpleName()));
        }
        // The old gateway is closed after the lock is released, so its shutdown does not run while
        // the session monitor is held.
        if (previous != null) {
            traceLog("closing previous gateway generation=" + activeGeneration);
            previous.close();
        }
        Gateway activeGateway;
        synchronized (this) {
            // Re-read because close or an interruption may have run between the two locks; in that
            // case runTcpConnect finds a different generation and drops the task.
            activeGateway = generation == activeGeneration ? gateway : null;
        }
        traceLog("TCP session connect scheduled generation=" + activeGeneration
                + ", endpoint=" + endpoint.getIpAddress() + ":" + endpoint.getTcpPort()
                + ", thread=" + Thread.currentThread().getName());
        String address = endpoint.getIpAddress() + ":" + endpoint.getTcpPort();
        // Cancelling closes the session only if no later connect or close has bumped the
        // generation, so an old handle cannot tear down a newer session.
        CancelHandle cancel = CancelHandle.create(() -> abandonConnect(activeGeneration));
        try {
            // Returns before the socket is connected; the outcome arrives later through the
            // gateway callbacks or runTcpConnect.
            connectExecutor.execute(() -> runTcpConnect(
                    activeGeneration,
                    activeGateway,
                    address
            ));
        } catch (RuntimeException error) {
            // A rejected submission goes through the normal interruption path as
            // TCP_CONNECT_TIMEOUT, which also closes the new gateway and notifies the listener.
            traceLog("TCP connect scheduling failed generation=" + activeGeneration
                    + ", error=" + error.getClass().getSimpleName()
                    + ":" + error.getMessage());
            interruptSession(
                    activeGeneration,
                    "TCP_CONNECT_TIMEOUT",
                    "Unable to schedule V2 Wi-Fi transport",
                    error
            );
        }
        return cancel;
    }

    /**
     * Makes every pending connect task, heartbeat and gateway callback stale. The listener is
     * dropped without being notified.
     */
    public void close() {
        Gateway detached;
        synchronized (this) {
            generation += 1;
            detached = detachGateway();
        }
        traceLog("close requested generation=" + generation
                + ", hadGateway=" + (detached != null));
        if (detached != null) {
            detached.close();
        }
    }

    /**
     * Opens a new channel from the gateway on each call, and only while the session is ready.
     */
    public synchronized TransferChannel getActiveChannel() {
        if (!ready || gateway == null) {
            throw new IllegalStateException("V2 Wi-Fi session is not ready");
        }
        TransferChannel channel = gateway.openChannel();
        if (channel == null || channel.getTransport() != TransferKind.WIFI) {
            throw new IllegalStateException("V2 Wi-Fi gateway returned invalid channel");
        }
        return channel;
    }

    public synchronized boolean isReady() {
        return ready;
    }

    private void abandonConnect(long expectedGeneration) {
        closeIfCurrent(expectedGeneration);
    }

    /**
     * Checks staleness both before and after the connect call, because close or a new connect can
     * run while target.connect is in progress.
     */
    private void runTcpConnect(long expectedGeneration, Gateway target, String address) {
        boolean connected = false;
        RuntimeException error = null;
        boolean stillActive;
        synchronized (this) {
            stillActive = expectedGeneration == generation && gateway == target;
            if (!stillActive) {
                traceLog("TCP connect task ignored generation=" + expectedGeneration
                        + ", currentGeneration=" + generation
                        + ", thread=" + Thread.currentThread().getName());
                return;
            }
        }
        try {
            traceLog("TCP gateway connect begin generation=" + expectedGeneration
                    + ", address=" + address
                    + ", thread=" + Thread.currentThread().getName());
            // A null target, meaning the factory returned no gateway, counts as a failed connect
            // and ends in TCP_CONNECT_TIMEOUT; a thrown exception is kept as the cause.
            connected = target != null && target.connect(address);
        } catch (RuntimeException failure) {
            error = failure;
            traceLog("TCP gateway connect exception generation=" + expectedGeneration
                    + ", address=" + address
                    + ", error=" + failure.getClass().getSimpleName()
                    + ":" + failure.getMessage()
                    + ", thread=" + Thread.currentThread().getName());
        }
        synchronized (this) {
            stillActive = expectedGeneration == generation && gateway == target;
        }
        traceLog("TCP gateway connect result generation=" + expectedGeneration
                + ", address=" + address
                + ", connected=" + connected
                + ", stillActive=" + stillActive
                + ", thread=" + Thread.currentThread().getName());
        if (!stillActive) {
            // Whoever bumped the generation may have closed this gateway before the connect
            // finished. A late success is therefore closed again here.
            if (connected && target != null) {
                target.close();
            }
            return;
        }
        // Only a failure is acted on here; on success, readiness waits for the gateway's onReady
        // or onTransportConnected callback.
        if (!connected) {
            interruptSession(
                    expectedGeneration,
                    "TCP_CONNECT_TIMEOUT",
                    "Unable to connect V2 Wi-Fi transport",
                    error
            );
        }
    }

    /**
     * Driven by gateway flushes: re-arming the timer postpones the ping, so while flushes keep
     * arriving within 30 s of each other no ping is sent.
     */
    private void requestHeartbeatCheck(long expectedGeneration) {
        scheduleHeartbeat(expectedGeneration);
    }

    private void scheduleHeartbeat(long expectedGeneration) {
        synchronized (this) {
            // Ignored before readiness and after the generation has moved on, so flushes during
            // connect do not start the timer early.
            if (expectedGeneration != generation || !ready || gateway == null) {
                return;
            }
            startHeartbeatTimer(expectedGeneration);
        }
    }

    private void runHeartbeat(long expectedGeneration) {
        sendHeartbeat(expectedGeneration);
    }

    /**
     * Sends a DiagPing with a fresh request id through this generation's gateway. A reply echoing
     * the id re-arms the timer; a mismatched or unparsable reply, or any failure, ends the session
     * with WIFI_TRANSPORT_LOST.
     */
    private void sendHeartbeat(long expectedGeneration) {
        Gateway activeGateway;
        long requestId;
        synchronized (this) {
            if (expectedGeneration != generation || !ready || gateway == null) {
                return;
            }
            activeGateway = gateway;
            // Once id 0xFFFFFFFF is handed out, the counter becomes 0x100000000 and is reset to 1,
            // keeping ids within 32 bits.
            requestId = nextRequestId++;
            if (nextRequestId > 0xFFFF_FFFFL) {
                nextRequestId = 1;
            }
        }
        // Sent outside the lock. If the session closes in the meantime, the callbacks still run,
        // but their stale generation makes them no-ops.
        activeGateway.sendRequest(
                0x0A01,
                2,
                DiagPingCodec.buildDiagPingRequest(requestId),
                HEARTBEAT_TIMEOUT_MS,
                new RequestCallback() {
                    @Override
                    public void onResponse(Frame response) {
                        try {
                            long responseRequestId = DiagPingCodec.parseDiagPingRtt(
                                    response.getPayload()
                            );
                            // A reply carrying a different id is handled in the same way as an
                            // unparsable reply.
                            if (responseRequestId != requestId) {
                                throw new IllegalStateException(
                                        "DiagPing request_id mismatch"
                                );
                            }
                            scheduleHeartbeatFor(WifiTransportSession.this, expectedGeneration);
                        } catch (RuntimeException error) {
                            notifyInterrupted(
                                    WifiTransportSession.this,
                                    expectedGeneration,
                                    "WIFI_TRANSPORT_LOST",
                                    "Invalid V2 Wi-Fi heartbeat response",
                                    error
                            );
                        }
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        // A null failure still interrupts, using a fixed message and no cause.
                        notifyInterrupted(
                                WifiTransportSession.this,
                                expectedGeneration,
                                "WIFI_TRANSPORT_LOST",
                                failure == null
                                        ? "V2 Wi-Fi heartbeat failed"
                                        : failure.getMessage(),
                                failure == null ? null : failure.getCause()
                        );
                    }
                }
        );
    }

    /**
     * Callers hold the monitor. Cancelling first keeps at most one pending heartbeat per session.
     */
    private void startHeartbeatTimer(long expectedGeneration) {
        cancelHeartbeatTimer();
        heartbeatTask = scheduler.schedule(
                () -> runHeartbeat(expectedGeneration),
                HEARTBEAT_INTERVAL_MS
        );
    }

    private void cancelHeartbeatTimer() {
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
    }

    /**
     * Same teardown as close, but only for the expected generation, and the listener is not
     * notified.
     */
    private void closeIfCurrent(long expectedGeneration) {
        Gateway detached;
        synchronized (this) {
            if (expectedGeneration != generation) {
                return;
            }
            generation += 1;
            detached = detachGateway();
        }
        if (detached != null) {
            detached.close();
        }
    }

    /**
     * The ready check makes the second of onReady and onTransportConnected a no-op. The listener
     * is called outside the lock.
     */
    private void handleReady(long expectedGeneration) {
        SessionListener currentListener;
        synchronized (this) {
            if (expectedGeneration != generation || gateway == null || ready) {
                return;
            }
            ready = true;
            traceLog("session ready generation=" + expectedGeneration);
            startHeartbeatTimer(expectedGeneration);
            currentListener = listener;
        }
        if (currentListener != null) {
            currentListener.onReady();
        }
    }

    /**
     * The code depends on whether readiness was reached: an error before ready gives
     * TCP_CONNECT_FAILED, and one after ready gives WIFI_TRANSPORT_LOST. interruptSession checks
     * the generation again, since it can change between the two locks.
     */
    private void handleGatewayError(long expectedGeneration, String message, Throwable cause) {
        boolean wasReady;
        synchronized (this) {
            if (expectedGeneration != generation) {
                return;
            }
            wasReady = ready;
        }
        traceLog("session gateway error generation=" + expectedGeneration
                + ", wasReady=" + wasReady
                + ", message=" + message);
        interruptSession(
                expectedGeneration,
                wasReady ? "WIFI_TRANSPORT_LOST" : "TCP_CONNECT_FAILED",
                message == null ? "V2 Wi-Fi session failed" : message,
                cause
        );
    }

    /**
     * A disconnect before ready is reported as TCP_HANDSHAKE_TIMEOUT and one after ready as
     * WIFI_TRANSPORT_LOST; the numeric reason appears only in the message.
     */
    private void handleDisconnected(long expectedGeneration, int reason) {
        boolean wasReady;
        synchronized (this) {
            if (expectedGeneration != generation) {
                return;
            }
            wasReady = ready;
        }
        traceLog("session disconnected generation=" + expectedGeneration
                + ", status=" + reason
                + ", wasReady=" + wasReady);
        interruptSession(
                expectedGeneration,
                wasReady ? "WIFI_TRANSPORT_LOST" : "TCP_HANDSHAKE_TIMEOUT",
                "V2 Wi-Fi transport disconnected: " + reason,
                null
        );
    }

    /**
     * Bumping the generation under the lock means only the first interruption of a generation
     * closes the gateway and calls onError; later calls see a different generation and return.
     */
    private void interruptSession(
            long expectedGeneration,
            String code,
            String message,
            Throwable cause
    ) {
        SessionListener currentListener;
        Gateway detached;
        synchronized (this) {
            if (expectedGeneration != generation) {
                return;
            }
            traceLog("session interrupted generation=" + expectedGeneration
                    + ", code=" + code
                    + ", message=" + message
                    + ", thread=" + Thread.currentThread().getName());
            generation += 1;
            // Must be read before detachGateway clears the field.
            currentListener = listener;
            detached = detachGateway();
        }
        // The gateway is closed before onError, and both run outside the lock, so the listener
        // sees the old gateway already closed.
        if (detached != null) {
            detached.close();
        }
        if (currentListener != null) {
            currentListener.onError(code, message, cause);
        }
    }

    /**
     * Callers must hold the monitor. Clears every per-connection field and returns the gateway so
     * the caller can close it after releasing the lock.
     */
    private Gateway detachGateway() {
        cancelHeartbeatTimer();
        Gateway detached = gateway;
        gateway = null;
        listener = null;
        ready = false;
        return detached;
    }

    /**
     * One worker runs connects one at a time in submission order from an unbounded queue. Core
     * timeout lets the daemon thread exit after 10 s idle, and it never keeps the process alive.
     */
    private static Executor createConnectExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                1,
                1,
                HEARTBEAT_TIMEOUT_MS,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(),
                new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "v2-wifi-connect");
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Static helpers through which the anonymous listeners and callbacks reach the private
     * handlers.
     */
    static void scheduleHeartbeatFor(WifiTransportSession session, long expectedGeneration) {
        session.scheduleHeartbeat(expectedGeneration);
    }

    static void notifyDisconnected(WifiTransportSession session, long expectedGeneration, int reason) {
        session.handleDisconnected(expectedGeneration, reason);
    }

    static void notifyGatewayError(
            WifiTransportSession session,
            long expectedGeneration,
            String message,
            Throwable cause
    ) {
        session.handleGatewayError(expectedGeneration, message, cause);
    }

    static void notifyReady(WifiTransportSession session, long expectedGeneration) {
        session.handleReady(expectedGeneration);
    }

    static void notifyInterrupted(
            WifiTransportSession session,
            long expectedGeneration,
            String code,
            String message,
            Throwable cause
    ) {
        session.interruptSession(expectedGeneration, code, message, cause);
    }

    static void traceEvent(String message) {
        traceLog(message);
    }

    /**
     * Any RuntimeException from Log.d is swallowed, so tracing cannot abort a state change or a
     * callback.
     */
    private static void traceLog(String message) {
        try {
            Log.d("V2WifiTrace", message);
        } catch (RuntimeException ignored) {
            // Logging failures are ignored.
        }
    }

    /**
     * Builds each Gateway around a new V2HardwareGateway and a new SessionAuthenticator, sharing
     * the credentials, nonce source, key source and sequence allocator across connects.
     */
    private static final class GatewayFactoryImpl implements GatewayFactory {
        private final Credentials credentials;
        private final SessionAuthenticator.NonceSource nonceSource;
        private final V2HardwareGateway.KeySource communicationKeySource;
        private final SequenceAllocator sequenceAllocator;

        GatewayFactoryImpl(
                Credentials credentials,
                SessionAuthenticator.NonceSource nonceSource,
                V2HardwareGateway.KeySource communicationKeySource,
                SequenceAllocator sequenceAllocator
        ) {
            if (credentials == null
                    || nonceSource == null
                    || communicationKeySource == null
                    || sequenceAllocator == null) {
                throw new IllegalArgumentException(
                        "credentials/nonceSource/communicationKeySource/sequenceAllocator required"
                );
            }
            this.credentials = credentials;
            this.nonceSource = nonceSource;
            this.communicationKeySource = communicationKeySource;
            this.sequenceAllocator = sequenceAllocator;
        }

        @Override
        public Gateway create(
                NetworkSocketProvider socketProvider,
                GatewayListener gatewayListener,
                Runnable activityListener
        ) {
            SessionAuthenticator authenticator = new SessionAuthenticator(
                    credentials,
                    nonceSource
            );
            authenticator.setIntent(BindReason.RECONNECT);
            authenticator.setReconnectMode(false);
            authenticator.setRecoveryAllowed(true);
            // The transport lambda delays creating WifiTcpTransport until the hardware gateway
            // asks for one, and ties it to this connect's socket provider.
            V2HardwareGateway gateway = new V2HardwareGateway(
                    authenticator,
                    communicationKeySource,
                    listener -> createTransport(
                            socketProvider,
                            listener
                    ),
                    new V2HardwareGateway.SessionListener() {
                        @Override
                        public void onSessionReady() {
                            gatewayListener.onReady();
                        }

                        @Override
                        public void onTransportConnected() {
                            traceEvent("gateway transport connected");
                            gatewayListener.onTransportConnected();
                        }

                        @Override
                        public void onError(String message, Throwable cause) {
                            gatewayListener.onError(message, cause);
                        }

                        @Override
                        public void onDisconnected(int reason) {
                            gatewayListener.onDisconnected(reason);
                        }

                        @Override
                        public void onBindingRequired() {
                            gatewayListener.onBindingRequired();
                        }
                    },
                    sequenceAllocator
            );
            // Flushes on this gateway run the session's activity runnable, which re-arms the
            // heartbeat.
            gateway.addFlushListener(activityListener::run);
            return new Gateway() {
                @Override
                public boolean connect(String address) {
                    traceEvent("default gateway connect address=" + address);
                    boolean result = gateway.connect(address);
                    traceEvent("default gateway connect result=" + result);
                    return result;
                }

                @Override
                public TransferChannel openChannel() {
                    // Each call returns a new channel object, and all of them share the same
                    // hardware gateway.
                    return new V2TransferChannel(gateway, TransferKind.WIFI);
                }

                @Override
                public CancelHandle sendRequest(
                        int deviceId,
                        int msgType,
                        byte[] payload,
                        long timeoutMs,
                        RequestCallback callback
                ) {
                    return gateway.sendRequest(
                            deviceId,
                            msgType,
                            payload,
                            timeoutMs,
                            callback
                    );
                }

                @Override
                public void close() {
                    // Only the transport is closed; the wrapper is not used again because every
                    // connect builds a new one.
                    gateway.closeTransport();
                }
            };
        }

        private static Transport createTransport(
                NetworkSocketProvider socketProvider,
                Transport.Listener listener
        ) {
            return new WifiTcpTransport(socketProvider, listener);
        }
    }
}
