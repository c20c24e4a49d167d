/*
 * Singleton that runs the app's link to the M1s device over two channels: an XIot MQTT cloud
 * client and a LAN UDP monitor (LanConnectionManager). init binds an application Context and a
 * ConnectionControl, then initIot copies credentials from DeviceState, recreates and configures
 * the client and connects; the connect callback sets the connected flag and calls
 * ConnectionControl. getM1sInfo picks the channel by DeviceState.udpOnline, sendUserInfo always
 * publishes to the cloud and sendPcmPlayControl only sends on the LAN. Replies come in through
 * messageListener (cloud) or udpCallback (LAN), are parsed and passed to the one ResultListener.
 * commandQueue mirrors its emptiness into DeviceState.queueIdle and the port monitor, and
 * disconnect tears both channels down.
 */
package app.iot;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elsavia.msc.business.Config.DeviceConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.IoTBaseEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.IotConnectEvent;
import com.elsavia.tjapp.hardware.m1s.Entity.RecordStatusEntity;
import com.elsavia.tjapp.hardware.m1s.view.RealTimeTransferActivity;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.RxBus;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.utils.ui.dialog.BaseTipsDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.xiot.client.RequestCommandCallBack;
import com.iflytek.xiot.client.XIotConnectionListener;
import com.iflytek.xiot.client.XIotException;
import com.iflytek.xiot.client.XIotMessage;
import com.iflytek.xiot.client.XIotMqttClient;
import com.iflytek.xiot.client.XIotMqttConstants;
import com.iflytek.xiot.client.param.HashParam;

import log.AppLogger;
import app.prefs2.PrefKeys;
import certification.SharedPrefsUtil;
import hardware.m1s.model.ResultCode;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingDeque;

import org.eclipse.paho.client.mqttv3.IMqttConnectionListener;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class IotConnectionManager {

    /**
     * Created lazily by getInstance.
     */
    private static IotConnectionManager instance;
    /**
     * Application context stored by bindActivity; createClient reads the device id from it and
     * messageListener writes preferences with it. It is null until bindActivity runs.
     */
    private Context context;

    /**
     * Becomes true only in connectClient's success callback, and only when connectionControl is
     * set; while true, init and initIot return at once.
     */
    private boolean connected = false;
    private ConnectionControl connectionControl = null;
    /**
     * Set true by disconnect and false after a successful connect callback.
     */
    private boolean closed = false;

    /**
     * These defaults are overwritten by initIot from DeviceState before any client is created;
     * m1sDeviceName is the publish target and the sender name that incoming cloud messages must
     * match.
     */
    private static String appDeviceName = "TJ_M1S_Test_2_app";
    private static String appDeviceSecret = "YOUR_DEVICE_SECRET";
    private static String m1sDeviceName = "TJ_M1S_Test_2";

    private static final String TAG = "d";
    /**
     * Starts true. It is cleared when status 0 arrives and set again on codes 10000, 10001 or
     * 10002; while it is false, a nonzero status logs the disconnect-dialog line.
     */
    private boolean connectionLost = true;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this instance. It is
     * only used to post toast Runnables from messageListener onto that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };
    private BaseTipsDialog tipsDialog = null;
    private BaseCornorDialog cornerDialog = null;

    /**
     * Created by startPortMonitor and set back to null by stopPortMonitor.
     */
    private LanConnectionManager portMonitor = null;
    /**
     * Stops startPortMonitor from creating a second monitor; only stopPortMonitor resets it, and
     * only when a monitor exists.
     */
    private boolean portMonitorStarted = false;
    /**
     * Unbounded deque; every add or take goes through enqueueCommand or takeQueueItem, which then
     * call updateQueueState.
     */
    private LinkedBlockingDeque<JSONObject> commandQueue = new LinkedBlockingDeque<>();
    /**
     * Only one listener is held; setting a new one replaces the previous one for both the LAN and
     * cloud callbacks.
     */
    private ResultListener resultListener;


    private IotConnectionManager() {
    }


    /**
     * connect() runs after a successful MQTT connect and disconnect() after a failed one; both are
     * skipped when no control is set.
     */
    public interface ConnectionControl {
        void connect();

        void disconnect();
    }


    /**
     * The isShowing check skips dialogs that were never shown or are already gone.
     */
    public void dismissDialogs() {
        if (tipsDialog != null && tipsDialog.getContext() != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        if (cornerDialog != null && cornerDialog.getContext() != null && cornerDialog.isShowing()) {
            cornerDialog.dismiss();
        }
    }

    public void onDisconnected() {
    }

    /**
     * 主动断开 iot 连接.
     */

    public void disconnect() {

        try {
            closed = true;
            connected = false;
            if (XIotMqttClient.getInstance() != null) {
                XIotMqttClient.getInstance().disconnect();
            }
            DeviceState.isOffline = true;
            DeviceState.logoutFlag = true;
            DeviceState.firmwareVersion = "";
            if (DeviceState.fileList != null) {
                DeviceState.fileList = null;
            }
            if (commandQueue != null) {
                commandQueue.clear();
            }
            DeviceState.queueIdle = true;
        } catch (XIotException e) {

            AppLogger.error(TAG, "断开连接失败");
        }
        try {
            stopPortMonitor();
        } catch (Exception e) {
            AppLogger.error(TAG, "***************** 线程异常");
        }
        // Posted on every call, even when no connection existed.
        RxBus.getInstance().post(new IotConnectEvent(false, 1));

    }

    /**
     * Keeps only the Application context, so the singleton holds no Activity; the weak reference
     * must still point to a live Activity or get() returns null and this throws.
     */
    public void bindActivity(WeakReference<Activity> activity) {
        this.context = activity.get().getApplication();
    }


    public boolean isConnected() {
        return connected;
    }

    /**
     * Returns null when parsing fails, so every caller checks for null before use.
     */
    public <T> T parseJson(Class<T> cls, T dafaultValue, String responseString) {
        JsonConverter<T> gjc = new JsonConverter<T>();
        return gjc.fromJson(cls, responseString);
    }

    public class JsonConverter<T> {
        /**
         * The payload is first parsed as a JsonObject, so malformed text, arrays or bare values
         * throw. The error is logged together with the raw string and the method returns null.
         */
        public T fromJson(Class<T> cls, String responseString) {
            T result = null;
            try {
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(responseString).getAsJsonObject();
                result = gson.fromJson(object, cls);
            } catch (Exception e) {
                AppLogger.error("--getResult ", "--" + e + " ::\n " + responseString);
            }
            return result;
        }

    }


    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface ResultListener {
        void onResult(String result);

        void onError(int opt, int optnum, int errcode);

        void onCommandRetry(String command);

        void onNetworkTimeout();
    }


    /**
     * Takes a size in megabytes. Sizes of 103 and above are divided by 1024 and shown with one
     * decimal, e.g. 2048 → "2.0G", 512 → "0.5G", 103 → "0.1G". The 100 branch therefore only
     * catches 100–102, which also gives "0.1G". Sizes 1–99 give e.g. "50M", and zero or negative
     * sizes give "0M".
     */
    public String formatSize(int size) {
        if (size >= 102.4) {
            return String.format("%.1fG", (double) size / (double) 1024);
        } else if (size >= 100) {
            return "0.1G";
        } else if (size >= 1) {
            return String.format("%.0fM", (float) size);
        }

        return "0M";
    }

    /**
     * An existing connection returns early, so the old context and ConnectionControl stay in
     * place.
     */
    public void init(WeakReference<Activity> activityWeakReference, ConnectionControl connectionControl) {
        if (isConnected()) {
            return;
        }
        bindActivity(activityWeakReference);
        setConnectionControl(connectionControl);
        initIot();
    }

    public void setConnectionControl(ConnectionControl connectionControl) {
        this.connectionControl = connectionControl;
    }

    /**
     * Replaces the tipsDialog reference without dismissing any dialog already showing. The dialog
     * cannot be cancelled by the user, so it closes only through its listener or dismissDialogs.
     */
    public void showTipsDialog(WeakReference<Activity> activityWeakReference, String title, String message, String action, BaseCornorDialog.ButtonListener listener) {
        tipsDialog = new BaseTipsDialog(activityWeakReference.get(), title, message, action, com.elsavia.tjapp.R.style.MyDialog);
        tipsDialog.setListener(listener);
        tipsDialog.setActionVisible(false);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(false);
        tipsDialog.show();
    }

    /**
     * Builds the opt 62001 request. On the LAN path it sends the HashParam's string form through
     * sendPortCommand and callBack is never invoked; otherwise it publishes through MQTT. The
     * built json is returned even when sending failed.
     */
    public JSONObject getM1sInfo(RequestCommandCallBack callBack) {
        JSONObject json = new JSONObject();
        try {
            json.put("opt", 62001);
            json.put("optnum", 0);
            json.put("block", 1);

            HashParam hashParam = new HashParam();
            hashParam.putParam("data", json.toString());
            AppLogger.error(TAG, "获取m1s信息：" + hashParam.toString());
            if (DeviceState.udpOnline) {
                AppLogger.error("********", "内网获取设备信息");

                sendPortCommand(62001, hashParam.toString());
            } else {
                XIotMqttClient.getInstance().publishCommands(hashParam, "YOUR_DEVICE_PRODUCT_KEY", m1sDeviceName,
                        "ServiceM1", false, callBack);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (XIotException e) {
            e.printStackTrace();
        }

        return json;
    }


    /**
     * A blank user sends an empty sessionid; otherwise the current account's session id is sent.
     * This always goes through MQTT, whatever udpOnline says.
     */
    public void sendUserInfo(String user, RequestCommandCallBack callBack) {
        JSONObject json = new JSONObject();
        try {
            json.put("opt", 62012);
            json.put("optnum", 0);
            json.put("block", 1);


            json.put("user", user);
            String sessionid = StringUtils2.isBlank(user) ? "" : AccountManager.getInstance().getmSid();
            json.put("sessionid", sessionid);
            HashParam hashParam = new HashParam();
            hashParam.putParam("data", json.toString());
            AppLogger.error(TAG, "设置用户信息" + hashParam.toString());
            XIotMqttClient.getInstance().publishCommands(hashParam, "YOUR_DEVICE_PRODUCT_KEY", m1sDeviceName,
                    "ServiceM1", false, callBack);


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (XIotException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sent only when the LAN link is up; otherwise only the log line is written and the command is
     * dropped.
     */
    public void sendPcmPlayControl(String filename, int location) {
        JSONObject json = new JSONObject();
        try {
            json.put("opt", 62018);
            json.put("optnum", 0);
            json.put("block", 1);

            json.put("filename", filename);
            json.put("location", location);


            AppLogger.error(TAG, "PCM音频播放控制：" + json.toString());
            if (DeviceState.udpOnline) {

                sendPortCommand(62018, json.toString());
            }

        } catch (JSONException e) {
            AppLogger.error("", "", e);
        }
    }


    public LanUdpThread.LanListener udpCallback = new LanUdpThread.LanListener() {
        @Override
        public void onConnected() {
            AppLogger.error(TAG, "+++++++++++++++ UDP socket启动成功");

            DeviceState.udpOnline = true;
        }

        @Override
        public void onMessage(String data, int fromPort) {
            AppLogger.error(TAG, fromPort + " 上报数据UDP数据 == " + resultListener + data);
            RecordStatusEntity statusEntity = parseJson(RecordStatusEntity.class, null, data);
            if (statusEntity == null) {
                return;
            }
            if (resultListener != null) {
                // onResult gets every parsed payload, including failures, and onError is called
                // as well when errcode is nonzero. The cloud path in messageListener calls only
                // one of the two.
                resultListener.onResult(data);
            }
            if (statusEntity.getErrcode() != 0 && resultListener != null) {

                resultListener.onError(statusEntity.getOpt(), statusEntity.getOptnum(), statusEntity.getErrcode());
            }
        }

        @Override
        public void onSendFailed(String data) {

            AppLogger.error(TAG, "***重发：" + data);
            CommandBaseData cmdBase = parseJson(CommandBaseData.class, null, data);
            if (cmdBase == null) {
                return;
            }
            if (cmdBase.getOpt() == 62018) {
                // 62018不发送重试
                return;
            }
            if (!StringUtils2.isBlank(data)) {
                if (resultListener != null) {
                    resultListener.onCommandRetry(data);
                }
            }
        }

        @Override
        public void onDisconnected() {
            AppLogger.error(TAG, "+++++++#########+ UDP socket关闭11");

            // Clearing udpOnline makes getM1sInfo fall back to MQTT.
            DeviceState.udpOnline = false;
        }

        @Override
        public void onAckTimeout() {
            AppLogger.error(TAG, "  ++++++++内网超时");
            if (resultListener != null) {
                resultListener.onNetworkTimeout();
            }
        }
    };
    BaseTopicCallback messageListener = new BaseTopicCallback() {


        @Override
        void afterServiceSet(final XIotMessage message) {
            AppLogger.error(logTag, "onServiceSet : " + message.getStringPayload() + " \n error: " + message.getErrorMessage());
            IoTBaseEntity baseEntity = parseJson(IoTBaseEntity.class, null, message.getStringPayload());
            if (baseEntity != null) {
                IoTBaseEntity.DataBean dataBean = baseEntity.getData();
                if (dataBean != null) {
                    IoTBaseEntity.DataBean.ParamsBean paramsBean = dataBean.getParams();
                    if (paramsBean != null) {
                        String fromDName = paramsBean.getFromDName();
                        if (!fromDName.equals(m1sDeviceName)) {
                            return;
                        }
                        //打印数据
                        String data = paramsBean.getData();

                        AppLogger.error(logTag, "上报数据结果返回 XIotMessage == " + data);
                        RecordStatusEntity statusEntity = getInstance().parseJson(RecordStatusEntity.class, null, data);
                        if (statusEntity == null) {
                            return;
                        }
                        // For opt 61002, status 2 clears the stored rtt id, translate flag and
                        // chosen language. A ResultCode carrying the status is then posted to
                        // EventBus for every status value.
                        if (statusEntity.getOpt() == 61002) {
                            if (statusEntity.getStatus() == 2) {
                                SharedPrefsUtil.putString(context, PrefKeys.rttIdKey, "");
                                SharedPrefsUtil.putBoolean(context, PrefKeys.needTranslateKey, false);
                                SharedPrefsUtil.putString(context, PrefKeys.chooseLanguageKey, "");

                            }
                            EventBus.getDefault().post(new ResultCode(statusEntity.getStatus()));
                            // Toasts are skipped when the listener is a RealTimeTransferActivity.
                            // For status 1 the toast is also suppressed while NewMainActivity or
                            // RealTimeTransferActivity is on top.
                            if (resultListener == null || !(resultListener instanceof RealTimeTransferActivity)) {
                                if (statusEntity.getStatus() == 1) {
                                    // The toast runs on the Handler's thread, not on the thread
                                    // that delivered the message.
                                    handler.post(new Runnable() {
                                        @Override      // 未开启实时转写时，会议记录单独弹吐司提示
                                        public void run() {
                                            if (!(ActivityStack.isTopActivity(NewMainActivity.class.getSimpleName()) || ActivityStack.isTopActivity
                                                    (RealTimeTransferActivity.class.getSimpleName()))) {
                                                ToastUtil.makeCustomToast("录音已开启", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }
                            if (resultListener == null || !(resultListener instanceof RealTimeTransferActivity)) {
                                if (statusEntity.getStatus() == 2) {
                                    handler.post(new Runnable() {
                                        @Override      // 未开启实时转写时，会议记录单独弹吐司提示
                                        public void run() {
                                            ToastUtil.makeCustomToast("录音已保存", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }

                        }

                        // A nonzero errcode goes only to onError; otherwise the raw data goes to
                        // onResult.
                        if (resultListener != null) {
                            if (statusEntity.getErrcode() != 0) {
                                resultListener.onError(statusEntity.getOpt(), statusEntity.getOptnum(), statusEntity.getErrcode());
                            } else {
                                resultListener.onResult(data);
                            }
                        }
                    }

                }
            } else {
                AppLogger.error(logTag, "上报数据解析为空");
            }


        }

        @Override
        public void onFireWareDownloading(double downloadPct, long totalSize) {

        }

        @Override
        public void onRemoteConfig(int configFetchStatus, HashParam params, String errorMsg) {

        }
    };


    /**
     * Without a port monitor the command is only logged and dropped; the opt argument is not
     * passed on.
     */
    public void sendPortCommand(int opt, String command) {
        if (portMonitor != null) {
            portMonitor.sendControl(command);
        } else {
            AppLogger.error(TAG, " === f:" + command);
        }

    }

    public void startPortMonitorDefault() {
        startPortMonitor(udpCallback);
    }


    /**
     * Null commands are ignored; add on the unbounded deque never blocks.
     */
    public void enqueueCommand(JSONObject command) {
        if (command == null) {
            return;
        }
        if (commandQueue != null) {
            commandQueue.add(command);
        }

        updateQueueState();
    }

    /**
     * The isEmpty check keeps take from blocking on an empty queue; the removed head is discarded.
     */
    public void takeQueueItem() {
        if (commandQueue != null && !commandQueue.isEmpty()) {

            try {
                commandQueue.take();
                updateQueueState();
            } catch (InterruptedException e) {
                AppLogger.error(TAG, "==", e);
            }
        }
    }

    /**
     * A non-empty queue sets queueIdle false and passes false to the monitor's onNetworkChanged;
     * an empty queue passes true.
     */
    private void updateQueueState() {
        if (commandQueue != null) {
            if (!commandQueue.isEmpty()) {
                DeviceState.queueIdle = false;

                updatePortMonitor(false);
            } else {
                DeviceState.queueIdle = true;
                AppLogger.error(TAG, "====== 当前iot队列为 空：" + DeviceState.queueIdle);
                updatePortMonitor(true);
            }
        }
    }

    /**
     * 初始化Iot.
     */
    public synchronized void initIot() {
        // 已经链接上, 不重新连接
        if (connected) {
            return;
        }
        try {
            appDeviceName = DeviceState.appDeviceNameValue;
            appDeviceSecret = DeviceState.appDeviceSecretValue;
            m1sDeviceName = DeviceState.m1sDeviceNameValue;

            AppLogger.error(TAG, "连接Iot  APP_DEVICE_NAME:" + appDeviceName + "\n APP_DEVICE_SECRET:***" + "\n M1S_DEVICE_NAME:" + m1sDeviceName);

            if (StringUtils2.isBlank(appDeviceSecret)) {
                return;
            }
            if (StringUtils2.isBlank(appDeviceName)) {
                return;
            }
            if (StringUtils2.isBlank(m1sDeviceName)) {
                return;
            }
            createClient();
            XIotMqttClient.getInstance().setBaseRetryDelay(1000);
            XIotMqttClient.getInstance().registerMsgListener(messageListener);
            XIotMqttClient.getInstance().setXiotConnectionLisenter(new IotConnectionStatusListener());

            XIotMqttClient.getInstance().setFirmwareVer("1.0.0");
            XIotMqttClient.getInstance().setMaxConnectionRetries(8);
            connectClient();

        } catch (Exception e) {
            AppLogger.error(TAG, "+++ 连接IoT 异常" + e.getMessage());
        }
    }

    /**
     * Reads DeviceState.m1sDeviceNameValue and udpAddress at the moment of the call; later calls
     * do nothing until stopPortMonitor resets the flag.
     */
    public synchronized void startPortMonitor(LanUdpThread.LanListener callback) {
        AppLogger.error(TAG, "startPortMonitor " + portMonitorStarted + " " + (portMonitor == null));
        if (!portMonitorStarted) {
            portMonitorStarted = true;
            if (portMonitor == null) {
                portMonitor = new LanConnectionManager(callback);
                portMonitor.startListening(DeviceState.m1sDeviceNameValue, DeviceState.udpAddress);
            }

        }

    }

    public void stopPortMonitor() {
        if (null != portMonitor) {
            AppLogger.error(TAG, "断开udp websocket11");
            portMonitor.stopAll();
            portMonitorStarted = false;
            portMonitor = null;
        }
    }

    private void updatePortMonitor(boolean available) {
        if (portMonitor != null) {
            portMonitor.onNetworkChanged(available);
        }

    }


    private boolean isReservedChar(char c) {
        return c == '/' || c == '\\' || c == '*' || c == '?' || c == '"' || c == '<' || c == '>'
                || c == '|';
    }

    /**
     * The header id joins model, brand, device id and SDK level with colons and swaps each
     * reserved character for '_'; e.g. model "A/B" gives "A_B:…". Creation errors are only logged,
     * so the calls that follow in initIot run against whatever getInstance then returns.
     */
    private void createClient() {
        HashParam hashParam = new HashParam();
        hashParam.putParam(XIotMqttConstants.API_KEY, "YOUR_API_KEY");
        hashParam.putParam(XIotMqttConstants.API_SECRET, "YOUR_API_SECRET");
        //设置服务器的productKey
        hashParam.putParam(XIotMqttConstants.PRODUCT_KEY, "YOUR_PRODUCT_KEY");

        //设置app侧的DeviceName和 DeviceSecret
        hashParam.putParam(XIotMqttConstants.DEVICE_NAME, appDeviceName);
        hashParam.putParam(XIotMqttConstants.DEVICE_SECRET, appDeviceSecret);

        String headId = DeviceUtils.getModel() + ":" + DeviceUtils.getBrand() + ":" + DeviceConfig.getDeviceId(context) + ":" + Build.VERSION.SDK_INT;

        if (!StringUtils2.isBlank(headId)) {
            StringBuilder str = new StringBuilder();
            for (int i = 0, len = headId.length(); i < len; ++i) {
                char c = headId.charAt(i);
                if (isReservedChar(c)) {
                    str.append('_');
                } else {
                    str.append(c);
                }
            }
            headId = str.toString();
        }
        hashParam.putParam(XIotMqttConstants.CLIENT_HEADERID, headId);
        AppLogger.error(TAG, "11111注册 连接Iot  APP_DEVICE_NAME:" + appDeviceName + "\n APP_DEVICE_SECRET:***" + "\n client_headerid: " + headId);


        // Any previous client is destroyed before a new instance is created.
        if (XIotMqttClient.getInstance() != null) {
            XIotMqttClient.getInstance().destory();
        }


        try {

            AppLogger.error(TAG, "create client sdk：" + (XIotMqttClient.getInstance() != null));

            XIotMqttClient.createInstance(context, hashParam);


        } catch (XIotException e) {
            AppLogger.error(TAG, "create client failed:" + e);
        } catch (NullPointerException e) {
            AppLogger.error(TAG, "create client failed:" + e + " : 空指针异常");
        } catch (Exception e) {
            AppLogger.error(TAG, "client_headeid");
        }
    }


    /**
     * The timeout is set before connect. On success isOffline is cleared. Both failure paths, the
     * callback error code and a thrown XIotException, clear connected and stop the port monitor.
     */
    private void connectClient() {
        XIotMqttClient.getInstance().setConnectionTimeout(128000);

        AppLogger.info(TAG, "====连接");
        try {

            XIotMqttClient.getInstance().connect(new IMqttConnectionListener() {
                @Override
                public void onConnectionStatus(int errCode, String errMessage) {

                    if (errCode != 0) {
                        //连接失败
                        AppLogger.error(TAG, "连接失败1");
                        if (connectionControl != null) {
                            connected = false;
                            connectionControl.disconnect();
                        }
                        stopPortMonitor();
                    } else {
                        //连接成功
                        DeviceState.isOffline = false;
                        if (connectionControl != null) {
                            connected = true;
                            connectionControl.connect();
                        }

                        closed = false;
                        AppLogger.error(TAG, "连接成功");
                    }
                }
            });
        } catch (XIotException e) {

            AppLogger.error(TAG, "连接失败2");
            if (connectionControl != null) {
                connected = false;
                connectionControl.disconnect();
            }
            stopPortMonitor();
        }


    }

    /**
     * Receives ongoing SDK status separately from connectClient's one-time callback. Status 0
     * posts a connected IotConnectEvent. Nonzero codes other than 10000–10002 leave connectionLost
     * unchanged, so repeated failures keep logging.
     */
    public class IotConnectionStatusListener extends XIotConnectionListener {

        @Override
        public void onConnectionStatus(int errCode, String errMessage) {
            AppLogger.error("$$$$$$$$$$ iot sdk状态111 ", "***********************\n" + errCode + ":" + errMessage);
            if (errCode == 0) {
                connectionLost = false;
                AppLogger.error("$$$$$$$$$$ iot sdk状态 ", "***********************\n链接成功");
                RxBus.getInstance().post(new IotConnectEvent(true, 1));
                return;
            } else if (!connectionLost) {
                AppLogger.error("$$$$$$$$$$ iot sdk状态===========", "++++++ 弹出断开iot连接框\n" + errMessage);
            }
            if (errCode == 10000) {
                AppLogger.error("$$$$$$$$$$ iot 正常关闭 sdk状态 10000", "***********************\n" + errMessage);
                connectionLost = true;
            } else if (errCode == 10001) {
                connectionLost = true;
                AppLogger.error("$$$$$$$$$$ iot sdk状态 10001", "***********************\n" + errMessage);
            } else if (errCode == 10002) {
                connectionLost = true;
                AppLogger.error("$$$$$$$$$$ iot sdk状态 10002", "***********************\n" + errMessage);
            }
        }

    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized IotConnectionManager getInstance() {
        if (instance == null) {
            instance = new IotConnectionManager();
        }
        return instance;
    }
}
