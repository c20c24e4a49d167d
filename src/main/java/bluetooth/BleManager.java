/*
 * Wraps the Bluetooth adapter for low-energy scanning and adapter-state reporting. The constructor
 * registers a receiver on the application context that turns adapter on/off broadcasts into
 * StateListener calls and stops a running scan when the adapter goes off. startScan registers a
 * ScanListener and checks the adapter through checkAdapter. It then either reports a mapped error
 * code or starts a legacy LeScan whose callback fans each result out to every scan listener. The
 * adapter field is shared by checkAdapter, startScan and stopScan.
 */
package bluetooth;

import log.AppLogger;

import com.elsavia.tjapp.ElsaviaTjApplication;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listeners.ConnectCallback;
import listeners.ScanListener;
import listeners.StateListener;

public class BleManager {

    private final String tag = BleManager.class.getSimpleName();
    /**
     * Set only in the turning-off branch for one manufacturer; once true, the following STATE_OFF
     * broadcast returns early so listeners are not told twice.
     */
    private boolean userDisabled = false;//用户已关闭
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private boolean scanning = false;
    private List<StateListener> stateListeners;
    private List<ConnectCallback> connectListeners;
    /**
     * Copy-on-write, so the scan callback iterates a snapshot while startScan may add listeners
     * from another thread without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ScanListener> scanListeners;
    // 扫描回调，分发给所有扫描监听
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Results are dropped when the device is null or no scan listener is registered.
            if (device == null || scanListeners.isEmpty()) return;
            // Decodes the raw advertisement bytes with the platform default charset; bytes that
            // are not valid text become replacement characters.
            String record = new String(scanRecord);
            for (ScanListener callback : scanListeners) {
                if (callback != null) {
                    callback.onDeviceFound(device, rssi, record);
                }
            }
        }
    };
    private AdapterStateReceiver stateReceiver = null;

    public BleManager() {
        AppLogger.debug(tag, "BleCore init");
        stateListeners = new ArrayList<>();
        connectListeners = new ArrayList<>();
        scanListeners = new CopyOnWriteArrayList<>();

        registerStateReceiver();
    }

    /**
     * 将检测结果转换为错误码
     */
    private int toErrorCode(int error) {
        // Maps checkAdapter results: 1 (no manager or adapter) to 100001, 2 (adapter off) to
        // 100002, anything else to 100003.
        switch (error) {
            case 1:
                return 100001;
            case 2:
                return 100002;
            default:
                return 100003;
        }
    }

    /**
     * 创建蓝牙状态广播接收器
     */
    private synchronized void registerStateReceiver() {
        // Keeps a second call from registering a duplicate receiver.
        if (stateReceiver != null) return;

        stateReceiver = new AdapterStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // From API 33 the overload that takes an export flag is used; older releases only offer
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ElsaviaTjApplication.getAppContext().registerReceiver(stateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            ElsaviaTjApplication.getAppContext().registerReceiver(stateReceiver, filter);
        }
    }

    private class AdapterStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()))
                return;

            // The -1 default matches no case, so a broadcast without the extra is ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    //蓝牙已断开
                    AppLogger.error("蓝牙", "off");
                    if (userDisabled) return;
                    stopScan();//关闭搜索
                    notifyStateChanged(false);
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    //蓝牙正在断开.....
                    if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
                        userDisabled = true;
                        stopScan();//关闭搜索
                        notifyStateChanged(false);
                    }
                    AppLogger.error("蓝牙", "turning off");
                    break;
                case BluetoothAdapter.STATE_ON:
                    //系统监测到了蓝牙接通
                    AppLogger.error("蓝牙", "on");
                    notifyStateChanged(true);
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    //蓝牙正在接通.....
                    AppLogger.error("蓝牙", "turning on");
                    break;
            }
        }
    }

    /**
     * 检查蓝牙是否可用
     */
    public int checkAdapter(BluetoothManager manager) {
        // Returns 1 when no adapter is reachable, 2 when it exists but is off, and 3 when it is
        // ready; it also stores the adapter for the scan methods.
        if (manager == null) return 1;
        adapter = manager.getAdapter();
        if (adapter == null)
            return 1/*蓝牙不可用*/;
        if (!adapter.isEnabled()) {
            return 2/*蓝牙未开启*/;
        }
        AppLogger.debug(tag, "ble opened");
        return 3/*蓝牙服务可用*/;
    }

    /**
     * 通知蓝牙状态改变的回调
     */
    public void notifyStateChanged(boolean enabled) {
        // Listeners are called in registration order on the thread that calls this, which is the
        // broadcast thread for adapter changes.
        for (StateListener callback : stateListeners) {
            callback.onStateChanged(enabled);
        }
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    /**
     * 开启蓝牙搜索
     */
    public void startScan(ScanListener listener, BluetoothManager manager) {
        //添加监听，不重复
        if (!scanListeners.contains(listener))
            scanListeners.add(listener);

        //检测蓝牙服务
        adapter = manager.getAdapter();
        int found = checkAdapter(manager);
        if (adapter != null) {
            // found was computed before enable, so with Bluetooth off found is 2, enable is
            // requested, and the listener still gets onError(100002).
            adapter.enable();
        }

        //启动搜索
        if (3 != found) {
            stopScan();//关闭搜索

            // The listener stays in scanListeners after the error, so it also receives results
            // from a later successful scan.
            if (listener != null)
                listener.onError(toErrorCode(found));
            return;
        }
        AppLogger.debug(tag, "start scan");
        if (adapter != null) {
            scanning = true;
            adapter.startLeScan(scanCallback);

        }
    }

    /**
     * 停止蓝牙搜索
     */
    public void stopScan() {
        // Only a scan started here is stopped; stopLeScan gets the same callback instance
        // startLeScan received, which is how the platform identifies the scan.
        if (!scanning || adapter == null)
            return;
        //停止搜索
        AppLogger.error(tag, "stop scan");
        scanning = false;
        adapter.stopLeScan(scanCallback);
    }
}
