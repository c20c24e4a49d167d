/*
 * Manages the local-network control link to a device. A UDP discovery listener reports the
 * device's port, which starts a LanUdpThread control channel when the cloud connection is up and
 * the device is not offline. Each discovery packet refreshes a 13-second CountdownTimer heartbeat.
 * When it expires, the channel and heartbeat are torn down unless pingpong was enabled at
 * construction, and a closed discovery socket tears them down regardless. The control thread
 * reports its end through onStopped, and a failed stop triggers a reconnect when the network,
 * discovery and the DeviceState queue allow it.
 */
package app.iot;

import app.discovery.CountdownTimer;
import app.discovery.UdpDiscoveryListener;
import log.AppLogger;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.Objects;

public class LanConnectionManager implements LanUdpThread.StopListener {
    private final String tag = LanConnectionManager.class.getSimpleName();
    private UdpDiscoveryListener udpReceiver = null;
    private LanUdpThread controlChannel = null;
    /**
     * Compared with the mode passed to connectWithMode to choose the value of
     * DeviceState.connectState.
     */
    private int modeFirst = 1;
    private int modeSecond = 2;
    private CountdownTimer heartbeat = null;
    private boolean udpStarted = false;
    /**
     * Lets only the first discovery packet start a connection directly; nothing here sets it back
     * to true, so later packets go through reconnectIfNetworkUp.
     */
    private boolean reconnectAllowed = true;
    private boolean udpClosed = false;
    private boolean listening = false;
    private boolean wifiDown = false;
    private boolean udpStopNotified = false;
    private boolean pingRunning = false;

    public void onNetworkChanged(boolean available) {
    }

    /**
     * Port from the latest discovery packet, -1 until one arrives; startConnection passes it to
     * connectWithMode as the mode.
     */
    private int udpPort = -1;
    private boolean connecting = false;
    private boolean pingPongEnabled = false;
    /**
     * Set when the control thread stopped with a failure; it is one of the conditions
     * reconnectIfNetworkUp needs before reconnecting.
     */
    private boolean networkFailed = false;
    /**
     * True from a discovery packet until disconnectAll clears it.
     */
    private boolean networkAvailable = false;
    private LanUdpThread.LanListener callback;

    public LanConnectionManager(LanUdpThread.LanListener lanListener) {
        this.callback = lanListener;
        this.pingPongEnabled = DeviceState.isFirmwareOutdated();
        AppLogger.error(this.tag, " == 内网控制是否使用pingpong：" + this.pingPongEnabled);
    }

    private synchronized void connectWithMode(LanUdpThread.LanListener lanListener, int mode) {
        // Guards against a second start. It is cleared on a failed stop, when a channel already
        // exists, or when creation throws, while onStopped(false) sets it true, so further calls
        // return at once until a failed stop clears it.
        if (this.connecting) {
            return;
        }
        this.connecting = true;
        // Mode 1 sets connectState to 1 and mode 2 sets it to 2; any other value, such as a port
        // number, leaves it unchanged.
        if (mode == this.modeFirst) {
            DeviceState.connectState = 1;
        } else if (mode == this.modeSecond) {
            DeviceState.connectState = 2;
        }
        try {
            LanUdpThread lanUdpThread = this.controlChannel;
            if (lanUdpThread == null) {
                LanUdpThread createdThread = new LanUdpThread(lanListener);
                this.controlChannel = createdThread;
                // Registering this manager as the exit listener routes the thread's end to
                // onStopped.
                createdThread.setExitListener(this);
                this.controlChannel.launch();
                AppLogger.error(this.tag, "  ===== 启动连接内网11");
            } else {
                // The existing channel is kept; clearing connecting lets a later call try again
                // once the channel is gone.
                this.connecting = false;
                AppLogger.error(this.tag, "  ===== 不能启动内网22");
            }
        } catch (Exception e) {
            AppLogger.error(this.tag, "==== 出现异常，恢复原状");
            // Resetting both fields restores the state from before the call, so a later attempt
            // can create a new channel.
            this.connecting = false;
            this.controlChannel = null;
        }
    }

    private void startConnection() {
        // Requires the cloud connection to be up and the device not offline; otherwise the call
        // does nothing.
        if (IotConnectionManager.getInstance().isConnected() && !DeviceState.isOffline) {
            DeviceState.logoutFlag = false;
            connectWithMode(this.callback, this.udpPort);
        }
    }

    private synchronized void reconnectIfNetworkUp() {
        if (NetworkUtils.isNetworkConnected()) {
            // Reconnects only if the last control thread failed, discovery has seen the device
            // since the last teardown and DeviceState.queueIdle is true; when the network is down
            // it only logs.
            if (this.networkFailed && this.networkAvailable && DeviceState.queueIdle) {
                startConnection();
                return;
            }
            return;
        }
        AppLogger.info(this.tag, "===    网络断开");
    }

    /**
     * Unlike stopAll, this leaves the discovery listener running, so a later packet can create a
     * new heartbeat and reconnect.
     */
    private synchronized void disconnectAll() {
        this.networkAvailable = false;
        DeviceState.logoutFlag = true;
        this.udpClosed = true;
        this.pingRunning = false;
        CountdownTimer countdownTimer = this.heartbeat;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            this.heartbeat = null;
        }
        LanUdpThread lanUdpThread = this.controlChannel;
        if (lanUdpThread != null) {
            lanUdpThread.requestStop();
            this.controlChannel = null;
        }
        // Logs once per teardown; onDeviceFound clears the flag when it starts a new heartbeat.
        if (!this.udpStopNotified) {
            this.udpStopNotified = true;
            AppLogger.error(this.tag, "  udp已经断开，不需要重复 监听启动22");
        }
    }

    @Override // app.iot.LanUdpThread.StopListener
    public void onStopped(boolean failed) {
        if (failed) {
            AppLogger.error(this.tag, " 000000  内网失败 控制指令");
            try {
                // The half-second pause runs on the thread that reported the stop, before state is
                // cleared and a reconnect is attempted.
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                AppLogger.error(this.tag, "===");
            }
            if (this.controlChannel != null) {
                this.controlChannel = null;
            }
            this.networkFailed = true;
            // Clearing connecting reopens the guard in connectWithMode, so reconnectIfNetworkUp
            // can start a new channel.
            this.connecting = false;
            reconnectIfNetworkUp();
            return;
        }
        // A normal stop keeps connecting true, which blocks further connectWithMode calls.
        this.networkFailed = false;
        this.connecting = true;
    }

    public void startListening(String deviceName, String bleDevice) {
        // Checks run in order: blank device name, blank BLE device, already listening; an existing
        // receiver makes the call do nothing.
        if (StringUtils2.isBlank(deviceName)) {
            AppLogger.error(this.tag, "设备devicename为空");
        } else if (StringUtils2.isBlank(bleDevice)) {
            AppLogger.error(this.tag, "设备bleDevice为空");
        } else if (this.listening) {
            AppLogger.error(this.tag, "***** 已经启动了监听");
        } else if (this.udpReceiver == null) {
            UdpDiscoveryListener udpDiscoveryListener = new UdpDiscoveryListener();
            this.udpReceiver = udpDiscoveryListener;
            this.udpClosed = false;
            udpDiscoveryListener.configure(deviceName, bleDevice, new UdpDiscoveryListener.DiscoveryListener() {
                @Override // app.discovery.UdpDiscoveryListener.DiscoveryListener
                public void onFinished() {
                }

                @Override // app.discovery.UdpDiscoveryListener.DiscoveryListener
                public void onSocketClosed() {
                    AppLogger.error(LanConnectionManager.this.tag, "udp 监听断开22");
                    AppLogger.error(LanConnectionManager.this.tag, "********  disconnect 主动关闭udp，将udp心跳关闭22");
                    LanConnectionManager.this.disconnectAll();
                }

                @Override // app.discovery.UdpDiscoveryListener.DiscoveryListener
                public void onDeviceFound(String networkName, int port) {
                    LanConnectionManager.this.udpPort = port;
                    LanConnectionManager.this.networkAvailable = true;
                    // A heartbeat is created only for the first packet after a teardown, and
                    // udpStopNotified is re-armed along with it.
                    if (LanConnectionManager.this.heartbeat == null) {
                        LanConnectionManager.this.udpStopNotified = false;
                        LanConnectionManager.this.heartbeat = new CountdownTimer();
                        LanConnectionManager.this.heartbeat.setListener(new CountdownTimer.OnFinishListener() {
                            @Override // app.discovery.CountdownTimer.OnFinishListener
                            public void onFinish() {
                                AppLogger.error("**************", "已经13秒超时，需要设置内网断开");
                                // pingPongEnabled is fixed in the constructor from
                                // DeviceState.isFirmwareOutdated, so for this manager's whole
                                // lifetime the timeout either always or never tears the link down.
                                if (!LanConnectionManager.this.pingPongEnabled) {
                                    LanConnectionManager.this.disconnectAll();
                                } else {
                                    AppLogger.error("**************", "虽然udp13秒超时，但由于pingpong成功，不用关闭");
                                }
                            }
                        });
                        LanConnectionManager.this.heartbeat.start();
                    }
                    if (LanConnectionManager.this.heartbeat != null) {
                        // each received packet resets the 13 second timeout
                        CountdownTimer countdownTimer = LanConnectionManager.this.heartbeat;
                        Objects.requireNonNull(LanConnectionManager.this.heartbeat);
                        countdownTimer.setSeconds(13);
                    }
                    if (LanConnectionManager.this.reconnectAllowed) {
                        DeviceState.lastNetworkName = networkName;
                        LanConnectionManager.this.reconnectAllowed = false;
                        LanConnectionManager.this.startConnection();
                        return;
                    }
                    // Later packets retry only while DeviceState.udpOnline is false.
                    if (!DeviceState.udpOnline) {
                        LanConnectionManager.this.reconnectIfNetworkUp();
                    }
                }
            });
            try {
                this.udpReceiver.start();
            } catch (Exception e) {
                AppLogger.error(this.tag, "", e);
                // Clearing the receiver lets a later startListening call try again.
                this.udpReceiver = null;
            }
        }
    }

    /**
     * Full shutdown that also stops the discovery listener, so no packets arrive until
     * startListening runs again; networkAvailable and connecting are left unchanged.
     */
    public void stopAll() {
        DeviceState.logoutFlag = true;
        this.udpClosed = true;
        this.pingRunning = false;
        UdpDiscoveryListener udpDiscoveryListener = this.udpReceiver;
        if (udpDiscoveryListener != null) {
            udpDiscoveryListener.shutdown();
            this.udpReceiver = null;
        }
        LanUdpThread lanUdpThread = this.controlChannel;
        if (lanUdpThread != null) {
            lanUdpThread.requestStop();
            this.controlChannel = null;
        }
        CountdownTimer countdownTimer = this.heartbeat;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            this.heartbeat = null;
        }
    }

    public void sendControl(String command) {
        LanUdpThread lanUdpThread = this.controlChannel;
        // Commands are dropped without notice while no control channel exists.
        if (lanUdpThread != null) {
            lanUdpThread.sendRequest(command);
        }
    }
}
