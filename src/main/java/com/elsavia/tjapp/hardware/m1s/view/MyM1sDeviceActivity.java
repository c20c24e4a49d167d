/*
 * Lists the user's bound devices and, when the user enters one, opens a connection to it and
 * routes the user onward. It first checks for location permission. It then asks for device info
 * over the IoT connection and falls back to a Bluetooth scan through BleConnector when that
 * request is offline or fails. A good info reply opens M1sCenterActivity, and Wi-Fi data reported
 * over Bluetooth opens NetworkConfigActivity. Every callback posts to mHandler, so the steps run
 * in onMessage. One connect timeout is shared by all of them: onResult(2) arms or restarts it and
 * onResult(1) cancels it. The chosen device is kept in selectedIndex, deviceList and the static
 * DeviceState fields.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.hyphenate.helpdesk.easeui.util.SharePerUtils;
import com.hyphenate.helpdesk.easeui.widget.OnePermissionDialog;
import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import app.callback3.OperationResult;
import com.elsavia.tjapp.databinding.ActivityMyM1sDeviceBinding;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandFirstLayerAnalysisData;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.MyDevicesEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.WifiSsidEntity;
import com.elsavia.tjapp.utils.ActivityLauncher;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.FlowStatsUtils;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.iflytek.xiot.client.RequestCommandCallBack;

import app.iot.BleConnector;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes callbacks from three sources: view clicks, BleConnector status codes through onResult, and
 * command replies through onSuccess and onError. The device-info request in requestDeviceInfo uses
 * the separate commandCallback field instead, so the activity's own onSuccess only feeds
 * MSG_CONTROL_RESULT.
 */
public class MyM1sDeviceActivity extends BaseActivity implements View.OnClickListener, BleConnector.ResultCallback, RequestCommandCallBack {
    private final String TAG = MyM1sDeviceActivity.class.getSimpleName();
    private ActivityMyM1sDeviceBinding binding;
    private BleConnector bleClient = null;
    /**
     * Built lazily on the first showDeviceSelector call and then reused, so it keeps the list and
     * remembered device it was created with.
     */
    SelectDeviceFragment deviceSelectFragment;
    /**
     * 绑定的设备列表
     */
    List<BindDeviceEntity> deviceList;
    /**
     * Message codes handled in onMessage. Code 5 is not among them: it reuses the onResult status
     * number directly.
     */
    private final int MSG_TIMEOUT = 60;
    private final int MSG_CONNECT_TIMEOUT = 61;
    /**
     * 30000 ms is 30 s, counted from each onResult(2).
     */
    private final int CONNECT_TIMEOUT_MS = 30000;   //超时时间
    private final int MSG_BLUETOOTH_UNSUPPORTED = 62;
    private final int MSG_CONTROL_RESULT = 63;
    /**
     * Request codes checked in onActivityResult. The help page is started with 20, which that
     * switch does not match, so its result is ignored.
     */
    private final int REQUEST_NETWORK_CONFIG = 200;
    private final int REQUEST_SCAN = 201;
    private final int REQUEST_M1S_CENTER = 202;

    private final int MSG_BLE_RETRY = 2002;
    /**
     * 设置选中设备的信息并连接IOT，连接成功后获取设备信息
     */
    Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            // Expects initData to have filled deviceList and selectedIndex to be in range. After
            // updateDeviceViews, index 0 is the remembered device unless the selector chose
            // another.
            BindDeviceEntity entity = deviceList.get(selectedIndex);
            // The chosen device's address, names and secrets go into shared static fields before
            // any connection attempt, so the IoT path and a later Bluetooth retry both act on this
            // same device.
            DeviceState.udpAddress = entity.getDeviceBluetooth();
            DeviceState.m1sDeviceNameValue = entity.getDeviceName();
            DeviceState.m1sSecret = entity.getDeviceSecret();
            DeviceState.appDeviceNameValue = entity.getUserDeviceName();
            DeviceState.appDeviceSecretValue = entity.getUserDeviceSecret();
            // Arms the 30 s connect timeout before either branch starts, so an IoT connect that
            // never calls back still ends in the disconnect dialog.
            onResult(2, "");
            LogUtils.e("进入iot时间", "---" + System.currentTimeMillis());
            // With IoT already connected, init is skipped and the info request goes out at once.
            if (IotConnectionManager.getInstance().isConnected()) {
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0030",
                        ResourceUtils.getString(R.string.enter_device_iot_online),
                        "", false, System.currentTimeMillis());
                requestDeviceInfo();
            } else {
                LogUtils.e("开启iot时间", "---" + System.currentTimeMillis());
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0019",
                        ResourceUtils.getString(R.string.enter_device_open_connect_iot),
                        "", false, System.currentTimeMillis());
                // init connects asynchronously; only its connect() callback sends the info
                // request.
                IotConnectionManager.getInstance().init(weakReference, new IotConnectionManager.ConnectionControl() {
                    @Override
                    public void connect() {
                        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0020",
                                ResourceUtils.getString(R.string.enter_device_open_connect_iot_success),
                                "", false, System.currentTimeMillis());
                        requestDeviceInfo();
                    }

                    // Only a stat is recorded here; the attempt then ends when the timeout armed
                    // by onResult(2) fires.
                    @Override
                    public void disconnect() {
                        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0021",
                                ResourceUtils.getString(R.string.enter_device_open_connect_iot_fail),
                                "", true, System.currentTimeMillis());
                    }
                });
                LogUtils.e("结束开启iot时间", "---" + System.currentTimeMillis());
            }
        }
    };
    /**
     * 获取设备信息的回调，离线或失败时改为蓝牙连接
     */
    RequestCommandCallBack commandCallback = new RequestCommandCallBack() {
        @Override
        public void onSuccess(String result, int statusCode) {
            // The reply is unwrapped layer by layer: envelope, data, inner data, payload. The
            // payload's data string is itself JSON and is parsed again into CommandBaseData.
            LogUtils.e(TAG, "===onSuccess status:" + statusCode + " , data: " + result);
            CommandFirstLayerAnalysisData resp = IotConnectionManager.getInstance().parseJson(CommandFirstLayerAnalysisData.class, null, result);
            // An offline device goes straight to the Bluetooth retry without looking at the
            // payload.
            if (null != resp && resp.isOffline()) {
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0023",
                        ResourceUtils.getString(R.string.enter_device_get_device_info),
                        result, true, System.currentTimeMillis());
                scheduleBleRetry();
                return;
            }
            // If resp, the inner data or the payload is null, no branch runs and only the pending
            // connect timeout ends the attempt.
            if (null != resp) {
                CommandFirstLayerAnalysisData.DataBeanX dataBeanX = resp.getData();
                if (null != dataBeanX) {
                    CommandFirstLayerAnalysisData.DataBeanX.DataBean data = dataBeanX.getData();
                    if (null != data) {
                        CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean payloadbean = data.getPayload();
                        if (null != payloadbean) {
                            payloadbean.getData();
                            LogUtils.e(TAG, "payloadbean:" + payloadbean.getData());
                            CommandBaseData baseData = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, payloadbean.getData());
                            // Only errcode 0 counts as success; any other code or a payload that
                            // fails to parse switches to Bluetooth.
                            if (null != baseData && baseData.getErrcode() == 0) {
                                handleDeviceOpt(baseData.getOpt(), payloadbean.getData());
                            } else {
                                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0024",
                                        ResourceUtils.getString(R.string.enter_device_get_device_info_fail1),
                                        result, true, System.currentTimeMillis());
                                scheduleBleRetry();
                            }
                        }
                    }
                } else {
                    // Reached when the outer data object is missing, and handled like a failed
                    // reply.
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0025",
                            ResourceUtils.getString(R.string.enter_device_get_device_info_fail1),
                            result, true, System.currentTimeMillis());
                    scheduleBleRetry();
                }
            }
        }

        @Override
        public void onError(String errorInfo, int statusCode) {
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0026",
                    ResourceUtils.getString(R.string.enter_device_get_device_info_no_response),
                    "code:" + statusCode + "&msg:" + errorInfo, true, System.currentTimeMillis());
            // A transport error or no response also falls back to Bluetooth rather than ending the
            // attempt.
            scheduleBleRetry();
        }
    };
    /**
     * Gates the jump to NetworkConfigActivity when Wi-Fi info arrives. It starts true and nothing
     * shown here changes it.
     */
    private boolean networkJumpEnabled = true;  //是否进入wifi判断的开关

    /**
     * Index into deviceList used by connectRunnable. The default of 0 works together with the swap
     * in updateDeviceViews.
     */
    private int selectedIndex = 0;
    private BaseCornorDialog tipDialog = null;
    /**
     * 定位权限
     */
    private String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * 接收断开蓝牙连接的广播
     */
    private BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e(TAG, "===== 接收到蓝牙断开指令");
            // Compares the action case-insensitively. registerDisconnectReceiver runs before
            // sendDisconnectBroadcast in onCreate, so this activity also receives its own
            // broadcast and disconnects the client that initData just created.
            if (intent.getAction().equalsIgnoreCase(DeviceState.bleCloseAction)) {
                LogUtils.e(TAG, "+++++++ 发送BleScanUtils断开连接");
                if (bleClient != null) {
                    bleClient.disconnect();
                }
            }
        }
    };

    @Override
    public void onResult(int statusCode, String info) {
        if (weakReference.get() == null || isFinishing()) {
            return;
        }
        switch (statusCode) {
            case 1:
                // Cancelling here is what stops a successful connection from later showing the
                // timeout dialog.
                if (mHandler.hasMessages(MSG_CONNECT_TIMEOUT)) {
                    mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                }
                mHandler.sendEmptyMessage(-1);
                break;
            case 2:
                if (mHandler.hasMessages(MSG_CONNECT_TIMEOUT)) {
                    mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                }
                // Removing the old message first keeps at most one timeout pending, so each call
                // pushes the deadline out. For example, calls at 0 s and at 10 s make it fire at
                // 40 s.
                mHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, CONNECT_TIMEOUT_MS);
                mHandler.sendEmptyMessage(-4);
                break;
            case 3:
                LogUtils.e(TAG, "扫描到目标设备" + info);
                break;
            case 4:
                mHandler.sendEmptyMessage(MSG_BLUETOOTH_UNSUPPORTED);
                break;
            //蓝牙返回了wifi信息
            case 5:
                // The raw Wi-Fi JSON rides in obj so that onMessage case 5 can parse it on the
                // handler thread.
                Message message = new Message();
                message.obj = info;
                message.what = 5;
                mHandler.sendMessage(message);
                break;
            default:
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // The client is disconnected and the 30 s timeout restarted before scanning. Stopping
            // the scan before starting it restarts any scan that is already running.
            case MSG_BLE_RETRY:
                if (null == bleClient) {
                    bleClient = new BleConnector(weakReference);
                }
                bleClient.disconnect();
                onResult(2, "");
                // If initialize fails, no scan starts and the user sees the disconnect dialog.
                // That dialog also cancels the timeout just armed.
                if (bleClient.initialize()) {
                    bleClient.setResultCallback(this);
                    // setResultCallback and setAutoSetup are set before the scan starts, so
                    // results from this scan are reported through onResult.
                    bleClient.setAutoSetup(true);
                    bleClient.setScanEnabled(false);
                    bleClient.setScanEnabled(true);
                } else {
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0032",
                            ResourceUtils.getString(R.string.enter_device_not_open_ble_enable),
                            "", true, System.currentTimeMillis());
                    showBleDisconnectDialog();
                }
                break;
            //进行进入网络配置界面
            case 5:
                if (mHandler.hasMessages(MSG_TIMEOUT)) {
                    mHandler.removeMessages(MSG_TIMEOUT);
                }

                String result = (String) msg.obj;
                WifiSsidEntity wifiSsidEntity = IotConnectionManager.getInstance().parseJson(WifiSsidEntity.class, null, result);
                boolean isConnectedWifi = false;
                String wifiConnected = "";
                // A connected SSID is recognised only when errcode is 0 and the SSID is non-empty.
                // Otherwise the network screen opens with no Wi-Fi extras.
                if (null != wifiSsidEntity && wifiSsidEntity.getErrcode() == 0 && !StringUtils2.isEmpty(wifiSsidEntity.getSsid())) {
                    LogUtils.e(TAG, "有wifi连接中" + wifiSsidEntity.getSsid());
                    isConnectedWifi = true;
                    wifiConnected = wifiSsidEntity.getSsid();
                }
                if (networkJumpEnabled) {
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0033",
                            ResourceUtils.getString(R.string.enter_device_wifi_connected_jump_network),
                            wifiConnected, false, System.currentTimeMillis());
                    Intent intent = new Intent(this, NetworkConfigActivity.class);
                    intent.putExtra("source", "MyM1sDeviceActivity");
                    // When isConnectedWifi is true, wifiConnected is non-empty, so the serialized
                    // entity and the plain SSID string are always added together.
                    if (isConnectedWifi && wifiSsidEntity != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("WifiSsidEntity", wifiSsidEntity);
                        LogUtils.i(TAG, "传入已连接wifi1：" + wifiSsidEntity.getSsid());
                        intent.putExtras(bundle);
                    }
                    if (!StringUtils2.isEmpty(wifiConnected)) {
                        LogUtils.i(TAG, "传入已连接wifi2：" + wifiConnected);
                        intent.putExtra("wifiConnected", wifiConnected);
                    }
                    // The screen's result comes back to onActivityResult under
                    // REQUEST_NETWORK_CONFIG.
                    startActivityForResult(intent, REQUEST_NETWORK_CONFIG);
                }
                break;
            //控制指令的返回
            case MSG_CONTROL_RESULT: {
                String control = (String) msg.obj;
                LogUtils.e(TAG, "控制指令返回" + control);
                // Uses the same check as commandCallback: errcode 0 goes to handleDeviceOpt,
                // anything else retries over Bluetooth. An errcode-0 reply with an opt other than
                // 62001 does nothing.
                CommandBaseData baseData = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, control);
                if (null != baseData && baseData.getErrcode() == 0) {
                    handleDeviceOpt(baseData.getOpt(), control);
                    break;
                }
                scheduleBleRetry();
                break;
            }
            // Reached 30 s after the last onResult(2) unless status 1 cancelled it. The scan
            // is stopped so it does not keep running behind the dialog.
            case MSG_CONNECT_TIMEOUT:
                if (bleClient != null) {
                    bleClient.setScanEnabled(false);
                }
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0027",
                        ResourceUtils.getString(R.string.enter_device_connect_overtime), "",
                        true, System.currentTimeMillis());
                showBleDisconnectDialog();
                break;
            case MSG_BLUETOOTH_UNSUPPORTED:
                // onResult(1) follows the toast so that the timeout armed earlier cannot also show
                // the disconnect dialog.
                ToastUtils.makeText(ResourceUtils.getString(R.string.error_bluetooth_not_supported), Toast.LENGTH_SHORT).show();
                onResult(1, "");
                break;

            default:

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SCAN:
                LogUtils.e(TAG, "从蓝牙扫描返回");
                if (bleClient == null && weakReference != null) {
                    bleClient = new BleConnector(weakReference);
                }
                bleClient.disconnect();
                break;
            case REQUEST_NETWORK_CONFIG:
                if (resultCode == 10) {
                    LogUtils.e(TAG, "从配置网络返回");
                    if (bleClient == null && weakReference != null) {
                        bleClient = new BleConnector(weakReference);
                    }
                    bleClient.disconnect();
                }
                break;
            case REQUEST_M1S_CENTER:
                if (resultCode == 301) {
                    LogUtils.e(TAG, "从M1sCenter返回");
                    if (bleClient == null && weakReference != null) {
                        bleClient = new BleConnector(weakReference);
                    }
                    bleClient.disconnect();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. initData creates bleClient and the list, and the receiver is registered
        // before the broadcast is sent. Other pages drop their Bluetooth links while this one
        // takes over.
        super.onCreate(savedInstanceState);
        FlowStatsUtils.startFlow("FLOW1");
        initView();
        bindClickListeners();
        initData();
        registerDisconnectReceiver();   //注册广播
        sendDisconnectBroadcast();  //通知其他页面断开蓝牙连接
    }

    /**
     * 发送广播通知其他页面的蓝牙连接断开
     */
    private void sendDisconnectBroadcast() {
        LogUtils.e("77777777777", "发送断开连接广播:" + TAG);
        Intent intent = new Intent();
        // Any receiver registered for bleCloseAction gets this, including this activity's own
        // disconnectReceiver.
        intent.setAction(DeviceState.bleCloseAction);
        sendBroadcast(intent);
    }

    private void registerDisconnectReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DeviceState.bleCloseAction);
        registerReceiver(disconnectReceiver, intentFilter);
    }

    private void initView() {
        // The layout is inflated through data binding on the activity held by weakReference, and
        // every view access later goes through binding.
        binding = DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_my_m1s_device);
    }

    private void initData() {
        if (null == bleClient) {
            bleClient = new BleConnector(weakReference);
        }
        // Without the "result" extra, deviceList stays null and the views are not filled.
        if (getIntent().hasExtra("result")) {
            MyDevicesEntity myDevicesEntity = (MyDevicesEntity) getIntent().getSerializableExtra("result");
            deviceList = myDevicesEntity.getResult();
            // Shares the same list object instead of a copy, so later reordering also shows
            // through DeviceState.
            DeviceState.bindDeviceList = deviceList;
            updateDeviceViews();
        }
    }

    private void updateDeviceViews() {
        if (deviceList != null && deviceList.size() > 0) {
            LogUtils.e(TAG, deviceList.get(0).getDeviceBluetooth());
            // Shows the Bluetooth address of the first device, or its serial id when the address
            // is empty.
            binding.tvDevicename.setText(!StringUtils2.isEmpty(deviceList.get(0).getDeviceBluetooth())
                    ? deviceList.get(0).getDeviceBluetooth() : deviceList.get(0).getSnId());
        }
        // The "selected_device" key holds a Bluetooth address saved by the device selector. It is
        // matched without regard to case.
        if (!StringUtils2.isEmpty(SettingManager.getInstance().getString("selected_device"))) {
            String deviceBluetooth = SettingManager.getInstance().getString("selected_device");
            if (!StringUtils2.isEmpty(deviceBluetooth)) {
                if (deviceList.size() > 1) {
                    for (int i = 0; i < deviceList.size(); i++) {
                        if (deviceList.get(i) != null && deviceBluetooth.equalsIgnoreCase(deviceList.get(i).getDeviceBluetooth())) {
                            // Moving the remembered device to index 0 is what makes the default
                            // selectedIndex of 0 point at it. deviceList is the same list object
                            // as DeviceState.bindDeviceList, so that list is reordered too. The
                            // swap only happens when there is more than one device.
                            Collections.swap(deviceList, i, 0);
                            deviceList.get(0).setCurrentSelect(true);
                            binding.tvDevicename.setText(deviceBluetooth);
                            break;
                        }
                    }
                }
            }
        }

        // With exactly one device there is nothing to choose, so the selector button is hidden.
        // INVISIBLE keeps its layout space. A null or empty list, or several devices, leaves it
        // visible.
        if (!CollectionUtils.isEmptyList(deviceList) && deviceList.size() == 1) {
            binding.btnSelectdevice.setVisibility(View.INVISIBLE);
        } else {
            binding.btnSelectdevice.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        binding.backLayout.setOnClickListener(this);
        binding.enterDevice.setOnClickListener(this);
        binding.btnSelectdevice.setOnClickListener(this);
        binding.layoutScan.setOnClickListener(this);
        binding.btnHelp.setOnClickListener(this);
    }

    /**
     * 通过IOT获取设备信息
     */
    private void requestDeviceInfo() {
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0022",
                ResourceUtils.getString(R.string.enter_device_get_device_info),
                "", false, System.currentTimeMillis());

        mHandler.sendEmptyMessage(-4);
        // Builds {"data": "<body>"}, where body is {"opt":62001,"optnum":0,"block":1} serialized
        // to a string. This nesting mirrors the reply, whose payload data is also a JSON string
        // that gets parsed a second time.
        JSONObject director = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            body.put("opt", 62001);
            body.put("optnum", 0);
            body.put("block", 1);
            director.put("data", body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives on commandCallback, not on the activity's own onSuccess.
        sendCommands(director, commandCallback);
    }

    /**
     * 在主线程执行连接IOT的任务
     */
    private void postConnectTask() {
        mHandler.sendEmptyMessage(-4);
        // Posting instead of calling directly makes connectRunnable run on the handler's thread
        // after the current message.
        mHandler.post(connectRunnable);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the last one are ignored, so entering a device cannot
        // start two connection attempts at once.
        if (isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_help:
                openHelpPage();
                break;
            case R.id.btn_selectdevice:
                showDeviceSelector();
                break;
            case R.id.enterDevice:
                //点击了进入设备的按钮,进行权限请求，再去连接IOT
                LogUtils.e("点击了进入", "---");
                HashMap<String, String> map = new HashMap<>();
                IDataUtils.onEvent(weakReference.get(), "A1200001", map);
                // Entering starts the chain requestLocationPermission, postConnectTask,
                // connectRunnable, requestDeviceInfo.
                requestLocationPermission();
                break;
            case R.id.layout_scan:
                if (bleClient != null) {
                    // Cancels the timeout, stops the scan and drops the client, so no Bluetooth
                    // result arrives while the scan screen is open. onActivityResult builds a
                    // fresh client on return.
                    onResult(1, "");
                    bleClient.setScanEnabled(false);
                    bleClient.disconnect();
                    bleClient = null;
                }
                // Flow statistics end here because the user leaves the enter-device path.
                endFlowTracking();
                startActivityForResult(new Intent(this, ScanActivity.class), REQUEST_SCAN);
                break;
        }
    }

    private void openHelpPage() {
        // Opens the product help page in the in-app web view, with sharing enabled.
        Intent intent1 = new Intent(weakReference.get(), BannerWebActivity.class);
        intent1.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent1.putExtra("weburl", "https://m.vendor.example/help/help_M1S.html");
        intent1.putExtra("title", ResourceUtils.getString(R.string.product_desc));
        intent1.putExtra("content", ResourceUtils.getString(R.string.product_desc));
        intent1.putExtra("share", true);
        startActivityForResult(intent1, 20);
    }

    private void scheduleBleRetry() {
        LogUtils.e("进入蓝牙时间", "---" + System.currentTimeMillis());
        //改为通过蓝牙重新连接设备
        mHandler.sendEmptyMessageDelayed(-4, 100);
        mHandler.sendEmptyMessage(MSG_BLE_RETRY);
    }

    private void showDeviceSelector() {
        if (null == deviceSelectFragment) {
            // The remembered address is passed only when one is stored, so the fragment can mark
            // it.
            String preDevice = SettingManager.getInstance().getString("selected_device", "");
            if (!StringUtils2.isEmpty(preDevice)) {
                deviceSelectFragment = new SelectDeviceFragment(deviceList, preDevice);
            } else {
                deviceSelectFragment = new SelectDeviceFragment(deviceList);
            }

            deviceSelectFragment.setOnDeviceSelectedListener(new SelectDeviceFragment.OnSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    // The 200 ms delay lets the fragment finish its own handling of the tap before
                    // the selection is applied. The activity is checked again because it may have
                    // finished in the meantime.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                                // An out-of-range position changes nothing but still dismisses the
                                // fragment.
                                if (position < deviceList.size()) {
                                    selectedIndex = position;
                                    binding.tvDevicename.setText(deviceList.get(position).getDeviceBluetooth());
                                    // Persisting the address makes updateDeviceViews move this
                                    // device to index 0 the next time the screen opens.
                                    SettingManager.getInstance().setSetting("selected_device", deviceList.get(position).getDeviceBluetooth());
                                }
                                deviceSelectFragment.dismiss();
                            }
                        }
                    }, 200);
                }
            });
        }
        // Checking both flags keeps a quick second tap from showing the reused fragment twice.
        if (!deviceSelectFragment.isShowing() && !deviceSelectFragment.isAdded()) {
            deviceSelectFragment.show(getSupportFragmentManager(), "device");
        }
    }

    private void showBleDisconnectDialog() {
        // Cancels the connect timeout first, so the dialog cannot be shown a second time by a
        // pending MSG_CONNECT_TIMEOUT. The -1 message is sent 120 ms later.
        onResult(1, "");
        // 状态置初始化
        mHandler.sendEmptyMessageDelayed(-1, 120);
        if (weakReference == null || weakReference.get() == null || weakReference.get().isFinishing()) {
            return;
        }
        // Both buttons are empty. The dialog only informs the user, and closing it leaves the
        // screen ready for another attempt.
        IotConnectionManager.getInstance().showTipsDialog(weakReference, ResourceUtils.getString(R.string.tips),
                ResourceUtils.getString(R.string.ble_disconnect_between_app_and_m1s),
                ResourceUtils.getString(R.string.i_know), new BaseCornorDialog.ButtonListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed only when the activity is destroyed without finishing.
        super.onDestroy();
        if (!isFinishing()) {
            IotConnectionManager.getInstance().dismissDialogs();
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }
        endFlowTracking();
        // onResult returns at once while isFinishing() is true, so this call cancels the timeout
        // only on that same non-finishing path.
        onResult(1, "");
        if (bleClient != null) {
            bleClient.setScanEnabled(false);
            bleClient.disconnect();
        }
        // Tears down the IoT link and the receiver registered in onCreate as well as the Bluetooth
        // client.
        IotConnectionManager.getInstance().disconnect();
        unregisterReceiver(disconnectReceiver);
    }

    @Override
    public void onSuccess(String result, int statusCode) {
        LogUtils.e(TAG, "onSuccess status:" + statusCode + " , data: " + result);
        CommandFirstLayerAnalysisData resp = IotConnectionManager.getInstance().parseJson(CommandFirstLayerAnalysisData.class, null, result);
        if (null != resp) {
            CommandFirstLayerAnalysisData.DataBeanX dataBeanX = resp.getData();
            if (null != dataBeanX) {
                CommandFirstLayerAnalysisData.DataBeanX.DataBean data = dataBeanX.getData();
                if (null != data) {
                    CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean payloadbean = data.getPayload();
                    if (null != payloadbean) {
                        String payloadDesc = payloadbean.getData();
                        LogUtils.e(TAG, "payloadbean:" + payloadbean.getData());
                        Message message = new Message();
                        message.what = MSG_CONTROL_RESULT;
                        message.obj = payloadDesc;
                        mHandler.sendMessage(message);
                    }
                }
            }
        } else {
            LogUtils.e(TAG, "获取信息返回不正确：" + result);
        }
    }

    @Override
    public void onError(String errorInfo, int statusCode) {
        // Only sends -1 to the handler. It does not retry and does not cancel the timeout.
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    public void onOperationResult(int resultCode, OperationResult opt, int optNo) {
    }

    /**
     * Acts only on opt 62001, the value requestDeviceInfo sends. It cancels the timeout and parses
     * the same payload string as M1sInfoEntity. If that parse fails, the extra is serialized as
     * null.
     */
    private void handleDeviceOpt(int opt, String result) {
        if (opt == 62001) {
            onResult(1, "");
            M1sInfoEntity m1sInfoEntity = IotConnectionManager.getInstance().parseJson(M1sInfoEntity.class, null, result);
            mHandler.sendEmptyMessage(-1);
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0029",
                    ResourceUtils.getString(R.string.enter_device_to_m1sCenter),
                    result, false, System.currentTimeMillis());
            endFlowTracking();
            Intent intent = new Intent(this, M1sCenterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("m1sinfo", m1sInfoEntity);
            intent.putExtras(bundle);
            // An encrypt value of 1 adds the istemp flag for the center screen.
            if (null != m1sInfoEntity && m1sInfoEntity.getEncrypt() == 1) {
                intent.putExtra("istemp", true);
            }
            // The center screen's return is matched under REQUEST_M1S_CENTER with result 301.
            new ActivityLauncher().startForResult(weakReference.get(), intent, REQUEST_M1S_CENTER);
        }
    }

    /**
     * 定位的权限申请
     */
    private void requestLocationPermission() {
        LogUtils.e("time1", "--" + System.currentTimeMillis());
        // Holds only the location permissions still denied. An empty result means all are granted
        // and the connection starts at once.
        String[] permissionStrings = PermissionUtils.getDeniedPermissions(locationPermissions);
        LogUtils.e("time2", "--" + System.currentTimeMillis());
        if (!CollectionUtils.isEmpty(permissionStrings)) {
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0031",
                    ResourceUtils.getString(R.string.enter_device_permision_apply),
                    "", false, System.currentTimeMillis());
            // The explanatory dialog appears once per install: the flag is saved before it is
            // shown. Its button calls this method again, and with the flag now set that call goes
            // to the system request.
            if (!SharePerUtils.getBoolean(ElsaviaTjApplication.getAppContext(), "permission_location", false)) {
                SharePerUtils.putBoolean(ElsaviaTjApplication.getAppContext(), "permission_location", true);
                final OnePermissionDialog dialog = new OnePermissionDialog(this, R.style.MyDialog);
                dialog.setClickListener(new OnePermissionDialog.DialogViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestLocationPermission();
                    }
                });

                dialog.setTv_title(ElsaviaTjApplication.getAppContext().getString(R.string.permission_location));
                dialog.setCancelable(false);
                dialog.show();
                return;
            }

            // The wait layer is shown with its tip before the system prompt, and the denial branch
            // in onRequestPermissionsResult hides it.
            waitLayerD.setTips("正在进入设备...");
            mHandler.sendEmptyMessage(-4);
            // Code 1002 is the one onRequestPermissionsResult checks before it connects or shows
            // its toast.
            ActivityCompat.requestPermissions(weakReference.get(), permissionStrings, 1002);
        } else {
            postConnectTask();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each permission is handled with its own grant result. locationPermissions holds one
        // entry, so a grant starts at most one postConnectTask. If the request is interrupted and
        // both arrays come back empty, nothing happens.
        if (!CollectionUtils.isEmpty(permissions)) {
            for (int i = 0, n = permissions.length; i < n; i++) {
                String flag = "";
                if (!CollectionUtils.isEmpty(permissions)) {
                    flag = permissions[i];
                }
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == 1002) {
                        LogUtils.e("权限返回", "定位权限申请成功");
                        postConnectTask();
                    }

                } else {
                    // The "is_toast" setting is written on any denial, whatever the request code.
                    SettingManager.getInstance().setSetting("is_toast", true);
                    if (requestCode == 1002) {
                        ToastUtils.makeText(getResources().getString(R.string.go_settoing), Toast.LENGTH_SHORT).show();
                    }

                    if (waitLayerD != null && waitLayerD.isShowing()) {
                        waitLayerD.hide();
                    }
                }
            }
        }
    }

    private void endFlowTracking() {
        // Ends and then clears the flow started in onCreate. It runs when the user leaves for the
        // scan or the center screen and again in onDestroy.
        FlowStatsUtils.endFlow();
        FlowStatsUtils.clear();
    }
}
