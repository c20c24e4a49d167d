/*
 * Finds one BLE device by name, connects to it over GATT and hands its target characteristic to
 * M1sBleManager for WiFi setup. initialize() must run first: it sets bluetoothAdapter and
 * bluetoothEnabled, and scan results are ignored while that flag is false. A scan result that
 * passes the prefix and interval checks and equals DeviceState.udpAddress stops the scan, reports
 * code 3 and calls connectDevice. gattCallback then starts service discovery and stores the
 * characteristic and gatt in M1sBleManager's static fields. The volatile disconnected flag and the
 * gatt field are shared with the callback thread so it can close stale or cancelled connections.
 */
package app.iot;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.hardware.m1s.Entity.BleM1sClosedEntity;
import com.elsavia.tjapp.hardware.m1s.view.NetworkConfigActivity;
import com.elsavia.tjapp.utils.IDataFlowPointCollector;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBus;

import log.AppLogger;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class BleConnector {
    private final String tag = M1sBleManager.class.getSimpleName();
    private BluetoothAdapter bluetoothAdapter;

    private BleConnector peerConnector = null;
    private boolean initialized = false;
    private BluetoothManager bluetoothManager = null;
    /**
     * The service UUID and the characteristic UUID below are compared by exact string equality
     * with UUID.toString(), which is lowercase, in onServicesDiscovered.
     */
    private String serviceShortUuid = "0000b002-0000-1000-8000-00805f9b34fb";
    private String characteristicShortUuid = "0000b003-0000-1000-8000-00805f9b34fb";

    /**
     * Holds the current connection. Callbacks close any instance that is not this one, and
     * disconnect() sets it back to null.
     */
    private BluetoothGatt gatt = null;
    /**
     * Written only by initialize(). While false, scan results are dropped and a status-133
     * disconnect does not reconnect.
     */
    private boolean bluetoothEnabled = false;
    /**
     * A matching device is acted on only while this is true, so the first match stops the scan and
     * later duplicate callbacks are ignored.
     */
    private boolean scanning = false;
    private ResultCallback resultCallback;
    /**
     * Device names shorter than this prefix, or not starting with it, are dropped before any other
     * check.
     */
    private String devicePrefix = "XFTJ_";
    /**
     * Set from the matched scan result and used in flow-point text and as the reconnect target
     * after status 133. connectDevice(address) does not update it.
     */
    private String deviceAddress = "";
    private String deviceName = "";
    /**
     * Written by disconnect() and connectDevice() on the caller's thread and read on the GATT
     * callback thread, so volatile makes the new value visible there.
     */
    private volatile boolean disconnected = false;
    /**
     * Static, so one listener is shared by every instance and is notified after any successful
     * characteristic write.
     */
    public static StatusListener statusListener;
    /**
     * Decides the "source" extra for NetworkConfigActivity. Any value other than
     * M1sCenterActivity, compared case-insensitively, gives MyM1sDeviceActivity.
     */
    private String sourceActivity = "";
    /**
     * When true, discovery of the characteristic starts M1sBleManager's SSID request instead of
     * opening NetworkConfigActivity.
     */
    private boolean autoSetup = false;
    //搜索蓝牙的回调函数
    private BluetoothAdapter.LeScanCallback leScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Only the device is used. rssi and scanRecord are ignored.
                    processScanResult(device);
                }
            };

    /**
     * Held weakly so the connector does not keep a finished activity alive. Most methods return
     * early when it has been cleared.
     */
    private WeakReference<Activity> activityRef;

    /**
     * With 0, a result passes isScanIntervalElapsed only if at least 1 ms has passed since the
     * last accepted one. Two results in the same millisecond give 0 > 0, so the second is dropped.
     */
    int minScanInterval = 0; // in milliseconds
    private long lastScanTime = 0;

    // 构造方法
    public BleConnector(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    private boolean hasActivity() {
        return (activityRef != null && activityRef.get() != null);
    }

    /**
     * Records the failure in both flow-point collectors, tagged with the stored device name and
     * address. The boolean here is true, while the success points use false.
     */
    private void reportError(String msg) {
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0035", msg, "bleName:" + deviceName + "&bleAddress:" + deviceAddress, true, System.currentTimeMillis());
        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00021", msg, "bleName:" + deviceName + "&bleAddress:" + deviceAddress, true, System.currentTimeMillis());
    }

    /**
     * 主要功能：蓝牙写入结果监听
     **/
    public static void setStatusListener(StatusListener statusListener) {
        BleConnector.statusListener = statusListener;
    }



    /**
     * Filters run in order: adapter enabled, name present, prefix, interval, exact name match.
     * Example: with prefix "XFTJ_" (length 5), "XFTJ" returns at the length check, and "XFTJ_A1"
     * goes on only if it equals DeviceState.udpAddress, ignoring case.
     */
    private void processScanResult(BluetoothDevice mBluetoothDevice) {
        if (!bluetoothEnabled) { // if bluetooth is not open ,just do nothing
            return;
        }
        if (mBluetoothDevice.getName() == null) {
            return;
        }
        String deviceName = mBluetoothDevice.getName();

        AppLogger.error(tag, deviceName);

        // Checking the length first keeps substring from throwing on short names.
        if (deviceName.length() < devicePrefix.length()) {
            return;
        }
        // 判断前缀
        if (!deviceName.substring(0, devicePrefix.length()).equals(devicePrefix))
            return;

        // The interval is checked after the prefix filter, so only prefixed devices update
        // lastScanTime.
        if (!isScanIntervalElapsed()) {
            return;
        }
        if (DeviceState.udpAddress.equalsIgnoreCase(deviceName)) {
            if (scanning && resultCallback != null) {

                // Stopping the scan first sets scanning to false, so further callbacks for the
                // same device do nothing.
                setScanEnabled(false);
                // Code 3 carries "name,,,address".
                resultCallback.onResult(3, deviceName + ",,," + mBluetoothDevice.getAddress());
                // Stored before connecting so the flow points and any later status-133 reconnect
                // use this device.
                deviceAddress = mBluetoothDevice.getAddress();
                this.deviceName = mBluetoothDevice.getName();
                String ble = "bleName:" + deviceName + "&bleAddress:" + deviceAddress;
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0028", ResourceUtils.getString(R.string.scan_target_ble), ble, false, System.currentTimeMillis());
                IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00019", ResourceUtils.getString(R.string.scan_target_ble), ble, false, System.currentTimeMillis());

                BleConnector.this.connectDevice(mBluetoothDevice.getAddress());
            }
        }
    }

    /**
     * Only logs matching services and characteristics and changes no state. substring(4, 8) takes
     * the 16-bit part of a base UUID, such as "b002" from "0000b002-0000-...". The hand-off to
     * M1sBleManager happens in onServicesDiscovered.
     */
    private void findTargetCharacteristics(List<BluetoothGattService> gattServices) {
        if (gattServices == null)  return;
        for (BluetoothGattService gattService : gattServices) {
            String uuid = gattService.getUuid().toString();
            String prefix = uuid.substring(4, 8);
            if (prefix.equals(this.serviceShortUuid)) {
                AppLogger.error(tag, "存在service ："+uuid);
                List<BluetoothGattCharacteristic> gattCharacteristics =
                        gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String charUuid = gattCharacteristic.getUuid().toString();
                    String charPrefix = charUuid.substring(4, 8);
                    if (charPrefix.equals(this.characteristicShortUuid)) {
                        AppLogger.error(tag, "存在 gattCharacteristic ："+charUuid);
                    }
                }
            }
        }
    }

    //开始scan后在这里可以初始化回调函数
    private void initScanUtils() {
        // Clears M1sBleManager's pending read and write flags, registers wifiSsidCallback, then
        // stores the result of the connected-SSID request in readingWifiSsid.
        M1sBleManager.readingConnectStatus = false;
        M1sBleManager.readingWifiList = false;
        M1sBleManager.writingSecret = false;
        M1sBleManager.connectAndListen(wifiSsidCallback, "BLEScanUtils");
        M1sBleManager.readingWifiSsid = M1sBleManager.requestConnectedSsid();
    }

    /**
     * Updates lastScanTime only when it returns true, so rejected results do not push the window
     * forward.
     */
    private boolean isScanIntervalElapsed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastScanTime > minScanInterval) {
            lastScanTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

    // enable or disable scan
    public void setScanEnabled(final boolean enable) {
        if (enable) {
            AppLogger.error("蓝牙", "开始扫描");
            scanning = true;
            if (bluetoothAdapter != null)
                bluetoothAdapter.startLeScan(leScanCallback);

        } else {
            AppLogger.error("蓝牙", "停止扫描");
            scanning = false;
            if (bluetoothAdapter != null) {
                AppLogger.error(tag, "停止扫描");
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
        }
    }

    public void setResultCallback(ResultCallback cb) {
        this.resultCallback = cb;
    }

    /**
     * Remembers status 19 across callbacks. Only a STATE_CONNECTED event resets it to 0.
     */
    private int connectionStatus = 0;
    /**
     * Ignores results once the activity is gone or finishing. When the second argument is
     * "WiFiSsid", ignoring case, it emits code 1 and then code 5 with the first argument.
     */
    private M1sBleManager.ResultCallback wifiSsidCallback = new M1sBleManager.ResultCallback() {
        @Override
        public void onResult(String ret, String wifiSsid) {
            if (activityRef.get() == null || activityRef.get().isFinishing())
                return;

            AppLogger.error(tag, ret);
            if ("WiFiSsid".equalsIgnoreCase(wifiSsid)) {
                if (resultCallback != null) {
                    resultCallback.onResult(1, "");
                    resultCallback.onResult(5, ret);
                }
            }

        }
    };

    public void setAutoSetup(boolean autoSetup) {
        this.autoSetup = autoSetup;
    }

    // 返回值表示是否发起了连接
    public boolean connectDevice(String address) {

        AppLogger.error("--- 请求连接设备", "请求连接设备 ： " + address);
        AppLogger.error(tag, address);
        if (activityRef.get() == null)
            return false;
        if (this.bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) activityRef.get()
                    .getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (bluetoothAdapter == null || address == null) {
            AppLogger.error(tag, "BluetoothAdapter not initialized or unspecified address.");

            this.bluetoothAdapter = bluetoothManager.getAdapter();
        }

        BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            AppLogger.error(tag, "Device not found.  Unable to connect.");

        }
        //try to establish a connection with the remote device.
        gatt = device.connectGatt(activityRef.get(), true, gattCallback);
        AppLogger.error(tag, "Trying to create a new connection.");

        // Clears the flag left by an earlier disconnect() so callbacks for this connection are
        // processed.
        this.disconnected = false;

        return true;
    }

    /**
     * Synchronized so concurrent calls, such as one from the callback thread, do not tear down the
     * same gatt twice. The flag is set first so callbacks during teardown close their instance and
     * return.
     */
    public synchronized void disconnect() {
        disconnected = true;
        if (gatt == null) {
            AppLogger.error(tag, "BluetoothAdapter not initialized");
            return;
        }
        // Moving the field into a local and nulling it makes later callbacks from this instance
        // fail the gatt identity check. The finally block closes it even if disconnect() throws.
        final BluetoothGatt oldGatt = gatt;
        gatt = null;
        try {

            oldGatt.disconnect();
        } catch (RuntimeException ex) {
            AppLogger.error(tag, "disconnect cancelled GATT failed");
        } finally {
            try {
                oldGatt.close();
            } catch (RuntimeException ex) {
                AppLogger.error(tag, "close cancelled GATT failed");
            }
        }

        // Notifies RxBus subscribers that the BLE link was closed.
        RxBus.getInstance().post(new BleM1sClosedEntity(true));

        DeviceState.bleConnected = true;
        AppLogger.error("断开蓝牙连接", "断开蓝牙连接scan");
    }

    /**
     * Returns null when no connection is held.
     */
    public List<BluetoothGattService> getServices() {
        if (gatt == null)
            return null;
        return gatt.getServices();
    }

    //检查是否支持BLE以及蓝牙是否开启
    public boolean initialize() {
        // Get a reference to BluetoothAdapter through BluetoothManager.
        if (hasActivity()) {
            if (!activityRef.get().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                if (resultCallback != null)
                    resultCallback.onResult(4, "");
                return false;
            }
        }

        bluetoothManager = (BluetoothManager) activityRef.get()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            if (resultCallback != null)
                resultCallback.onResult(4, "");
            return false;
        }

        if (bluetoothAdapter.isEnabled()) {
            AppLogger.error("蓝牙开启", "蓝牙开启");
            bluetoothEnabled = true;
        } else {
            bluetoothEnabled = false;
        }
        return bluetoothEnabled;
    }
    /*
     * Implements callback methods for GATT events that the app cares about. For
     * example,connection change and services discovered.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gattInstance, int status, int newState) {
            // 已断开或不是当前连接时，释放该连接
            if (disconnected) {
                gattInstance.close();
                return;
            }
            if (gattInstance != gatt) {
                gattInstance.close();
                return;
            }
            AppLogger.error(tag, "-------- onConnectionStateChange: thread " + Thread.currentThread() + " status " + status + " ++ " + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0034", ResourceUtils.getString(R.string.ble_connect_success), "bleName:" + deviceName + "&bleAddress:" + deviceAddress, false, System.currentTimeMillis());
                IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00020", ResourceUtils.getString(R.string.ble_connect_success), "bleName:" + deviceName + "&bleAddress:" + deviceAddress, false, System.currentTimeMillis());

                // A successful connection clears a remembered status 19. The outcome of discovery
                // arrives in onServicesDiscovered.
                connectionStatus = 0;
                AppLogger.error(tag, "Connected to GATT server.");
                AppLogger.error(tag, "Attempting to start service discovery:" + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {


                // Status 19 stops retrying: it tears down the connection, reports the error and
                // keeps 19 in connectionStatus.
                if(status==19){
                    connectionStatus = 19;
                    disconnect();
                    AppLogger.error("=========", "不再进行重连");

                    reportError(ResourceUtils.getString(R.string.ble_disconnect_profile_change));
                    return;

                }

                // Because connectionStatus stays 19 until a connect succeeds, a later
                // connectDevice whose link drops before connecting is also torn down here without
                // a retry.
                if(connectionStatus==19){
                    AppLogger.error("=========", "不再进行重连22");
                    disconnect();

                    reportError(ResourceUtils.getString(R.string.ble_disconnect_previous_profile_change));
                    return;
                }


                // Status 133 closes only this instance and reconnects to deviceAddress while not
                // disconnected and Bluetooth is enabled. connectDevice then replaces gatt.
                if (status == 133) {
                    String error = "Cannot connect device with error status: " + status + " === " + newState;
                    AppLogger.error("蓝牙释放所有资源1", "蓝牙释放所有资源1");
                    gattInstance.close();
                    AppLogger.error(tag, error);
                    if (!disconnected && bluetoothEnabled)
                        connectDevice(deviceAddress);
                    return;
                }

                // Any other disconnect status ends the connection without reconnecting and reports
                // that BLE closed.
                AppLogger.error("=========", "不再进行重连33");

                disconnect();

                reportError(ResourceUtils.getString(R.string.ble_closed));
            }
        }

        @Override
        // New services discovered
        public void onServicesDiscovered(BluetoothGatt gattInstance, int status) {
            // Results from a cancelled or replaced connection are ignored.
            if (disconnected)
                return;
            if (gattInstance != gatt)
                return;
            if (status == BluetoothGatt.GATT_SUCCESS) {

                AppLogger.error("蓝牙", "ACTION_GATT_SERVICES_DISCOVERED");
                findTargetCharacteristics(getServices());

                List<BluetoothGattService> services = gattInstance.getServices();
                for (BluetoothGattService service : services) {
                    String serviceUuid = service.getUuid().toString();
                    AppLogger.error("---------- BLE", "Services UUID: " + serviceUuid);
                    // On an exact match, publishes the characteristic and gatt through
                    // M1sBleManager's static fields, which M1sBleManager uses for later reads and
                    // writes, then resets both DeviceState flags to false.
                    if (serviceUuid.equals(serviceShortUuid)) {
                        List<BluetoothGattCharacteristic> characteristics =
                                service.getCharacteristics();
                        for (BluetoothGattCharacteristic gattCharacteristic : characteristics) {
                            String charUuid = gattCharacteristic.getUuid().toString();
                            AppLogger.error("---------- BLE", "Characteristic UUID :" + charUuid);
                            if (charUuid.equals(characteristicShortUuid)) {
                                M1sBleManager.gattCharacteristic = gattCharacteristic;
                                M1sBleManager.gatt = gatt;
                                // 重新连接后自动设置WiFi
                                DeviceState.bleConnected = false;
                                DeviceState.wifiEnabled = false;
                                if (autoSetup) {
                                    // 开始:扫描无线列表,根据获取的情况进行后续操作
                                    initScanUtils();
                                } else {
                                    if (activityRef != null && activityRef.get() != null) {
                                        Intent wifiSettingIntent = new Intent(activityRef.get(),
                                                NetworkConfigActivity.class);
                                        if (sourceActivity.equalsIgnoreCase("M1sCenterActivity"))
                                            wifiSettingIntent.putExtra("source", "M1sCenterActivity");
                                        else wifiSettingIntent.putExtra("source", "MyM1sDeviceActivity");
                                        activityRef.get().startActivity(wifiSettingIntent);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {

                // A failed discovery is only logged, and the connection stays open.
                AppLogger.error(tag, "onServicesDiscovered received: " + status);

            }
        }

        @Override
        // Result of a characteristic read operation
        public void onCharacteristicRead(BluetoothGatt gattInstance, BluetoothGattCharacteristic
                characteristic, int status) {
            // new String(byte[]) decodes with the platform default charset and is used for
            // logging. On success the raw bytes go to M1sBleManager.onDataReceived.
            String s = new String(characteristic.getValue());
            AppLogger.error(tag, "status =" + status + "  :: " +
                    s + "  " +
                    s.length());
            if (status == BluetoothGatt.GATT_SUCCESS) {
                //这里获取到数据
                byte[] value = characteristic.getValue();
                M1sBleManager.onDataReceived(value);


            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gattInstance, BluetoothGattCharacteristic
                characteristic, int status) {
            // Failed writes are silent. On success the decoded value goes to the shared static
            // listener.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                String s = new String(characteristic.getValue());
                AppLogger.error(tag, "写入成功" + "  " + s + " ::: " + Arrays.toString
                        (characteristic.getValue()));
                if (statusListener != null) {
                    statusListener.onStatus(s);
                }
            }
        }

        @Override
        // this is where the notification data arrives
        public void onCharacteristicChanged(BluetoothGatt gattInstance, BluetoothGattCharacteristic
                characteristic) {
            // Notification data is only logged and is not forwarded anywhere.
            String s = new String(characteristic.getValue());
            AppLogger.error(tag, "接收通知" + "" + s);
        }
    };

    /**
     * Codes emitted here: 1 and 5 from the SSID callback, 3 for a found device, 4 when BLE is
     * unavailable.
     */
    public interface ResultCallback {
        /**
         * @param result  state
         * @param message partInfo
         */
        void onResult(int result, String message);
    }

    public interface StatusListener {
        void onStatus(String status);
    }
}
