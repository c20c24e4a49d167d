// Stand-in for the xiot device-cloud client SDK (com.iflytek.xiot.client), which is not served.
// The device cloud cannot be reached from here: only the members the app calls. It connects only
// while an M1S recorder stand-in (devices.M1sStandIn) is on its IoT link, and then carries the
// app's commands to it and its reports to the app; otherwise it never connects.
package com.iflytek.xiot.client;

import android.content.Context;

import com.iflytek.xiot.client.core.XIotTopicCallback;
import com.iflytek.xiot.client.param.HashParam;

import devices.M1sStandIn;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.IMqttConnectionListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one client instance, created with its parameters by createInstance and released by destory.
 * Without a recorder on the link connect reports a failure and publishing throws "not connected".
 * Connected, a command goes to the named recorder and its answer comes back on the SDK's thread,
 * as do the recorders' reports (a service call from the recorder: data.params.fromDName / data).
 */
public class XIotMqttClient {
    private static XIotMqttClient instance;
    private static final ExecutorService SDK = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "xiot-sdk");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean connected;

    private final HashParam hashParam;
    private XIotTopicCallback msgListener;
    private XIotConnectionListener connectionListener;
    private String firmwareVer;
    private int baseRetryDelay;
    private int maxConnectionRetries;
    private int connectionTimeout;

    private XIotMqttClient(HashParam hashParam) {
        this.hashParam = hashParam;
    }

    public static synchronized XIotMqttClient getInstance() {
        return instance;
    }

    public static synchronized XIotMqttClient createInstance(Context context, HashParam hashParam) throws XIotException {
        if (context == null || hashParam == null) {
            throw new XIotException("invalid arguments");
        }
        instance = new XIotMqttClient(hashParam);
        return instance;
    }

    public void destory() {
        synchronized (XIotMqttClient.class) {
            if (instance == this) {
                instance = null;
            }
        }
        leave();
        msgListener = null;
        connectionListener = null;
    }

    private void leave() {
        if (connected) {
            connected = false;
            M1sStandIn.listen(null);
        }
    }

    /** A recorder's report, handed to the message listener as the service call it makes. */
    private void deliver(String deviceName, String data) {
        SDK.execute(() -> {
            XIotTopicCallback listener = msgListener;
            if (!connected || listener == null) {
                return;
            }
            try {
                JSONObject params = new JSONObject().put("fromDName", deviceName).put("data", data);
                XIotMessage message = new XIotMessage();
                message.setStringPayload(new JSONObject()
                        .put("data", new JSONObject().put("identifer", "ServiceM1").put("params", params)).toString());
                listener.onServiceSet(message);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public HashParam getHashParam() {
        return hashParam;
    }

    public void setBaseRetryDelay(int baseRetryDelay) {
        this.baseRetryDelay = baseRetryDelay;
    }

    public void registerMsgListener(XIotTopicCallback listener) {
        this.msgListener = listener;
    }

    public void setXiotConnectionLisenter(XIotConnectionListener listener) {
        this.connectionListener = listener;
    }

    public void setFirmwareVer(String firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public void setMaxConnectionRetries(int maxConnectionRetries) {
        this.maxConnectionRetries = maxConnectionRetries;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void connect(IMqttConnectionListener listener) throws XIotException {
        int status = M1sStandIn.anyOnline() ? 0 : 10001;
        String message = status == 0 ? "connected" : "device cloud not available";
        if (status == 0) {
            connected = true;
            M1sStandIn.listen(this::deliver);
        }
        if (connectionListener != null) {
            connectionListener.onConnectionStatus(status, message);
        }
        if (listener != null) {
            listener.onConnectionStatus(status, message);
        }
    }

    public void disconnect() throws XIotException {
        leave();
        if (connectionListener != null) {
            connectionListener.onConnectionStatus(10000, "disconnected");
        }
    }

    public void publishCommands(HashParam msg, String productKey, String deviceName, String serviceName,
                                boolean isSync, RequestCommandCallBack callBack) throws XIotException, JSONException {
        if (msg == null || productKey == null || deviceName == null || serviceName == null) {
            throw new XIotException("invalid arguments");
        }
        checkConnected();
        String command = msg.getString("data");
        SDK.execute(() -> callBack.onSuccess(M1sStandIn.answer(deviceName, command, true), 200));
    }

    private void checkConnected() throws XIotException {
        if (!connected) {
            throw new XIotException("not connected");
        }
    }

    /** The replies go back to the cloud, which needs nothing of them here. */
    public void publishProReqReply(XIotMessage msg, HashParam hashParam) throws XIotException {
        checkConnected();
    }

    public void publishProSetReply(XIotMessage msg) throws XIotException {
        checkConnected();
    }

    public void publishServiceReply(XIotMessage msg, HashParam hashParam, String identifer) throws XIotException {
        checkConnected();
    }
}
