// Stand-in for the xiot device-cloud client SDK (com.iflytek.xiot.client), which is not served.
// The device cloud cannot be reached from here: only the members the app calls, behaving as a
// client that is not connected.
package com.iflytek.xiot.client;

import android.content.Context;

import com.iflytek.xiot.client.core.XIotTopicCallback;
import com.iflytek.xiot.client.param.HashParam;

import org.eclipse.paho.client.mqttv3.IMqttConnectionListener;
import org.json.JSONException;

/**
 * The one client instance, created with its parameters by createInstance and released by destory.
 * It never gets a connection: connect reports a failure and publishing throws "not connected".
 */
public class XIotMqttClient {
    private static XIotMqttClient instance;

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
        msgListener = null;
        connectionListener = null;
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
        if (connectionListener != null) {
            connectionListener.onConnectionStatus(10001, "device cloud not available");
        }
        if (listener != null) {
            listener.onConnectionStatus(10001, "device cloud not available");
        }
    }

    public void disconnect() throws XIotException {
        if (connectionListener != null) {
            connectionListener.onConnectionStatus(10000, "disconnected");
        }
    }

    public void publishCommands(HashParam msg, String productKey, String deviceName, String serviceName,
                                boolean isSync, RequestCommandCallBack callBack) throws XIotException, JSONException {
        if (msg == null || productKey == null || deviceName == null || serviceName == null) {
            throw new XIotException("invalid arguments");
        }
        throw new XIotException("not connected");
    }

    public void publishProReqReply(XIotMessage msg, HashParam hashParam) throws XIotException {
        throw new XIotException("not connected");
    }

    public void publishProSetReply(XIotMessage msg) throws XIotException {
        throw new XIotException("not connected");
    }

    public void publishServiceReply(XIotMessage msg, HashParam hashParam, String identifer) throws XIotException {
        throw new XIotException("not connected");
    }
}
