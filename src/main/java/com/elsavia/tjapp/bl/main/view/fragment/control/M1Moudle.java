/*
 * Keeps the hardware link up by reacting to network, screen and socket events, then re-running a
 * staged connect and a sync query. init registers a network receiver, a bus subscription for
 * HardwareResultHolder events and a screen receiver; release undoes them through the same weakly
 * held activity, so both need a live activity. Socket callbacks, network changes and bus events
 * are turned into messages on a Handler bound to the main looper, and its cases change the shared
 * flags. A successful sync reply sets the connected flags, stores device values in settings and
 * posts a connected holder. Failures post a disconnected holder of the same type the subscription
 * listens for, which leads to a reset of the retry state.
 */
package com.elsavia.tjapp.bl.main.view.fragment.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.hardware.HardwareHelper;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.hardware.HardwareResultHolder;
import com.elsavia.tjapp.hardware.ResultCallback;
import com.elsavia.tjapp.hardware.CommandBuilder;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.hardware.HardwareResult;
import com.elsavia.tjapp.hardware.DeviceInfoResult;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.RxBusHelper;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import app.dialog.DialogManager;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;

import java.lang.ref.WeakReference;
import java.net.Socket;

import io.reactivex.Observer;
import com.elsavia.tjapp.config.AppConfig;
import app.hardware.HardwareComponent;
import io.reactivex.disposables.Disposable;
import log.AppLogger;
import io.reactivex.Observable;
import app.hardware.importer.HardwareImportManager;
import com.elsavia.tjapp.utils.system.StringUtils2;

public class M1Moudle implements ConnectionListener {
    private final String TAG = M1Moudle.class.getSimpleName();

    private ScreenBroadcastReceiver screenReceiver = null;
    /**
     * Set true when a sync query is sent and false when any reply with id 10402 arrives.
     */
    private boolean connecting = false;
    private DeviceInfoResult hardwareInfo = null;
    private MonitorWifiReceiver wifiReceiver = null;
    private boolean connected = false;
    private boolean reconnecting = false; // 是否正在重连
    private boolean socketRestarted = false; // Socket 重启标志
    /**
     * Progress of one connect cycle: 0 when it starts, 1 after the first attempt, 4 on a good sync
     * reply; the later attempts do nothing once it is 4.
     */
    private int connectStep = 0; // 连接步骤标志
    private boolean hardwareConnected = false; // 硬件连接状态
    private boolean manualConnect = false;
    private boolean toastShown = false;
    /**
     * 0 until the first screen broadcast, then 1 for off and 2 for on; lastScreenState keeps the
     * prior value, so the pair 1 then 2 marks a screen that has just lit.
     */
    private int screenState = 0; // 当前屏幕状态
    private int lastScreenState = 0; // 上一次屏幕状态
    /**
     * Copy of AppConfig.offlineMode taken at screen off, read when the screen comes back on.
     */
    private boolean screenOffConnected = false;
    private WeakReference<Activity> activityRef;
    /**
     * Message codes for MoudleHandler. 404 and 10402 are also handled there as bare numbers, and
     * -1, which is sent in several places, has no case and falls to default.
     */
    private final int MSG_CLEAR_TOAST = 400;
    private final int MSG_WIFI_RETRY = 401;
    private final int MSG_SOCKET_FAILED = 403; // Socket连接失败
    private final int MSG_SCREEN_ON = 5004; // 屏幕点亮
    private final int MSG_WIFI_CHANGED = 101;
    private boolean awaitingResponse = false; // 等待响应标志
    private String debugLog = ""; // 调试日志
    private int retryCount = 0;
    private String connectLog = "";
    private MoudleHandler handler;
    private boolean pendingConnect = false; // 待重试连接
    private final int MSG_NETWORK_DOWN = 402; // 网络断开

    private Observable<HardwareResultHolder> hardwareSubscriber;
    /**
     * Captured in onSubscribe so that release can end the bus subscription.
     */
    private Disposable disposable;

    public M1Moudle(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
        // Uses the main looper, so the message cases and the delayed retry runnables run on the UI
        // thread.
        handler = new MoudleHandler(Looper.getMainLooper(), this);
        // From here on, the controller's socket callbacks reach onConnected and onDisconnected
        // until release clears the listener.
        DeviceController.getInstance().setStatusListener(this);
    }

    /**
     * Reply handler passed with every sync query that requestSystemInfo sends.
     */
    private ResultCallback listener = new ResultCallback() {

        @Override
        public void onResult(int msgId, HardwareResult packet, int status) {
            // Only the sync query id is handled; a reply with any other id just marks the module
            // as not connected.
            if (msgId == 10402) {
                connecting = false;
                // Only status 0 is acted on; other statuses have already cleared connecting and
                // change nothing else.
                switch (status) {
                    case 0:
                        hardwareInfo = (DeviceInfoResult) packet;
                        AppLogger.debug("成功连接上", " status :" + (int) hardwareInfo.getStatus());
                        // The link counts as up only for module 4, message 2 and status 0
                        // together.
                        if (hardwareInfo.getModuleId() == 4 && hardwareInfo.getMsgId() == 2 && hardwareInfo.getStatus() == 0) {
                            // AppConfig.offlineMode is set true just below, so the foreground
                            // check runs only on the first good reply after the flag was false,
                            // not on every repeated sync.
                            if (!AppConfig.offlineMode) {
                                checkActivityAllowed();
                            }

                            AppConfig.offlineMode = true;
                            // Handled in MoudleHandler: if a response was awaited, it clears that
                            // flag and sets AppConfig.reconnectSynced.
                            handler.sendEmptyMessage(10402);
                            connected = true;
                            connectStep = 4; // 完成连接步骤
                            reconnecting = false; // 设置为非重连状态
                            // Clearing this lets the next Wi-Fi connectivity broadcast start a
                            // fresh connect cycle.
                            wifiConnecting = false; // 确保状态被重置
                            SettingsFactory.newInstance().setSetting("connect_hardware_wifi", true);
                            SettingsFactory.newInstance().setSetting("left_storage", hardwareInfo.getLeftStorage());
                            SettingsFactory.newInstance().setSetting("elect", hardwareInfo.getElect());

                            RxBusHelper.getInstance().post(new HardwareResultHolder(true, hardwareInfo));
                            hardwareConnected = true;
                            // Opens the user center at most once, guarded by userCenterShown;
                            // pendingUserCenter may have been set a moment earlier by
                            // checkActivityAllowed in this same reply.
                            if (!manualConnect && AppConfig.pendingUserCenter && !AppConfig.userCenterShown) {
                                AppConfig.userCenterShown = true;
                                // The top activity is read again when the runnable runs after 500
                                // ms, because it may have changed or closed during the delay.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        WeakReference<Activity> weakReference = ActivityStack.getTopActivityRef();
                                        if (weakReference != null && weakReference.get() != null) {
                                            UserSessionHelper.startHardwareUserCenter(ActivityStack.getTopActivityRef().get(), null);
                                            HardwareImportManager.getInstance().resetViews();
                                        }

                                    }
                                }, 500);
                            }
                        }
                        break;
                }
            } else {
                connected = false;
            }
        }
    };

    /**
     * Returns the module to a state where the next connect cycle restarts the socket on its first
     * attempt and a new Wi-Fi event may start that cycle. It also stops any import running on the
     * held activity.
     */
    private void resetAndNotify(boolean toast) {
        if (toastShown) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.m1_is_unconnected),
                    0).show();
            toastShown = false;
        }
        reconnecting = true; // 设置为正在重连中
        socketRestarted = false; // 初始化 Socket 重启标志
        wifiConnecting = false; // 确保状态被重置
        HardwareImportManager.getInstance().stopImport(activityRef.get());
    }

    /**
     * 确保当前Activity
     */
    private void checkActivityAllowed() {
        // The top activity is read before any check. Without a live top activity nothing is done.
        WeakReference<Activity> topRef = ActivityStack.getTopActivityRef();
        if (topRef == null || topRef.get() == null) {
            return;
        }
        String activityName = topRef.get().getClass().getName();
        if (!AppConfig.foregroundCheckEnabled) {
            return;
        }
        if (HardwareImportManager.getInstance().transferResultActivity.equals(activityName)) {
            return;
        }
        if (DialogManager.getInstance().isAnyShowing()) {
            return;
        }
        for (String str : HardwareImportManager.getInstance().exemptActivities) {
            if (str.equalsIgnoreCase(activityName)) {
                return;
            }
        }
        for (String str : HardwareImportManager.getInstance().hardwareActivities) {
            if (str.equalsIgnoreCase(activityName)) {
                RxBusHelper.getInstance().post(new HardwareHelper());
                return;
            }
        }
        // Reached only when no rule above matched. The reply handler reads this flag right after
        // this method returns.
        AppConfig.pendingUserCenter = true;
    }

    /**
     * Sends the sync query; it does nothing unless the controller reports a connected socket.
     */
    private void retryRequest() {
        requestSystemInfo();
    }

    /**
     * An inner class, so its cases read and write the outer module's fields directly. The weak
     * reference is only used to drop messages once the module is gone.
     */
    protected class MoudleHandler extends Handler {
        private WeakReference<M1Moudle> moudleRef;

        public MoudleHandler(Looper mainLooper, M1Moudle m1Moudle) {
            super(mainLooper);
            moudleRef = new WeakReference<>(m1Moudle);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (moudleRef == null) return;
            M1Moudle moudle = moudleRef.get();
            if (moudle == null) return;
            switch (msg.what) {
                // Clears the toast flag; the -1 it sends matches no case.
                case MSG_CLEAR_TOAST:
                    toastShown = false;
                    handler.sendEmptyMessage(-1);
                    break;
                case 10402:
                    if (awaitingResponse) {
                        awaitingResponse = false;
                        AppConfig.reconnectSynced = true;
                    }
                    break;
                // Clears pendingConnect if it was set, and in either case resets the retry state
                // through resetAndNotify.
                case MSG_WIFI_CHANGED:
                    if (pendingConnect) {
                        pendingConnect = false;
                        resetAndNotify(true);
                    } else {
                        resetAndNotify(true);
                    }
                    break;
                case MSG_SOCKET_FAILED:
                    // Socket 连接失败处理
                    debugLog += "息屏--- 亮屏" + lastScreenState + ":" + screenState + "\n";
                    handler.sendEmptyMessage(-1);
                    // This holder is the type the module's own subscription receives, so the
                    // failure goes on through onNext.
                    RxBusHelper.getInstance().post(new HardwareResultHolder(false));
                    hardwareConnected = false;
                    break;
                // Sent when a bus event carries code 2: the retry state is reset, then a new
                // three-step connect cycle begins.
                case 404:
                    resetState();
                    requestConnectHardware();
                    break;
                case MSG_SCREEN_ON:
                    // 亮屏时 Socket 断开处理
                    if (screenOffConnected && hardwareConnected) {
                        if (!AppConfig.offlineMode) {
                            DeviceController.getInstance().reconnect();
                        }
                        connectLog = connectLog + "开屏重连";
                        retryRequest();
                    } else {
                        retryRequest();
                    }
                    break;
                case MSG_NETWORK_DOWN:
                    // 网络断开
                    AppLogger.debug("$$$$$$$$$$$$$$$$", "********** 网络出现了断开");
                    // Code 1 makes onNext skip its screen-on filter, so a network loss always
                    // reaches MSG_WIFI_CHANGED.
                    RxBusHelper.getInstance().post(new HardwareResultHolder(false, 1));
                    hardwareConnected = false;
                    break;
                default:
                    break;
            }
        }
    }

    private boolean wifiConnecting = false;

    /**
     * Only CONNECTIVITY_ACTION is acted on; the two Wi-Fi actions the receiver also listens for
     * pass through with no effect. An active Wi-Fi link starts a connect cycle unless one is
     * running. Mobile data or no active network counts as network down. A network that is present
     * but not connected is only logged.
     */
    private void handleNetworkChange(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                if (activeNetInfo.isConnected()) {
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (!wifiConnecting) {
                            AppLogger.debug(TAG, "wifi去连接 ");
                            requestConnectHardware();
                        }
                    } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        AppLogger.debug(TAG, "当前wifi不可用 ");
                        handler.sendEmptyMessage(-1);
                        handler.sendEmptyMessage(MSG_NETWORK_DOWN);
                    }
                } else {
                    AppLogger.debug(TAG, "当前没有网络连接，请确保你已经打开网络1 ");
                }
            } else {
                AppLogger.debug(TAG, "当前没有网络连接，请确保你已经打开网络2 ");
                handler.sendEmptyMessage(-1);
                handler.sendEmptyMessage(MSG_NETWORK_DOWN);
            }
        }
    }


    /**
     * If the activity is already gone, the receiver object is still created but never registered.
     */
    private void registerWifiReceiver() {
        wifiReceiver = new MonitorWifiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().registerReceiver(wifiReceiver, filter);
        }
    }

    public class MonitorWifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Network events are ignored while the connect view model reports a Wi-Fi switch, or
            // while HardwareComponent reports H1 Wi-Fi.
            if ((HomePageVMManager.getInstance().getConnectVM() != null
                    && HomePageVMManager.getInstance().getConnectVM().isWifiSwitching())
                    || HardwareComponent.getInstance().isH1Wifi()) {
                return;
            } else {
                handleNetworkChange(context, intent);
            }
        }
    }

    /**
     * Schedules three attempts on the handler, at 500 ms, 3 s and 10 s. In the first cycle after a
     * reset, the 500 ms attempt restarts the socket, and onConnected then sends the query. In the
     * 3 s and 10 s attempts, and in the first one otherwise, the socket is restarted again while
     * offlineMode is false, or the sync query is sent directly while it is true. A good reply in
     * between sets connectStep to 4, and the later attempts then do nothing.
     */
    private void requestConnectHardware() {
        if (HardwareComponent.getInstance().isH1Wifi()) {
            AppLogger.info(TAG, "M1Moudle的requestConnectHardware方法因为是H1Wifi就直接返回了");
            return;
        }

        wifiConnecting = true;
        connectStep = 0; // 重置连接步骤

        // 第一次重试
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean retry;
                // socketRestarted stays true until a reset, so a later cycle's first attempt sends
                // the query instead of restarting the socket.
                if (!socketRestarted && !AppConfig.offlineMode) {
                    AppLogger.debug("WiFi连接", "第一次  重启SOCket");
                    DeviceController.getInstance().reconnect();
                    socketRestarted = true; // 重启 Socket
                    retry = false;
                } else {
                    retry = true;
                }
                connectStep = 1;
                if (retry) {
                    AppLogger.debug("WiFi连接", "第一次 11");
                    retryRequest();
                }
            }
        }, 500);

        // 第二次重试
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connectStep != 4) { // 如果未连接成功
                    boolean retry = true;
                    if (!AppConfig.offlineMode) {
                        DeviceController.getInstance().reconnect();
                        retry = false;
                    }
                    if (retry) {
                        AppLogger.debug("WiFi连接", "第二次 22");
                        retryRequest();
                    }
                }
            }
        }, 3000); // 第二次 3s 后

        // 第三次重试
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connectStep != 4) { // 如果未连接成功
                    boolean retry = true;
                    if (!AppConfig.offlineMode) {
                        DeviceController.getInstance().reconnect();
                        retry = false;
                    }
                    if (retry) {
                        AppLogger.debug("WiFi连接", "第三次 33");
                        retryRequest();
                    }
                    // Only the last attempt ends the cycle, and only when no good reply came; a
                    // good reply already cleared wifiConnecting.
                    wifiConnecting = false; // 结束重试状态
                    awaitingResponse = false;
                }
            }
        }, 10000); // 第三次 10s 后
    }

    /**
     * Builds the sync query and sends it with id 10402, so the reply comes back to listener.
     * Without a connected socket nothing is sent and connecting stays unchanged.
     */
    private void requestSystemInfo() {
        if (DeviceController.getInstance().isConnected()) {
            connecting = true;
            AppLogger.debug("请求获取系统信息", "...");
            byte[] bytes = CommandBuilder.getInstance().buildSyncQuery();
            DeviceController.getInstance().sendCommand(10402, bytes, null, listener);
        }
    }

    /**
     * Same reset as resetAndNotify but without the toast; used before the handler starts a new
     * connect cycle.
     */
    private void resetState() {
        reconnecting = true;
        socketRestarted = false;
        wifiConnecting = false; // 确保 Wifi 重试状态被重置
        HardwareImportManager.getInstance().stopImport(activityRef.get());
    }

    /**
     * Listens for HardwareResultHolder events on the bus and turns those that are not valid into
     * handler messages.
     */
    private void subscribeHardwareEvents() {
        hardwareSubscriber = RxBusHelper.getInstance().toObservable(HardwareResultHolder.class);
        hardwareSubscriber.subscribe(new Observer<HardwareResultHolder>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable=d;
            }

            @Override
            public void onNext(HardwareResultHolder bean) {
                // Valid holders are ignored here.
                if (bean.isValid()) return;

                if (bean.isFinished()) {
                    // Marks that a retry is pending; the MSG_WIFI_CHANGED case clears it again.
                    pendingConnect = true; // 标记待重试连接
                }
                handler.sendEmptyMessage(-1);
                int connType = bean.getCode();
                // Code 2 also starts a full reset and reconnect through message 404, besides the
                // reset below.
                if (connType == 2) {
                    handler.sendEmptyMessage(404);
                }
                if (connType != 1) {
                    // For codes other than 1, a drop reported just as the screen went from off to
                    // on is ignored, so lighting the screen doesn't reset the retry state.
                    if (lastScreenState == 1 && screenState == 2) return; // 忽略切换亮屏时 Wifi 的断开
                }
                handler.sendEmptyMessage(MSG_WIFI_CHANGED);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The activity reference is cleared last because both unregister calls need it. Removing all
     * handler callbacks also cancels any pending retry attempt or delayed user-center launch.
     */
    public void release() {
        if (wifiReceiver != null) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().unregisterReceiver(wifiReceiver); // 注销广播接收器
            }
        }
        DeviceController.getInstance().setStatusListener(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (screenReceiver != null) {
            unregisterScreenReceiver(); // 注销广播接收器
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (activityRef != null) {
            activityRef.clear();
        }
    }

    /**
     * Must be called after construction, with a live activity, before any network or screen event
     * is received; release undoes each of these steps.
     */
    public void init() {
        registerWifiReceiver();
        subscribeHardwareEvents();
        registerScreenReceiver();
    }

    /**
     * Like the network receiver, it is only registered while the held activity is alive.
     */
    public void registerScreenReceiver() {
        screenReceiver = new ScreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().registerReceiver(screenReceiver, filter);
        }
    }

    public void unregisterScreenReceiver() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().unregisterReceiver(screenReceiver);
        }
    }

    public class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen events are ignored until a hardware version has been stored in settings.
            if (StringUtils2.isBlank(SettingsFactory.newInstance().getString("hardware_version"))) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                lastScreenState = screenState;
                screenState = 2; // 亮屏
                handler.sendEmptyMessage(MSG_SCREEN_ON);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                lastScreenState = screenState;
                screenState = 1; // 息屏
                // Records whether the link was marked up when the screen went off, for the
                // screen-on handling.
                if (AppConfig.offlineMode) {
                    screenOffConnected = true;
                } else {
                    screenOffConnected = false;
                }

            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {

            }
        }

    }

    @Override
    public void onDisconnected() {
        AppLogger.debug("---- socket回调", "socket 回调 失败");
        handler.sendEmptyMessage(MSG_SOCKET_FAILED);
    }

    @Override
    public void onConnected(WeakReference<Socket> socketWeakReference) {
        AppLogger.debug("---- socket回调", "1111");

        if (socketWeakReference != null && DeviceController.getInstance().isConnected()) {
            AppLogger.debug("---- socket回调", "socket 回调 成功");
            retryRequest();
        }
    }
}
