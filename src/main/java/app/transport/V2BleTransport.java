/*
 * Runs one Bluetooth LE GATT connection at a time for a V2 device. After connect, an external
 * ConnectionStateMachine drives MTU negotiation, service discovery and the indicate/notify
 * subscriptions through the callbacks wired in the constructor, and only the final descriptor
 * write sets connected and reports onConnected. Outgoing payloads are queued as WriteItems and
 * written one ATT-payload chunk at a time, and each onCharacteristicWrite completion starts the
 * next chunk. DATA chunks are spaced by a throttle and counted against a byte window that drives
 * supportsWrite. All mutable state is guarded by this object's monitor, because GATT callbacks and
 * main-looper timers run on different threads.
 */
package app.transport;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * V2 BLE GATT 传输层。
 *
 * 设计要点：
 *   1) 至多一个 in-flight write，写完成回调后才发下一段。
 *   2) 相邻 DATA 写之间保持 WRITE_INTERVAL_MS 间隔。
 *   3) sendWithCallback 支持"整包写完 → runnable"挂钩。
 *   4) 数据通道背压：在途字节超窗后 supportsWrite 返回 false，降回发送预算内后通知上层。
 */
public final class V2BleTransport implements Transport {
    private static final String TAG = "V2BleTransport";

    /**
     * Maximum number of bytes rendered per hex log line by logPacket and splitHex.
     */
    private static final int PACKET_LOG_PART_BYTES = 256;

    /** 相邻 DATA 写之间的最小间隔。 */
    private static final long WRITE_INTERVAL_MS = 10L;
    /**
     * Delay used both for the status-133 reconnects and for the services-first reconnect scheduled
     * by onSetupTimeout.
     */
    private static final long DELAYED_RETRY_MS = 3000L;
    /**
     * Limit for the link to reach STATE_CONNECTED; onConnectionStateChange clears it once
     * connected, so it does not cover service setup.
     */
    private static final long CONNECT_TIMEOUT_MS = 30_000L;
    /**
     * ATT MTU asked for in isMtuSupported; the value actually used comes from onMtuChanged.
     */
    private static final int MTU_REQUEST = 517;
    /**
     * Subtracted from the negotiated MTU to get the per-write payload, so an MTU of 517 gives 514
     * bytes per chunk.
     */
    private static final int ATT_HEADER_BYTES = 3;
    /**
     * Number of notifications buffered before setup completes; one more fails the connection.
     */
    private static final int EARLY_INBOUND_LIMIT = 32;
    /**
     * Status-133 failures get at most this many delayed reconnects before the failure is reported.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Status passed to handleGattFailure when the connect timeout fires; shouldRetryGatt never
     * retries it.
     */
    private static final int BLE_STATUS_CONNECTION_TIMEOUT = 8;
    /**
     * The only disconnect status that shouldRetryGatt retries.
     */
    private static final int BLE_STATUS_CONNECTION_FAILED_ESTABLISHMENT = 133;

    // 协商 MTU 前的占位 ATT 负载：20B，直到 onMtuChanged 给出真实值。
    private static final int DEFAULT_ATT_PAYLOAD_BYTES = 20;

    /**
     * Standard-layout UUIDs built from 16-bit values by shortUuid; selectLayout prefers this
     * service over the legacy one.
     */
    public static final UUID STANDARD_SERVICE_UUID = shortUuid("FCE8");
    public static final UUID STANDARD_INDICATE_UUID = shortUuid("FCC8");
    public static final UUID STANDARD_DEVICE_INFO_UUID = shortUuid("FCC9");
    public static final UUID STANDARD_WRITE_UUID = shortUuid("FCC7");
    public static final UUID STANDARD_NOTIFY_UUID = shortUuid("FCC6");

    /**
     * Full 128-bit UUIDs for the legacy layout, which has no device info characteristic.
     */
    public static final UUID LEGACY_SERVICE_UUID = UUID.fromString("001120a0-2233-4455-6677-889912345678");
    public static final UUID LEGACY_WRITE_UUID = UUID.fromString("001120a2-2233-4455-6677-889912345678");
    public static final UUID LEGACY_INDICATE_UUID = UUID.fromString("001120a3-2233-4455-6677-889912345678");
    public static final UUID LEGACY_NOTIFY_UUID = UUID.fromString("001120a4-2233-4455-6677-889912345678");
    /**
     * Standard Client Characteristic Configuration descriptor, written to turn on indications or
     * notifications.
     */
    private static final UUID CLIENT_CONFIG_UUID = shortUuid("2902");

    /**
     * Layout picked by onServicesDiscovered; it is NONE until discovery succeeds and again after
     * resetAllState.
     */
    public enum Layout2 { NONE, STANDARD, LEGACY }

    /**
     * Local progress of subscription setup; onDescriptorWrite uses it to tell which characteristic
     * a CCCD write belongs to and what comes next.
     */
    private enum SetupStep {
        NONE, REQUESTING_MTU, DISCOVERING_SERVICES, READING_DEVICE_INFO,
        ENABLING_INDICATE, ENABLING_NOTIFY, READY
    }

    /**
     * Used only for the BluetoothManager lookup and for connectGatt.
     */
    private final Context context;
    private final Listener listener;
    /**
     * Main-looper handler that runs the connect timeout, reconnects, throttle retries, the
     * services-ready hop and the state machine's delayed tasks.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * External setup sequencer. It calls back into this class through the constructor's callbacks,
     * and the GATT callbacks feed it events.
     */
    private final ConnectionStateMachine setup;

    /**
     * Current GATT handle. Callbacks compare their gatt argument with it by identity, so events
     * from a closed or replaced connection are dropped.
     */
    private BluetoothGatt gatt;
    /**
     * Trimmed target address. It is kept across retries and cleared when the connection is closed
     * or fails for good; the retry paths stop when it is null.
     */
    private String address;
    /**
     * Number of reconnects in the current failure run; connect and a successful STATE_CONNECTED
     * reset it.
     */
    private int retryCount;
    /**
     * Set by close and by final failures, and most paths return early while it is true; connect
     * clears it.
     */
    private boolean closed;
    /**
     * Set by onSetupTimeout before its reconnect. While it is true, handleGattFailure schedules no
     * status-133 retries. Only connect clears it.
     */
    private boolean servicesFirst;
    /**
     * Elapsed-realtime of the previous setup stage log, used to print how long each stage took; 0
     * means no stage has been logged yet.
     */
    private long lastStageTime;
    /**
     * True only after both subscriptions succeed in onDescriptorWrite. Until then sends are
     * refused and inbound packets are buffered.
     */
    private boolean connected;
    private SetupStep setupStep = SetupStep.NONE;
    private Layout2 layout = Layout2.NONE;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic indicateCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCharacteristic deviceInfoCharacteristic;
    /**
     * Set when device info has been read or when startIndicateChannel runs; the notify-step
     * completion refuses to reach READY without it.
     */
    private boolean deviceInfoReady;
    /**
     * Stops a second discoverServices call on the same connection.
     */
    private boolean discoveryRequested;
    /**
     * Notifications that arrive before connected is true, kept in arrival order and replayed right
     * after onConnected.
     */
    private final ArrayList<InboundPacket> earlyInbound = new ArrayList<>();

    /** 单个待发包：分段全部写完后才出队并执行 callback。 */
    static final class WriteItem {
        /**
         * Fields are fixed at construction; offset advances only in consumeChunk, which runs after
         * the chunk's write callback succeeds.
         */
        final WriteChannel channel;
        final byte[] bytes;
        final Runnable callback;
        int offset;
        /**
         * Size of the chunk being written; prepareChunk sets it and consumeChunk clears it.
         */
        private int chunkLength;

        WriteItem(WriteChannel channel, byte[] bytes, Runnable callback) {
            this.channel = channel;
            this.bytes = bytes;
            this.callback = callback;
        }

        /**
         * Sizes the next chunk as the smaller of the remaining bytes and chunkMax, with chunkMax
         * raised to at least 1 so progress is made even for a zero payload size. For 50 bytes and
         * chunkMax 20 the chunks are 20, 20 and 10.
         */
        int prepareChunk(int chunkMax) {
            chunkLength = Math.min(bytes.length - offset, Math.max(1, chunkMax));
            return chunkLength;
        }

        /**
         * Commits the prepared chunk by advancing offset. Because chunkLength is reset, a second
         * call without prepareChunk returns 0 and leaves offset unchanged.
         */
        int consumeChunk() {
            int value = chunkLength;
            offset += value;
            chunkLength = 0;
            return value;
        }
    }

    /**
     * Pending payloads in send order; only the head is ever written, across as many chunks as it
     * needs.
     */
    private final ArrayDeque<WriteItem> writeQueue = new ArrayDeque<>();
    /**
     * True from the write call until its onCharacteristicWrite, which keeps a single GATT write
     * outstanding.
     */
    private boolean writeInFlight;
    /**
     * Tells whether the chunk in flight is DATA, so that its completion restarts the throttle
     * interval; CONTROL chunks do not.
     */
    private boolean throttleActive;
    /**
     * Pending delayed sendNextPacket, posted when the throttle interval has not yet elapsed; at
     * most one exists at a time.
     */
    private Runnable ackTimeoutTask;
    private final WriteThrottle throttle = new WriteThrottle(WRITE_INTERVAL_MS);

    /**
     * Bytes per write chunk: the MTU minus ATT_HEADER_BYTES once negotiated. It also sizes the
     * backpressure window and the send budget.
     */
    private int attPayloadBytes = DEFAULT_ATT_PAYLOAD_BYTES;
    /** 队列中 DATA 通道未写完的累计字节数，控制通道不计入。 */
    private int pendingBytes;
    /** 数据通道在途字节是否已超窗，降回发送预算内后复位。控制通道不受此影响。 */
    private boolean queueFull;
    /**
     * Guards requestHighConnectionPriorityOnce and is reset with the rest of the per-connection
     * state.
     */
    private boolean priorityRequested;
    /**
     * Limits the data write mode log line to the first DATA chunk of a connection.
     */
    private boolean dataModeLogged;
    /**
     * Increments only while debug logging is on, so packet ids are 0 when logging is off.
     */
    private long packetCounter;
    /**
     * Id of the last logged tx chunk, printed by onCharacteristicWrite to pair each callback with
     * its call log.
     */
    private long lastPacketId;
    private boolean debugLogging;
    /**
     * Pending connect timeout for the current gatt, or null.
     */
    private Runnable connectTimeoutTask;
    /**
     * Pending delayed reconnect; while it is non-null, connect refuses to start a new connection.
     */
    private Runnable retryTask;

    public V2BleTransport(Context context, Listener listener, boolean legacyMtuRequestEnabled) {
        // Both arguments are checked here because they are used later without null checks.
        if (context == null || listener == null) {
            throw new IllegalArgumentException("context/listener required");
        }
        this.context = context.getApplicationContext();
        this.listener = listener;
        // The callbacks below only bridge into this class; when each one fires is decided by the
        // state machine.
        this.setup = new ConnectionStateMachine(new ConnectionStateMachine.Callbacks() {
            @Override public void onStateChanged(String stage) {
                long now = SystemClock.elapsedRealtime();
                Log.d(TAG, "GATT setup stage=" + stage
                        + ", previousStageElapsedMs=" + (lastStageTime == 0L ? 0L : now - lastStageTime)
                        + ", servicesFirst=" + servicesFirst);
                lastStageTime = now;
            }
            @Override public boolean isMtuSupported() {
                setupStep = SetupStep.REQUESTING_MTU;
                Log.d(TAG, "ble_mtu_request requestedMtu=" + MTU_REQUEST
                        + ", attPayloadBytes=" + attPayloadBytes
                        + ", gattPresent=" + (gatt != null)
                        + ", gattId=" + System.identityHashCode(gatt));
                // When there is no gatt or the transport is closed, requestMtu is skipped and
                // false is returned; a SecurityException fails the whole connection.
                try {
                    boolean accepted = gatt != null && !closed && gatt.requestMtu(MTU_REQUEST);
                    Log.d(TAG, "ble_mtu_request_result requestedMtu=" + MTU_REQUEST
                            + ", accepted=" + accepted
                            + ", gattId=" + System.identityHashCode(gatt));
                    return accepted;
                } catch (SecurityException error) {
                    Log.w(TAG, "ble_mtu_request_failed requestedMtu=" + MTU_REQUEST, error);
                    failConnection("BLE MTU request failed", error);
                    return false;
                }
            }
            @Override public void discoverServices() {
                startServiceDiscovery(gatt);
            }
            @Override public void subscribeCharacteristics() {
                startIndicateChannel();
            }
            // The state machine's onReady callback is routed to onSetupTimeout, which tears down
            // the gatt and schedules a services-first reconnect.
            @Override public void onReady() {
                onSetupTimeout();
            }
            // A state machine failure is terminal, because failConnection schedules no retry.
            @Override public void onFailure(String stage) {
                failConnection("V2 GATT readiness timeout: stage=" + stage
                        + ", setupStep=" + setupStep, null);
            }
        }, (r, delayMs) -> postLocked(r, delayMs), legacyMtuRequestEnabled);
        Log.d(TAG, "MTU policy activeRequest=" + legacyMtuRequestEnabled
                + ", defaultAttPayloadBytes=" + attPayloadBytes);
    }

    /**
     * Starts a fresh connection attempt and returns whether connectGatt produced a gatt. True does
     * not mean connected, which is reported later through listener.onConnected. The call is
     * refused while connected, while a gatt exists, while a retry is pending, or for a null or
     * blank address.
     */
    @Override
    public synchronized boolean connect(String pendingAddress) {
        Log.d(TAG, "connect requested address=" + pendingAddress
                + ", connected=" + connected
                + ", gattPresent=" + (gatt != null)
                + ", thread=" + Thread.currentThread().getName());
        if (connected || gatt != null || retryTask != null || pendingAddress == null || pendingAddress.trim().isEmpty()) {
            Log.d(TAG, "connect rejected address=" + pendingAddress);
            return false;
        }
        address = pendingAddress.trim();
        Log.d(TAG, "connect accepted pendingAddress=" + address);
        // A new connect begins a new retry run and allows status-133 retries again.
        retryCount = 0;
        servicesFirst = false;
        closed = false;
        setup.resetFlags();
        return connectGatt();
    }

    /**
     * Opens a direct (autoConnect false) LE connection to address and arms the connect timeout;
     * callers hold the monitor. Returns false when the adapter is missing, when getRemoteDevice
     * rejects the address with IllegalArgumentException, when permission is denied, or when
     * connectGatt returns null.
     */
    private boolean connectGatt() {
        try {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager == null || manager.getAdapter() == null) {
                Log.w(TAG, "connect rejected: Bluetooth adapter unavailable");
                return false;
            }
            BluetoothDevice device = manager.getAdapter().getRemoteDevice(address);
            Log.d(TAG, "connectGatt address=" + address + ", retry=" + retryCount);
            BluetoothGatt nextGatt = device.connectGatt(
                    context,
                    false,
                    gattCallback,
                    BluetoothDevice.TRANSPORT_LE);
            // Assigned before the null check, so a null result also leaves gatt null and connect
            // can be called again.
            gatt = nextGatt;
            if (nextGatt == null) {
                Log.w(TAG, "connectGatt returned null, address=" + address);
                return false;
            }
            // The timeout is bound to this gatt instance, so a timer from an earlier attempt
            // cannot fail a later one.
            scheduleConnectTimeout(nextGatt);
            return true;
        } catch (SecurityException | IllegalArgumentException error) {
            Log.e(TAG, "BLE connect failed", error);
            return false;
        }
    }

    private void scheduleConnectTimeout(BluetoothGatt targetGatt) {
        // Only one connect timeout is outstanding, because the previous one is cancelled first.
        clearConnectTimeout();
        connectTimeoutTask = () -> onConnectTimeout(targetGatt);
        mainHandler.postDelayed(connectTimeoutTask, CONNECT_TIMEOUT_MS);
    }

    /**
     * Acts only if the same gatt is still waiting for STATE_CONNECTED. It passes status 8, which
     * shouldRetryGatt never retries, so the failure is final.
     */
    private void onConnectTimeout(BluetoothGatt targetGatt) {
        synchronized (this) {
            if (gatt != targetGatt || connected || closed) {
                return;
            }
        }
        handleGattFailure(targetGatt, BLE_STATUS_CONNECTION_TIMEOUT, "BLE connection timeout");
    }

    /**
     * Reconnect posted by onSetupTimeout; retryConnect uses the attempt number only in its log.
     */
    private void retryWithServicesFirst() {
        retryConnect(1);
    }

    /**
     * A plain send goes to the CONTROL channel with no completion callback.
     */
    @Override
    public synchronized boolean send(byte[] payload) {
        return sendOnChannel(WriteChannel.CONTROL, payload);
    }

    @Override
    public synchronized boolean sendOnChannel(WriteChannel channel, byte[] payload) {
        return sendWithCallback(channel, payload, null);
    }

    /**
     * Queues the payload and returns true, or returns false without queueing when the transport is
     * not ready or the payload is null or empty. The payload is copied, so the caller may reuse
     * its array. onWritten runs once every chunk of this payload is written, outside the lock,
     * from onCharacteristicWrite.
     */
    @Override
    public synchronized boolean sendWithCallback(WriteChannel channel, byte[] payload,
                                                 Runnable onWritten) {
        if (channel == WriteChannel.CONTROL) {
            Log.d(TAG, "send request channel=" + channel
                    + ", bytes=" + (payload == null ? -1 : payload.length)
                    + ", connected=" + connected
                    + ", setupStep=" + setupStep);
        }
        if (!connected || gatt == null || writeCharacteristic == null || payload == null || payload.length == 0) {
            return false;
        }
        // A null channel is treated as CONTROL, which is also left out of byte accounting.
        WriteChannel target = channel == null ? WriteChannel.CONTROL : channel;
        writeQueue.addLast(new WriteItem(target, payload.clone(), onWritten));
        // Only DATA payloads count toward pendingBytes. The window is checked after adding, so the
        // payload that crosses it is still queued, and queueFull only affects callers that check
        // supportsWrite. With 20-byte chunks the window is 640 bytes, so reaching 641 pending
        // bytes sets the flag.
        if (target == WriteChannel.DATA) {
            requestHighConnectionPriorityOnce();
            pendingBytes += payload.length;
            if (!queueFull && isAboveWindow(pendingBytes, attPayloadBytes)) {
                queueFull = true;
            }
        }
        // Starts the queue if nothing is in flight; otherwise the next write callback continues
        // it.
        sendNextPacket();
        return true;
    }

    /**
     * Only DATA backpressure is reported here; CONTROL sends are accepted regardless of this flag.
     */
    @Override
    public synchronized boolean supportsWrite() {
        // 数据通道未超窗时可写。
        return !queueFull;
    }

    @Override
    public synchronized int getMtu() {
        return attPayloadBytes;
    }

    /** 关闭：清队列、断开 GATT。 */
    @Override
    public synchronized void close() {
        // Timers and any pending reconnect are cancelled first, so none of them can reconnect
        // after close. gatt is cleared before disconnecting, so callbacks caused by this
        // disconnect fail the identity check and no onDisconnected follows from them.
        resetTransportState();
        address = null;
        closed = true;
        BluetoothGatt targetGatt = gatt;
        resetAllState();
        if (targetGatt != null) {
            Log.d(TAG, "close gatt");
            try { targetGatt.disconnect(); } catch (RuntimeException ignored) {}
            try { targetGatt.close(); } catch (RuntimeException error) {
                listener.onError("BLE close failed", error);
            }
        }
    }

    /** 开关逐包调试日志。 */
    public synchronized void setDebugLogging(boolean enabled) {
        // Also controls whether packet ids are assigned and whether tx and rx hex dumps are
        // written.
        this.debugLogging = enabled;
    }

    /**
     * Callbacks arrive on a Bluetooth binder thread. Each one ignores any gatt that is not the
     * current one and changes state only while holding the monitor.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override public void onConnectionStateChange(BluetoothGatt documentationNote, int status, int newState) {
            boolean current;
            // The identity check is read under the lock but used after releasing it, so the
            // connected branch checks again before starting setup.
            synchronized (V2BleTransport.this) { current = gatt == documentationNote; }
            Log.d(TAG, "onConnectionStateChange status=" + status
                    + ", newState=" + newState
                    + ", sameGatt=" + current
                    + ", retry=" + retryCount);
            if (!current) {
                // 非当前 GATT 的回调，忽略。
                return;
            }
            // Once the link is up, the connect timeout is no longer needed, the retry count is
            // cleared, and the state machine starts MTU and discovery.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                synchronized (V2BleTransport.this) {
                    if (gatt != documentationNote || closed) {
                        return;
                    }
                    clearConnectTimeout();
                    retryCount = 0;
                    setup.start();
                }
                return;
            }
            // A status-133 disconnect of an open transport goes through handleGattFailure, which
            // may schedule a reconnect. Any other disconnect clears all state and reports
            // onDisconnected with the raw status.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean shouldRetry;
                synchronized (V2BleTransport.this) {
                    shouldRetry = status == BLE_STATUS_CONNECTION_FAILED_ESTABLISHMENT
                            && !closed
                            && address != null;
                }
                if (shouldRetry) {
                    handleGattFailure(documentationNote, status, "BLE connection state failed: " + status);
                } else {
                    synchronized (V2BleTransport.this) {
                        if (gatt != documentationNote) {
                            return;
                        }
                        resetTransportState();
                        resetAllState();
                    }
                    listener.onDisconnected(status);
                }
                return;
            }
            // Any other non-success status, in a state other than connected or disconnected, is
            // treated as a failure.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                handleGattFailure(documentationNote, status, "BLE connection state failed: " + status);
            }
        }

        @Override public void onMtuChanged(BluetoothGatt documentationNote, int mtu, int status) {
            // The payload size changes only for a successful change on the current gatt with an
            // MTU above the 3-byte header: 517 gives 514 and 23 gives 20. A failed change keeps
            // the previous size but still calls setup.advance.
            synchronized (V2BleTransport.this) {
                int previousAttPayloadBytes = attPayloadBytes;
                boolean sameGatt = gatt == documentationNote;
                boolean applied = sameGatt
                        && !closed
                        && status == BluetoothGatt.GATT_SUCCESS
                        && mtu > ATT_HEADER_BYTES;
                if (applied) {
                    attPayloadBytes = mtu - ATT_HEADER_BYTES;
                }
                Log.d(TAG, "onMtuChanged status=" + status
                        + ", mtu=" + mtu
                        + ", previousAttPayloadBytes=" + previousAttPayloadBytes
                        + ", attPayloadBytes=" + attPayloadBytes
                        + ", changed=" + (previousAttPayloadBytes != attPayloadBytes)
                        + ", applied=" + applied
                        + ", currentGatt=" + sameGatt
                        + ", gattId=" + System.identityHashCode(documentationNote)
                        + ", setupStep=" + setupStep);
                if (!sameGatt || closed) {
                    return;
                }
                setup.advance();
            }
        }

        @Override public void onServicesDiscovered(BluetoothGatt documentationNote, int status) {
            synchronized (V2BleTransport.this) {
                // Results are dropped unless the state machine reports it is discovering, so a
                // late or duplicate discovery result is ignored.
                if (gatt != documentationNote || closed || !setup.isDiscovering()) {
                    return;
                }
                Log.d(TAG, "onServicesDiscovered status=" + status
                        + ", sameGatt=true");
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failConnection("BLE service discovery failed: " + status, null);
                    return;
                }
                // Collects every discovered service UUID, both for layout selection and for the
                // failure message.
                List<BluetoothGattService> services = documentationNote.getServices();
                Set<UUID> serviceUuids = new HashSet<>();
                StringBuilder serviceListText = new StringBuilder();
                if (services != null) {
                    for (BluetoothGattService service : services) {
                        serviceUuids.add(service.getUuid());
                        if (serviceListText.length() > 0) {
                            serviceListText.append(", ");
                        }
                        serviceListText.append(service.getUuid());
                    }
                }
                Layout2 selectedLayout = selectLayout(serviceUuids);
                Log.d(TAG, "discovered GATT services=" + serviceListText + ", selectedLayout=" + selectedLayout);
                if (selectedLayout == Layout2.NONE) {
                    failConnection("V2 service missing expected=" + STANDARD_SERVICE_UUID
                            + " or legacy=" + LEGACY_SERVICE_UUID
                            + ", discovered=" + serviceListText, null);
                    return;
                }
                // selectLayout matched on the UUID set, but the service object returned here is
                // still checked for null.
                BluetoothGattService v2Service = documentationNote.getService(selectedLayout == Layout2.STANDARD
                        ? STANDARD_SERVICE_UUID
                        : LEGACY_SERVICE_UUID);
                if (v2Service == null) {
                    failConnection("V2 selected service unavailable: " + selectedLayout, null);
                    return;
                }
                // Characteristics are looked up per layout. The legacy layout has none for device
                // info, so deviceInfoCharacteristic is null and handleRead ignores every read.
                layout = selectedLayout;
                if (selectedLayout == Layout2.STANDARD) {
                    indicateCharacteristic = v2Service.getCharacteristic(STANDARD_INDICATE_UUID);
                    notifyCharacteristic = v2Service.getCharacteristic(STANDARD_NOTIFY_UUID);
                    writeCharacteristic = v2Service.getCharacteristic(STANDARD_WRITE_UUID);
                    deviceInfoCharacteristic = v2Service.getCharacteristic(STANDARD_DEVICE_INFO_UUID);
                } else {
                    indicateCharacteristic = v2Service.getCharacteristic(LEGACY_INDICATE_UUID);
                    notifyCharacteristic = v2Service.getCharacteristic(LEGACY_NOTIFY_UUID);
                    writeCharacteristic = v2Service.getCharacteristic(LEGACY_WRITE_UUID);
                    deviceInfoCharacteristic = null;
                }
                Log.d(TAG, "V2 layout=" + selectedLayout
                        + " characteristics indicate=" + describeCharacteristic(indicateCharacteristic)
                        + ", notify=" + describeCharacteristic(notifyCharacteristic)
                        + ", write=" + describeCharacteristic(writeCharacteristic)
                        + ", read=" + describeCharacteristic(deviceInfoCharacteristic));
                // The write characteristic needs WRITE or WRITE_NO_RESPONSE, and both inbound
                // characteristics need INDICATE or NOTIFY; device info is not validated.
                if (!canWrite(writeCharacteristic)
                        || !canSubscribe(indicateCharacteristic)
                        || !canSubscribe(notifyCharacteristic)) {
                    failConnection("V2 characteristic missing or incompatible", null);
                    return;
                }
                // setup.onServicesFound is reached through a main-looper post instead of this
                // binder callback; onServicesReady checks the gatt again because it may have been
                // replaced by then.
                mainHandler.post(() -> onServicesReady(documentationNote));
            }
        }

        // This pre-API-33 form takes the value from the characteristic; both forms share
        // handleRead.
        @Override public void onCharacteristicRead(BluetoothGatt documentationNote, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = null;
            if (characteristic != null) {
                value = characteristic.getValue();
            }
            handleRead(documentationNote, characteristic, value, status);
        }

        @Override public void onCharacteristicRead(BluetoothGatt documentationNote, BluetoothGattCharacteristic characteristic,
                                                   byte[] value, int status) {
            handleRead(documentationNote, characteristic, value, status);
        }

        @Override public void onDescriptorWrite(BluetoothGatt documentationNote, BluetoothGattDescriptor descriptor, int status) {
            // flush is non-null only when setup completes in this call, and it carries the
            // buffered packets out of the lock.
            ArrayList<InboundPacket> flush = null;
            synchronized (V2BleTransport.this) {
                if (gatt != documentationNote || closed || descriptor == null
                        || !CLIENT_CONFIG_UUID.equals(descriptor.getUuid())) {
                    return;
                }
                // The expected characteristic is derived from setupStep, so a CCCD write for any
                // other characteristic, or in any other step, is ignored.
                SetupStep step = setupStep;
                BluetoothGattCharacteristic target = null;
                if (step == SetupStep.ENABLING_INDICATE) {
                    target = indicateCharacteristic;
                } else if (step == SetupStep.ENABLING_NOTIFY) {
                    target = notifyCharacteristic;
                }
                if (target == null || descriptor.getCharacteristic() != target) {
                    return;
                }
                Log.d(TAG, "onDescriptorWrite status=" + status
                        + ", step=" + step
                        + ", layout=" + layout);
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failConnection("V2 descriptor write failed: " + status, null);
                    return;
                }
                // Indicate comes first, then notify: the notify subscription starts only after the
                // indicate CCCD write succeeds, so one descriptor write is outstanding at a time.
                if (step == SetupStep.ENABLING_INDICATE) {
                    setupStep = SetupStep.ENABLING_NOTIFY;
                    if (!enableSubscription(documentationNote, notifyCharacteristic, false)) {
                        failConnection("V2 notify setup failed", null);
                    }
                } else if (step == SetupStep.ENABLING_NOTIFY) {
                    // Completion requires deviceInfoReady, which handleRead or
                    // startIndicateChannel set before the indicate step.
                    if (!deviceInfoReady) {
                        failConnection("V2 device info not ready", null);
                        return;
                    }
                    setupStep = SetupStep.READY;
                    connected = true;
                    setup.onSubscribed();
                    Log.d(TAG, "V2 GATT channel ready layout=" + layout
                            + ", pendingWrites=" + writeQueue.size()
                            + ", attPayloadBytes=" + attPayloadBytes);
                    flush = new ArrayList<>(earlyInbound);
                    earlyInbound.clear();
                }
            }
            // onConnected is called before the buffered packets are replayed in arrival order, so
            // the listener sees the connection before any data; both happen outside the lock.
            if (flush != null) {
                listener.onConnected();
                for (InboundPacket packet : flush) {
                    listener.onChannelData(packet.channel, packet.data);
                }
            }
        }

        @Override public void onCharacteristicWrite(BluetoothGatt documentationNote, BluetoothGattCharacteristic characteristic, int status) {
            // finished and drained carry the results out of the lock, so the listener and the
            // payload callback run without holding it.
            WriteItem finished = null;
            boolean drained = false;
            synchronized (V2BleTransport.this) {
                if (debugLogging) {
                    Log.d(TAG, "ble_tx_callback packetId=" + lastPacketId
                            + ", gattId=" + System.identityHashCode(documentationNote)
                            + ", currentGatt=" + (gatt == documentationNote)
                            + ", uuid=" + (characteristic == null ? null : characteristic.getUuid())
                            + ", status=" + status
                            + ", writeInFlight=" + writeInFlight
                            + ", attPayloadBytes=" + attPayloadBytes);
                }
            }
            // Completions for another gatt or another characteristic do not advance the queue.
            if (!isCurrentGatt(documentationNote)
                    || characteristic == null
                    || characteristic != writeCharacteristic) {
                return;
            }
            synchronized (V2BleTransport.this) {
                // A completion that arrives with no outstanding write is ignored.
                if (!writeInFlight) return;
                // A failed chunk drops every queued payload, including ones not yet started, and
                // their callbacks never run; pendingBytes and queueFull are reset too.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    writeInFlight = false;
                    writeQueue.clear();
                    resetWriteState();
                    listener.onError("BLE write failed: " + status, null);
                    return;
                }
                WriteItem first = writeQueue.peekFirst();
                // An empty queue leaves nothing to advance, so only the in-flight flag is cleared.
                if (first == null) {
                    writeInFlight = false;
                    return;
                }
                // 节流计时从本段写完开始。
                if (throttleActive) {
                    throttle.markWritten(SystemClock.uptimeMillis());
                }
                throttleActive = false;

                // 扣减在途字节：控制通道不参与 pendingBytes 记账。
                int consumed = first.consumeChunk();
                // With 514-byte chunks the send budget is 8224, so after queueFull is set (more
                // than 16448 pending) writes continue until pending falls to 8224 or less, and
                // then drained triggers listener.onClosed. With the default 20 bytes the budget is
                // 0, so the flag clears only after every DATA byte is written.
                if (first.channel == WriteChannel.DATA) {
                    pendingBytes = Math.max(0, pendingBytes - consumed);
                    if (queueFull && pendingBytes <= getSendBudget()) {
                        queueFull = false;
                        drained = true;
                    }
                }
                // A partially written payload stays at the head, so chunks of later payloads never
                // interleave with it.
                if (first.offset >= first.bytes.length) {
                    writeQueue.removeFirst();
                    finished = first;
                }
                // Cleared before sendNextPacket so that it can start the next chunk within this
                // same callback.
                writeInFlight = false;
                // 继续发送下一段。
                sendNextPacket();
            }
            // 以下回调在锁外执行。
            // 在途字节降回发送预算内：通知上层。
            if (drained) {
                listener.onClosed();
            }
            // The payload callback runs only for a fully written payload, after the drained
            // notification.
            if (finished != null && finished.callback != null) {
                finished.callback.run();
            }
        }

        // This deprecated form takes the value from the characteristic; both forms share
        // handleNotification.
        @Override public void onCharacteristicChanged(BluetoothGatt documentationNote, BluetoothGattCharacteristic characteristic) {
            byte[] value = null;
            if (characteristic != null) {
                value = characteristic.getValue();
            }
            handleNotification(documentationNote, characteristic, value);
        }

        @Override public void onCharacteristicChanged(BluetoothGatt documentationNote, BluetoothGattCharacteristic characteristic, byte[] value) {
            handleNotification(documentationNote, characteristic, value);
        }

        // Accepts only reads of the device info characteristic on the current gatt. A failed read
        // is logged and the method returns, leaving setup where it is; a successful read starts
        // the indicate subscription in indication mode.
        private void handleRead(BluetoothGatt documentationNote, BluetoothGattCharacteristic characteristic,
                                byte[] value, int status) {
            if (!isCurrentGatt(documentationNote)
                    || characteristic == null
                    || characteristic != deviceInfoCharacteristic) {
                return;
            }
            Log.d(TAG, "onCharacteristicRead uuid=" + characteristic.getUuid()
                    + ", status=" + status
                    + ", length=" + (value == null ? 0 : value.length));
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // 设备信息读取失败只记日志，不上报错误。
                Log.w(TAG, "optional FCC9 device info read failed, continue without device info");
                return;
            }
            synchronized (V2BleTransport.this) {
                deviceInfoReady = true;
                setupStep = SetupStep.ENABLING_INDICATE;
            }
            // enableSubscription runs outside the monitor here, and if it fails the connection is
            // torn down.
            if (!enableSubscription(documentationNote, indicateCharacteristic, true)) {
                failConnection("V2 indicate setup failed", null);
            }
        }

        // Routes inbound values: the indicate characteristic's UUID maps to CONTROL and the notify
        // characteristic's UUID maps to DATA. Values are logged before any filtering, even for a
        // gatt that is not current. Before connected, up to 32 copies are buffered and the 33rd
        // tears the connection down; after that, each value is cloned and passed to onChannelData
        // outside the lock.
        private void handleNotification(BluetoothGatt documentationNote, BluetoothGattCharacteristic characteristic, byte[] value) {
            logPacket("ble_rx_raw", documentationNote, characteristic, value, "");
            if (!isCurrentGatt(documentationNote) || characteristic == null) {
                return;
            }
            UUID uuid = characteristic.getUuid();
            boolean indicateMatches = indicateCharacteristic != null
                    && indicateCharacteristic.getUuid().equals(uuid);
            boolean notifyMatches = notifyCharacteristic != null
                    && notifyCharacteristic.getUuid().equals(uuid);
            // && binds tighter than ||, so a null value is dropped even when the UUID matches, and
            // so are unknown characteristics.
            if (!indicateMatches && !notifyMatches || value == null) {
                return;
            }
            // If both characteristics share a UUID, CONTROL wins.
            WriteChannel channel = uuid.equals(indicateCharacteristic.getUuid())
                    ? WriteChannel.CONTROL
                    : WriteChannel.DATA;
            synchronized (V2BleTransport.this) {
                if (!connected) {
                    if (earlyInbound.size() >= EARLY_INBOUND_LIMIT) {
                        failConnection("V2 early inbound buffer overflow", null);
                        return;
                    }
                    earlyInbound.add(new InboundPacket(channel, value.clone()));
                    Log.d(TAG, "buffer early inbound value uuid=" + uuid + ", count=" + earlyInbound.size());
                    return;
                }
            }
            listener.onChannelData(channel, value.clone());
        }
    };

    /**
     * Returns false when no gatt is open, even if the argument is also null.
     */
    private synchronized boolean isCurrentGatt(BluetoothGatt documentationNote) {
        return gatt != null && gatt == documentationNote;
    }

    /**
     * Runs on the main looper after discovery; the identity check covers a close or failure that
     * happened in between.
     */
    private void onServicesReady(BluetoothGatt targetGatt) {
        synchronized (V2BleTransport.this) {
            if (gatt != targetGatt || closed) {
                return;
            }
            setup.onServicesFound();
        }
    }

    /**
     * Called by the state machine. It requests discovery at most once per gatt, because
     * discoveryRequested is cleared only by resetAllState. If discovery does not start or throws
     * SecurityException, the connection fails.
     */
    private void startServiceDiscovery(BluetoothGatt targetGatt) {
        synchronized (this) {
            boolean sameGatt = gatt != null && gatt == targetGatt;
            Log.d(TAG, "discoverServices start sameGatt=" + sameGatt
                    + ", alreadyRequested=" + discoveryRequested
                    + ", setupStep=" + setupStep);
            if (!sameGatt || closed) {
                return;
            }
            if (discoveryRequested) {
                return;
            }
            discoveryRequested = true;
            setupStep = SetupStep.DISCOVERING_SERVICES;
            try {
                Log.d(TAG, "discoverServices requested");
                boolean started = targetGatt.discoverServices();
                Log.d(TAG, "discoverServices return=" + started);
                if (!started) {
                    failConnection("BLE service discovery not started", null);
                }
            } catch (SecurityException error) {
                failConnection("BLE service discovery failed", error);
            }
        }
    }

    /**
     * Called from the state machine's subscribeCharacteristics callback. It marks device info as
     * ready without reading it and subscribes to the indicate characteristic, using indication
     * mode only for the standard layout and notification values for the legacy one.
     */
    private void startIndicateChannel() {
        BluetoothGatt targetGatt = gatt;
        if (targetGatt == null || closed) {
            return;
        }
        deviceInfoReady = true;
        setupStep = SetupStep.ENABLING_INDICATE;
        if (!enableSubscription(targetGatt, indicateCharacteristic, layout == Layout2.STANDARD)) {
            failConnection("V2 command channel setup failed", null);
        }
    }

    /**
     * Enables local delivery with setCharacteristicNotification, then writes the CCCD. True only
     * means the descriptor write started; its outcome arrives in onDescriptorWrite. Returns false
     * for a missing characteristic or descriptor, a refused request, or a SecurityException, which
     * is also reported through onError.
     */
    private boolean enableSubscription(BluetoothGatt targetGatt,
                                       BluetoothGattCharacteristic characteristic,
                                       boolean indicate) {
        if (characteristic == null) return false;
        try {
            Log.d(TAG, "enableSubscription uuid=" + characteristic.getUuid()
                    + ", indicate=" + indicate);
            if (!targetGatt.setCharacteristicNotification(characteristic, true)) {
                return false;
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
            if (descriptor == null) return false;
            byte[] value = indicate
                    ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
            // API 33 added writeDescriptor with a value argument that returns a status code; older
            // versions store the value on the descriptor first.
            if (Build.VERSION.SDK_INT >= 33) {
                return targetGatt.writeDescriptor(descriptor, value) == BluetoothGatt.GATT_SUCCESS;
            }
            descriptor.setValue(value);
            return targetGatt.writeDescriptor(descriptor);
        } catch (SecurityException error) {
            listener.onError("BLE subscription failed", error);
            return false;
        }
    }

    /**
     * Starts at most one chunk write for the head of the queue; callers hold the monitor. It
     * returns without writing when a write is outstanding, the queue is empty, the transport is
     * not connected, or a DATA chunk must wait for the throttle, in which case one delayed retry
     * is posted.
     */
    private void sendNextPacket() {
        if (writeInFlight || closed || !connected || gatt == null || writeCharacteristic == null) {
            return;
        }
        WriteItem write = writeQueue.peekFirst();
        if (write == null) return;
        int writeType = writeTypeFor(write.channel, writeCharacteristic.getProperties());
        // 数据写遵守 WRITE_INTERVAL_MS 间隔，未到时延迟重试。
        boolean dataWrite = write.channel == WriteChannel.DATA;
        if (dataWrite) {
            long delay = throttle.remainingDelay(SystemClock.uptimeMillis());
            if (delay > 0L) {
                // Only one delayed retry is posted. The runnable checks that it is still the
                // current task, since resetThrottleAndAck may have removed and cleared it, and
                // that the gatt has not changed.
                if (ackTimeoutTask == null) {
                    BluetoothGatt current = gatt;
                    ackTimeoutTask = new Runnable() {
                        @Override public void run() {
                            synchronized (V2BleTransport.this) {
                                if (ackTimeoutTask != this) return;
                                ackTimeoutTask = null;
                                if (gatt == current) {
                                    sendNextPacket();
                                }
                            }
                        }
                    };
                    mainHandler.postDelayed(ackTimeoutTask, delay);
                }
                return;
            }
        }
        // The chunk covers bytes from offset up to offset plus its size; offset itself moves only
        // when the write callback succeeds.
        int writeOffset = write.offset;
        int writeBytes = write.prepareChunk(attPayloadBytes);
        byte[] value = Arrays.copyOfRange(write.bytes, writeOffset, writeOffset + writeBytes);
        if (write.channel == WriteChannel.DATA && !dataModeLogged) {
            dataModeLogged = true;
            Log.d(TAG, "data write mode=" + (writeType == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE ? "NO_RESPONSE" : "DEFAULT")
                    + ", attPayloadBytes=" + attPayloadBytes
                    + ", writeIntervalMs=" + (dataWrite ? WRITE_INTERVAL_MS : 0L));
        }
        // Marked in flight before the write call, so no other sendNextPacket can start a second
        // write.
        writeInFlight = true;
        throttleActive = dataWrite;
        // The write type is stored on the characteristic because the pre-33 write path reads it
        // from there.
        writeCharacteristic.setWriteType(writeType);
        long packetId = logPacket("ble_tx_call", gatt, writeCharacteristic, value,
                ", channel=" + write.channel
                        + ", writeType=" + writeType
                        + ", writeOffset=" + writeOffset
                        + ", totalWriteBytes=" + write.bytes.length);
        lastPacketId = packetId;
        try {
            boolean started;
            // API 33 takes the value and type directly and returns a BluetoothStatusCodes value;
            // older versions set the value on the characteristic and return a boolean.
            if (Build.VERSION.SDK_INT >= 33) {
                int result = gatt.writeCharacteristic(writeCharacteristic, value, writeType);
                started = result == BluetoothStatusCodes.SUCCESS;
                if (debugLogging) {
                    Log.d(TAG, "ble_tx_result packetId=" + packetId
                            + ", api=writeCharacteristic(value), result=" + result
                            + ", accepted=" + started);
                }
            } else {
                writeCharacteristic.setValue(value);
                started = gatt.writeCharacteristic(writeCharacteristic);
                if (debugLogging) {
                    Log.d(TAG, "ble_tx_result packetId=" + packetId
                            + ", api=writeCharacteristic(characteristic), accepted=" + started);
                }
            }
            // A write the stack refuses to start drops the whole queue and clears backpressure,
            // the same as a failed completion.
            if (!started) {
                writeInFlight = false;
                writeQueue.clear();
                resetWriteState();
                listener.onError("BLE write could not be started", null);
            }
        } catch (SecurityException error) {
            if (debugLogging) {
                Log.w(TAG, "ble_tx_exception packetId=" + packetId, error);
            }
            writeInFlight = false;
            writeQueue.clear();
            resetWriteState();
            listener.onError("BLE write failed", error);
        }
    }

    /** 每次连接只在首次 DATA 写时申请一次高连接优先级。 */
    private void requestHighConnectionPriorityOnce() {
        // Called on the first DATA send of a connection; the request result is only logged, and a
        // failure is logged without being reported.
        BluetoothGatt targetGatt = gatt;
        if (priorityRequested || targetGatt == null) {
            return;
        }
        priorityRequested = true;
        try {
            Log.d(TAG, "request high connection priority accepted="
                    + targetGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH));
        } catch (RuntimeException error) {
            Log.w(TAG, "request high connection priority failed", error);
        }
    }

    /** DATA 写类型：特征支持无响应写时用 NO_RESPONSE，其余用 DEFAULT。 */
    static int writeTypeFor(WriteChannel channel, int properties) {
        // Example: a characteristic with only PROPERTY_WRITE gets DEFAULT on both channels.
        boolean noResponse = (properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0;
        return channel != WriteChannel.DATA || !noResponse
                ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
    }

    /** 滑窗容量：32 个 ATT 负载。 */
    static int computeMaxWindowBytes(int mtu) {
        // Callers pass the ATT payload size, not the MTU; the window is 640 for 20 bytes and 16448
        // for 514 bytes.
        return Math.max(1, mtu * 32);
    }

    /** 发送预算上限：16 个 ATT 负载。 */
    private static int computeBudgetCap(int mtu) {
        // For 514 bytes the cap is 8224; for 20 bytes it is 320.
        return Math.max(1, mtu * 16);
    }

    /** 当前 ATT 负载下的发送预算。 */
    private int getSendBudget() {
        // Recomputed from the current payload size, so it changes after onMtuChanged.
        return computeSendBudget(attPayloadBytes);
    }

    /** 发送预算 = min(预算上限, 容量窗 - 预留)，不小于 0。 */
    static int computeSendBudget(int mtu) {
        // At 514 bytes the window minus the reserve is 16448 - 244 = 16204, so the cap of 8224
        // wins. At 20 bytes it is 640 - 919, a negative number, so the budget is 0.
        return Math.max(0, Math.min(computeBudgetCap(mtu), computeMaxWindowBytes(mtu) - computeReserve(mtu)));
    }

    /** 按 ATT 负载计算从容量窗中扣除的预留字节数。 */
    private static int computeReserve(int mtu) {
        // Integer arithmetic. For 514 bytes, unitBytes is 499 and (499 + 228) / 499 = 1, giving 1
        // * 15 + 229 = 244. For 20 bytes, unitBytes is 5 and 233 / 5 = 46, giving 46 * 15 + 229 =
        // 919. unitBytes is held at 1 or more so the division cannot be by zero.
        int unitBytes = Math.max(1, mtu - 15);
        return (unitBytes + 228) / unitBytes * 15 + 229;
    }

    /** 在途字节超过容量窗时触发滑窗。 */
    static boolean isAboveWindow(int pendingBytes, int mtu) {
        // The comparison is strict: exactly 640 pending bytes at a 20-byte payload is not above
        // the window.
        return pendingBytes > computeMaxWindowBytes(mtu);
    }

    /** 重置在途写状态。 */
    private void resetWriteState() {
        // Also cancels any throttle retry. The queue and writeInFlight are not touched here;
        // callers clear them themselves.
        resetThrottleAndAck();
        pendingBytes = 0;
        queueFull = false;
    }

    /** 字符串化特征属性，便于日志排查。 */
    private static String describeCharacteristic(BluetoothGattCharacteristic ch) {
        return ch == null ? "missing" : "present(properties=0x"
                + Integer.toHexString(ch.getProperties()) + ")";
    }

    /** 按发现的服务选择布局：优先标准服务，其次旧版服务。 */
    public static Layout2 selectLayout(Set<UUID> serviceUuids) {
        // When both services are present STANDARD is chosen; a null or empty set yields NONE.
        if (serviceUuids != null && serviceUuids.contains(STANDARD_SERVICE_UUID)) {
            return Layout2.STANDARD;
        }
        if (serviceUuids != null && serviceUuids.contains(LEGACY_SERVICE_UUID)) {
            return Layout2.LEGACY;
        }
        return Layout2.NONE;
    }

    /**
     * Either INDICATE or NOTIFY qualifies, whichever mode enableSubscription writes later.
     */
    private static boolean canSubscribe(BluetoothGattCharacteristic characteristic) {
        return characteristic != null && (characteristic.getProperties()
                & (BluetoothGattCharacteristic.PROPERTY_INDICATE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY)) != 0;
    }

    /**
     * Either WRITE or WRITE_NO_RESPONSE qualifies; writeTypeFor picks between them per channel.
     */
    private static boolean canWrite(BluetoothGattCharacteristic characteristic) {
        return characteristic != null && (characteristic.getProperties()
                & (BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0;
    }

    /**
     * attemptCount is the number of retries already made. With MAX_RETRY_COUNT at 3, counts 0, 1
     * and 2 retry and 3 stops, so at most three reconnects follow the first attempt.
     */
    static boolean shouldRetryGatt(int status, int attemptCount) {
        return status == BLE_STATUS_CONNECTION_FAILED_ESTABLISHMENT
                && attemptCount < MAX_RETRY_COUNT;
    }

    /**
     * Tears down sourceGatt if it is still current, then either schedules a delayed reconnect or
     * gives up. A retry needs status 133, fewer than three retries so far, a kept address and
     * servicesFirst unset. Giving up marks the transport closed and reports onError and
     * onDisconnected(GATT_FAILURE) outside the lock.
     */
    private void handleGattFailure(BluetoothGatt sourceGatt, int status, String message) {
        synchronized (V2BleTransport.this) {
            if (gatt != sourceGatt || closed) {
                return;
            }
            resetTransportState();
            closeGatt(sourceGatt);
            if (!servicesFirst
                    && shouldRetryGatt(status, retryCount)
                    && address != null) {
                // The attempt number is captured per task; retryCount itself is reset only by
                // connect or a successful STATE_CONNECTED.
                int attempt = ++retryCount;
                retryTask = () -> retryConnect(attempt);
                Log.w(TAG, "schedule GATT retry status=" + status
                        + ", attempt=" + attempt
                        + '/' + MAX_RETRY_COUNT
                        + ", delayMs=" + DELAYED_RETRY_MS);
                mainHandler.postDelayed(retryTask, DELAYED_RETRY_MS);
                return;
            }
            closed = true;
            address = null;
        }
        notifyFailure(message, null);
    }

    /**
     * Runs on the main looper when the delayed reconnect fires. It does nothing if the transport
     * was closed, the address was cleared or a gatt already exists. If connectGatt does not start,
     * the transport is closed and the failure is reported.
     */
    private void retryConnect(int attempt) {
        boolean started;
        synchronized (V2BleTransport.this) {
            retryTask = null;
            if (closed || address == null || gatt != null) {
                return;
            }
            Log.d(TAG, "retry GATT connection attempt=" + attempt);
            started = connectGatt();
        }
        if (!started) {
            synchronized (V2BleTransport.this) {
                closed = true;
                address = null;
            }
            notifyFailure("BLE reconnect failed", null);
        }
    }

    /**
     * Needs an open gatt and an address. It sets servicesFirst, cancels pending work, closes the
     * gatt and posts a reconnect after DELAYED_RETRY_MS. servicesFirst stays set until connect, so
     * status-133 failures after this point are not retried.
     */
    private void onSetupTimeout() {
        if (gatt == null || closed || address == null) {
            return;
        }
        Log.w(TAG, "GATT setup timeout step=" + setupStep
                + ", retry once with services before MTU, delayMs=" + DELAYED_RETRY_MS);
        servicesFirst = true;
        resetTransportState();
        closeGatt(gatt);
        // Assigned after resetTransportState, which would otherwise cancel it.
        retryTask = this::retryWithServicesFirst;
        mainHandler.postDelayed(retryTask, DELAYED_RETRY_MS);
    }

    /**
     * Clears per-connection state before disconnecting, so the resulting disconnect callback fails
     * the identity check; exceptions from disconnect and close are ignored.
     */
    private void closeGatt(BluetoothGatt sourceGatt) {
        if (gatt != sourceGatt) {
            return;
        }
        resetAllState();
        try { sourceGatt.disconnect(); } catch (RuntimeException ignored) {}
        try { sourceGatt.close(); } catch (RuntimeException ignored) {}
    }

    /**
     * Does nothing when no timeout is pending.
     */
    private synchronized void clearConnectTimeout() {
        if (connectTimeoutTask != null) {
            mainHandler.removeCallbacks(connectTimeoutTask);
            connectTimeoutTask = null;
        }
    }

    /**
     * Writes one debug line per 256-byte hex part, all with a shared prefix, and returns the new
     * packet id; when debug logging is off it returns 0 and writes nothing. A 600-byte value logs
     * three parts at byte offsets 0, 256 and 512.
     */
    private synchronized long logPacket(String stage,
                                        BluetoothGatt sourceGatt,
                                        BluetoothGattCharacteristic characteristic,
                                        byte[] value,
                                        String detail) {
        if (!debugLogging) {
            return 0L;
        }
        long packetId = ++packetCounter;
        List<String> chunks = splitHex(value);
        String prefix = stage
                + " packetId=" + packetId
                + ", gattId=" + System.identityHashCode(sourceGatt)
                + ", currentGatt=" + (gatt == sourceGatt)
                + ", uuid=" + (characteristic == null ? null : characteristic.getUuid())
                + ", bytes=" + (value == null ? -1 : value.length)
                + ", attPayloadBytes=" + attPayloadBytes
                + ", connected=" + connected
                + detail;
        for (int i = 0; i < chunks.size(); i++) {
            Log.d(TAG, prefix
                    + ", part=" + (i + 1) + '/' + chunks.size()
                    + ", byteOffset=" + (i * PACKET_LOG_PART_BYTES)
                    + ", hex=" + chunks.get(i));
        }
        return packetId;
    }

    /**
     * Returns one lowercase hex string per 256-byte slice, high nibble first, so the byte 0xA5
     * becomes a5. A null value gives the single entry <null> and an empty value a single empty
     * string, so logPacket still prints one line.
     */
    static List<String> splitHex(byte[] value) {
        List<String> chunks = new ArrayList<>();
        if (value == null || value.length == 0) {
            chunks.add(value == null ? "<null>" : "");
            return chunks;
        }
        final char[] hexDigits = "0123456789abcdef".toCharArray();
        for (int offset = 0; offset < value.length; offset += PACKET_LOG_PART_BYTES) {
            int length = Math.min(PACKET_LOG_PART_BYTES, value.length - offset);
            char[] hex = new char[length * 2];
            for (int i = 0; i < length; i++) {
                int b = value[offset + i] & 0xFF;
                hex[i * 2] = hexDigits[b >>> 4];
                hex[i * 2 + 1] = hexDigits[b & 0x0F];
            }
            chunks.add(new String(hex));
        }
        return chunks;
    }

    /**
     * Scheduler handed to the state machine: every delayed task runs on the main looper inside
     * runLocked.
     */
    private void postLocked(Runnable task, long delayMs) {
        mainHandler.postDelayed(() -> runLocked(task), delayMs);
    }

    /**
     * Runs the task while holding this monitor, so it sees the same state as the GATT callbacks.
     */
    private synchronized void runLocked(Runnable task) {
        task.run();
    }

    /**
     * Terminal failure. Under the lock it cancels timers, clears the address, marks the transport
     * closed and resets all state; it then disconnects and closes the captured gatt and reports
     * onError and onDisconnected(GATT_FAILURE). No retry is scheduled. It is often called from
     * inside synchronized code, which works because Java monitors are reentrant.
     */
    private void failConnection(String message, java.lang.Throwable error) {
        BluetoothGatt targetGatt;
        synchronized (V2BleTransport.this) {
            targetGatt = gatt;
            resetTransportState();
            address = null;
            closed = true;
            resetAllState();
        }
        Log.e(TAG, message, error);
        if (targetGatt != null) {
            try { targetGatt.disconnect(); } catch (RuntimeException ignored) {}
            try { targetGatt.close(); } catch (RuntimeException ignored) {}
        }
        notifyFailure(message, error);
    }

    /**
     * Reports the error first, then a disconnect with GATT_FAILURE instead of the original status.
     */
    private void notifyFailure(String message, java.lang.Throwable error) {
        Log.e(TAG, message, error);
        listener.onError(message, error);
        listener.onDisconnected(BluetoothGatt.GATT_FAILURE);
    }

    /**
     * Cancels every scheduled task: the throttle retry, the connect timeout, the state machine's
     * pending work and the pending reconnect. Per-connection fields are left to resetAllState.
     */
    private synchronized void resetTransportState() {
        resetThrottleAndAck();
        clearConnectTimeout();
        setup.cancelPending();
        if (retryTask != null) {
            mainHandler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

    /**
     * Not synchronized itself; each caller already holds the monitor.
     */
    private void resetThrottleAndAck() {
        if (ackTimeoutTask != null) {
            mainHandler.removeCallbacks(ackTimeoutTask);
            ackTimeoutTask = null;
        }
        throttle.reset();
        throttleActive = false;
    }

    /**
     * Returns each per-connection field to its initial value, gatt included, so later callbacks
     * from the old gatt are dropped. address, closed, retryCount, servicesFirst and debugLogging
     * are left alone, which lets the retry paths reconnect to the same address.
     */
    private synchronized void resetAllState() {
        gatt = null;
        writeCharacteristic = null;
        indicateCharacteristic = null;
        notifyCharacteristic = null;
        deviceInfoCharacteristic = null;
        setupStep = SetupStep.NONE;
        layout = Layout2.NONE;
        deviceInfoReady = false;
        discoveryRequested = false;
        // The payload size falls back to 20 bytes, so a new connection starts unnegotiated.
        attPayloadBytes = DEFAULT_ATT_PAYLOAD_BYTES;
        lastStageTime = 0L;
        connected = false;
        earlyInbound.clear();
        writeQueue.clear();
        writeInFlight = false;
        priorityRequested = false;
        dataModeLogged = false;
        resetWriteState();
    }

    /**
     * Expands a 16-bit hex value into a full UUID on the Bluetooth base UUID.
     */
    private static UUID shortUuid(String suffix) {
        return UUID.fromString("0000" + suffix.toLowerCase(Locale.US) + "-0000-1000-8000-00805f9b34fb");
    }

    /**
     * A buffered notification with its channel; data is already a copy made in handleNotification.
     */
    private static final class InboundPacket {
        final WriteChannel channel;
        final byte[] data;
        InboundPacket(WriteChannel channel, byte[] data) { this.channel = channel; this.data = data; }
    }
}
