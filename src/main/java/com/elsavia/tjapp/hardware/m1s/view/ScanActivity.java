/*
 * Lists nearby Bluetooth LE devices whose names start with devicePrefix, connects over GATT to the
 * one the user taps, and hands off to NetworkConfigActivity once M1sBleManager has exchanged a
 * device-info request and a Wi-Fi SSID request with it. LE scan callbacks feed a background
 * ScanThread, which de-duplicates devices by name into scannedDevices and posts a delayed
 * updateListMsg; onMessage then copies them into the adapter-backed devices list. A tap starts
 * connectToDevice and arms a 30 s connectTimeoutMsg. gattCallback finds the target characteristic,
 * publishes it to M1sBleManager and sends the info request, and bleCallback routes the replies
 * back through mHandler to onMessage. Bluetooth on/off arrives as RxBus Flag events, a location
 * permission check runs before each scan start, and flow points are recorded with
 * IDataFlowPointManager along the way.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.callback3.OperationResult;
import app.databinding.XRecyclerLoadingBinding;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import app.iot.M1sBleManager;
import log.AppLogger;
import ble.constants.Flag;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.SwipeLeftItemLayout;
import com.elsavia.tjapp.hardware.m1s.Entity.BleM1sClosedEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.WifiSsidEntity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.OnePermissionDialog;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBus;
import com.elsavia.tjapp.utils.SpUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.M1sBluetoothHelpDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.utils.ui.dialog.BaseTipsDialog;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class ScanActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = ScanActivity.class.getSimpleName();
    /**
     * Handler what-codes used by this activity; onMessage branches on these same values, so
     * changing one here changes which branch runs.
     */
    private final int connectTimeoutMsg = 60;
    private final int scanTimeoutMsg = 61;
    private BluetoothManager bluetoothManager = null;
    private BluetoothAdapter bluetoothAdapter;
    private boolean bluetoothEnabled = false, scanning = false;
    private String devicePrefix = "XFTJ_";
    private XRecyclerLoadingBinding binding;
    /**
     * Snapshot bound to deviceAdapter and touched only from message handling and clicks, while
     * scannedDevices is filled from ScanThread; the copy-on-write list lets the thread iterate and
     * remove entries while other code reads or clears it.
     */
    private List<BluetoothDevice> devices = new ArrayList<>();
    private CopyOnWriteArrayList<BluetoothDevice> scannedDevices = new CopyOnWriteArrayList<>();
    /**
     * 0x03e9 is 1001 and 0x3f2 is 1010, so neither collides with 1000, 1002, 60 or 61, which
     * onMessage also handles.
     */
    private final int updateListMsg = 0x03e9;
    private final int refreshMsg = 0x3f2;
    private BluetoothDeviceAdapter deviceAdapter = null;
    private String deviceName = "", deviceAddress = "";
    private BluetoothGatt bluetoothGatt = null;
    /**
     * True from a row tap until Bluetooth turns off; the status-133 branch in gattCallback retries
     * the connection only while this is set.
     */
    private boolean connecting = false;
    /**
     * Compared with the lowercase text that UUID.toString() produces, so these values must stay
     * lowercase to match.
     */
    private String serviceUuid = "0000b002-0000-1000-8000-00805f9b34fb";
    private String characteristicUuid = "0000b003-0000-1000-8000-00805f9b34fb";
    private String extraUuid = "0000a004-0000-1000-8000-00805f9b34fb";
    private final int permissionRequestCode = 1002;
    private BluetoothGattCharacteristic foundCharacteristic = null, notifyCharacteristic = null;
    /**
     * Cleared in onDestroy so a late SSID reply cannot open NetworkConfigActivity from a destroyed
     * screen.
     */
    private boolean active = true;
    /**
     * Set when connectTimeoutMsg fires; it stops further automatic reconnects and blocks
     * openNetworkConfig until the next tap clears it.
     */
    private boolean connectTimedOut = false;
    private final int networkConfigRequestCode = 200;
    /**
     * Set by a row tap and cleared after the first matching characteristic is found in
     * onServicesDiscovered, so the device-info request is sent once per tap.
     */
    private boolean pendingConnect = false;
    /**
     * animateList makes the first non-empty list update play the bottom-up layout animation;
     * animationEnded is set by the layout animation listener when that animation finishes.
     */
    private boolean animateList = true;
    private boolean animationEnded = false;
    int intervalMillis = 1200;
    private long lastTime = 0L;

    /**
     * Static, so the callback outlives any single instance; gattCallback invokes it with the
     * written value after each successful characteristic write.
     */
    public static void setResultCallback(ResultCallback resultCallback) {
        ScanActivity.resultCallback = resultCallback;
    }

    public static ResultCallback resultCallback = null;

    /**
     * Only coarse location is requested; checkLocationPermission filters this array down to the
     * entries not yet granted.
     */
    private String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    private boolean resumed=false;


    /**
     * Order matters: the close broadcast goes out before this activity registers its own
     * disconnectReceiver, so only other listeners react to it. initViews also runs the first
     * permission check, which can start scanning before the receivers below are registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendDisconnectBroadcast();
        // Creates the flow key that every later addFlowPoint call reads back through getFlowKey.
        IDataFlowPointManager.createFlowKey("FLOW1");
        initViews();
        LocalBroadcastManager.getInstance(this).registerReceiver(gattReceiver, createGattFilter());
        registerDisconnectReceiver();
        registerNetworkReceiver();
    }

    /**
     * initDataBinding must run first because every later step reads binding; setupRefreshList
     * creates deviceAdapter, which the list updates need.
     */
    private void initViews() {
        initDataBinding();
        animateViews();
        bindClickListeners();
        setupRefreshList();
        subscribeBleChanges();
    }

    private Disposable disposable;

    /**
     * Each RxBus Flag carries the new Bluetooth on/off state. It is stored in bluetoothEnabled and
     * then re-posted as message 1002 so that updateScanState runs through onMessage.
     */
    private void subscribeBleChanges() {
        observer = RxBus.getInstance().toObservable(Flag.class);
        observer.subscribe(new Observer<Flag>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so onDestroy can dispose the subscription and stop events arriving after
                // the activity is gone.
                disposable = d;
            }

            @Override
            public void onNext(Flag o) {
                AppLogger.error("-蓝牙--", "" + o.getFlag());
                bluetoothEnabled = o.getFlag();
                // The boolean argument is true when Bluetooth turned off, the same slot other flow
                // points fill with true on failure.
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0001", ResourceUtils.getString(R.string.monitor_ble_change), "", !bluetoothEnabled, System.currentTimeMillis());
                //监听蓝牙开关
                if (mHandler.hasMessages(1002))
                    mHandler.removeMessages(1002);
                // Any pending 1002 is removed first, so fast toggles collapse into one update
                // carrying the latest state.
                Message msg = Message.obtain();
                msg.what = 1002;
                msg.obj = bluetoothEnabled;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    private Observable<Flag> observer;

    /**
     * Branches on the bluetoothEnabled field rather than the parameter; onNext sets that field to
     * the same value just before posting. Turning on re-runs the permission check, which leads to
     * startScan; turning off tears down scanning, the list and any connection.
     */
    private synchronized void updateScanState(boolean enable) {
        if (bluetoothEnabled) {
            checkLocationPermission();
            binding.linearLayout2.setVisibility(View.GONE);
            binding.linearLayout3.setVisibility(View.VISIBLE);
        } else {
            binding.linearLayout2.setVisibility(View.VISIBLE);
            binding.linearLayout3.setVisibility(View.GONE);
            // Stops the LE scan and the ScanThread queue before the lists are cleared, so no
            // queued device refills them afterwards.
            setScanning(false);
            AppLogger.error("蓝牙", "清空devices");
            updateDeviceList(3);
            scanning = false;
            // Closes the GATT link. Clearing connecting afterwards stops gattCallback from
            // reconnecting on a later status-133 disconnect.
            disconnect();
            connecting = false;
            mHandler.sendEmptyMessage(-1);
            // Cancels a pending connect timeout, because with Bluetooth off there is no attempt
            // left to time out.
            if (mHandler.hasMessages(connectTimeoutMsg)) {
                mHandler.removeMessages(connectTimeoutMsg);
            }
        }
    }

    /**
     * Runs for every LE advertisement and keeps only devices whose name starts with devicePrefix.
     * For example, with prefix "XFTJ_" (length 5) the name "XFTJ_01" passes, "AB" is dropped
     * because it is shorter than 5, and "ABCDE_1" is dropped at the prefix compare.
     */
    @SuppressLint("MissingPermission")
    private void onDeviceFound(BluetoothDevice device) {
        if (!bluetoothEnabled) return;
        if (device.getName() == null) return;
        String deviceName = device.getName();
        if (StringUtils2.isBlank(deviceName) || deviceName.length() < devicePrefix.length())
            return;
        String namePrefix = deviceName.substring(0, devicePrefix.length());
        //只保留名称以指定前缀开头的设备
        if (!namePrefix.equals(devicePrefix)) return;
        // The first matching device while scanning cancels the 30 s scan timeout, so the empty
        // view appears only when no matching device was seen within 30 s of the scan start.
        if (scanning) {
            if (mHandler.hasMessages(scanTimeoutMsg)) {
                mHandler.removeMessages(scanTimeoutMsg);
            }
        }
        // After stopQueue, matches are dropped until the stopped thread's run loop exits and sets
        // scanThread to null; the next match then starts a fresh thread.
        if (scanThread != null && scanThread.isStopped()) return;
        if (scanThread == null) {
            scanThread = new ScanThread();
            scanThread.start();
        }
        scanThread.enqueue(device);
    }

    private ScanThread scanThread = null;

    /**
     * Single consumer of scan results. onDeviceFound enqueues devices, and this thread polls them,
     * drops devices whose name is already listed and coalesces list refreshes into one delayed
     * updateListMsg.
     */
    private class ScanThread extends Thread {
        private LinkedBlockingDeque<BluetoothDevice> queue = null;
        /**
         * stopped ends the run loop; a null queue also counts as stopped in isStopped and makes
         * the loop break.
         */
        private boolean stopped = false;

        public ScanThread() {
            queue = new LinkedBlockingDeque<>();
        }

        private void sleepQuietly(int millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                AppLogger.info(TAG, "InterruptedException");
            }
        }

        /**
         * A null device is logged and ignored. If the queue was nulled, a new one is created so
         * the device is not lost.
         */
        public void enqueue(final BluetoothDevice device) {
            if (device == null) {
                AppLogger.error(TAG, "扫描的device为空");
                return;
            }
            if (queue != null) {
                queue.add(device);
            } else {
                queue = new LinkedBlockingDeque<>();
                queue.add(device);
            }
        }

        /**
         * Clears the backlog and nulls the queue, so run breaks on its next pass even if it is
         * sleeping.
         */
        public void stopQueue() {
            if (queue != null) {
                queue.clear();
                queue = null;
            }
            stopped = true;
        }

        public boolean isStopped() {
            return stopped || queue == null;
        }

        /**
         * Polls without blocking: when nothing is queued it sleeps 400 ms, and every pass also
         * sleeps 10 ms, so an idle thread wakes about every 410 ms.
         */
        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            while (!stopped) {
                // Reads the field into a local once per pass, so stopQueue nulling it mid-pass
                // does not affect the poll below.
                LinkedBlockingDeque<BluetoothDevice> pending = queue;
                if (pending == null) break;
                try {
                    BluetoothDevice device = pending.poll();
                    if (scannedDevices != null && device != null && !StringUtils2.isBlank(device.getName())) {
                        device.getName();
                        boolean continueFlag = false;
                        // Duplicates are judged by name, not address. Two devices advertising the
                        // same name show as one row, and the first one seen is kept.
                        for (BluetoothDevice insertedDevice : scannedDevices) {
                            if (insertedDevice == null) {
                                // Removing from a CopyOnWriteArrayList while iterating is allowed;
                                // the loop keeps walking its snapshot and skips null or
                                // blank-named entries.
                                scannedDevices.remove(insertedDevice);
                                continue;
                            }
                            String name = insertedDevice.getName();
                            if (StringUtils2.isBlank(name)) {
                                scannedDevices.remove(insertedDevice);
                                continue;
                            }
                            if ((name.equals(device.getName()))) {
                                continueFlag = true;//判断过滤，避免出现重复蓝牙
                                break;
                            }
                        }
                        if (!continueFlag) {
                            AppLogger.error("蓝牙名称2" + device.getName(), "add:" + device.getAddress());
                            scannedDevices.add(device);
                            // Debounce: each new device replaces the pending update, so a burst of
                            // devices 100 ms apart triggers one list refresh 400 ms after the last
                            // one.
                            if (mHandler.hasMessages(updateListMsg)) {
                                mHandler.removeMessages(updateListMsg);
                            }
                            mHandler.sendEmptyMessageDelayed(updateListMsg, 400);
                        }
                    } else {
                        sleepQuietly(400);
                    }
                } catch (Exception e) {
                    AppLogger.error("====", "出现了错误啦", e);
                }
                sleepQuietly(10);
            }

            AppLogger.error(TAG, "线程结束:" + Thread.currentThread().getName());
            // Clearing the field lets onDeviceFound start a new thread for the next matching
            // device.
            scanThread = null;
        }


    }

    /**
     * State 1 copies scannedDevices into devices and shows the list; state 2 re-pushes devices
     * unchanged; state 3 empties both lists. Other values do nothing.
     */
    private synchronized void updateDeviceList(int state) {
        if (state == 1) {
            // With Bluetooth off, state 1 empties scannedDevices and re-pushes devices as they are
            // instead of copying.
            if (!bluetoothEnabled) {
                if (scannedDevices != null) {
                    scannedDevices.clear();
                }
                deviceAdapter.setDevices(devices);
                return;
            }
            // Hides the empty view, because state 1 means at least one update is being shown, even
            // one that copies an empty list.
            showEmptyView(false);
            devices.clear();
            // Replaces the whole snapshot each time, so the adapter always sees the de-duplicated
            // scannedDevices order.
            devices.addAll(scannedDevices);
            if (deviceAdapter != null) {
                // Only the first update plays the layout animation; animateList is then cleared so
                // later updates do not restart it.
                if (animateList) {
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(binding.recyclerView.getContext(), R.anim.layout_animation_scan_activity_bottom_up);
                    binding.recyclerView.setLayoutAnimation(controller);
                    deviceAdapter.setDevices(devices);
                    binding.recyclerView.scheduleLayoutAnimation();
                    animateList = false;
                } else if (animationEnded) {
                    deviceAdapter.setDevices(devices);
                }
                // Runs on every state-1 update whether or not the branches above already pushed,
                // so the adapter always ends up with the current snapshot.
                deviceAdapter.setDevices(devices);
            }
        } else if (state == 2) {
            if (deviceAdapter != null) {
                deviceAdapter.setDevices(devices);
            }
        } else if (state == 3) {
            // Used when Bluetooth turns off: both lists are emptied so stale devices do not
            // reappear when scanning restarts.
            devices.clear();
            if (scannedDevices != null) {
                scannedDevices.clear();
            }
            if (deviceAdapter != null) {
                deviceAdapter.setDevices(devices);
            }
        }
    }

    /**
     * Walks the discovered services for serviceUuid and its characteristicUuid. A matching
     * characteristic is read if readable and subscribed if notifiable; a null service list does
     * nothing.
     */
    private void discoverCharacteristics(List<BluetoothGattService> gattServices) {
        if (gattServices == null) return;
        for (BluetoothGattService gattService : gattServices) {
            String service = gattService.getUuid().toString();
            //判断service是否存在
            if (service.equals(serviceUuid)) {
                AppLogger.error(TAG, "存在service ：" + service);
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String characteristic = gattCharacteristic.getUuid().toString();
                    //判断characteristic是否存在
                    if (characteristic.equals(characteristicUuid)) {
                        AppLogger.error(TAG, "存在 gattCharacteristic ：" + characteristic);
                        // Records the match even if it is neither readable nor notifiable.
                        foundCharacteristic = gattCharacteristic;
                        //属性
                        final int charaProp = gattCharacteristic.getProperties();
                        //读取特征值
                        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                            // If there is an active notification on a characteristic, turn it off first.
                            if (notifyCharacteristic != null) {
                                // Notification is switched off on the previously subscribed
                                // characteristic before the read is issued, and the field is
                                // cleared so the notify branch below can set it again.
                                setCharacteristicNotify(notifyCharacteristic, false);
                                notifyCharacteristic = null;
                            }
                            AppLogger.error("读取特征值", "" + gattCharacteristic);
                            // Asynchronous: the value arrives in onCharacteristicRead, which
                            // forwards it to M1sBleManager.onDataReceived.
                            readCharacteristic(gattCharacteristic);
                        }
                        //通知
                        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            notifyCharacteristic = gattCharacteristic;
                            setCharacteristicNotify(gattCharacteristic, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Both labels start 1000 px to the right and slide in over 600 ms, textView3 200 ms after
     * textView4.
     */
    private void animateViews() {
        binding.textView4.setTranslationX(1000.0F);
        binding.textView3.setTranslationX(1000.0F);
        ViewCompat.animate(binding.textView4).translationX(0.0F).alpha(1.0F).setDuration(600L).start();
        ViewCompat.animate(binding.textView3).translationX(0.0F).alpha(1.0F).setStartDelay(200L).setDuration(600L).start();
    }


    /**
     * Configures the device list and its tap handler and creates deviceAdapter over the shared
     * devices list.
     */
    private void setupRefreshList() {
        devices.clear();
        // The listener sets animationEnded when the first-update layout animation finishes.
        binding.recyclerView.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画效果结束
                animationEnded = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //配置布局 线性布局
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setRefreshProgressStyle(22);
        binding.recyclerView.setLoadingMoreProgressStyle(7);
        binding.recyclerView.setArrowImageView(R.drawable.icon_downarrow_black);
        // Reaches into the default refresh header by reflection to recolor its status text. If the
        // field is missing or inaccessible the exception is only logged and the header keeps its
        // default color.
        Class<?> headerClass = binding.recyclerView.getDefaultRefreshHeaderView().getClass();
        try {
            Field mStatusTextViewField = headerClass.getDeclaredField("mStatusTextView");
            mStatusTextViewField.setAccessible(true);
            TextView mStatusTextViewGet = (TextView) mStatusTextViewField.get(binding.recyclerView.getDefaultRefreshHeaderView());
            mStatusTextViewGet.setTextColor(ResourceUtils.getColor(R.color.black));
        } catch (Exception e) {
            AppLogger.error(TAG, "" + e.getMessage());
        }
        binding.recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh and load-more are both off, so the list changes only through
        // updateDeviceList.
        binding.recyclerView.setPullRefreshEnabled(false);
        binding.recyclerView.setLoadingMoreEnabled(false);
        binding.recyclerView.addOnItemTouchListener(new SwipeLeftItemLayout.SwipeTouchListener(weakReference.get()));
        // A tap on a row starts one connection attempt to that device.
        deviceAdapter = new BluetoothDeviceAdapter(devices, new BluetoothDeviceAdapter.OnDeviceClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onItemClick(View view, int position) {
                // The position is checked against devices and the click flag read from the
                // adapter's own list, so a tap arriving during a refresh cannot index past the
                // end.
                if (position < 0 || position >= devices.size()) return;
                if (!deviceAdapter.getDevices().get(position).isEnableClick()) return;
                HashMap<String, String> map = new HashMap<>();
                IDataUtils.reportEvent(weakReference.get(), "A1000003", map);
                String name = devices.get(position).getName();
                // A device whose name is blank or whitespace-only is not connected to.
                if (StringUtils2.isBlank(name)) return;
                if (StringUtils2.isBlank(name)) return;
                String newName = name.trim();
                if (StringUtils2.isBlank(newName)) return;
                // Arms the device-info request that onServicesDiscovered sends once the target
                // characteristic is found.
                pendingConnect = true;
                deviceName = devices.get(position).getName();
                deviceAddress = devices.get(position).getAddress();
                deviceAdapter.showLoading(position);
                // 30 000 ms connect timeout. Either the SSID reply in onMessage or
                // openNetworkConfig removes it; otherwise onMessage closes the link and marks
                // connectTimedOut.
                mHandler.sendEmptyMessageDelayed(connectTimeoutMsg, 30000);
                // Reset on each tap so a timeout from an earlier attempt does not block retries or
                // the hand-off for this one.
                connectTimedOut = false;
                connecting = true;
                connectToDevice(deviceAddress);
            }
        });
        binding.recyclerView.setAdapter(deviceAdapter);
    }

    /**
     * 初始化蓝牙
     */
    private void initBluetooth() {
        // Checks whether BLE is supported on the device.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Without LE support a toast is shown and bluetoothAdapter stays unset, so startScan
            // shows the Bluetooth-off layout.
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.ble_not_supported), Toast.LENGTH_SHORT).show();
            return;
        }

        // Initializes a Bluetooth adapter through BluetoothManager.
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (bluetoothAdapter == null) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.error_bluetooth_not_supported), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only ever sets bluetoothEnabled to true; turning it false is left to the RxBus Flag
        // events.
        if (bluetoothAdapter.isEnabled()) {
            AppLogger.error("蓝牙开启", "蓝牙开启");
            bluetoothEnabled = true;
        }
    }


    /**
     * weakReference comes from the base class; disconnect and registerDisconnectReceiver only
     * touch receivers while it still resolves.
     */
    private boolean isActivityValid() {
        return weakReference != null && weakReference.get() != null;
    }


    /**
     * Starting re-arms the 30 s scan timeout and uses the legacy startLeScan API with
     * leScanCallback. Stopping cancels the timeout, stops the scan and stops ScanThread's queue.
     */
    @SuppressLint("MissingPermission")
    private void setScanning(final boolean scanning) {
        if (scanning) {
            AppLogger.error("蓝牙", "开始扫描");
            if (mHandler.hasMessages(scanTimeoutMsg)) {
                mHandler.removeMessages(scanTimeoutMsg);
            }
            // Any earlier timeout is removed above, so only the latest scan start is timed.
            mHandler.sendEmptyMessageDelayed(scanTimeoutMsg, 30 * 1000L);
            this.scanning = true;
            if (bluetoothAdapter != null) {
                bluetoothAdapter.startLeScan(leScanCallback);
            }
        } else {
            AppLogger.error("--蓝牙", "停止扫描");
            if (mHandler.hasMessages(scanTimeoutMsg)) {
                mHandler.removeMessages(scanTimeoutMsg);
            }
            this.scanning = false;
            if (bluetoothAdapter != null) {
                AppLogger.error(TAG, "停止扫描");
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
            if (scanThread != null) {
                // Stops the queue without nulling scanThread; the thread nulls it itself when its
                // loop ends.
                scanThread.stopQueue();
            }
        }
    }

    /**
     * Every advertisement goes to onDeviceFound; RSSI and the scan record are not used.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            onDeviceFound(device);
        }
    };

    private void bindClickListeners() {
        binding.linearLayout.setOnClickListener(this);
        binding.textView2.setOnClickListener(this);
        binding.textView.setOnClickListener(this);
    }

    /**
     * Opens the product help page in BannerWebActivity with request code 20, which
     * onActivityResult ignores because it acts only on networkConfigRequestCode.
     */
    private void openHelpPage() {
        Intent intent = new Intent(weakReference.get(), BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", "https://m.example/help/help_M1S.html");
        intent.putExtra("title", ResourceUtils.getString(R.string.product_desc));
        intent.putExtra("content", ResourceUtils.getString(R.string.product_desc));
        intent.putExtra("share", true);
        startActivityForResult(intent, 20);
    }

    /**
     * Routes the registered clicks by view id: close finishes the activity, help opens the web
     * page, and the serial-number text shows the help dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            finish();
        } else if (v.getId() == R.id.btn_help) {
            openHelpPage();
        } else if (v.getId() == R.id.scan_sn_tv) {
            showHelpDialog();
        }
    }

    private void showHelpDialog() {
        HashMap<String, String> map = new HashMap<>();
        IDataUtils.reportEvent(weakReference.get(), "A1000004", map);
        M1sBluetoothHelpDialog dialog = new M1sBluetoothHelpDialog(this);
        dialog.show();
    }


    /**
     * Resolves the manager and adapter if needed, then opens a GATT client with autoConnect false,
     * so the attempt fails instead of waiting for the device to appear. The result always arrives
     * in gattCallback and the method always returns true.
     */
    @SuppressLint("MissingPermission")
    public boolean connectToDevice(String address) {
        AppLogger.error("--- 请求连接设备", "请求连接设备 ： " + address);
        AppLogger.error(TAG, address);
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(
                    Context.BLUETOOTH_SERVICE);
        }
        if (bluetoothAdapter == null || address == null) {
            AppLogger.error(TAG,
                    "BluetoothAdapter not initialized or unspecified address.");
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        // getRemoteDevice only needs a valid address string; the device does not have to be in
        // range, so a missing device is reported later as a failed connection state.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

        if (device == null) {
            AppLogger.error(TAG, "Device not found.  Unable to connect.");
        }
        // Replaces bluetoothGatt without closing the previous one; the status-133 retry path
        // closes the old handle before calling this again.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        AppLogger.error(TAG, "Trying to create a new connection.");
        return true;
    }

    /**
     * Runs on a Bluetooth binder thread rather than the main thread, so UI effects go through
     * mHandler or runOnUiThread.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        /**
         * 连接状态改变回调
         * @param gatt gatt
         * @param status status
         * @param newState newState
         */
        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            // newState follows BluetoothProfile: 2 is connected and 0 is disconnected. A connect
            // resets connectionState and starts service discovery.
            AppLogger.error(TAG, "-------- onConnectionStateChange: thread " + Thread.currentThread() + " status " + status + " ++ " + newState);
            if (newState == 2) {
                connectionState = 0;
                AppLogger.error(TAG, "Connected to GATT server.");
                AppLogger.error(TAG,
                        "Attempting to start service discovery:" +
                                bluetoothGatt.discoverServices());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceName", deviceName);
                    jsonObject.put("snCode", "");
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0002", ResourceUtils.getString(R.string.ble_connect_success), jsonObject.toString(), false, System.currentTimeMillis());
                } catch (Exception e) {
                    AppLogger.info(TAG, "", e);
                }
            } else if (newState == 0) {
                // A 0x13 status is saved in connectionState and the link is closed. Every later
                // disconnect then takes the branch below without retrying, until a successful
                // connect resets connectionState to 0.
                if (status == 0x13) {
                    connectionState = status;
                    disconnect();
                    AppLogger.error("=========", "不再进行重连");
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0002", ResourceUtils.getString(R.string.ble_disconnect_profile_change), "", true, System.currentTimeMillis());
                } else {
                    if (connectionState == 0x13) {
                        AppLogger.error("=========", "不再进行重连22");
                        disconnect();
                        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0002", ResourceUtils.getString(R.string.ble_disconnect_previous_profile_change), "", true, System.currentTimeMillis());
                    } else {
                        // Status 133 closes this handle and reconnects automatically while no
                        // timeout has fired, a tap is in progress and Bluetooth is on. The loop
                        // can repeat until connectTimeoutMsg sets connectTimedOut.
                        if (status == 133) {   //连接失败
                            String errorMessage = "Cannot connect device with error status: " + status + " === " + newState;
                            AppLogger.error("蓝牙释放所有资源1", "蓝牙释放所有资源1");
                            gatt.close();
                            AppLogger.error(TAG,
                                    errorMessage);
                            if (!connectTimedOut) {
                                if (connecting) {
                                    // 蓝牙已开启时自动重连
                                    if (bluetoothEnabled) {
                                        connectToDevice(deviceAddress);
                                    }
                                }
                            }
                        } else {
                            // Any other disconnect status closes the link and records the drop
                            // without retrying.
                            AppLogger.error("=========", "不再进行重连33");
                            disconnect();
                            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0002", ResourceUtils.getString(R.string.ble_closed), "", true, System.currentTimeMillis());
                        }
                    }

                }
            }
        }

        /**
         * 服务发现后回调
         * @param gatt gatt
         * @param status  status
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On success, discoverCharacteristics first handles the read and notify set-up, then
            // the same services are walked again to publish the match to M1sBleManager.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                AppLogger.error("蓝牙", "ACTION_GATT_SERVICES_DISCOVERED");
                discoverCharacteristics(getGattServices());
                //从扫描的Services中找到对应的service ，再从service中找到对应的characteristic
                List<BluetoothGattService> gattServiceList = gatt.getServices();
                for (BluetoothGattService bluetoothGattService : gattServiceList) {
                    String service = bluetoothGattService.getUuid().toString();
                    AppLogger.error("---------- BLE", "Services UUID: " + service);
                    // For each characteristic matching characteristicUuid, its handle and the
                    // current GATT are stored in M1sBleManager's static fields; bleConnected and
                    // wifiEnabled are both set to false.
                    if (service.equals(serviceUuid)) {

                        List<BluetoothGattCharacteristic> characteristics = bluetoothGattService.getCharacteristics();
                        for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristics) {
                            String characteristic = bluetoothGattCharacteristic.getUuid().toString();
                            AppLogger.error("---------- BLE", "Characteristic UUID :" + characteristic);
                            if (characteristic.equals(characteristicUuid)) {
                                foundCharacteristic = bluetoothGattCharacteristic;
                                M1sBleManager.gattCharacteristic = bluetoothGattCharacteristic;
                                M1sBleManager.gatt = bluetoothGatt;
                                DeviceState.bleConnected = false;
                                DeviceState.wifiEnabled = false;

                                // Only a user tap sets pendingConnect, and it is cleared right
                                // after, so a repeat discovery on the same link does not resend
                                // the info request.
                                if (pendingConnect) {
                                    initBleHelperAlt();
                                }
                                pendingConnect = false;
                            }
                        }
                    }
                }
            } else {
                AppLogger.error(TAG, "onServicesDiscovered received: " + status);
            }
        }

        /**
         * 特征值改变回调
         * @param gatt gatt
         * @param characteristic characteristic
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The notified value is only logged as text, and -1 is posted to mHandler.
            AppLogger.error(TAG, "接收通知" + new String(characteristic.getValue()));
            mHandler.sendEmptyMessage(-1);
        }

        /**
         * 特征值读回调
         *
         * @param gatt           gatt
         * @param characteristic characteristic characteristic
         * @param status         status
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Only successful reads are forwarded. M1sBleManager parses the bytes, and replies
            // come back through bleCallback.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mHandler.sendEmptyMessage(-1);
                M1sBleManager.onDataReceived(characteristic.getValue());
            }
        }

        /**
         * 特征值写回调
         *
         * @param gatt           gatt
         * @param characteristic characteristic characteristic
         * @param status         status
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The written bytes are decoded with the platform default charset and passed to the
            // static resultCallback when one is set.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                String response = new String(characteristic.getValue());
                AppLogger.error(TAG, "写入成功  " + response + " ::: " + Arrays.toString(characteristic.getValue()));
                if (null != resultCallback) {
                    resultCallback.onResult(response);
                }
            }
        }
    };
    //连接状态
    private int connectionState = 0x00;
    /**
     * Sticky system connectivity action watched by NetworkChangeReceiver; each match records one
     * flow point.
     */
    private final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Callback fed by gattCallback with each successfully written value as text.
     */
    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * Gets a list of supported GATT services on the connected device. This should be
     * invoked only after {@code BluetoothGatt#discoverServices()} completes successfully.
     *
     * @return A {@code List} of supported services.
     */
    public List<BluetoothGattService> getGattServices() {
        // Returns null when no connection was attempted; the list is only meaningful after
        // discovery succeeded.
        if (bluetoothGatt == null) return null;
        return bluetoothGatt.getServices();
    }

    /**
     * Request a read on a given {@code BluetoothGattCharacteristic}. The read result is reported
     * asynchronously through the {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
     * callback.
     *
     * @param characteristic The characteristic to read from.
     */
    @SuppressLint("MissingPermission")
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Both guards return silently with a log when Bluetooth or GATT is not set up; the result
        // arrives in onCharacteristicRead.
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            AppLogger.error(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification.  False otherwise.
     */
    @SuppressLint("MissingPermission")
    public void setCharacteristicNotify(BluetoothGattCharacteristic characteristic, boolean enabled) {

        // This only changes local notification routing; no descriptor write is made here, so
        // delivery depends on the peripheral.
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            AppLogger.error(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

    @SuppressLint("MissingPermission")
    private void disconnect() {
        // Uses close rather than disconnect, releasing the GATT client in one step, so
        // gattCallback gets no further events for this handle.
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            AppLogger.error(TAG, "BluetoothAdapter not initialized");
            return;
        }
        AppLogger.error(" ====断开蓝牙连接", "断开蓝牙连接");
        bluetoothGatt.close();
        // Posts a BleM1sClosedEntity on RxBus and sets DeviceState.bleConnected to true, the value
        // the close path leaves for other screens.
        RxBus.getInstance().post(new BleM1sClosedEntity(true));
        DeviceState.bleConnected = true;
        // The close receiver is unregistered the first time a connection is actually closed, so
        // later close broadcasts no longer reach this instance.
        if (isActivityValid() && receiverRegistered && null != disconnectReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(disconnectReceiver);
            disconnectReceiver = null;
            receiverRegistered = false;
        }

    }

    /**
     * Lists the four local GATT actions that gattReceiver is registered for in onCreate.
     */
    private static IntentFilter createGattFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elsavia.tjapp.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.elsavia.tjapp.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.elsavia.tjapp.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.elsavia.tjapp.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.elsavia.tjapp.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {

            } else if ("com.elsavia.tjapp.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {

            } else if ("com.elsavia.tjapp.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            } else if ("com.elsavia.tjapp.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            }
        }
    };

    /**
     * Replies from M1sBleManager arrive tagged by method name. The SSID reply is forwarded to
     * onMessage as code 1000; the info reply decides whether to go on to the SSID request.
     */
    private M1sBleManager.ResultCallback bleCallback = new M1sBleManager.ResultCallback() {
        @Override
        public void onResult(String result, String method) {
            AppLogger.error(TAG, result);
            if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                if ("WiFiSsid".equalsIgnoreCase(method)) {
                    Message msg = new Message();
                    msg.what = 1000;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } else if ("getM1sInfo".equalsIgnoreCase(method)) {
                    boolean flag = true;
                    // Errcode 0 moves on to the SSID request. Errcode 33017 closes the link and
                    // shows the bound-device dialog. Any other errcode does nothing further, and
                    // an unparsable reply closes the link with a failure toast.
                    CommandBaseData response = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, result);
                    if (null != response) {
                        if (response.getErrcode() == 0) {
                            showBoundDialog();
                            flag = false;
                        } else if (response.getErrcode() == 33017) {
                            disconnect();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showDeviceBoundDialog();
                                }
                            });
                        } else {
                            flag = false;
                        }
                    } else {
                        disconnect();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.response_fail), 0).show();
                            }
                        });
                    }
                    // flag stays true only for the 33017 and unparsable cases and is passed as the
                    // flow point's failure boolean, so errcode 0 and the other errcodes are
                    // recorded as not failed.
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0003", ResourceUtils.getString(R.string.ble_communicate_get_m1s_info), result, flag, System.currentTimeMillis());
                }
            }
        }
    };
    /**
     * Kept so onDestroy can dismiss a still-visible bound-device dialog.
     */
    private BaseTipsDialog tipsDialog = null;
    private NetworkChangeReceiver networkReceiver;

    /**
     * Despite its name, this shows no dialog: it resets M1sBleManager's three request flags,
     * re-registers bleCallback under the tag "ScanActivity" and sends the connected-SSID request,
     * whose reply arrives as method WiFiSsid.
     */
    private void showBoundDialog() {
        M1sBleManager.responseReceived = false;
        M1sBleManager.responseTimeout = false;
        M1sBleManager.requestStopped = false;
        M1sBleManager.connectAndListen(bleCallback, "ScanActivity");
        M1sBleManager.readingWifiSsid = M1sBleManager.requestConnectedSsid();
    }

    /**
     * Same flag reset and registration as showBoundDialog, but sends the device-info request whose
     * reply arrives as getM1sInfo; called once per tap from onServicesDiscovered.
     */
    private void initBleHelperAlt() {
        M1sBleManager.responseReceived = false;
        M1sBleManager.responseTimeout = false;
        M1sBleManager.requestStopped = false;
        M1sBleManager.connectAndListen(bleCallback, "ScanActivity");
        M1sBleManager.readingM1sInfo = M1sBleManager.requestM1sInfo();
    }

    /**
     * Guards against double registration; disconnect clears it when it unregisters the receiver.
     */
    private boolean receiverRegistered = false;

    /**
     * Registers disconnectReceiver with the local broadcast manager for
     * DeviceState.bleCloseAction, at most once while the activity reference is valid.
     */
    private void registerDisconnectReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DeviceState.bleCloseAction);
        if (isActivityValid() && !receiverRegistered) {
            receiverRegistered = true;
            LocalBroadcastManager.getInstance(this).registerReceiver(disconnectReceiver, intentFilter);
        }
    }

    /**
     * Registered with the context, not the local manager, because the connectivity action is a
     * system broadcast; onDestroy unregisters it.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(connectivityAction);
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Sends the close action both system-wide and through the local manager, so listeners
     * registered either way close their Bluetooth links.
     */
    private void sendDisconnectBroadcast() {
        AppLogger.error("77777777777", "发送断开连接广播:" + TAG);
        Intent intent = new Intent();
        intent.setAction(DeviceState.bleCloseAction);
        sendBroadcast(intent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 接收断开连接广播
     */
    private BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        // Any screen sending DeviceState.bleCloseAction makes this activity close its GATT link
        // through disconnect.
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.error(TAG, "接收到蓝牙断开指令");
            if (intent.getAction().equalsIgnoreCase(DeviceState.bleCloseAction)) {
                disconnect();
            }
        }
    };


    /**
     * Clears the row loading spinner, then shows a tip with no action buttons that cannot be
     * dismissed by touching outside.
     */
    private void showDeviceBoundDialog() {
        deviceAdapter.resetLoadingState();
        tipsDialog = new BaseTipsDialog(weakReference.get(), ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.device_has_binded), ResourceUtils.getString(R.string.i_know), R.style.MyDialog);
        tipsDialog.setActionVisible(false);
        tipsDialog.setListener(new BaseCornorDialog.ButtonListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.show();
    }


    /**
     * Main-thread dispatcher for the codes posted to mHandler. 1000 handles the SSID reply,
     * connectTimeoutMsg ends a connect attempt, scanTimeoutMsg shows the empty view, updateListMsg
     * and refreshMsg refresh the list, and 1002 applies a Bluetooth state change.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == 1000) {
            deviceAdapter.resetLoadingState();
            // 60 equals connectTimeoutMsg, so a reply that arrives in time cancels the 30 s
            // connect timeout.
            if (mHandler.hasMessages(60)) {
                mHandler.removeMessages(60);
            }
            String wifiMsg = (String) msg.obj;
            WifiSsidEntity entity = IotConnectionManager.getInstance().parseJson(WifiSsidEntity.class, null, wifiMsg);
            boolean normalConnect = false;
            // Errcode 0 with a non-blank SSID forwards the parsed entity. Errcode 33017 or 33015
            // shows the bound dialog and stops here. Anything else, including an unparsable reply,
            // still opens network config without an entity.
            if (null != entity) {
                if (entity.getErrcode() == 0 && !StringUtils2.isBlank(entity.getSsid())) {
                    //连接wifi正常
                    AppLogger.error(TAG,"有wifi连接中"+entity.getSsid());
                    normalConnect=true;
                } else if (entity.getErrcode() == 33017 || entity.getErrcode() == 33015) {
                    //设备已被绑定
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDeviceBoundDialog();
                        }
                    });
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0033", ResourceUtils.getString(R.string.enter_device_wifi_connected_jump_network), wifiMsg, true, System.currentTimeMillis());
                    return;
                }
            }
            // Reached for every case except the bound-device codes, which record the same flow
            // point with true and return above.
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0033", ResourceUtils.getString(R.string.enter_device_wifi_connected_jump_network), wifiMsg, false, System.currentTimeMillis());
            openNetworkConfig(normalConnect,entity);
        } else if (msg.what == connectTimeoutMsg) {
            deviceAdapter.resetLoadingState();
            if (mHandler.hasMessages(connectTimeoutMsg)) {
                mHandler.removeMessages(connectTimeoutMsg);
            }
            // Setting this before closing the link stops the status-133 retry loop and blocks
            // openNetworkConfig for this attempt.
            connectTimedOut = true;
            if (!isFinishing()) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.retry_config_net), 0).show();
            }
            if (bluetoothAdapter == null || bluetoothGatt == null) {
                AppLogger.error(TAG, "BluetoothAdapter not initialized");
                return;
            }
            AppLogger.error(" ====断开蓝牙连接33", "断开蓝牙连接33");
            // Closed here directly rather than through disconnect, so no RxBus close event is
            // posted and the close receiver stays registered.
            bluetoothGatt.close();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceName", deviceName);
                jsonObject.put("snCode", "");
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0004", ResourceUtils.getString(R.string.ble_connect_over), jsonObject.toString(), true, System.currentTimeMillis());
            } catch (Exception e) {
                AppLogger.info(TAG, "", e);
            }
        } else if (msg.what == scanTimeoutMsg) {
            AppLogger.error(TAG, " 扫描30秒超时");
            // Shows the empty-list layout; scanning itself continues because the LE scan is not
            // stopped here.
            showEmptyView(true);
        } else if (msg.what == updateListMsg) {
            updateDeviceList(1);
        } else if (msg.what == refreshMsg) {
            updateDeviceList(2);
        } else if (msg.what == 1002)
            updateScanState((Boolean) msg.obj);
    }

    /**
     * Records one flow point per connectivity change, marked failed when NetworkUtils reports no
     * connection.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(connectivityAction)) {
                //任何的网络状态改变都将触发一次
                boolean connected = NetworkUtils.isNetworkConnected();
                AppLogger.error("network网络", "" + connected);
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0041", ResourceUtils.getString(R.string.network_change), "", !connected, System.currentTimeMillis());
            }
        }
    }

    /**
     * linearLayout2 and linearLayout3 are always toggled opposite to each other; updateScanState
     * and startScan use the same pairing for Bluetooth off and on.
     */
    private void showEmptyView(boolean showEmpty) {
        binding.linearLayout2.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        if (showEmpty) {
            binding.linearLayout3.setVisibility(View.GONE);
        } else {
            binding.linearLayout3.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Final hand-off: the SSID exchange succeeded and the app moves to NetworkConfigActivity. It
     * runs only while Bluetooth is on, the activity is alive and no timeout has fired; otherwise
     * only the timeout is cancelled.
     */
    private void openNetworkConfig(boolean flag, WifiSsidEntity task) {
        if (mHandler.hasMessages(connectTimeoutMsg)) {
            mHandler.removeMessages(connectTimeoutMsg);
        }
        if (bluetoothEnabled && active && !connectTimedOut) {
            Intent intent = new Intent(this, NetworkConfigActivity.class);
            // Scanning stops and scannedDevices is emptied before leaving, so returning starts
            // from an empty list.
            setScanning(false);
            if (scannedDevices != null) {
                scannedDevices.clear();
            }
            intent.putExtra("source", "ScanActivity");

            // The tapped device name is stored in DeviceState.udpAddress for the next screen.
            if (!StringUtils2.isBlank(deviceName)) {
                DeviceState.udpAddress = deviceName;
            }
            // The entity is attached only for the normal SSID case, so NetworkConfigActivity can
            // tell a device already on Wi-Fi from one that is not.
            if (flag && task != null) {
                Bundle b = new Bundle();
                b.putSerializable("WifiSsidEntity", task);
                intent.putExtras(b);
            }

            startActivityForResult(intent, networkConfigRequestCode);
        }
    }

    /**
     * 检查是否已经授予定位权限
     */
    private void checkLocationPermission() {
        // If any permission is still denied, the first call shows a guide dialog and sets a stored
        // flag; later calls go straight to the system request. With nothing denied, scanning
        // starts right away.
        String[] filteredPermissions = PermissionUtils.filterDeniedPermissions(locationPermissions);
        if (!CollectionUtils.isArrayEmpty(filteredPermissions)) {
            //权限弹框
            boolean showPermissionDialog = SpUtils.getBoolean(ElsaviaTjApplication.getAppContext(), "permission_location", false);
            if (!showPermissionDialog) {
                // The flag is saved before the dialog shows, so the guide appears at most once per
                // installation, however the dialog is left.
                SpUtils.putBoolean(ElsaviaTjApplication.getAppContext(), "permission_location", true);
                //定位权限引导框
                OnePermissionDialog onePermissionDialog = new OnePermissionDialog(this, R.style.MyDialog);
                onePermissionDialog.setClickListener(new OnePermissionDialog.PermissionClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog's click re-runs this check; the stored flag is now true, so
                        // it goes on to the system permission request.
                        checkLocationPermission();
                    }
                });
                String permissionStr = ElsaviaTjApplication.getAppContext().getString(R.string.permission_location);
                onePermissionDialog.setContent(permissionStr);
                onePermissionDialog.setCancelable(false);
                onePermissionDialog.show();
                return;
            }
            // 申请权限
            ActivityCompat.requestPermissions(this, filteredPermissions, permissionRequestCode);

        } else {
            // Every path to a scan start from this screen goes through here or through the
            // permission result.
            startScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResult) {
        // The scan starts whether coarse location is granted or denied, so a refusal does not
        // block the list; results for other request codes are ignored.
        if (CollectionUtils.isArrayEmpty(permissions)) return;
        int length = permissions.length;
        for (int i = 0; i < length; i++) {
            String per = CollectionUtils.isArrayEmpty(permissions) ? "" : permissions[i];
            // With one requested permission this loop runs once; each entry that matches the
            // location request code calls startScan.
            if (grantResult[i] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == permissionRequestCode) {
                    AppLogger.error("权限返回", "定位权限申请成功");
                    startScan();
                }
            } else {
                if (requestCode == permissionRequestCode && Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(per)) {
                    AppLogger.error("权限返回", "定位权限申请失败");
                    startScan();
                }
            }
        }
    }

    /**
     * Re-reads the adapter state before each scan so the Bluetooth-on flag is current, then shows
     * the list area and starts a scan unless one is running; otherwise it shows the Bluetooth-off
     * layout.
     */
    private void startScan() {
        initBluetooth();
        if (bluetoothEnabled) {
            binding.linearLayout3.setVisibility(View.VISIBLE);
            binding.linearLayout2.setVisibility(View.GONE);
            if (!scanning) setScanning(true);
        } else {
            binding.linearLayout3.setVisibility(View.GONE);
            binding.linearLayout2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从配网页面返回
        if (requestCode == networkConfigRequestCode) {
            // Result code 0x0A is only logged; every return from network config closes the link
            // and restarts scanning the same way.
            if (resultCode == 0x0A) {
                AppLogger.error(TAG,"从配置网络返回");
            }
            disconnect();
            AppLogger.error(TAG,"从配置网络返回==2");
            if (!scanning) {
                if (mHandler.hasMessages(updateListMsg)) {
                    mHandler.removeMessages(updateListMsg);
                }
                // Posted immediately, replacing any pending update. Because openNetworkConfig
                // cleared scannedDevices, this empties the visible list before the new scan
                // refills it.
                mHandler.sendEmptyMessage(updateListMsg);
                AppLogger.error(TAG,"从配置网络返回==  请求扫描蓝牙");
                // Goes through the permission check again, which starts a fresh scan and a new 30
                // s timeout.
                checkLocationPermission();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = false;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Teardown order: the scan and link stop first, receivers and the Rx subscription are
     * released, and active is cleared so a late SSID reply cannot open network config. Flow points
     * are flushed before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        setScanning(false);
        disconnect();
        // Unregisters only if disconnect above has not already done so, which it does when a GATT
        // link existed.
        if (disconnectReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(disconnectReceiver);
            disconnectReceiver = null;
        }
        if (scanThread != null) {
            scanThread.stopQueue();
        }
        active = false;
        if (gattReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(gattReceiver);
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (mHandler.hasMessages(connectTimeoutMsg)) {
            mHandler.removeMessages(connectTimeoutMsg);
        }

        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        // Writes out the flow points collected under this screen's flow key before the activity
        // goes away.
        IDataFlowPointManager.flush();
        if (networkReceiver != null)
            unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * Inflates the layout, starts the loading indicator and runs the first permission check, which
     * may start scanning before setupRefreshList has created deviceAdapter.
     */
    private void initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_scan);
        binding.loadingLayout.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_999999));
        binding.loadingLayout.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_EDEDED));
        binding.loadingLayout.showProgress();
        checkLocationPermission();
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult result, int methodId) {

    }
}
