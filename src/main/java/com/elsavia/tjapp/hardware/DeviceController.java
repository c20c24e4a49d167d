/*
 * Holds one HardwareController transport for the app and matches requests to their responses.
 * sendCommand registers the caller's callback in DeviceSessionRegistry under the command code,
 * records the path, stops the heartbeat, and then sends either a dedicated transport request or
 * the raw bytes. Incoming data reaches handleResponse through transportCallback. There it is
 * parsed against the most recent path, the callback is found by the parsed request type, and the
 * result is reported. Connect and close events go to statusListener.
 */
package com.elsavia.tjapp.hardware;

import android.os.Handler;

import com.elsavia.tjapp.config.AppConfig;

import hardware.controller.HardwareController;
import log.AppLogger;
import app.hardware.importer.DeviceSessionRegistry;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class DeviceController {
    /**
     * Holds the path from the latest sendCommand. Every incoming response is parsed with it, so a
     * newer command changes how a still-pending older response is parsed.
     */
    private String requestKey;
    private String otaKey;
    private ProgressCallback firmwareListener;
    private List<Object> queue = new ArrayList<>();
    /**
     * 数据接收handler类
     */
    private ResultCallback responseHandler = null;
    private ResultCallback defaultHandler = null;
    private int requestType = -1;
    private boolean busy = false;
    private ConnectionListener statusListener = null;
    /**
     * Handler() binds to the Looper of the thread that constructs it and throws if that thread has
     * none, so the first getInstance call must run on a Looper thread.
     */
    private Handler handler = new Handler();
    private WeakReference<Socket> socketRef;
    private long timestamp = 0;
    private static byte[] EMPTY_BYTES = new byte[0];
    private Runnable idleTask = new Runnable() {
        @Override
        public void run() {

        }
    };
    private byte[] buffer = new byte[1024];
    private boolean enabled = true;
    private int offset = 0;
    private int length = 0;
    private int parseMode = 0;
    private boolean paused = false;
    private boolean active = true;
    private HardwareController transport;
    private byte[] header = new byte[14];
    private int sequence = 0;
    private int retryCount = 0;
    private boolean closed = false;
    private int state = 0;
    private String lastMessage = "";


    public static final DeviceController getInstance() {
        return InstanceHolder.getInstance();
    }

    public void disconnect() {
        stop();
    }

    public synchronized boolean isConnected() {
        return transport != null && transport.isTransportConnected();
    }

    /**
     * A parseMode of -1 skips parsing and is handled like a failed parse: the previous
     * responseHandler, if there is one, receives the previous requestType with a null result and
     * code -1. A parsed result replaces both requestType and responseHandler, so these values
     * carry over to the next failure.
     */
    private void handleResponse(byte[] bytes, String path) {

        // parseMode 为 -1 时不解析数据
        DevicePacket result = parseMode != -1 ? (DevicePacket) HardwareResultFactory.parseResponse(bytes, path) : null;


        boolean isErrorResponse = false;
        if (result != null) {

            isErrorResponse = result.isIgnore();
            requestType = result.getRequestType();
            responseHandler = DeviceSessionRegistry.getInstance().getSession(requestType);
            // Request type 10303 is answered through the callback registered for 10301.
            if (requestType == 10303) {
                responseHandler = DeviceSessionRegistry.getInstance().getSession(10301);

                AppLogger.error("sendFirmwareMsg", "is end");
            }
            // A 10301 response with status 0 starts the file upload and reports progress to
            // firmwareListener.
            if (requestType == 10301) {
                if (result.getStatus() == 0) {
                    transport.uploadFile(firmwareListener);
                    AppLogger.error("sendFirmwareMsg", "is start");
                }
            }

            // Results marked ignore still update the fields above but are not delivered to the
            // callback.
            if (!isErrorResponse && responseHandler != null) {
                responseHandler.onResult(requestType, result, 0);
            }
        } else {
            if (responseHandler != null) {
                responseHandler.onResult(requestType, null, -1);
            }
        }


    }


    public void stop() {
        setPending(false);
        if (transport != null) {
            transport.disconnect();
        }
    }

    /**
     * Stops the current transport, drops it, and connects a new HardwareController through the
     * same transportCallback.
     */
    public void reconnect() {
        setPending(false);
        stop();
        if (transport != null) {
            transport = null;
        }
        transport = new HardwareController();
        transport.connect(transportCallback);
    }

    byte[] singleByte = new byte[1];
    long lastTime = 0L;

    /**
     * The callback is registered before anything is sent, so an early response can find it. It
     * stays registered when 10305 or a missing ota.tar leads to nothing being sent. The return
     * value is 0 on every path.
     */
    public long sendCommand(int cmd, byte[] content, String path, ResultCallback callback) {


        DeviceSessionRegistry.getInstance().putSession(cmd, callback);
        requestKey = path;
        if (cmd == 10301) {
            otaKey = path;
        }
        if (transport != null) {
            transport.stopHeartbeat();
        }

        switch (cmd) {

            case 10101:
                transport.sendStatusQuery();
                break;
            case 10402:
                transport.sendVersionQuery();
                break;
            case 10301:
                String path1 = AppConfig.getHwVersionPath() + "ota.tar";
                File file = new File(path1);
                if(file.exists()){
                    transport.sendFileHeader(path1, firmwareListener);
                }else {
                    return 0;
                }
                break;
            case 10305:
                // 不发送任何数据
                break;
            case 10409:
                transport.sendRecordStop();
                break;

            case 20111:
                transport.sendRecordStart();
                break;
            default:
                transport.sendBytes(content);
                break;
        }
        return 0L;
    }

    public void setPending(boolean pending) {
        this.busy = pending;
    }

    public void setStatusListener(ConnectionListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setFirmwareListener(ProgressCallback firmwareListener) {
        this.firmwareListener = firmwareListener;
    }

    /**
     * transport is always null here, so a new controller is created. transportCallback is already
     * set because field initializers run before the constructor body.
     */
    private DeviceController() {
        if (transport == null) {
            transport = new HardwareController();
        }
        transport.connect(transportCallback);
    }

    private HardwareController.ControllerListener transportCallback = new HardwareController.ControllerListener() {
        @Override
        public void onData(byte[] bytes) {
            handleResponse(bytes, requestKey);
        }

        @Override
        public void onConnected() {
            if (statusListener != null) {

                // The socket reference is refreshed only when a status listener is set.
                socketRef = transport.getSocketRef();
                statusListener.onConnected(socketRef);
            }
        }

        @Override
        public void onClose2() {
            if (statusListener != null) {
                statusListener.onDisconnected();
            }
        }
    };

    /**
     * Initialized once, on the first getInstance call, which creates the single instance and so
     * opens the connection.
     */
    private static class InstanceHolder {
        private static final DeviceController INSTANCE = new DeviceController();

        static DeviceController getInstance() {
            return INSTANCE;
        }
    }
}
