/*
 * Drives a Bluetooth connection to the device through a fixed chain. send starts a link attempt on
 * a worker thread, and the link callback binds the user id. A successful bind requests device
 * info, and valid info marks the connection live and notifies the callbacks. Any failure, or the
 * 30 s timeout, goes through onBindFailed; connect tears the link down, while shutdown or
 * link-loss notices also schedule a reconnect. Delayed work runs on one main-looper handler, and
 * destroyed plus connectToken make callbacks from an abandoned attempt do nothing.
 */
package com.elsavia.tjapp.connecth1.model;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.BlueToothEntity;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;
import com.sellelia.sdk.common.entity.BaseResult;
import com.sellelia.sdk.common.entity.ReplyEvent;
import com.iflytek.common.utils.StringUtils;

import events.BatteryReportEvent;
import device.pen.TellaDorConnectEvent;
import events.VersionCheckFailedEvent;

import app.device2.DeviceType;
import app.hardware.HardwareComponent;
import app.ota2.LoadCallback;
import app.ota2.ProgressCallback;
import app.ota2.ResultListener;
import app.ota3.DeviceCommandModel;
import app.ota3.OtaPushModel;

import listeners.ConnectCallback;
import listeners.ConnectionListener;
import listeners.ReplyListener;

import log.AppLogger;

import ota.ble2.BleOtaManager;

import worker.ThreadPools;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙连接类
 */
public class BleConnectModel extends AbstractConnectModel<BlueToothEntity, A1DeviceInfo> {
    /**
     * Set false only by send and true by connect and onDestroy; volatile because SDK callbacks and
     * the worker thread read it outside the lock, and most callbacks return early while it is
     * true.
     */
    private volatile boolean destroyed;
    /**
     * Attempt number bumped by send, connect and onDestroy. Example: send makes it 5 and queues
     * connectInternal(5); if connect runs first it becomes 6, so the queued task sees 5 != 6 and
     * never opens the link.
     */
    private long connectToken;
    private final BleOtaManager bleChannel;
    private final DeviceCommandModel sdkApi;
    /**
     * Set when the link attempt actually starts in connectInternal; the 15002 success tracking and
     * onBindFailed both report elapsed time from it.
     */
    private long connectStartTime = 0;
    /**
     * Reset by send and set by the first onConnected, so repeated link callbacks for one attempt
     * do not start a second bind.
     */
    private boolean channelConnected = false;
    /**
     * Installed through setAudioHandler once the link is up; each event tears down local state and
     * schedules a reconnect.
     */
    private final ReplyListener shutdownListener = new ReplyListener() {
        @Override
        public void onEvent(ReplyEvent json) {
            if (destroyed) {
                return;
            }
            AppLogger.debug("BleConnectModel", "收到关机的通知");
            onChannelDisconnectedInternal();
            // Posted after onChannelDisconnectedInternal, which removes only pending 15002
            // messages, so this reconnect request survives.
            handler.sendEmptyMessageDelayed(15003, 3000L);

            IDataUtils.recordStep("F13", "connect_exception", "关机了");
            IDataUtils.uploadSteps("F13");
        }
    };
    /**
     * Added when the link comes up and removed on every teardown path; only onProgress reacts.
     */
    private final ConnectionListener disconnectListener = new ConnectionListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onProgress(int error, int lastErrorCode) {
            if (destroyed) {
                return;
            }
            AppLogger.debug("BleConnectModel", "监听到SDK断开连接通知----errorCode>>>" + error + ",lastErrorCode----->>" + lastErrorCode);
            // A drop during a Wi-Fi switch is recorded only: no state is reset and no reconnect is
            // scheduled.
            if (HomePageVMManager.getInstance().getConnectVM() != null && HomePageVMManager.getInstance().getConnectVM().isWifiSwitching()) {
                AppLogger.debug("BleConnectModel", "正在切换WIFI不处理断开的消息");
                IDataUtils.recordStep("F13", "connect_exception", "异常断开-->>" + error + "," + "但是处于切换WIFI中");
                IDataUtils.uploadSteps("F13");
                return;
            }
            // When HardwareComponent reports no device, the loss is recorded but state is not torn
            // down again and no reconnect is queued.
            if (HardwareComponent.getInstance().isNone()) {
                IDataUtils.recordStep("F13", "connect_exception", "异常断开-->>" + error + "," + "但是已经断开");
                IDataUtils.uploadSteps("F13");
                return;
            }
            onChannelDisconnectedInternal();

            IDataUtils.recordStep("F13", "connect_exception", "异常断开-->>" + error);
            IDataUtils.uploadSteps("F13");
            handler.sendEmptyMessageDelayed(15003, 3000L);
        }
    };
    /**
     * Message codes on the main looper: 15001 is the 30 s connect-and-bind timeout, 15002 carries
     * a delayed TellaDorConnectEvent, and 15003 asks for a reconnect.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 15001:
                    AppLogger.debug("BleConnectModel", "蓝牙连接超时");
                    // The timeout shares the bind-error path, which clears every pending message,
                    // resets state and drops the link.
                    onBindFailed(-101, "蓝牙连接超时");

                    HardwareComponent.getInstance().logEvent("ABH100", "ABH100004", "H1", "BLE", null);
                    IDataUtils.recordStep("F13", "connect_result", "time_out");
                    break;
                case 15003:
                    // 进行重连
                    if (!OtaPushModel.bleWaiting) {
                        TellaDorManager.getInstance().tryReconnect(false);
                    }
                    break;
                case 15002:
                    // Elapsed time is taken at delivery, so it includes the 2 s posting delay:
                    // bind success 8 s after connectStartTime reports about 10000. Only a
                    // connected event is tracked as XNAH001.
                    if (msg.obj instanceof TellaDorConnectEvent) {
                        TellaDorConnectEvent event = (TellaDorConnectEvent) msg.obj;
                        AppLogger.debug("BleConnectModel", "发送连接事件------>>" + msg.obj);
                        EventBus.getDefault().post(event);
                        HashMap<String, String> data = new HashMap<>();
                        data.put("connect", event.isFirstConnect() ? "自动" : "手动");
                        data.put("time", System.currentTimeMillis() - connectStartTime + "");
                        if (event.isConnected()) {
                            IDataUtils.trackEvent("XN", "XNAH001", data);
                        }

                    }
                    break;
                default:
                    break;
            }
            // Returning false also lets the Handler run its own handleMessage, which a plain
            // Handler leaves empty.
            return false;
        }
    });

    /**
     * 绑定结果回调
     */
    private final ResultListener<BaseResult> bindCallback = new ResultListener<BaseResult>() {
        @Override
        public void onSuccess(BaseResult json) {
            if (destroyed) {
                return;
            }
            // The link can drop between the bind request and its reply, so the link is checked
            // again before moving on to device info.
            if (bleChannel.isConnected()) {
                IDataUtils.recordStep("F13", "connect_result", "binder_userid_success");
                requestDeviceInfo();
            } else {
                AppLogger.debug("BleConnectModel", "绑定失败，因为蓝牙断开了");
                onBindFailed(100020, "绑定失败，因为蓝牙断开了");

                HardwareComponent.getInstance().logEvent("ABH100", "ABH100003", "H1", "BLE", "绑定返回成功，但是BLE断开");
                IDataUtils.recordStep("F13", "connect_result", "binder_userid_success_but_channel_disconnect");
            }
        }

        // No destroyed check here; onBindFailed returns at once when destroyed, so after teardown
        // only the log and step records run.
        @Override
        public void onError(int errCode, String message) {
            onBindFailed(errCode, message);
            // Error 103 skips the ABH100 hardware event, but every error still fails the attempt
            // and records the step.
            if (errCode != 103) {
                HardwareComponent.getInstance().logEvent("ABH100", "ABH100003", "H1", "BLE", "errorCode->" + errCode + ",message->" + message);
            }
            IDataUtils.recordStep("F13", "connect_result", "bind_userid_fail-->>" + errCode);
        }
    };

    private final ResultListener<A1DeviceInfo> deviceInfoCallback = new ResultListener<A1DeviceInfo>() {
        @Override
        public void onSuccess(A1DeviceInfo json) {
            if (destroyed) {
                return;
            }
            AppLogger.debug("BleConnectModel", "获取设备信息：" + json);
            IDataUtils.reportDeviceInfo(json);
            // A null info is handled by the full teardown in connect(false, null), which sets
            // destroyed, so the load callbacks get no onError here.
            if (json == null) {
                connect(false, null);
                AppLogger.debug("BleConnectModel", "没有获取设备信息所以直接断开");
                HardwareComponent.getInstance().logEvent("ABH100", "ABH100003", "H1", "BLE", "连接失败，因为获取的设备信息为null");
                IDataUtils.recordStep("F13", "connect_result", "device_info_null");
                return;
            }
            // result and the manager's device info must be set before onUserIdBoundSuccess
            // notifies callbacks.
            result = json;
            TellaDorManager.getInstance().setDeceiveInfo(json);
            onUserIdBoundSuccess();
            // Posted after onUserIdBoundSuccess has cleared every pending handler message, so this
            // battery event is not wiped out.
            if (result.getBatLevel() > 0) {
                // 延迟发送电量刷新事件
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new BatteryReportEvent());
                    }
                }, 1500);
            }
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(),
                    "7",
                    "A1_00008",
                    "获取设备信息",
                    "deviceInfo:" + json.toString() + ", user:" + AccountManager.getInstance().getmUserid(),
                    false,
                    System.currentTimeMillis());
            IDataUtils.recordStep("F13", "connect_result", "device_info_success:" + json.toString());
            if (NetworkUtils.isNetworkConnected()) {
                TellaDorManager.getInstance().requestNetActive(json.getSn());
            }
        }

        // Callbacks receive the SDK error code but a fixed message, not the SDK's own text.
        @Override
        public void onError(int errCode, String message) {
            AppLogger.debug("BleConnectModel", "获取设备信息失败：" + message);
            onBindFailed(errCode, "获取设备信息失败");

            HardwareComponent.getInstance().logEvent("ABH100", "ABH100003", "H1", "BLE",
                    StringUtils.combineString("获取信息失败errorCode->", errCode, ",message->", message));
            IDataUtils.recordStep("F13", "connect_result", "device_info_fail");
        }

    };

    /**
     * Only logs; passed to sdkApi.queryState in onUserIdBoundSuccess.
     */
    private final ResultListener<BaseResult> setTimeCallback = new ResultListener<BaseResult>() {
        @Override
        public void onSuccess(BaseResult json) {
            AppLogger.debug("BleConnectModel", "设置系统时间成功");
        }

        @Override
        public void onError(int errCode, String message) {
            AppLogger.debug("BleConnectModel", "设置系统时间失败：" + message);
        }
    };

    /**
     * Runs on the ThreadPools executor. The lock and token check make it skip the link call when
     * connect or onDestroy ran after the send that queued it.
     */
    private void connectInternal(long token, BlueToothEntity entity) {
        synchronized (this) {
            if (destroyed || token != connectToken) {
                return;
            }
            connectStartTime = System.currentTimeMillis();
            bleChannel.connect(entity.getAddress(), connectResultCallback);
        }
    }

    /**
     * Link callback: checks the app version, installs the loss and shutdown listeners, then starts
     * the user-id bind.
     */
    private final ConnectCallback connectResultCallback = new ConnectCallback() {
        @Override
        public void onConnected() {
            if(destroyed) {
                return;
            }
            AppLogger.debug("BleConnectModel", "SDK回调蓝牙连接成功:" + this.toString());
            if (channelConnected) {
                AppLogger.debug("BleConnectModel", "SDK回调蓝牙连接过了，所以直接返回");
                return;
            }
            channelConnected = true;
            // A too-low app version fails with 100022 and brings NewMainActivity forward. NEW_TASK
            // is required to start an activity from the application context, and CLEAR_TOP clears
            // any activities above it. The link is then dropped.
            if (TellaDorManager.getInstance().isAppVersionTooLow()) {
                connecting = false;
                AppLogger.debug("BleConnectModel", "BleHelper 回调 connected，但是versionCheckFail");
                EventBus.getDefault().post(new VersionCheckFailedEvent());
                onBindFailed(100022, "蓝牙连接成功但是版本检测失败");
                Intent intent = new Intent(ElsaviaTjApplication.getAppContext(), NewMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ElsaviaTjApplication.getAppContext().startActivity(intent);
                bleChannel.disconnect();
                return;
            }
            IDataUtils.recordStep("F13", "connect_result", "channel_success");
            // Listeners are added only after the version check passes, so a rejected link never
            // reports loss or shutdown.
            bleChannel.addStateListener(disconnectListener);
            bleChannel.setAudioHandler(shutdownListener);
            // The bind starts 1 s after the link comes up, and the 30 s timeout is re-armed there
            // so the bind gets a full window. Example: a link up 12 s after send moves the timeout
            // from 30 s to 43 s.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    AppLogger.debug("BleConnectModel", "蓝牙连接成功开始绑定UserId");
                    handler.removeMessages(15001);
                    handler.sendEmptyMessageDelayed(15001, 30000L);
                    // With no entity no bind is sent, so only the re-armed timeout ends the
                    // attempt.
                    if (entity != null) {
                        sdkApi.sendRequest(entity.getBindUserId(), bindCallback);
                        IDataUtils.markBindStart();
                    }
                }
            }, 1000);
        }
    };

    /**
     * Uses the shared BleOtaManager instance for the link and a handler from HardwareComponent for
     * device commands.
     */
    public BleConnectModel() {
        bleChannel = BleOtaManager.getInstance();
        sdkApi = HardwareComponent.getInstance().createBleHandler();
    }

    /**
     * Starts a new attempt: clears destroyed, takes a new token, registers the callback through
     * super.send, then either tears down or queues the link.
     */
    @Override
    public synchronized void send(BlueToothEntity data, LoadCallback<BlueToothEntity> callback) {
        destroyed = false;
        final long token = ++connectToken;
        super.send(data, callback);
        // Without a logged-in account the attempt is torn down at once through connect, which sets
        // destroyed again.
        if (!AccountManager.getInstance().isLogin()) {
            connect(false, null);
        } else {
            bleChannel.initDenoise();
            AppLogger.debug("BleConnectModel", "开始连接蓝牙：" + data + ",当前对象Object:" + this.toString() + ",BleConnectResultCallback:" + connectResultCallback);
            channelConnected = false;
            HardwareComponent.getInstance().setType(DeviceType.TYPE_NONE);
            handler.removeMessages(15001);
            // This 30 s window covers opening the link; it is re-armed when the bind starts.
            handler.sendEmptyMessageDelayed(15001, 30000L);
            // The token captured here lets connectInternal detect that a later send, connect or
            // onDestroy superseded this attempt.
            ThreadPools.executor.submit(() -> connectInternal(token, data));
        }
    }

    /**
     * Destroys the session through onDestroy and then resets all base-class state, callbacks and
     * listeners; a later send clears destroyed again.
     */
    @Override
    public void clear() {
        super.clear();
        AppLogger.debug("BleConnectModel", "clear");
        onDestroy();
        connected = false;
        disconnected = true;
        autoConnecting = false;
        entity = null;
        result = null;
        callbacks.clear();
        stateListeners.clear();
    }

    /**
     * Shared failure path for timeout, bind, device-info and version errors; it does nothing once
     * destroyed is set.
     */
    private void onBindFailed(int errorCode, String error) {
        if(destroyed) {
            return;
        }
        // Code -103 is excluded from XNAH002 failure tracking; every other code is tracked with
        // mode and elapsed time.
        if (errorCode != -103) {
            HashMap<String, String> data = new HashMap<>();
            data.put("connect", autoConnecting ? "自动" : "手动");
            data.put("time", System.currentTimeMillis() - connectStartTime + "");
            IDataUtils.trackEvent("XN", "XNAH002", data);
        }
        AppLogger.debug("BleConnectModel", "userid 绑定失败--->>" + error);
        // Clearing all pending messages first, including the 15001 timeout, keeps the failure from
        // being reported twice, and the failure event posted below survives it.
        handler.removeCallbacksAndMessages(null);
        HardwareComponent.getInstance().setType(DeviceType.TYPE_NONE);
        this.disconnecting = false;
        this.disconnected = true;
        this.connecting = false;
        this.connected = false;
        // autoConnecting is read before it is reset so the posted event still says whether this
        // was an automatic attempt.
        boolean autoConnected = autoConnecting;
        this.autoConnecting = false;
        TellaDorManager.getInstance().setDeceiveInfo(null);
        TellaDorManager.getInstance().setConnecting(false);
        TellaDorManager.getInstance().setConnected(false);
        TellaDorManager.getInstance().setManualUnbind(false);
        TellaDorManager.getInstance().setSessionActive(false);
        Message message = new Message();
        message.what = 15002;
        message.obj = new TellaDorConnectEvent(false, autoConnected);
        handler.sendMessageDelayed(message, 2000L);
        // connectCallback is notified once and dropped; every registered load callback also gets
        // onError.
        if (connectCallback != null) {
            connectCallback.onError(errorCode, error);
            connectCallback = null;
        }
        for (LoadCallback<BlueToothEntity> callback : callbacks) {
            callback.onError(errorCode, error);
        }
        bleChannel.disconnect();
        bleChannel.removeStateListener(disconnectListener);
    }

    /**
     * Final success step after valid device info. It reads entity's address and name, so entity
     * must still be set, and it notifies callbacks once per success.
     */
    private synchronized void onUserIdBoundSuccess() {
        if(destroyed) {
            return;
        }
        AppLogger.debug("BleConnectModel", "userid 绑定成功");
        // Cancels the 15001 timeout and any pending event or reconnect message before the success
        // event is queued.
        handler.removeCallbacksAndMessages(null);
        AppLogger.debug("BleConnectModel", "开始设置系统时间");
        sdkApi.queryState(setTimeCallback);
        HardwareComponent.getInstance().setType(DeviceType.TYPE_H1_BLE);
        boolean autoConnected = autoConnecting;
        this.connecting = false;
        this.connected = true;
        this.autoConnecting = false;
        this.disconnected = false;
        this.disconnecting = false;

        TellaDorManager.getInstance().setSessionActive(true);
        TellaDorManager.getInstance().setBindFinished(true);
        TellaDorManager.getInstance().setManualUnbind(false);
        final String address = entity.getAddress();
        final String name = entity.getName();
        TellaDorManager.getInstance().saveDeviceAddress(address);
        TellaDorManager.getInstance().saveConnectedDevice(address, name);

        TellaDorConnectEvent event = new TellaDorConnectEvent(true, autoConnected, name);
        Message message = new Message();
        message.what = 15002;
        message.obj = event;
        // Replaces any pending connect event so only the success event is delivered 2 s later.
        handler.removeMessages(15002);
        handler.sendMessageDelayed(message, 2000L);
        bleChannel.stopCore();
        IDataUtils.markBindSuccess();
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(),
                "7",
                "A1_00007",
                "设置用户信息userID",
                "bindSuc:" + true + ", user:" + AccountManager.getInstance().getmUserid(),
                false,
                System.currentTimeMillis());
        bleChannel.addStateListener(disconnectListener);
        if (connectCallback != null) {
            connectCallback.onSuccess(entity);
            connectCallback = null;
        }
        for (LoadCallback<BlueToothEntity> callback : callbacks) {
            callback.onSuccess(entity);
        }
    }

    /**
     * Acts as the disconnect path. Setting destroyed makes later SDK callbacks for this attempt
     * return early, and the token bump stops a queued connectInternal.
     */
    @Override
    public synchronized void connect(boolean unbind, ProgressCallback<BlueToothEntity> callback) {
        destroyed = true;
        ++connectToken;
        handler.removeCallbacksAndMessages(null);
        super.connect(unbind, callback);
        IDataUtils.recordStep("F13", "connect_result", "manual_disconnect");
        IDataUtils.uploadSteps("F13");
        // Unbinding happens only when asked and an entity is known; otherwise the link is simply
        // dropped.
        boolean unbindFirst = entity != null;
        unbindFirst = unbindFirst && unbind;
        if (unbindFirst) {
            AppLogger.debug("BleConnectModel", "先解绑再断连");
            HardwareComponent.getInstance().setType(DeviceType.TYPE_NONE);
            // The unbind reply is ignored; local state is torn down right away without waiting for
            // it.
            sdkApi.sendCommand(entity.getBindUserId(), new ResultListener<BaseResult>() {
                @Override
                public void onSuccess(BaseResult baseResult) {
                }

                @Override
                public void onError(int i, String s) {
                }
            });
            onChannelDisconnectedInternal();
        } else {
            AppLogger.debug("BleConnectModel", "直接断开连接");
            bleChannel.disconnect();
            HardwareComponent.getInstance().setType(DeviceType.TYPE_NONE);
            onChannelDisconnectedInternal();
        }
    }

    /**
     * No destroyed guard, so it still runs when called from connect after destroyed has been set;
     * it resets local and manager state and queues a disconnected event.
     */
    private void onChannelDisconnectedInternal() {
        AppLogger.debug("BleConnectModel", "断开连接成功");
        HardwareComponent.getInstance().setType(DeviceType.TYPE_NONE);
        // The event is built before autoConnecting is reset so it keeps whether the attempt was
        // automatic.
        TellaDorConnectEvent event = new TellaDorConnectEvent(false, autoConnecting);
        this.disconnecting = false;
        this.disconnected = true;
        this.connecting = false;
        this.connected = false;
        this.autoConnecting = false;
        Message message = new Message();
        message.what = 15002;
        message.obj = event;
        // Only pending 15002 messages are replaced; a reconnect the caller posts afterwards is
        // left alone.
        handler.removeMessages(15002);
        handler.sendMessageDelayed(message, 2000L);
        TellaDorManager.getInstance().setDeceiveInfo(null);
        TellaDorManager.getInstance().setSessionActive(false);
        TellaDorManager.getInstance().setManualUnbind(false);
        TellaDorManager.getInstance().setConnecting(false);
        TellaDorManager.getInstance().setConnected(false);
        TellaDorManager.getInstance().resetChargingState();
        bleChannel.disconnect();
        bleChannel.removeStateListener(disconnectListener);
        // stateCallback is notified once and then dropped.
        if (stateCallback != null) {
            stateCallback.onSuccess(entity);
            stateCallback = null;
        }
    }

    /**
     * Removing the 15001 timeout here leaves the device-info request with no timeout of its own.
     */
    private void requestDeviceInfo() {
        if (destroyed) {
            return;
        }
        AppLogger.debug("BleConnectModel", "开始获取设备信息");
        handler.removeMessages(15001);
        sdkApi.getDeviceInfo(deviceInfoCallback);
    }

    /**
     * Unlike connect, posts no disconnected event and leaves the connected flags as they are; it
     * only drops the link, pending messages and one-shot callbacks.
     */
    @Override
    public synchronized void onDestroy() {
        destroyed = true;
        ++connectToken;
        super.onDestroy();
        AppLogger.debug("BleConnectModel", "onDestroy");
        handler.removeCallbacksAndMessages(null);
        bleChannel.disconnect();
        connectCallback = null;
        stateCallback = null;
        connecting = false;
        disconnecting = false;
        bleChannel.removeStateListener(disconnectListener);
    }
}
