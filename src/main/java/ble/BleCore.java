/*
 * Manages one Bluetooth LE link on Android: it scans, connects a GATT client, enables
 * notifications, negotiates the MTU and reconnects after drops. Scan results from the shared
 * ScanCallback pass through name filters and go to scan and reconnect listener lists. connect()
 * opens a GATT connection whose callbacks discover services, cache characteristics, chain
 * descriptor writes and then request a 512-byte MTU. Notifications, reads and writes are routed by
 * characteristic identity to a notify callback and an OTA callback. The volatile disconnected flag
 * and the current gatt reference are shared by all callbacks, so events from a closed or replaced
 * connection are dropped, and a broadcast receiver tracks the adapter state.
 */
package ble;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.CachedDeviceInfo;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.IDataFlowPointManager;

import app.callback2.CommandCallback;
import app.callback2.GattCallback;
import log.AppLogger;
import blestate.BluetoothStateListener;
import blestate.PenCommandManager;
import blestate.BleScanCallback;
import ble.uuid.BleUuids;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An instance holds one connection at a time: gatt, device and the five cached characteristics all
 * describe the current link, and disconnect() resets them together.
 */
public class BleCore {
    private final String tag = BleCore.class.getSimpleName();
    private BluetoothManager manager;
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    /**
     * Set by initBluetooth and by the state receiver; the status-133 retry only reconnects while
     * it is true.
     */
    private boolean bluetoothEnabled = false;
    /**
     * Set when the adapter reports turning off on the manufacturer matched in the receiver, so the
     * STATE_OFF that follows does not stop the scan and notify listeners a second time. It is
     * cleared on STATE_ON and when initBluetooth finds the adapter enabled.
     */
    private boolean ignoreStateChange = false;
    /**
     * Address given to connect(), reused by the status-133 retry and tested by tryReconnect;
     * disconnect() clears it to empty.
     */
    private String connectAddress = "";
    /**
     * True from a startScan or startReconnectScan that reached the scanner until the next
     * stopScan; both kinds of scan share this flag and scanCallback.
     */
    private boolean scanning = false;
    /**
     * Volatile because GATT callbacks read it on a thread other than the one that calls
     * disconnect(). It is true from disconnect() until the next connectToAddress, and while it is
     * true every GATT callback returns early.
     */
    private volatile boolean disconnected = false;
    /**
     * Becomes 19 when a link drops with status 19. The next STATE_CONNECTED resets it to 0, and so
     * does the next drop, which then stops without a retry.
     */
    private int reconnectState = 0;//当前重连状态

    /**
     * 设备特征值
     * 通知
     */
    private BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * 设备特征值
     * 音频
     */
    private BluetoothGattCharacteristic audioCharacteristic;
    /**
     * 写入
     */
    private BluetoothGattCharacteristic writeCharacteristic;

    /**
     * OTA通知
     */
    private BluetoothGattCharacteristic otaNotifyCharacteristic;
    /**
     * OTA写入指令集
     */
    private BluetoothGattCharacteristic otaWriteCharacteristic;

    /**
     * 特征值通知监听
     */
    private GattCallback notifyCallback;
    /**
     * Receives reads, writes and notifications on the OTA characteristics. It also gets
     * onConnected when both are found, and the negotiated length through onDisconnected.
     */
    private GattCallback otaCallback;

    /**
     * A plain ArrayList that the add, remove and notify methods fill and iterate; unlike the other
     * lists it is not copy-on-write.
     */
    private List<BluetoothStateListener> stateListeners;

    /**
     * Copy-on-write, so callbacks may add or remove themselves while notifyConnected or
     * notifyConnectError iterates.
     */
    private List<CommandCallback> connectCallbacks;

    /**
     * Receives devices that pass ScanFilter.matchesScanName, while reconnectListeners receives
     * devices that pass matchesReconnectName. A device can match both and reach both lists.
     */
    private CopyOnWriteArrayList<BleScanCallback> scanListeners;
    private CopyOnWriteArrayList<BleScanCallback> reconnectListeners;

    /**
     * True only once onServicesDiscovered has found the notify, write and audio characteristics;
     * disconnect() clears it.
     */
    private boolean ready = false;
    /**
     * Holds 512 between requestMtu and onMtuChanged, then the usable payload length; each
     * connectToAddress resets it to 20.
     */
    private int mtu = 20;//默认mtu设置为20
    /**
     * Set by onMtuChanged and cleared by connectToAddress; once it is set, later descriptor writes
     * do not request the MTU again.
     */
    private boolean mtuSet; //是否有设置mtu

    /**
     * The constructor registers it once, and unregisterStateReceiver, called by release(), sets it
     * back to null.
     */
    private BluetoothStateReceiver stateReceiver = null;

    /**
     * Runs on the main looper. Message 1 is the two-minute reconnect deadline posted by
     * tryReconnect; it is removed when a connection reaches STATE_CONNECTED or when disconnect()
     * runs.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                disconnect();
            }
        }
    };

    /**
     * Constructing an instance registers the adapter-state receiver on the application context, so
     * each instance needs release() to unregister it.
     */
    public BleCore() {
        AppLogger.debug(tag, "BleCore init");
        stateListeners = new ArrayList<>();
        connectCallbacks = new CopyOnWriteArrayList<>();
        scanListeners = new CopyOnWriteArrayList<>();
        reconnectListeners = new CopyOnWriteArrayList<>();
        registerStateReceiver();
    }

    /**
     * Used by both startScan and startReconnectScan; stopScan passes this same object to the
     * scanner to stop it.
     */
    private ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            byte[] scanRecord = result.getScanRecord().getBytes();
            int rssi = result.getRssi();
            dispatchScanResult(device, rssi, scanRecord);
        }
    };
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
            if (bluetoothDevice.getName() != null && !bluetoothDevice.getName().isEmpty()) {
                AppLogger.debug(tag, "LeScanCallback:" + bluetoothDevice.getName());
            }
            dispatchScanResult(bluetoothDevice, rssi, bytes);
        }
    };

    /**
     * Returns early when no listener is registered, so the record is not converted. new
     * String(bytes) decodes the raw advertisement with the platform default charset, and each list
     * is then filtered and notified on its own.
     */
    private void dispatchScanResult(BluetoothDevice mBluetoothDevice, int rssi, byte[] bytes) {
        if (mBluetoothDevice == null || (scanListeners.isEmpty() && reconnectListeners.isEmpty())) {
            return;
        }
        String resultString = new String(bytes);
        if (!isFilteredForScan(mBluetoothDevice)) {
            notifyScanListeners(scanListeners, mBluetoothDevice, rssi, resultString);
        }
        if (!isFilteredForReconnect(mBluetoothDevice)) {
            notifyScanListeners(reconnectListeners, mBluetoothDevice, rssi, resultString);
        }
    }

    /**
     * 将扫描到的设备分发给列表中的监听
     */
    private void notifyScanListeners(List<BleScanCallback> scanCallbacks, BluetoothDevice mBluetoothDevice, int rssi, String scanRecord) {
        // Null entries are skipped; iteration runs over the copy-on-write list passed in, so
        // listeners may remove themselves during the call.
        for (BleScanCallback listener : scanCallbacks) {
            if (null != listener) {
                listener.onDeviceFound(mBluetoothDevice, rssi, scanRecord);
            }
        }
    }

    /**
     * 设备为空或名称不符合扫描规则时返回 true
     */
    private boolean isFilteredForScan(BluetoothDevice device) {
        return device == null || !ScanFilter.matchesScanName(device.getName());
    }

    /**
     * 设备为空或名称不符合重连规则时返回 true
     */
    private boolean isFilteredForReconnect(BluetoothDevice device) {
        return device == null || !ScanFilter.matchesReconnectName(device.getName());
    }

    /**
     * Maps initBluetooth results to scan error codes: 1 gives 100001, 2 gives 100002, and anything
     * else, such as 3, gives 100003.
     */
    private int toScanErrorCode(int mBlueState) {
        int errCode = 100003;
        if (mBlueState == 1) {
            errCode = 100001;
        } else if (mBlueState == 2) {
            errCode = 100002;
        }
        return errCode;
    }

    //连接
    @SuppressLint("MissingPermission")
    private void connectToAddress(String address) {
        // Fetches the manager and adapter lazily if initBluetooth has not run. It resets
        // disconnected, mtuSet and mtu before connectGatt, so that callbacks for the new gatt are
        // accepted and MTU negotiation runs again.
        AppLogger.error("--- 请求连接设备", "请求连接设备 ： " + address);
        if (manager == null) {
            manager = (BluetoothManager) ElsaviaTjApplication.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (adapter == null) {
            AppLogger.error(tag, "BluetoothAdapter not initialized or unspecified address.");
            adapter = manager.getAdapter();
        }

        device = adapter.getRemoteDevice(address);

        if (device == null) {
            AppLogger.error(tag, "Device not found.  Unable to connect.");
            notifyConnectError(100018);
            return;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        disconnected = false;
        mtuSet = false;
        mtu = 20;
        // Opens a direct connection (autoConnect false) over LE transport. Results arrive in
        // gattCallback, and the returned object becomes the current gatt that every callback
        // compares against.
        gatt = device.connectGatt(ElsaviaTjApplication.getAppContext(), false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        AppLogger.error(tag, "Trying to create a new connection.");
    }

    /**
     * Every callback except onDescriptorRead first drops the event when disconnected is set or
     * when the gatt argument is not the current one, so late events from a closed connection
     * cannot touch new state.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (disconnected) {
                return;
            }

            if (gatt != BleCore.this.gatt) {
                return;
            }

            // Routing compares object identity with the cached characteristics; after disconnect()
            // these are null and nothing matches. Audio data goes to
            // notifyCallback.onCharacteristicChanged and notify data goes to onNotification.
            if (characteristic == notifyCharacteristic) {
                if (notifyCallback != null) {
                    notifyCallback.onNotification(characteristic);
                }
            } else if (characteristic == audioCharacteristic) {
                if (notifyCallback != null) {
                    notifyCallback.onCharacteristicChanged(characteristic);
                }
            } else if (characteristic == otaNotifyCharacteristic) {
                if (otaCallback != null) {
                    otaCallback.onNotification(characteristic);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            // Logged before the stale-connection checks, so reads from an old gatt still appear in
            // the log.
            AppLogger.info(tag, "onCharacteristicRead status =" + status);
            if (disconnected) {
                return;
            }

            if (gatt != BleCore.this.gatt) {
                return;
            }

            if (characteristic == notifyCharacteristic) {
                if (notifyCallback != null) {
                    notifyCallback.onCharacteristicRead(characteristic, status);
                }
            } else if (characteristic == otaNotifyCharacteristic) {
                if (otaCallback != null) {
                    otaCallback.onCharacteristicRead(characteristic, status);
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (disconnected) {
                return;
            }

            if (gatt != BleCore.this.gatt) {
                return;
            }

            AppLogger.info(tag, "onCharacteristicWrite status =" + status);

            // Write completions are routed by the two write characteristics, not by the notify
            // ones.
            if (characteristic == writeCharacteristic) {
                if (notifyCallback != null) {
                    notifyCallback.onCharacteristicWrite(characteristic, status);
                }
            } else if (characteristic == otaWriteCharacteristic) {
                if (otaCallback != null) {
                    otaCallback.onCharacteristicWrite(characteristic, status);
                }
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // A gatt that is not current, or any gatt while disconnected is set, is closed here to
            // release its client, and nothing else is done.
            if (gatt != BleCore.this.gatt || disconnected) {
                gatt.close();
                return;
            }

            AppLogger.error(tag, " onConnectionStateChange: thread " + Thread.currentThread() + " status " + status + " , new State " + newState);

            // On connect, the retry state and the two-minute deadline are cleared and service
            // discovery starts; a false return reports error 100019 to the connect callbacks.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                reconnectState = 0;
                handler.removeMessages(1);
                AppLogger.debug(tag, "Connected to GATT server.");
                // Attempts to discover services after successful connection.
                if (!BleCore.this.gatt.discoverServices()) {
                    notifyConnectError(100019);
                    AppLogger.debug(tag, "discover services failed");
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Every drop of the current gatt while not disconnected is reported with its
                // status before the retry decision is made.
                IDataUtils.reportDeviceError(status);
                IDataUtils.recordStep("F13", "connect_result", "blecore_exception-->>" + status);
                IDataUtils.uploadSteps("F13");
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00010",
                        "录音笔A1断开连接", "status:" + status + "newState:" + newState + ", user:" + AccountManager.getInstance().getmUserid(),
                        true, System.currentTimeMillis());

                // Status 19 ends the link with no retry and marks reconnectState. Example: a drop
                // with status 19 sets it to 19; a later connect that drops before STATE_CONNECTED
                // hits the next branch, which resets it to 0 and disconnects without retrying.
                if (status == 19) {
                    reconnectState = 19;
                    disconnect();
                    AppLogger.error(tag, "不再进行重连1");
                    return;
                }

                if (reconnectState == 19) {
                    reconnectState = 0;
                    AppLogger.error(tag, "不再进行重连2");
                    disconnect();
                    return;
                }


                // Status 133 closes this gatt and immediately reconnects to connectAddress, under
                // the instance lock that disconnect() and tryReconnect also take. The recheck
                // skips the retry if disconnect() ran meanwhile (it nulls the field), if Bluetooth
                // is off, or if another gatt has replaced this one.
                if (status == 133) {
                    String errStr = "Cannot connect device with error status: " + status + " === " + newState;
                    AppLogger.error(tag, "蓝牙释放所有资源1");
                    gatt.close();
                    AppLogger.error(tag, errStr);
                    synchronized (BleCore.this) {
                        if (disconnected || !bluetoothEnabled || gatt != BleCore.this.gatt) {
                            return;
                        }
                        connectToAddress(connectAddress);
                    }
                    return;
                }
                // Any other status closes the gatt and hands over to tryReconnect, which chooses
                // between auto-reconnect and disconnect.
                gatt.close();
                tryReconnect();
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            AppLogger.debug(tag, "onDescriptorRead:" + descriptor);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (disconnected) {
                return;
            }

            if (gatt != BleCore.this.gatt) {
                return;
            }
            // The notify descriptor write is followed by the audio descriptor write, so only one
            // descriptor write is in flight at a time.
            if (descriptor.getCharacteristic() == notifyCharacteristic && audioCharacteristic != null
                    && audioCharacteristic.getDescriptor(UUID.fromString(BleUuids.descriptorUuidConfig)) != null) {
                enableAudioNotify();
                return;
            }
            // Only the first successful descriptor write after that starts MTU negotiation. Once
            // onMtuChanged has set mtuSet, later writes, such as the OTA descriptor, return here.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (mtuSet) {
                    AppLogger.debug(tag, "mtu has set, return");
                    return;
                }
                AppLogger.verbose(tag, "android.os.Build.MANUFACTURER: " + Build.MANUFACTURER + " " + Build.MODEL);
                // mtu holds 512 until onMtuChanged replaces it with the usable length. The 500 ms
                // sleep blocks the thread that delivers this callback before it returns.
                mtu = 512;
                BleCore.this.gatt.requestMtu(512);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    AppLogger.error(tag, "request mtu error", e);
                }
            } else {
                AppLogger.warn(tag, "onDescriptorWrite received:" + status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (disconnected || gatt != BleCore.this.gatt) {
                return;
            }
            // Marks negotiation as done even when it fails, so no later descriptor write requests
            // it again.
            mtuSet = true;
            AppLogger.debug(tag, "onMtuChanged() called with: gatt = [" + gatt + "], mtu = [" + mtu + "], status = [" + status + "]");
            // 协商成功时可用长度为 mtu - 5，失败时回退为 20
            int mtuValue = BluetoothGatt.GATT_SUCCESS == status ? (mtu - 5) : 20;
            AppLogger.verbose(tag, "onMtuChanged: " + mtuValue);
            // Example: the peer accepts 512 with a success status, so the usable length is 507; on
            // failure it is 20 whatever mtu reports. Both callbacks receive this value through
            // onDisconnected.
            BleCore.this.mtu = mtuValue;
            if (notifyCallback != null) {
                notifyCallback.onDisconnected(mtuValue);
            }
            if (otaCallback != null) {
                otaCallback.onDisconnected(mtuValue);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (disconnected) {
                return;
            }

            if (gatt != BleCore.this.gatt) {
                return;
            }

            // On success the primary service's three characteristics are cached. The notification
            // chain starts only when all three exist; otherwise ready stays false and the connect
            // callbacks get no result from here.
            if (status == BluetoothGatt.GATT_SUCCESS) {

                BluetoothGattService blueService = gatt.getService(java.util.UUID.fromString(BleUuids.serviceUuidPrimary));
                BluetoothGattService BleOTAService = gatt.getService(java.util.UUID.fromString(BleUuids.serviceUuidSecondary));

                if (blueService != null) {
                    AppLogger.debug(tag, "onServicesDiscovered get Service suc");
                    notifyCharacteristic = blueService.getCharacteristic(java.util.UUID.fromString(BleUuids.writeCharUuidB));
                    writeCharacteristic = blueService.getCharacteristic(java.util.UUID.fromString(BleUuids.writeCharUuidA));
                    audioCharacteristic = blueService.getCharacteristic(java.util.UUID.fromString(BleUuids.notifyCharUuidA));

                    if (notifyCharacteristic != null && writeCharacteristic != null && audioCharacteristic != null) {
                        ready = true;
                        if (notifyCallback != null) {
                            notifyCallback.onConnected();
                        }
                        enableNotify();
                        // If either characteristic lacks the config descriptor, the notify write
                        // cannot lead on to the audio write in onDescriptorWrite, so audio
                        // notification is enabled here directly. Example: if both descriptors are
                        // missing, no descriptor write happens at all and mtu stays 20.
                        if (notifyCharacteristic.getDescriptor(UUID.fromString(BleUuids.descriptorUuidConfig)) == null
                                || audioCharacteristic.getDescriptor(UUID.fromString(BleUuids.descriptorUuidConfig)) == null) {
                            enableAudioNotify();
                        }
                        // Connect callbacks complete as soon as the characteristics are cached,
                        // before the descriptor writes and MTU negotiation finish, so getMtu may
                        // not yet hold the negotiated length.
                        notifyConnected();
                    } else {
                        AppLogger.error(tag, "get charcter error");
                    }
                }

                // The OTA service is checked separately from the primary one; its notification is
                // enabled only later, through enableOta.
                if (BleOTAService != null) {
                    AppLogger.debug(tag, "onServicesDiscovered get OTA Service suc");
                    otaNotifyCharacteristic = BleOTAService.getCharacteristic(java.util.UUID.fromString(BleUuids.serviceUuidQuaternary));
                    otaWriteCharacteristic = BleOTAService.getCharacteristic(java.util.UUID.fromString(BleUuids.serviceUuidTertiary));
                    if (otaNotifyCharacteristic != null && otaWriteCharacteristic != null) {
                        if (otaCallback != null) {
                            otaCallback.onConnected();
                        }
                    } else {
                        AppLogger.error(tag, "get charcter error");
                    }
                }
            } else {
                AppLogger.debug(tag, "onServicesDiscovered status fail : " + status);
            }
        }
    };

    /**
     * Precondition: notifyCharacteristic and gatt are non-null, which only the check in
     * onServicesDiscovered guarantees. The descriptor write's completion arrives in
     * onDescriptorWrite, which then enables audio notification or requests the MTU. Without the descriptor only the local
     * notification flag is set.
     */
    @SuppressLint("MissingPermission")
    private void enableNotify() {
        notifyCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        gatt.setCharacteristicNotification(notifyCharacteristic, true);
        BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID.fromString(BleUuids.descriptorUuidConfig));
        if (descriptor != null) {
            AppLogger.debug(tag, "enableNotify find descriptor, write");
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    /**
     * Called either from onDescriptorWrite after the notify descriptor write completes, or
     * directly from onServicesDiscovered. It requires audioCharacteristic and gatt to be non-null,
     * and a completed descriptor write leads to MTU negotiation in onDescriptorWrite.
     */
    @SuppressLint("MissingPermission")
    private void enableAudioNotify() {
        AppLogger.debug(tag, "enableAudioNotify");
        audioCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        gatt.setCharacteristicNotification(audioCharacteristic, true);
        BluetoothGattDescriptor descriptor = audioCharacteristic.getDescriptor(UUID.fromString(BleUuids.descriptorUuidConfig));
        if (descriptor != null) {
            AppLogger.debug(tag, "enableAudioNotify find descriptor, write");
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    /**
     * Enables OTA notifications the same way; its descriptor-write completion reaches
     * onDescriptorWrite, which returns at the mtuSet check once the MTU has been negotiated.
     */
    @SuppressLint("MissingPermission")
    private void enableOtaNotify() {
        AppLogger.debug(tag, "enableOTANotify");
        otaNotifyCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        gatt.setCharacteristicNotification(otaNotifyCharacteristic, true);
        BluetoothGattDescriptor descriptor = otaNotifyCharacteristic.getDescriptor(UUID.fromString(BleUuids.descriptorUuidConfig));
        if (descriptor != null) {
            AppLogger.debug(tag, "enableOTANotify find descriptor, write");
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    /**
     * 通知所有连接回调连接失败
     *
     * @param mResultCode
     */
    private void notifyConnectError(int mResultCode) {
        AppLogger.debug(tag, "onBleConnectError mConnectResultCallbacks size:" + connectCallbacks.size());
        if (connectCallbacks.isEmpty()) {
            return;
        }
        for (CommandCallback callback : connectCallbacks) {
            callback.onError(mResultCode);
        }
    }

    /**
     * Signals success to every registered connect callback. The callbacks stay registered
     * afterwards and will also see the error from a later disconnect.
     */
    private void notifyConnected() {
        if (connectCallbacks.isEmpty()) {
            return;
        }
        for (CommandCallback callback : connectCallbacks) {
            callback.onComplete();
        }
    }

    /**
     * Duplicate registrations are ignored; connect() calls this, so repeated connects with the
     * same callback still notify it once per event.
     */
    public void addConnectCallback(CommandCallback callback) {
        AppLogger.debug(tag, "addBleConnectCallback " + callback);
        if (!connectCallbacks.contains(callback)) {
            connectCallbacks.add(callback);
        }
    }

    public void addStateListener(BluetoothStateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    /**
     * @return 1 不支持蓝牙，2 蓝牙已关闭，3 蓝牙已打开
     */
    public int initBluetooth() {
        // Replaces manager and adapter on every call. A result of 3 also clears ignoreStateChange
        // and sets bluetoothEnabled, while a result of 2 clears bluetoothEnabled.
        boolean available = ElsaviaTjApplication.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if (!available) {
            return 1;
        }
        manager = (BluetoothManager) ElsaviaTjApplication.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return 1;
        } else {
            adapter = manager.getAdapter();
            if (adapter == null) {
                return 1;
            } else {
                available = adapter.isEnabled();
                if (available) {
                    AppLogger.debug(tag, "ble opened");
                    ignoreStateChange = false;
                    bluetoothEnabled = true;
                    return 3;
                } else {
                    bluetoothEnabled = false;
                    return 2;
                }
            }
        }
    }

    /**
     * The callback is registered before the attempt, so a failure inside connectToAddress already
     * reaches it; connectAddress is kept for the status-133 retry.
     */
    public void connect(String address, CommandCallback callback) {
        addConnectCallback(callback);
        connectAddress = address;
        connectToAddress(address);
    }

    /**
     * Clears the main-thread handler before disconnect(), which clears it again, then stops any
     * scan; after this no adapter-state broadcasts reach the instance.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        unregisterStateReceiver();
        disconnect();
        stopScan();
    }

    /**
     * Synchronized with tryReconnect and the status-133 retry. Flags and characteristics are
     * cleared before the gatt, so callbacks already running see disconnected and drop their
     * events. The field is set to null before closing, so any late callback sees a gatt that is
     * not current.
     */
    @SuppressLint("MissingPermission")
    public synchronized void disconnect() {
        AppLogger.debug(tag, "disconnect");
        disconnected = true;
        ready = false;
        device = null;
        connectAddress = "";
        notifyCharacteristic = null;
        writeCharacteristic = null;
        audioCharacteristic = null;
        otaNotifyCharacteristic = null;
        otaWriteCharacteristic = null;
        handler.removeCallbacksAndMessages(null);
        // Without a gatt, nothing is closed and no callback is notified.
        if (gatt == null) {
            AppLogger.error(tag, "BluetoothAdapter not initialized");
            return;
        }
        final BluetoothGatt gattToClose = gatt;
        gatt = null;

        // close() runs even if disconnect() throws, so the client is released either way.
        try {
            gattToClose.disconnect();
            AppLogger.error(tag, "断开蓝牙连接scan");
        } catch (Exception e) {
            AppLogger.error(tag, "disconnect fail");
        } finally {
            try {
                gattToClose.close();
            } catch (RuntimeException e) {
                AppLogger.error(tag, "close cancelled GATT failed");
            }
        }

        // Every disconnect that has a gatt, whether requested or reached through tryReconnect,
        // reports onTimeout to the notify callback and error 100006 to all connect callbacks.
        if (notifyCallback != null) {
            notifyCallback.onTimeout();
        }
        notifyConnectError(100006);
    }

    /**
     * Acts only once onServicesDiscovered has cached both OTA characteristics; otherwise it does
     * nothing.
     */
    public void enableOta() {
        AppLogger.debug(tag, "enableOta");
        if (otaNotifyCharacteristic != null && otaWriteCharacteristic != null) {
            enableOtaNotify();
        }
    }

    /**
     * Returns an empty string when no device is set, which is the case after disconnect().
     */
    public String getAddress() {
        if (device != null) {
            return device.getAddress();
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    public String getName() {
        if (device != null) {
            return device.getName();
        }
        return "";
    }

    /**
     * Reflects the last value set by connectToAddress, onDescriptorWrite or onMtuChanged.
     */
    public int getMtu() {
        return mtu;
    }

    /**
     * These getters return the live cached fields, which are null before service discovery and
     * after disconnect().
     */
    public BluetoothGattCharacteristic getOtaNotifyCharacteristic() {
        return otaNotifyCharacteristic;
    }

    public BluetoothGattCharacteristic getOtaWriteCharacteristic() {
        return otaWriteCharacteristic;
    }

    public BluetoothGattCharacteristic getNotifyCharacteristic() {
        return notifyCharacteristic;
    }

    /**
     * Null before any connect and after disconnect().
     */
    public BluetoothGatt getGatt() {
        return gatt;
    }

    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return writeCharacteristic;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Called from the state receiver with true on STATE_ON, and with false on STATE_OFF or in the
     * early turning-off case.
     */
    public void notifyBluetoothState(boolean state) {
        for (BluetoothStateListener stateListener : stateListeners) {
            stateListener.onBluetoothStateChanged(state);
        }
    }

    public void removeReconnectListener(BleScanCallback callback) {
        reconnectListeners.remove(callback);
    }

    public void removeConnectCallback(CommandCallback callback) {
        if (callback == null) {
            return;
        }
        if (connectCallbacks.contains(callback)) {
            connectCallbacks.remove(callback);
        }
    }

    public void removeStateListener(BluetoothStateListener listener) {
        if (stateListeners.contains(listener)) {
            stateListeners.remove(listener);
        }
    }

    public void removeScanListener(BleScanCallback callback) {
        scanListeners.remove(callback);
    }

    /**
     * Replaces any previous callback unconditionally, whereas removeNotifyCallback clears it only
     * when the same object is passed.
     */
    public void setNotifyCallback(GattCallback callback) {
        notifyCallback = callback;
    }

    public void setOtaCallback(GattCallback callback) {
        otaCallback = callback;
    }

    /**
     * Clears the notify callback only when it is the one given.
     */
    public void removeNotifyCallback(GattCallback callback) {
        if (notifyCallback == callback) {
            notifyCallback = null;
        }
    }

    /**
     * Adds the listener even when Bluetooth is unavailable. The error path stops any running scan,
     * reports the mapped code to this callback only, and leaves the listener registered.
     */
    @SuppressLint("MissingPermission")
    public void startReconnectScan(BleScanCallback callback) {
        if (!reconnectListeners.contains(callback)) {
            reconnectListeners.add(callback);
        }
        int state = initBluetooth();
        if (3 == state) {
            AppLogger.debug(tag, "start auto reconnect scan");
            if (adapter != null) {
                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                if (scanner != null) {
                    scanning = true;
                    scanner.startScan(scanCallback);
                }
            }
        } else {
            stopScan();
            if (callback != null) {
                callback.onError(toScanErrorCode(state));
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void startScan(BleScanCallback callback) {
        if (!scanListeners.contains(callback)) {
            scanListeners.add(callback);
        }
        int state = initBluetooth();
        if (3 == state) {
            AppLogger.debug(tag, "start scan");
            if (adapter != null) {
                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                if (scanner != null) {
                    scanning = true;
                    scanner.startScan(scanCallback);
                }
            }
        } else {
            stopScan();
            if (callback != null) {
                callback.onError(toScanErrorCode(state));
            }
        }
    }

    /**
     * Stops the single shared scan, which ends results for both scan and reconnect listeners.
     * Listeners remain registered, and scanning is cleared even when no scanner is available.
     */
    @SuppressLint({"ObsoleteSdkInt", "MissingPermission"})
    public void stopScan() {
        if (scanning && adapter != null) {
            AppLogger.error(tag, "stop scan");
            scanning = false;
            if (adapter != null && adapter.getBluetoothLeScanner() != null) {
                adapter.getBluetoothLeScanner().stopScan(scanCallback);
            }
        }
    }

    /**
     * Decides after an unexpected drop whether to keep trying. Each failed precondition ends in
     * disconnect() with no retry: being logged in, having cached devices for the user, the
     * PenCommandManager isRecording check, and coarse-location permission.
     */
    private synchronized void tryReconnect() {
        if (disconnected) {
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            AppLogger.debug(tag, "unlogin, return");
            disconnect();
            return;
        }
        String userId = AccountManager.getInstance().getmUserid();
        AppLogger.debug(tag, "get userid history " + userId);
        List<CachedDeviceInfo> cachedDevices = TellaDorManager.getInstance().loadCachedDevices(userId);
        if (cachedDevices == null || cachedDevices.isEmpty()) {
            AppLogger.debug(tag, "unconnected, return");
            disconnect();
            return;
        }
        if (!PenCommandManager.getInstance().isRecording()) {
            AppLogger.debug(tag, "bluetooth unopen , return");
            disconnect();
            return;
        }
        if (!PenCommandManager.getInstance().hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            AppLogger.debug(tag, "no loc permission , return");
            disconnect();
            return;
        }
        // 重连接超过2min强制断开蓝牙
        if (!TextUtils.isEmpty(connectAddress)) {
            // disconnect() runs first and clears the handler, then message 1 is posted so that
            // disconnect() fires after 2 * 60 * 1000 = 120000 ms unless a connection reaches
            // STATE_CONNECTED. Auto-connect is then handed to TellaDorManager.
            AppLogger.debug(tag, "perform reconnect");
            disconnect();
            ready = false;
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessageDelayed(1, 2 * 60 * 1000);
            }
            // disconnect() has cleared connectAddress, so every cached device is a candidate.
            TellaDorManager.getInstance().startAutoConnect(connectAddress, true);
        } else {
            // An empty address means no connection was requested through connect(), so the link is
            // simply torn down.
            AppLogger.debug(tag, "perform disconnect");
            disconnect();
        }
    }

    /**
     * Registered on the application context, so it runs on the main thread; only
     * ACTION_STATE_CHANGED is handled.
     */
    private class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        AppLogger.error("蓝牙", "on");
                        ignoreStateChange = false;
                        bluetoothEnabled = true;
                        notifyBluetoothState(true);
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        AppLogger.error("蓝牙", "off");
                        // Skipped when the turning-off branch has already handled the change, so
                        // listeners hear false only once.
                        if (!ignoreStateChange) {
                            bluetoothEnabled = false;
                            stopScan();
                            notifyBluetoothState(false);
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        AppLogger.error("蓝牙", "turning on");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        // Meizu 设备在 turning off 时即按关闭处理
                        if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
                            // Setting ignoreStateChange here suppresses the STATE_OFF branch that
                            // follows.
                            ignoreStateChange = true;
                            bluetoothEnabled = false;
                            stopScan();
                            notifyBluetoothState(false);
                        }
                        AppLogger.error("蓝牙", "turning off");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Synchronized and null-checked so that only one receiver is registered per instance.
     */
    private void registerStateReceiver() {
        synchronized (this) {
            if (stateReceiver != null) {
                return;
            }
            stateReceiver = new BluetoothStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // From API 33 the overload with a flag is used, and the receiver is marked exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ElsaviaTjApplication.getAppContext().registerReceiver(stateReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                ElsaviaTjApplication.getAppContext().registerReceiver(stateReceiver, filter);
            }
        }
    }

    /**
     * A second call does nothing, because the field is set to null after unregistering.
     */
    private void unregisterStateReceiver() {
        if (stateReceiver != null) {
            ElsaviaTjApplication.getAppContext().unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

}
