package app.device4;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.notification.ConnectionNotificationController;
import com.ralvafen.hardware.v2.file.ChunkPage;
import com.ralvafen.hardware.v2.file.FileService;
import com.ralvafen.hardware.v2.recording.RecordingStatus;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import app.auth.ConnectionState;
import app.auth.SessionAuthenticator;
import app.connection.DeviceStateListener;
import app.connection.SessionStatus;
import app.connection.TransferSession;
import app.device.DeviceInfo;
import app.device.DeviceProfile;
import app.device.DeviceStateStore;
import app.device.V2DeviceService;
import app.recorder.ota.RecorderOtaCoordinator;
import app.sync2.DownloadTask;
import app.sync2.TaskListSnapshot;
import app.transport.V2BleTransport;
import ble.scan.RecognizedDevice;
import device.gateway.V2HardwareGateway;
import device.telemetry.ChargingState;
import device.telemetry.OnceCloseable;
import transfer.session.CancelHandle;
import transfer.session.FileRecord;
import transfer.session.ListingCallback;
import transfer.session.SessionState;
import v2.Failure;
import v2.SequenceAllocator;

/**
 * Process-wide owner of the V2 ring connection. It opens the gateway to a picked ring, keeps the
 * session of the current connection, the account it was opened for and the last Wi-Fi state seen,
 * and holds what the device screens read of the ring: its profile, its files, the file delete and
 * unbind operations, the sync settings and the firmware upgrade.
 */
public final class V2HardwareManager {
    private static final String TAG = "V2HardwareManager";
    private static volatile V2HardwareManager instance;

    public static V2HardwareManager getInstance(Context context) {
        if (instance == null) {
            synchronized (V2HardwareManager.class) {
                if (instance == null) {
                    instance = new V2HardwareManager(context);
                }
            }
        }
        return instance;
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Gateway of the current connection; null while no ring connection is open. */
    private V2HardwareGateway gateway;
    /** Session of the current connection; null while no ring connection is open. */
    private TransferSession currentSession;
    /** Account that was signed in when the current connection was opened. */
    private String connectionAccount;
    /** Last Wi-Fi state read by pollWifiStatus; null before the first poll. */
    private Boolean wifiEnabled;
    /** Listeners of connection attempts, each registered once. */
    private final java.util.List<DeviceStateListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final HardwareCredentialStore credentials;
    private final SequenceAllocator sequences = new SequenceAllocator();
    private final DeviceStateStore statusStore = new DeviceStateStore();
    private final DeviceFileCache fileCache = new DeviceFileCache();
    private final SyncSettings storageService;
    private final Executor serialExecutor = Executors.newSingleThreadExecutor();
    private final List<OnceCloseable> reportHandles = new ArrayList<>();
    private final ConnectionNotificationController notification;
    private DeviceSyncController unbindController;
    private FileDeleteCoordinator fileDeleter;
    private RecorderOtaCoordinator otaCoordinator;
    /** Device log export of the current connection. */
    private DeviceLogCollector logCollector;
    /** Gateway of a connection being opened, until its session is ready. */
    private V2HardwareGateway pendingGateway;
    private RecognizedDevice pendingDevice;
    private RecordingStatus recordingStatus;
    private long acceptedOperation;

    private V2HardwareManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.credentials = new HardwareCredentialStore(this.context);
        this.storageService = new SyncSettings(this.context);
        this.notification = new ConnectionNotificationController(this.context);
    }

    /**
     * Takes over the gateway and session of a newly opened connection for the signed-in account:
     * the profile starts from the session, status, recording and OTA reports are followed, the
     * connection notification starts and the listeners hear of the connection.
     */
    public void attachGateway(V2HardwareGateway gateway, TransferSession session) {
        synchronized (this) {
            closeReports();
            this.gateway = gateway;
            this.currentSession = gateway == null ? null : session;
            this.connectionAccount = gateway == null ? null : currentAccount();
            this.logCollector = gateway == null ? null : new DeviceLogCollector(context, gateway);
            if (gateway == null || session == null) return;
            storageService.setDeviceId(session.getDeviceId());
            statusStore.start(session.getDeviceId(), session.getName(), session.getAddress());
            reportHandles.add(gateway.addDeviceStatusListener(status -> statusStore.updateStatus(status.getBatteryPercent(),
                    status.getChargingState() == null ? null : status.getChargingState() == ChargingState.CHARGING)));
            reportHandles.add(gateway.addRecordingListener(status -> recordingStatus = status));
            reportHandles.add(gateway.addOtaListener(status -> getOrCreateTranslateManager().onOtaStatus(status)));
        }
        notification.startConnection(session.getDeviceId());
        requestStatusReload();
        for (DeviceStateListener listener : listeners) listener.onConnected(session);
    }

    /**
     * Opens the Bluetooth link to a picked ring and authenticates with the keys stored for it.
     * Once the ring's session is ready it becomes the current connection. False when a connection
     * is already open or being opened, or the link cannot be started.
     */
    public boolean connect(RecognizedDevice device) {
        final V2HardwareGateway opening;
        synchronized (this) {
            if (device == null || gateway != null || pendingGateway != null) return false;
            SecureRandom random = new SecureRandom();
            SessionAuthenticator.NonceSource nonces = () -> {
                byte[] nonce = new byte[16];
                random.nextBytes(nonce);
                return nonce;
            };
            final V2HardwareGateway[] created = new V2HardwareGateway[1];
            opening = new V2HardwareGateway(new SessionAuthenticator(credentials, nonces), nonces::nextNonce,
                    listener -> new V2BleTransport(context, listener, true), new V2HardwareGateway.SessionListener() {
                @Override
                public void onError(String message, Throwable cause) {
                    onConnectionError(created[0], message, cause);
                }

                @Override
                public void onDisconnected(int status) {
                    onConnectionLost(created[0]);
                }

                @Override
                public void onBindingRequired() {
                }

                @Override
                public void onSessionReady() {
                    onSessionOpened(created[0]);
                }

                @Override
                public void onTransportConnected() {
                }
            }, sequences);
            created[0] = opening;
            pendingGateway = opening;
            pendingDevice = device;
        }
        credentials.saveLastMac(device.getName(), currentAccount(), device.getAddress());
        for (DeviceStateListener listener : listeners) listener.onConnecting(null);
        if (!opening.connect(device.getAddress())) {
            synchronized (this) {
                if (pendingGateway == opening) pendingGateway = null;
            }
            return false;
        }
        return true;
    }

    /** The ring's session is ready: the gateway becomes the current connection. */
    private void onSessionOpened(V2HardwareGateway opened) {
        RecognizedDevice device;
        synchronized (this) {
            if (opened == null || opened != pendingGateway) return;
            device = pendingDevice;
            pendingGateway = null;
            pendingDevice = null;
        }
        String deviceId = opened.getSessionDescription();
        TransferSession session = new TransferSession(UUID.randomUUID().toString(), deviceId,
                device == null ? deviceId : device.getName(), device == null ? null : device.getAddress(),
                "v2", "ble", SessionStatus.READY, EnumSet.noneOf(app.connection.TransferCapability.class));
        runOnMainOf(this, () -> attachGateway(opened, session));
    }

    private void onConnectionError(V2HardwareGateway failed, String message, Throwable cause) {
        TransferSession session;
        synchronized (this) {
            session = failed != null && failed == gateway ? currentSession : null;
            if (failed != null && failed == pendingGateway) {
                pendingGateway = null;
                pendingDevice = null;
            }
        }
        for (DeviceStateListener listener : listeners) listener.onError(session, message, cause);
    }

    /** The link of the current or opening connection dropped. */
    private void onConnectionLost(V2HardwareGateway lost) {
        TransferSession session;
        synchronized (this) {
            if (lost != null && lost == pendingGateway) {
                pendingGateway = null;
                pendingDevice = null;
                return;
            }
            if (lost == null || lost != gateway) return;
            session = currentSession;
            dropConnection();
        }
        runOnMainOf(this, () -> afterDisconnect(session));
    }

    /** Clears the current connection; the caller holds the lock. */
    private void dropConnection() {
        closeReports();
        gateway = null;
        currentSession = null;
        connectionAccount = null;
        recordingStatus = null;
    }

    private void closeReports() {
        for (OnceCloseable handle : reportHandles) handle.close();
        reportHandles.clear();
    }

    private void afterDisconnect(TransferSession session) {
        statusStore.clear();
        fileCache.clear();
        if (otaCoordinator != null) otaCoordinator.reset();
        notification.endConnection();
        for (DeviceStateListener listener : listeners) listener.onDisconnected(session);
    }

    /** Session of the current ring connection, or null when none is open. */
    public synchronized TransferSession getCurrentSession() {
        return currentSession;
    }

    /** True when both sessions are there and have the same session id. */
    static boolean isSameSession(TransferSession a, TransferSession b) {
        return a != null && b != null && a.getSessionId() != null
                && a.getSessionId().equals(b.getSessionId());
    }

    /** True once the session on the ring connection is bound and active. */
    public synchronized boolean isReady() {
        return gateway != null && gateway.getSessionState() == ConnectionState.ACTIVE;
    }

    /** True while the connection is being opened, handshaked or bound. */
    public synchronized boolean isConnecting() {
        if (gateway == null) return false;
        ConnectionState state = gateway.getSessionState();
        return state == ConnectionState.CONNECTING
                || state == ConnectionState.HANDSHAKING
                || state == ConnectionState.BINDING;
    }

    /** True while the ring waits for the user to confirm binding. */
    public synchronized boolean isBindingRequired() {
        return gateway != null && gateway.getSessionState() == ConnectionState.BINDING_REQUIRED;
    }

    /**
     * Called when the app returns to the foreground. If another account signed in since the
     * connection was opened, the ring's keys belong to the old account and the connection is closed.
     */
    public void onAccountSwitch(boolean foreground) {
        V2HardwareGateway closing;
        TransferSession session;
        synchronized (this) {
            if (!foreground || gateway == null) return;
            String account = currentAccount();
            if (account == null ? connectionAccount == null : account.equals(connectionAccount)) return;
            logDebug("account switched, closing ring connection");
            closing = gateway;
            session = currentSession;
            dropConnection();
        }
        closing.closeTransport();
        afterDisconnect(session);
    }

    /** Registers a listener of connection attempts; one already registered is not added twice. */
    public void addListener(DeviceStateListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DeviceStateListener listener) {
        listeners.remove(listener);
    }

    /** Closes the ring connection unless its session is bound and active. */
    public void disconnectIfIdle() {
        V2HardwareGateway closing;
        TransferSession session;
        synchronized (this) {
            if (gateway == null || isReady()) return;
            closing = gateway;
            session = currentSession;
            dropConnection();
        }
        closing.closeTransport();
        afterDisconnect(session);
    }

    /** Ends an attempt that is still connecting, handshaking or binding; reason goes to the log. */
    public void cancelInFlightConnect(String reason) {
        V2HardwareGateway closing;
        synchronized (this) {
            if (!isConnecting()) return;
            logDebug("cancel connect: " + reason);
            closing = gateway;
        }
        closing.closeTransport();
    }

    /**
     * Reopens the link of the gateway kept from an earlier connection to device. Returns false when
     * no gateway is kept or it refuses the address, so the caller moves on.
     */
    public boolean reconnectIfCached(RecognizedDevice device, String credential) {
        V2HardwareGateway cached;
        synchronized (this) {
            cached = gateway;
        }
        if (cached == null || device == null) return false;
        logDebug("reconnect cached ring for " + credential);
        for (DeviceStateListener listener : listeners) listener.onConnecting(currentSession);
        return cached.connect(device.getAddress());
    }

    /** Reads the phone's Wi-Fi state and records it; a change is logged. */
    public void pollWifiStatus() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) return;
        boolean enabled = wifi.isWifiEnabled();
        synchronized (this) {
            if (wifiEnabled != null && wifiEnabled == enabled) return;
            wifiEnabled = enabled;
        }
        logDebug("wifi enabled=" + enabled);
    }

    /** Last Wi-Fi state seen by pollWifiStatus, false before the first poll. */
    public synchronized boolean isWifiEnabled() {
        return wifiEnabled != null && wifiEnabled;
    }

    /** True while Bluetooth is switched on. */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Identity of the current connection: account and ring; null while none is open. */
    public synchronized String getIdentityKey() {
        return currentSession == null ? null : connectionAccount + "/" + currentSession.getDeviceId();
    }

    /** The gateway of the current connection, or null. */
    public synchronized V2HardwareGateway getGateway() {
        return gateway;
    }

    /** The profile of the connected ring: what the session, device info and reports told. */
    public DeviceStateStore getDeviceStatusStore() {
        return statusStore;
    }

    /** The ring's files as the storage screen last listed them. */
    public DeviceFileCache getFileCache() {
        return fileCache;
    }

    /** Whether the ring's listed files hold the one the record was synced from (by its device file name). */
    public boolean hasMatchingFile(com.elsavia.tjapp.entity.response.RecordInfo record) {
        try {
            return record != null && DeviceFileMatcher.findMatchingFile(record.getA1FileName(), fileCache.getFiles()) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * The ring's files as the sync list: this connection copies no file to the phone, so each file
     * the ring last listed waits to be synced. Ready once the ring's files were listed.
     */
    public TaskListSnapshot getSyncSnapshot() {
        TransferSession session = getCurrentSession();
        List<DownloadTask> tasks = new ArrayList<>();
        boolean listed = session != null && fileCache.isLoaded(session.getDeviceId());
        if (listed) for (FileRecord file : fileCache.getFiles()) tasks.add(DownloadTask.create(file.getName(), file));
        return TaskListSnapshot.fromSnapshot(listed ? TaskListSnapshot.ListState.LIST_READY : TaskListSnapshot.ListState.IDLE,
                session, null, tasks, listed);
    }

    /** The device log export of the current connection, or null while none is open. */
    public synchronized DeviceLogCollector getActiveRecovery() {
        return gateway == null ? null : logCollector;
    }

    /** Auto-sync and auto-delete settings of the connected ring. */
    public SyncSettings getStorageService() {
        return storageService;
    }

    public void setAutoSync(boolean enabled) {
        storageService.setAutoSync(enabled);
    }

    /** The ring's last recording status report, or null before one arrived. */
    public synchronized RecordingStatus getRecordStatusSnapshot() {
        return recordingStatus;
    }

    /**
     * State of the ring's Wi-Fi fast transfer; this connection transfers over Bluetooth only, so
     * it always reads as not connected.
     */
    public SessionState getWifiDeviceStatus() {
        return null;
    }

    /** Asks the connected ring for its device info and merges it into the profile. */
    public void requestStatusReload() {
        V2HardwareGateway current;
        TransferSession session;
        synchronized (this) {
            current = gateway;
            session = currentSession;
        }
        if (current == null || session == null || !isReady()) return;
        final String deviceId = session.getDeviceId();
        new V2DeviceService(current).requestDeviceInfo(10_000L, new V2DeviceService.DeviceCallback<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo result) {
                runOnMainOf(V2HardwareManager.this, () -> statusStore.updateInfo(deviceId, result));
            }

            @Override
            public void onFailure(Failure failure) {
                logDebug("device info failed: " + failure.getMessage());
            }
        });
    }

    /** The firmware upgrade of the connected ring, created on first use. */
    public synchronized RecorderOtaCoordinator getOrCreateTranslateManager() {
        if (otaCoordinator == null) {
            otaCoordinator = new RecorderOtaCoordinator(context, new RecorderOtaCoordinator.DeviceSource() {
                @Override
                public DeviceProfile getProfile() {
                    return statusStore.getState();
                }

                @Override
                public V2HardwareGateway getGateway() {
                    return V2HardwareManager.this.getGateway();
                }
            });
            otaCoordinator.subscribe(notification::updateRecorderState);
        }
        return otaCoordinator;
    }

    /** True while a firmware upgrade holds the ring (its package committed and not yet done). */
    public synchronized boolean hasActiveOwner() {
        RecorderOtaCoordinator.OtaSnapshot snapshot = otaCoordinator == null ? null : otaCoordinator.currentSnapshot();
        return snapshot != null && snapshot.getSession() != null && snapshot.getSession().isActive()
                && snapshot.getSession().isCommitted();
    }

    /** Unbind and factory reset of the connected ring, one at a time. */
    public synchronized DeviceSyncController getUnbindCoordinatorNow() {
        if (unbindController == null) {
            unbindController = new DeviceSyncController((task, delayMillis) -> {
                mainHandler.postDelayed(task, delayMillis);
                return () -> mainHandler.removeCallbacks(task);
            });
        }
        return unbindController;
    }

    /** Why the operation may not start now, or null when it may. */
    public String getIdentityForState(DeviceSyncController.OperationKind kind, boolean deleteLocalFiles) {
        if (!isReady() || getCurrentSession() == null) return "设备未连接";
        if (hasActiveOwner()) return "固件升级中，请稍后再试";
        return null;
    }

    /** Starts unbinding or resetting the connected ring; false when it cannot start. */
    public boolean tryUnbindAction(DeviceSyncController.OperationKind kind, boolean deleteLocalFiles) {
        TransferSession session = getCurrentSession();
        if (session == null) return false;
        return getUnbindCoordinatorNow().start(kind, deleteLocalFiles, new RingPort(session));
    }

    /** True the first time an operation's result is shown, false for a repeat. */
    public synchronized boolean acceptNewerVersion(long operationId) {
        if (operationId <= acceptedOperation) return false;
        acceptedOperation = operationId;
        return true;
    }

    /** The user disconnects the ring: it is not reconnected automatically until picked again. */
    public boolean manualDisconnect() {
        V2HardwareGateway closing;
        TransferSession session;
        synchronized (this) {
            if (gateway == null) return false;
            closing = gateway;
            session = currentSession;
            if (session != null) credentials.setManuallyDisconnected(session.getDeviceId(), connectionAccount);
            dropConnection();
        }
        closing.closeTransport();
        afterDisconnect(session);
        return true;
    }

    /** Deletes files of the connected ring, for the storage screen. */
    public synchronized FileDeleteCoordinator getRemoteFileHandler() {
        if (fileDeleter == null) {
            fileDeleter = new FileDeleteCoordinator(new FileDeleteCoordinator.DeviceGateway() {
                @Override
                public boolean isDeviceConnected(String deviceId) {
                    TransferSession session = getCurrentSession();
                    return isReady() && session != null && session.getDeviceId().equals(deviceId);
                }

                @Override
                public boolean filesExist(String deviceId, Set<String> fileIds) {
                    Set<String> names = new HashSet<>();
                    for (FileRecord file : fileCache.getFiles()) names.add(file.getName());
                    return names.containsAll(fileIds);
                }

                @Override
                public Set<String> getBusyFiles(String deviceId) {
                    return Collections.emptySet();
                }

                @Override
                public CancelHandle queryRecordingState(String deviceId, Set<String> fileIds, Consumer<String> callback) {
                    RecordingStatus status = getRecordStatusSnapshot();
                    boolean recording = status != null && status.getState() != null
                            && !app.recorder.ota.UpdateRules.isRecordingIdle(status.getState());
                    callback.accept(recording ? "设备正在录音，请稍后重试" : null);
                    return CancelHandle.cancelled();
                }

                @Override
                public CancelHandle deleteFiles(String deviceId, Set<String> fileIds) {
                    return CancelHandle.create(null);
                }

                @Override
                public CancelHandle deleteFilesAsync(String deviceId, Set<String> fileIds, Consumer<String> callback) {
                    V2HardwareGateway current = getGateway();
                    if (current == null) {
                        callback.accept("设备未连接");
                        return CancelHandle.cancelled();
                    }
                    return new FileService(current).deleteFiles(new ArrayList<>(fileIds), 30_000L,
                            new V2DeviceService.DeviceCallback<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    callback.accept(null);
                                }

                                @Override
                                public void onFailure(Failure failure) {
                                    callback.accept("删除失败，请重试");
                                }
                            });
                }

                @Override
                public void removeFiles(String deviceId, Set<String> fileIds) {
                    fileCache.removeIds(deviceId, fileIds);
                }

                @Override
                public void refreshDevice() {
                    requestStatusReload();
                }
            }, serialExecutor, (task, delayMillis) -> {
                mainHandler.postDelayed(task, delayMillis);
                return () -> mainHandler.removeCallbacks(task);
            });
        }
        return fileDeleter;
    }

    /**
     * Lists the ring's files page by page and hands the whole list to the callback, which the
     * file cache also keeps. The handle stops a listing still running.
     */
    public CancelHandle startDeviceQuery(TransferSession session, ListingCallback callback) {
        V2HardwareGateway current = getGateway();
        if (current == null || session == null) {
            callback.onError("设备未连接", null);
            return CancelHandle.cancelled();
        }
        FileService files = new FileService(current);
        List<FileRecord> listed = new ArrayList<>();
        CancelHandle[] running = new CancelHandle[1];
        CancelHandle handle = CancelHandle.create(() -> {
            if (running[0] != null) running[0].cancel();
        });
        requestPage(files, session, 1, listed, handle, running, callback);
        return handle;
    }

    private void requestPage(FileService files, TransferSession session, int page, List<FileRecord> listed,
                             CancelHandle handle, CancelHandle[] running, ListingCallback callback) {
        running[0] = files.queryFileByPair(page, 20, 30_000L, new V2DeviceService.DeviceCallback<ChunkPage>() {
            @Override
            public void onSuccess(ChunkPage result) {
                if (handle.isCancelled()) return;
                for (com.ralvafen.hardware.v2.file.FileRecord raw : result.getChunks()) {
                    listed.add(new FileRecord(raw.getFileId(), raw.getFileName(), raw.getFileSize(), raw.getFileType(),
                            raw.getCreatedMs(), raw.getDurationMs(), session.getDeviceId(), "V2", session.getVersion(),
                            raw.hasFlags() ? Long.valueOf(raw.getFlags()) : null));
                }
                if (listed.size() < result.getTotalChunks() && !result.getChunks().isEmpty()) {
                    requestPage(files, session, page + 1, listed, handle, running, callback);
                    return;
                }
                runOnMainOf(V2HardwareManager.this, () -> {
                    fileCache.setName(session.getDeviceId());
                    fileCache.setFiles(session.getDeviceId(), listed);
                    callback.onFilesListed(listed.size(), listed);
                });
            }

            @Override
            public void onFailure(Failure failure) {
                if (!handle.isCancelled()) callback.onError(null, failure.getCause());
            }
        });
    }

    /** The unbind and reset steps on the connected ring. */
    private final class RingPort implements DeviceSyncController.DevicePort {
        private final TransferSession session;

        RingPort(TransferSession session) {
            this.session = session;
        }

        @Override
        public boolean isReady() {
            return V2HardwareManager.this.isReady() && session == getCurrentSession();
        }

        @Override
        public boolean isConnected() {
            return getGateway() != null && session == getCurrentSession();
        }

        @Override
        public String getErrorMessage() {
            return hasActiveOwner() ? "固件升级中，请稍后再试" : null;
        }

        @Override
        public boolean isFileListUnchanged() {
            return true;
        }

        @Override
        public void checkFiles(Consumer<String> callback) {
            callback.accept(null);
        }

        @Override
        public void requestFileList(Consumer<List<String>> callback) {
            startDeviceQuery(session, new ListingCallback() {
                @Override
                public void onFilesListed(long folderId, List<FileRecord> records) {
                    List<String> ids = new ArrayList<>();
                    for (FileRecord record : records) ids.add(record.getName());
                    callback.accept(ids);
                }

                @Override
                public void onError(String msg, Throwable t) {
                    callback.accept(null);
                }
            });
        }

        @Override
        public void deleteFiles(List<String> files, DeviceSyncController.ResultCallback callback) {
            V2HardwareGateway current = getGateway();
            if (current == null) {
                callback.onResult(false, true);
                return;
            }
            new FileService(current).deleteFiles(files, 30_000L, new V2DeviceService.DeviceCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    runOnMainOf(V2HardwareManager.this, () -> callback.onResult(true, false));
                }

                @Override
                public void onFailure(Failure failure) {
                    runOnMainOf(V2HardwareManager.this, () -> callback.onResult(false, failure.getType() == Failure.ErrorType.DISCONNECTED));
                }
            });
        }

        @Override
        public void readStatus(DeviceSyncController.ResultCallback callback) {
            callback.onResult(isConnected(), !isConnected());
        }

        /** Unbinding is between the app and the ring: the keys of this ring are dropped here. */
        @Override
        public void unbindWithKeep(boolean keep, DeviceSyncController.ResultCallback callback) {
            credentials.onRevoked(session.getDeviceId(), connectionAccount);
            callback.onResult(true, false);
        }

        @Override
        public void factoryReset(DeviceSyncController.ResultCallback callback) {
            callback.onResult(true, true);
        }

        /** An unbound ring is disconnected. */
        @Override
        public void applyUnbind(boolean unbound) {
            if (unbound) manualDisconnect();
        }

        @Override
        public void cancelPending() {
        }
    }

    /** Runs action on owner's main thread. */
    void runOnMainOf(V2HardwareManager owner, Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            owner.mainHandler.post(action);
        }
    }

    private static String currentAccount() {
        return AccountManager.getInstance().getmUserid();
    }

    private static void logDebug(String message) {
        try {
            Log.d(TAG, message);
        } catch (RuntimeException ignored) {
            // Log is not available in plain JVM tests.
        }
    }
}
