/*
 * Lists nearby Bluetooth LE devices whose name starts with devicePrefix, connects over GATT to the
 * one the user taps, reads a value from it and passes that value to TGiftTimeCardActivity. Scan
 * results flow through onDeviceFound into deviceList. A tap calls connect, gattCallback discovers
 * services and reads dataCharacteristic, and sendCharacteristicData rebroadcasts the value locally
 * to gattReceiver. gattReceiver opens the next screen and writes the current time to
 * timeCharacteristic; onActivityResult then writes "disable" or disconnects, and finishes.
 * Timeouts, list refreshes, adapter on/off changes and close events arrive as mHandler messages
 * handled in onMessage, sharing the selection, bind and reconnect flags with the callbacks.
 */
package com.elsavia.tjapp.hardware;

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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.callback3.OperationResult;
import app.databinding.ListPageBinding;
import log.AppLogger;
import ble.constants.Flag;
import ble.constants.GattUuids;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.tf.view.TGiftTimeCardActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.SwipeLeftItemLayout;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.OnePermissionDialog;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBus;
import com.elsavia.tjapp.utils.SpUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.BaseSingleCommitDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.Observer;
import statusbar.StatusBarUtils;

public class BluetoothActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 跳转请求码
     */
    private final int giftRequestCode = 101;

    private final String tag = BluetoothActivity.class.getSimpleName();
    private ListPageBinding binding;

    /**
     * Adapter used for LE scanning. initBluetooth sets it and onDestroy sets it back to null.
     * Connections use gattAdapter instead.
     */
    private BluetoothAdapter adapter;

    /**
     * 是否开启蓝牙
     */
    boolean bluetoothEnabled = false;

    /**
     * 刷新设备列表
     */
    private final int refreshMessage = 1001;

    /**
     * 选择设备后连接超时
     */
    private final int timeoutMessage = 60;

    /**
     * 扫描 超时
     */
    private final int scanTimeoutMessage = 61;

    /**
     * 两个设备间隔
     */
    int scanIntervalMs = 1000;

    /**
     * 上个设备扫描时间
     */
    private long lastScanTime = 0;

    private BluetoothManager bluetoothManager = null;

    /**
     * 设备名称
     */
    private String deviceName = "";

    /**
     * 设备地址
     */
    private String deviceAddress = "";

    /**
     * 选中的蓝牙地址
     */
    private String selectedAddress = "";

    /**
     * Adapter used for GATT work, kept apart from adapter. connect fills it lazily from
     * gattManager. Until then, disconnect, readCharacteristic and setCharacteristicNotify return
     * early, because each checks it for null together with gatt.
     */
    private BluetoothAdapter gattAdapter = null;

    private BluetoothManager gattManager = null;

    private BluetoothDeviceAdapter deviceListAdapter = null;

    /**
     * Rows shown by deviceListAdapter, filled by onDeviceFound. Each name appears at most once,
     * compared without case. Indexes into this list are what selectedIndex and selectedPosition
     * hold, so removing an entry shifts the meaning of the larger indexes.
     */
    private List<BluetoothDevice> deviceList = new ArrayList<>();

    /**
     * 是否正在扫描
     */
    private boolean scanning = false;

    /**
     * 绑定预约
     */
    private boolean bindPending = false;

    /**
     * 已开启通知的特征值
     */
    private BluetoothGattCharacteristic notifyCharacteristic;

    /**
     * onServicesDiscovered compares this field as a string with the UUID.toString() of each
     * service, which is lowercase. The field must therefore stay lowercase and in full
     * 36-character form, and the two characteristic UUID fields below follow the same rule.
     */
    private String serviceUuid = "0000a002-0000-1000-8000-00805f9b34fb";

    /**
     * 耳机特征值
     */
    private String characteristicUuid = "0000a003-0000-1000-8000-00805f9b34fb";
    /**
     * 同步时间
     */
    private String timeCharacteristicUuid = "0000a004-0000-1000-8000-00805f9b34fb";
    /**
     * A new dialog is created on each blank read and replaces this reference, so onDestroy
     * dismisses only the latest one.
     */
    private BaseSingleCommitDialog errorDialog;

    /**
     * 权限请求码
     */
    private final int permissionRequestCode = 1002;

    /**
     * 自动连接
     */
    private boolean autoReconnect = false;

    /**
     * 设备耳机特征值
     */
    private BluetoothGattCharacteristic dataCharacteristic = null;

    /**
     * 同步时间特征值
     */
    private BluetoothGattCharacteristic timeCharacteristic = null;

    /**
     * Row whose device has already answered a read. It is copied from selectedPosition when
     * ACTION_DATA_AVAILABLE arrives and is -1 when there is none. onItemClick uses it to tell a
     * first tap, a tap on another row and a repeat tap apart, and onActivityResult removes that
     * row.
     */
    private int selectedIndex = -1;

    /**
     * Row most recently tapped, set before its connection completes. It goes back to -1 after a
     * connect timeout or when Bluetooth is switched off.
     */
    private int selectedPosition = -1;

    private ServiceConnection serviceConnection = null;

    /**
     * onDeviceFound matches this prefix against the start of each scanned device name, and the
     * match is case-sensitive.
     */
    private String devicePrefix = "XunFeiTingJian_";



    /**
     * 接收 GATT 事件广播
     */
    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {

        // Runs for every LocalBroadcastManager intent that matches createStateFilter. Only the
        // services-discovered and data-available actions do any work; the other two only log.
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                AppLogger.error("蓝牙", "ACTION_GATT_CONNECTED");
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
                    .equals(action)) {
                AppLogger.error("蓝牙", "ACTION_GATT_DISCONNECTED");
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                AppLogger.error("蓝牙",
                        "ACTION_GATT_SERVICES_DISCOVERED");
                // getGattServices returns null while no client exists, and
                // findTargetCharacteristics treats null as nothing to do.
                findTargetCharacteristics(getGattServices());
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                AppLogger.error("蓝牙", "ACTION_DATA_AVAILABLE");
                mHandler.sendEmptyMessage(-1);

                waitingForResult = false;

                String sn = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
                AppLogger.error("获取值", sn);

                // From here on the tapped row counts as confirmed, even when the value is blank. A
                // later tap on the same row only re-reads, while a tap on another row reconnects.
                selectedIndex = selectedPosition;
                // A blank value shows a retry dialog and leaves the connect timeout pending. The
                // timeoutMessage case can therefore still clear the pending bind and the reconnect
                // flag.
                if (StringUtils2.isBlank(sn)) {
                    errorDialog = new BaseSingleCommitDialog(weakReference.get(), R.style.MyDialog);
                    errorDialog.setListener(new BaseSingleCommitDialog.OnConfirmListener() {

                        @Override
                        public void onConfirm() {
                            if(errorDialog != null) {
                                errorDialog.dismiss();
                            }
                        }
                    });
                    errorDialog.setCanceledOnTouchOutside(false);
                    errorDialog.setTitle(ResourceUtils.getString(R.string.tips));
                    errorDialog.setContent(ResourceUtils.getString(R.string.bluetooth_connect_failed_please_retry));
                    errorDialog.show();

                } else {
                    // The device answered with a value in time, so the 30-second connect timeout
                    // posted by onItemClick is cancelled.
                    if (mHandler.hasMessages(timeoutMessage)) {
                        mHandler.removeMessages(timeoutMessage);
                    }
                    // The next screen opens only while the adapter is believed to be on. With
                    // bluetoothEnabled false, the timeout is cancelled and nothing else happens.
                    if (bluetoothEnabled) {
                        Intent intent2GiftTime = new Intent(weakReference.get(), TGiftTimeCardActivity.class);
                        intent2GiftTime.putExtra("sn", sn);
                        // The result returns to onActivityResult under giftRequestCode, which
                        // decides whether the device gets the disable write.
                        startActivityForResult(intent2GiftTime, giftRequestCode);
                        giftCardOpened = true;

                        // Scanning stops once a device has answered, and only after the next
                        // screen has been started.
                        if (scanning) {
                            setScanning(false);
                        }
                        // Time sync writes the formatted current time as a string value.
                        // timeCharacteristic stays null unless onServicesDiscovered found the time
                        // characteristic, and in that case the write is skipped.
                        String format = DateTimeUtils.formatColonDateTime(System.currentTimeMillis());
                        AppLogger.error("同步时间", format);
                        if (timeCharacteristic != null) {
                            timeCharacteristic.setValue(format);
                            writeCharacteristic(timeCharacteristic);
                        }
                    }

                }

            }

        }

    };
    private boolean waitingForResult;
    private boolean giftCardOpened;
    /**
     * Receives system adapter state changes. It is registered in registerStateReceiver and
     * unregistered in onDestroy.
     */
    private BluetoothStateReceiver stateReceiver;
    private Observable<HardwareCloseEvent> stateObservable;
    /**
     * Captured in onSubscribe so that onDestroy can dispose it and stop further HardwareCloseEvent
     * deliveries to this activity.
     */
    private Disposable eventDisposable;
    /**
     * Captured in onSubscribe so that onDestroy can dispose it and stop further Flag deliveries to
     * this activity.
     */
    private Disposable eventFlagDisposable;
    private Observable<Flag> eventObservable;
    private boolean writeSucceeded = false;

    private String[] permissions =
            {Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * 当前 GATT 连接
     */
    private BluetoothGatt gatt = null;
    /**
     * Set before a deliberate disconnect so that the STATE_DISCONNECTED branch of gattCallback
     * does not reconnect. Both places that set it are on the way out of the activity:
     * onActivityResult right before finish, and onDestroy.
     */
    private boolean disconnectRequested = false;
    private boolean finishing = false;
    private String connectingAddress;
    /**
     * gattCallback writes this on connect and on disconnect, and disconnect() writes it
     * immediately, before the callback arrives. Code that checks for STATE_CONNECTED therefore
     * does not call disconnect twice.
     */
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;

    /**
     * Subscribes to two RxBus event types. A Flag carries the adapter on/off state and leads to
     * the same 1002 refresh that BluetoothStateReceiver triggers. A HardwareCloseEvent leads to
     * the 1003 case, which finishes the activity. Both go through mHandler, so the real work runs
     * in onMessage rather than in the observer.
     */
    private void subscribeEvents(){
        eventObservable = RxBus.getInstance().toObservable(Flag.class);
        eventObservable.subscribe(new Observer<Flag>() {
            @Override
            public void onSubscribe(Disposable d) {
                eventFlagDisposable = d;
            }

            @Override
            public void onNext(Flag o) {

                AppLogger.error("-蓝牙--",o.getFlag() + "");
                // Overwrites the locally tracked adapter state with the event's value before the
                // refresh message is handled.
                bluetoothEnabled = o.getFlag();
                mHandler.sendEmptyMessage(1002);

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });

        stateObservable = RxBus.getInstance().toObservable(HardwareCloseEvent.class);
        stateObservable.subscribe(new Observer<HardwareCloseEvent>() {
            @Override
            public void onSubscribe(Disposable d) {
                eventDisposable = d;
            }

            @Override
            public void onNext(HardwareCloseEvent o) {

                mHandler.sendEmptyMessage(1003);


            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sends through LocalBroadcastManager, so the intent stays inside the app process and reaches
     * gattReceiver, which listens for the actions in createStateFilter.
     */
    private void sendActionBroadcast(final String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    /**
     * Selects the special parsing in sendCharacteristicData and the descriptor write in
     * setCharacteristicNotify.
     */
    public static final UUID HEART_RATE_UUID = UUID
            .fromString(GattUuids.measurementUuid);

    /**
     * Turns a characteristic's value into a string under the EXTRA_DATA key and broadcasts it with
     * the given action. gattCallback calls this from its read and change callbacks, and
     * gattReceiver reads the same key into sn.
     */
    private void sendCharacteristicData(final String action, final BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);
        // This is special handling for the Heart Rate Measurement profile. Data
        // parsing is carried out as per profile specifications.
        if (HEART_RATE_UUID.equals(characteristic.getUuid())) {
            int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            int format = -1;
            // Bit 0 of the first byte picks the width of the reading. Example: bytes 0x01 0x48
            // 0x00 give flag 1, so a little-endian UINT16 is read from offset 1, which yields 72.
            // Bytes 0x00 0x48 give flag 0, so a UINT8 is read, which also yields 72.
            if ((flag & 0x01) != 0) {
                format = BluetoothGattCharacteristic.FORMAT_UINT16;
                AppLogger.error(tag, "Heart rate format UINT16.");
            } else {
                format = BluetoothGattCharacteristic.FORMAT_UINT8;
                AppLogger.error(tag, "Heart rate format UINT8.");
            }
            final int heartRate = characteristic.getIntValue(format, 1);
            AppLogger.error(tag, String.format("Received heart rate: %d", heartRate));
            intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", String.valueOf(heartRate));
        } else {
            // For all other profiles, passes the raw value as a string.
            final byte[] data = characteristic.getValue();
            // new String(data) decodes with the platform default charset. An empty value gives an
            // empty string, which gattReceiver treats as blank and answers with the retry dialog.
            intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", new String(data));
            AppLogger.error("value", new String(data));
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Filter for LE scan results. While bluetoothEnabled is false it drops everything. It also
     * drops any device with no name or with a name that does not start with devicePrefix.
     */
    @SuppressLint("MissingPermission")
    private void onDeviceFound(final BluetoothDevice bluetoothDevice) {
        if(bluetoothEnabled == false) {
            return;
        }
        if (bluetoothDevice.getName() == null) {
            return;
        }
        final String name = bluetoothDevice.getName();
        if (name.length() < devicePrefix.length()) {
            return;
        }
        // Example: if devicePrefix were "AB_", a device named "AB_12" passes. "ab_12" fails,
        // because equals is case-sensitive, and "AB" already fails the length check above.
        final String prefix = name.substring(0, devicePrefix.length());
        if (!prefix.equals(devicePrefix)) {
            return;
        }
        // A matching device found during a scan cancels the pending 60-second scan timeout. The
        // scan then continues until setScanning(false) is called from somewhere else.
        if (scanning) {
            if (mHandler.hasMessages(scanTimeoutMessage)) {
                mHandler.removeMessages(scanTimeoutMessage);
            }

        }

        // The first match is listed and shown right away. It skips the throttle and the duplicate
        // check, and it does not update lastScanTime.
        if (deviceList.size() == 0){
            deviceList.add(bluetoothDevice);
            AppLogger.error("蓝牙名称1", "" + bluetoothDevice.getName());
            mHandler.sendEmptyMessage(refreshMessage);
            return ;
        }else {
            // Later matches are accepted at most once per scanIntervalMs. A device arriving inside
            // that window is dropped for this callback, not queued.
            if (!isScanThrottleElapsed()) {
                return;
            }

            // Duplicates are found by name without case, not by address, so two devices with the
            // same name show as a single row.
            for (BluetoothDevice device : deviceList) {
                if (device != null && device.getName().equalsIgnoreCase(bluetoothDevice.getName())) {
                    return;
                }
            }
            AppLogger.error("蓝牙名称2", "" + bluetoothDevice.getName());
            deviceList.add(bluetoothDevice);

            // Each new row replaces any refresh already queued with one that runs 500 ms later. A
            // burst of additions therefore ends in a single notifyDataSetChanged through the 1001
            // case.
            if (mHandler.hasMessages(refreshMessage)) {
                mHandler.removeMessages(refreshMessage);
            }
            mHandler.sendEmptyMessageDelayed(refreshMessage, 500);
        }
    }

    /**
     * Compares the four characters at index 4 to 8 of each service and characteristic UUID string
     * against the configured UUID fields. For a matching characteristic it stores it in
     * dataCharacteristic, may read it, and may turn on notifications for it, recording that
     * characteristic in notifyCharacteristic.
     */
    private void findTargetCharacteristics(
            List<BluetoothGattService> gattServices) {
        if (gattServices == null) {
            return;
        }

        String uuid = null;
        String characteristicString = null;

        for (BluetoothGattService gattService : gattServices) {
            uuid = gattService.getUuid().toString();
            if (
                    uuid.substring(4, 8)
                            .equals(serviceUuid)) {
                AppLogger.error(tag, "存在service ：" + uuid);
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                        .getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    characteristicString = gattCharacteristic.getUuid()
                            .toString();
                    if (characteristicString.substring(4, 8)
                            .equals(characteristicUuid)
                            ) {
                        AppLogger.error(tag, "存在 gattCharacteristic ：" + characteristicString);
                        int charaProp = gattCharacteristic.getProperties();
                        dataCharacteristic = gattCharacteristic;
                        if ((charaProp | BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                            // If there is an active notification on a
                            // characteristic, clear
                            // it first so it doesn't update the data field on
                            // the user interface.
                            if (notifyCharacteristic != null) {
                                setCharacteristicNotify(notifyCharacteristic,
                                        false);
                                notifyCharacteristic = null;
                            }
                            AppLogger.error("读取特征值", "" + gattCharacteristic);
                            readCharacteristic(gattCharacteristic);
                        }
                        if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            notifyCharacteristic = gattCharacteristic;
                            setCharacteristicNotify(gattCharacteristic, true);

                        }


                    }


                    if (characteristicString.substring(4, 8)
                               .equals(timeCharacteristicUuid)) {
                           AppLogger.error(tag, "存在 同步时间特征值 ：" + characteristicString);
                    }
                }
            }

        }
    }

    /**
     * Builds the runtime permission list for the running API level; from API 31 the scan and
     * connect permissions are added. It asks only for permissions not yet granted. When nothing is
     * missing it goes straight to refreshBluetoothUi, and otherwise the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestPermissions() {

        List<String> permsList = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= 31) {
            permsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permsList.add(Manifest.permission.BLUETOOTH_SCAN);
            permsList.add(Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            permsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // 过滤出未授权的权限
        final String[] deniedArray =
                PermissionUtils.filterDeniedPermissions(permsList.toArray(new String[0]));
        if (!CollectionUtils.isArrayEmpty(deniedArray)) {
            // The permission_location preference makes the explanatory dialog appear only while
            // the preference is still unset. On that first pass it is stored as true and the
            // dialog's button makes the request. On later passes the system request is made
            // directly.
            boolean permissionLocation = SpUtils.getBoolean(ElsaviaTjApplication.getAppContext(),
                    "permission_location",false);
            if(!permissionLocation){
                SpUtils.putBoolean(ElsaviaTjApplication.getAppContext(),"permission_location",true);
                OnePermissionDialog mOnePermissionDialog = new OnePermissionDialog(this,R.style.MyDialog);
                mOnePermissionDialog.setClickListener(new OnePermissionDialog.PermissionClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(BluetoothActivity.this, deniedArray,
                                permissionRequestCode);
                    }
                });
                mOnePermissionDialog.setContent(ElsaviaTjApplication.getAppContext().
                        getString(R.string.permission_location));
                mOnePermissionDialog.setCancelable(false);
                mOnePermissionDialog.show();
            }else {
                ActivityCompat.requestPermissions(this, deniedArray, permissionRequestCode);
            }
        } else {
            refreshBluetoothUi();
        }
    }

    /**
     * Order matters here. initDataBinding sets binding, and every later step reads it, including
     * the refreshBluetoothUi path inside requestPermissions. Receivers and RxBus subscriptions are
     * attached here and released in onDestroy.
     */
    private void setupActivity() {
        initDataBinding();
        setNormalTheme();
        setupToolbar();
        setupDeviceList();
        subscribeEvents();

        registerStateReceiver();
        //蓝牙广播接受
        if (gattReceiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(gattReceiver, createStateFilter());


        }

    }

    private void setupDeviceList() {

        deviceList.clear();

        WrapContentLinearLayoutManager layoutManager =
                new WrapContentLinearLayoutManager(weakReference.get(),
                        LinearLayoutManager.VERTICAL);

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setRefreshProgressStyle(22);
        binding.recyclerView.setLoadingMoreProgressStyle(7);
        binding.recyclerView.setArrowImageView(R.drawable.icon_downarrow_black);
        // Reflection reaches into the default refresh header to recolour its private status text.
        // If the field is missing or inaccessible, the exception is only printed and the header
        // keeps its own colour.
        Class<?> cls = binding.recyclerView.getDefaultRefreshHeaderView().getClass();

        try {
            Field tField = cls.getDeclaredField("mStatusTextView");
            tField.setAccessible(true);
            TextView textView =
                    (TextView) tField.get(binding.recyclerView.getDefaultRefreshHeaderView());
            textView.setTextColor(ResourceUtils.getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setPullRefreshEnabled(false);
        //加载更多
        binding.recyclerView.setLoadingMoreEnabled(false);

        binding.recyclerView.addOnItemTouchListener(new SwipeLeftItemLayout.SwipeTouchListener(weakReference.get()));
        // The adapter is built on deviceList itself. Changes to the list show on screen only after
        // notifyDataSetChanged, which the 1001 case and onActivityResult call.
        deviceListAdapter = new BluetoothDeviceAdapter(deviceList,
                new BluetoothDeviceAdapter.OnItemClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onItemClick(View view, int position) {

                        // Ignores a tap on a row that no longer exists, for example after the 1002
                        // case cleared the list.
                        if (position < 0 || position >= deviceList.size()) {
                            return;
                        }

                        deviceName =  deviceList.get(position).getName();
                        deviceAddress = deviceList.get(position).getAddress();
                        selectedAddress = deviceAddress;

                        mHandler.sendEmptyMessage(-4);
                        // Starts the connect timeout. If no usable value cancels it within 30000
                        // ms, the timeoutMessage case clears the bind, disconnects and stops
                        // reconnecting. timeoutMessage is a message id, not a duration.
                        mHandler.sendEmptyMessageDelayed(timeoutMessage, 30000L);
                        waitingForResult = true;
                        AppLogger.error(" -------- 点击了 ", deviceName);
                        selectedPosition = position;

                        // Lets gattCallback call connect again after connection errors and
                        // unexpected disconnects. It stays on until the timeout, the Bluetooth-off
                        // refresh or onDestroy clears it.
                        autoReconnect = true;
                        //判断是否 再次点击了其他头戴
                        if (selectedIndex == -1) {
                            AppLogger.error("绑定服务" , "绑定服务2");
                            connect(deviceAddress);
                            bindPending = true;

                        } else {
                            // Example: a first tap on row 0 connects, and once its data arrives
                            // selectedIndex becomes 0. Tapping row 0 again only re-reads
                            // dataCharacteristic over the open link. Tapping row 2 disconnects and
                            // connects to row 2, but only while bindPending is still set;
                            // otherwise the tap just posts another timeout.
                            AppLogger.error("绑定 " + selectedIndex, " " + selectedPosition);
                            if (selectedIndex != selectedPosition) {
                                AppLogger.error("绑定服务 ", "绑定服务3 ");
                                if (bindPending) {
                                    if (connectionState == BluetoothProfile.STATE_CONNECTED){
                                        disconnect();
                                    }
                                    AppLogger.error("绑定服务","绑定服务4");
                                    connect(deviceAddress);
                                    bindPending = true;
                                }
                            } else {
                                AppLogger.error("绑定服务","绑定服务5");
                                // Re-reading makes the device answer again, which again ends in
                                // gattReceiver's ACTION_DATA_AVAILABLE branch.
                                readCharacteristic(dataCharacteristic);
                            }
                        }
                    }

                });
        binding.recyclerView.setAdapter(deviceListAdapter);
    }

    /**
     * 一个设备间隔 1s / 刷新
     */
    private boolean isScanThrottleElapsed() {
        long currentTimeMs = System.currentTimeMillis();
        // Example: with lastScanTime 0 and a current time of 5000 ms, 5000 > 1000, so it returns
        // true and stores 5000. A call at 5600 gives 600 and returns false without moving the
        // window. The comparison is strict, so a call exactly 1000 ms later also fails.
        if (currentTimeMs - lastScanTime > scanIntervalMs) {
            lastScanTime = currentTimeMs;
            return true;
        }
        return false;
    }

    /**
     * 初始化蓝牙
     */
    private void initBluetooth() {
        // Missing BLE support only raises a toast. The method carries on, and the adapter lookup
        // below decides whether to stop.
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.ble_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
        //蓝牙适配器
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device
        if (adapter == null) {
            ToastUtil.makeCustomToast(
                    ResourceUtils.getString(R.string.error_bluetooth_not_supported),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // This method only ever sets bluetoothEnabled to true. A disabled or absent adapter leaves
        // the value it already had.
        if (adapter.isEnabled()) {
            AppLogger.error("蓝牙开启","蓝牙开启");
            bluetoothEnabled = true;
        }
    }

    /**
     * Its actions must match the strings used by sendActionBroadcast, sendCharacteristicData and
     * gattReceiver. A mismatch drops the broadcast without any error.
     */
    private static IntentFilter createStateFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");

        return filter;
    }

    private void initDataBinding() {
        // binding is created before anything that reads it. requestPermissions at the end can
        // already reach refreshBluetoothUi, which changes layout visibility.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bluetooth);
        binding.tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        AppLogger.error("包名",ActivityStack.getTopActivityRef().getClass().getName());

        // Seeds the adapter state from a global before the check in initBluetooth, and that check
        // can only switch it on.
        bluetoothEnabled = zy.AppGlobals.bluetoothOn;
        requestPermissions();
    }

    private void registerStateReceiver() {
        stateReceiver = new BluetoothStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // From API 33 a runtime-registered receiver must declare its export mode. A not-exported
        // receiver still gets this system broadcast.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiver(stateReceiver, filter,Context.RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(stateReceiver, filter);
        }


    }

    private void setupToolbar() {
        binding.titleBar.setTitle("蓝牙");
        binding.tvEmpty.setOnClickListener(this);
    }

    /**
     * Starts or stops the legacy LE scan with scanCallback and keeps the 60-second scan timeout in
     * step with it. Starting replaces any pending timeout with a fresh one, and stopping removes
     * it. The scanning flag changes even when adapter is null.
     */
    @SuppressLint("MissingPermission")
    private void setScanning(boolean isStartScan) {
        if (isStartScan) {
            AppLogger.error("蓝牙","开始扫描");
            if (mHandler.hasMessages(scanTimeoutMessage)) {
                mHandler.removeMessages(scanTimeoutMessage);
            }
            mHandler.sendEmptyMessageDelayed(scanTimeoutMessage,
                    60000L);
            scanning = true;
            if (adapter != null) {
                adapter.startLeScan(scanCallback);
            }
        } else {
            AppLogger.error("蓝牙","停止扫描");
            if (mHandler.hasMessages(scanTimeoutMessage)) {
                mHandler.removeMessages(scanTimeoutMessage);
            }
            scanning = false;
            if (adapter != null) {
                adapter.stopLeScan(scanCallback);
            }
        }
    }


    /**
     * 扫描回调
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback(){


        // rssi and scanRecord are ignored; only the device goes through onDeviceFound.
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            onDeviceFound(device);
        }
    };

    /**
     * Re-checks the adapter and switches between the scanning layout and the Bluetooth-off header.
     * When the adapter is on, it shows the progress wheel and starts a scan unless one is already
     * running.
     */
    private void refreshBluetoothUi() {

        initBluetooth();
        if (bluetoothEnabled) {
            binding.footerLayout.setVisibility(View.VISIBLE);
            binding.headerLayout.setVisibility(View.GONE);
            binding.filterLayout.setVisibility(View.VISIBLE);
            binding.bottomLayout.setVisibility(View.GONE);
            binding.loadingLayout.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_799DEE));
            binding.loadingLayout.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_EDEDED));
            binding.loadingLayout.showProgress();
            if (!scanning) {
                setScanning(true);
            }
        } else {
            binding.footerLayout.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void unregisterStateReceiver() {
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    /**
     * Maps system adapter states onto bluetoothEnabled and asks the 1002 case in onMessage to
     * rebuild the screen. The transitional states only log. The exception is TURNING_OFF on
     * devices whose Build.MANUFACTURER matches the checked name, where the off handling starts at
     * once.
     */
    private class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Defaults to -1 when the extra is missing, which matches no case and so is
                // ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        AppLogger.error("蓝牙", "off");
                        bluetoothEnabled = false;
                        mHandler.sendEmptyMessage(1002);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
                            bluetoothEnabled = false;
                            mHandler.sendEmptyMessage(1002);
                        }
                        AppLogger.error("蓝牙", "turning off");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        AppLogger.error("蓝牙", "on");
                        bluetoothEnabled = true;
                        mHandler.sendEmptyMessage(1002);
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        AppLogger.error("蓝牙","turning on");
                        break;
                }
            }
        }
    }

    private void setNormalTheme() {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setTitleBarPadding(this, binding.titleBar);
        // 无法使用浅色状态栏时改用半透明背景色
        if (!StatusBarUtils.setLightMode(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 1426063360);
        }
    }

    @Override
    public void onOperationResult(int operationId, OperationResult result, int eventId) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     *
     * @return always true; the connection result is reported asynchronously through
     *         {@code BluetoothGattCallback#onConnectionStateChange}.
     */
    @SuppressLint("MissingPermission")
    public boolean connect(final String address) {
        AppLogger.error("--- 请求连接设备", "请求连接设备 ： " + address);
        AppLogger.error(tag, address);
        if (gattManager == null) {
            gattManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        }
        // The adapter is fetched when gattAdapter is still null, and fetched again whenever
        // address is null.
        if (gattAdapter == null || address == null) {
            AppLogger.error(tag, "BluetoothAdapter not initialized or unspecified address.");
            gattAdapter = gattManager.getAdapter();
        }

        final BluetoothDevice device = gattAdapter.getRemoteDevice(address);
        if (device == null) {
            AppLogger.error(tag, "Device not found.  Unable to connect.");
        }
        // Closing the previous client before connectGatt means this activity holds at most one
        // open client at a time.
        if (gatt != null) {
            gatt.close();
        }
        // We want to directly connect to the device, so we are setting the
        //autoConnect parameter to false.
        gatt = device.connectGatt(this,false,gattCallback);
        AppLogger.error(tag, "Trying to create a new connection.");
        connectingAddress = address;
        return true;
    }
    /**
     * GATT 回调
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            AppLogger.debug(tag, "onConnectionStateChange: "
                    + "thread " + Thread.currentThread() + " status " + newState);
            AppLogger.error("=================", (gatt == BluetoothActivity.this.gatt) + "");
            // On a non-success status the client is closed. While autoReconnect and
            // bluetoothEnabled both hold, connect is called again straight away, so retries repeat
            // until the connect timeout clears autoReconnect.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                final String errorString = "Cannot connect device with error status: " + status;
                AppLogger.error("蓝牙释放所有资源1","蓝牙释放所有资源1");
                gatt.close();
                AppLogger.error(tag, errorString);
                if (autoReconnect) {
                    if (bluetoothEnabled){
                        connect(deviceAddress);
                    }
                }
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectionState = BluetoothProfile.STATE_CONNECTED;
                sendActionBroadcast("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
                // Attempts to discover services after successful connection.
                AppLogger.error(tag, "Connected to GATT server.");
                // discoverServices is called on the activity's current client, and its result
                // arrives in onServicesDiscovered.
                AppLogger.error(tag, "Attempting to start service discovery:" +
                        BluetoothActivity.this.gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectionState = BluetoothProfile.STATE_DISCONNECTED;
                AppLogger.error(tag, "Disconnected from GATT server.");
                AppLogger.error("蓝牙释放所有资源2","蓝牙释放所有资源2");
                gatt.close();
                // An unexpected drop reconnects to deviceAddress, the most recently tapped row. A
                // drop after disconnectRequested is set, or after autoReconnect is cleared, leaves
                // the client closed.
                if (autoReconnect && !disconnectRequested) {
                    connect(deviceAddress);
                }
            }
        }

        // Matches UUIDs as full strings. The data characteristic is stored and read at once, and
        // the read result returns through onCharacteristicRead. The time characteristic is only
        // stored, for the time write in gattReceiver.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 获取所有服务
                for (BluetoothGattService service : gatt.getServices()) {
                    String uuid = service.getUuid().toString();
                    AppLogger.error("---------- BLE", "Services UUID: " + uuid);
                    // 如果找到目标服务
                    if (uuid.equals(serviceUuid)) {
                        // 获取服务下所有特征值
                        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                            String characUuid = c.getUuid().toString();
                            AppLogger.error("---------- BLE", "Characteristic UUID :" + characUuid);
                            // 判断是否为目标特征值
                            if (characUuid.equals(characteristicUuid)) {
                                dataCharacteristic = c;
                                AppLogger.error("请求读取特征值","请求读取特征值 ： " + c.getUuid().toString());
                                readCharacteristic(dataCharacteristic);

                            }
                            if (characUuid.equals(timeCharacteristicUuid)) {
                                AppLogger.error("请求读取特征值", "同步时间 ： " + c.getUuid().toString());
                                timeCharacteristic = c;
                            }


                        }


                    }

                }
            } else {
                AppLogger.error(tag, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c,int status) {
            // Only successful reads are forwarded. A failed read sends nothing, so the connect
            // timeout is what ends the attempt.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                AppLogger.error(tag, "======= 读取成功: " + new String(c.getValue()));
                sendCharacteristicData("com.example.bluetooth.le.ACTION_DATA_AVAILABLE",c);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c,int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                AppLogger.error(tag,"写入成功" + c.getValue());
                writeSucceeded = true;
            }
        }

        // Notifications are forwarded with the same action as reads, so gattReceiver handles both
        // the same way.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            sendCharacteristicData("com.example.bluetooth.le.ACTION_DATA_AVAILABLE",c);
        }
    };

    /**
     * Retrieves a list of supported GATT services on the connected device.
     * This should be invoked only after {@code BluetoothGatt#discoverServices()} completes
     * successfully.
     *
     * @return A {@code List} of supported services.
     */
    public List<BluetoothGattService> getGattServices() {
        if (gatt == null) {
            return null;
        }

        return gatt.getServices();
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int,
     * int)} callback.
     */
    @SuppressLint("MissingPermission")
    public void disconnect() {
        if (gattAdapter == null || gatt == null) {
            AppLogger.error(tag, "BluetoothAdapter not initialized");
            return;
        }
        AppLogger.error("断开蓝牙连接","断开蓝牙连接");
        gatt.disconnect();
        // The state is marked disconnected before onConnectionStateChange confirms it. The
        // callback then closes the client.
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
    }
    /**
     * Write to a given char
     *
     * @param c the characteristic to write to
     */
    @SuppressLint("MissingPermission")
    public void writeCharacteristic(BluetoothGattCharacteristic c) {
        // The outcome is reported later in onCharacteristicWrite.
        gatt.writeCharacteristic(c);
    }

    /**
     * Requests a read on a given char
     *
     * @param characteristic The characteristic to read from.
     */
    @SuppressLint("MissingPermission")
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (gattAdapter == null || gatt == null) {
            AppLogger.error(tag, "BluetoothAdapter not initialized");
            return;
        }
        // The value arrives later in onCharacteristicRead and, if the read succeeds, goes on to
        // gattReceiver.
        gatt.readCharacteristic(characteristic);
    }

    /**
     * Enables or disables notification on a give char
     *
     * @param characteristic Characteristic to act on.
     *            都将客户端特征配置描述符设置为启用通知。
     */
    @SuppressLint("MissingPermission")
    public void setCharacteristicNotify(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (gattAdapter == null || gatt == null) {
            AppLogger.error(tag, "BluetoothAdapter not initialized");
            return;
        }
        // setCharacteristicNotification only changes delivery on the phone side. The descriptor
        // write that asks the device to send is made here only for HEART_RATE_UUID.
        gatt.setCharacteristicNotification(characteristic,enabled);
        if (HEART_RATE_UUID.equals(characteristic.getUuid())) {
            BluetoothGattDescriptor descriptor = characteristic
                    .getDescriptor(UUID.fromString(GattUuids.clientConfigUuid));
            descriptor
                    .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

    }
    //跳转去领取后返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of 2 from the next screen is the success path. If a bind is pending, the
        // device gets "disable" on dataCharacteristic and its row leaves the list. Any other
        // result disconnects with reconnect suppressed. Both paths finish this activity.
        if (requestCode == giftRequestCode) {
            if(resultCode == 2) {
                AppLogger.error("领取成功返回", "领取成功返回");
                if (bindPending) {
                    dataCharacteristic.setValue("disable");
                    writeCharacteristic(dataCharacteristic);
                    if (selectedIndex != -1){
                        if (deviceList.get(selectedIndex) != null){
                                // selectedIndex is reset after the removal because the rows after
                                // it have shifted down by one.
                                deviceList.remove(selectedIndex);
                                deviceListAdapter.notifyDataSetChanged();
                                selectedIndex = -1;
                        }
                    }

                }
            } else {
                AppLogger.error("没领取返回", "没领取返回");
                if (connectionState == BluetoothProfile.STATE_CONNECTED){
                    AppLogger.error("----", "调用断开连接 onActivity");
                    disconnectRequested = true;
                    disconnect();
                }
            }
            finishing = true;
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Restarts a scan after the scan timeout hid the progress area. The restart also sets a
        // new 60-second scan timeout.
        if (v.getId() == R.id.retry_scan) {
            binding.filterLayout.setVisibility(View.VISIBLE);

            binding.bottomLayout.setVisibility(View.GONE);
            if (!scanning) {
                setScanning(true);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActivity();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.error("ondestry","onDestry");
        // Teardown order: event sources stop first (RxBus, receivers, the scan and pending
        // timeouts). autoReconnect is then cleared before disconnecting, so the disconnect
        // callback does not start a new connection.
        if (eventFlagDisposable != null  && !eventFlagDisposable.isDisposed()){
            eventFlagDisposable.dispose();
        }
        if (eventDisposable != null  && !eventDisposable.isDisposed()){
            eventDisposable.dispose();
        }
        unregisterStateReceiver();


        if (gattReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(gattReceiver);
        }
        if (scanning) {
            setScanning(false);
        }
        if (bindPending) {
            bindPending = false;
        }
        if (errorDialog != null) {
            errorDialog.dismiss();
        }

        if (mHandler.hasMessages(timeoutMessage)) {
            mHandler.removeMessages(timeoutMessage);
        }
        if (mHandler.hasMessages(scanTimeoutMessage)) {
            mHandler.removeMessages(scanTimeoutMessage);
        }
        if (deviceList != null && deviceList.size() > 0) {
            deviceList.clear();
        }

          // Cleared before disconnect() so that the STATE_DISCONNECTED callback, which arrives
          // afterwards, finds it false. When not connected, the client is closed directly.
          autoReconnect = false;
          if (connectionState == BluetoothProfile.STATE_CONNECTED){
              AppLogger.error("----","调用断开连接 ondestry");
              disconnectRequested = true;
              disconnect();
            } else if (gatt != null) {
              gatt.close();
            }

        // With gattAdapter null, any later disconnect, readCharacteristic or
        // setCharacteristicNotify call also returns early.
        adapter = null;
        bluetoothManager = null;
        gattAdapter = null;
        gattManager = null;
    }

    @Override
    protected void onMessage(Message message) {
        super.onMessage(message);

        // Handles the message ids this class posts on mHandler: timeoutMessage, 1001 from
        // refreshMessage, scanTimeoutMessage, 1002 for adapter state and 1003 for closing.
        switch (message.what) {
            //选择设备后连接超时
            case timeoutMessage:
                // The connect produced no usable value within 30 s. The bind is abandoned, the
                // link dropped, both selections forgotten and auto-reconnect stopped, so the next
                // tap starts as a first tap.
                if(bindPending) {
                    bindPending = false;
                }
                if (connectionState == BluetoothProfile.STATE_CONNECTED) disconnect();
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.outtime), Toast.LENGTH_SHORT).show();
                selectedIndex = -1;
                selectedPosition = -1;
                autoReconnect = false;
                mHandler.sendEmptyMessage(-1);
                if (mHandler.hasMessages(timeoutMessage)) {
                    mHandler.removeMessages(timeoutMessage);
                }
                break;
            case 1001:
                deviceListAdapter.notifyDataSetChanged();

                break;
                //扫描超时时
            case scanTimeoutMessage:
                // The scan timeout swaps the progress area for bottomLayout and stops the scan.
                binding.filterLayout.setVisibility(View.GONE);
                binding.bottomLayout.setVisibility(View.VISIBLE);
                if (scanning) {
                    setScanning(false);
                }
                break;
            case 1002://刷新状态
                // Adapter on: requestPermissions runs again and either asks for missing
                // permissions or calls refreshBluetoothUi. The scan start below is skipped if that
                // call already began scanning.
                if(bluetoothEnabled){
                    requestPermissions();
                    binding.headerLayout.setVisibility(View.GONE);
                    binding.footerLayout.setVisibility(View.VISIBLE);
                    binding.filterLayout.setVisibility(View.VISIBLE);
                    binding.bottomLayout.setVisibility(View.GONE);
                    binding.loadingLayout.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_799DEE));
                    binding.loadingLayout.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_EDEDED));
                    binding.loadingLayout.showProgress();
                    if (!scanning) {
                        setScanning(true);
                    }
                }else{
                    // Adapter off: the scan, the listed devices, the selection, the pending bind
                    // and the connection are all dropped, so switching Bluetooth back on starts
                    // from an empty list.
                    binding.headerLayout.setVisibility(View.VISIBLE);
                    binding.footerLayout.setVisibility(View.GONE);

                    if(scanning){
                        setScanning(false);
                    }
                    if (bindPending) {
                        bindPending = false;
                    }
                    AppLogger.error("蓝牙","清空devices");
                    deviceList.clear();
                    selectedIndex = -1;
                    selectedPosition = -1;
                    scanning = false;
                    if (bindPending) {
                        bindPending = false;
                    }
                   if (connectionState == BluetoothProfile.STATE_CONNECTED)  disconnect();
                    selectedIndex = -1;
                    selectedPosition = -1;
                    autoReconnect = false;
                    mHandler.sendEmptyMessage(-1);
                    if (mHandler.hasMessages(timeoutMessage)) {
                        mHandler.removeMessages(timeoutMessage);
                    }
                }

                break;
            // Posted when RxBus delivers a HardwareCloseEvent.
            case 1003:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] results
    ) {
        if (CollectionUtils.isArrayEmpty(permissions)) {
            return;
        }

        final int length = permissions.length;
        // refreshBluetoothUi runs once per granted permission while the scan permission is held.
        // On API 31 with four grants it runs four times, and the scanning check keeps the scan
        // from restarting.
        for (int index = 0; index < length; index++) {
            final String permission;
            if (CollectionUtils.isArrayEmpty(permissions)) {
                permission = "";
            } else {
                permission = permissions[index];
            }
            if (results[index] == PackageManager.PERMISSION_GRANTED) {
                //申请权限成功后执行自己的逻辑
                if (requestCode == permissionRequestCode) {
                    //定位权限返回

                    AppLogger.error("权限返回","定位权限申请成功");
                    // On API 31 and above the refresh waits until BLUETOOTH_SCAN is granted,
                    // because refreshBluetoothUi starts a scan.
                    if (Build.VERSION.SDK_INT < 31
                            || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)
                            == PackageManager.PERMISSION_GRANTED) {
                        refreshBluetoothUi();
                    }

                }
            } else {
                // Any denial stores the is_toast setting. The activity finishes only when the
                // denied entry is WRITE_EXTERNAL_STORAGE under permissionRequestCode.
                SettingsFactory.newInstance().setSetting("is_toast", true);
                if (requestCode == permissionRequestCode
                    && Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
                        ToastUtil.makeCustomToast(getResources().getString(R.string.go_setting), Toast.LENGTH_SHORT)
                            .show();

                        finish();
                }
            }
        }
    }
}
