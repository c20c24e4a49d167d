/*
 * Singleton that runs the app's side of a Bluetooth recording pen: it decides when automatic
 * reconnection may run, carries it out, and reacts to connect, bind, disk, battery, power-off and
 * OTA events. startAutoConnect builds a candidate list and a MacLease session, then scans. Each
 * found device takes a V2, H1 or A1/B1 connect path, and connectCallback or connectionCallback
 * reports the outcome back into the session. Once the channel opens, the user is bound, the pen
 * clock is synced and device info is fetched. All timers are messages on one main-looper Handler.
 */
package com.elsavia.tjapp.tellador;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.ble.entity.BaseBean;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.BlueToothEntity;
import com.elsavia.tjapp.entity.response.A1ActiveEntity;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.hardware.selection.HarewareCookieScanActivity;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.entity.A1FilesList;
import com.elsavia.tjapp.tellador.entity.A1LogResult;
import com.elsavia.tjapp.tellador.entity.A1TrackInfo;
import com.elsavia.tjapp.tellador.entity.BatteryAmountResult;
import com.elsavia.tjapp.tellador.entity.CachedDeviceInfo;
import com.elsavia.tjapp.tellador.entity.ChargingStateResult;
import com.elsavia.tjapp.tellador.entity.DevicePowerOffResult;
import com.elsavia.tjapp.tellador.entity.FullDiskResult;
import com.elsavia.tjapp.tellador.filelist.TellaDorFileActivity;
import com.elsavia.tjapp.tellador.filelist.TellaDorFileH1Activity;
import com.elsavia.tjapp.tellador.ota.ui.OtaDialog;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.CommonDialog;
import com.elsavia.tjapp.utils.ui.CommonIKnownDialog;
import com.elsavia.tjapp.utils.ui.CustomDialog;
import com.sellelia.sdk.common.entity.FullDiskResult2;
import com.iflytek.common.utils.StringUtils;

import app.net.A1Api;
import app.net.ApiClient;
import blestate.BatteryListener;
import blestate.BluetoothStateListener;
import blestate.ChargingStateListener;
import blestate.AudioDataListener;
import blestate.FullDiskListener;
import blestate.LogResultListener;
import blestate.PenCommandManager;
import com.elsavia.tjapp.ble.entity.ResponseBean;
import blestate.PowerOffListener;
import blestate.BleScanCallback;
import ota.ble2.BleOtaManager;
import app.callback2.CommandCallback;
import app.callback2.ResponseCallback;
import app.callback2.ResponseHandler;
import app.callback2.StatusCallback;
import app.device4.HardwareCredentialStore;
import app.device4.V2HardwareManager;
import events.ActivationEvent;
import events.AppVersionLowEvent;
import events.BatteryLevelEvent;
import device.pen.TellaDorConnectEvent;
import com.elsavia.tjapp.bl.lone.entity.StopRecordEvent;
import app.hardware.HardwareComponent;
import io.reactivex.disposables.Disposable;
import app.iot.DeviceState;
import app.device3.MacLease;
import app.connection.DeviceStateListener;
import app.connection.TransferSession;
import listeners.ResultCallback;
import listeners.ResultListener;
import listeners.StatusListener;
import app.ota2.LoadCallback;
import log.AppLogger;
import hardware.m1s.model.DeviceHolder;
import ota.OtaCallback;
import ota.OtaStateHelper;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import app.tellador.A1GetTrackExecutor;
import app.tellador.DeviceInfoListener;
import app.tellador.ErrorCallback;
import app.tellador.FilesListListener;
import app.tellador.TellaDorCacheHelper;
import app.tellador.TellaDorListener;
import certification.SharedPrefsUtil;
import app.prefs2.PrefKeys;
import io.reactivex.Observer;
import ble.scan.NamePrefixRecognizer;
import ble.scan.RecognizedDevice;
import sdk.core.BatteryStateEvent;
import sdk.core.DeviceStatus;
import com.elsavia.tjapp.utils.system.StorageUtils;
import app.device2.DeviceType;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements OtaCallback so that showOtaDialog can pass this manager to the OTA dialog, which then
 * reports success through onOtaSuccess.
 */
public class TellaDorManager implements OtaCallback {

    /**
     * Credential of the V2 device being connected through V2HardwareManager. It is non-null only
     * from connectToDevice until success, reset or stop. The V2 callbacks and the connect timeout
     * use it to tell whether an event belongs to this reconnect.
     */
    private String targetName;
    /**
     * Counter pre-incremented by startAutoConnect, so each new MacLease gets a larger first
     * argument than the one before.
     */
    private long sequence;
    /**
     * Lease for the current auto-reconnect cycle. It is null when no cycle runs, and
     * stopAutoReconnect drops it without confirming or releasing it.
     */
    private MacLease reconnectSession;
    /**
     * -1 means no lease has been acquired. matchReconnectSession sets it to the lease's session
     * id, and it returns to -1 after a successful confirm or release, or on stopAutoReconnect.
     */
    private long pendingSessionId = -1L;

    /**
     * A cycle counts as the current user's only if the lease exists, has not expired at the
     * current elapsed-realtime clock, and its name equals the logged-in user id after trimming.
     * After an account switch this turns false, and startAutoReconnectScan then stops the old
     * cycle instead of scanning.
     */
    private boolean isSessionOwnedByUser() {
        return reconnectSession != null
                && !reconnectSession.isExpired(SystemClock.elapsedRealtime())
                && StringUtils2.isEqualTrimmed(
                reconnectSession.getName(),
                AccountManager.getInstance().getmUserid());
    }

    /**
     * True when the current user has at least one stored V2 credential. An empty user id returns
     * false without opening the credential store.
     */
    private boolean hasSavedDevice() {
        String userId = AccountManager.getInstance().getmUserid();
        if (TextUtils.isEmpty(userId)) return false;
        return !new HardwareCredentialStore(ElsaviaTjApplication.getAppContext()).getCredentials(userId).isEmpty();
    }

    /**
     * Listener that is on V2HardwareManager only during a V2 reconnect. connectToDevice adds it,
     * and resetConnectState, stopAutoReconnect and a matching onConnected remove it.
     */
    private final DeviceStateListener connectionCallback = new DeviceStateListener() {
        @Override
        public void onConnecting(TransferSession session) {
        }

        @Override
        public void onDisconnected(TransferSession session) {
            // When the ring reports that binding is still required, a disconnect leaves the
            // reconnect state untouched, so the pending target and timeout stay in place.
            if (v2Ring == null || !v2Ring.isBindingRequired()) {
                resetConnectState();
            }
        }

        @Override
        public void onError(TransferSession session, String code, Throwable error) {
            // Ignored unless a V2 connect started by this class is pending, so errors from
            // connects made elsewhere do not reset this cycle.
            if (targetName != null) resetConnectState();
        }

        @Override
        public void onConnected(TransferSession session) {
            // A connect with no pending target, a null session, or a session whose credential
            // differs from targetName is not this reconnect. The ring is dropped if idle, and the
            // state is reset, which may start a new scan.
            if (targetName == null || session == null || !targetName.equals(session.getCredential())) {
                if (v2Ring != null) v2Ring.disconnectIfIdle();
                resetConnectState();
                return;
            }
            // The timeout is removed first so MSG_TIMEOUT_CONNECT cannot cancel a connection that
            // has already succeeded.
            handler.removeMessages(MSG_TIMEOUT_CONNECT);
            if (v2Ring != null) v2Ring.removeListener(this);
            scanning = false;
            targetName = null;
            // Must run before stopAutoReconnect. That call nulls reconnectSession and
            // pendingSessionId, after which release has nothing to match.
            releaseReconnectSession();
            stopAutoReconnect();
        }

        @Override
        public void onConnectFailed(TransferSession session, int pulses) {
            // Same guard as onError: a failed pulse sequence only resets the state when this class
            // owns the pending V2 connect.
            if (targetName != null) resetConnectState();
        }
    };

    /**
     * Handler message codes. SCAN_OUTTIME ends a reconnect cycle, UPDATE_SN retries the clock
     * sync, TIMEOUT_CONNECT aborts a hung connect, GETFILE_OUTTINE ends a stalled file listing,
     * and DEVICE_LOG carries a pen log to the main thread.
     */
    private static final int MSG_SCAN_OUTTIME = 1;
    private static final int MSG_UPDATE_SN = 2;
    private static final int MSG_TIMEOUT_CONNECT = 3;
    private static final int MSG_GETFILE_OUTTINE = 4;
    private static final int MSG_DEVICE_LOG = 5;

    private static final String TAG = "TellaDorManager";

    /**
     * With delaySetTime this allows three sync attempts in all. The first failure makes the count
     * 1 and the second makes it 2, and each of these schedules a retry. The third makes it 3,
     * which is not below 3, so it stops.
     */
    private static final int MAX_SET_TIME_RETRIES = 3;

    /**
     * Built once when the class loads, from the storage root and the configured temp directory. It
     * ends with a separator so file names can be appended directly.
     */
    public static final String recordDir = StorageUtils.getRootDir() + File.separator + AppConfig.a1TempDir + File.separator;

    /**
     * IDENTIFY is what getDeviceModel returns when there is no device info or the SN matches no
     * known pattern.
     */
    public enum DeviceModel {
        IDENTIFY,
        A1,
        B1,
        H1, H1PRO
    }

    /**
     * A single thread, so track-fetch tasks submitted by getA1TrackInfo run one after another.
     * destroy shuts it down.
     */
    private ExecutorService trackExecutor;
    /**
     * connecting, scanning and connected are read from Bluetooth callbacks as well as the main
     * thread, hence volatile. In this class scanning marks a pending V2 connect, not a BLE scan.
     */
    private volatile boolean connecting;
    private volatile boolean scanning;
    private volatile boolean connected;
    private boolean otaInProgress;
    private long lastCmdTime;
    private long connectStartTime;
    /**
     * Reset to 0 by a successful bind and increased by each failed clock sync; see
     * MAX_SET_TIME_RETRIES.
     */
    private volatile int setTimeRetries = 0;
    private String deviceName;
    private boolean bindFinished;
    /**
     * Set by clearDeviceState and cleared by onConnectSuccess. While set, canAutoConnect refuses
     * every automatic reconnect.
     */
    private boolean manualUnbind;
    /**
     * True from onConnectSuccess until a bind failure, channel error, destroy or
     * setSessionActive(false).
     */
    private boolean sessionActive;
    /**
     * Suppresses low-battery dialogs while true. It is rewritten by device info refreshes, both
     * charging listeners and power-off.
     */
    private boolean charging;
    private ErrorCallback recStateListener;
    private A1DeviceInfo deviceInfo;
    private DeviceVersionEntity versionEntity;
    private A1GetTrackExecutor trackTask;
    /**
     * Map of MAC to V2 credential, rebuilt by resetMacList from HardwareCredentialStore.
     * lookupAddressMap normalizes the scanned MAC before the lookup, so keys only match in
     * MacLease.normalizeMac form.
     */
    private Map<String, String> addressMap;
    private V2HardwareManager v2Ring;
    /**
     * Normalized MACs that the A1/B1/H1 path may reconnect to. It is null after
     * setSessionActive(false) until resetMacList runs again.
     */
    private List<String> candidateMacs;
    private OtaDialog otaDialog;
    private CustomDialog successDialog;
    /**
     * Files gathered across all chunks of the current listing; see fetchA1FilesThen.
     */
    private List<A1File> a1Files;
    private List<CachedDeviceInfo> cachedDevices;
    /**
     * True while a file listing is in flight. It blocks a second listing and is cleared by the
     * last chunk, a failure, the 10 s timer, a channel event or session end.
     */
    private volatile boolean fileListLoading;
    private String lastErrorInfo;
    /**
     * Name of the file the pen is recording now, or empty.
     */
    private String currentFileName;
    private CommonDialog fullDiskDialog;
    private CommonIKnownDialog lowBatteryDialog;
    private TellaDorListener deviceInfoListener;
    /**
     * Chunk indexes already merged into a1Files during the current listing, used to drop repeated
     * chunks.
     */
    private List<Integer> receivedChunks;
    private OtaStateHelper otaState;
    private TellaDorCacheHelper deviceCache;

    /**
     * Field initializers, including channelCallback and the Handler, have already run when this
     * body executes, so the listeners registered here are non-null.
     */
    private TellaDorManager() {
        addressMap = new HashMap<>();
        trackExecutor = Executors.newSingleThreadExecutor();
        deviceCache = new TellaDorCacheHelper();
        registerChannelCallbacks();
        a1Files = new ArrayList<>();
        receivedChunks = new ArrayList<>();
        otaState = new OtaStateHelper();
        registerDeviceListeners();
        registerLowBatteryListener();
        AccountManager.getInstance().setLogoutListener(logoutCallback);
    }

    /**
     * Volatile so the double-checked read in getInstance never sees a partly built manager.
     */
    private static volatile TellaDorManager instance;

    /**
     * destroy sets instance back to null, so the next call builds a new manager and registers
     * every listener again.
     */
    public static TellaDorManager getInstance() {
        if (instance == null) {
            synchronized (TellaDorManager.class) {
                if (instance == null) {
                    instance = new TellaDorManager();
                }
            }
        }
        return instance;
    }

    /**
     * A V2 credential is looked up only for device names NamePrefixRecognizer knows. Any other
     * name returns null, and the device goes on to the candidate-MAC path.
     */
    private String lookupAddressMap(String originalAddress, String name) {
        if (!NamePrefixRecognizer.isKnownName(name)) return null;
        return addressMap.get(MacLease.normalizeMac(originalAddress));
    }

    private BleScanCallback scanCallback = new BleScanCallback() {

        @Override
        public void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi, String manufacturerData) {
            // Any connect already under way wins, so repeated advertisements from the same or
            // another device are ignored until it ends.
            if (connecting || connected || scanning) {
                AppLogger.debug(TAG, "isAutoConnecting, return");
                return;
            }
            if (PenCommandManager.getInstance().isDeviceConnected()) {
                AppLogger.debug(TAG, "ble has connected, return");
                return;
            }
            String originalAddress = bluetoothDevice.getAddress();
            // The V2 path is checked first. A known V2 device with a stored credential returns
            // here even when the lease is not acquired, so it never reaches the A1/B1/H1 path.
            String v2Credential = lookupAddressMap(originalAddress, bluetoothDevice.getName());
            if (v2Credential != null) {
                AppLogger.debug(TAG, "auto_reconnect_v2_candidate_matched");
                if (matchReconnectSession(originalAddress)) connectToDevice(bluetoothDevice, rssi, v2Credential);
                return;
            }
            // isCandidateMac also requires the lease to belong to the current user, so results
            // that arrive after a logout are dropped here.
            if (isCandidateMac(originalAddress)) {
                String localUserId = AccountManager.getInstance().getmUserid();
                // Empty manufacturer data skips both checks. Data containing sixteen zeros stops,
                // and so does data that does not contain the local user id. For example, user id
                // 123 with data ab123cd passes.
                if (!TextUtils.isEmpty(manufacturerData)) {
                    if (manufacturerData.contains("0000000000000000")) {
                        AppLogger.debug(TAG, "device unbind, return");
                        return;
                    }
                    if (!manufacturerData.contains(localUserId)) {
                        AppLogger.debug(TAG, "device data unequal to userid");
                        return;
                    }
                }
                // Only a device for which the lease is acquired goes on to connect;
                // pendingSessionId then records which lease was taken.
                if (!matchReconnectSession(originalAddress)) return;
                // When DeviceState.connectedDevice is set, MSG_SCAN_OUTTIME is sent at once, which
                // ends the cycle through stopAutoReconnect. The device is also posted as a
                // DeviceHolder for other subscribers.
                if (DeviceState.connectedDevice != null) {
                    AppLogger.debug(TAG, "m1s connected, return");
                    handler.sendEmptyMessage(MSG_SCAN_OUTTIME);
                    EventBus.getDefault().post(new DeviceHolder(bluetoothDevice));
                    return;
                }
                // connecting is raised before any connect call, so further scan results return at
                // the top guard. The 30000 ms timer aborts the attempt if no callback arrives.
                connecting = true;
                PenCommandManager.getInstance().resetDevice();
                handler.sendEmptyMessageDelayed(MSG_TIMEOUT_CONNECT, 30000);

                // A device is treated as H1 when a cached entry has the same address and a name
                // with the H1 prefix. The scan's own name is not used for this. If the BLE model
                // is already connecting, nothing new starts, but isH1 is still true and connecting
                // stays set until the timeout fires.
                boolean isH1 = false;
                if (cachedDevices != null) {
                    for (int i = 0; i < cachedDevices.size(); i++) {
                        CachedDeviceInfo cachedDeviceInfo = cachedDevices.get(i);
                        if (StringUtils2.isEqualTrimmed(originalAddress, cachedDeviceInfo.getOrignalAddress())
                                && cachedDeviceInfo.getName() != null && cachedDeviceInfo.getName().startsWith("Hi-IFLYTEK_H1")) {
                            AppLogger.debug(TAG, "走H1的自动重连");
                            if (HardwareComponent.getInstance().getBleModel().isConnecting()) {
                                AppLogger.debug(TAG, "BleConnectModel 已经在进行连接了 所以就不走自动重连了");
                            } else {
                                HardwareComponent.getInstance().getBleModel().load(new BlueToothEntity.Builder()
                                                .address(originalAddress)
                                                .name(bluetoothDevice.getName())
                                                .userId(AccountManager.getInstance().getmUserid()).build(),
                                        false, autoConnectCallback);
                            }
                            isH1 = true;
                            break;
                        }
                    }
                }
                // The event tag is A1 when the advertised name has the A1 prefix, and B1
                // otherwise, including when there is no name.
                if (!isH1) {
                    AppLogger.debug(TAG, "走A1/B1的自动重连");
                    HardwareComponent.getInstance().logEvent("ABH100", "ABH100002", bluetoothDevice.getName() != null && bluetoothDevice.getName().startsWith("讯飞录音笔A1") ? "A1" : "B1", "BLE", null);
                    TellaDorManager.getInstance().setDeviceName(bluetoothDevice.getName());
                    PenCommandManager.getInstance().startAudioData(originalAddress, connectCallback);
                    IDataUtils.startFlow("F13");
                    // deviceName was set from the scan on the line above, so this logs the
                    // advertised name when there is one, and the address otherwise.
                    IDataUtils.updateFlow("F13", "connect_status", "auto_connect-->>" + (deviceName != null ? bluetoothDevice.getName() : originalAddress));
                }
                IDataUtils.reportDeviceConnect(true, originalAddress, bluetoothDevice.getName());
                PenCommandManager.getInstance().startScan(this);
                if (connecting) {
                    // candidateMacs is non-null here because isCandidateMac has just passed.
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00002", "触发了自动连接 ", "candidateCount:" + candidateMacs.size(), false, System.currentTimeMillis());
                }
            }
        }

        @Override
        public void onError(int errCode) {
            // A scan error ends the whole cycle, including the lease, rather than retrying.
            stopAutoReconnect();
            IDataUtils.reportDeviceAutoError(true, errCode);
        }

    };

    /**
     * Routes the H1 BLE model's result into connectCallback, so H1 and A1/B1 reconnects share the
     * same success and failure handling.
     */
    private LoadCallback<BlueToothEntity> autoConnectCallback = new LoadCallback<BlueToothEntity>() {
        @Override
        public void onSuccess(BlueToothEntity data) {
            AppLogger.debug(TAG, "自动连接成功--》》" + data);
            connectCallback.onComplete();
        }

        @Override
        public void onError(int errorCode, String msg) {
            AppLogger.debug(TAG, "自动连接失败--》》" + msg);
            connectCallback.onError(errorCode);
        }
    };

    /**
     * Outcome of an A1/B1 or H1 automatic connect, also fired by MSG_TIMEOUT_CONNECT with code
     * 100005.
     */
    private CommandCallback connectCallback = new CommandCallback() {

        @Override
        public void onComplete() {
            AppLogger.debug(TAG, "connect device suc");
            handler.removeMessages(MSG_TIMEOUT_CONNECT);
            connecting = false;
            connected = true;
            // Releases the lease while pendingSessionId is still set; stopAutoReconnect on the
            // next line would otherwise wipe it first.
            releaseReconnectSession();
            stopAutoReconnect();
        }

        @Override
        public void onError(int errorCode) {
            AppLogger.debug(TAG, "onError, errorCode: " + errorCode);
            connecting = false;
            connected = false;
            // Scanning resumes only if the lease confirms the failed attempt. Otherwise the cycle
            // waits for its 300000 ms scan timeout.
            if (finishReconnectSession()) startAutoReconnectScan();
        }
    };

    /**
     * 设置时间
     */
    private ResponseHandler<BaseBean> setTimeCallback = new ResponseHandler<BaseBean>(BaseBean.class) {
        @Override
        protected void onSuccess(BaseBean data) {
            AppLogger.debug(TAG, "set Time suc");
            // A reply that arrives but reports failure is retried like a transport failure.
            if (data.isSuc()) {
                // Cancels any retry still queued, so a late success does not trigger another sync.
                handler.removeMessages(MSG_UPDATE_SN);
            } else {
                delaySetTime();
            }
        }

        @Override
        protected void onFailure(String code, String errorMsg) {
            AppLogger.debug(TAG, "set Time error: " + code + ", info: " + errorMsg);
            delaySetTime();
        }
    };

    /**
     * 绑定结果回调
     */
    private ResponseHandler<BaseBean> bindCallback = new ResponseHandler<BaseBean>(BaseBean.class) {
        @Override
        protected void onSuccess(BaseBean data) {
            AppLogger.debug(TAG, "AudioDataExecutor bind suc   beanSuc:" + data.isSuc() + "  isNetWorking:" + NetworkUtils.isNetworkConnected());
            // A bind reply that arrives after the link has dropped is ignored, and only the flow
            // log records it.
            if (!PenCommandManager.getInstance().isDeviceConnected()) {
                AppLogger.error(TAG, "ble unconnect, return");
                IDataUtils.updateFlow("F13", "connect_result", "binder_userid_success_but_channel_disconnect");
                return;
            }
            IDataUtils.updateFlow("F13", "connect_result", "binder_userid_success");
            if (data.isSuc()) {
                // Each new bind starts the clock-sync retry count from zero before the first sync
                // is sent.
                setTimeRetries = 0;
                registerSetTimeCallback();
                // The offline and online branches differ only in that the online one requests
                // server activation with the SN. In both, onConnectSuccess runs right after the
                // info request is sent, without waiting for its reply.
                if (!NetworkUtils.isNetworkConnected()) {
                    refreshDeviceInfo(true, new DeviceInfoListener() {

                        @Override
                        public void onDeviceInfo(A1DeviceInfo deviceInfo) {
                            IDataUtils.reportDeviceInfo(deviceInfo);
                            if (deviceInfo == null) return;
                            AppLogger.debug(TAG, "AudioDataExecutor NetWorkUtil.isNetWorking");
                            PenCommandManager.getInstance().initDenoise();
                            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00008", "获取设备信息", "deviceInfo:" + deviceInfo.toString() + ", user:" + AccountManager.getInstance().getmUserid(), false, System.currentTimeMillis());
                        }

                        @Override
                        public void onOperationResult(String code, String errorMsg) {

                        }
                    });
                    onConnectSuccess();
                } else {
                    //获取设备信息
                    refreshDeviceInfo(true, new DeviceInfoListener() {

                        @Override
                        public void onDeviceInfo(A1DeviceInfo deviceInfo) {
                            // As on the offline path, a missing deviceInfo stops here.
                            AppLogger.debug(TAG, "get device info suc, active");
                            IDataUtils.reportDeviceInfo(deviceInfo);
                            if (deviceInfo == null) return;
                            //激活
                            requestNetActive(deviceInfo.getSn());
                            PenCommandManager.getInstance().initDenoise();
                            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00008", "获取设备信息", "deviceInfo:" + deviceInfo.toString() + ", user:" + AccountManager.getInstance().getmUserid(), false, System.currentTimeMillis());
                        }

                        @Override
                        public void onOperationResult(String code, String errorMsg) {
                            AppLogger.debug(TAG, "get device info fail, connect process interrupt");
                        }
                    });
                    onConnectSuccess();
                }
            } else {
                // The pen answered but rejected the bind. The session becomes inactive, the
                // listener gets 100022, the link is dropped and the failure is reported.
                sessionActive = false;
                if (deviceInfoListener != null) {
                    deviceInfoListener.onFailure("100022");
                }
                PenCommandManager.getInstance().disconnectDevice();
                IDataUtils.reportDeviceFailure("100022");
                reportBindError("100022");
            }
        }

        @Override
        protected void onFailure(String code, String errorMsg) {
            AppLogger.debug(TAG, "bind error: " + code + ", info: " + errorMsg);
            sessionActive = false;
            IDataUtils.updateFlow("F13", "connect_result", "bind_userid_fail");

            if (deviceInfoListener != null) {
                deviceInfoListener.onFailure(code);
            }
            PenCommandManager.getInstance().disconnectDevice();
            IDataUtils.reportDeviceFailure(code);
            reportBindError(code);
        }
    };

    /**
     * Calls the activation API on an IO thread and handles the reply on the main thread. Error
     * 200133 is treated like success for one step: the server's activation time, formatted as an
     * eight-digit yyyyMMdd string, is written to an H1 BLE pen when it differs from the time in
     * the cached device info. Only full success posts ActivationEvent.
     */
    public void requestNetActive(String sn) {
        AppLogger.debug(TAG, "requestNetActive " + sn);
        AppLogger.error(TAG, " 请求激活:" + sn);
        ApiClient.getInstance().create(A1Api.class).activate(sn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseRfVo<A1ActiveEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseRfVo<A1ActiveEntity> a1ActiveEntityBaseRfVo) {
                        if (a1ActiveEntityBaseRfVo == null) return;
                        // Stays null when the reply has no data or no activation time, which skips
                        // both write-backs below.
                        String activeDate = null;
                        if (a1ActiveEntityBaseRfVo.getData() != null) {
                            if (a1ActiveEntityBaseRfVo.getData().getActiveTime() != null) {
                                activeDate = DateFormatUtils.formatWithPattern(a1ActiveEntityBaseRfVo.getData().getActiveTime(), "yyyyMMdd");
                            }
                        }
                        AppLogger.error(TAG, "请求激活接口onSuccess" + a1ActiveEntityBaseRfVo.toString()
                                + ",activeTime:" + (a1ActiveEntityBaseRfVo.getData() != null ? a1ActiveEntityBaseRfVo.getData().getActiveTime() : null));
                        if (a1ActiveEntityBaseRfVo.isSuccess()) {
                            EventBus.getDefault().post(new ActivationEvent());
                            if (HardwareComponent.getInstance().isH1Ble()
                                    && getDeviceInfo() != null && activeDate != null
                                    && !StringUtils.isEquals(activeDate, getDeviceInfo().getActivationTime())) {
                                HardwareComponent.getInstance().createBleHandler().setActivationTime(activeDate, null);
                            }
                        } else if (StringUtils.isEquals(a1ActiveEntityBaseRfVo.getError(), "200133")) {
                            if (HardwareComponent.getInstance().isH1Ble()
                                    && getDeviceInfo() != null && activeDate != null
                                    && !StringUtils.isEquals(activeDate, getDeviceInfo().getActivationTime())) {
                                HardwareComponent.getInstance().createBleHandler().setActivationTime(activeDate, null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.error(TAG, "onError:" + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns -1 while no device info has been fetched, so callers can tell an unknown level from
     * a real one.
     */
    public int getBatteryLevel() {
        return deviceInfo != null ? deviceInfo.getBatLevel() : -1;
    }

    /**
     * Runs on the main looper, so every timer and posted dialog here executes on the UI thread.
     * removeCallbacksAndMessages(null) in destroy and in channel interruption clears all pending
     * ones at once, forceUpdateCheck included.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCAN_OUTTIME:
                    AppLogger.debug(TAG, "MSG_SCAN_OUTTIME");
                    stopAutoReconnect();
                    break;
                case MSG_UPDATE_SN:
                    registerSetTimeCallback();
                    break;
                case MSG_TIMEOUT_CONNECT:
                    AppLogger.debug(TAG, "MSG_TIMEOUT_CONNECT");
                    // A pending V2 connect is cancelled on the ring and reset. Otherwise the
                    // A1/B1/H1 attempt is failed with 100005 through connectCallback, which may
                    // restart scanning.
                    if (targetName != null) {
                        if (v2Ring != null) v2Ring.cancelInFlightConnect("auto reconnect timeout");
                        resetConnectState();
                    } else if (connectCallback != null) {
                        connectCallback.onError(100005);
                    }
                    PenCommandManager.getInstance().setAudioCallback(connectCallback);
                    break;
                case MSG_GETFILE_OUTTINE:
                    // The timeout only lowers the flag so a new listing can start; the listener
                    // that started the listing is not notified.
                    if (fileListLoading) {
                        AppLogger.debug(TAG, "get file list overtime");
                        fileListLoading = false;
                    }
                    break;
                case MSG_DEVICE_LOG:
                    AppLogger.debug(TAG, "MSG_DEVICE_LOG");
                    Object deviceLog = msg.obj;
                    // Logs come in from deviceLogCallback as strings; anything else is dropped.
                    if (deviceLog != null && deviceLog instanceof String) {
                        uploadDeviceLog((String) deviceLog);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A dialog that is still open is dismissed and replaced, so only the newest warning shows. The
     * recording-specific tip is used only when longProcess is false and isRecording is true.
     * Confirming opens the H1 file screen for H1 BLE or Wi-Fi and the A1 screen otherwise, passing
     * the current device info.
     */
    private void showFullDiskDialog(final boolean isRecording, boolean longProcess) {
        AppLogger.debug(TAG, "showFullDiskDialog isRecording: " + isRecording);
        if (ActivityStack.getTopActivityRef() == null) return;
        Context context = (Context) ActivityStack.getTopActivityRef().get();
        if (context == null) return;
        try {
            if (fullDiskDialog != null && fullDiskDialog.isShowing()) {
                fullDiskDialog.dismiss();
                fullDiskDialog = null;
                AppLogger.debug(TAG, "dialog is showing, return");
            }
        } catch (Exception e) {
            AppLogger.exception(TAG, "dismiss error ", e);
        }
        fullDiskDialog = new CommonDialog(context, R.style.MyDialog);
        fullDiskDialog.setTitle("");
        String tip = ResourceUtils.getString(R.string.tellador_low_memory_tip);
        if (!longProcess && isRecording) {
            tip = ResourceUtils.getString(R.string.tellador_low_memory_recording_tip);
        }
        fullDiskDialog.setTips(tip);
        fullDiskDialog.setCommitTextColor(ResourceUtils.getColor(R.color.color_v3_4285F6));
        fullDiskDialog.setButtons(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.tellador_clean_disk), new CommonDialog.CommonButtonListener() {
            @Override
            public void onCommit() {
                AppLogger.debug(TAG, "onCommit");
                Intent intent = new Intent(context, TellaDorFileActivity.class);
                if (HardwareComponent.getInstance().isH1Ble() || HardwareComponent.getInstance().isH1Wifi()) {
                    intent = new Intent(context, TellaDorFileH1Activity.class);
                }
                intent.putExtra("extra_a1_device_info", deviceInfo);
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {
                AppLogger.debug(TAG, "cancel");
            }
        });
        fullDiskDialog.show();
    }

    /**
     * Same replace-if-open rule as the full-disk dialog, with a single acknowledge button and the
     * battery level formatted into the tip.
     */
    private void showLowBatteryDialog(int batteryLevel) {
        AppLogger.debug(TAG, "showLowBatteryDialog batteryLevel: " + batteryLevel);
        if (ActivityStack.getTopActivityRef() == null) return;
        Context context = (Context) ActivityStack.getTopActivityRef().get();
        if (context == null) return;
        try {
            if (lowBatteryDialog != null && lowBatteryDialog.isShowing()) {
                lowBatteryDialog.dismiss();
                lowBatteryDialog = null;
                AppLogger.debug(TAG, "dialog is showing, return");
            }
        } catch (Exception e) {
            AppLogger.exception(TAG, "dismiss error ", e);
        }
        lowBatteryDialog = new CommonIKnownDialog(context, R.style.MyDialog);
        lowBatteryDialog.setTitle("");
        String tip = ResourceUtils.getFormattedString(R.string.tellador_charge_tip, batteryLevel);
        lowBatteryDialog.setTips(tip);
        lowBatteryDialog.setCommitTextColor(ResourceUtils.getColor(R.color.color_1E64FF));
        lowBatteryDialog.showSingleButton(ResourceUtils.getString(R.string.know), new CommonIKnownDialog.IKnownButtonListener() {
            @Override
            public void onCommit() {
                AppLogger.debug(TAG, "get it");
            }

            @Override
            public void onCancel() {
                AppLogger.debug(TAG, "cancel");
            }
        });
        lowBatteryDialog.show();
    }

    /**
     * Result of opening the pen's command channel, registered in the constructor through
     * registerChannelCallbacks.
     */
    private CommandCallback channelCallback = new CommandCallback() {

        @Override
        public void onComplete() {
            AppLogger.debug(TAG, "connected suc");
            // When the app version check fails, the user is sent back to the main screen, the link
            // is dropped and AppVersionLowEvent is posted; no bind is attempted.
            if (getInstance().isAppVersionTooLow()) {
                AppLogger.debug(TAG, "A1: app version check fail, return");
                Intent intent = new Intent(ElsaviaTjApplication.getAppContext(), NewMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                ElsaviaTjApplication.getAppContext().startActivity(intent);
                PenCommandManager.getInstance().disconnectDevice();
                EventBus.getDefault().post(new AppVersionLowEvent());
                return;
            }
            IDataUtils.updateFlow("F13", "connect_result", "channel_success");
            // The bind is sent 1000 ms after the channel opens. The user id is read when the
            // runnable runs, not when the channel opened.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogger.debug(TAG, "delay post connect event");
                    String userId = AccountManager.getInstance().getmUserid();
                    PenCommandManager.getInstance().bindUser(userId, true, bindCallback);
                    IDataUtils.reportDeviceStart();
                }
            }, 1000);
            fileListLoading = false;
            IDataUtils.reportDeviceDisconnect();
        }

        @Override
        public void onError(int errorCode) {
            AppLogger.debug(TAG, "connected fail");
            if (deviceInfo != null) {
                HardwareComponent.getInstance().logEvent("ABH100", "ABH100005", getDeviceModel() == DeviceModel.A1 ? "A1" : "B1", "BLE", "errorCode:" + errorCode);
            }

            // 100006 is handled as an interrupted link. During OTA only the pushing flag is
            // cleared. Otherwise the OTA dialog closes and a disconnected event is posted. In both
            // cases all handler work is dropped and deviceInfo is cleared.
            if (errorCode == 100006) {
                AppLogger.debug(TAG, "connected interrupt");
                if (isOtaRunning() || isOtaInProgress()) {
                    PenCommandManager.getInstance().setOtaPushing(false);
                    AppLogger.debug(TAG, "ota trigger restart");
                } else {
                    if (otaDialog != null && otaDialog.isShowing()) {
                        AppLogger.debug(TAG, "dismiss ota dialog");
                        otaDialog.dismiss();
                    }
                    PenCommandManager.getInstance().setOtaPushing(false);
                    EventBus.getDefault().post(new TellaDorConnectEvent(false));
                }
                // Removes the connect timeout, pending sync retries and the scan timeout together.
                // The bindFinished reset below is posted afterwards, so it survives.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bindFinished = false;
                    }
                }, 1000);
                deviceInfo = null;
            } else {
                IDataUtils.reportDeviceConnectError(errorCode);
            }

            fileListLoading = false;
            sessionActive = false;
        }
    };

    /**
     * Requires an owned lease, a MAC that normalizes, and a candidate list containing it. A null
     * list, for example after setSessionActive(false), matches nothing.
     */
    private boolean isCandidateMac(String originalAddress) {
        String normalized = MacLease.normalizeMac(originalAddress);
        return isSessionOwnedByUser() && normalized != null
                && candidateMacs != null && candidateMacs.contains(normalized);
    }

    /**
     * Ends the whole reconnect cycle: timers are cancelled, the V2 listener is removed, an
     * in-flight V2 connect started by this class is cancelled, and all lease state is dropped
     * without confirm or release.
     */
    private void stopAutoReconnect() {
        handler.removeMessages(MSG_SCAN_OUTTIME);
        handler.removeMessages(MSG_TIMEOUT_CONNECT);
        PenCommandManager.getInstance().resetDevice();
        PenCommandManager.getInstance().startScan(scanCallback);
        if (v2Ring != null) {
            v2Ring.removeListener(connectionCallback);
            if (targetName != null && v2Ring.isConnecting()) {
                v2Ring.cancelInFlightConnect("auto reconnect cycle stopped");
            }
        }
        targetName = null;
        scanning = false;
        pendingSessionId = -1L;
        reconnectSession = null;
    }

    /**
     * True while any manual hardware scan or entry screen runs; automatic reconnection stays out
     * of the way of these screens.
     */
    private boolean isScanPageOpen() {
        return ActivityStack.isActivityRunning(TellaDorScanActivity.class.getName())
                || ActivityStack.isActivityRunning(TellaDorEntryActivity.class.getName())
                || ActivityStack.isActivityRunning(HarewareCookieScanActivity.class.getName());
    }

    /**
     * Failure path for a V2 reconnect. The target and listener are cleared, and scanning resumes
     * only if the lease confirms the attempt.
     */
    private void resetConnectState() {
        handler.removeMessages(MSG_TIMEOUT_CONNECT);
        if (v2Ring != null) v2Ring.removeListener(connectionCallback);
        scanning = false;
        targetName = null;
        if (finishReconnectSession()) startAutoReconnectScan();
    }

    /**
     * Each call counts a failure and schedules MSG_UPDATE_SN 2000 ms later while fewer than
     * MAX_SET_TIME_RETRIES have failed.
     */
    private void delaySetTime() {
        AppLogger.debug(TAG, "delaySetTime");
        setTimeRetries++;
        if (setTimeRetries < MAX_SET_TIME_RETRIES) {
            handler.sendEmptyMessageDelayed(MSG_UPDATE_SN, 2000);
        }
    }

    /**
     * Posted 2000 ms after a reconnect while the OTA dialog is open during OTA. If the pen now
     * reports the latest firmware version, the dialog shows success and OTA state resets. Any
     * other version leaves the dialog as it is.
     */
    private Runnable forceUpdateCheck = new Runnable() {
        @Override
        public void run() {
            if (deviceInfo != null && versionEntity != null) {
                if (deviceInfo.getFwVersion().equals(versionEntity.getLatestVersion())) {
                    AppLogger.debug(TAG, "force update suc");
                    otaDialog.handleSuccess();
                    resetOtaState();
                }
            }
        }
    };

    private BluetoothStateListener bluetoothStateCallback = new BluetoothStateListener() {

        @Override
        public void onBluetoothStateChanged(boolean isOpen) {
            AppLogger.debug(TAG, "onBluetoothStateChange " + isOpen);
            if (isOpen) {
                if (PenCommandManager.getInstance().isDeviceConnected()) return;
                // When Bluetooth comes back on, a background auto-connect starts unless a pen is
                // already connected or a manual scan screen is open.
                if (!isScanPageOpen()) startAutoConnect(null, true);
            } else {
                // Turning Bluetooth off ends the cycle and clears both connect flags before the
                // link is dropped.
                stopAutoReconnect();
                connecting = false;
                connected = false;
                PenCommandManager.getInstance().disconnectDevice();
            }
        }
    };

    private ResultCallback chargeStateCallback = new ResultCallback() {
        @Override
        public void onResult(DeviceStatus deviceStatus) {
            // Only status 1 counts as charging; a null status counts as not charging.
            charging = deviceStatus != null && deviceStatus.getStatus() == 1;
        }
    };

    private ChargingStateListener chargingResultCallback = new ChargingStateListener() {

        @Override
        public void onChargingState(final ChargingStateResult result) {
            charging = result != null && result.getStatus() == 1;
        }
    };

    /**
     * Forwards the type to setPowerOffTime; the reply goes straight to the caller's callback.
     */
    public void queryDeviceSetting(int type, ResponseCallback callback) {
        PenCommandManager.getInstance().setPowerOffTime(type, callback);
    }

    private PowerOffListener powerOffCallback = new PowerOffListener() {

        @Override
        public void onPowerOffResult(DevicePowerOffResult result) {
            if (result == null) return;
            AppLogger.debug(TAG, "get device power off reason: " + result.getReason());
            // A power-off report drops the link and clears charging, since the pen cannot be
            // charging after it has shut down.
            PenCommandManager.getInstance().disconnectDevice();
            charging = false;
            IDataUtils.updateFlow("F13", "connect_exception", "异常断开-->>关机了");
            IDataUtils.endFlow("F13");
        }

    };

    private LogResultListener deviceLogCallback = new LogResultListener() {
        @Override
        public void onLogResult(A1LogResult result) {
            AppLogger.debug(TAG, "get a1 log ");
            if (result == null) return;
            // The log is handed to the main thread through MSG_DEVICE_LOG rather than uploaded on
            // the callback's thread.
            Message message = Message.obtain();
            message.what = MSG_DEVICE_LOG;
            message.obj = result.getLog();
            handler.sendMessage(message);
        }
    };

    /**
     * The local map named deviceInfo shadows the field, so this.deviceInfo is used for firmware
     * version and SN; these keys are added only once info has been fetched. The user id is added
     * only when logged in.
     */
    private void uploadDeviceLog(String log) {
        if (TextUtils.isEmpty(log)) return;
        AppLogger.error(TAG, "exampleA1 trigger device log: " + log);
        HashMap<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("d_a1_log", log);
        if (this.deviceInfo != null) {
            deviceInfo.put("d_a1_fw_ver", this.deviceInfo.getFwVersion());
            deviceInfo.put("d_a1_sn", this.deviceInfo.getSn());
        }
        deviceInfo.put("d_abi", Build.CPU_ABI);
        deviceInfo.put("d_phone_model", DeviceUtils.getModel());
        deviceInfo.put("d_system_version", "" + Build.VERSION.SDK_INT);
        deviceInfo.put("d_app_version", SettingsFactory.newInstance().getString("", ""));
        if (AccountManager.getInstance().isLogin()) deviceInfo.put("d_userid", AccountManager.getInstance().getmUserid());
        IDataUtils.reportEvent(ElsaviaTjApplication.getAppContext(), "Z010008", deviceInfo);
    }

    /**
     * Registers the full-disk, log and power-off listeners once, from the constructor.
     */
    private void registerDeviceListeners() {
        PenCommandManager.getInstance().setFullDiskListener(diskFullCallback);
        PenCommandManager.getInstance().setLogListener(deviceLogCallback);
        PenCommandManager.getInstance().setPowerOffListener(powerOffCallback);
    }

    private AccountManager.logoutListener logoutCallback = new AccountManager.logoutListener() {
        @Override
        public void logout() {
            // On logout the cycle stops and any pen link is dropped. An H1 BLE component also gets
            // a connect(true, null) call.
            stopAutoReconnect();
            if (PenCommandManager.getInstance().isDeviceConnected()) PenCommandManager.getInstance().disconnectDevice();
            if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE) {
                AppLogger.debug(TAG, "账号登出了");
                HardwareComponent.getInstance().getBleModel().connect(true, null);
            }
        }
    };

    /**
     * Stops and forgets the running track task, so the next getA1TrackInfo builds a fresh one.
     */
    public void cancelTrackTask() {
        if (trackTask != null) {
            trackTask.stop();
            trackTask = null;
        }
    }

    /**
     * Scans only when the lease belongs to the current user and no connect or V2 attempt is
     * running. A lease held for another user ends the cycle, and any other case does nothing.
     */
    private void startAutoReconnectScan() {
        if (isSessionOwnedByUser() && !connecting && !connected && !scanning) {
            AppLogger.debug(TAG, "auto_reconnect_scan_started");
            PenCommandManager.getInstance().scanWithPermission(scanCallback);
            IDataUtils.reportDeviceAutoConnect(true);
        } else if (reconnectSession != null && !isSessionOwnedByUser()) {
            stopAutoReconnect();
        }
    }

    /**
     * A call made while an owned lease exists is merged into the running cycle. Otherwise any old
     * lease is stopped, the gates in canAutoConnect are checked, candidates are rebuilt and a new
     * lease is opened. The 300000 ms timer caps the cycle at five minutes.
     */
    public void startAutoConnect(String deviceMac, boolean background) {
        AppLogger.debug(TAG, "auto_connect_requested");
        if (isSessionOwnedByUser()) {
            AppLogger.debug(TAG, "auto_connect_merged");
            return;
        }
        if (reconnectSession != null) stopAutoReconnect();
        if (!canAutoConnect()) return;
        TellaDorManager.getInstance().setConnectStartTime(System.currentTimeMillis());
        // A non-empty deviceMac narrows the candidates to that one MAC; null uses every cached
        // device of the user.
        resetMacList(deviceMac);
        String localUserId = AccountManager.getInstance().getmUserid();
        reconnectSession = new MacLease(++sequence, localUserId, SystemClock.elapsedRealtime());
        handler.removeMessages(MSG_SCAN_OUTTIME);
        handler.sendEmptyMessageDelayed(MSG_SCAN_OUTTIME, 300000);
        startAutoReconnectScan();
    }

    public void stopAutoReconnectForScan() {
        AppLogger.debug(TAG, "stop auto reconnect before V2 manual scan");
        stopAutoReconnect();
    }

    /**
     * Checks run in order and the first failing one returns false. A1 must be enabled or a V2
     * device must be saved, and the user must have a cached device or a saved V2 credential.
     */
    private boolean canAutoConnect() {
        if (isAppVersionTooLow()) {
            AppLogger.debug(TAG, "version check fail, return");
            return false;
        }
        V2HardwareManager v2Manager = V2HardwareManager.getInstance(ElsaviaTjApplication.getAppContext());
        if (v2Manager.isReady() || v2Manager.isConnecting()) {
            AppLogger.debug(TAG, "V2 ring connected or connecting, return");
            return false;
        }
        if (isScanPageOpen()) {
            AppLogger.debug(TAG, "manual hardware connection page opened, return");
            return false;
        }
        if (!ActivityStack.isActivityRunning(NewMainActivity.class.getName())) {
            AppLogger.debug(TAG, "main activity close, return");
            return false;
        }
        if (manualUnbind) {
            AppLogger.debug(TAG, "manual unbind, return");
            return false;
        }
        if (!SettingsFactory.newInstance().getBoolean("enabledA1", false) && !hasSavedDevice()) {
            AppLogger.debug(TAG, "A1 enable false, return");
            return false;
        }
        if (!AccountManager.getInstance().isLogin()) {
            AppLogger.debug(TAG, "unlogin, return");
            return false;
        }
        String localUserId = AccountManager.getInstance().getmUserid();
        List<CachedDeviceInfo> savedDevices = deviceCache.getDeviceInfosByUser(localUserId);
        if (savedDevices == null || savedDevices.isEmpty()) {
            if (!hasSavedDevice()) {
                AppLogger.debug(TAG, "unconnected, return");
                return false;
            }
        }
        // Also requires PenCommandManager.isRecording() to report true and the coarse location
        // permission to be granted.
        if (!PenCommandManager.getInstance().isRecording()) {
            AppLogger.debug(TAG, "bluetooth unopen , return");
            return false;
        }
        if (!PenCommandManager.getInstance().hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
            AppLogger.debug(TAG, "no loc permission , return");
            return false;
        }
        return true;
    }

    public void tryReconnect(boolean listen) {
        // A reconnect already running or an existing link wins. Otherwise the existing owned lease
        // is rescanned, or a new background cycle starts.
        if (connecting || connected) return;
        connecting = false;
        connected = false;
        if (isSessionOwnedByUser()) startAutoReconnectScan();
        else startAutoConnect(null, true);
    }

    /**
     * Compares only the last dot-separated part of the version with the part at the same index of
     * 7.0.5297. It returns true when that part is larger. For example, 7.0.6000 gives 5297 < 6000,
     * so true, and 7.0.5000 gives false. A version with more than three parts goes out of range
     * and falls into the catch, returning false, as do empty or undotted strings.
     */
    private boolean isVersionBelowMinimum(String version) {
        AppLogger.debug(TAG, "compareVersion version " + version);
        if (TextUtils.isEmpty(version)) return false;
        boolean needUpdate = false;
        try {
            if (version.contains(".")) {
                String[] strArr = version.split("\\.");
                int lastIndex = strArr.length - 1;
                String minSupVer = "7.0.5297";
                String account = minSupVer.split("\\.")[lastIndex];
                String supVer = strArr[lastIndex];
                AppLogger.debug(TAG, "compareVersion get min ver: " + supVer);
                if (Integer.parseInt(account) < Integer.parseInt(supVer)) {
                    AppLogger.debug(TAG, "compareVersion current app version below min sup ver, return ");
                    needUpdate = true;
                }
            }
        } catch (Exception e) {
            AppLogger.warn(TAG, "compareVersion error ", e);
        }
        return needUpdate;
    }

    /**
     * V2 reconnect. The credential and flag are set before the ring call so callbacks can match
     * the session. The listener is removed before it is added, so it is registered exactly once,
     * and a 30000 ms timeout guards the attempt.
     */
    private void connectToDevice(BluetoothDevice device, int rssi, String credential) {
        targetName = credential;
        scanning = true;
        PenCommandManager.getInstance().resetDevice();

        v2Ring = V2HardwareManager.getInstance(ElsaviaTjApplication.getAppContext());
        v2Ring.removeListener(connectionCallback);
        v2Ring.addListener(connectionCallback);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT_CONNECT, 30000L);

        RecognizedDevice rd = new RecognizedDevice(
                device.getAddress(), device.getName(), rssi,
                ble.scan.DeviceModel.V2, null, null, null, null,
                0, System.currentTimeMillis());

        // When the ring cannot reconnect from its cache, the attempt fails at once through
        // resetConnectState instead of waiting for the timeout.
        if (!v2Ring.reconnectIfCached(rd, credential)) {
            resetConnectState();
        }
    }

    /**
     * Records the lease's session id only when the lease grants this MAC at the current time; a
     * refused MAC leaves pendingSessionId unchanged.
     */
    private boolean matchReconnectSession(String mac) {
        if (reconnectSession != null && reconnectSession.tryAcquire(mac, SystemClock.elapsedRealtime())) {
            pendingSessionId = reconnectSession.getSessionId();
            return true;
        }
        return false;
    }

    /**
     * Confirms a failed attempt only for the lease that was acquired. The return value tells
     * callers whether scanning may resume, and false means the cycle waits for its timeout.
     */
    private boolean finishReconnectSession() {
        if (reconnectSession != null && pendingSessionId == reconnectSession.getSessionId()) {
            boolean confirmed = reconnectSession.confirm(pendingSessionId);
            if (confirmed) pendingSessionId = -1L;
            return confirmed;
        }
        return false;
    }

    /**
     * Releases the acquired lease after a successful connect; pendingSessionId is cleared only if
     * the lease accepts the release.
     */
    private void releaseReconnectSession() {
        if (reconnectSession != null && pendingSessionId == reconnectSession.getSessionId() && reconnectSession.release(pendingSessionId)) {
            pendingSessionId = -1L;
        }
    }

    /**
     * Rebuilds candidateMacs, cachedDevices and addressMap for the current user. addressMap is a
     * new copy each time, and MACs that fail to normalize are skipped.
     */
    private void resetMacList(String deviceMac) {
        AppLogger.debug(TAG, "resetMacList");
        if (candidateMacs == null) candidateMacs = new ArrayList<>();
        candidateMacs.clear();
        String userId = AccountManager.getInstance().getmUserid();
        cachedDevices = deviceCache.getDeviceInfosByUser(userId);
        addressMap = new HashMap<>(new HardwareCredentialStore(ElsaviaTjApplication.getAppContext()).getCredentials(userId));
        if (!TextUtils.isEmpty(deviceMac)) {
            String normalized = MacLease.normalizeMac(deviceMac);
            if (normalized != null) candidateMacs.add(normalized);
        } else if (cachedDevices != null) {
            for (CachedDeviceInfo cachedDeviceInfo : cachedDevices) {
                String normalized = MacLease.normalizeMac(cachedDeviceInfo.getOrignalAddress());
                if (normalized != null) candidateMacs.add(normalized);
            }
        }
        AppLogger.debug(TAG,
                "auto_reconnect_candidates,abh=" + candidateMacs.size()
                        + ",v2=" + addressMap.size());
    }

    private void showOtaDialog(FragmentActivity context) {
        AppLogger.debug(TAG, "showOtaDialog");
        // An open OTA dialog is closed before a new one is built with the current version entity
        // and device info. It cannot be cancelled by touch or the back key.
        if (otaDialog != null && otaDialog.isShowing()) otaDialog.dismiss();

        otaDialog = new OtaDialog(context, R.style.MyDialog, versionEntity, false, true);
        otaDialog.setVersionEntity(versionEntity);
        otaDialog.refreshDeviceInfo(deviceInfo);
        otaDialog.setCallback(this);
        otaDialog.setCanceledOnTouchOutside(false);
        otaDialog.setCancelable(false);
        otaDialog.show();
    }

    /**
     * A new success dialog is created on the top activity each time. It closes itself after 2000 ms.
     */
    @Override
    public void onOtaSuccess() {
        Reference activityRef = ActivityStack.getTopActivityRef();
        if (activityRef == null) return;
        Context context = (Context) activityRef.get();
        if (context == null) return;
        successDialog = new CustomDialog(context);
        successDialog.applyConfig(new CustomDialog.DialogConfig(CustomDialog.DialogMode.NORMAL, R.drawable.ic_toast_right));
        successDialog.setTips(ResourceUtils.getString(R.string.tellador_ota_suc));
        successDialog.clearDimAmount();
        successDialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                successDialog.dismiss();
            }
        }, 2000);
    }

    /**
     * Marks the pen as manually unbound, which blocks auto-connect until the next successful
     * connect, and forgets device and version info and OTA progress.
     */
    public void clearDeviceState() {
        manualUnbind = true;
        setSessionActive(false);
        deviceInfo = null;
        versionEntity = null;
        otaInProgress = false;
    }

    public void resetChargingState() {
        charging = false;
        // The OTA dialog is closed only when no OTA is in progress.
        if (!otaInProgress && otaDialog != null && otaDialog.isShowing()) otaDialog.dismiss();
    }

    public void resetStaleState() {
        // Ends any leftover reconnect cycle, and clears connected when there is neither a BLE link
        // nor an active session.
        if (reconnectSession != null || targetName != null || scanning) stopAutoReconnect();
        if (connected && !isBleConnected() && !sessionActive) connected = false;
    }

    /**
     * Closes the OTA dialog, clears flags and every pending handler message, unregisters the
     * logout listener, releases OTA state and stops the track executor. It then makes final
     * PenCommandManager calls, destroys it, nulls the callbacks and clears the singleton so
     * getInstance builds a new manager.
     */
    public void destroy() {
        if (otaDialog != null && otaDialog.isShowing()) otaDialog.dismiss();
        sessionActive = false;
        fileListLoading = false;
        handler.removeCallbacksAndMessages(null);
        AccountManager.getInstance().removeLogoutListener(logoutCallback);
        otaState.release();
        trackExecutor.shutdown();
        PenCommandManager.getInstance().setAudioCallback(channelCallback);
        PenCommandManager.getInstance().setAudioCallback(connectCallback);
        PenCommandManager.getInstance().setFileInfoCallback(bluetoothStateCallback);
        PenCommandManager.getInstance().startScan(scanCallback);
        PenCommandManager.getInstance().setPowerOffListener(null);
        PenCommandManager.getInstance().destroy();
        connectCallback = null;
        channelCallback = null;
        bluetoothStateCallback = null;
        logoutCallback = null;
        scanCallback = null;
        forceUpdateCheck = null;
        setTimeCallback = null;
        powerOffCallback = null;
        recStateListener = null;
        instance = null;
    }

    /**
     * channelCallback receives channel open and error results; bluetoothStateCallback receives
     * Bluetooth on and off changes.
     */
    private void registerChannelCallbacks() {
        PenCommandManager.getInstance().registerAudioCallback(channelCallback);
        PenCommandManager.getInstance().setDeviceInfoListener(bluetoothStateCallback);
    }

    /**
     * Thresholds are compared with the reported value: above 314572800 (300 × 1048576) nothing
     * happens; above 104857600 (100 × 1048576) the general tip shows; above 0 the recording check
     * runs; 0 or less is only logged. For example, 209715200 falls in the second band.
     */
    private FullDiskListener diskFullCallback = new FullDiskListener() {

        @Override
        public void onFullDisk(final FullDiskResult diskFull) {
            AppLogger.debug(TAG, "onFullDiskNotify " + diskFull);
            if (diskFull == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    long disk = diskFull.getDiskFull();
                    if (disk > 314572800L) {
                        AppLogger.debug(TAG, "last disk over 300, return");
                    } else if (disk > 104857600L) {
                        AppLogger.debug(TAG, "last disk over 100, showdialog");
                        judgeRecordState(true);
                    } else if (disk > 0) {
                        AppLogger.debug(TAG, "last disk over 0, showdialog");
                        judgeRecordState(false);
                    } else {
                        AppLogger.debug(TAG, "last disk error");
                    }
                }
            });
        }
    };

    /**
     * true shows the general low-space tip. false checks whether the recording screen is on top;
     * if so, it asks the recorder to stop and shows the recording tip 1000 ms later, after the
     * stop event has been posted.
     */
    private void judgeRecordState(boolean stopRecord) {
        AppLogger.debug(TAG, "judgeRecordState");
        if (stopRecord) {
            showFullDiskDialog(false, true);
        } else {
            boolean isRecording = ActivityStack.isTopActivity(RecordTranslateActivity.class.getSimpleName());
            if (isRecording) {
                AppLogger.debug(TAG, "disk < 100, notify stop record");
                EventBus.getDefault().post(new StopRecordEvent());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFullDiskDialog(isRecording, false);
                    }
                }, 1000);
            } else {
                showFullDiskDialog(isRecording, false);
            }
        }
    }

    /**
     * Battery updates that come through BleOtaManager, registered by registerBatteryLevelListener.
     */
    private ResultListener batteryLevelCallback = new ResultListener() {
        @Override
        public void onResult(BatteryStateEvent event) {
            onBatteryLevelChanged(event);
        }
    };


    /**
     * The dialog is shown on the main thread and skipped while the pen is charging.
     */
    private void onBatteryLevelChanged(BatteryStateEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppLogger.debug(TAG, "onLowBatteryNotify " + String.valueOf(event));
                if (!charging) showLowBatteryDialog(event.getBatLevel());
            }
        });
    }

    /**
     * The event id depends on the listener's connection state: AH10007 when connected, AH10009
     * otherwise. The SN and version are sent as one JSON string under Device.
     */
    private void reportDeviceVersion(boolean b, String sn, String verison) {
        String eventId = b ? "AH10007" : "AH10009";
        HashMap<String, String> map = new HashMap<>();
        if (AccountManager.getInstance().isLogin()) {
            map.put("userId", AccountManager.getInstance().getmUserid());
        }
        JSONObject object = new JSONObject();
        try {
            object.put("sn", sn);
            object.put("version", verison);
        } catch (JSONException e) {
            AppLogger.exception(TAG, "", e);
        }
        map.put("Device", object.toString());
        IDataUtils.reportEventInModule("AH1", eventId, map);
    }

    public void registerBatteryLevelListener() {
        BleOtaManager.getInstance().setDeviceCallback(batteryLevelCallback);
    }

    /**
     * Low-battery reports from PenCommandManager; same charging check as batteryLevelCallback.
     */
    private BatteryListener lowBatteryCallback = new BatteryListener() {

        @Override
        public void onBatteryAmount(final BatteryAmountResult spareBat) {
            AppLogger.debug(TAG, "onLowBatteryNotify " + spareBat);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!charging) showLowBatteryDialog(spareBat.getBatLevel());
                }
            });
        }
    };

    /**
     * Same thresholds and outcomes as diskFullCallback, for FullDiskResult2 reports from
     * BleOtaManager.
     */
    private StatusListener h1DiskFullCallback = new StatusListener() {
        @Override
        public void onStatus(final FullDiskResult2 fullDiskResult) {
            AppLogger.debug(TAG, "H1 onFullDiskNotify " + fullDiskResult);
            if (fullDiskResult == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    long disk = fullDiskResult.getDiskFull();
                    if (disk > 314572800L) {
                        AppLogger.debug(TAG, "last disk over 300, return");
                    } else if (disk > 104857600L) {
                        AppLogger.debug(TAG, "last disk over 100, showdialog");
                        judgeRecordState(true);
                    } else if (disk > 0) {
                        AppLogger.debug(TAG, "last disk over 0, showdialog");
                        judgeRecordState(false);
                    } else {
                        AppLogger.debug(TAG, "last disk error");
                    }
                }
            });
        }
    };

    /**
     * The callback is kept in a field, so a later call replaces it. A null info reply reports
     * nothing, and a failed request passes its code to onError.
     */
    public void listenRecordState(final ErrorCallback callback) {
        recStateListener = callback;

        fetchDeviceInfo(new DeviceInfoListener() {

            @Override
            public void onDeviceInfo(A1DeviceInfo deviceInfo) {
                if (deviceInfo != null) {
                    int status = deviceInfo.getRecSta();
                    if (recStateListener != null) {
                        recStateListener.onResult(status, deviceInfo.getRecFileName());
                    }
                }
            }

            @Override
            public void onOperationResult(String code, String errorMsg) {
                if (recStateListener != null) {
                    recStateListener.onError(code);
                }
            }
        });
    }

    /**
     * Clears whatever state callback BleOtaManager holds, which is the one
     * registerDiskFullListener set.
     */
    public void unregisterDiskFullListener() {
        BleOtaManager.getInstance().setStateCallback(null);
    }

    public void registerLowBatteryListener() {
        PenCommandManager.getInstance().setBatteryListener(lowBatteryCallback);
    }

    public void registerChargeStateListener() {
        BleOtaManager.getInstance().setRecordConfig(chargeStateCallback);
    }

    public void registerDiskFullListener() {
        BleOtaManager.getInstance().setStateCallback(h1DiskFullCallback);
    }

    public void registerChargingResultListener() {
        PenCommandManager.getInstance().setChargingListener(chargingResultCallback);
    }

    public void unregisterConnectCallback() {
        PenCommandManager.getInstance().setAudioCallback(connectCallback);
    }

    /**
     * Full manual disconnect: ends auto-reconnect, clears both flags, clears the H1 BLE model and
     * drops the pen link.
     */
    public void disconnectDevice() {
        stopAutoReconnect();
        connecting = false;
        connected = false;
        unregisterConnectCallback();
        HardwareComponent.getInstance().getBleModel().clear();
        PenCommandManager.getInstance().disconnectDevice();
    }

    /**
     * The data listener is set before the upload starts, so the first chunks of data have a
     * receiver.
     */
    public void startBleRequest(String md5, int versionCode, int length, StatusCallback callback, AudioDataListener dataListener) {
        lastCmdTime = 0;
        PenCommandManager.getInstance().setDataListener(dataListener);
        PenCommandManager.getInstance().uploadFileChunks(md5, versionCode, length, callback);
    }

    public void sendFileToDevice(String fileName, StatusCallback callback) {
        PenCommandManager.getInstance().uploadFile(fileName, callback);
    }

    public void fetchA1Files(FilesListListener fileArgListener) {
        fetchA1FilesThen(fileArgListener, null);
    }

    /**
     * Only one listing runs at a time, and a second call gets "100021". A 10000 ms timer, restarted
     * by each non-final chunk, clears the loading flag if the listing stalls. Chunks are de-duplicated by index. Chunk 1 with an
     * empty list means the device has no files. The flag drops and onComplete is posted on the
     * main thread only when the last chunk arrives, or when a reply has no list.
     */
    public void fetchA1FilesThen(FilesListListener fileArgListener, Runnable onComplete) {
        AppLogger.debug(TAG, "getA1Files");
        if (fileListLoading) {
            AppLogger.debug(TAG, "getA1Files file list is getting");
            if (fileArgListener != null) {
                fileArgListener.onOperationResult("100021", " files is getting");
            }
            return;
        }
        fileListLoading = true;
        // Any timer from an earlier listing is cancelled before a new 10000 ms one is armed, and
        // the result buffers are cleared.
        handler.removeMessages(MSG_GETFILE_OUTTINE);
        handler.sendEmptyMessageDelayed(MSG_GETFILE_OUTTINE, 10000);
        a1Files.clear();
        receivedChunks.clear();
        PenCommandManager.getInstance().requestStorageInfo(new ResponseHandler<A1FilesList>(A1FilesList.class) {
            @Override
            protected void onFailure(String code, String errorMsg) {
                AppLogger.error(TAG, "onError code: " + code + ", info:" + errorMsg);
                handler.removeMessages(MSG_GETFILE_OUTTINE);
                fileListLoading = false;
                if (fileArgListener != null) fileArgListener.onOperationResult(code, errorMsg);
            }

            @Override
            protected void onSuccess(A1FilesList filesList) {
                handler.removeMessages(MSG_GETFILE_OUTTINE);
                // The stall timer is re-armed only while more chunks are expected; after the last
                // chunk none remains.
                if (filesList != null && !filesList.isLast()) handler.sendEmptyMessageDelayed(MSG_GETFILE_OUTTINE, 10000);
                if (filesList != null) {
                    int chunk = filesList.getCurChunk();
                    AppLogger.debug(TAG, "get chunk index:" + chunk);
                    if (receivedChunks.contains(chunk)) {
                        AppLogger.debug(TAG, "chunk index: " + chunk + " has received");
                        // A repeated chunk returns before the listener is called, so listeners see
                        // each chunk index at most once.
                        return;
                    }
                    boolean isLast = filesList.isLast();
                    AppLogger.debug(TAG, "get file isLast: " + isLast);
                    receivedChunks.add(chunk);
                    List<A1File> files = filesList.getList();
                    if (files != null) {
                        AppLogger.debug(TAG, "get file list is not null ");
                        if (chunk == 1 && files.isEmpty()) {
                            a1Files.clear();
                            AppLogger.debug(TAG, "list is empty ");
                        } else {
                            // Chunks are appended in arrival order; they are not sorted by index.
                            a1Files.addAll(files);
                        }
                        if (isLast) {
                            fileListLoading = false;
                            if (onComplete != null) {
                                handler.post(onComplete);
                            }
                        }
                    } else {
                        AppLogger.debug(TAG, "list is null ");
                        fileListLoading = false;
                    }
                } else {
                    AppLogger.debug(TAG, "filesList is null ");
                    fileListLoading = false;
                }
                AppLogger.debug(TAG, "onResult filesList: " + (filesList != null && filesList.getList() != null ? filesList.getList().size() : 0));
                // The listener gets every non-repeated reply, including null ones, not just the
                // final one.
                if (fileArgListener != null) fileArgListener.onFilesList(filesList);
            }
        });
    }

    public void fetchDeviceInfo(DeviceInfoListener callback) {
        refreshDeviceInfo(false, callback);
    }

    /**
     * The reply replaces the stored info even when it is null, and charging is derived from it.
     * With reportInfo set and info present, the version event is sent and BatteryLevelEvent is
     * posted when the level is above 0. The caller gets the reply after this.
     */
    public void refreshDeviceInfo(final boolean reportInfo, DeviceInfoListener callback) {
        AppLogger.debug(TAG, "refreshDeviceInfo");
        PenCommandManager.getInstance().requestDeviceState(new ResponseHandler<A1DeviceInfo>(A1DeviceInfo.class) {
            @Override
            protected void onSuccess(A1DeviceInfo deviceInfo) {
                AppLogger.debug(TAG, "onResult deviceInfo: " + deviceInfo);
                TellaDorManager.this.deviceInfo = deviceInfo;
                charging = TellaDorManager.this.deviceInfo != null && TellaDorManager.this.deviceInfo.isCharging();
                if (reportInfo && TellaDorManager.this.deviceInfo != null) {
                    boolean b = false;
                    if (deviceInfoListener != null) {
                        b = deviceInfoListener.isConnected();
                    }
                    reportDeviceVersion(b, TellaDorManager.this.deviceInfo.getSn(), TellaDorManager.this.deviceInfo.getFwVersion());
                    if (TellaDorManager.this.deviceInfo.getBatLevel() > 0) {
                        EventBus.getDefault().post(new BatteryLevelEvent());
                    }
                }
                if (callback != null) {
                    callback.onDeviceInfo(deviceInfo);
                }
            }

            @Override
            protected void onFailure(String code, String errorMsg) {
                AppLogger.debug(TAG, "getDeviceInfo onError code:" + code + " info:" + errorMsg);
                if (callback != null) {
                    callback.onOperationResult(code, errorMsg);
                }
            }
        });
    }

    public List<CachedDeviceInfo> loadCachedDevices(String userId) {
        // Returns null instead of querying the cache when the user id is empty.
        if (!TextUtils.isEmpty(userId)) return deviceCache.getDeviceInfosByUser(userId);
        return null;
    }

    public void removeCachedDevice(String mac) {
        deviceCache.clearDeviceInfo(mac);
    }

    public void saveCachedDevice(CachedDeviceInfo cachedDeviceInfo) {
        deviceCache.saveDeviceInfo(cachedDeviceInfo);
    }

    private void reportBindError(String reason) {
        IDataUtils.reportDeviceStop();
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00007", "设置用户信息userID",
                "bindSuc:false, user:" + AccountManager.getInstance().getmUserid() + ", errorCode:" + reason, true, System.currentTimeMillis());
    }

    public void reportConnectTime(String model) {
        HashMap<String, String> map = new HashMap<>();
        // Labelled automatic when any connect state is active at report time. The time is
        // milliseconds since connectStartTime.
        map.put("connect", getInstance().isBusy() ? "自动" : "手动");
        map.put("time", "" + (System.currentTimeMillis() - connectStartTime));
        IDataUtils.reportEventInModule("XN", model.equals("A1") ? "XNAA002" : "XNAB002", map);
    }

    public void saveConnectedDevice(String mac, String name) {
        String userId = AccountManager.getInstance().getmUserid();
        // Nothing is cached without a MAC, a name and a logged-in user.
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(name) || TextUtils.isEmpty(userId)) {
            AppLogger.debug(TAG, "mac or name or userId is null, return");
            return;
        }
        CachedDeviceInfo cachedDeviceInfo = new CachedDeviceInfo(userId, name, mac);
        saveCachedDevice(cachedDeviceInfo);
    }

    /**
     * Called right after a successful bind, before device info has returned. It marks the session
     * active, clears manualUnbind and stores the device under the current user.
     */
    private void onConnectSuccess() {
        sessionActive = true;
        bindFinished = true;
        manualUnbind = false;
        String name = PenCommandManager.getInstance().getDeviceName();
        String address = PenCommandManager.getInstance().getDeviceAddress();
        saveDeviceAddress(name);
        saveConnectedDevice(address, name);
        if (deviceInfoListener != null) {
            deviceInfoListener.onStart();
        }
        // The connected event and the model-specific timing event go out 1000 ms later. No timing
        // event is sent when the name is null or matches no known prefix.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TellaDorConnectEvent event = new TellaDorConnectEvent(true, false, address);
                EventBus.getDefault().post(event);
                if (name == null) return;
                HashMap<String, String> map = new HashMap<>();
                map.put("connect", connected ? "自动" : "手动");
                map.put("time", "" + (System.currentTimeMillis() - connectStartTime));
                if (name.startsWith("讯飞录音笔A1")) {
                    IDataUtils.reportEventInModule("XN", "XNAA001", map);
                } else if (name.startsWith("讯飞录音笔B1")) {
                    IDataUtils.reportEventInModule("XN", "XNAB001", map);
                } else if (name.startsWith("Hi-IFLYTEK_H1")) {
                    IDataUtils.reportEventInModule("XN", "XNAH001", map);
                }
            }
        }, 1000);
        PenCommandManager.getInstance().resetDevice();
        // An OTA that restarted the pen is checked 2000 ms after reconnect by forceUpdateCheck.
        if (otaDialog != null && otaDialog.isShowing() && TellaDorManager.getInstance().isOtaInProgress()) {
            handler.postDelayed(forceUpdateCheck, 2000);
        }
        IDataUtils.reportDeviceStop();
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00007", "设置用户信息userID",
                "bindSuc:" + true + ", user:" + AccountManager.getInstance().getmUserid(), false, System.currentTimeMillis());
        IDataUtils.updateFlow("F13", "connect_result", "connect_success");
    }

    public void registerSetTimeCallback() {
        PenCommandManager.getInstance().syncTime(setTimeCallback);
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    private int recordStatus;

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Returns 1 when version2 is newer, -1 when version1 is newer or either is empty, and 0 when
     * they are equal. Trailing zero parts are ignored: 1.2.0 against 1.2 gives 0, 1.2.3 against
     * 1.3 stops at 2 − 3 = −1 and returns 1, and 1.2.1 against 1.2 returns -1. A non-numeric part
     * throws NumberFormatException.
     */
    public int compareFirmwareVersion(String version1, String version2) {
        if (StringUtil.isEmpty(version1) || StringUtil.isEmpty(version2)) return -1;
        if (version1.equals(version2)) return 0;

        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        AppLogger.debug("HardwareUpgradeActivity", "version1Array==" + version1Array.length);
        AppLogger.debug("HardwareUpgradeActivity", "version2Array==" + version2Array.length);

        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        AppLogger.debug("HardwareUpgradeActivity", "=====>" + version1Array[0]);
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }

        if (diff == 0) {
            for (int j = index; j < version1Array.length; j++) {
                int lastVersion = Integer.parseInt(version1Array[j]);
                if (lastVersion > 0) {
                    return -1;
                }
            }
            for (int k = index; k < version2Array.length; k++) {
                int nextPart = Integer.parseInt(version2Array[k]);
                if (nextPart > 0) {
                    return 1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? -1 : 1;
        }
    }

    public void handleOtaVersion(DeviceVersionEntity versionEntity, FragmentActivity context) {
        AppLogger.debug(TAG, "handleOtaVersion ");
        // The OTA dialog appears only for ret code 000000, update type 2, and a pen firmware older
        // than the latest version; any other case only logs.
        if (versionEntity.getRetCode().equals("000000")) {
            AppLogger.debug(TAG, "get version info suc");
            this.versionEntity = versionEntity;
            if ("2".equals(versionEntity.getUpdate())) {
                AppLogger.debug(TAG, "handleOtaVersion force update");
                if (deviceInfo != null && this.compareFirmwareVersion(deviceInfo.getFwVersion(), this.versionEntity.getLatestVersion()) == 1) {
                    AppLogger.debug(TAG, "handleOtaVersion version has new");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showOtaDialog(context);
                        }
                    });
                } else {
                    AppLogger.debug(TAG, "version check failed");
                }
            } else {
                AppLogger.debug(TAG, "not force update");
            }
        } else {
            AppLogger.debug(TAG, "get version info error");
        }
    }

    public boolean isOtaRunning() {
        return otaState.isRunning();
    }

    public String getDeviceSn() {
        return deviceInfo != null ? deviceInfo.getSn() : "";
    }

    public boolean isCharging() {
        return deviceInfo != null ? deviceInfo.isCharging() : false;
    }

    /**
     * The limit is read from the minA1SupportVerAndroid setting; see isVersionBelowMinimum for how
     * it is compared.
     */
    public boolean isAppVersionTooLow() {
        return isVersionBelowMinimum(SettingsFactory.newInstance().getString("minA1SupportVerAndroid"));
    }

    public boolean hasStoredDeviceAddress() {
        return !TextUtils.isEmpty(SharedPrefsUtil.getString4(ElsaviaTjApplication.getAppContext(), PrefKeys.tellaDorActiveListKey));
    }

    /**
     * Appends the value to a dash-joined list in shared preferences and returns true when it was
     * added. The duplicate test is a substring match, so if pen-12 is stored, adding pen returns
     * false. onConnectSuccess passes the device name here.
     */
    public boolean saveDeviceAddress(String address) {
        String deviceList = SharedPrefsUtil.getString4(ElsaviaTjApplication.getAppContext(), PrefKeys.tellaDorActiveListKey);
        if (TextUtils.isEmpty(deviceList)) {
            deviceList = address;
            SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), PrefKeys.tellaDorActiveListKey, deviceList);
            return true;
        }
        if (deviceList.contains(address)) {
            return false;
        } else {
            deviceList = deviceList + "-" + address;
            SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), PrefKeys.tellaDorActiveListKey, deviceList);
            return true;
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /** True once the connected pen's session is set up (bound and user set). */
    public boolean isReady() {
        return sessionActive;
    }

    /**
     * True while a connect is being made, a link is up, or a V2 reconnect is pending; auto-connect
     * merges treat any of these as busy.
     */
    public boolean isBusy() {
        return connecting || connected || scanning;
    }

    public boolean isConnectingOrConnected() {
        return connecting || connected;
    }

    public boolean isBleConnected() {
        // H1 BLE links are held by the BLE model; every other type asks PenCommandManager.
        if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE) {
            return HardwareComponent.getInstance().getBleModel().isConnected();
        }
        return PenCommandManager.getInstance().isDeviceConnected();
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public void setConnectStartTime(long connectStartTime) {
        this.connectStartTime = connectStartTime;
    }

    public void setOtaInProgress(boolean otaInProgress) {
        this.otaInProgress = otaInProgress;
    }

    public boolean isOtaInProgress() {
        return otaInProgress;
    }

    public A1DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * 根据 SN 的第 4、5 位判断设备型号
     */
    public DeviceModel getDeviceModel() {
        // For example, an SN with D at index 3 is A1 and one with E is B1. An SN with F at index 3
        // and A at index 4 is H1, and with F then B it is H1PRO. Anything else is IDENTIFY.
        A1DeviceInfo info = getDeviceInfo();
        if (info == null) {
            return DeviceModel.IDENTIFY;
        }
        String sn = info.getSn();
        if (!TextUtils.isEmpty(sn)) {
            char typeChar = sn.charAt(3);
            if (typeChar == 'D') {
                return DeviceModel.A1;
            }
            if (typeChar == 'E') {
                return DeviceModel.B1;
            }
            if (typeChar == 'F') {
                char subTypeChar = sn.charAt(4);
                if (subTypeChar == 'A') {
                    return DeviceModel.H1;
                }
                if (subTypeChar == 'B') {
                    return DeviceModel.H1PRO;
                }
            }
        }
        return DeviceModel.IDENTIFY;
    }

    public void resetOtaState() {
        otaInProgress = false;
        otaState.reset();
    }

    public void finishOta() {
        resetOtaState();
        // Posts a disconnected event if the pen did not come back after OTA, so screens stop
        // waiting for it.
        if (!PenCommandManager.getInstance().isDeviceConnected()) {
            EventBus.getDefault().post(new TellaDorConnectEvent(false, false));
        }
    }

    public void setDeceiveInfo(A1DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        // Keeps charging consistent with the info supplied; null counts as not charging.
        charging = deviceInfo != null ? deviceInfo.isCharging() : false;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getCurrentFileName() {
        return currentFileName;
    }

    public void setCurrentFileName(String currentFileName) {
        this.currentFileName = currentFileName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setTellaDorListener(TellaDorListener listener) {
        deviceInfoListener = listener;
    }

    public void setBindFinished(boolean bindFinished) {
        this.bindFinished = bindFinished;
    }

    public boolean isBindFinished() {
        return bindFinished;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public void setSessionActive(boolean sessionActive) {
        this.sessionActive = sessionActive;
        // Ending a session also drops the candidate list, so no A1/B1/H1 reconnect can match until
        // resetMacList runs, and it unblocks file listing.
        if (!sessionActive) {
            candidateMacs = null;
            fileListLoading = false;
        }
    }

    public void getOneFileInfo(String filename, ResponseCallback callback) {
        AppLogger.debug(TAG, "getOneFileInfo");
        // Asks for a single file by wrapping the name in a one-element list.
        PenCommandManager.getInstance().requestFileOperation(Collections.singletonList(filename), callback);
    }

    public void setManualUnbind(boolean b) {
        manualUnbind = b;
    }

    public String getLastErrorInfo() {
        return lastErrorInfo;
    }

    public void setLastErrorInfo(String lastErrorInfo) {
        this.lastErrorInfo = lastErrorInfo;
    }

    public void getA1TrackInfo() {
        AppLogger.debug(TAG, "getA1TrackInfo");
        // Any running track task is stopped first. H1 BLE or Wi-Fi returns here, and a failed
        // status request is ignored.
        cancelTrackTask();
        if (HardwareComponent.getInstance().isH1Ble()
                || HardwareComponent.getInstance().isH1Wifi()) {
            return;
        }
        PenCommandManager.getInstance().requestRecordStatus(new ResponseHandler<A1TrackInfo>(A1TrackInfo.class) {
            @Override
            protected void onFailure(String code, String errorMsg) {

            }

            @Override
            protected void onSuccess(A1TrackInfo a1TrackInfo) {
                if (a1TrackInfo != null) {
                    int cd = a1TrackInfo.getCacheNum();
                    int sd = a1TrackInfo.getSaveNum();
                    // A task is submitted only when the cache count or the save count is non-zero.
                    // cancelTrackTask above has nulled trackTask, so a new one is built with these
                    // counts.
                    if (cd != 0 || sd != 0) {
                        if (trackTask == null) trackTask = new A1GetTrackExecutor(cd, sd);
                        trackExecutor.submit(trackTask);
                        AppLogger.debug(TAG, "Execut A1GetTrackExecutor");
                    }
                }
            }

        });
    }

    /**
     * The file now syncing is the one last set through setLastErrorInfo; a sync runs while it is set.
     */
    public boolean isSyncing() {
        return !TextUtils.isEmpty(lastErrorInfo);
    }

    /**
     * Stops the pen's running file transfer and the track task; the caller is answered at once
     * with the file name as data.
     */
    public void stopSyncFile(String fileName, ResponseCallback callback) {
        AppLogger.debug(TAG, "stopSyncFile " + fileName);
        PenCommandManager.getInstance().stopAudioData();
        cancelTrackTask();
        setLastErrorInfo(null);
        if (callback != null) {
            callback.onResponse(new ResponseBean("000", fileName, callback));
        }
    }

    /**
     * Nothing is left to sync: the track task ends and no file counts as syncing.
     */
    public void finishSync() {
        cancelTrackTask();
        setLastErrorInfo(null);
    }

    /**
     * Drops the pen's cached file list together with the sync state.
     */
    public void clearSyncCache() {
        a1Files.clear();
        finishSync();
    }

    /**
     * Number of files in the pen's last fetched file list.
     */
    public int getFileCount() {
        return a1Files.size();
    }
}
