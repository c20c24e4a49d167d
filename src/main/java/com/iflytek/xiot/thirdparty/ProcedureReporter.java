/*
 * Collects procedure log records for DNS lookups, MQTT connection steps, device status and
 * sessions, and uploads them in batches through LogUploader. Each send method starts a new thread
 * whose task builds a procedure object, turns it into JSON and appends it to a shared buffer under
 * sessionLock. Once the buffer's JSON text exceeds 10240 characters it is uploaded and cleared.
 * DNS and MQTT connect requests start a new session id that later records reuse. MQTT tracking
 * sets a retry flag from a failed connect until the next successful response. init must run once
 * before getInstance returns anything but null.
 */
package com.iflytek.xiot.thirdparty;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProcedureReporter {
    private static final String TAG = "com.iflytek.xiot.thirdparty.ab";
    private static volatile ProcedureReporter instance;
    private DnsProcedure dnsTask;
    private MqttProcedure mqttTask;
    private StatusProcedure statusTask;
    private SessionProcedure sessionTask;
    private String deviceKey = "";
    private String deviceName = "";
    private String netType;
    private String localIp;
    private String sdkVersion;
    private String serverIp;

    public JSONObject getBaseParams() {
        return baseParams;
    }

    /**
     * Device-wide fields fixed at construction: pKey, dName, net, ver (the Android SDK level), os
     * and dev_ip.
     */
    private JSONObject baseParams = new JSONObject();
    private int status;
    /**
     * Records waiting for upload. Every task that appends holds sessionLock.
     */
    private JSONArray logBuffer = new JSONArray();
    private JSONArray pendingLogs = new JSONArray();
    private Context context;
    /**
     * Id of the current session. DnsTask and MqttTask replace it on their request procedures, and
     * session and MQTT records read it.
     */
    private String sessionId;
    private final String platform = "android";
    private LogUploader logUploader;
    private ExecutorService executor;
    /**
     * Guards logBuffer so the add, size check, upload and clear in appendLog happen as one step
     * across task threads.
     */
    private Object sessionLock = new Object();
    /**
     * Serialises MqttTask runs so the retry check, session change and flag reset are not
     * interleaved.
     */
    private Object mqttLock = new Object();
    /**
     * Used as a set: the presence of MQTT_CONNECT_REQUEST marks a failed connect that no
     * successful response has yet followed. The stored value is always 0.
     */
    private ConcurrentHashMap<ProcedureType, Integer> retryCounts = new ConcurrentHashMap<>();
    /**
     * 1 while connect requests count as retries; written into each MQTT record.
     */
    private volatile int retryFlag;

    /**
     * Returns the instance created by init, or null before it. Neither overload creates one, and
     * the Context argument is ignored.
     */
    public static ProcedureReporter getInstance() {
        if (instance != null) {
            return instance;
        }
        return null;
    }

    public static ProcedureReporter getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        return null;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Network type, SDK level and local IP are captured once, so later records keep these values
     * even if the network changes. The single-thread executor is handed to LogUploader.
     */
    public ProcedureReporter(Context context, String deviceKey, String deviceName) {
        this.context = context;
        this.netType = DeviceUtil.getNetType(context);
        this.sdkVersion = Build.VERSION.SDK_INT + "";
        this.localIp = DeviceUtil.getLocalIp(context);
        this.executor = Executors.newSingleThreadExecutor();
        this.logUploader = new LogUploader();
        this.logUploader.init(executor, context);
        this.retryFlag = 0;
        this.deviceKey = deviceKey;
        this.deviceName = deviceName;
        initBaseParams();
    }

    private void initBaseParams() {
        baseParams.clear();
        baseParams.put("pKey", deviceKey);
        baseParams.put("dName", deviceName);
        baseParams.put("net", netType);
        baseParams.put("ver", sdkVersion);
        baseParams.put("os", platform);
        baseParams.put("dev_ip", localIp);
    }

    /**
     * 32 lowercase hex characters: a random UUID without its dashes.
     */
    private String generateSid() {
        return UUID.randomUUID().toString().replace("-", "").toLowerCase();
    }


    /**
     * Creates the reporter on the first call only. Later calls return the existing instance and
     * ignore their arguments, so the first device key and name stay in effect.
     */
    public static ProcedureReporter init(Context context, String deviceKey, String deviceName) {
        if (instance == null) {
            synchronized (ProcedureReporter.class) {
                if (instance == null) {
                    instance = new ProcedureReporter(context, deviceKey, deviceName);
                }
            }
        }
        return instance;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Adds one record and, once the buffer's JSON text exceeds 10240 characters, uploads the whole
     * array as one string and starts afresh. The caller must hold sessionLock. The full array is
     * serialised on every append to measure it.
     */
    private void appendLog(JSONObject json) {

        logBuffer.add(json);
        if (this.logBuffer.toJSONString().length() > 10240L) {
            String logMsg = this.logBuffer.toJSONString();
            logUploader.upload(logMsg);
            this.logBuffer.clear();
        }

    }

    /**
     * Each send method returns at once. Every record is built on its own thread, so records are
     * appended in the order threads finish, not the order of calls.
     */
    public void sendDnsRequest(ProcedureType procedure, int errcode, String responseIp, String url) {
        new DnsTask(procedure, errcode, responseIp, url).start();
    }

    public void sendStatusRequest(ProcedureType procedure, int mqttStatus, String... devStatus) {
        new Thread(new StatusTask(procedure, mqttStatus, devStatus)).start();
    }

    public void sendMqttRequest(ProcedureType procedure, String sid, int errcode, int valueN, String responseIp) {
        // errcode and valueN swap places here to match MqttTask's constructor order.
        new Thread(new MqttTask(procedure, sid, valueN, errcode, responseIp)).start();
    }

    public void sendSessionRequest(ProcedureType procedure, String pKey, String dName, String net, String ver, String os, int errcode, String... args) {
        new Thread(new SessionTask(procedure, pKey, dName, net, ver, os, errcode, args)).start();
    }

    public void setServerIp(String serverIP) {
        this.serverIp = serverIP;
    }

    class SessionTask implements Runnable {
        ProcedureType procedure;
        String pKey;
        String dName;
        String net;
        String ver;
        String os;
        int status;
        String args[];

        public SessionTask(ProcedureType procedure, String pKey, String dName, String net, String ver, String os, int status, String... args) {
            this.procedure = procedure;
            this.pKey = pKey;
            this.dName = dName;
            this.net = net;
            this.ver = ver;
            this.os = os;
            this.status = status;
            this.args = args;
        }

        @Override
        public void run() {
            // sessionId is whatever the latest DNS or MQTT connect request set; status carries the
            // caller's errcode.
            sessionTask = new SessionProcedure(procedure, sessionId, pKey, dName, net, ver, os, status, args);
            JSONObject json = sessionTask.toJson();
            synchronized (sessionLock) {
                appendLog(json);
            }
        }
    }

    class StatusTask implements Runnable {
        ProcedureType procedure;
        int mqttStatus;
        String devStatus[];

        public StatusTask(ProcedureType procedure, int mqttStatus, String... devStatus) {
            this.procedure = procedure;
            this.mqttStatus = mqttStatus;
            this.devStatus = devStatus;
        }

        @Override
        public void run() {
            // Combines the reporter-wide status from setStatus with this call's MQTT status and
            // device status strings.
            statusTask = new StatusProcedure(procedure, getStatus(), mqttStatus, devStatus);
            JSONObject json = statusTask.toJson();
            synchronized (sessionLock) {
                appendLog(json);
            }
        }
    }

    class MqttTask implements Runnable {
        ProcedureType procedure;
        String sid;
        String responseIp;
        int valueN;
        int status;

        public MqttTask(ProcedureType procedure, String sid, int valueN, int status, String responseIp) {
            this.procedure = procedure;
            this.status = status;
            this.sid = sid;
            this.responseIp = responseIp;
            this.valueN = valueN;
        }

        @Override
        public void run() {
            synchronized (mqttLock) {
                // Trace: a connect request with status -1 stores the key and leaves the flag at 0.
                // The next connect request finds the key and logs flag 1. A connect response with
                // status 0 is still logged with flag 1, then clears both.
                if (ProcedureType.MQTT_CONNECT_REQUEST.equals(procedure) && retryCounts.containsKey(procedure)) {
                    retryFlag = 1;
                } else if (ProcedureType.MQTT_CONNECT_REQUEST.equals(procedure) && status != 0) {
                    retryCounts.put(procedure, 0);

                }

                if (ProcedureType.MQTT_CONNECT_REQUEST.equals(procedure)) {
                    // Each connect request starts a new session, so its own record and the MQTT
                    // records after it share the new id.
                    sessionId = generateSid();
                }
                sid = (!TextUtils.isEmpty(sid)) ? sid : sid;
                valueN = valueN;

                Log.e("dddd", procedure.label + " contain:" + retryCounts.containsKey(procedure) + " retry=" + retryFlag);

                // serverIp comes from setServerIp. retryFlag is taken at this moment, before any
                // reset below.
                mqttTask = new MqttProcedure(procedure, sessionId, sid, valueN, serverIp, retryFlag, status, responseIp);
                JSONObject json = mqttTask.toJson();
                synchronized (sessionLock) {
                    appendLog(json);
                    if (ProcedureType.MQTT_CONNECT_RESPONSE.equals(procedure) && status == 0) {
                        retryFlag = 0;
                        try {
                            retryCounts.remove(ProcedureType.MQTT_CONNECT_REQUEST);
                        } catch (Exception e) {
                            Log.i("addMqttConnectLog", e.getMessage());
                        }

                    }
                }
            }
        }
    }

    class DnsTask extends Thread {
        ProcedureType procedure;
        int errcode;
        String responseIp;
        String url;

        public DnsTask(ProcedureType procedure, int status, String responseIp, String url) {
            this.procedure = procedure;
            this.errcode = status;
            this.responseIp = responseIp;
            this.url = url;
        }

        @Override
        public void run() {
            // Only DNS_REQUEST starts a new session; other procedures passed here reuse the
            // current id.
            if (ProcedureType.DNS_REQUEST.equals(procedure)) {
                sessionId = generateSid();
            }
            System.out.println("procedure=" + procedure + " sid=" + sessionId + " ip=" + responseIp + " address=" + url);
            dnsTask = new DnsProcedure(procedure, sessionId, errcode, responseIp, url);
            JSONObject json = dnsTask.toJson();
            synchronized (sessionLock) {
                appendLog(json);
            }
        }
    }
}
