/*
 * Serializable record type holding the fields of one procedure log entry: session id, procedure,
 * error code, IP addresses, timestamp, device, network and status details, with the platform fixed
 * to Android.
 */
package com.iflytek.xiot.thirdparty;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ProcedureMessage implements Serializable {
    protected String sessionId;
    protected ProcedureType procedure;
    protected int errorCode;
    protected String responseIp;
    protected long timestamp;
    protected final String platform = "Android";
    protected String productKey;
    protected String deviceName;
    protected String netType;
    protected int retryFlag;
    protected String serverIp;
    protected int valueN;
    protected int status;
    protected String version;
    protected String osName;
    protected String deviceIp;
    protected String address;
    protected String devStatus;
    protected String detail;

    private JSONObject json = new JSONObject();
    @Override
    public String toString() {
        // Serialises the private fastjson object, not the fields above.
        return json.toJSONString();
    }
}
