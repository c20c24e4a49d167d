/*
 * Joins a device's Wi-Fi network and then opens a socket to the device, with retries and a timeout
 * driven by a main-looper Handler. send() stores the credentials, queues a retry message for 30 s
 * later and starts the join through WifiHelper with wifiListener. The first join success cancels
 * pending messages and opens the socket 100 ms later on port 8000. socketListener's onConnected
 * then marks success and posts connectCallback.onSuccess. Join failures, socket failures, drops
 * and the timeout report error codes through notifyFailure. The disconnecting flag suppresses
 * listener events during the teardown in connect(), and socketDisconnected limits socket failures
 * to one report per attempt.
 */
package com.elsavia.tjapp.connecth1.model;

import log.AppLogger;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.WifiPointEntity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.utils.IDataUtils;
import com.sellelia.sdk.common.entity.ResponseBean2;
import com.sellelia.sdk.wifi.service.WifiBroad;

import app.device2.DeviceType;

import app.hardware.HardwareComponent;

import app.ota2.LoadCallback;
import app.ota2.ProgressCallback;

import app.ota3.WifiSuggestionFactory;

import ota.ble2.ConnectionStateListener;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import listeners.ResponseListener;


import tracking.EventTracker;
import tracking.TrackEvent;

import ota.ble2.DisconnectCallback;
import ota.ble2.WifiConnectCallback;

import ota.ble2.SocketClient;
import ota.ble2.WifiHelper;

public class WifiConnectModel extends AbstractConnectModel<WifiPointEntity, A1DeviceInfo> {

    /**
     * Message codes handled by handleConnectMessage. removeMessages on one code leaves the other
     * pending.
     */
    private static final int WHAT_CONNECT_TIMEOUT = 1002;
    private static final int WHAT_RETRY_CONNECT = 1003;
    /**
     * 600000 ms is ten minutes. It is armed only when the retry message fires, so with no success
     * it expires 630000 ms after send().
     */
    private static final long CONNECT_TIMEOUT = 600000L;
    /**
     * 30000 ms after send(), the retry message joins again if connected2 is still false.
     */
    private static final long WIFI_RETRY_INTERVAL = 30000L;

    /**
     * Stored together with password by send(), so the retry message can repeat the join with the
     * same credentials.
     */
    private String ssid;
    private String password;
    /**
     * Set on the first join success. While it is true, further onConnectSuccess calls and the
     * retry message do nothing; both schedule methods clear it.
     */
    private boolean connected2 = false;
    /**
     * Once set, later socket drop and failure events of this attempt return early; it is cleared
     * by the two schedule methods.
     */
    private boolean socketDisconnected = false;
    private Handler mainHandler;

    public WifiConnectModel() {
        // Timeout and retry messages and every posted Runnable run on the main thread through this
        // handler.
        mainHandler = new Handler(Looper.getMainLooper(), message -> handleConnectMessage(message));
    }

    private WifiConnectCallback wifiListener = new WifiConnectCallback() {
        @Override
        public void onConnectFailed(String errorMessage) {
            // During a teardown a join failure is expected and is not reported.
            if (disconnecting) {
                AppLogger.debug("WifiConnectModel", "正在断连，直接返回");
                return;
            }

            IDataUtils.reportFlowEvent("FlowId", "F120002", "ModuleId", "F12", "result", "fail");
            IDataUtils.updateFlow("F12", "F120003", "wlan connect fail:" + errorMessage);
            IDataUtils.endFlow("F12");
            AppLogger.debug("WifiConnectModel", "Wifi连接失败-->>" + errorMessage);
            connecting = false;
            // Removing all messages cancels the pending retry and timeout, so this failure is the
            // only outcome reported.
            mainHandler.removeCallbacksAndMessages(null);
            WifiBroad.getInstance().setListener(null);
            // The failure is reported 10 s later. It is dropped if a teardown has started by then,
            // and connect() or onDestroy clearing the handler cancels it.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!disconnecting) {
                        notifyFailure(-1, "");
                    }
                }
            }, 10 * 1000);
        }

        @Override
        public void onConnectSuccess(String ssid, Socket socket) {
            AppLogger.debug("WifiConnectModel", "WIFI连接成功，接下来开始连接socket,socket---->>>" + socket);
            // The join can report success more than once; only the first continues to the socket.
            if(connected2) {
                AppLogger.debug("WifiConnectModel", "WIFI连接成功，但是已经走过了所以直接返回");
                return;
            }
            mainHandler.removeMessages(WHAT_RETRY_CONNECT);
            IDataUtils.reportFlowEvent("FlowId", "F120002", "ModuleId", "F12", "result", "success");
            IDataUtils.updateFlow("F12", "F120003", "wlan connect success");
            TrackEvent trackEvent = new TrackEvent("ABH2000010").setResultCode(0).setDescription("WifiConnectSuccess");
            EventTracker.getInstance().track(trackEvent);
            WifiBroad.getInstance().setListener(null);
            WifiConnectModel.this.connected2 = true;
            // This also cancels the timeout, so once Wi-Fi is up only socket events decide the
            // result.
            mainHandler.removeCallbacksAndMessages(null);
            // The socket connect is posted 100 ms later on the main thread rather than run inside
            // this callback.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectSocket(socket);
                }
            }, 100);
        }

        @Override
        public void onNetworkCallback(String message) {
            IDataUtils.updateFlow("F12", "F120003", "wlan connect networkcallbak:" + message);
            AppLogger.debug("WifiConnectModel", "onWifiNetworkCallback--->>" + message);
        }

        @Override
        public void onWifiStateChanged(boolean enabled) {
            AppLogger.debug("WifiConnectModel", "Wifi 状态改变了---->>>" + enabled);
            IDataUtils.reportFlowEvent("FlowId", "F120013", "ModuleId", "F12", "result", "enable:" + enabled);
            IDataUtils.updateFlow("F12", "F120013", "enable:" + enabled);

        }

        @Override
        public void onConnectionStateChanged(boolean isConnected, String ssid) {
            AppLogger.debug("WifiConnectModel", "Wifi连接状态改变了---->>>connected:" + isConnected + ",ssid:" + ssid);
            IDataUtils.reportFlowEvent("FlowId", "F120011", "ModuleId", "F12", "result", "connected:" + isConnected + ",ssid:" + ssid);
            IDataUtils.updateFlow("F12", "F120011", "ssid:" + ssid + ",connected:" + isConnected);
        }

        @Override
        public void onWifiDisabled() {
            AppLogger.debug("WifiConnectModel", "Wifi没有打开---》》" + entity);
            WifiBroad.getInstance().setListener(null);
            mainHandler.removeCallbacksAndMessages(null);
            connecting = false;
            // Reported as code 100028 on the main thread after the pending retry and timeout were
            // cancelled.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyFailure(100028, "");
                }
            });
            IDataUtils.reportFlowEvent("FlowId", "F120003", "ModuleId", "F12", "result", "wlan not open");
            IDataUtils.updateFlow("F12", "F120003", "wlan not open");
        }
    };

    /**
     * Receives SocketClient events after connectSocket() and decides the final success or failure
     * of a send().
     */
    private ConnectionStateListener socketListener = new ConnectionStateListener() {

        @Override
        public void onConnected() {
            AppLogger.debug("WifiConnectModel", "连接socket成功");
            // markConnectSuccess sets this hardware type, so a repeated connect event after
            // success is not reported again.
            if(HardwareComponent.getInstance().isH1Wifi()) {
                AppLogger.debug("WifiConnectModel", "连接socket成功，已经成功，不走回调了");
                return;
            }
            IDataUtils.reportFlowEvent("FlowId", "F120007", "ModuleId", "F12");
            IDataUtils.updateFlow("F12", "F120007", "socket connect success");
            TrackEvent trackEvent = new TrackEvent("ABH2000011").setResultCode(0).setDescription("SocketConnectSuccess");
            EventTracker.getInstance().track(trackEvent);
            // State is updated before the success callback is posted, so code reacting to that
            // callback sees connected already set.
            markConnectSuccess();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    connectCallback.onSuccess(entity);
                }
            });
        }

        @Override
        public void onSocketDisconnected() {
            AppLogger.debug("WifiConnectModel", "Socket连接断开了");
            // The teardown in connect() closes the socket itself, so the resulting drop is not
            // reported.
            if(disconnecting) {
                AppLogger.debug("WifiConnectModel", "正在断连，直接返回");
                return;
            }
            WifiBroad.getInstance().setListener(null);
            // The process is unbound from the device network before the check below, so this
            // happens even for a repeated drop.
            WifiHelper.getInstance().getConnectivityManager().bindProcessToNetwork(null);
            if(socketDisconnected) {
                AppLogger.debug("WifiConnectModel", "Socket意外断开，但是已经断连了");
                return;
            }
            IDataUtils.reportFlowEvent("FlowId", "F120009", "ModuleId", "F12", "reason", "socket disconnected");
            IDataUtils.updateFlow("F12", "F120012", "socket disconnect");
            IDataUtils.endFlow("F12");
            // Set before resetConnectState closes the socket, so any later drop or failure event
            // of this attempt returns early.
            socketDisconnected = true;
            resetConnectState();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An unexpected drop is reported as -1000, while a failed socket connect is
                    // reported as -1.
                    notifyFailure(-1000, "");
                }
            });
        }

        @Override
        public void onSocketConnectFailed(String error) {
            AppLogger.debug("WifiConnectModel", "连接socket失败 ----->> " + error);
            if(disconnecting) {
                AppLogger.debug("WifiConnectModel", "正在断连，直接返回");
                return;
            }
            if(socketDisconnected) {
                AppLogger.debug("WifiConnectModel", "连接socket失败，但是已经断连了");
                return;
            }
            IDataUtils.reportFlowEvent("FlowId", "F120009", "ModuleId", "F12", "reason", "socket error:" + error);
            IDataUtils.updateFlow("F12", "F120007", "socket connect fail:" + error);
            IDataUtils.endFlow("F12");
            WifiBroad.getInstance().setListener(null);
            socketDisconnected = true;
            resetConnectState();
            if(!disconnecting) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailure(-1, "");
                    }
                });
            }
            WifiHelper.getInstance().getConnectivityManager().bindProcessToNetwork(null);
        }

        @Override
        public void onSocketClosed() {
            AppLogger.debug("WifiConnectModel", "onSocketedClosed");
        }
    };

    /**
     * WIFI连接成功后，设置socket监听并开始连接socket
     *
     */
     private void connectSocket(Socket socket) {
        // The listener is installed before connecting, so no event of this attempt is missed. The
        // device is reached on port 8000.
        AppLogger.debug("WifiConnectModel", "开始连接Socket-->>" + socket);
        IDataUtils.reportFlowEvent("FlowId", "F120005", "ModuleId", "F12");
        IDataUtils.updateFlow("F12", "F120005", "start connect socket");
        SocketClient.getInstance().setListener(socketListener);
        // The device's own address; the setting tjapp.device.host points it elsewhere (tests: this machine).
        SocketClient.getInstance().connect(socket, System.getProperty("tjapp.device.host", "192.168.51.1"), 8000);
    }

    /**
     * checkExisted is passed straight to WifiHelper; both callers pass true.
     */
    private void startWifiConnect(String ssid, String password, boolean checkExisted) {
        WifiHelper.getInstance().connect(ssid, password, wifiListener, checkExisted);
    }

    /**
     * Returns false in every case, so the Handler also passes each message to its own
     * handleMessage.
     */
    private boolean handleConnectMessage(Message msg) {
        switch (msg.what) {
            case WHAT_RETRY_CONNECT:
                // Example: with send() at t=0, this fires at 30 s. If the join has not succeeded,
                // it arms the timeout for 630 s and joins again.
                if (!connected2) {
                    scheduleConnectTimeout();
                    startWifiConnect(ssid, password, true);
                }
                break;
            case WHAT_CONNECT_TIMEOUT:
                AppLogger.debug("WifiConnectModel", "连接超时");
                // A timeout that arrives after the socket connected, which the TYPE_H1_WIFI
                // hardware type shows, is ignored.
                if(HardwareComponent.getInstance().isH1Wifi()) {
                    AppLogger.debug("WifiConnectModel", "在连接超时时发现连接成功了");
                    return false;
                }
                IDataUtils.reportFlowEvent("FlowId", "F120006", "ModuleId", "F12");
                IDataUtils.updateFlow("F12", "F120003", "time out");
                IDataUtils.endFlow("F12");
                TrackEvent trackEvent = new TrackEvent("ABH200004").setResultCode(0).setDescription("连接超时");
                EventTracker.getInstance().track(trackEvent);
                // Drops the Wi-Fi link with a callback that ignores the outcome, then reports
                // 100029 directly because this already runs on the main thread.
                WifiHelper.getInstance().disconnect(new NoOpSocketListener(this));
                WifiBroad.getInstance().setListener(null);
                connecting = false;
                notifyFailure(100029, "connect wifi time out");
                break;
            default:
                break;
        }
        return false;
    }

    private void notifyFailure(int code, String message) {
        // With no connect callback set, the error is dropped.
        if (connectCallback != null) {
            connectCallback.onError(code, message);
        }
    }

    /**
     * 重置连接状态并断开socket
     *
     */
    private void resetConnectState() {
        // Clears the handler before the caller posts its failure report, because clearing it
        // afterwards would also cancel that post.
        connecting = false;
        connected = false;
        mainHandler.removeCallbacksAndMessages(null);
        WifiBroad.getInstance().setListener(null);
        HardwareComponent.getInstance().setType(DeviceType.TYPE_NONE);
        SocketClient.getInstance().disconnect();
    }

    /**
     * Sets the TYPE_H1_WIFI hardware type, which onConnected and the timeout handler both test to
     * ignore events after success.
     */
    private void markConnectSuccess() {
        connecting = false;
        connected = true;
        mainHandler.removeCallbacksAndMessages(null);
        HardwareComponent.getInstance().setType(DeviceType.TYPE_H1_WIFI);
        TellaDorManager.getInstance().setSessionActive(true);
        TellaDorManager.getInstance().setBindFinished(true);
        TellaDorManager.getInstance().setManualUnbind(false);
    }

    @Override
    public void send(WifiPointEntity target, LoadCallback<WifiPointEntity> callback) {
        // The retry message is queued before the join starts, and the credentials are stored
        // before it can fire 30 s later. Scheduling the retry also clears the previous attempt's
        // flags.
        super.send(target, callback);
        AppLogger.debug("WifiConnectModel", "connect------->> " + target);
        scheduleWifiRetry();
        ssid = target.getSsid();
        password = target.getPwd();
        startWifiConnect(target.getSsid(), target.getPwd(), true);
    }

    @Override
    public void clear() {
        // Resets the hardware type and then runs the full teardown in connect() with no progress
        // callback.
        super.clear();
        HardwareComponent.getInstance().setType(DeviceType.TYPE_NONE);
        connect(false,null);
    }

    /**
     * 移除配置在手机上的wifi连接信息
     *
     * */
    private void removeSavedNetwork(WifiManager wifiManager, String ssid) {
        // Before Android Q, saved configurations are matched by SSID in raw or quoted form, for
        // example Home or "Home". From Q on, a suggestion with the same SSID is removed.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            List<WifiConfiguration> savedNetworkList = wifiManager.getConfiguredNetworks();
            for(WifiConfiguration configuration : savedNetworkList) {
                if(configuration.SSID.equals(ssid) || configuration.SSID.equals("\"" + ssid + "\"")) {
                    wifiManager.removeNetwork(configuration.networkId);
                    wifiManager.saveConfiguration();
                }
            }
        }else {
            WifiNetworkSuggestion suggestion = WifiSuggestionFactory.newBuilder()
                    .setSsid(ssid).build();
            List<WifiNetworkSuggestion> list = new ArrayList<>();
            list.add(suggestion);
            wifiManager.removeNetworkSuggestions(list);
        }
    }

    /**
     * Clears the per-attempt flags and replaces any pending timeout, so at most one timeout is
     * queued.
     */
    private void scheduleConnectTimeout() {
        socketDisconnected = false;
        connected2 = false;
        mainHandler.removeMessages(WHAT_CONNECT_TIMEOUT);
        mainHandler.sendEmptyMessageDelayed(WHAT_CONNECT_TIMEOUT, CONNECT_TIMEOUT);
        HardwareComponent.getInstance().setType(DeviceType.TYPE_NONE);
    }

    /**
     * Clears the per-attempt flags and replaces any pending retry, so at most one retry is queued.
     */
    private void scheduleWifiRetry() {
        socketDisconnected = false;
        connected2 = false;
        mainHandler.removeMessages(WHAT_RETRY_CONNECT);
        mainHandler.sendEmptyMessageDelayed(WHAT_RETRY_CONNECT, WIFI_RETRY_INTERVAL);
        HardwareComponent.getInstance().setType(DeviceType.TYPE_NONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every queued retry, timeout and posted runnable on the main handler.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void connect(boolean silent, ProgressCallback<WifiPointEntity> callback) {
        super.connect(silent, callback);
        AppLogger.debug("WifiConnectModel", "断开Wifi以及Socket连接");
        // This override disconnects. It sends the switch-off command while the socket is still
        // open, then resets state (the socket is closed by the delayed teardown below, after the
        // queued command was written), then sets disconnecting so that listener callbacks caused
        // by the teardown are ignored.
        // Sends control command 0 to the pen; the result is only recorded in the flow log.
        SocketClient.getInstance().sendControlCommand(0, new ResponseListener() {
            @Override
            public void onNotify(ResponseBean2 data) {
                AppLogger.debug("WifiConnectModel", "setDeviceWifiSwitch success");
                IDataUtils.updateFlow("F12", "F120002", "switch success");
            }

            @Override
            public void onError(int code) {
                IDataUtils.updateFlow("F12", "F120002", "switch fail:" + code);
            }
        });
        connecting = false;
        connected = false;
        mainHandler.removeCallbacksAndMessages(null);
        HardwareComponent.getInstance().setType(DeviceType.TYPE_NONE);
        disconnected = true;
        disconnecting = true;
        // The saved network is removed only when the current entity has an SSID.
        if (entity != null && entity.getSsid() != null) {
            removeSavedNetwork((WifiManager) ElsaviaTjApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE),
                    entity.getSsid());
        }
        // The process is unbound from the device network at once, while the socket stays open
        // until the delayed teardown below.
        WifiHelper.getInstance().getConnectivityManager().bindProcessToNetwork(null);
        WifiBroad.getInstance().setListener(null);

        // Posted after the handler was cleared above, so it runs 500 ms later. If
        // onDestroy clears the handler first, it never runs and disconnecting stays set.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SocketClient.getInstance().disconnect();
                SocketClient.getInstance().clear();
                // The outcome of dropping the Wi-Fi link is ignored; the steps below run right
                // after the request is made.
                WifiHelper.getInstance().disconnect(new DisconnectCallback() {
                    @Override
                    public void onDisconnected() {

                    }

                    @Override
                    public void onDisconnectFailed() {

                    }
                });

                // stateCallback is called once and then cleared, so a second teardown does not
                // report to it again.
                if (stateCallback != null) {
                    stateCallback.onSuccess(entity);
                    stateCallback = null;
                }
                // Cleared last, so listener events are handled again only after the socket and
                // Wi-Fi were torn down.
                disconnecting = false;
            }
        }, 500);
    }
}
