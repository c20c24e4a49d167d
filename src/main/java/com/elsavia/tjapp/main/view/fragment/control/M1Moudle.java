/*
 * Keeps an M1 device connection alive across Wi-Fi, screen and socket changes. It listens to
 * connectivity and screen broadcasts, an RxBus stream of HardwareResultHolder events, and
 * DeviceController socket callbacks, and routes most reactions through a main-looper
 * MessageHandler so the shared flags are changed on one thread. A Wi-Fi connection schedules up to
 * three attempts that restart the socket or send a sync query. Only a matching query reply marks
 * the link connected, saves device settings and posts a success holder. Callers construct it, call
 * start() to register everything, and call release() to undo it.
 */
package com.elsavia.tjapp.main.view.fragment.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import certification.SharedPrefsUtil;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.hardware.CommandBuilder;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.hardware.DeviceInfoResult;
import com.elsavia.tjapp.hardware.HardwareHelper;
import com.elsavia.tjapp.hardware.HardwareResult;
import com.elsavia.tjapp.hardware.HardwareResultHolder;
import com.elsavia.tjapp.hardware.ResultCallback;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBusHelper;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;

import app.dialog.DialogManager;

import app.hardware.HardwareComponent;

import app.hardware.importer.HardwareImportManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.Socket;

import log.AppLogger;

/**
 * M1硬件体系主逻辑封装
 */
public class M1Moudle implements ConnectionListener {

    /**
     * Used as the log tag for connectivity messages.
     */
    private final String TAG = M1Moudle.class.getSimpleName();


    private ScreenBroadcastReceiver screenReceiver = null;
    private boolean infoRequesting = false;
    private DeviceInfoResult hardwareStatus = null;
    private MonitorWifiReceiver wifiReceiver = null;
    private WeakReference<Activity> activityRef;
    private MessageHandler handler;
    private boolean connecting = false;
    private boolean needReconnect = false;
    private boolean socketRestarting = false;
    /**
     * Only the success branch of hardwareCallback sets 4; the delayed attempts in
     * requestConnectHardware stop retrying once they see it.
     */
    private int connectState = 0;//0-未连接 1-连接中 4-已连接
    private boolean connected = false;
    private Observable<HardwareResultHolder> subscription;
    private Disposable disposable; //订阅者
    private boolean screenLocked = false;
    private boolean showDisconnectToast = false;
    /**
     * 0 before any screen broadcast, 1 after screen off, 2 after screen on; lastScreenState keeps
     * the value it replaced.
     */
    private int screenState = 0;
    private int lastScreenState = 0;
    /**
     * Captured at screen off from AppConfig.offlineMode and read when the screen comes back on.
     */
    private boolean keepSocketOnScreenOff = false;
    private boolean awaitingReconnect = false;
    private String logBuffer = "";

    /**
     * The handler dispatches on these values; 10402 and 404 are also sent as literals elsewhere.
     */
    private final int msgClearToast = 400;
    private final int msgReserved = 401;
    private final int msgSocketFailed = 403;
    private final int msgScreenOn = 5004;
    private final int msgWifiReconnect = 101;
    private final int msgNetworkDown = 402;

    /**
     * Receives replies to commands sent through DeviceController; requestSystemInfo registers it
     * with request code 10402.
     */
    private ResultCallback hardwareCallback = new ResultCallback() {

        @Override
        public void onResult(int requestCode, HardwareResult result, int status) {

            // Only the sync query reply is handled; any other request code just clears connecting.
            if (requestCode == 10402) {
                infoRequesting = false;
                if (status == 0) {

                    hardwareStatus = (DeviceInfoResult) result;
                    AppLogger.error("成功连接上", " status :" + hardwareStatus.getStatus());
                    // Only this module, message and status combination counts as a successful
                    // connection; other replies leave the state unchanged.
                    if (hardwareStatus.getModuleId() == 4
                            && hardwareStatus.getMsgId() == 2
                            && hardwareStatus.getStatus() == 0
                    ) {
                        // Called before offlineMode is set, so the foreground check runs only on
                        // the first success after offline mode was off, not on repeat replies.
                        if (!AppConfig.offlineMode) {
                            checkForeground();
                        }
                        AppConfig.offlineMode = true;
                        // The handler turns this into clearing awaitingReconnect and setting
                        // AppConfig.reconnectSynced.
                        handler.sendEmptyMessage(10402);
                        connecting = true;
                        connectState = 4;
                        needReconnect = false;
                        // Clearing wifiSwitching lets the next Wi-Fi broadcast start a new round
                        // of attempts.
                        wifiSwitching = false;
                        SettingsFactory.newInstance().setSetting("connect_hardware_wifi", true);
                        SettingsFactory.newInstance().setSetting("left_storage", hardwareStatus.getLeftStorage());
                        SettingsFactory.newInstance().setSetting("elect", hardwareStatus.getElect());
                        RxBusHelper.getInstance().post(new HardwareResultHolder(true, hardwareStatus));
                        connected = true;

                        // pendingUserCenter may have just been set by checkForeground above; with
                        // the screen unlocked and userCenterShown false, the user center opens
                        // once, 500 ms later.
                        if (!screenLocked && AppConfig.pendingUserCenter && !AppConfig.userCenterShown) {
                            AppConfig.userCenterShown = true;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Reference<?> topActivityRef = ActivityStack.getTopActivityRef();
                                    // The top activity may be gone by the time the delayed task
                                    // runs, so it bails out instead of launching.
                                    if (topActivityRef == null || topActivityRef.get() == null) {
                                        return;
                                    }
                                    UserSessionHelper.startHardwareUserCenter((Activity) ActivityStack.getTopActivityRef().get(), null);
                                    HardwareImportManager.getInstance().resetViews();
                                }
                            }, 500);
                        }
                    }
                }
            } else {
                connecting = false;
            }
        }
    };

    /**
     * Constructs a new M1 moudle.
     *
     * @param activity the activity
     */
    public M1Moudle(WeakReference<Activity> activity) {
        // Only a weak reference is kept, so every later use re-checks get() for null.
        activityRef = activity;
        handler = new MessageHandler(Looper.getMainLooper(), this);
        // Registers this instance for onConnected/onDisconnected; release() unregisters it with
        // null.
        DeviceController.getInstance().setStatusListener(this);
    }

    /**
     * Subscribes to every HardwareResultHolder posted on the RxBus, including those this class
     * posts. A failure posted from the handler can come back here and trigger the disconnect path.
     */
    private void subscribeHardwareEvents() {
        subscription = RxBusHelper.getInstance()
                .toObservable(HardwareResultHolder.class);

        subscription.subscribe(new Observer<HardwareResultHolder>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The handle is kept so release() can dispose the subscription.
                disposable = d;
            }

            @Override
            public void onNext(HardwareResultHolder t) {

                // Holders reporting isValid() are ignored; only the others drive disconnect
                // handling.
                if (t.isValid()) {
                    return;
                }

                // Marks that the next msgWifiReconnect should clear reconnectPending.
                if (t.isFinished()) {
                    reconnectPending = true;
                }

                handler.sendEmptyMessage(-1);
                // Code 2 triggers a full reset followed by a new set of connection attempts
                // through handler case 404.
                if (t.getCode() == 2) {
                    handler.sendEmptyMessage(404);
                }

                // Right after a screen off to on transition (lastScreenState 1, screenState 2),
                // any code other than 1 is not treated as a disconnect.
                if (t.getCode() != 1 && lastScreenState == 1 && screenState == 2) {
                    return;
                }

                handler.sendEmptyMessage(msgWifiReconnect);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private boolean reconnectPending = false;

    /**
     * Sets needReconnect and clears the restart and switching flags so the next Wi-Fi broadcast
     * can start fresh attempts, then stops any running import. The disconnect toast shows once per
     * time showDisconnectToast is set.
     */
    private void handleDisconnect(boolean lock) {
        if (showDisconnectToast) {
            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.m1_is_unconnected), Toast.LENGTH_SHORT).show();
            showDisconnectToast = false;
        }

        needReconnect = true;
        socketRestarting = false;
        wifiSwitching = false;
        HardwareImportManager.getInstance().stopImport(activityRef.get());
    }

    /**
     * Decides what to show when the device first connects. It returns without effect if there is
     * no top activity, the check is disabled, or the top activity is the transfer result screen.
     * It also returns if a dialog is showing or the class is on the exempt list. On a hardware
     * activity it posts a HardwareHelper event; otherwise it sets pendingUserCenter for the
     * success branch to act on.
     */
    private void checkForeground() {
        WeakReference<Activity> topRef = ActivityStack.getTopActivityRef();
        if (topRef == null || topRef.get() == null) {
            return;
        }
        String className = topRef.get().getClass().getName();
        if (!AppConfig.foregroundCheckEnabled) {
            return;
        }

        if (HardwareImportManager.getInstance().transferResultActivity.equals(className)) {
            return;
        }

        if (DialogManager.getInstance().isAnyShowing()) {
            return;
        }

        String[] activities = HardwareImportManager.getInstance().exemptActivities;
        // Activity names are matched case-insensitively against the full class name.
        for (String s : activities) {
            if (s.equalsIgnoreCase(className)) {
                return;
            }
        }

        activities = HardwareImportManager.getInstance().hardwareActivities;
        for (String s : activities) {
            if (s.equalsIgnoreCase(className)) {
                RxBusHelper.getInstance().post(new HardwareHelper());
                return;
            }
        }
        AppConfig.pendingUserCenter = true;
    }

    /**
     * Called after the socket reports connected and from the delayed attempts; requestSystemInfo
     * sends nothing unless DeviceController is connected.
     */
    private void onHardwareReady() {
        requestSystemInfo();//socket链接上以后得到数据，硬件回应。
    }


    /**
     * Skips all work when the "th_app_visitor" preference is true or missing (default true), when
     * the connect screen has taken over, or when the Wi-Fi belongs to an H1 device.
     */
    public class MonitorWifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isBusinessTh = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(),
                    "th_app_visitor", true);
            if (isBusinessTh) {
                return;
            }

            //由连接页接管或为H1 Wifi时，直接返回
            boolean isScoInstead = HomePageVMManager.getInstance().getConnectVM() != null && HomePageVMManager.getInstance().getConnectVM().isScoInstead();
            if (isScoInstead || HardwareComponent.getInstance().isH1Wifi()) {
                return;
            }

            handleConnectivityChange(context, intent);
        }
    }

    /**
     * Only CONNECTIVITY_ACTION is acted on; the two Wi-Fi actions in the filter reach this method
     * but are ignored.
     */
    private void handleConnectivityChange(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetInfo != null) {
                if (activeNetInfo.isConnected()) {

                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                        // wifiSwitching stays true while the attempts scheduled by
                        // requestConnectHardware are pending, so repeated broadcasts don't stack
                        // more rounds.
                        if (!wifiSwitching) {
                            AppLogger.error(TAG, "wifi去连接 ");
                            requestConnectHardware();
                        }

                    } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        AppLogger.error(TAG, "当前wifi不可用 ");
                        handler.sendEmptyMessage(-1);
                        handler.sendEmptyMessage(msgNetworkDown);
                    }
                } else {
                    AppLogger.error(TAG, "当前没有网络连接，请确保你已经打开网络1 ");
                }
            } else {
                AppLogger.error(TAG, "当前没有网络连接，请确保你已经打开网络2 ");
                handler.sendEmptyMessage(-1);
                handler.sendEmptyMessage(msgNetworkDown);
            }
        }
    }

    /**
     * If the activity is already gone nothing is registered, though wifiReceiver is still
     * assigned.
     */
    private void registerWifiReceiver() {
        wifiReceiver = new MonitorWifiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (activityRef != null && activityRef.get() != null) {
            // From API 33 the overload with an explicit exported flag is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activityRef.get().registerReceiver(wifiReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                activityRef.get().registerReceiver(wifiReceiver, filter);
            }
        }
    }

    private boolean wifiSwitching = false;

    /**
     * Schedules three checks at 500 ms, 3 s and 10 s. With offline mode off, the first restarts
     * the socket once and leaves the query to onConnected; later checks restart again unless
     * connectState is 4. With offline mode on, each check sends the sync query directly.
     */
    private void requestConnectHardware() {
        if (HardwareComponent.getInstance().isH1Wifi()) {
            AppLogger.debug(TAG, "M1Moudle的requestConnectHardware方法因为是H1Wifi就直接返回了");
            return;
        }

        // Blocks new rounds until the 10 s check, a disconnect, a reset or a successful reply
        // clears it.
        wifiSwitching = true;
        connectState = 0;
        //分三次查询链接状态
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean ready = true;
                // socketRestarting keeps the first check from restarting the socket again when a
                // previous restart hasn't been reset by handleDisconnect or resetConnection.
                if (!socketRestarting && !AppConfig.offlineMode) {
                    AppLogger.error("WiFi连接", "第一次  重启SOCket");
                    DeviceController.getInstance().reconnect();
                    socketRestarting = true;
                    ready = false;
                }
                // Set even when the socket is still restarting, so a later reply can move it to 4.
                connectState = 1;

                if (ready) {
                    AppLogger.error("WiFi连接", "第一次 11");
                    onHardwareReady();
                }
            }
        }, 500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connectState == 4) {
                    return;
                }
                if (!AppConfig.offlineMode) {
                    DeviceController.getInstance().reconnect();
                } else {
                    AppLogger.error("WiFi连接", "第二次 22");
                    onHardwareReady();
                }
            }
        }, 3000L);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connectState == 4) {
                    return;
                }
                if (!AppConfig.offlineMode) {
                    DeviceController.getInstance().reconnect();
                } else {
                    AppLogger.error("WiFi连接", "第三次 33");
                    onHardwareReady();
                }
                // Ends the round, so the next Wi-Fi broadcast may schedule a new one.
                wifiSwitching = false;
                awaitingReconnect = false;
            }
        }, 10000L);
    }

    /**
     * The request code 10402 must match the check in hardwareCallback, which clears infoRequesting
     * when the reply arrives.
     */
    private void requestSystemInfo() {
        if (DeviceController.getInstance().isConnected()) {
            infoRequesting = true;
            AppLogger.error("请求获取系统信息", "...");
            byte[] command = CommandBuilder.getInstance().buildSyncQuery();
            DeviceController.getInstance().sendCommand(10402, command,
                    null, hardwareCallback);
        }
    }

    private int eventCount = 0;
    private String lastEvent = "";

    /**
     * Does the same as handleDisconnect but without the toast; case 404 calls it before requesting
     * a new connection.
     */
    private void resetConnection() {
        needReconnect = true;
        socketRestarting = false;
        wifiSwitching = false;
        HardwareImportManager.getInstance().stopImport(activityRef.get());
    }

    /**
     * 回收销毁资源
     */
    public void release() {
        // Receivers are unregistered only while the activity is still reachable, since it was used
        // to register them.
        if (wifiReceiver != null && activityRef != null && activityRef.get() != null) {
            activityRef.get().unregisterReceiver(wifiReceiver);
        }
        DeviceController.getInstance().setStatusListener(null);
        if (handler != null) {
            // Drops pending messages and the delayed connection attempts, so no attempt runs after
            // release.
            handler.removeCallbacksAndMessages(null);
        }
        if (screenReceiver != null) {
            unregisterScreenReceiver();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        // Cleared last because the unregister calls above still need the activity.
        if (activityRef != null) {
            activityRef.clear();
        }
    }

    /**
     * 启动M1体系功能
     */
    public void start() {
        // All three registrations need the activity reference given to the constructor; the RxBus
        // subscription does not.
        registerWifiReceiver();
        subscribeHardwareEvents();
        registerScreenReceiver();
    }

    /**
     * 注册监听屏幕开闭广播
     */
    public void registerScreenReceiver() {
        // Screen receiver registrations use the plain overload on every API level.
        screenReceiver = new ScreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().registerReceiver(screenReceiver, filter);
        }
    }

    /**
     * 注销广播
     */
    public void unregisterScreenReceiver() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        } else {
            activityRef.get().unregisterReceiver(screenReceiver);
        }
    }


    /**
     * Socket failures run on the main thread through msgSocketFailed, which posts a failure holder
     * and clears connected.
     */
    @Override
    public void onDisconnected() {
        AppLogger.error("---- socket回调", "socket 回调 失败");
        handler.sendEmptyMessage(msgSocketFailed);
    }


    @Override
    public void onConnected(WeakReference<Socket> socketRef) {
        AppLogger.error("---- socket回调", "1111");

        // The query is sent only when a socket reference is supplied and DeviceController also
        // reports connected.
        if (socketRef != null && DeviceController.getInstance().isConnected()) {
            AppLogger.error("---- socket回调", "socket 回调 成功");
            onHardwareReady();
        }
    }

    public class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen changes are ignored until a hardware version has been stored.
            String version = SettingsFactory.newInstance().getString("hardware_version");
            if (StringUtils2.isBlank(version)) {//没有版本，不处理
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                lastScreenState = screenState;
                screenState = 2;
                // The handler then restarts the socket if needed and sends the sync query.
                handler.sendEmptyMessage(msgScreenOn);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                lastScreenState = screenState;
                screenState = 1;
                // Remembers whether the session was in offline mode when the screen turned off;
                // msgScreenOn reads it together with connected.
                if (AppConfig.offlineMode) {
                    keepSocketOnScreenOff = true;
                } else {
                    keepSocketOnScreenOff = false;
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            }
        }
    }

    /**
     * Holds its module weakly and stops handling messages once that module is collected.
     */
    protected class MessageHandler extends Handler {
        private WeakReference<M1Moudle> moduleRef;

        /**
         * Instantiates a new Message handler.
         *
         * @param looper the looper
         * @param module the owning module
         */
        public MessageHandler(Looper looper, M1Moudle module) {
            super(looper);
            moduleRef = new WeakReference<>(module);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (moduleRef == null) {
                return;
            }

            final M1Moudle mainActivity = moduleRef.get();
            if (mainActivity == null) {
                return;
            }
            switch (msg.what) {
                case 10402:
                    if (awaitingReconnect) {
                        awaitingReconnect = false;
                        AppConfig.reconnectSynced = true;
                    }
                    break;
                case msgScreenOn:
                    // If the socket was kept and the link was connected, the socket is restarted
                    // before the query, unless offline mode is on. Otherwise only the query is
                    // sent.
                    if (keepSocketOnScreenOff && connected) {
                        if (!AppConfig.offlineMode) {
                            DeviceController.getInstance().reconnect();
                        }
                        lastEvent += "开屏重连";
                        onHardwareReady();
                    } else {
                        onHardwareReady();
                    }
                    break;
                case msgClearToast:
                    showDisconnectToast = false;
                    handler.sendEmptyMessage(-1);
                    break;
                case msgWifiReconnect:
                    // Both branches end in handleDisconnect; this path also clears
                    // reconnectPending.
                    if (reconnectPending) {
                        reconnectPending = false;
                        handleDisconnect(true);
                    } else {
                        handleDisconnect(true);
                    }
                    break;
                // Sent when a holder with code 2 arrives; resets the flags, then starts a new
                // round of attempts.
                case 404:
                    resetConnection();
                    requestConnectHardware();
                    break;
                case msgNetworkDown:
                    AppLogger.error("$$$$$$$$$$$$$$$$", "********** 网络出现了断开");
                    // Posts a failure holder with code 1 so RxBus subscribers, this class
                    // included, hear about the lost network.
                    RxBusHelper.getInstance().post(new HardwareResultHolder(false, 1));
                    connected = false;
                    break;
                case msgSocketFailed:
                    // Records the screen state pair at the time of the failure, for example "1:2"
                    // for a failure right after the screen came on.
                    logBuffer += "息屏--- 亮屏" + lastScreenState + ":" + screenState + "\n";
                    handler.sendEmptyMessage(-1);
                    RxBusHelper.getInstance().post(new HardwareResultHolder(false));
                    connected = false;
                    break;
                default:
                    break;
            }
        }
    }
}
