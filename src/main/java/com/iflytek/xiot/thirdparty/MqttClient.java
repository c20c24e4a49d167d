/*
 * Keeps one device's MQTT identity and connection and carries its traffic in both directions. The
 * constructor derives the header id, timestamp, client id, user name, HMAC password and default
 * subscription, and these must all be set before `connect` runs. `connect` creates the shared
 * scheduled executor, then starts a background `ConnectTask`. That task resolves the endpoint over
 * HTTP, builds a fresh connection and retries through `connectionClosedOnError` when the
 * connection is lost. Incoming messages go through `dispatch`, which matches them against the
 * `subscriptions` map and schedules `handleMessage` on the executor. `handleMessage` decodes the
 * JSON payload and either calls the user callback or handles firmware upgrade and remote-config
 * notices itself. The `publish*` methods wrap data in a `XiotPayload` envelope on the single
 * publish topic, and `onConnectionClosed` clears the maps and shuts down the executor.
 */
package com.iflytek.xiot.thirdparty;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.iflytek.xiot.client.RequestCommandCallBack;
import com.iflytek.xiot.client.XIotConfig;
import com.iflytek.xiot.client.XIotConnectionStatus;
import com.iflytek.xiot.client.XIotDeviceErrorCode;
import com.iflytek.xiot.client.XIotException;
import com.iflytek.xiot.client.XIotMessage;
import com.iflytek.xiot.client.XIotMqttCheckPingListener;
import com.iflytek.xiot.client.XIotMqttConstants;
import com.iflytek.xiot.client.XIotQos;
import com.iflytek.xiot.client.XIotTimeoutException;
import com.iflytek.xiot.client.XIotTopic;
import com.iflytek.xiot.client.core.XIotTopicCallback;
import com.iflytek.xiot.client.param.HashParam;
import com.iflytek.xiot.client.param.XiotPayload;
import com.iflytek.xiot.client.util.EncryptUtil;
import com.iflytek.xiot.client.util.FileUtil;
import com.iflytek.xiot.client.util.Settings;
import com.iflytek.xiot.client.util.StringUtil;
import com.iflytek.xiot.client.util.XiotLog;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttConnectionListener;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements `ConnectionCallback` so that `ConnectTask` can pass connect failures back through
 * `connectionClosedOnError`.
 */
public abstract class MqttClient implements ConnectionCallback {

    /**
     * Null until the first `ConnectTask` runs, and each connect or reconnect attempt replaces it
     * with a new `DefaultConnection`. `publish(XIotMessage, long)` checks it for null, but most
     * other methods that use it do not.
     */
    private MqttConnection connection;
    private static final String TAG = "a";
    /**
     * Seconds since the epoch, set only by `acquireHeaderClientId` or the setter. The same value
     * goes into both `clientId` and the signed password string, so the two stay consistent only if
     * they are built from one reading.
     */
    protected long currentTimeStamp;
    /**
     * SDK级userCallback
     */
    protected XIotTopicCallback userCallback;

    protected String apiKey;
    protected String apiSecret;
    protected String clientEndpoint;
    protected String firmwareVer;
    /**
     * Evaluated when the instance is created: the external storage root plus "/xiot/". Firmware
     * archives are saved under this folder, and the OTA path checks are made against it.
     */
    protected String firewarePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiot/";
    /**
     * In-memory remote config version. `getRemoteConfigVer` overwrites it with the value stored in
     * preferences whenever it is not negative.
     */
    protected int remoteConfigVer = 0;
    protected float remoteSysConfigVer = 0;
    protected XIotMessage willMessage;
    /**
     * Set in the constructor to `MQTT_OVER_WEBSOCKET` and never changed afterwards.
     */
    protected final ConnectionType connectionType;
    /**
     * Wall-clock millisecond marks taken at the HTTP DNS lookup, at the start of a connect and at
     * heartbeat setup. The reply methods subtract `start_con_time` from the current time to fill
     * `net.value6`.
     */
    protected long start_httpdns_time;
    protected long start_con_time;
    protected long con_suc_time;
    protected long hreatTime;
    protected long reconnect_time;
    /**
     * Timing record filled by `handleMessage` (`value1` to `value5`) and by the service reply
     * methods (`value6`), all as strings.
     */
    protected ShadowRecord net = new ShadowRecord();

    /**
     * Number of client threads.
     */
    protected int numOfClientThreads = 1;
    /**
     * Timeout when trying to connect to the server.
     */
    protected int connectionTimeout = 30000;
    /**
     * Maximum time to wait for server ACK.
     */
    protected int serverAckTimeout = 3000;
    /**
     * Amount of time after which the client should ping the server to ensure the connection remains active.
     */
    protected int keepAliveInterval = 30000;
    /**
     * The maximum number of retries.
     */
    protected int maxConnectionRetries = 8;
    /**
     * The base retry delay in milliseconds.
     */
    protected int baseRetryDelay = 1000;
    /**
     * The maximum retry delay in milliseconds.
     */
    protected int maxRetryDelay = 128000;
    /**
     * The maximum size of the offline queue.
     */
    protected int maxOfflineQueueSize = 64;


    /**
     * Only stored and returned here. The reconnect logic in this class does not read it.
     */
    protected boolean shouldRetry = true;


    /**
     * Keyed by topic filter string. The constructor and `onConnectionSuccess` both put the default
     * subscription, `subscribeInternal` adds an entry only after its request returns, the
     * unsubscribe methods remove entries before contacting the server, and `onConnectionClosed`
     * clears it. `dispatch` iterates over it while other threads may write to it, which the
     * concurrent map allows.
     */
    private final ConcurrentMap<String, XIotTopic> subscriptions = new ConcurrentHashMap<String, XIotTopic>();
    /**
     * The map between topic and device.
     */
    private final ConcurrentMap<String, Device> devices = new ConcurrentHashMap<String, Device>();

    private IMqttConnectionListener xiotConnectionListener = null;

    protected String dName;
    protected String pdKey;


    /**
     * Starts as the format string from `XIotConfig`, and the constructor fills it with product key
     * and device name. Every `publish*` helper that builds an envelope sends to this topic.
     */
    private String PUBLISH_TOPIC = XIotConfig.MQTT_PUBLISH_TOPIC;

    /**
     * Created lazily by `connect` and shut down and set to null by `onConnectionClosed`. While it
     * is null, `dispatch`, `scheduleTask` and `scheduleRoutineTask` throw `XIotRuntimeException`.
     */
    private ScheduledExecutorService executionService;

    protected String userName, clientId, passWord, secret, headerId;
    /**
     * When non-null, `acquireHeaderClientId` returns it directly and skips both device lookup and
     * the timestamp update.
     */
    protected String clientHeaderId = null;
    protected HashParam hashParam;

    /**
     * Counts reconnect attempts that `connectionClosedOnError` has scheduled. It rises by one per
     * attempt, is reset only through its setter, and drives both the delay in `computeRetryDelay`
     * and the cap of 10.
     */
    private int reconnNum = 0;
    protected Context context;
    private int currentKeepAliveInterval = 0;
    private int deStepInterval = 10000;
    private int currentPingFailedTimes = 0;


    /**
     * Order matters here. `acquireHeaderClientId` sets `currentTimeStamp` before `clientId` is
     * built, and `dName`, `pdKey` and `secret` are assigned before `addDefaultSubscription` and
     * `generatePassword` read them.
     */
    protected MqttClient(Context context, HashParam hashParam) throws MqttException {
        this.hashParam = hashParam;
        String deviceName = hashParam.getString(XIotMqttConstants.DEVICE_NAME);
        String produceKey = hashParam.getString(XIotMqttConstants.PRODUCT_KEY);
        String deviceSecret = hashParam.getString(XIotMqttConstants.DEVICE_SECRET);
        XiotLog.d(TAG, "deviceName=" + deviceName);
        apiKey = (String) hashParam.getString(XIotMqttConstants.API_KEY);
        apiSecret = (String) hashParam.getString(XIotMqttConstants.API_SECRET);
        // Initial endpoint host. `parseDnsResponse` replaces it with the first resolved address
        // during each connect attempt.
        clientEndpoint = "api.example";

        this.context = context;
        String mClientHeaderId = hashParam.getString(XIotMqttConstants.CLIENT_HEADERID);
        // A header id passed in the parameters is used as is, and in that case `currentTimeStamp`
        // keeps its existing value (0 on a fresh instance), which then goes into the client id and
        // the password.
        headerId = StringUtil.isEmpty(mClientHeaderId) ? acquireHeaderClientId() : mClientHeaderId;

        // Example: header id "abc" and timestamp 1000 give
        // "abc|securemode=3,algorithm=hmac-sha256,timeStamp=1000|".
        clientId = headerId + "|securemode=3," + "algorithm=hmac-sha256,timeStamp=" + currentTimeStamp + "|";
        // The reporter is initialised here and handed the client id. It is initialised again at
        // the end of the constructor with the same product key and device name.
        ProcedureReporter.init(context, produceKey, deviceName).setServerIp(clientId);
        dName = deviceName;
        pdKey = produceKey;
        secret = deviceSecret;
        // Must come after `dName` and `pdKey` are set, because the subscribe topic is formatted
        // from them.
        addDefaultSubscription();
        PUBLISH_TOPIC = String.format(PUBLISH_TOPIC, produceKey, deviceName);
        // User name is "deviceName&productKey", for example "lamp01&pk9" for device "lamp01" and
        // product "pk9".
        userName = deviceName + "&" + produceKey;
        // Throws `MqttException` with reason code 2 when the device name or product key is empty,
        // so construction fails before any connection exists.
        generatePassword();

        connectionType = ConnectionType.MQTT_OVER_WEBSOCKET;

        this.context = context;

        ProcedureReporter.init(context, getPdKey(), getdName());

    }

    /**
     * Returns the `parseDnsResponse` code: 0 when an endpoint was stored, -1 when the response is
     * empty, -2 or -4 when its shape is wrong. It also returns -1 when the HTTP call throws. In
     * every case the attempt continues with whatever `clientEndpoint` holds.
     */
    private int resolveHttpDns(Context context, ClientRequest request) {
        int errorCode = -1;

        int result;
        try {
            // Recorded before the HTTP call so that the DNS start time is kept even when the call
            // fails.
            this.start_httpdns_time = System.currentTimeMillis();
            result = this.parseDnsResponse(ApiClient.resolveSip(context, this.apiKey, this.apiSecret));
        } catch (Exception e) {
            XiotLog.e(TAG, "HttpException", e);
            return errorCode;
        }

        try {
            // Any non-negative result is reported as DNS success (status 0), and any negative one
            // as status -1.
            if (result >= 0) {
                ProcedureReporter.getInstance(context).sendDnsRequest(ProcedureType.DNS_RESPONSE, 0, this.clientEndpoint, "http://api.example/api/v1/mt/sip/resolver");
            } else {
                ProcedureReporter.getInstance(context).sendDnsRequest(ProcedureType.DNS_RESPONSE, -1, this.clientEndpoint, "http://api.example/api/v1/mt/sip/resolver");
            }
        } catch (Exception e) {
            XiotLog.e(TAG, e.getStackTrace().toString());
            return result;
        }


        return result;
    }

    /**
     * 获取设备标识：优先wifi的mac地址，其次telephony信息，最后系统时间戳
     */
    private String acquireHeaderClientId() {
        // 已经申请过，直接返回
        if (clientHeaderId != null) return clientHeaderId;

        // Tries, in order, the Wi-Fi MAC address, then the telephony device id joined to the
        // subscriber id, then "android" plus the timestamp in seconds, and returns the first one
        // that is non-empty.
        String idStr = "";
        TelephonyManager telephonyManager;
        // Set before any return path, so every id built here is paired with a fresh seconds value
        // for `clientId` and the password.
        currentTimeStamp = System.currentTimeMillis() / 1000;
        try {
            idStr = DeviceInfo.getWlanMacAddress(context); // wifi的mac地址
            if (!TextUtils.isEmpty(idStr)) {
                return idStr;
            }

            telephonyManager = (TelephonyManager) this.context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The inner catch covers the case where the telephony ids cannot be read. `idStr` then
            // stays empty and the timestamp fallback is used.
            try {
                idStr = telephonyManager.getDeviceId() + telephonyManager.getSubscriberId();
            } catch (Exception e) {
                XiotLog.w(TAG, "telephony 未授权");
            }

            if (!TextUtils.isEmpty(idStr)) {
                return idStr;
            } else {
                return "android" + currentTimeStamp; //取系统时间戳
            }
        } catch (SecurityException e) {
            XiotLog.e(TAG, "acquireHeaderClientId", e);
        } catch (NullPointerException e) {
            return "android" + currentTimeStamp; //取系统时间戳
        }

        return idStr;

    }

    /**
     * 添加默认订阅主题
     */
    private void addDefaultSubscription() {
        // Formats with product key first and device name second. Putting it under its own topic
        // key means repeated calls replace the entry and never duplicate it.
        String subTopic = XIotConfig.MQTT_SUBSCRIBE_TOPIC;
        subTopic = String.format(subTopic, pdKey, dName);
        XIotTopic defaultSubscription = new XIotTopic(subTopic, XIotQos.QOS1);
        subscriptions.put(defaultSubscription.getTopic(), defaultSubscription);
    }

    /**
     * Produces 32 lowercase hex characters: a random UUID with its four hyphens removed. It is
     * used as the `mid` of outgoing event and property uploads.
     */
    private String generateMessageId() {
        UUID uuid = UUID.randomUUID();
        String s = uuid.toString().replace("-", "");
        return s.toLowerCase();
    }

    /**
     * With the default multiplier of 8: attempt 0 waits 8000 ms, attempts 1 to 4 wait 8×(n+0.5)
     * seconds (attempt 1 is 12000 ms, attempt 4 is 36000 ms), and attempt 5 or later waits 28000
     * ms.
     */
    private int computeRetryDelay() {

        if (maxConnectionRetries > 0) {
            if (reconnNum > 0 && reconnNum < 5)
                return (int) (maxConnectionRetries * (reconnNum + 0.5) * 1000);
            else if (reconnNum < 5)
                return maxConnectionRetries * 1000;
            else
                return (int) (maxConnectionRetries * 3.5 * 1000);
        } else {
            // When the multiplier is 0 or negative, a fixed schedule applies instead: 1000 ms for
            // attempt 1, 3000 ms for attempt 2, and 5000 ms for attempt 0 or any attempt from 3
            // on.
            if (reconnNum == 1)
                return 1000;
            else if (reconnNum == 2)
                return 3000;
            else
                return 5000;
        }
    }

    /**
     * Synchronous form: passes `isSync = true`, which makes the `ClientRequest` non-async.
     */
    public void connect(long timeout, IMqttConnectionListener xiotConnectionListener) throws XIotException, XIotTimeoutException {

        connect(timeout, true, xiotConnectionListener);

    }


    @Override
    public void connectionClosedOnError(final Exception cause, final ClientRequest request) {
        // Only a `ConnectionLostException` triggers a reconnect, and any other cause ends the
        // attempt without retrying.
        if (cause instanceof ConnectionLostException) {

            // Stops once more than 10 attempts have been scheduled. Starting from 0, attempts 0 to
            // 10 go through, so at most 11 reconnects are made until `reconnNum` is reset.
            if (reconnNum > 10)
                return;

            try {
                // The wait runs on the thread that reported the error, before the new task is
                // started. An interrupted sleep is logged and the reconnect goes ahead at once.
                Thread.sleep(computeRetryDelay());
            } catch (Exception e) {
                XiotLog.e(TAG, e.getMessage());
            }

            Runnable task2 = new Runnable() {

                @Override
                public void run() {
                    // Reuses the same `ClientRequest`, so whoever is waiting on the original
                    // connect request sees the outcome of the reconnect.
                    new MqttClient.ConnectTask(context, request, MqttClient.this).start();
                }
            };
            // Incremented before the thread starts, so a failure in the new attempt already sees
            // the higher count and waits longer.
            reconnNum++;
            new Thread(task2).start();
        }
    }

    /**
     * Synchronous disconnect with timeout 0. A timeout is turned into an unchecked
     * `XIotRuntimeException`.
     */
    public void disconnect() throws XIotException {
        try {
            disconnect(0, true);
        } catch (XIotTimeoutException e) {
            throw new XIotRuntimeException(e);
        }
    }

    public MqttConnection getConnection() {
        return connection;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Each matching filter schedules its own task, so a message that matches two filters (for
     * example "a/+" and "a/#") is handled twice.
     */
    public void dispatch(final XIotMessage msg) {
        boolean flag = false;
        for (final String topicFilter : subscriptions.keySet()) {
            if (topicFilterMatch(topicFilter, msg.getTopic())) {
                // Handling runs on the shared executor rather than the caller's thread. This
                // throws `XIotRuntimeException` when no executor exists, as after
                // `onConnectionClosed`.
                scheduleTask(new Runnable() {
                    @Override
                    public void run() {
                        if (userCallback != null) {
                            XiotLog.d(TAG, "enter messageSort");
                            handleMessage(msg);

                        } else {
                            XiotLog.w(TAG, "userCallback was null");
                        }


                    }
                });

                flag = true;
            }
        }

        // Warns only when no filter in `subscriptions` matched the message topic.
        if (!flag) {
            XiotLog.w(TAG, "Unexpected message received from topic " + msg.getTopic());
        }
    }

    /**
     * Ignored without error unless a connection exists and reports `CONNECTED`.
     */
    public void enableAutoSpike(boolean status) {
        if (connection != null && connection.getStatus() == XIotConnectionStatus.CONNECTED)
            connection.enableAutoSpike(status);
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public int getBaseRetryDelay() {
        return baseRetryDelay;
    }

    public String getCLIENTID_HEADERID() {
        return clientHeaderId;
    }

    public String getClientEndpoint() {
        return clientEndpoint;
    }

    public long getCon_suc_time() {
        return con_suc_time;
    }

    /**
     * Reports `DISCONNECTED` before the first connect attempt has created a connection.
     */
    public XIotConnectionStatus getConnectionStatus() {
        if (getConnection() != null)
            return getConnection().getStatus();
        else
            return XIotConnectionStatus.DISCONNECTED;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public Context getContext() {
        return context;
    }

    public int getCurrentKeepAliveInterval() {
        return currentKeepAliveInterval;
    }

    public int getCurrentPingFailedTimes() {
        return currentPingFailedTimes;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public int getDeStepInterval() {
        return deStepInterval;
    }

    public ConcurrentMap<String, Device> getDevices() {
        return devices;
    }

    public ScheduledExecutorService getExecutionService() {
        return executionService;
    }

    public String getFirewarePath() {
        return firewarePath;
    }

    public String getFirmwareVer() {
        return firmwareVer;
    }

    public HashParam getHashParam() {
        return hashParam;
    }

    public String getHeaderId() {
        return headerId;
    }

    public long getHreat_time() {
        return hreatTime;
    }

    public int getKeepAliveInterval() {
        return keepAliveInterval;
    }

    /**
     * Reads the Wi-Fi MAC address again on every call; nothing is cached.
     */
    public String getMac() {
        return DeviceInfo.getWlanMacAddress(getContext());
    }

    public int getMaxConnectionRetries() {
        return maxConnectionRetries;
    }

    public int getMaxOfflineQueueSize() {
        return maxOfflineQueueSize;
    }

    public int getMaxRetryDelay() {
        return maxRetryDelay;
    }

    public ShadowRecord getNet() {
        return net;
    }

    public int getNumOfClientThreads() {
        return numOfClientThreads;
    }

    public String getPUBLISH_TOPIC() {
        return PUBLISH_TOPIC;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getPdKey() {
        return pdKey;
    }

    public int getReconnNum() {
        return reconnNum;
    }

    public long getReconnect_time() {
        return reconnect_time;
    }

    /**
     * When the in-memory value is not negative, the "remoteConfigVer" preference written by
     * `handleRemoteConfig` takes precedence. A non-numeric stored string makes `Integer.valueOf`
     * throw `NumberFormatException`.
     */
    public int getRemoteConfigVer() {
        if (remoteConfigVer > -1) {
            String remotever = Settings.createInstance(context).getSPString("remoteConfigVer");
            if (StringUtil.isNotEmpty(remotever)) {
                remoteConfigVer = Integer.valueOf(remotever);
            }
        }


        return remoteConfigVer;
    }

    public float getRemoteSysConfigVer() {
        return remoteSysConfigVer;
    }

    public String getSecret() {
        return secret;
    }

    public int getServerAckTimeout() {
        return serverAckTimeout;
    }

    public boolean getShouldRetry() {
        return shouldRetry;
    }

    public long getStart_con_time() {
        return start_con_time;
    }

    public long getStart_httpdns_time() {
        return start_httpdns_time;
    }

    public ConcurrentMap<String, XIotTopic> getSubscriptions() {
        return subscriptions;
    }

    public XIotTopicCallback getUserCallback() {
        return userCallback;
    }

    public String getUserName() {
        return userName;
    }

    public XIotMessage getWillMessage() {
        return willMessage;
    }

    public IMqttConnectionListener getXiotConnectionLisenter() {
        return xiotConnectionListener;
    }

    public String getdName() {
        return dName;
    }

    /**
     * After this, `scheduleTask` and `dispatch` throw until `connect` creates a new executor.
     * Because subscriptions are cleared, only the default subscription comes back on the next
     * successful connect.
     */
    public void onConnectionClosed() {
        XiotLog.i(TAG, "Client connection closed: " + clientId);
        for (Device device : devices.values()) {
            try {
                // A device that fails to deactivate is logged and skipped, so the remaining
                // devices are still handled.
                device.deactivate();
            } catch (XIotException e1) {
                XiotLog.w(TAG, "Failed to deactive all the devices, ignoring the error");
            }
        }
        subscriptions.clear();
        devices.clear();
        if (executionService != null) {
            executionService.shutdown();
            executionService = null;
        }
    }

    /**
     * Unlike `onConnectionClosed`, this keeps the subscriptions, the devices and the executor, so
     * a later `onConnectionSuccess` can subscribe and activate them again.
     */
    public void onConnectionFailure() {
        // Deactivate all devices
        for (Device device : devices.values()) {
            try {
                device.deactivate();
            } catch (XIotException e1) {
                XiotLog.w(TAG, "Failed to deactive all the devices, ignoring the error");
            }
        }
    }

    public void onConnectionSuccess() {
        try {
            XiotLog.d(TAG, "connect success");
            // Puts the default subscription back in case `onConnectionClosed` cleared the map.
            addDefaultSubscription();
            // Reestablish any subscription
            for (XIotTopic topic : subscriptions.values()) {
                // Each stored topic is subscribed again with `serverAckTimeout`.
                // `subscribeInternal` writes back into the same map while it is being iterated,
                // which the concurrent map allows.
                subscribe(topic, serverAckTimeout);
            }

            // Activate all devices
            for (Device device : devices.values()) {
                device.activate();
            }
        } catch (XIotException e) {
            // The first failed subscription or activation stops the loop and disconnects with a
            // null request, leaving the rest undone.
            XiotLog.w(TAG, "Failed to complete subscriptions while client is active, will disconnect");
            try {
                connection.disconnect(null);
            } catch (XIotException e1) {
                // ignore
            }
        }
    }


    /**
     * Uses `connectionTimeout` as the wait for this publish.
     */
    public void publish(XIotMessage msg) throws XIotException {
        publish(msg, getConnectionTimeout());
    }

    /**
     * Builds the HTTP command body `{productKey, deviceName, serviceId, async, params:{data:<msg
     * JSON>}}` and sends it over HTTP, not over MQTT.
     */
    public void publishCommands(HashParam msg, String productKey, String deviceName, String serviceName,
                                boolean isAsync, RequestCommandCallBack requestCommandCallBack)
            throws XIotException, JSONException {

        JSONObject input = new JSONObject();
        input.put("productKey", productKey);
        input.put("deviceName", deviceName);
        input.put("serviceId", serviceName);
        input.put("async", isAsync);

        // The null check comes after the first fields are put, so a null `msg` throws "参数为空！"
        // before anything is sent.
        if (null == msg) {
            throw new XIotException("参数为空！");
        }
        JSONObject payload = new JSONObject();

        payload.put("data", msg.toJson());

        input.put("params", payload);
        XiotLog.d(TAG, "sendMessage");
        // Sent on a new thread. The outcome reaches the caller only through
        // `requestCommandCallBack`.
        new Thread(new MqttClient.CommandPushTask(context, requestCommandCallBack, input)).start();

    }

    /**
     * Overwrites the message's QoS with QOS1 and its topic with the publish topic. The envelope
     * has obj "thing.event", action "upload", `params` set to the JSON of `hashParam` and `event`
     * set to `tTag`.
     */
    public String publishEvent(XIotMessage msg, HashParam hashParam, String tTag) throws XIotException,
            JSONException {

        msg.setQos(XIotQos.QOS1);
        msg.setTopic(PUBLISH_TOPIC);

        XiotPayload payload = new XiotPayload();
        payload.setVersion("1.0");
        payload.setObj("thing.event");
        String mid = generateMessageId();
        payload.setMid(mid);
        XiotPayload.Data data = payload.new Data();
        data.setParams(hashParam.toJson().toString());
        data.setEvent(tTag);
        payload.setData(data);
        payload.setpKey(pdKey);
        payload.setdName(dName);
        payload.setAction("upload");

        msg.setStringPayload(payload.compose2Json().toString());

        publish(msg);
        // Returns the freshly generated `mid` that was placed in the envelope.
        return mid;
    }


    public void publishProReqReply(XIotMessage msg, HashParam hashParam) throws XIotException {

        msg.setQos(XIotQos.QOS1);
        msg.setTopic(PUBLISH_TOPIC);

        JSONObject receive = null;
        XiotPayload payload = new XiotPayload();
        try {
            // Reads the received request's fields into the reply envelope. If the payload is not
            // JSON, the reply is built from an empty envelope instead of failing.
            receive = new JSONObject(msg.getStringPayload());
            payload.comparseFormJson(receive);

        } catch (JSONException e1) {
        }

        payload.setVersion("1.0");
        payload.setObj("thing.service");

        // Keeps the parsed `data` block when there is one and only sets `payload` and `ret` on it,
        // so other fields from the request stay in the reply.
        XiotPayload.Data data = payload.getData();
        if (payload.getData() == null) {
            data = payload.new Data();
        }

        data.setPayload(hashParam.toJson().toString());
        data.setRet("0");
        payload.setData(data);
        payload.setpKey(pdKey);
        payload.setdName(dName);
        payload.setAction("property.get_reply");

        msg.setStringPayload(payload.compose2Json().toString());

        publish(msg);

        // Records milliseconds since the latest connect started, matching `value5` written on
        // receipt in `handleMessage`.
        net.value6 = String.valueOf((System.currentTimeMillis() - start_con_time));
    }

    public void publishProSetReply(XIotMessage msg) throws XIotException {
        msg.setQos(XIotQos.QOS1);
        msg.setTopic(PUBLISH_TOPIC);

        XiotPayload payload = new XiotPayload();
        try {
            JSONObject jsonObject = new JSONObject(msg.getStringPayload());
            payload.comparseFormJson(jsonObject);

        } catch (JSONException e1) {
        }
        payload.setVersion("1.0");
        payload.setObj("thing.service");

        // Replaces any parsed `data` with a new block holding only ret "0" and the success
        // message. Fields outside `data` keep their parsed values.
        XiotPayload.Data data = payload.new Data();

        data.setRet("0");
        data.setMsg("property set success");

        payload.setData(data);
        payload.setpKey(pdKey);
        payload.setdName(dName);
        payload.setAction("property.set_reply");

        msg.setStringPayload(payload.compose2Json().toString());

        publish(msg);


        net.value6 = String.valueOf((System.currentTimeMillis() - start_con_time));
    }

    /**
     * Same envelope as `publishEvent` but with obj "thing.property" and no event name. Returns the
     * generated `mid`.
     */
    public String publishProperty(XIotMessage msg, HashParam hashParam) throws XIotException, JSONException {

        msg.setQos(XIotQos.QOS1);
        msg.setTopic(PUBLISH_TOPIC);

        XiotPayload payload = new XiotPayload();
        payload.setVersion("1.0");
        payload.setObj("thing.property");
        String mid = generateMessageId();
        payload.setMid(mid);
        XiotPayload.Data data = payload.new Data();
        data.setParams(hashParam.toJson().toString());

        payload.setData(data);
        payload.setpKey(pdKey);
        payload.setdName(dName);
        payload.setAction("upload");

        msg.setStringPayload(payload.compose2Json().toString());

        publish(msg);


        return mid;
    }

    /**
     * Sent as an event tagged "system.remote.config.status" through `publishEvent`.
     */
    public void publishRemoteConfigReply(XIotMessage msg, HashParam hashParam) throws XIotException, JSONException {

        publishEvent(msg, hashParam, "system.remote.config.status");


    }

    /**
     * Both `identifer` and `hashParam` may be null, and the matching field is then left out of
     * `data`. The caller's message object is overwritten with the reply's topic, QoS and payload.
     */
    public void publishServiceReply(XIotMessage msg, HashParam hashParam, String identifer) throws XIotException {

        msg.setQos(XIotQos.QOS1);
        msg.setTopic(PUBLISH_TOPIC);

        XiotPayload payload = new XiotPayload();
        try {
            JSONObject jsonObject = new JSONObject(msg.getStringPayload());
            payload.comparseFormJson(jsonObject);

        } catch (JSONException e1) {
        }
        payload.setVersion("1.0");
        payload.setObj("thing.service");

        XiotPayload.Data data = payload.new Data();

        if (identifer != null) {
            data.setIdentifer(identifer);
        }
        data.setRet("0");
        data.setMsg("service set success");
        if (hashParam != null) {
            data.setPayload(hashParam.toJson().toString());
        }
        payload.setData(data);
        payload.setpKey(pdKey);
        payload.setdName(dName);
        payload.setAction("invoke_reply");

        msg.setStringPayload(payload.compose2Json().toString());


        publish(msg);


        net.value6 = String.valueOf(System.currentTimeMillis() - start_con_time);
    }

    /**
     * 注册消息监听机制
     */
    protected void registerMsgListener(XIotTopicCallback xiotTopicCallback) {
        this.userCallback = xiotTopicCallback;
    }

    /**
     * Recomputes the client id and password. If `clientHeaderId` is set, the old header id and
     * timestamp are returned unchanged, so the password comes out the same.
     */
    public void resetClientIdandPaw() throws MqttException {
        headerId = acquireHeaderClientId();
        clientId = headerId + "|securemode=3," + "algorithm=hmac-sha256,timeStamp=" + currentTimeStamp + "|";

        Log.d("XIOT", "clientId = " + clientId);
        generatePassword();


    }

    /**
     * Acts only while connected and only when the value differs from the stored interval. The
     * server is told the new interval in whole seconds (45500 ms becomes "45") before the
     * connection applies the change.
     */
    public void resetKeepAliveInterval(int milli, XIotMqttCheckPingListener xIotMqttCheckPingListener) throws XIotException {
        if (connection != null) {
            if (connection.getStatus() == XIotConnectionStatus.CONNECTED && milli != getKeepAliveInterval()) {
                setKeepAliveInterval(milli);
                XIotQos qos = XIotQos.QOS1;
                int osecond = milli / 1000;
                // Sent through `publishInternal`, whose `SendTask` waits on another thread, so
                // this call does not wait for the publish to finish.
                publishInternal("/sys/service/heartbeat/update", qos, String.valueOf(osecond));
                ProcedureReporter procedureReporter = ProcedureReporter.getInstance(context);
                procedureReporter.setStatus(osecond);
                connection.resetKeepAliveInterval(milli, xIotMqttCheckPingListener);

            }
        }
    }

    /**
     * The first run comes after `timeout` ms and later runs every `interval` ms at a fixed rate.
     * The returned future cancels the routine.
     */
    public Future<?> scheduleRoutineTask(Runnable task, long timeout, long interval) {
        if (executionService == null) {
            throw new XIotRuntimeException("Client is not connected");
        }
        return executionService.scheduleAtFixedRate(task, timeout, interval, TimeUnit.MILLISECONDS);
    }

    public Future<?> scheduleTask(Runnable task) {
        return scheduleTimeoutTask(task, 0);
    }

    /**
     * Runs the task once after `timeout` ms. A delay of 0 means it runs as soon as a pool thread
     * is free.
     */
    public Future<?> scheduleTimeoutTask(Runnable task, long timeout) {
        if (executionService == null) {
            throw new XIotRuntimeException("Client is not connected");
        }
        return executionService.schedule(task, timeout, TimeUnit.MILLISECONDS);
    }

    public void serReconnect_time(long reconnect_time) {
        this.reconnect_time = reconnect_time;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setApiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
    }

    public void setBaseRetryDelay(int baseRetryDelay) {
        this.baseRetryDelay = baseRetryDelay;
    }

    /**
     * Sets the same field as `setClientHeaderId`. A non-null value makes `acquireHeaderClientId`
     * return it as is.
     */
    public void setCLIENTID_HEADERID(String CLIENTID_HEADERID) {
        this.clientHeaderId = CLIENTID_HEADERID;
    }

    public void setClientEndpoint(String clientEndpoint) {
        this.clientEndpoint = clientEndpoint;
    }

    public void setClientHeaderId(String s) {
        clientHeaderId = s;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCon_suc_time(long con_suc_time) {
        this.con_suc_time = con_suc_time;
    }


    /**
     * Replaced again on the next `ConnectTask` run, which always builds a new `DefaultConnection`.
     */
    public void setConnection(MqttConnection connection) {
        this.connection = connection;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCurrentKeepAliveInterval(int currentKeepAliveInterval) {
        this.currentKeepAliveInterval = currentKeepAliveInterval;
    }

    public void setCurrentPingFailedTimes(int currentPingFailedTimes) {
        this.currentPingFailedTimes = currentPingFailedTimes;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    public void setDName(String dName) {
        this.dName = dName;
    }

    public void setDeStepInterval(int deStepInterval) {
        this.deStepInterval = deStepInterval;
    }

    /**
     * Setting null here has the same effect as after `onConnectionClosed`: the scheduling methods
     * throw until `connect` creates a new pool.
     */
    public void setExecutionService(ScheduledExecutorService executionService) {
        this.executionService = executionService;
    }

    public void setFirewarePath(String firewarePath) {
        this.firewarePath = firewarePath;
    }

    public void setFirmwareVer(String firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public void setHashParam(HashParam hashParam) {
        this.hashParam = hashParam;
    }

    public void setHeaderId(String headerId) {
        this.headerId = headerId;
    }

    public void setHreat_time(long hreat_time) {
        this.hreatTime = hreat_time;
    }

    public void setKeepAliveInterval(int keepAliveInterval) {
        this.keepAliveInterval = keepAliveInterval;
    }


    public void setMaxConnectionRetries(int maxConnectionRetries) {
        this.maxConnectionRetries = maxConnectionRetries;
    }

    public void setMaxOfflineQueueSize(int maxOfflineQueueSize) {
        this.maxOfflineQueueSize = maxOfflineQueueSize;
    }

    public void setMaxRetryDelay(int maxRetryDelay) {
        this.maxRetryDelay = maxRetryDelay;
    }

    public void setNet(ShadowRecord net) {
        this.net = net;
    }

    public void setNumOfClientThreads(int numOfClientThreads) {
        this.numOfClientThreads = numOfClientThreads;
    }

    /**
     * Stored as given. Unlike the constructor, no product key or device name is formatted into it.
     */
    public void setPUBLISH_TOPIC(String PUBLISH_TOPIC) {
        this.PUBLISH_TOPIC = PUBLISH_TOPIC;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setPdKey(String pdKey) {
        this.pdKey = pdKey;
    }

    public void setReconnNum(int reconnNum) {
        this.reconnNum = reconnNum;
    }

    public void setReconnect_time(long reconnect_time) {
        this.reconnect_time = reconnect_time;
    }

    /**
     * Returns the parsed version, or -1 for an empty or non-numeric string, which leaves the field
     * unchanged. The value is not written to preferences, so `getRemoteConfigVer` may replace it
     * with the stored one.
     */
    public int setRemoteConfigVer(String remoteConfigVer) {
        if (StringUtil.isEmpty(remoteConfigVer)) {
            return -1;
        }
        try {
            this.remoteConfigVer = Integer.valueOf(remoteConfigVer);
            android.util.Log.e("remoteConfigVer", "" + this.remoteConfigVer);
            return this.remoteConfigVer;
        } catch (Exception e) {
        }
        return -1;

    }

    public void setRemoteSysConfigVer(float remoteSysConfigVer) {
        this.remoteSysConfigVer = remoteSysConfigVer;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setServerAckTimeout(int serverAckTimeout) {
        this.serverAckTimeout = serverAckTimeout;
    }

    public void setShouldRetry(boolean shouldRetry) {
        this.shouldRetry = shouldRetry;
    }

    public void setStart_con_time(long start_con_time) {
        this.start_con_time = start_con_time;
    }

    public void setStart_httpdns_time(long start_httpdns_time) {
        this.start_httpdns_time = start_httpdns_time;
    }

    public void setUserCallback(XIotTopicCallback userCallback) {
        this.userCallback = userCallback;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setXiotConnectionLisenter(IMqttConnectionListener xiotConnectionLisenter) {
        this.xiotConnectionListener = xiotConnectionLisenter;
    }

    public void shouldRetry(boolean shouldRetry) {
        this.shouldRetry = shouldRetry;
    }

    /**
     * Timeout 0, passed through `subscribe(topic, long)`.
     */
    public void subscribe(XIotTopic topic) throws XIotException {
        subscribe(topic, 0);
    }

    /**
     * The "not connected" check and any send failure are rethrown as a new `XIotException` that
     * carries only the message, so the `BAD_REQUEST` code does not reach the caller. Timeouts are
     * wrapped whole.
     */
    public void publish(XIotMessage msg, long timeout) throws XIotException {
        ClientRequest request = new ClientRequest(msg, timeout, true);
        try {
            if (connection == null || connection.getStatus() != XIotConnectionStatus.CONNECTED) {
                throw new XIotException(XIotDeviceErrorCode.BAD_REQUEST, "not connected");
            }
            connection.send(request);
            request.execute(this, connection);
        } catch (XIotTimeoutException e) {
            throw new XIotException(e);
        } catch (Exception e) {
            throw new XIotException(e.getMessage());
        }
    }

    /**
     * MQTT-style matching on "/"-separated levels: "+" matches one level and "#" matches the rest.
     * For example "a/+/c" matches "a/b/c", "a/#" matches "a/b/c", and "a/#/c" does not match,
     * because "#" must be the last level.
     */
    public boolean topicFilterMatch(String topicFilter, String topic) {
        boolean result = false;
        if (topicFilter == null || topic == null) {
            return result;
        }
        String[] topicFilterStrings = topicFilter.split("/");
        String[] topicStrings = topic.split("/");
        // This length check keeps `topicStrings[i]` in range during the loop. It also means
        // "a/b/#" does not match "a/b", because the filter has three levels and the topic two.
        if (topicFilterStrings.length > topicStrings.length) {
            return result;
        }
        for (int i = 0; i < topicFilterStrings.length; i++) {
            if (topicFilterStrings[i].equals("#")) {
                // Returns at the first "#": it is true only if "#" is the filter's last level,
                // since every earlier level has already matched.
                return i + 1 == topicFilterStrings.length;
            }
            if (!topicFilterStrings[i].equals(topicStrings[i]) && !topicFilterStrings[i].equals("+")) {
                return false;
            }
        }
        // Without "#", the level counts must be equal: "a/+" matches "a/b" but not "a/b/c".
        if (topicFilterStrings.length == topicStrings.length) {
            result = true;
        }
        return result;
    }

    public void unsubscribe(XIotTopic topic) throws XIotException {
        unsubscribe(topic, 0);
    }


    /**
     * Update client credentials.
     */
    public void updateCredentials(String producKey, String deviceKey, String produceSecret) {
        connection.updateCredentials(producKey, deviceKey, produceSecret);
    }

    /**
     * Concatenates device name, product key, header id and timestamp in the order returned by
     * `StringUtil.stringSort`, then signs the result with HMAC-SHA256 keyed by the device secret.
     */
    private void generatePassword() throws MqttException {

        if (TextUtils.isEmpty(dName) || TextUtils.isEmpty(pdKey)) {
            // Reason code 2 is thrown when the device name or product key is empty, so no password
            // is built without them.
            throw new MqttException(2);
        }
        String[] strA = {dName, pdKey, headerId,
                String.valueOf(currentTimeStamp)};

        StringBuffer stringToSign = new StringBuffer();
        strA = StringUtil.stringSort(strA);

        for (String string : strA) {
            stringToSign.append(string);
        }


        passWord = EncryptUtil.sha256_HMAC(stringToSign.toString(), secret).toString();
    }

    public void connect(long timeout, boolean isSync, IMqttConnectionListener xiotConnectionListener) throws XIotException,
            XIotTimeoutException {

        // Checked before anything else, so with no network no executor is created and no thread is
        // started.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            throw new XIotException(XIotDeviceErrorCode.NET_NOT_AVAILABLE, "network not available");
        }
        this.xiotConnectionListener = xiotConnectionListener;

        // Create the executors
        synchronized (this) {
            if (executionService == null) {
                try {
                    executionService = Executors.newScheduledThreadPool(numOfClientThreads);
                } catch (IllegalArgumentException e) {
                    throw new XIotException("invalid arguments");
                }
            }


        }

        XiotLog.d(TAG, "[connect start] timeout = " + timeout);
        // `isSync` is inverted into the request's async flag: `true` gives a non-async request.
        final ClientRequest request = new ClientRequest(timeout, !isSync);

        Runnable task = new Runnable() {

            @Override
            public void run() {
                new MqttClient.ConnectTask(context, request, MqttClient.this).start();

            }
        };
        // The wrapper thread only starts a `ConnectTask`, which is a second thread, so DNS
        // resolution and the connect both run off the caller's thread.
        new Thread(task).start();
        long start = System.currentTimeMillis();
        // The caller waits through `request.execute` with the `connection` value current at this
        // moment. `ConnectTask` assigns the new connection on its own thread.
        request.execute(this, connection);

        Log.e("completion get", System.currentTimeMillis() - start + "");
    }

    public void disconnect(long timeout) throws XIotException, XIotTimeoutException {
        disconnect(timeout, true);
    }

    /**
     * Unlike `publish(XIotMessage, long)`, this does not check the connection status, so a
     * connection must already exist.
     */
    public void publish(String topic, XIotQos qos, byte[] payload, long timeout) throws XIotException,
            XIotTimeoutException {
        ClientRequest request = new ClientRequest(topic, qos, payload, timeout);
        connection.send(request);
        request.execute(this, connection);
    }

    public void subscribe(XIotTopic topic, long timeout, boolean isSync) throws XIotException, XIotTimeoutException {
        subscribeInternal(topic, timeout, !isSync);
    }

    public void unsubscribe(String topicFilter) throws XIotException {
        try {
            unsubscribe(topicFilter, 0);
        } catch (XIotTimeoutException e) {
            throw new XIotRuntimeException(e);
        }
    }

    public void subscribe(XIotTopic topic, long timeout) throws XIotException {
        try {
            subscribeInternal(topic, timeout, true);
        } catch (XIotTimeoutException e) {
            throw new XIotRuntimeException(e);
        }
    }

    /**
     * Removing the entry first makes a repeated unsubscribe a no-op. If the server request then
     * fails, the topic stays removed locally.
     */
    public void unsubscribe(XIotTopic topic, long timeout) throws XIotException {
        // If it is not removed successfully, it means we have already unscubscribed, so just return
        if (subscriptions.remove(topic.getTopic()) == null) {
            return;
        }
        ClientRequest request = new ClientRequest(topic, timeout, true);
        connection.unsubscribe(request);
        try {
            request.execute(this, connection);
        } catch (XIotTimeoutException e) {
            throw new XIotRuntimeException(e);
        }
    }

    public void publishRemoteConfigReply(HashParam ext_config, int status, String msg) {

        try {

            // Status codes other than 2 and 3 are treated as 3: a status of 1, for example, is
            // sent as 3.
            if (status != 2 && status != 3) {  //如果不是2和3 认为是3
                status = 3;
            }

            if (TextUtils.isEmpty(msg)) {
                msg = "远程配置成功";
            }


            // `ext_config` must hold an "application" JSON string with a numeric "version". A
            // missing key, bad JSON or a non-numeric version throws, is swallowed below, and
            // nothing is sent.
            String payload = ext_config.getString("application");
            com.alibaba.fastjson.JSONObject payloadJo = JSON.parseObject(payload);
            String p_version = payloadJo.getString("version");
            Long version = Long.valueOf(p_version);
            XIotMessage msgs = new XIotMessage();
            HashParam hashParam = new HashParam();

            JSONObject pJo = new JSONObject();
            pJo.put("status", status);
            pJo.put("version", version);
            pJo.put("msg", msg);
            hashParam.putParam("application", pJo);

            JSONObject systemPo = new JSONObject();
            // The "system" entry always reports status 2, whatever the application status is.
            systemPo.put("status", 2); // system 状态固定为2
            hashParam.putParam("system", systemPo);

            // Goes through `publishEvent`, which fills the empty message with topic, QoS and the
            // event envelope.
            publishRemoteConfigReply(msgs, hashParam);

        } catch (Exception e) {

        }


    }

    /**
     * use for subscriptions
     *
     * @param topic target topic
     */
    public void subscribe(XIotTopic topic, boolean isSync) throws XIotException {
        try {
            subscribeInternal(topic, getConnectionTimeout(), !isSync);
        } catch (XIotTimeoutException e) {
            throw new XIotRuntimeException(e);
        }
    }

    public void unsubscribe(String topicFilter, long timeout) throws XIotException, XIotTimeoutException {
        // If it is not removed successfully, it means we have already unscubscribed, so just return
        if (subscriptions.remove(topicFilter) == null) {
            return;
        }
        // Unsubscribe by filter string builds a QOS0 request, since there is no `XIotTopic` to
        // take a QoS from.
        ClientRequest request = new ClientRequest(topicFilter, XIotQos.QOS0, timeout);
        connection.unsubscribe(request);
        request.execute(this, connection);
    }

    private int parseDnsResponse(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return -1;
        }
        // Missing "data" or "ips", an empty array and malformed JSON throw in org.json and end at
        // the -4 return. The endpoint is then left unchanged.
        try {
            JSONObject jsonObject = new JSONObject(msg);
            JSONObject data = jsonObject.getJSONObject("data");
            if (data == null) {
                return -2;
            }
            JSONArray ips = data.getJSONArray("ips");
            if (ips == null) {
                return -2;
            }
            String clientEndpoint = ips.getString(0);
            if (clientEndpoint == null) {
                return -2;
            }
            String[] clientEndpoints = clientEndpoint.split(":");
            if (clientEndpoints == null) {
                this.clientEndpoint = clientEndpoint;
            }
            // An entry with no ":" splits into a one-element array, so the whole entry is used as
            // the host.
            this.clientEndpoint = clientEndpoints[0];
            return 0;
        } catch (Exception e) {

        }
        return -4;
    }


    /**
     * Downloads on a new thread. Progress, completion and failure are reported only through the
     * listener.
     */
    private void downloadFile(final String fileUrl, final String filePath, final Downloader.DownloadListener2 downloadListener) {
        new Thread() {
            @Override
            public void run() {
                ApiClient.downloadOta(fileUrl, filePath, downloadListener);
            }
        }.start();
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Decodes the envelope, reports its receipt, then routes on obj and action. Combinations not
     * handled below are dropped without a callback.
     */
    private void handleMessage(XIotMessage msg) {
        String payload = msg.getStringPayload();
        try {
            JSONObject receive = new JSONObject(payload);

            XiotPayload payloadCompare = new XiotPayload();
            payloadCompare.comparseFormJson(receive);
            String obj = payloadCompare.getObj();
            String mid = payloadCompare.getMid();
            String action = payloadCompare.getAction();
            XiotPayload.Data data = payloadCompare.getData();
            // Every parsed message is reported with status 0 before routing, including ones that
            // are later dropped.
            reportMessage(payloadCompare, 0, "get mqtt message");
            // Upload acknowledgements for events and properties go to separate callbacks.
            if (obj.equals("thing.event") && action.equals("upload_reply")) {
                userCallback.onEventReply(msg);
                return;
            }

            if (obj.equals("thing.property") && action.equals("upload_reply")) {
                userCallback.onPropertyReply(msg);
                return;
            }
            if (obj.equals("thing.service")) {

                // Service requests record connect start, connect success, keep-alive and the
                // elapsed time since connecting into `net` before they are routed.
                this.net.value1 = String.valueOf(start_con_time);
                this.net.value2 = String.valueOf(getCon_suc_time());
                this.net.value3 = String.valueOf(getKeepAliveInterval());

                this.net.value5 = String.valueOf((System.currentTimeMillis() - start_con_time));

                this.net.value4 = action;
                if (action.equals("property.get")) {
                    userCallback.onPropertyRequest(msg);
                    return;
                }
                if (action.equals("property.set")) {
                    userCallback.onPropertySet(msg);
                    return;
                }
                if (action.equals("invoke")) {

                    // The firmware notice is acknowledged first and handled afterwards, so the
                    // server gets the reply even if the download cannot start.
                    if (data.getIdentifer().equals("system.ota.firmware.upgrade.notice")) {
                        try {
                            publishServiceReply(msg, null, data.getIdentifer());
                        } catch (XIotException e) {
                            XiotLog.e(TAG, "publishServiceReply", e);
                        }

                        handleOtaUpgrade(data);
                    } else if (data.getIdentifer().equals("system.remote.config.notice")) { //远程配置
                        try {

                            handleRemoteConfig(payload);
                            publishServiceReply(msg, null, data.getIdentifer());
                        } catch (XIotException e) {
                            XiotLog.e(TAG, "publishServiceReply", e);
                        }
                    } else {//其他走sdk接口
                        // Every other service identifier is passed to the user callback with the
                        // message unchanged.
                        userCallback.onServiceSet(msg);
                        return;
                    }


                    return;

                }

            }

        } catch (JSONException e) {

            e.printStackTrace();
            try {
                String tempStr = msg.getStringPayload();
                JSONObject receive = new JSONObject(payload);

                XiotPayload payloadCompare = new XiotPayload();
                payloadCompare.comparseFormJson(receive);

                reportMessage(payloadCompare, -1, "mqtt-message get wrong");
            } catch (Exception e2) {
                XiotLog.e(TAG, e.getMessage());
            }
            XiotLog.e(TAG, "messageSort", e);
        }

    }

    /**
     * Expects `data.params.application.version` and `data.params.system` in the payload. If any of
     * them is missing, the callback gets -1 with the error message.
     */
    private void handleRemoteConfig(String payload) {

        try {
            JSONObject jsonObject = new JSONObject(payload);
            JSONObject dataJo = jsonObject.getJSONObject("data");
            JSONObject paramsJo = dataJo.getJSONObject("params");
            JSONObject receive = paramsJo.getJSONObject("application");
            JSONObject systemReJo = paramsJo.getJSONObject("system");
            HashParam hashParam = new HashParam();
            String versions = receive.getString("version");

            // The version string is saved under "remoteConfigVer", the same preference key that
            // `getRemoteConfigVer` reads.
            Settings.createInstance(context).setSPSetting("remoteConfigVer", versions);
            hashParam.putParam("application", receive);

            if (userCallback != null) {
                userCallback.onRemoteConfig(0, hashParam, null);
            }

        } catch (Exception e) {
            if (userCallback != null) {
                userCallback.onRemoteConfig(-1, null, e.getMessage());
            }
        }
    }

    /**
     * Uses `connectionTimeout` and a non-async request, and a timeout is rethrown as
     * `XIotException`.
     */
    public void connect(IMqttConnectionListener xIotConnectionsLisenter) throws XIotException {
        try {
            connect(getConnectionTimeout(), true, xIotConnectionsLisenter);
            xiotConnectionListener = xIotConnectionsLisenter;
        } catch (XIotTimeoutException e) {
            throw new XIotException(e);
        }
    }

    /**
     * The topic is stored only after `execute` returns without throwing, so a failed subscribe is
     * not recorded and is not sent again by `onConnectionSuccess`.
     */
    private void subscribeInternal(XIotTopic topic, long timeout, boolean isSync) throws XIotException,
            XIotTimeoutException {
        ClientRequest request = new ClientRequest(topic, timeout, isSync);
        connection.subscribe(request);
        request.execute(this, connection);
        String topicFilter = topic.getTopic();
        subscriptions.put(topicFilter, topic);
    }

    /**
     * Does nothing if no connection was ever created. The wait runs on a `SendTask` thread, so
     * this method returns as soon as that thread starts.
     */
    public void disconnect(long timeout, boolean isSync) throws XIotException, XIotTimeoutException {

        if (connection != null) {
            ClientRequest disConnectRequestr = new ClientRequest(timeout, !isSync);

            connection.disconnect(disConnectRequestr);

            SendTask task = new SendTask(disConnectRequestr, this);
            task.start();
        }


    }

    /**
     * Expects "version" and "url" in the service params, and downloads only when
     * `StringUtil.compareVersion(current, new)` returns -1. A params string that is not JSON is
     * ignored.
     */
    private void handleOtaUpgrade(XiotPayload.Data data) {
        String params = data.getParams();
        try {
            JSONObject jo = new JSONObject(params);


            String curVer = getFirmwareVer();
            final String newVer = jo.optString("version");
            XiotLog.e(TAG, "[receive ota msg]" + jo.toString());
            if (newVer != null) {
                if (StringUtil.compareVersion(curVer, newVer) == -1) {

                    final String newFirewareUrl = jo.optString("url");

                    // Both the version folder and the "<version>.zip" name must resolve inside the
                    // firmware folder. For example "1.2" passes, while "../x" or an empty version
                    // is rejected.
                    if (!isInsideFirewarePath(newVer) || !isInsideFirewarePath(newVer + ".zip")) {
                        XiotLog.w(TAG, "invalid firmware version: " + newVer);
                        return;
                    }

                    // Creates the firmware folder on first use so that the download has a place to
                    // write to.
                    if (!FileUtil.checkFileExist(getFirewarePath())) {
                        File file = new File(getFirewarePath());
                        file.mkdirs();

                    }


                    downloadFirmware(newFirewareUrl, newVer, new Downloader.DownloadListener2() {
                        @Override
                        public void onProgress(double total, long progress) {
                            // Progress goes straight to the user callback on the download thread.
                            userCallback.onFireWareDownloading(total, progress);
                        }

                        @Override
                        public void onComplete(Downloader downloader, byte[] result) {
                            String partName = "";
                            if (!getFirewarePath().endsWith("/")) {
                                partName = getFirewarePath() + "/";
                            } else {
                                partName = getFirewarePath();
                            }

                            XIotMessage msg = new XIotMessage();
                            HashParam hashParam = new HashParam();
                            hashParam.putParam("status", 1);
                            hashParam.putParam("desc", "下载成功");
                            try {
                                publishEvent(msg, hashParam, "system.ota.firmware.upload.status");
                            } catch (Exception e2) {
                                XiotLog.e(TAG, e2.getMessage());
                            }
                            XiotLog.d(TAG, "下载成功！");
                            // The callback receives the folder plus the version with no ".zip",
                            // even though the file was written as "<version>.zip".
                            userCallback.onFireWareDownloaded(0, partName + newVer);
                        }

                        @Override
                        public void onData(byte[] result) {
                        }

                        @Override
                        public void onFailure(Exception e) {
                            XIotMessage msg = new XIotMessage();
                            HashParam hashParam = new HashParam();
                            // Failure reports status 2 with the exception text, while success
                            // above reports status 1.
                            hashParam.putParam("status", 2);
                            hashParam.putParam("desc", "下载失败：" + e.getMessage());
                            try {
                                publishEvent(msg, hashParam, "system.ota.firmware.upload.status");
                            } catch (Exception e2) {
                                XiotLog.e(TAG, e2.getMessage());
                            }
                            userCallback.onFireWareDownloaded(-1, e.getMessage());

                        }
                    }
                    );

                }

            }

        } catch (JSONException e) {
        }
    }

    /**
     * Compares canonical paths, so ".." and links are resolved before the check. The prefix
     * includes the separator, so "/base2/x" does not count as inside "/base", and neither does
     * "/base" itself.
     */
    private boolean isInsideFirewarePath(String name) {
        try {
            File base = new File(getFirewarePath()).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Any missing piece, such as a null `data` block, throws inside the try block. The error is
     * logged and the report is skipped without affecting routing.
     */
    private void reportMessage(XiotPayload payLoad, int status, String info) {
        try {
            String transId = payLoad.getMid();
            String topic = payLoad.getAction();
            String obj = payLoad.getObj();
            XiotPayload.Data data = payLoad.getData();
            String serverName = data.getIdentifer();
            String eventName = data.getEvent();
            String pkey = payLoad.getpKey();
            String dname = payLoad.getdName();
            ProcedureReporter.init(context, pkey, dname).sendSessionRequest(ProcedureType.MESSAGE_RECEIVE, transId,
                    obj, topic, serverName, eventName, status, info);
        } catch (Exception e) {
            XiotLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Timeout 0, and a timeout is turned into an unchecked `XIotRuntimeException`.
     */
    private void publishInternal(String topic, XIotQos qos, String payload) throws XIotException {
        try {
            publishInternalTimeout(topic, qos, payload, 0);
        } catch (XIotTimeoutException e) {
            throw new XIotRuntimeException(e);
        }
    }

    private void publishInternalTimeout(String topic, XIotQos qos, String payload, long timeout) throws XIotException,
            XIotTimeoutException {
        XiotLog.d(TAG, "start publish: topic is " + topic);

        ClientRequest request = new ClientRequest(topic, qos, payload, timeout);
        connection.send(request);
        // The request is handed to the connection first, and the wait runs on a separate
        // `SendTask` thread so the caller does not block.
        SendTask task = new SendTask(request, this);
        task.start();


    }

    /**
     * Builds "<folder>/<version>.zip" and adds a "/" only when the folder path does not already
     * end with one.
     */
    private void downloadFirmware(String newFirewareUrl, String newV, Downloader.DownloadListener2 downloadListener2) { //V 版本号

        String partName = "";

        if (!getFirewarePath().endsWith("/")) {
            partName = getFirewarePath() + "/";
        } else {
            partName = getFirewarePath();
        }
        downloadFile(newFirewareUrl, partName + newV + ".zip", downloadListener2);


    }

    /**
     * One connect attempt. It resolves the endpoint, builds a new connection, wires in the
     * listener and context, and connects with the shared request.
     */
    class ConnectTask extends Thread {

        Context context;
        ClientRequest request;
        ConnectionCallback listener;


        public ConnectTask(Context context, ClientRequest request, ConnectionCallback listener) {
            this.context = context;
            this.request = request;
            this.listener = listener;

        }

        @Override
        public void run() {

            //resolve httpdns
            int result = resolveHttpDns(context, request);

            try {
                // Both timestamps are taken just before connecting. `start_con_time` is the base
                // for the elapsed values stored in `net`.
                start_con_time = System.currentTimeMillis();
                connection = new DefaultConnection(MqttClient.this);

                connection.setConnectionListener(xiotConnectionListener);
                connection.attachContext(MqttClient.this.context);
                hreatTime = System.currentTimeMillis();
                connection.connect(request);
            } catch (XIotException e) {
                // Failures go to `connectionClosedOnError`, which retries only for
                // `ConnectionLostException`.
                listener.connectionClosedOnError(e, request);
                XiotLog.e(getTag(), "HttpDnsGetTask", e);
            }


            super.run();
        }


    }

    /**
     * Waits on a request on its own thread. It reads the outer `connection` field when `run`
     * executes, not when the task is created.
     */
    class SendTask extends Thread {

        ClientRequest request;
        MqttClient client;

        public SendTask(ClientRequest request, MqttClient client) {
            this.request = request;
            this.client = client;
        }

        @Override
        public void run() {
            try {
                request.execute(client, connection);
            } catch (Exception e) {
                // Failures are only logged, so callers of the methods that start this task never
                // see them.
                Log.e(getTag(), e.getMessage());
            }

        }


    }

    /**
     * Sends the command body to the HTTP commands endpoint, signed with the API key and secret.
     */
    class CommandPushTask extends Thread {

        Context context;
        RequestCommandCallBack requestCommandCallBack;
        JSONObject payload;

        public CommandPushTask(Context context, RequestCommandCallBack requestCommandCallBack, JSONObject payload) {
            this.context = context;
            this.requestCommandCallBack = requestCommandCallBack;
            this.payload = payload;
        }

        @Override
        public void run() {

            try {
                ApiClient.getInstance().sendSignedRequest("http://api.example", "/api/v1/commands/push/commands", apiKey,
                        apiSecret, payload, requestCommandCallBack);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception is reported to the callback with code -1, so the callback must be
                // non-null.
                requestCommandCallBack.onError(e.getMessage(), -1);
            }


        }
    }

}
