/*
 * Scans for nearby Bluetooth LE devices, lists them, connects the one the user taps or matches
 * from a QR code, and closes the screen once a connection or hand-off succeeds. PenCommandManager
 * runs the scan and feeds bleScanCallback, which passes each hit to onDeviceFound. A single
 * main-thread handler turns message codes into list refreshes, error tips, the scan timeout (what
 * 5), the connect timeout (what 6) and navigation. Devices named "XFTJ_…" first look up the user's
 * bound list, then take either an IoT command path (connectRunnable, requestDeviceInfo) or a
 * direct GATT connection that ends in Wi-Fi setup. Other pens connect through PenCommandManager,
 * or through HardwareComponent's BLE model for the H1 prefix. Many callbacks check lifecycleGuard
 * first so late results are dropped, and cleanUp releases scanning, callbacks and connections.
 */
package com.elsavia.tjapp.tellador;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.CareStatusApi;
import blestate.BluetoothStateListener;
import blestate.PenCommandManager;
import blestate.BleScanCallback;
import app.databinding.RecyclerButtonBinding;
import app.hardware.HardwareComponent;
import app.ota2.LoadCallback;
import log.AppLogger;
import app.iot.BleConnector;
import app.iot.BleDeviceComparator;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import app.iot.M1sBleManager;
import events.M1sNotifyEvent;
import app.callback2.CommandCallback;
import hardware.m1s.model.DeviceStatus;
import app.net.ApiClient;
import app.callback3.OperationResult;
import ota.ble2.BleOtaManager;
import device.pen.TellaDorConnectEvent;
import app.tellador.TellaDorListener;
import app.tellador.ScanPermissionDismissListener;
import app.tellador.ScanPermissionExplainListener;
import statusbar.StatusBarUtils;

import com.google.gson.Gson;
import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.UpdateConnectDeviceEvent;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.BlueToothEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceListEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BleDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BleM1sClosedEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BluetoothDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandFirstLayerAnalysisData;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.MyDevicesEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.WifiSsidEntity;
import com.elsavia.tjapp.hardware.m1s.view.M1sCenterActivity;
import com.elsavia.tjapp.hardware.m1s.view.NetworkConfigActivity;
import com.elsavia.tjapp.hardware.m1s.view.ScanActivity;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataFlowPointCollector;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.PermissionGrantHelper;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBus;
import com.elsavia.tjapp.utils.SpUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ViewUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.CommonDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.utils.ui.dialog.BaseTipsDialog;
import com.elsavia.tjapp.utils.zxing.CaptureActivity;
import com.iflytek.common.utils.StringUtils;
import com.iflytek.xiot.client.RequestCommandCallBack;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TellaDorScanActivity extends BaseActivity implements View.OnClickListener, BleConnector.ResultCallback {
    /**
     * One value, 30000 ms, serves as both the no-device scan timeout (what 5, armed in startScan)
     * and the connect timeout (what 6, armed after a tap or QR match), so changing it changes
     * both.
     */
    private static final int SCAN_PERIOD = 30000;
    /**
     * Delay in ms for what 10, which closes the QR capture screen with a "no result" toast if that
     * screen is still on top after 20 s.
     */
    private static final int SDK_TIME_OUT = 20000;
    private static final String TAG = "TellaDorScanActivity";
    /**
     * Static, so it is shared by every instance and set through setScanResultCallback.
     * onCharacteristicWrite hands it each successfully written value, decoded as a String.
     */
    public static ScanActivity.ResultCallback scanResultCallback;
    private RecyclerButtonBinding binding;
    /**
     * Gates the lifecycle. Callbacks return early unless isAvailable() is true, finishIfAlive goes
     * on only when tryComplete() returns true, and cleanUp goes on only when acquire() returns
     * true.
     */
    private final OnceFlag lifecycleGuard = new OnceFlag();
    private LinearLayout contentLayout;
    private LinearLayout errorLayout;
    private RecyclerView deviceRecyclerView;
    private View scanIcon;
    private LinearLayout scanProgressLayout;
    /**
     * The same list instance is handed to TellaDorDeviceAdapter in onCreate, so every add, remove,
     * clear or sort here shows up in the adapter after a notify. Copy-on-write lets onDeviceFound
     * call remove while iterating over a snapshot.
     */
    private CopyOnWriteArrayList<BleDeviceEntity> scannedDevices;
    private TellaDorDeviceAdapter deviceAdapter;
    private BluetoothManager bluetoothManager = null;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * GATT link for "XFTJ_" devices. connectDevice replaces it (closing the old one), and
     * disconnect nulls it before closing.
     */
    private BluetoothGatt gatt = null;
    private BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Set to 19 when a disconnect arrives with status 19, so every later disconnect on this link
     * also ends without a reconnect. Reset to 0 on each successful connect.
     */
    private int connectionStatus = 0;
    private String connectedDeviceName = "";
    private String connectedDeviceAddress = "";
    private long lastDeviceFoundTime;
    /**
     * Compared with UUID.toString(), which yields lowercase hex, so both UUID strings here must
     * stay lowercase or the service and characteristic lookups never match.
     */
    private String serviceUuid = "0000b002-0000-1000-8000-00805f9b34fb";
    private String characteristicUuid = "0000b003-0000-1000-8000-00805f9b34fb";
    /**
     * Set by requestBindDeviceList(true) to the bound entry whose getDeviceBluetooth equals
     * connectedDeviceName. connectRunnable reads it and needs it non-null.
     */
    private BindDeviceEntity boundDevice;
    /**
     * Device last chosen by tap or QR match. What 6 and what 7 read its name when the connect
     * times out or succeeds.
     */
    private BluetoothDevice targetDevice;
    /**
     * Set true when the connect timeout (what 6) fires and false on a new "XFTJ_" connect. While
     * true, a status-133 disconnect is not retried.
     */
    private boolean autoConnectPending = false;
    /**
     * Device whose pen connection is in flight. bindListener and bleConnectionListener log the
     * outcome by its name prefix only while it is set, then clear it, so a repeated callback logs
     * nothing more.
     */
    private BluetoothDevice pendingDevice;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Written from the RecyclerView layout-animation listener. While true, the retry_tip button is
     * ignored.
     */
    private volatile boolean animating = false;
    /**
     * disconnect unregisters disconnectReceiver only while this is true, and clears it afterwards.
     */
    private boolean receiverRegistered = false;
    /**
     * Set by an "XFTJ_" tap or QR match. onServicesDiscovered requests device info
     * (registerBleCallbackAlt) only while it is true, then clears it, so a second discovery on the
     * same link does not ask again.
     */
    private boolean commandChannelPending = false;
    /**
     * Position in scannedDevices at connect time. deviceInfoCallback bounds-checks it, because the
     * list can be cleared or re-sorted while the request is in flight.
     */
    private int selectedIndex;
    private BaseTipsDialog boundDialog = null;
    /**
     * Created lazily by what 2002 or startScan from weakReference; disconnected in cleanUp and
     * onDestroy.
     */
    private BleConnector bleConnectHelper = null;

    /**
     * True while weakReference still resolves to an activity; disconnect checks it before
     * unregistering the receiver.
     */
    private boolean isActivityAlive() {
        return weakReference != null && weakReference.get() != null;
    }

    /**
     * Must equal the 2002 case in handleMessage; startScanDelayed sends it to start a BleConnector
     * scan.
     */
    private final int scanStartWhat = 2002;

    /**
     * Replaced with the server's list on each successful lookup that returns entries.
     * onDeviceFound matches scanned device names against getDeviceBluetooth to set the bound and
     * online flags.
     */
    private List<BindDeviceEntity> boundDeviceList = new ArrayList<>();

    private final int wifiRequestCode = 200;
    private boolean scanRequested = false;
    private final int captureRequestCode = 5001;
    private final int cameraPermissionRequestCode = 5002;
    /**
     * Blocks a second camera request while one is open. startCaptureActivity and the refusal paths
     * clear it so the next tap works.
     */
    private boolean cameraRequesting = false;
    /**
     * Pacing for list refreshes. The first new device after a reset schedules what 1, which plays
     * the layout animation after 600 ms. Later devices call notifyDataSetChanged directly only
     * once animationEnded is true; before that, they wait for the notify in onAnimationEnd.
     */
    private boolean firstUpdatePending = true;
    private boolean animationEnded = false;
    /**
     * Full turn about the view's own centre (pivots 0.5 relative to self); duration, repeat and
     * interpolator are set in onCreate.
     */
    private RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
    private BleScanCallback bleScanCallback = new BleScanCallback() {
        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi, String data) {
            if (!lifecycleGuard.isAvailable()) {
                return;
            }
            if (device != null) {
                // Any device found cancels the pending 30 s no-device timeout for this scan. It is
                // not re-armed, so the scan then runs until stopped elsewhere.
                handler.removeMessages(5);
                TellaDorScanActivity.this.onDeviceFound(device, data);
            }
        }

        @Override
        public void onError(int error) {
            AppLogger.debug(TAG, "scan fail: " + error);
            // Posts what 4 so the failure UI runs on the handler's thread; arg1 carries the scan
            // error code, which what 4 only logs.
            Message msg = Message.obtain();
            msg.what = 4;
            msg.arg1 = error;
            handler.sendMessage(msg);
            IDataUtils.reportScanResult(false, error);
        }
    };
    /**
     * Central dispatcher built with the no-argument constructor, so it runs on the looper of the
     * thread that constructs the activity. The message codes are: 2002 start BleConnector scan, 1
     * animated first list refresh, 2/7 success then close, 3 connect failed, 4 scan error, 5 scan
     * timeout, 6 connect timeout, 8 stop spinner, 9 rescan, 10 QR timeout, 1000 Wi-Fi SSID reply.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("MissingPermission")
        @Override
        public void handleMessage(Message msg) {
            if (!lifecycleGuard.isAvailable()) {
                return;
            }
            switch (msg.what) {
                // Restarts the BleConnector scan. Any earlier connector session is dropped first,
                // and scanning is switched off then on so it restarts even if it was already
                // running. If initialize() returns false, a flow point is logged and the
                // disconnect dialog is shown instead.
                case 2002:
                    if (bleConnectHelper == null) {
                        bleConnectHelper = new BleConnector(weakReference);
                    }
                    bleConnectHelper.disconnect();
                    onResult(2, "");
                    if (bleConnectHelper.initialize()) {
                        bleConnectHelper.setResultCallback(TellaDorScanActivity.this);
                        bleConnectHelper.setAutoSetup(true);
                        bleConnectHelper.setScanEnabled(false);
                        bleConnectHelper.setScanEnabled(true);
                    } else {
                        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0032", ResourceUtils.getString(R.string.enter_device_not_open_ble_enable), "", true, System.currentTimeMillis());
                        showDisconnectDialog();
                    }
                    break;
                // First refresh after a list reset: the layout animation is scheduled before the
                // notify, so the new rows animate in; its listener then sets animationEnded for
                // later updates.
                case 1:
                    AppLogger.debug(TAG, "update list");
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
                            TellaDorScanActivity.this, R.anim.layout_animation_scan_activity_tellador);
                    deviceRecyclerView.setLayoutAnimation(controller);
                    deviceRecyclerView.scheduleLayoutAnimation();
                    deviceAdapter.notifyDataSetChanged();
                    break;
                // Success: the screen stays open one more second, then what 7 posts the device
                // name and finishes.
                case 2:
                    handler.sendEmptyMessageDelayed(7, 1000);
                    break;
                case 3:
                    // The adapter's connecting state is reset before the finishing check, so it is
                    // cleared even if the screen is already closing. The tip then uses (true,
                    // false), which selects the "connect failed" texts.
                    deviceAdapter.resetConnectionState(false);
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    setScanAnimating(false);
                    updateErrorTip(true, false);
                    break;
                // Scan error: the spinner stops and the (true, true) tip shows the "not found"
                // texts with a retry-scan button.
                case 4: {
                    AppLogger.error(TAG, "scan fail: " + msg.arg1);
                    setScanAnimating(false);
                    updateErrorTip(true, true);
                    break;
                }

                // Scan timeout: same tip as a scan error, plus stopScanState, so scanning becomes
                // false and onDeviceFound ignores new devices until the next startScan.
                case 5: {
                    AppLogger.error(TAG, " 扫描30秒超时");
                    setScanAnimating(false);
                    updateErrorTip(true, true);
                    stopScanState();
                }
                break;

                // Connect timeout, 30 s after the connect started with no outcome. A1/B1 pens get
                // their timing reported, the connector and OTA links are dropped, and
                // autoConnectPending stops a status-133 reconnect. What 3 is posted with arg1
                // 100005, the same code written into the flow point below.
                case 6:
                    if ((pendingDevice != null && !TextUtils.isEmpty(pendingDevice.getName()) && pendingDevice.getName().startsWith("讯飞录音笔A1")) || (pendingDevice != null && !TextUtils.isEmpty(pendingDevice.getName()) && pendingDevice.getName().startsWith("讯飞录音笔B1"))) {
                        HardwareComponent.getInstance().logEvent("ABH100", "ABH100004", pendingDevice.getName().startsWith("讯飞录音笔A1") ? "A1" : "B1", "BLE", null);
                        TellaDorManager.getInstance().reportConnectTime(pendingDevice.getName().startsWith("讯飞录音笔A1") ? "A1" : "B1");
                    }
                    pendingDevice = null;
                    if (bleConnectHelper != null) {
                        bleConnectHelper.setScanEnabled(false);
                        bleConnectHelper.disconnect();
                    }
                    BleOtaManager.getInstance().disconnect();
                    autoConnectPending = true;
                    deviceAdapter.resetConnectionState(false);
                    Message msg3 = Message.obtain();
                    msg3.what = 3;
                    msg3.arg1 = 100005;
                    handler.sendMessage(msg3);
                    // "XFTJ_" targets log the timeout under the M1 flow key with the device name;
                    // all other pens log an A1 connection failure with errorCode 100005.
                    if (!TextUtils.isEmpty(targetDevice.getName()) && targetDevice.getName().startsWith("XFTJ_")) {
                        JSONObject msgJsonObj = new JSONObject();
                        try {
                            msgJsonObj.put("deviceName", connectedDeviceName);
                            msgJsonObj.put("snCode", "");
                            IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00004", ResourceUtils.getString(R.string.ble_connect_over), msgJsonObj.toString(), true, System.currentTimeMillis());

                        } catch (Exception e) {
                            AppLogger.warn(TAG, "", e);
                        }
                    } else {
                        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00006", "蓝牙连接情况", "isSuc:false, user:" + AccountManager.getInstance().getmUserid() + ", errorCode:100005", true, System.currentTimeMillis());
                    }

                    break;

                // Posts UpdateConnectDeviceEvent carrying the connected name on EventBus, then
                // closes through finishIfAlive, which runs at most once.
                case 7:
                    if (targetDevice != null) {
                        String name = targetDevice.getName();
                        UpdateConnectDeviceEvent event = new UpdateConnectDeviceEvent();
                        event.setDeviceName(name);
                        EventBus.getDefault().post(event);
                    }
                    finishIfAlive();
                    break;
                case 8:
                    setScanAnimating(false);
                    break;
                // Rescan: used by both retry buttons and the offline path. resetScanList clears
                // the list and re-enters the permission chain that ends in startScan.
                case 9:
                    resetScanList();
                    break;
                case 10:
                    handleScanNoResult();
                    break;
                // Wi-Fi SSID reply from the device, carried as raw JSON in msg.obj. The connect
                // timeout is cancelled first because the device answered. Errcode 0 with a
                // non-blank SSID opens network config pre-filled with that SSID; any other reply,
                // including an unparsable one, opens it empty.
                case 1000:

                    if (handler.hasMessages(6)) {
                        handler.removeMessages(6);
                    }
                    String mWifiSsidValue = (String) msg.obj;
                    WifiSsidEntity wifiSsidEntity = IotConnectionManager.getInstance().parseJson(WifiSsidEntity.class, null, mWifiSsidValue);
                    if (wifiSsidEntity != null && wifiSsidEntity.getErrcode() == 0 && !StringUtils2.isBlank(wifiSsidEntity.getSsid())) {
                        AppLogger.error(TellaDorScanActivity.TAG, "有wifi连接中" + wifiSsidEntity.getSsid());
                        openNetworkConfig(true, wifiSsidEntity, wifiSsidEntity.getSsid());
                    } else {
                        openNetworkConfig(false, wifiSsidEntity, "");
                    }
                    break;
                default:
                    break;

            }
        }
    };
    /**
     * Outcome listener for pen connections. It is registered with TellaDorManager on a non-"XFTJ_"
     * tap and is also called directly by both H1 callbacks.
     */
    private TellaDorListener bindListener = new TellaDorListener() {

        @Override
        public void onStart() {
            if (!lifecycleGuard.isAvailable()) {
                return;
            }
            AppLogger.debug(TAG, "bind suc");
            // Only the first success while pendingDevice is set sends what 2; clearing it turns
            // repeated onStart calls into no-ops.
            if (pendingDevice != null) {
                pendingDevice = null;
                handler.sendEmptyMessage(2);
            }
        }

        @Override
        public boolean isConnected() {
            // Reports the adapter's connecting state, not the Bluetooth link state.
            return deviceAdapter != null && deviceAdapter.isConnectingState();
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onFailure(String errorMessage) {
            if (!lifecycleGuard.isAvailable()) {
                return;
            }
            AppLogger.debug(TAG, "bind error: " + errorMessage);
            if (pendingDevice != null) {
                // On API 31+ without BLUETOOTH_CONNECT the device name cannot be read. The
                // method then returns before the failure message what 3 is posted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(TellaDorScanActivity.this, Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Label used in the failure event: "A1", "B1" or "H1" by name prefix, otherwise
                // the literal "Unkown".
                String deviceName = "Unkown";

                if (!TextUtils.isEmpty(pendingDevice.getName()) && pendingDevice.getName().startsWith("讯飞录音笔A1")) {
                    deviceName = "A1";

                } else if (!TextUtils.isEmpty(pendingDevice.getName()) && pendingDevice.getName().startsWith("讯飞录音笔B1")) {

                    deviceName = "B1";

                } else if (!TextUtils.isEmpty(pendingDevice.getName()) && pendingDevice.getName().startsWith("Hi-IFLYTEK_H1")) {

                    deviceName = "H1";
                }

                HardwareComponent.getInstance().logEvent("ABH100", "ABH100003", deviceName, "BLE", "bindFail errorCode:"
                        + errorMessage);
            }
            "103".equals(errorMessage);
            // The timeout is removed before what 3 is posted, so one connection cannot report
            // failure twice.
            handler.removeMessages(6);
            Message msg = Message.obtain();
            msg.what = 3;
            handler.sendMessage(msg);
            pendingDevice = null;
        }
    };

    /**
     * Returns null before any connectDevice call and after disconnect; enableNotifications accepts
     * null and does nothing.
     */
    public List<BluetoothGattService> getGattServices() {
        if (gatt == null) {
            return null;
        }
        return gatt.getServices();
    }

    /**
     * Bluetooth on/off listener handed to PenCommandManager in onCreate. When Bluetooth comes on,
     * the tip is hidden and textView5 is clicked programmatically, running onClick. When it goes
     * off, the entry screen opens with "entry_scan_activity" and this screen finishes.
     */
    private BluetoothStateListener bluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean enabled) {
            AppLogger.debug(TAG, "onBluetoothStateChange " + enabled);
            // The failure flag is !enabled, so turning Bluetooth off is logged as a failure and
            // turning it on as a success.
            IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00001",
                    ResourceUtils.getString(R.string.monitor_ble_change), "", !enabled, System.currentTimeMillis());
            if (enabled) {
                updateErrorTip(false, false);
                binding.textView5.performClick();

            } else {
                Intent intent = new Intent(TellaDorScanActivity.this, TellaDorEntryActivity.class);
                intent.putExtra("entry", "entry_scan_activity");
                startActivity(intent);
                finish();

            }
        }
    };

    /**
     * Callbacks for the direct GATT link opened in connectDevice. UI work from here goes through
     * handler messages or other helpers rather than touching views directly.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // After teardown, the connection reported here is closed straight away so it is not
            // left open.
            if (!lifecycleGuard.isAvailable()) {
                gatt.close();
                return;
            }
            AppLogger.error(TAG, "-------- onConnectionStateChange: thread " + Thread.currentThread() + " status " + status + " ++ " + newState);
            /**
             * 蓝牙连接成功
             */
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectionStatus = 0;
                AppLogger.error(TAG, "Connected to GATT server.");
                AppLogger.error(TAG, "Attempting to start service discovery:"
                        + TellaDorScanActivity.this.gatt.discoverServices());
                JSONObject msgJsonObj = new JSONObject();
                try {
                    msgJsonObj.put("deviceName", connectedDeviceName);
                    msgJsonObj.put("snCode", "");
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0002", ResourceUtils.getString(R.string.ble_connect_success), msgJsonObj.toString(), false, System.currentTimeMillis());
                    IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00002", ResourceUtils.getString(R.string.ble_connect_success), msgJsonObj.toString(), false, System.currentTimeMillis());
                } catch (Exception e) {
                    AppLogger.warn(TAG, "", e);
                }

                /**
                 * 蓝牙断开
                 */
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A disconnect with status 19 is treated as final: the status is remembered and
                // the link is closed without a reconnect.
                if (status == 19) {
                    connectionStatus = 19;
                    disconnect();
                    AppLogger.error("=========", "不再进行重连");
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0002", ResourceUtils.getString(R.string.ble_disconnect_profile_change), "", true, System.currentTimeMillis());
                    IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00002", ResourceUtils.getString(R.string.ble_disconnect_profile_change), "", true, System.currentTimeMillis());
                } else if (connectionStatus == 19) {
                    AppLogger.error("=========", "不再进行重连22");
                    disconnect();
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0002", ResourceUtils.getString(R.string.ble_disconnect_previous_profile_change), "", true, System.currentTimeMillis());
                    IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00002", ResourceUtils.getString(R.string.ble_disconnect_previous_profile_change), "", true, System.currentTimeMillis());
                } else if (status == 133) {
                    String intentAction = "Cannot connect device with error status: " + status + " === " + newState;
                    AppLogger.error("蓝牙释放所有资源1", "蓝牙释放所有资源1");
                    gatt.close();
                    AppLogger.error(TAG, intentAction);

                    if (!autoConnectPending) {
                        connectDevice(connectedDeviceAddress);
                    }

                } else {
                    AppLogger.error("=========", "不再进行重连33");
                    disconnect();
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0002", ResourceUtils.getString(R.string.ble_closed), "", true, System.currentTimeMillis());
                    IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00002", ResourceUtils.getString(R.string.ble_closed), "", true, System.currentTimeMillis());
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (!lifecycleGuard.isAvailable()) {
                return;
            }
            // enableNotifications runs first to read and subscribe the characteristic. The loop
            // then publishes the same characteristic and this gatt to M1sBleManager's static
            // fields, so its command layer writes over this link.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                AppLogger.error("蓝牙", "ACTION_GATT_SERVICES_DISCOVERED");
                enableNotifications(getGattServices());
                for (BluetoothGattService btGatt : gatt.getServices()) {
                    String s = btGatt.getUuid().toString();
                    AppLogger.error("---------- BLE", "Services UUID: " + s);
                    if (s.equals(serviceUuid)) {
                        for (BluetoothGattCharacteristic gattCharacter : btGatt.getCharacteristics()) {
                            String u = gattCharacter.getUuid().toString();
                            AppLogger.error("---------- BLE", "Characteristic UUID :" + u);
                            if (u.equals(characteristicUuid)) {
                                M1sBleManager.gattCharacteristic = gattCharacter;
                                M1sBleManager.gatt = TellaDorScanActivity.this.gatt;
                                DeviceState.bleConnected = false;
                                DeviceState.wifiEnabled = false;
                                // The info request is sent once per connect, triggered by
                                // commandChannelPending; its reply reaches commandCallback with
                                // action "getM1sInfo".
                                if (commandChannelPending) {
                                    registerBleCallbackAlt();
                                }
                                commandChannelPending = false;
                            }
                        }
                    }
                }
            } else {
                AppLogger.error(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Reads started by readCharacteristic land here; on success the raw bytes go to
            // M1sBleManager.onDataReceived.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                handler.sendEmptyMessage(-1);
                M1sBleManager.onDataReceived(characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The bytes are decoded with the platform default charset. The static callback is
                // copied to a local first, so it cannot be cleared between the null check and the
                // call.
                String data = new String(characteristic.getValue());
                AppLogger.error(TAG, "写入成功  " + data + " ::: " + Arrays.toString(characteristic.getValue()));
                ScanActivity.ResultCallback callback = scanResultCallback;
                if (callback != null) {
                    callback.onResult(data);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Within this class, notifications are only logged; values reach M1sBleManager through
            // the read path above.
            AppLogger.error(TAG, "接收通知" + new String(characteristic.getValue()));
            handler.sendEmptyMessage(-1);
        }

    };


    /**
     * Drops the GATT link when a local broadcast with DeviceState.bleCloseAction arrives;
     * sendDisconnectBroadcast sends that action from onDestroy.
     */
    private BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.error(TAG, "接收到蓝牙断开指令");
            if (intent.getAction().equalsIgnoreCase(DeviceState.bleCloseAction)) {
                disconnect();
            }
        }
    };
    /**
     * Result sink registered through M1sBleManager.connectAndListen, routed by action name.
     * "WiFiSsid" is forwarded as what 1000. For "getM1sInfo", errcode 0 moves on to the SSID
     * request (registerBleCallback), and 33017 drops the link, cancels the timeout and shows the
     * already-bound dialog. A null parse drops the link and toasts; any other errcode only logs a
     * flow point.
     */
    private M1sBleManager.ResultCallback commandCallback = new M1sBleManager.ResultCallback() {
        @Override
        public void onResult(String result, String action) {
            if (!lifecycleGuard.isAvailable()) {
                return;
            }
            AppLogger.error(TAG, result);
            if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                if ("WiFiSsid".equalsIgnoreCase(action)) {
                    Message message = new Message();
                    message.what = 1000;
                    message.obj = result;
                    handler.sendMessage(message);
                } else if ("getM1sInfo".equalsIgnoreCase(action)) {
                    // isFail stays true only for errcode 33017 and unparsable replies; the two
                    // flow points below record it.
                    boolean isFail = true;
                    CommandBaseData commandBaseData = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, result);
                    if (commandBaseData != null) {
                        if (commandBaseData.getErrcode() == 0) {
                            registerBleCallback();
                            isFail = false;
                        } else if (commandBaseData.getErrcode() == 33017) {
                            disconnect();
                            handler.removeMessages(6);
                            // The dialog and the toast are posted with runOnUiThread because this
                            // callback may arrive off the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showDeviceBoundDialog();
                                }
                            });
                        } else {
                            isFail = false;
                        }
                    } else {
                        disconnect();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.response_fail), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0003", ResourceUtils.getString(R.string.ble_communicate_get_m1s_info), result, isFail, System.currentTimeMillis());
                    IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00003", ResourceUtils.getString(R.string.ble_communicate_get_m1s_info), result, isFail, System.currentTimeMillis());

                }
            }


        }
    };
    private CommonDialog unbindDialog;


    public static void setScanResultCallback(ScanActivity.ResultCallback resultCallback) {
        scanResultCallback = resultCallback;
    }

    @Override
    public void onOperationResult(int requestType, OperationResult opResult, int status) {
    }

    private PermissionGrantHelper permissionRequester;

    /**
     * Launches the QR capture screen only while this activity is on top; otherwise the request is
     * dropped and cameraRequesting is cleared, so a later tap can retry. What 10 is re-armed for
     * 20 s before launching, and onActivityResult removes it.
     */
    public void startCaptureActivity() {
        if (!ActivityStack.isTopActivity(TellaDorScanActivity.class.getSimpleName())) {
            cameraRequesting = false;
            return;
        }
        if (handler.hasMessages(10)) {
            handler.removeMessages(10);
        }
        handler.sendEmptyMessageDelayed(10, SDK_TIME_OUT);
        Intent zxing = new Intent(this, CaptureActivity.class);
        startActivityForResult(zxing, captureRequestCode);
        cameraRequesting = false;
    }

    /**
     * Tap handler. The index is bounds-checked because the list can change between rendering a row
     * and the click.
     */
    private TellaDorDeviceAdapter.OnItemClickListener deviceClickListener = new TellaDorDeviceAdapter.OnItemClickListener() {
        @SuppressLint("MissingPermission")
        @Override
        public void onItemClick(View view, int index) {
            if (!lifecycleGuard.isAvailable()) {
                return;
            }
            if (index < scannedDevices.size() && index >= 0) {
                targetDevice = scannedDevices.get(index).getBluetoothDevice();
                if (targetDevice != null) {
                    String userId = AccountManager.getInstance().getmUserid();
                    String data = scannedDevices.get(index).getData();
                    String macAddress = targetDevice.getAddress();
                    String deviceName = targetDevice.getName();
                    // "XFTJ_" devices: the name and address are kept for the GATT and IoT paths,
                    // the 30 s connect timeout is armed, and the bound-device lookup decides
                    // between connectRunnable and connectDevice.
                    if (!TextUtils.isEmpty(targetDevice.getName()) && targetDevice.getName().startsWith("XFTJ_")) {
                        connectedDeviceName = targetDevice.getName();
                        connectedDeviceAddress = targetDevice.getAddress();
                        commandChannelPending = true;
                        autoConnectPending = false;
                        deviceAdapter.startConnecting(index);
                        handler.removeMessages(6);
                        handler.sendEmptyMessageDelayed(6, SCAN_PERIOD);
                        selectedIndex = index;
                        pendingDevice = targetDevice;

                        IDataUtils.trackEvent("M100", "M100002");
                        requestBindDevices();
                    } else {

                        // Other pens: non-empty advertised data that lacks both the literal marker
                        // checked here and the current user id shows the unbind dialog and stops.
                        // Data that contains the user id, or empty data, carries on to connect.
                        if (!TextUtils.isEmpty(data)) {
                            AppLogger.debug(TAG, "device data " + data);
                            if (!data.contains("0000000000000000")) {
                                AppLogger.debug(TAG, "device has bound");
                                if (!data.contains(userId)) {
                                    showUnbindDialog();
                                    // Only the first 43 characters are reported; for example, a
                                    // 60-character data string is sent as characters 0 to 42.
                                    if (data.length() > 43) {
                                        data = data.substring(0, 43);
                                        AppLogger.debug(TAG, "log data： " + data);
                                    }
                                    IDataUtils.reportDeviceBoundByOther(macAddress, deviceName, data);
                                    return;
                                }
                            } else {
                                AppLogger.debug(TAG, "device not bound");
                            }
                        }
                        // The connect timeout is cleared here. It is re-armed below only for a
                        // fresh A1/B1 connect, not for H1 or when a connection is already in
                        // progress.
                        deviceAdapter.startConnecting(index);
                        handler.removeMessages(6);
                        selectedIndex = index;
                        pendingDevice = targetDevice;
                        TellaDorManager.getInstance().setTellaDorListener(bindListener);
                        AppLogger.debug(TAG, "点击了连接-->>>" + targetDevice.getName());
                        // If TellaDorManager is already connecting, connected or in a session, no
                        // new connection is started. An H1 only registers h1CallbackM1 to learn
                        // the outcome. For other pens nothing is armed, because what 6 was removed
                        // above.
                        if (TellaDorManager.getInstance().isConnectingOrConnected() || TellaDorManager.getInstance().isBleConnected()
                                || TellaDorManager.getInstance().isSessionActive()) {
                            AppLogger.debug(TAG, "正在自动连或者已经连成功了" + HardwareComponent.getInstance().getType());
                            if (!TextUtils.isEmpty(targetDevice.getName()) && targetDevice.getName().startsWith("Hi-IFLYTEK_H1")) {
                                HardwareComponent.getInstance().getBleModel().subscribe(h1CallbackM1);

                            }

                        } else {
                            AppLogger.debug(TAG, "not trigger auto con, con it");
                            // H1 connect: success and failure are forwarded to both
                            // bleConnectionListener and bindListener. Success then closes the
                            // screen through onStart, what 2 and what 7.
                            if (!TextUtils.isEmpty(targetDevice.getName()) && targetDevice.getName().startsWith("Hi-IFLYTEK_H1")) {
                                AppLogger.debug(TAG, "开始连接H1");
                                HardwareComponent.getInstance().getBleModel().send(new BlueToothEntity.Builder().name(targetDevice.getName()).userId(AccountManager.getInstance().getmUserid()).address(macAddress).build(), new LoadCallback<BlueToothEntity>() {
                                    @Override
                                    public void onSuccess(BlueToothEntity sdkResponse) {
                                        AppLogger.debug(TAG, "H1连接成功：" + sdkResponse);
                                        if (bleConnectionListener != null) {
                                            bleConnectionListener.onComplete();
                                        }
                                        if (bindListener != null) {
                                            bindListener.onStart();
                                        }

                                    }

                                    @Override
                                    public void onError(int errcode, String errmess) {
                                        AppLogger.debug(TAG, "H1连接失败：" + errmess);
                                        if (bleConnectionListener != null) {
                                            bleConnectionListener.onError(errcode);
                                        }
                                        if (bindListener != null) {
                                            bindListener.onFailure("" + errcode);
                                        }
                                    }
                                });
                            } else {
                                // A1/B1 connect: the 30 s timeout is armed and the start time is
                                // recorded for reportConnectTime. Any earlier connect callback is
                                // unregistered before PenCommandManager.startAudioData gets the
                                // address and bleConnectionListener as its outcome callback.
                                handler.sendEmptyMessageDelayed(6, SCAN_PERIOD);
                                TellaDorManager.getInstance().setConnectStartTime(System.currentTimeMillis());
                                TellaDorManager.getInstance().unregisterConnectCallback();
                                PenCommandManager.getInstance().startAudioData(macAddress, bleConnectionListener);
                                TellaDorManager.getInstance().setDeviceName(deviceName);
                                // Label rule: an empty pendingDevice name gives "", the A1 prefix
                                // gives "A1", and any other non-empty name gives "B1".
                                HardwareComponent.getInstance().logEvent("ABH100", "ABH100001", !TextUtils.isEmpty(pendingDevice.getName()) ? targetDevice.getName().startsWith("讯飞录音笔A1") ? "A1" : "B1" : "", "BLE", null);
                                IDataUtils.startFlow("F13");
                                IDataUtils.updateFlow("F13", "connect_type", "manual_connect-->>" + deviceName);

                            }

                            // Click analytics are sent only when a new connection was started, not
                            // when the manager was already busy.
                            IDataUtils.reportConnectClick(false, macAddress, deviceName);
                            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00005", "用户点击了连接设备", "mac:" + macAddress + ", name" + deviceName + ", user:" + AccountManager.getInstance().getmUserid(), false, System.currentTimeMillis());

                        }


                    }
                }
            }
        }
    };


    public TellaDorScanActivity() {


    }


    /**
     * Reply to the opt 62001 command sent by requestDeviceInfo over IoT. An error falls back to a
     * Bluetooth scan through startScanDelayed.
     */
    RequestCommandCallBack deviceInfoCallback = new RequestCommandCallBack() {

        @Override
        public void onError(String message, int code) {
            AppLogger.error(TAG, "onError " + message);
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0026", ResourceUtils.getString(R.string.enter_device_get_device_info_no_response), "code:" + code + "&msg:" + message, true, System.currentTimeMillis());
            IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00008", ResourceUtils.getString(R.string.enter_device_get_device_info_no_response), "code:" + code + "&msg:" + message, true, System.currentTimeMillis());
            startScanDelayed();
        }

        @Override
        public void onSuccess(String response, int status) {
            if (!lifecycleGuard.isAvailable()) {
                return;
            }
            AppLogger.error(TAG, "===onSuccess status:" + status + " , data: " + response);
            CommandFirstLayerAnalysisData commandFirstLayerAnalysisData = IotConnectionManager.getInstance().parseJson(CommandFirstLayerAnalysisData.class, null, response);
            // An offline or network-timeout reply. If the selected row still exists and was marked
            // online from the bound list, that mark is stale, so the attempt is cancelled and the
            // user is told. The bound list is then refreshed (flag false, which only re-marks
            // rows), and a rescan runs 2 s later via what 9. Otherwise a BleConnector scan starts.
            if (commandFirstLayerAnalysisData != null && (commandFirstLayerAnalysisData.isOffline() || commandFirstLayerAnalysisData.isNetworkTimeout())) {
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0023", ResourceUtils.getString(R.string.enter_device_get_device_info), response, true, System.currentTimeMillis());
                IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00006", ResourceUtils.getString(R.string.log_device_offline), response, true, System.currentTimeMillis());
                if (selectedIndex <= scannedDevices.size() - 1 && scannedDevices.get(selectedIndex).isOnline()) {
                    //设备离线处理
                    handler.removeMessages(6);
                    deviceAdapter.resetConnectionState(false);
                    ToastUtil.showShortTextToast(TellaDorScanActivity.this.getString(R.string.toast_m1s_offline));
                    requestBindDeviceList(false);
                    handler.sendEmptyMessageDelayed(9, 2000);
                } else {
                    startScanDelayed();
                }

            } else {
                // Success is nested: data, then data.data, then payload.getData(), which is a JSON
                // string of its own. That inner JSON needs errcode 0 for its opt to reach
                // handleDeviceInfo; any other errcode logs a failure and starts a BleConnector
                // scan.
                if (commandFirstLayerAnalysisData != null) {

                    CommandFirstLayerAnalysisData.DataBeanX data = commandFirstLayerAnalysisData.getData();
                    if (data != null) {
                        CommandFirstLayerAnalysisData.DataBeanX.DataBean data1 = data.getData();
                        if (data1 != null) {
                            CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean payload = (data1.getPayload());
                            if (payload != null) {
                                payload.getData();
                                AppLogger.error(TAG, "payloadbean:" + payload.getData());
                                CommandBaseData commandBaseData = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, payload.getData());
                                if (commandBaseData != null && commandBaseData.getErrcode() == 0) {
                                    handleDeviceInfo(commandBaseData.getOpt(), payload.getData());

                                } else {
                                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0024", ResourceUtils.getString(R.string.enter_device_get_device_info_fail1), response, true, System.currentTimeMillis());
                                    IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00007", ResourceUtils.getString(R.string.enter_device_get_device_info_fail1), response, true, System.currentTimeMillis());
                                    startScanDelayed();
                                }
                            }
                        }
                    } else {
                        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0025", ResourceUtils.getString(R.string.enter_device_get_device_info_fail1), response, true, System.currentTimeMillis());
                        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00008", ResourceUtils.getString(R.string.enter_device_get_device_info_fail1), response, true, System.currentTimeMillis());

                        startScanDelayed();
                    }
                } else {
                    // A reply that does not parse is only logged; if a connect timeout is armed,
                    // what 6 reports the failure when it fires.
                    AppLogger.error(TAG, "获取信息返回不正确：" + response);

                }
            }
        }


    };


    /**
     * Only opt 62001 is handled. DeviceState.m1sInfo and a DeviceStatus event are published, and the
     * main screen is asked to open the M1S centre with the info, before finishing.
     * onEvent(DeviceStatus) then also reaches finishIfAlive.
     */
    private void handleDeviceInfo(int opt, String paloadData) {
        if (opt == 62001) {//获取设备信息返回
            onResult(1, "");
            M1sInfoEntity m1sinfo = IotConnectionManager.getInstance().parseJson(M1sInfoEntity.class, null, paloadData);
            boolean isTempLogin = false;
            handler.sendEmptyMessage(-1);
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0029", ResourceUtils.getString(R.string.enter_device_to_m1sCenter), paloadData, false, System.currentTimeMillis());
            IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00009", ResourceUtils.getString(R.string.enter_device_to_m1sCenter), paloadData, false, System.currentTimeMillis());
            Intent intent = new Intent(TellaDorScanActivity.this, M1sCenterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("m1sinfo", m1sinfo);
            intent.putExtras(bundle);
            // Encrypt value 1 adds "istemp" true to the intent; any other value, or a null parse,
            // leaves the extra out.
            if (m1sinfo != null && m1sinfo.getEncrypt() == 1) {
                isTempLogin = true;
                intent.putExtra("istemp", isTempLogin);
            }
            DeviceState.m1sInfo = m1sinfo;
            EventBus.getDefault().post(new DeviceStatus(m1sinfo, true));
            // The main screen's M1S route (select 4) opens the centre with these extras.
            UserSessionHelper.startMainM1s(this, intent);
            finishIfAlive();
        }
    }

    /**
     * Subscribed when an H1 is tapped while TellaDorManager is already busy. On either outcome it
     * forwards to both listeners and unsubscribes itself, so one subscription reports at most
     * once.
     */
    private LoadCallback<BlueToothEntity> h1CallbackM1 = new LoadCallback<BlueToothEntity>() {
        @Override
        public void onSuccess(BlueToothEntity sdkResponse) {
            AppLogger.debug(TAG, "H1连接成功H1Callback：" + sdkResponse);
            if (bleConnectionListener != null) {
                bleConnectionListener.onComplete();
            }
            if (bindListener != null) {
                bindListener.onStart();
            }
            HardwareComponent.getInstance().getBleModel().unsubscribe(h1CallbackM1);

        }

        @Override
        public void onError(int errcode, String errmess) {
            AppLogger.debug(TAG, "H1连接失败H1Callback：" + errmess);
            if (bleConnectionListener != null) {
                bleConnectionListener.onError(errcode);
            }
            if (bindListener != null) {
                bindListener.onFailure("" + errcode);
            }
            HardwareComponent.getInstance().getBleModel().unsubscribe(h1CallbackM1);

        }
    };

    /**
     * Outcome callback for pen connections, given to PenCommandManager.startAudioData and called
     * by both H1 callbacks.
     */
    private CommandCallback bleConnectionListener = new CommandCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onError(int errorCode) {
            if (!lifecycleGuard.isAvailable()) {
                return;
            }
            AppLogger.debug(TAG, "onError errorCode " + errorCode);
            String deviceName = "Unkown";
            if (pendingDevice != null) {
                if (!TextUtils.isEmpty(pendingDevice.getName()) && pendingDevice.getName().startsWith("讯飞录音笔A1")) {
                    deviceName = "A1";

                } else if (!TextUtils.isEmpty(pendingDevice.getName()) && pendingDevice.getName().startsWith("讯飞录音笔B1")) {
                    deviceName = "B1";

                } else if (!TextUtils.isEmpty(pendingDevice.getName()) && pendingDevice.getName().startsWith("Hi-IFLYTEK_H1")) {

                    deviceName = "H1";
                }
                HardwareComponent.getInstance().logEvent("ABH100", "ABH100003", deviceName, "BLE", "errorCode:" + errorCode);

                // Connect time is reported for every label except H1, because the start time is
                // recorded with setConnectStartTime only on the A1/B1 path.
                if (!StringUtils.isEquals(deviceName, "H1")) {
                    TellaDorManager.getInstance().reportConnectTime(deviceName);
                }

            }
            // The timeout is removed before what 3 is posted, so the failure UI runs once; arg1
            // carries the error code.
            handler.removeMessages(6);
            Message msg = Message.obtain();
            msg.what = 3;
            msg.arg1 = errorCode;
            handler.sendMessage(msg);
            pendingDevice = null;
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00006", "蓝牙连接情况", "isSuc:false, user:" + AccountManager.getInstance().getmUserid() + ", errorCode:" + errorCode, true, System.currentTimeMillis());

        }

        @Override
        public void onComplete() {
            if (!lifecycleGuard.isAvailable()) {
                return;
            }
            // Success only cancels the timeout and logs; the screen closes through
            // bindListener.onStart or a connect event on EventBus, not here.
            handler.removeMessages(6);
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00006", "蓝牙连接情况", "isSuc:true, user:" + AccountManager.getInstance().getmUserid(), false, System.currentTimeMillis());
        }
    };

    private void showDeviceBoundDialog() {
        // The connecting spinner on the row is reset first. The dialog is kept in boundDialog so
        // onDestroy can dismiss it, and a touch outside cannot close it.
        deviceAdapter.resetConnectionState(false);
        boundDialog = new BaseTipsDialog(weakReference.get(), ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.device_has_binded), ResourceUtils.getString(R.string.know), R.style.MyDialog);
        boundDialog.setActionVisible(false);
        boundDialog.setListener(new BaseCornorDialog.ButtonListener() {
            @Override
            public void onConfirm() {


            }

            @Override
            public void onCancel() {

            }
        });
        boundDialog.setCanceledOnTouchOutside(false);
        boundDialog.show();
    }

    private void showDisconnectDialog() {
        // Reports type 1 through onResult before showing the dialog. The dialog appears only while
        // the activity is still referenced and not finishing.
        onResult(1, "");
        handler.sendEmptyMessageDelayed(-1, 120);
        if (weakReference != null && weakReference.get() != null && !weakReference.get().isFinishing()) {
            IotConnectionManager.getInstance().showTipsDialog(weakReference, ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.ble_disconnect_between_app_and_m1s), ResourceUtils.getString(R.string.know), new BaseCornorDialog.ButtonListener() {
                @Override
                public void onConfirm() {


                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 进入网络配置
     */
    private void openNetworkConfig(boolean isConnectedWifi, WifiSsidEntity wifiSsidEntity, String ssidName) {
        // The connected device name, when not blank, is stored as DeviceState.udpAddress. The
        // Wi-Fi entity is attached only when a network was reported, and the result returns under
        // wifiRequestCode, where codes 10 and 12 close this screen.
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0033", ResourceUtils.getString(R.string.enter_device_wifi_connected_jump_network), ssidName, false, System.currentTimeMillis());
        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00022", ResourceUtils.getString(R.string.enter_device_wifi_connected_jump_network), ssidName, false, System.currentTimeMillis());
        Intent intent = new Intent(TellaDorScanActivity.this, NetworkConfigActivity.class);
        intent.putExtra("source", TellaDorScanActivity.TAG);
        if (!StringUtils2.isBlank(this.connectedDeviceName)) {
            DeviceState.udpAddress = this.connectedDeviceName;
        }

        if (isConnectedWifi && wifiSsidEntity != null) {
            Bundle bundle = new Bundle();

            bundle.putSerializable("WifiSsidEntity", wifiSsidEntity);
            AppLogger.info(TAG, "传入已连接wifi1：" + wifiSsidEntity.getSsid());
            intent.putExtras(bundle);
        }
        if (!StringUtils2.isBlank(ssidName)) {
            AppLogger.info(TAG, "传入已连接wifi2：" + ssidName);
            intent.putExtra("wifiConnected", ssidName);
        }
        startActivityForResult(intent, wifiRequestCode);
    }


    /**
     * Synchronized because it is entered both from scan callbacks and from the bound-list
     * response. A null device means "re-apply the bound list to the rows already listed"; for
     * example, a bound entry with Bluetooth name "XFTJ_12345" marks the first row with that exact
     * name as bound and copies its online flag.
     */
    @SuppressLint("MissingPermission")
    private synchronized void onDeviceFound(BluetoothDevice device, String data) {
        boolean bound = false;
        if (device == null) {
            if (scannedDevices != null && scannedDevices.size() > 0 && boundDeviceList != null && boundDeviceList.size() > 0) {
                for (BindDeviceEntity bl : boundDeviceList) {
                    for (BleDeviceEntity de : scannedDevices) {
                        if (de.getBluetoothDevice().getName() != null && de.getBluetoothDevice().getName().equals(bl.getDeviceBluetooth())) {
                            de.setBind(true);
                            de.setOnline(bl.isIsOnline());
                            bound = true;
                            break;
                        }
                    }
                }
            }
            // The list is re-sorted and redrawn only when at least one row gained a bound mark.
            if (bound) {
                sortScannedDevices();
                deviceAdapter.notifyDataSetChanged();
            }
            return;
        }
        boolean isNewDeviceFlag = true;

        // An address already listed is updated in place with the newest device object and data,
        // without a list refresh.
        for (BleDeviceEntity bleDeviceEntity : scannedDevices) {
            if (bleDeviceEntity.getBluetoothDevice().getAddress().equals(device.getAddress())) {
                isNewDeviceFlag = false;
                bleDeviceEntity.setBluetoothDevice(device);
                bleDeviceEntity.setData(data);
                break;
            }
        }
        if (isNewDeviceFlag) {
            // New devices are accepted only between startScan and stopScanState; outside that
            // window they are dropped.
            if (scanning) {
                AppLogger.debug(TAG, "addDevice ");
                // The spinner is stopped 500 ms after the first new device, via what 8.
                if (rotateAnimation.hasStarted()) {
                    handler.sendEmptyMessageDelayed(8, 500);
                }
                lastDeviceFoundTime = System.currentTimeMillis();
                AppLogger.debug(TAG, "find new device");
                BleDeviceEntity bleDeviceEntity = new BleDeviceEntity();
                bleDeviceEntity.setBluetoothDevice(device);
                bleDeviceEntity.setData(data);
                // Only "XFTJ_" names are matched against the bound list when they first appear.
                if (!TextUtils.isEmpty(device.getName()) && device.getName().startsWith("XFTJ_")) {
                    if (boundDeviceList != null && boundDeviceList.size() > 0) {
                        for (BindDeviceEntity bl : boundDeviceList) {
                            if (device.getName().equals(bl.getDeviceBluetooth())) {
                                bleDeviceEntity.setBind(true);
                                bleDeviceEntity.setOnline(bl.isIsOnline());
                                break;
                            }
                        }
                    }
                }


                // Since the address is new, any row with the same name has an older address; it is
                // removed so each name shows once with the newest address. The list's own remove
                // is used because the copy-on-write iterator does not support removal.
                for (Iterator<BleDeviceEntity> iterator = scannedDevices.iterator(); iterator.hasNext(); ) {
                    BluetoothDeviceEntity deviceEntity = iterator.next();
                    if (deviceEntity.getBluetoothDevice().getName() != null && deviceEntity.getBluetoothDevice().getName().equals(bleDeviceEntity.getBluetoothDevice().getName())) {
                        AppLogger.error(TAG, "删除重复 " + deviceEntity.getBluetoothDevice().getAddress());
                        scannedDevices.remove(deviceEntity);
                    }
                }

                scannedDevices.add(bleDeviceEntity);
                sortScannedDevices();
                if (firstUpdatePending) {
                    firstUpdatePending = false;
                    handler.sendEmptyMessageDelayed(1, 600);
                } else {
                    if (!animationEnded) {
                        AppLogger.debug(TAG, "anim not end, return");
                        return;
                    }
                    AppLogger.debug(TAG, "notify data changed");
                    deviceAdapter.notifyDataSetChanged();
                }
            } else {
                AppLogger.debug(TAG, "not scaning, return ");
            }
        }

    }


    /**
     * 重新排列顺序
     */
    private void sortScannedDevices() {
        // The sort runs on an array-backed copy, then the result is written back into the shared
        // list with clear and addAll.
        List<BleDeviceEntity> list = Arrays.asList(scannedDevices.toArray(new BleDeviceEntity[]{}));
        Collections.sort(list, new BleDeviceComparator());
        scannedDevices.clear();
        scannedDevices.addAll(list);

    }

    private void requestBindDevices() {
        // Flag true: after the lookup, the device is connected either through IoT (bound to this
        // user) or through direct GATT.
        requestBindDeviceList(true);
    }


    /**
     * Handles only the characteristicUuid inside serviceUuid. If it is readable, notification on
     * the previous notify characteristic is switched off and a read is issued, whose result goes
     * to onCharacteristicRead. If it supports notify, it becomes notifyCharacteristic and
     * notification is enabled.
     */
    private void enableNotifications(List<BluetoothGattService> gattServicesList) {
        if (gattServicesList == null) return;
        for (BluetoothGattService gattService : gattServicesList) {
            String uuidService = gattService.getUuid().toString();

            if (uuidService.equals(serviceUuid)) {
                AppLogger.error(TAG, "存在service ：" + uuidService);
                for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                    String uuidChara = gattCharacteristic.getUuid().toString();
                    if (uuidChara.equals(characteristicUuid)) {
                        AppLogger.error(TAG, "存在 gattCharacteristic ：" + uuidChara);

                        final int charaProp = gattCharacteristic.getProperties();
                        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                            if (notifyCharacteristic != null) {
                                setCharacteristicNotify(notifyCharacteristic, false);
                                notifyCharacteristic = null;
                            }
                            AppLogger.error("读取特征值", gattCharacteristic + "");
                            readCharacteristic(gattCharacteristic);
                        }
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
     * Second command step, after info returns errcode 0. Three M1sBleManager progress flags are
     * cleared, commandCallback is registered under TAG, and the connected-SSID request's return
     * value is stored as readingWifiSsid.
     */
    private void registerBleCallback() {
        M1sBleManager.readingConnectStatus = false;
        M1sBleManager.writingSecret = false;
        M1sBleManager.readingWifiList = false;
        M1sBleManager.connectAndListen(commandCallback, TAG);
        M1sBleManager.readingWifiSsid = M1sBleManager.requestConnectedSsid();
    }

    /**
     * First command step, run right after discovery. It is the same as registerBleCallback except
     * that it asks for device info, whose reply arrives as action "getM1sInfo".
     */
    private void registerBleCallbackAlt() {
        M1sBleManager.readingConnectStatus = false;
        M1sBleManager.writingSecret = false;
        M1sBleManager.readingWifiList = false;
        M1sBleManager.connectAndListen(commandCallback, TAG);
        M1sBleManager.readingM1sInfo = M1sBleManager.requestM1sInfo();
    }

    private void requestDeviceInfo() {
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0022", ResourceUtils.getString(R.string.enter_device_get_device_info), "", false, System.currentTimeMillis());
        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00005", ResourceUtils.getString(R.string.enter_device_get_device_info), "", false, System.currentTimeMillis());
        handler.sendEmptyMessage(-4);
        // The command nests JSON as a string: {"data":"{\"opt\":62001,\"optnum\":0,\"block\":1}"}.
        // deviceInfoCallback receives the reply and handleDeviceInfo acts on opt 62001.
        JSONObject command = new JSONObject();
        JSONObject commandData = new JSONObject();
        try {
            commandData.put("opt", 62001);
            commandData.put("optnum", 0);
            commandData.put("block", 1);
            command.put("data", commandData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommands(command, deviceInfoCallback);
    }

    private void handleScanNoResult() {
        // The QR timeout is cancelled. If the capture screen is still on top, it is closed with a
        // toast; otherwise nothing happens.
        if (handler.hasMessages(10)) {
            handler.removeMessages(10);
        }
        if (ActivityStack.isTopActivity(CaptureActivity.class.getSimpleName())) {
            ActivityStack.finishTopActivity();
            ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.tips_scan_no_result));
        }
    }


    /**
     * 处理连接
     */
    private void connectSelected() {
        // connectRunnable is posted rather than run inline, so it executes on the handler's thread
        // after the current response handling returns.
        if (!lifecycleGuard.isAvailable()) {
            return;
        }
        handler.sendEmptyMessage(-4);
        handler.post(connectRunnable);
    }

    Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            if (!lifecycleGuard.isAvailable()) {
                return;
            }
            // boundDevice is non-null here, because requestBindDeviceList posts this only after
            // finding a match. Its fields are copied into DeviceState before any IoT call below.
            BindDeviceEntity selectedDevice = boundDevice;
            AppLogger.error(TAG, "selectedDevice " + selectedDevice);

            DeviceState.udpAddress = selectedDevice.getDeviceBluetooth();
            DeviceState.deviceIp = selectedDevice.getSnId();
            DeviceState.hotspotName = selectedDevice.getSnIdtxt();
            DeviceState.hotspotPassword = selectedDevice.getMacAddr();
            DeviceState.m1sDeviceNameValue = selectedDevice.getDeviceName();
            DeviceState.m1sSecret = selectedDevice.getDeviceSecret();
            DeviceState.appDeviceNameValue = selectedDevice.getUserDeviceName();
            DeviceState.appDeviceSecretValue = selectedDevice.getUserDeviceSecret();
            onResult(2, "");
            AppLogger.error("进入iot时间", "---" + System.currentTimeMillis());
            // An IoT connection that is already up goes straight to the info request. Otherwise
            // init connects first and its connect() does the same. disconnect() only logs, so a
            // failed IoT start is left to the connect timeout.
            if (IotConnectionManager.getInstance().isConnected()) {
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0030", ResourceUtils.getString(R.string.enter_device_iot_online), "", false, System.currentTimeMillis());
                IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00015", ResourceUtils.getString(R.string.enter_device_iot_online), "", false, System.currentTimeMillis());
                IotConnectionManager.getInstance().startPortMonitorDefault();
                requestDeviceInfo();
            } else {
                AppLogger.error("开启iot时间", "---" + System.currentTimeMillis());
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0019", ResourceUtils.getString(R.string.enter_device_open_connect_iot), "", false, System.currentTimeMillis());
                IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00016", ResourceUtils.getString(R.string.enter_device_open_connect_iot), "", false, System.currentTimeMillis());
                IotConnectionManager.getInstance().init(weakReference, new IotConnectionManager.ConnectionControl() {
                    @Override
                    public void connect() {
                        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0020", ResourceUtils.getString(R.string.enter_device_open_connect_iot_success), "", false, System.currentTimeMillis());
                        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00017", ResourceUtils.getString(R.string.enter_device_open_connect_iot_success), "", false, System.currentTimeMillis());
                        IotConnectionManager.getInstance().startPortMonitorDefault();
                        requestDeviceInfo();
                    }

                    @Override
                    public void disconnect() {
                        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0021", ResourceUtils.getString(R.string.enter_device_open_connect_iot_fail), "", true, System.currentTimeMillis());
                        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00018", ResourceUtils.getString(R.string.enter_device_open_connect_iot_fail), "", true, System.currentTimeMillis());
                    }
                });

                AppLogger.error("结束开启iot时间", "---" + System.currentTimeMillis());
            }
        }
    };


    /**
     * QR path: the last five characters of the scanned text are appended to "XFTJ_"; for example,
     * "AB1234567" becomes "XFTJ_34567". onActivityResult rejects texts under 5 characters, so the
     * substring cannot fail. Only devices already in the list can match; otherwise a toast is
     * shown.
     */
    @SuppressLint("MissingPermission")
    private void scanToConnect(String data) {
        String addressKeyword = "XFTJ_" + data.substring(data.length() - 5);

        AppLogger.debug(TAG, "scanToConnect " + addressKeyword);
        int index = -1;
        if (scannedDevices != null && scannedDevices.size() > 0) {
            for (int i = 0; i < scannedDevices.size(); i++) {
                if (addressKeyword.equals(scannedDevices.get(i).getBluetoothDevice().getName())) {

                    index = i;
                    break;
                }
            }

        }
        if (index < 0) {
            ToastUtil.showShortTextToast(getString(R.string.txt_no_scan_result));
            return;
        }
        BluetoothDevice device = scannedDevices.get(index).getBluetoothDevice();
        targetDevice = device;
        if (targetDevice != null) {
            // Sets up the same "XFTJ_" connect state as a tap, including the 30 s timeout and the
            // bound-device lookup, but does not set pendingDevice.
            connectedDeviceName = targetDevice.getName();
            connectedDeviceAddress = targetDevice.getAddress();
            commandChannelPending = true;
            autoConnectPending = false;
            deviceAdapter.startConnecting(index);
            handler.removeMessages(6);
            handler.sendEmptyMessageDelayed(6, SCAN_PERIOD);
            selectedIndex = index;
            requestBindDevices();
        }
    }

    private void startScan() {
        if (bleConnectHelper == null) {
            bleConnectHelper = new BleConnector(weakReference);
        }
        // Stale manager state is reset first. The connector and OTA links are dropped only when no
        // pen connection is in progress, so a running connect is not broken by a rescan.
        TellaDorManager.getInstance().resetStaleState();
        if (!TellaDorManager.getInstance().isConnectingOrConnected()
                && !HardwareComponent.getInstance().getBleModel().isConnecting()
        ) {
            bleConnectHelper.disconnect();
            BleOtaManager.getInstance().disconnect();
        }
        if (handler.hasMessages(5)) {
            handler.removeMessages(5);
        }
        // What 5 is re-armed from zero for each scan; the first device found removes it.
        handler.sendEmptyMessageDelayed(5, SCAN_PERIOD);
        PenCommandManager.getInstance().connectWithPermission(bleScanCallback);

        IDataUtils.reportScanStart(false);
        scanning = true;
    }

    private boolean scanning;

    private void stopScanState() {
        // Clearing the flag makes onDeviceFound ignore new devices; PenCommandManager.resetDevice
        // is also called.
        scanning = false;
        PenCommandManager.getInstance().resetDevice();

    }

    private void refreshAutoScan() {
        AppLogger.debug(TAG, "refreshAutoScan");
    }

    private void startScanDelayed() {
        AppLogger.error("进入蓝牙时间", "---" + System.currentTimeMillis());

        // Sends scanStartWhat, which starts the BleConnector scan rather than the
        // PenCommandManager scan used by startScan.
        handler.sendEmptyMessageDelayed(-4, 100);
        handler.sendEmptyMessage(scanStartWhat);

    }


    private void resetScanList() {
        // Resetting both flags makes the next first device replay the layout animation. The
        // permission chain then leads back to startScan.
        firstUpdatePending = true;
        animationEnded = false;
        scannedDevices.clear();
        deviceAdapter.notifyDataSetChanged();
        requestLocationPermissions();
    }


    private void requestLocationPermissions() {
        if (!lifecycleGuard.isAvailable()) {
            return;
        }
        // Fine and coarse location come first; once both are granted, checkBluetoothPermissions
        // runs. A refusal shows the same tip as a scan timeout and stops scanning.
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        String[] perms = PermissionUtils.filterDeniedPermissions(permissionList.toArray(new String[0]));

        if (CollectionUtils.isArrayEmpty(perms)) {
            checkBluetoothPermissions();

        } else {
            // A request already on screen is not doubled. The helper is created once and reused;
            // the first creation also stores "permission_location" as true.
            if (permissionRequester != null && permissionRequester.isRequesting()) {
                return;
            }
            if (permissionRequester == null) {
                SpUtils.putBoolean(this, "permission_location", true);
                permissionRequester = new PermissionGrantHelper(this);
                permissionRequester.setPermissions(perms);
                permissionRequester.setCallback(new PermissionGrantHelper.PermissionGrantCallback() {
                    @Override
                    public void onGranted() {
                        checkBluetoothPermissions();
                    }

                    @Override
                    public void onCancel() {
                        AppLogger.error(TAG, " 扫描30秒超时");
                        setScanAnimating(false);
                        updateErrorTip(true, true);
                        stopScanState();
                    }
                });
                permissionRequester.setDismissListener(new ScanPermissionDismissListener(this));
            }
            SpannableStringBuilder explainText = new SpannableStringBuilder("用于录音记录位置、硬件连接功能服务，速记助手需要获取您的粗略位置与精确位置权限。您可以在系统设置中进行权限授权管理。");
            // Characters 28 up to 37 (end exclusive) of the explanation are coloured blue; the
            // indices must be updated if the text changes.
            explainText.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_blue_deep)), 28, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            permissionRequester.setPermissionName("位置信息");
            permissionRequester.setExplainText(explainText);
            permissionRequester.showPermissionDialog();

        }
    }

    /**
     * canFound true shows the error layout. The second argument true selects the "not found" texts
     * with a retry-scan button, and false selects the "connect failed" texts with a retry-connect
     * button. canFound false hides the layout.
     */
    private void updateErrorTip(boolean canFound, boolean connectFailed) {
        if (canFound) {
            errorLayout.setVisibility(View.VISIBLE);
            if (connectFailed) {
                //未找到设备
                binding.textView2.setText(ResourceUtils.getString(R.string.tellador_not_found_device));
                binding.textView.setText(ResourceUtils.getString(R.string.tellador_not_found_device_tip));
                binding.button.setText(ResourceUtils.getString(R.string.tellador_scan_retry));

            } else {
                //设备连接失败
                binding.textView2.setText(ResourceUtils.getString(R.string.tellador_device_connect_fail));
                binding.textView.setText(ResourceUtils.getString(R.string.tellador_device_connect_fail_tip));
                binding.button.setText(ResourceUtils.getString(R.string.tellador_retry_connect));

            }

        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    private void checkBluetoothPermissions() {
        // On API 31 and above, scanning needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT as runtime
        // permissions; older versions go straight to startScan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            List<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
            String[] perms = PermissionUtils.filterDeniedPermissions(permissionList.toArray(new String[0]));
            if (CollectionUtils.isArrayEmpty(perms)) {
                startScan();

            } else {
                PermissionGrantHelper bluetoothRequester = new PermissionGrantHelper(this);
                bluetoothRequester.setPermissions(perms);
                bluetoothRequester.setCallback(new PermissionGrantHelper.PermissionGrantCallback() {
                    @Override
                    public void onGranted() {
                        startScan();
                    }

                    @Override
                    public void onCancel() {
                        AppLogger.error(TAG, " 扫描30秒超时");
                        setScanAnimating(false);
                        updateErrorTip(true, true);
                        stopScanState();
                    }
                });
                bluetoothRequester.setDismissListener(new ScanPermissionDismissListener(this));
                SpannableStringBuilder explainText = new SpannableStringBuilder("用于硬件连接功能服务，速记助手需要获取您的蓝牙权限。您可以在系统设置中进行权限授权管理。");
                // Characters 21 up to 23 (end exclusive) are highlighted, so the indices depend on
                // this exact text.
                explainText.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_blue_deep)), 21, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bluetoothRequester.setPermissionName("蓝牙");
                bluetoothRequester.setExplainText(explainText);
                bluetoothRequester.showPermissionDialog();

            }
        } else {

            startScan();
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated fast taps are dropped before any branch runs.
        if (isFastDoubleClick()) {
            AppLogger.debug(TAG, "fast click, return");
            return;
        }
        if (view.getId() == R.id.retry_tip) {
            //重新搜索
            AppLogger.debug(TAG, "retry_btn onclick");
            IDataUtils.trackEvent("AH1", "AH10005");
            // retry_tip is ignored while the list animation runs or a row is connecting; otherwise
            // it restarts the scan 1 s later via what 9.
            if (animating || deviceAdapter.isConnectingState()) {
                AppLogger.debug(TAG, "scaning or device is connecting, return");
                return;
            }
            pendingDevice = null;
            setScanAnimating(true);
            handler.sendEmptyMessageDelayed(9, 1000);
        } else if (view.getId() == R.id.not_found_tip) {
            if (deviceAdapter.isConnectingState()) {
                AppLogger.debug(TAG, "device is connecting, return");
                return;
            }
            Intent intent = new Intent(this, BannerWebActivity.class);
            intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
            intent.putExtra("title", "使用帮助");
            intent.putExtra("content", "https://help.example/help/help_lybA1.html");
            intent.putExtra("weburl", "https://help.example/help/help_lybA1.html");
            intent.putExtra("share", false);
            startActivity(intent);
        } else if (view.getId() == R.id.retry_btn) {
            // retry_btn always resets: it drops the pending device, empties the list, cancels the
            // connect timeout and hides the tip before the delayed rescan.
            pendingDevice = null;
            scannedDevices.clear();
            deviceAdapter.notifyDataSetChanged();
            handler.removeMessages(6);
            setScanAnimating(true);
            updateErrorTip(false, false);
            handler.sendEmptyMessageDelayed(9, 1000);
        } else if (view.getId() == R.id.entry_close) {
            refreshAutoScan();
            finish();

        } else if (view.getId() == R.id.more_help) {
            Intent intent = new Intent(this, BannerWebActivity.class);
            intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
            intent.putExtra("title", "使用帮助");
            intent.putExtra("content", "https://help.example/help/help_lybA1.html");
            intent.putExtra("weburl", "https://help.example/help/help_lybA1.html");
            intent.putExtra("share", false);
            startActivity(intent);

        } else if (view.getId() == R.id.layout_scan) {
            requestCameraPermission();

        }
    }


    private void requestCameraPermission() {
        // cameraRequesting blocks a second permission dialog or capture launch while one is
        // pending.
        if (cameraRequesting) {
            return;
        }
        cameraRequesting = true;
        String[] permissions = {Manifest.permission.CAMERA};
        IDataUtils.trackEvent("M100", "M100001");
        String[] deniedPermission = PermissionUtils.filterDeniedPermissions(permissions);
        if (CollectionUtils.isArrayEmpty(deniedPermission)) {
            //申请的权限已经开启，开启拍照
            startCaptureActivity();
        } else {
            if (!CollectionUtils.isArrayEmpty(deniedPermission)) {
                PermissionGrantHelper permissionGrantHelper = new PermissionGrantHelper(this);
                permissionGrantHelper.setPermissions(deniedPermission);
                permissionGrantHelper.setCallback(new PermissionGrantHelper.PermissionGrantCallback() {
                    @Override
                    public void onGranted() {
                        startCaptureActivity();
                    }

                    @Override
                    public void onCancel() {
                        cameraRequesting = false;
                    }
                });
                SpannableStringBuilder explainText = new SpannableStringBuilder("用于录音转写拍照、听障人证、转写结果插入图片、硬件连接功能服务，速记助手需要获取您的摄像头权限。您可以在系统设置中进行权限授权管理。");
                // Characters 42 up to 45 (end exclusive) of the camera explanation are highlighted
                // in blue.
                explainText.setSpan(new ForegroundColorSpan(Color.parseColor("#1E64FF")), 42, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                permissionGrantHelper.setPermissionName("相机");
                permissionGrantHelper.setExplainText(explainText);
                permissionGrantHelper.showPermissionDialog();
                permissionGrantHelper.setExplainListener(new ScanPermissionExplainListener(this));
                permissionGrantHelper.setSettingsListener(new PermissionGrantHelper.SettingsListener() {
                });
            } else {
                startCaptureActivity();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceStatus baseEvent) {
        AppLogger.debug(TAG, "M1sConnectEvent onEvent " + baseEvent.isConnected());
        // A connected DeviceStatus closes the screen; handleDeviceInfo posts one just before it
        // finishes, and finishIfAlive runs once either way.
        if (baseEvent.isConnected()) {
            finishIfAlive();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorConnectEvent event) {
        AppLogger.debug(TAG, "TellaDorConnectEvent onEvent " + event);
        // A connected pen event closes the screen; a null or not-connected event is ignored.
        if (event != null && event.isConnected()) {
            finishIfAlive();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only cameraPermissionRequestCode is handled here; a grant launches capture, and a
        // refusal clears cameraRequesting and shows a toast.
        if (requestCode == cameraPermissionRequestCode) {
            //来自扫一扫的相机权限申请
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCaptureActivity();

            } else {
                cameraRequesting = false;
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.permission_misscap), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == wifiRequestCode) {
            // Network config returning 10 or 12 closes this screen; any other code leaves it open.
            if (resultCode == 10 || resultCode == 12) {
                AppLogger.error(TAG, "从配置网络返回 resultCode = " + resultCode);
                finishIfAlive();
            }
        } else if (requestCode == captureRequestCode) {
            if (handler.hasMessages(10)) {
                handler.removeMessages(10);
            }
            // Code 300 carries the scanned text in "result". Texts shorter than 5 characters are
            // rejected, because scanToConnect uses the last five. A loading layer shows for 2 s
            // before the match is tried.
            if (resultCode == 300) {
                String result = data.getStringExtra("result");
                AppLogger.error("返回值", result + "");
                if (TextUtils.isEmpty(result) || result.length() < 5) {
                    ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.tips_scan_no_result));
                    return;
                }
                if (waitLayerD.isShowing()) {
                    waitLayerD.hide();
                }
                waitLayerD.setTips(getString(R.string.loading_scan_device));
                waitLayerD.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (waitLayerD.isShowing()) {
                            waitLayerD.hide();
                        }
                        scanToConnect(result);
                    }
                }, 2000);

            }
        }
    }

    private void releaseLoggers() {
        // Pending flow points are flushed before the collector is reset.
        IDataFlowPointCollector.flush();
        IDataFlowPointCollector.reset();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls refreshAutoScan, which only logs, before normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            refreshAutoScan();
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Sets up views, the shared list, the adapter and the spinner, then registers for events. If
     * PenCommandManager.isRecording() is false, the entry screen opens and this one finishes.
     * Otherwise location permissions are requested after 1 s, leading to startScan.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNormalTheme();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tellador_connect_layout);
        contentLayout = binding.linearLayout3;
        errorLayout = binding.linearLayout4;
        deviceRecyclerView = binding.recyclerView;
        scanIcon = binding.imageView4;
        rotateAnimation.setRepeatMode(Animation.INFINITE);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(2000);
        scanIcon.setAnimation(rotateAnimation);
        scanProgressLayout = binding.linearLayout;
        this.binding.textView5.setOnClickListener(this);
        this.binding.textView4.setOnClickListener(this);
        binding.button.setOnClickListener(this);
        binding.imageView.setOnClickListener(this);
        binding.textView3.setOnClickListener(this);
        binding.relativeLayout.setOnClickListener(this);
        ViewUtils.addPressEffect(binding.imageView);
        ViewUtils.addPressEffect(binding.textView3);
        ViewUtils.addPressEffect(binding.textView5);
        ViewUtils.addPressEffect(binding.textView4);
        scannedDevices = new CopyOnWriteArrayList<>();
        deviceAdapter = new TellaDorDeviceAdapter(scannedDevices, deviceClickListener);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deviceRecyclerView.setAdapter(deviceAdapter);
        // The layout-animation listener drives animating and animationEnded, which onClick and
        // onDeviceFound read. The notify on end shows rows that arrived during the animation.
        deviceRecyclerView.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                AppLogger.debug(TAG, "onAnimationStart");
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AppLogger.debug(TAG, "onAnimationEnd");
                animationEnded = true;
                animating = false;
                deviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The FLOW10 key is created before any IDataFlowPointCollector point in this screen;
        // releaseLoggers resets it on destroy.
        IDataFlowPointCollector.createFlowKey("FLOW10");
        // Any IoT connection is dropped on entry; connectRunnable re-inits it when needed.
        IotConnectionManager.getInstance().disconnect();
        // The bound list is fetched early with flag false, so rows found later get their bound and
        // online marks.
        requestBindDeviceList(false);
        HardwareComponent.getInstance().init();
        stopScanState();
        BleOtaManager.getInstance().stopCore();
        EventBus.getDefault().register(this);
        PenCommandManager.getInstance().setDeviceInfoListener(bluetoothStateListener);

        setScanAnimating(true);

        if (!PenCommandManager.getInstance().isRecording()) {
            Intent intent = new Intent(this, TellaDorEntryActivity.class);
            intent.putExtra("entry", "entry_scan_activity");
            startActivity(intent);
            finish();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestLocationPermissions();
                }
            }, 1000);

        }


    }

    /**
     * true shows the progress layout and starts the rotation; false hides it and cancels the
     * rotation.
     */
    private void setScanAnimating(boolean animating) {
        if (animating) {
            scanProgressLayout.setVisibility(View.VISIBLE);
            rotateAnimation.start();
        } else {
            scanProgressLayout.setVisibility(View.GONE);
            rotateAnimation.cancel();
        }
    }


    private void showUnbindDialog() {
        AppLogger.debug(TAG, "showDeviceUnbindDialog ");
        // One dialog instance is created lazily and reused; its texts are reset on each show.
        if (unbindDialog == null) {
            unbindDialog = new CommonDialog(this, R.style.MyDialog);
        }
        unbindDialog.setTitle("");
        unbindDialog.hideTitle();
        unbindDialog.setTips(ResourceUtils.getString(R.string.tellador_device_connected_des));
        unbindDialog.setCommitTextColor(ResourceUtils.getColor(R.color.color_v3_4285F6));
        unbindDialog.showSingleButton(ResourceUtils.getString(R.string.know), new CommonDialog.CommonButtonListener() {
            @Override
            public void onCommit() {
                AppLogger.debug(TAG, "get it");
            }

            @Override
            public void onCancel() {
                AppLogger.debug(TAG, "cancel");
            }
        });
        unbindDialog.show();
    }

    protected void setNormalTheme() {
        StatusBarUtils.setTranslucentStatus(TellaDorScanActivity.this, true);
        StatusBarUtils.setRootViewFitsSystemWindows(this);
        // When the dark status-bar theme cannot be applied, a translucent black colour
        // (0x55000000) is used instead.
        if (!StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }


    @Override
    protected void onDestroy() {
        // cleanUp may already have run from finish(); its acquire check then makes this call do
        // nothing. The steps below repeat parts of it unconditionally.
        cleanUp();
        disposables.dispose();
        deviceRecyclerView.clearAnimation();
        if (rotateAnimation.hasStarted()) {
            rotateAnimation.cancel();
        }
        stopScanState();
        if (bleConnectHelper != null) {
            bleConnectHelper.setScanEnabled(false);
            bleConnectHelper.disconnect();
        }
        disconnect();
        this.sendDisconnectBroadcast();
        if (boundDialog != null && !isFinishing() && boundDialog.isShowing()) {
            boundDialog.dismiss();
        }
        HardwareComponent.getInstance().getBleModel().unsubscribe(h1CallbackM1);
        // The three listeners are passed to PenCommandManager before the fields are set to null,
        // so the order matters; moving the nulling earlier would pass null.
        PenCommandManager.getInstance().connectDevice(bleScanCallback);
        PenCommandManager.getInstance().setFileInfoCallback(bluetoothStateListener);
        PenCommandManager.getInstance().setAudioCallback(bleConnectionListener);
        bleConnectionListener = null;
        bluetoothStateListener = null;
        bleScanCallback = null;
        bindListener = null;
        TellaDorManager.getInstance().setTellaDorListener(null);
        // Messages are removed before unregistering from EventBus, so no queued message can run
        // against the destroyed screen.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        releaseLoggers();
        super.onDestroy();

    }

    private void sendDisconnectBroadcast() {
        AppLogger.error("77777777777", "发送断开连接广播");
        Intent intent = new Intent();
        intent.setAction(DeviceState.bleCloseAction);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Returns false after teardown or for an empty address, otherwise true once a connection is
     * requested. Any previous gatt is closed first. autoConnect true lets the system connect when
     * the device becomes reachable. The result arrives in gattCallback.
     */
    @SuppressLint("MissingPermission")
    public boolean connectDevice(String address) {
        if (!lifecycleGuard.isAvailable()) {
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        AppLogger.error("--- 请求连接设备", "请求连接设备 ： " + address);
        AppLogger.error(TAG, address);
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        }

        if (bluetoothAdapter == null || address == null) {
            AppLogger.error(TAG, "BluetoothAdapter not initialized or unspecified address.");
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            AppLogger.error(TAG, "Device not found.  Unable to connect.");
        }
        if (gatt != null) {
            gatt.close();
        }
        gatt = device.connectGatt(this, true, gattCallback);
        AppLogger.error(TAG, "Trying to create a new connection.");
        return true;
    }

    /**
     * The field is cleared before disconnect and close, so a callback that calls disconnect again
     * finds null and does not close twice. Each call has its own try, so close still runs if
     * disconnect throws. Afterwards BleM1sClosedEntity is posted on RxBus and the receiver is
     * unregistered once.
     */
    @SuppressLint("MissingPermission")
    private void disconnect() {
        if (bluetoothAdapter != null && gatt != null) {
            AppLogger.error(" ====断开蓝牙连接", "断开蓝牙连接");
            BluetoothGatt closingGatt = gatt;
            gatt = null;
            try {
                closingGatt.disconnect();
            } catch (RuntimeException e) {
                AppLogger.error(TAG, "disconnect cancelled GATT failed");
            } finally {
                try {
                    closingGatt.close();
                } catch (RuntimeException e) {
                    AppLogger.error(TAG, "close cancelled GATT failed");
                }
            }
            RxBus.getInstance().post(new BleM1sClosedEntity(true));
            DeviceState.bleConnected = true;
            if (isActivityAlive() && receiverRegistered && disconnectReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(disconnectReceiver);
                disconnectReceiver = null;
                receiverRegistered = false;
            }
            return;
        }
        AppLogger.error(TAG, "BluetoothAdapter not initialized");
    }

    @SuppressLint("MissingPermission")
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Both checks are needed: bluetoothAdapter is set in connectDevice and gatt is cleared by
        // disconnect.
        if (bluetoothAdapter == null || gatt == null) {
            AppLogger.error(TAG, "BluetoothAdapter not initialized");
            return;
        }
        gatt.readCharacteristic(characteristic);
    }

    @SuppressLint("MissingPermission")
    public void setCharacteristicNotify(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothAdapter == null || gatt == null) {
            AppLogger.error(TAG, "BluetoothAdapter not initialized");
            return;
        }
        gatt.setCharacteristicNotification(characteristic, enabled);
    }


    @Override
    public void finish() {
        // Cleanup runs before the activity starts finishing, so scans and callbacks stop even if
        // onDestroy comes late.
        cleanUp();
        super.finish();
    }

    private void finishIfAlive() {
        // A second call returns here, so the event is posted and finish is called at most once.
        if (!lifecycleGuard.tryComplete()) {
            return;
        }
        if (!isFinishing()) {
            // M1sNotifyEvent is posted only when the screen is not already finishing.
            EventBus.getDefault().post(new M1sNotifyEvent());
        }
        finish();
    }

    /**
     * Runs only when lifecycleGuard.acquire() returns true. finish() and onDestroy both call it.
     * Handler messages are removed first so the scan and connect timeouts cannot fire during
     * teardown. An active TellaDorManager session is kept connected.
     */
    private void cleanUp() {
        if (!lifecycleGuard.acquire()) {
            return;
        }
        AppLogger.debug(TAG, "connection_page_exit: cancel scan, pending connection and callbacks");
        disposables.dispose();
        handler.removeCallbacksAndMessages(null);
        stopScanState();
        BleOtaManager.getInstance().stopCore();
        TellaDorManager tellaDorManager = TellaDorManager.getInstance();
        PenCommandManager.getInstance().connectDevice(bleScanCallback);
        PenCommandManager.getInstance().setAudioCallback(bleConnectionListener);
        PenCommandManager.getInstance().setFileInfoCallback(bluetoothStateListener);
        HardwareComponent.getInstance().getBleModel().unsubscribe(h1CallbackM1);
        tellaDorManager.setTellaDorListener(null);
        // When no session is active, the pen connection is dropped on exit; an active session
        // keeps its pen connection.
        if (!tellaDorManager.isSessionActive()) {
            tellaDorManager.disconnectDevice();
        }
        if (bleConnectHelper != null) {
            bleConnectHelper.setScanEnabled(false);
            bleConnectHelper.disconnect();
        }
        disconnect();
        IotConnectionManager.getInstance().disconnect();
    }


    /**
     * BleConnector result sink. Type 5 carries SSID JSON to what 1000, type 3 is only logged, and
     * types 1 and 2 send what -1 and what -4.
     */
    @Override
    public void onResult(int type, String data) {
        if (!lifecycleGuard.isAvailable()) {
            return;
        }
        if (weakReference.get() != null && !isFinishing()) {
            AppLogger.error(TAG, "onCallback--" + type + "--" + data);
            if (type == 1) {
                handler.sendEmptyMessage(-1);
            } else if (type == 2) {
                handler.sendEmptyMessage(-4);

            } else if (type == 3) {
                AppLogger.error(TAG, "扫描到目标设备" + data);


            } else if (type == 5) {
                Message message = new Message();
                message.obj = data;
                message.what = 1000;
                handler.sendMessage(message);
            }
        }
    }


    /**
     * Flag false only refreshes the bound list and re-marks listed rows. Flag true also connects:
     * through IoT if connectedDeviceName is bound, otherwise through direct GATT to
     * connectedDeviceAddress, including on server or network errors.
     */
    private void requestBindDeviceList(boolean requestBindDeviceT) {
        if (!lifecycleGuard.isAvailable()) {
            return;
        }

        ApiClient.getInstance().create(CareStatusApi.class)
                .getBindingInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription joins disposables, so dispose in cleanUp cancels a
                        // response still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (!lifecycleGuard.isAvailable()) {
                            // A response after teardown is closed unread, which releases the
                            // connection.
                            responseBody.close();
                            return;
                        }
                        try {
                            String str = responseBody.string();
                            Gson gson = new Gson();
                            BindDeviceListEntity m1sDeviceEntity = gson.fromJson(str, BindDeviceListEntity.class);
                            // "000000" is the success code. AccountManager always gets a new
                            // MyDevicesEntity; its result is filled only when the list has
                            // entries.
                            if ("000000".equals(m1sDeviceEntity.getCode())) {//获取已绑定列表
                                List<BindDeviceEntity> result = m1sDeviceEntity.getBiz();
                                MyDevicesEntity m1sDevices = new MyDevicesEntity();
                                AccountManager.getInstance().setM1sdevice(m1sDevices);
                                int size = result == null ? 0 : result.size();
                                if (size > 0) {
                                    m1sDevices.setResult(result);
                                    DeviceState.bindDeviceList = result;
                                    boundDeviceList.clear();
                                    boundDeviceList.addAll(result);
                                    if (!requestBindDeviceT) {
                                        onDeviceFound(null, "");
                                        return;
                                    }
                                    boundDevice = null;
                                    // The first bound entry whose getDeviceBluetooth equals
                                    // connectedDeviceName wins; with no match, boundDevice stays
                                    // null and the GATT connect below runs.
                                    for (int i = 0; i < size; i++) {
                                        AppLogger.error(TAG, result.get(i) + "--" + connectedDeviceName);
                                        if (result.get(i).getDeviceBluetooth().equals(connectedDeviceName)) {
                                            boundDevice = result.get(i);
                                            break;
                                        }
                                    }
                                    if (boundDevice != null) {
                                        connectSelected();
                                        return;
                                    }
                                }
                                if (requestBindDeviceT) {
                                    connectDevice(connectedDeviceAddress);
                                }

                            } else {
                                if (requestBindDeviceT) {
                                    connectDevice(connectedDeviceAddress);
                                } else {
                                    if (requestBindDeviceT) {
                                        IDataUtils.trackEvent("M601", "M601001");
                                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // A parse or IO failure is only printed; a pending connect is then
                            // ended by the 30 s timeout.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!lifecycleGuard.isAvailable()) {
                            return;
                        }
                        AppLogger.error("@devuser requestCurrUserBindDeviceInfo:", e.toString());
                        // With flag true, a network error still connects over GATT, so the bound
                        // lookup never blocks a connect.
                        if (requestBindDeviceT) {
                            connectDevice(connectedDeviceAddress);
                        }

                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    /**
     * Called by ScanPermissionExplainListener when the permission dialog shows its explanation; it is only
     * logged.
     */
    public static void onPermissionExplain(TellaDorScanActivity activity, String first, String second) {
        AppLogger.debug(TAG, "permission explain " + first + " " + second);
    }

    /**
     * Called by ScanPermissionDismissListener when the permission dialog is dismissed without a grant: the
     * scan stops, as on a cancel.
     */
    public static void onPermissionDismissed(TellaDorScanActivity activity) {
        activity.stopScanState();
    }
}
