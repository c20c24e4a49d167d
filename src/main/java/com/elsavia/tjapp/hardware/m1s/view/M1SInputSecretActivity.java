/*
 * Runs the screen where the user types the password for a chosen Wi-Fi network and hands it to an
 * M1S device over Bluetooth. On start it registers one BLE result callback and may first read
 * device info, writing stored device credentials back to a known device. Pressing connect sends
 * the SSID, password, security name and hashed user id, then polls the Wi-Fi status until a
 * terminal status or a 30 second limit. After success it polls the device online over the IoT
 * command channel and opens the device centre, or checks activation and binding over HTTP and
 * opens the activate or bind screen. Shared flags on the BLE manager and handler messages carry
 * the state between these steps.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceListEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BleM1sClosedEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BleM1sInfo;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandFirstLayerAnalysisData;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sBaseEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sStatusEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.WiFiEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBusHelper;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.utils.ui.dialog.BaseTipsDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.iflytek.xiot.client.RequestCommandCallBack;

import app.crypto.Md5Utils;
import app.databinding.ActivityM1SinputSecretBinding;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import app.iot.M1sBleManager;
import hardware.m1s.model.DeviceStatus;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import app.parse.JsonUtils;
import log.AppLogger;
import app.callback3.OperationResult;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入m1密码界面
 */

public class M1SInputSecretActivity extends BaseActivity implements View.OnClickListener, RequestCommandCallBack {
    /**
     * 标记
     */
    private final String tag = M1SInputSecretActivity.class.getSimpleName();
    /**
     * 加密有wifi密码详情
     */
    private WiFiEntity wifiEntity = null;
    /**
     * 连接成功显示的ssid
     */
    private String wifiSsid = "";
    /**
     * wifi加密方式
     */
    private int secType = 2;
    /**
     * View binding for the password layout; set in initDataBinding, so every view access relies on
     * onCreate having run initActivity first.
     */
    private ActivityM1SinputSecretBinding binding;
    /**
     * 激活回调
     */
    private final int activeRequestCode = 300;
    //绑定回调
    private final int bindRequestCode = 301;
    /**
     * wifi回调
     */
    private final int wifiRequestCode = 302;
    /**
     * Subscription handle for the BLE-closed stream, kept so onDestroy can dispose it.
     */
    private Disposable disposable;
    //来源界面
    private String source = "";
    /**
     * Handler message id for the device-info check timeout; onMessage handles it under the literal
     * 2003, so the two must stay equal.
     */
    private final int checkTimeoutWhat = 2003;
    /**
     * Timeout for the device-info check in milliseconds: 60 * 1000 = 60000, one minute.
     */
    private final int checkTimeoutDelay = 60 * 1000;
    /**
     * Starts false and is read only in handleBindingResult, where true skips the bound-device list
     * and reconnects directly.
     */
    private boolean needDeviceSelect = false;
    /**
     * Serial number from the getM1sInfo reply, later sent to the status and binding requests and
     * passed to the activate or bind screen.
     */
    private String sn = "";
    /**
     * Serial number whose stored credentials are being written to the device; saved to
     * AccountManager only once the write reports errcode 0.
     */
    private String writedSn = "";
    /**
     * MAC address from the same getM1sInfo reply as sn, used alongside it in the HTTP requests and
     * screen extras.
     */
    private String mac = "";

    /**
     * Reads the caller name from the intent, registers bleCallback with the BLE manager, then
     * builds the UI and starts the device check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       Intent intent= getIntent();
       if(null!=intent&&intent.hasExtra("source")) {
           source = intent.getStringExtra("source");
       }
        // Callers from the device list or centre register under one label, every other caller
        // under another; the comparison ignores case.
        if (source.equalsIgnoreCase("MyM1sDeviceActivity") || source.equalsIgnoreCase("M1sCenterActivity")) {
            M1sBleManager.connectAndListen(bleCallback, "BLEScanUtils");
        } else {
            M1sBleManager.connectAndListen(bleCallback, "ScanActivity");
        }

        initActivity();
    }

    /**
     * Marks the BLE link as dropped, then shows one non-cancellable tip; confirming closes this
     * screen with result 13.
     */
    private void showDisconnectDialog() {
        // Runs before the finishing check so the manager is told of the disconnect even when no
        // dialog can be shown.
        M1sBleManager.onDisconnected(true);
        if (isFinishing()) {
            return;
        }
        // Repeated close events while the dialog is up do not stack a second dialog.
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            return;
        }
        disconnectDialog = new BaseTipsDialog(weakReference.get(), ResourceUtils.getString(R.string.tips),
                ResourceUtils.getString(R.string.ble_disconnect_between_app_and_m1s),
                ResourceUtils.getString(R.string.i_know), R.style.MyDialog);
        // Neither back nor an outside touch dismisses it, so the only way out is the confirm
        // button.
        disconnectDialog.setCancelable(false);
        disconnectDialog.setListener(new BaseCornorDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                setResult(13);
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        disconnectDialog.setCanceledOnTouchOutside(false);
        disconnectDialog.show();
    }

    /**
     * Observable of BLE-closed events from the RxBus helper, kept as a field; its subscription
     * handle is stored in disposable.
     */
    private Observable<BleM1sClosedEntity> bleClosedSubscription;

    /**
     * Order matters: binding must exist before listeners are set, and the timeout and loading
     * message that startDeviceCheck posts act on views already inflated.
     */
    private void initActivity() {
        initDataBinding();
        setClickListeners();
        subscribeBleClosed();
        startDeviceCheck();
    }

    /**
     * Single entry point for BLE replies, dispatched on the tag string; it may run off the UI
     * thread, so UI work is posted through mHandler or runOnUiThread.
     */
    private M1sBleManager.ResultCallback bleCallback = new M1sBleManager.ResultCallback() {
        @Override
        public void onResult(String resultData, String tag) {
            // Drops late replies once the activity is gone or closing.
            if (weakReference.get() == null || weakReference.get().isFinishing()) {
                return;
            }
            // Reply to writing stored device credentials; errcode 0 records writedSn as written so
            // the next check skips this device.
            if ("writeDeviceInfo".equalsIgnoreCase(tag)) {
                // Removes the pending 60 second check timeout and posts message -1.
                cancelCheckTimeout();
                // Newlines and tabs are removed before parsing; every JSON branch below does the
                // same.
                resultData = resultData.replaceAll("\n", "");
                resultData = resultData.replaceAll("\t", "");
                CommandBaseData commandBaseData = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, resultData);
                // Posted whether the write succeeded or not.
                mHandler.sendEmptyMessage(-1);
                if (commandBaseData != null && commandBaseData.getErrcode() == 0) {
                    AppLogger.error(M1SInputSecretActivity.this.tag, "写入设备成功");
                    AccountManager.getInstance().setWritedSn(writedSn);
                    AppLogger.error("获取到正确蓝牙设备信息", "--赋值  3" + writedSn);
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0040", ResourceUtils.getString(R.string.write_device_info_success) + "&writeSn:"
                                    + writedSn
                            , resultData, false, System.currentTimeMillis());
                } else {
                    AppLogger.error(M1SInputSecretActivity.this.tag, "写入信息失败");
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0040", ResourceUtils.getString(R.string.write_device_info_fail) + "&writeSn:"
                                    + writedSn
                            , resultData, true, System.currentTimeMillis());
                }
            } else if ("writeSecret".equalsIgnoreCase(tag)) {
                // Password write reply is handed to onMessage case 1001 so its parsing and view
                // updates run on the handler thread.
                Message message = new Message();
                message.what = 1001;
                message.obj = resultData;
                mHandler.sendMessage(message);
            } else if ("WiFiSsid".equalsIgnoreCase(tag)) {
                // Stores the SSID the device reports; case 1000 shows it only if it is not blank.
                wifiSsid = resultData;
                mHandler.sendEmptyMessage(1000);
            } else if ("getWifiStatus".equalsIgnoreCase(tag)) {
                // Asks for the connection status again after one second; the returned flag is kept
                // in readingConnectStatus.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        M1sBleManager.readingConnectStatus = M1sBleManager.requestWifiConnectionStatus();
                    }
                }, 1000);
            } else if ("analysisWifiStatusResult".equalsIgnoreCase(tag)) {
                // Parses the status reply with Gson; malformed JSON is logged and leaves the
                // entity null, which falls to the failure branch.
                resultData = resultData.replaceAll("\n", "");
                resultData = resultData.replaceAll("\t", "");
                Gson gson = new Gson();
                M1sBaseEntity m1sBaseEntity = null;
                try {
                    m1sBaseEntity = gson.fromJson(resultData, M1sBaseEntity.class);
                } catch (JsonSyntaxException e) {
                    AppLogger.error("当前gson错误的网络状态", resultData + "");
                }
                if (m1sBaseEntity != null && m1sBaseEntity.getErrcode() == 0) {
                    switch (m1sBaseEntity.getStatus()) {
                        // Status 7 hides loading and, the first time only, resends the config once
                        // on the handler; after that it shows the secret_error toast unless the 30
                        // second limit already passed.
                        case 7:
                            reportWifiSuccessNoSecret(resultData);
                            mHandler.sendEmptyMessage(1002);
                            // canAutoRetry starts true and is never set back, so at most one
                            // automatic resend happens per screen.
                            if (canAutoRetry) {
                                canAutoRetry = false;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectWifi();
                                    }
                                });
                                return;
                            }
                            // After the timeout toast, no second error toast is shown for the same
                            // attempt.
                            if (connectTimedOut) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.secret_error), 0).show();
                                }
                            });
                            break;

                        // Statuses 1, 3, 4 and 5 keep polling every second until the limit passes,
                        // then end as a failure without a toast.
                        case 1:
                        case 5:
                        case 3:
                        case 4:
                            if (!connectTimedOut) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        M1sBleManager.readingConnectStatus = M1sBleManager.requestWifiConnectionStatus();
                                    }
                                }, 1000);
                                return;
                            }
                            reportWifiSuccessNoSecret(resultData);
                            mHandler.sendEmptyMessage(1002);
                            return;

                        // Status 2 is the only success: it marks the attempt successful so a later
                        // timeout shows no toast, and cancels the 30 second limit.
                        case 2:
                            connectSucceeded = true;
                            mHandler.sendEmptyMessage(1002);
                            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0012", ResourceUtils.getString(R.string.wifi_connect_success_secret),
                                    resultData, false, System.currentTimeMillis());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.makeCustomToast("配网成功", 0).show();
                                    if (mHandler.hasMessages(3001)) {
                                        mHandler.removeMessages(3001);
                                    }
                                    setLoadingVisible(false);
                                    // From the centre it goes straight to the online check;
                                    // otherwise it needs a bound device whose Bluetooth address
                                    // equals DeviceState.udpAddress.
                                    if (source.equalsIgnoreCase("M1sCenterActivity")) {
                                        queryDeviceOnline();
                                    } else {
                                        // The first matching bound entry copies its names and
                                        // secrets into DeviceState and starts the online check; no
                                        // match falls through to a fresh device-info read.
                                        if (DeviceState.bindDeviceList != null && DeviceState.bindDeviceList.size() != 0) {
                                            for (BindDeviceEntity bindDeviceEntity : DeviceState.bindDeviceList) {
                                                if (bindDeviceEntity.getDeviceBluetooth().equals(DeviceState.udpAddress)) {
                                                    DeviceState.udpAddress = bindDeviceEntity.getDeviceBluetooth();
                                                    DeviceState.m1sDeviceNameValue = bindDeviceEntity.getDeviceName();
                                                    DeviceState.m1sSecret = bindDeviceEntity.getDeviceSecret();
                                                    DeviceState.appDeviceNameValue = bindDeviceEntity.getUserDeviceName();
                                                    DeviceState.appDeviceSecretValue = bindDeviceEntity.getUserDeviceSecret();
                                                    queryDeviceOnline();
                                                    return;
                                                }
                                            }
                                        }
                                        restartWifiCheck();
                                    }
                                }
                            });
                            break;
                        // Any other status is reported as a failure and shows a failure toast
                        // unless the attempt already timed out.
                        default:
                            reportWifiSuccessNoSecret(resultData);
                            mHandler.sendEmptyMessage(1002);
                            if (connectTimedOut) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.makeCustomToast("配网失败", 0).show();
                                }
                            });
                            break;

                    }
                } else {
                    // Null entity or non-zero errcode: reported as failure; this path does not
                    // send 1002 itself and relies on the send after the switch.
                    reportWifiSuccessNoSecret(resultData);
                    if (connectTimedOut) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.makeCustomToast("配网失败", 0).show();
                        }
                    });
                }
                // Reached after the switch breaks and after the failure branch; message 1002 hides
                // loading and clears the 3001 timeout, so a repeat is harmless.
                mHandler.sendEmptyMessage(1002);
            } else if (tag.equalsIgnoreCase("checkM1sinfo")) {
                AppLogger.error(M1SInputSecretActivity.this.tag, "checkM1sinfo --");
                resultData = resultData.replaceAll("\n", "");
                resultData = resultData.replaceAll("\t", "");
                BleM1sInfo bleM1sInfo = IotConnectionManager.getInstance().parseJson(BleM1sInfo.class, null, resultData);
                // checkM1sEnabled makes this branch act once; it is cleared at the end, but early
                // returns above that line leave it set.
                if (!checkM1sEnabled) {
                    return;
                }

                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0013", ResourceUtils.getString(R.string.device_info_get),
                        resultData, false, System.currentTimeMillis());
                // Posted before the null check, so it also runs when parsing fails.
                mHandler.sendEmptyMessage(-1);
                if (bleM1sInfo == null) {
                    return;
                }
                // From the centre, the reported serial is recorded as written and nothing is sent.
                if (source.equals("M1sCenterActivity")) {
                    AccountManager.getInstance().setWritedSn(bleM1sInfo.getSn());
                    return;
                }
                // Only errcode 0, iot 0 and a non-null serial go further; any other reply just
                // records the serial as written.
                if (bleM1sInfo.getErrcode() == 0 && bleM1sInfo.getIot() == 0 && bleM1sInfo.getSn() != null) {
                    // A serial equal to the stored written serial returns early, which also leaves
                    // checkM1sEnabled set.
                    if (bleM1sInfo.getSn().equals(AccountManager.getInstance().getWritedSn())) {
                        return;
                    }
                    // A serial the account knows gets its device name and secret written over BLE;
                    // an unknown serial is just recorded.
                    BindDeviceEntity deviceEntity = AccountManager.getInstance().hasThisdevice(bleM1sInfo.getSn());
                    if (null != deviceEntity) {
                        mHandler.sendEmptyMessage(-4);
                        writedSn = bleM1sInfo.getSn();
                        String deviceName = deviceEntity.getDeviceName();
                        String deviceSecret = deviceEntity.getDeviceSecret();
                        requestWifiConfig(deviceName, deviceSecret);
                    } else {
                        AccountManager.getInstance().setWritedSn(bleM1sInfo.getSn());
                    }
                } else {
                    AccountManager.getInstance().setWritedSn(bleM1sInfo.getSn());
                }
                checkM1sEnabled = false;
            }
            // A plain if, not part of the chain above, so it is tested after any of those branches
            // that did not return.
            if ("getM1sInfo".equalsIgnoreCase(tag)) {
                AppLogger.error(M1SInputSecretActivity.this.tag, "获取m1s信息");
                boolean hasError = false;
                resultData = resultData.replaceAll("\n", "");
                resultData = resultData.replaceAll("\t", "");
                BleM1sInfo bleM1sInfo = IotConnectionManager.getInstance().parseJson(BleM1sInfo.class, null, resultData);
                // Keeps serial and MAC for later steps and asks the server for activation status,
                // answered in onOperationResult with tag 4002.
                if (null != bleM1sInfo && bleM1sInfo.getErrcode() == 0) {
                    sn = bleM1sInfo.getSn();
                    mac = bleM1sInfo.getMac();
                    requestDeviceStatus(sn, mac);
                } else {
                    hasError = true;
                    // Error codes 33005 and 33017 show the has-bound dialog; any other failure,
                    // including a null parse, shows a response_fail toast.
                    if (bleM1sInfo != null && (bleM1sInfo.getErrcode() == 33005 ||
                            bleM1sInfo.getErrcode() == 33017)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                M1SInputSecretActivity.this.showHasBoundDialog();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.response_fail), 0).show();
                            }
                        });
                    }
                }
                // The flow point is logged for both outcomes, with hasError marking which.
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0013", ResourceUtils.getString(R.string.device_info_get),
                        resultData, hasError, System.currentTimeMillis());
            }
        }
    };

    /**
     * Set only by status 2; case 3001 reads it to decide whether to show the timeout toast.
     */
    private boolean connectSucceeded = false;
    /**
     * Set by the 30 second timer and cleared at each new connect; once true, failure replies no
     * longer toast and polling stops.
     */
    private boolean connectTimedOut = false;
    /**
     * Not read or written by any method in this class.
     */
    private boolean checkedFlag = false;
    /**
     * Allows one automatic resend when status 7 arrives.
     */
    private boolean canAutoRetry = true;
    /**
     * Lets the checkM1sinfo reply be handled once.
     */
    private boolean checkM1sEnabled = true;
    private BaseTipsDialog disconnectDialog = null;

    /**
     * Sends the typed password for the chosen network to the device and starts a 30 second limit
     * for the whole attempt.
     */
    private void connectWifi() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The analytics event is sent before the guard, so every tap is counted, even ignored
        // ones.
        IDataUtils.reportEvent(weakReference.get(), "A2000002", hashMap);
        // inputLayout is visible only while loading, so a tap during an attempt does nothing.
        if (binding.inputLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (wifiEntity != null) {
            setLoadingVisible(true);
            // Clears an older limit before posting a new one, leaving a single 3001 message
            // pending.
            if (mHandler.hasMessages(3001)) {
                mHandler.removeMessages(3001);
            }
            mHandler.sendEmptyMessageDelayed(3001, 30 * 1000);
            // Flags are reset so replies from the previous attempt do not decide this one.
            connectTimedOut = false;
            connectSucceeded = false;
            M1sBleManager.readingConnectStatus = false;
            // Password text is sent as typed, with the user id hashed with MD5; the returned flag
            // is kept in writingSecret.
            M1sBleManager.writingSecret = M1sBleManager.writeWifiConfig(wifiEntity.getSsid(), binding.editText.getText().toString(),
                    getSecurityName(secType), Md5Utils.md5(AccountManager.getInstance().getmUserid()));
        }

    }

    /**
     * Online-check attempt number, sent as optnum and raised on each failed poll; after a failure
     * with it above 5 it is set to 0.
     */
    int checkRetryCount = 1;

    /**
     * Clears the BLE manager's pending-operation flags so the next screen does not inherit them,
     * and disposes the BLE-closed subscription.
     */
    @Override
    protected void onDestroy() {
        if (bleCallback != null) {
            // bleCallback is set to null so the field no longer holds the callback object.
            bleCallback = null;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        M1sBleManager.wifiConfigPending = false;
        M1sBleManager.checkingM1sInfo = false;
        M1sBleManager.readingConnectStatus = false;
        // Dialogs are dismissed here only when the activity is not finishing.
        if (!isFinishing()) {
            IotConnectionManager.getInstance().dismissDialogs();
            if (disconnectDialog != null && disconnectDialog.isShowing()) {
                disconnectDialog.dismiss();
            }
        }
        // dismissDialog and the flow-point flush run on every destroy.
        dismissDialog();
        IDataFlowPointManager.flush();
        super.onDestroy();
    }

    /**
     * Inflates the layout, reads the selected network from the intent and wires the password field
     * to the confirm button state.
     */
    private void initDataBinding() {
        binding = (ActivityM1SinputSecretBinding) DataBindingUtil.setContentView(this, R.layout.activity_m1_sinput_secret);
        Intent intent = getIntent();
        // Without a WiFiEntity extra, wifiEntity stays null and connectWifi does nothing.
        if (intent != null && intent.hasExtra("WiFiEntity")) {
            wifiEntity = (WiFiEntity) intent.getSerializableExtra("WiFiEntity");
            if (wifiEntity != null) {
                binding.cancelText.setText(ResourceUtils.getString(R.string.please_input) + " " + wifiEntity.getSsid() + " " + ResourceUtils.getString(R.string.psd));
                // Overrides the default secType of 2 with the network's own security type.
                secType = wifiEntity.getSece();
            }
        }
        binding.loadingLayout.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_FFDEB5));
        binding.loadingLayout.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_EDEDED));
        binding.loadingLayout.showProgress();
        // A blank password dims the hint and disables rootLayout; any non-blank text enables it
        // again.
        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils2.isBlank(s.toString())) {
                    binding.hintText.setAlpha(0.5f);
                    binding.rootLayout.setEnabled(false);
                } else {
                    binding.hintText.setAlpha(1f);
                    binding.rootLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * Reads device info once at startup, but only when no serial has been recorded as written yet.
     */
    private void startDeviceCheck() {
        if (!StringUtils2.isBlank(AccountManager.getInstance().getWritedSn())) {
            return;
        }
        startCheckTimeout();
        // If the BLE manager is still reading the Wi-Fi list, it only flags the check as pending
        // and sends nothing now.
        if (M1sBleManager.readingWifiList) {
            M1sBleManager.pendingCheckM1s = true;
            return;
        }
        M1sBleManager.checkingM1sInfo = M1sBleManager.requestM1sInfo();
    }

    /**
     * Starts a new device-info read under the 60 second timeout; the reply comes back through the
     * getM1sInfo branch.
     */
    private void startWifiCheck() {
        startCheckTimeout();
        M1sBleManager.readingM1sInfo = M1sBleManager.requestM1sInfo();
    }

    private void restartWifiCheck() {
        startWifiCheck();
    }

    /**
     * Posts a fresh 60 second timeout, replacing any pending one, and posts message -4 after 50
     * ms.
     */
    private void startCheckTimeout() {
        if (mHandler.hasMessages(checkTimeoutWhat)) {
            mHandler.removeMessages(checkTimeoutWhat);
        }
        mHandler.sendEmptyMessageDelayed(checkTimeoutWhat, checkTimeoutDelay);
        mHandler.sendEmptyMessageDelayed(-4, 50);
    }

    /**
     * Drops the pending timeout and posts message -1; called when a reply arrives and when the
     * timeout itself fires.
     */
    private void cancelCheckTimeout() {
        if (mHandler.hasMessages(checkTimeoutWhat)) {
            mHandler.removeMessages(checkTimeoutWhat);
        }
        mHandler.sendEmptyMessage(-1);
    }

    /**
     * Requests device info through the IoT connection, connecting first if needed; the reply
     * arrives in this activity's onSuccess.
     */
    private void connectBleDevice() {
        if (IotConnectionManager.getInstance().isConnected()) {
            IotConnectionManager.getInstance().getM1sInfo(this);
        } else {
            IotConnectionManager.getInstance().init(weakReference, new IotConnectionManager.ConnectionControl() {
                @Override
                public void connect() {
                    IotConnectionManager.getInstance().getM1sInfo(M1SInputSecretActivity.this);
                }

                @Override
                public void disconnect() {

                }
            });
        }
    }

    /**
     * Sends one online query, opt 62001, whose reply goes to commandCallback; each failed reply
     * schedules another query through message 4001.
     */
    private void queryDeviceOnline() {
        mHandler.sendEmptyMessageDelayed(-4, 50);
        AppLogger.error("开始检查m1在线状态", "---");
        JSONObject jsonObject = new JSONObject();
        //查询
        JSONObject jsonObject1 = new JSONObject();
        try {

            // optnum carries the attempt number, so the first query sends 1.
            jsonObject1.put("opt", 62001);
            jsonObject1.put("optnum", checkRetryCount);
            jsonObject1.put("block", 1);
            jsonObject.put("data", jsonObject1.toString());
            sendCommands(jsonObject, commandCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles online-query replies: errcode 0 with opt 62001 opens the next screen, other replies
     * poll again every 3 seconds until the limit.
     */
    private RequestCommandCallBack commandCallback = new RequestCommandCallBack() {
        @Override
        public void onSuccess(String data, int status) {
            AppLogger.error(tag, "onSuccess status:" + status + " , data: " + data);
            CommandFirstLayerAnalysisData analysisData = IotConnectionManager.getInstance().parseJson(CommandFirstLayerAnalysisData.class, null, data);
            mHandler.sendEmptyMessage(-1);
            if (analysisData != null) {
                int code = analysisData.getCode();
                if (code != 0) {
                    // Limit trace: starting at 1, counts 1 to 5 each schedule another query and
                    // rise to 6; a failed sixth query resets it to 0 and posts message 2001.
                    if (checkRetryCount <= 5) {
                        logDeviceEvent(ResourceUtils.getString(R.string.check_device_online_num) + checkRetryCount, DeviceState.udpAddress, false);
                        checkRetryCount++;
                        mHandler.sendEmptyMessageDelayed(-4, 50);
                        mHandler.sendEmptyMessageDelayed(4001, 3000);
                    } else {
                        logDeviceEvent(ResourceUtils.getString(R.string.over_check_num_outline), DeviceState.udpAddress, true);
                        AppLogger.error("轮询错误1", "----");
                        checkRetryCount = 0;
                        mHandler.sendEmptyMessage(2001);
                    }
                }
                CommandFirstLayerAnalysisData.DataBeanX dataBeanX = analysisData.getData();
                if (dataBeanX != null) {
                    CommandFirstLayerAnalysisData.DataBeanX.DataBean dataBean = dataBeanX.getData();
                    if (dataBean != null) {
                        CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean payloadBean = dataBean.getPayload();
                        if (payloadBean != null) {
                            String payload = payloadBean.getData();
                            AppLogger.error(tag, "payloadbean:" + payloadBean.getData());
                            CommandBaseData commandBaseData = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, payloadBean.getData());
                            // Success needs errcode 0 and opt 62001 in the inner payload; any
                            // other payload counts as a failed attempt.
                            if (commandBaseData != null && commandBaseData.getErrcode() == 0 && commandBaseData.getOpt() == 62001) {
                                logDeviceEvent(ResourceUtils.getString(R.string.device_is_online), payloadBean.getData(), false);

                                M1sInfoEntity m1sInfo = IotConnectionManager.getInstance().parseJson(M1sInfoEntity.class, null, payloadBean.getData());
                                // From TellaDorScanActivity, the info goes back through
                                // DeviceState and an EventBus DeviceStatus post, with no result
                                // code. Every other source opens M1sCenterActivity and returns 13.
                                if (source.equals("TellaDorScanActivity")) {
                                    //在线直接连接
                                    DeviceState.m1sInfo = m1sInfo;
                                    EventBus.getDefault().post(new DeviceStatus(m1sInfo, true));

                                } else {
                                    Intent intentCenter = new Intent(weakReference.get(), M1sCenterActivity.class);
                                    // The IoT link is closed before the centre opens.
                                    IotConnectionManager.getInstance().disconnect();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("m1sinfo", m1sInfo);
                                    intentCenter.putExtras(bundle);
                                    // Encrypt equal to 1 adds the istemp extra for the centre.
                                    if (m1sInfo != null && m1sInfo.getEncrypt() == 1) {
                                        intentCenter.putExtra("istemp", true);
                                    }
                                    UserSessionHelper.startMainM1s(weakReference.get(), intentCenter);
                                    setResult(13);
                                }

                                // Runs for both branches above, so this screen closes once the
                                // device is online.
                                finish();
                            } else {
                                if (checkRetryCount <= 5) {
                                    logDeviceEvent(ResourceUtils.getString(R.string.check_device_online_num) + checkRetryCount, DeviceState.udpAddress, false);
                                    checkRetryCount++;
                                    mHandler.sendEmptyMessageDelayed(-4, 50);
                                    mHandler.sendEmptyMessageDelayed(4001, 3000);
                                } else {
                                    logDeviceEvent(ResourceUtils.getString(R.string.over_check_num_outline), DeviceState.udpAddress, true);
                                    AppLogger.error("轮询错误2", "----");
                                    checkRetryCount = 0;
                                    mHandler.sendEmptyMessage(2001);
                                }
                            }
                        }
                    }
                }
            } else {
                AppLogger.error(tag, "获取信息返回不正确：" + data);
                if (checkRetryCount <= 5) {
                    logDeviceEvent(ResourceUtils.getString(R.string.check_device_online_num) + checkRetryCount, DeviceState.udpAddress, false);
                    checkRetryCount++;
                    mHandler.sendEmptyMessageDelayed(-4, 50);
                    mHandler.sendEmptyMessageDelayed(4001, 3000);
                } else {
                    logDeviceEvent(ResourceUtils.getString(R.string.over_check_num_outline), DeviceState.udpAddress, true);
                    AppLogger.error("轮询错误3", "----");
                    checkRetryCount = 0;
                    mHandler.sendEmptyMessage(2001);
                }

            }
        }

        // Transport errors follow the same retry limit but log no flow point.
        @Override
        public void onError(String error, int code) {
            if (checkRetryCount <= 5) {
                checkRetryCount++;
                mHandler.sendEmptyMessageDelayed(-4, 50);
                mHandler.sendEmptyMessageDelayed(4001, 3000);
            } else {
                AppLogger.error("轮询错误4", "----");
                checkRetryCount = 0;
                mHandler.sendEmptyMessage(2001);
            }
        }
    };

    /**
     * Runs posted messages on the handler thread; the base class sees every message first.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        String returnData;
        M1sBaseEntity m1sBaseEntity = null;
        switch (msg.what) {
            // Sent by the BLE-closed subscription.
            case 101:
                showDisconnectDialog();
                break;
            // Shows the SSID the device reported, leaving the old text when the reply was blank.
            case 1000:
                if (!StringUtils2.isBlank(wifiSsid)) {
                    binding.sendText.setText(wifiSsid);
                }
                break;
            // Password write reply: errcode 0 hides the confirm text and starts status polling one
            // second later.
            case 1001:
                returnData = (String) msg.obj;
                AppLogger.error(tag, "写入wifi密码结果返回：");
                m1sBaseEntity = IotConnectionManager.getInstance().parseJson(M1sBaseEntity.class, null, returnData);
                if (null != m1sBaseEntity && m1sBaseEntity.getErrcode() == 0) {

                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0011", ResourceUtils.getString(R.string.wifi_connect_secret_success),
                            returnData, false, System.currentTimeMillis());
                    binding.confirmText.setVisibility(View.INVISIBLE);
                    M1sBleManager.writingSecret = false;
                    // writingSecret is cleared again inside the delayed task before the status
                    // request is sent.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            M1sBleManager.writingSecret = false;
                            M1sBleManager.readingConnectStatus = M1sBleManager.requestWifiConnectionStatus();
                        }
                    }, 1000);
                } else {
                    // Error codes 33005 and 33017 show the has-bound dialog and leave loading as
                    // it is; any other failure hides loading and shows confirm again.
                    if (m1sBaseEntity != null && (m1sBaseEntity.getErrcode() == 33005 ||
                            m1sBaseEntity.getErrcode() == 33017)) {
                        showHasBoundDialog();
                    } else {
                        AppLogger.error(tag, "写入密码  读取失败:");
                        // Sets DeviceState.wifiEnabled to true on this failure path.
                        DeviceState.wifiEnabled = true;
                        mHandler.sendEmptyMessage(1002);
                        binding.confirmText.setVisibility(View.VISIBLE);
                    }
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0011", ResourceUtils.getString(R.string.wifi_connect_secret_fail),
                            returnData, true, System.currentTimeMillis());
                }
                break;
            // Ends an attempt on screen: hides loading and cancels the 30 second limit.
            case 1002:
                setLoadingVisible(false);
                if (mHandler.hasMessages(3001)) {
                    mHandler.removeMessages(3001);
                }
                break;
            // Fires when the device-info check gets no reply in 60 seconds.
            case 2003:
                cancelCheckTimeout();
                break;
            // Fires 30 seconds after connectWifi; later replies see connectTimedOut and stay
            // silent.
            case 3001:
                if (mHandler.hasMessages(3001)) {
                    mHandler.removeMessages(3001);
                }
                setLoadingVisible(false);
                connectTimedOut = true;
                if (!connectSucceeded) {
                    ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.connect_overtime), 0).show();
                }
                break;
            // Skipped once the activity is closing, which stops the polling.
            case 4001:
                if (weakReference.get() == null || isFinishing()) {
                    return;
                }
                queryDeviceOnline();

                break;

        }
    }

    /**
     * Loading shows inputLayout and hides the hint; connectWifi reads that visibility as the
     * in-progress flag.
     */
    private void setLoadingVisible(boolean isLoading) {
        if (isLoading) {
            binding.inputLayout.setVisibility(View.VISIBLE);
            binding.hintText.setVisibility(View.GONE);
        } else {
            binding.inputLayout.setVisibility(View.GONE);
            binding.hintText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the security type to the name sent to the device; the default secType 2 gives
     * "WEP-PSK", and a value outside 0 to 3 gives an empty string.
     */
    private String getSecurityName(int ece) {
        switch (ece) {
            case 0:
                return "NONE";
            case 1:
                return "WEP";
            case 2:
                return "WEP-PSK";
            case 3:
                return "WP2-EAP";
        }
        return "";
    }

    /**
     * -1 is the platform's RESULT_OK value, so backing out reports OK rather than canceled.
     */
    @Override
    public void onBackPressed() {
        setResult(-1);
        finish();
    }

    /**
     * Registers this activity as the click listener for four views; onClick dispatches on the view
     * id.
     */
    private void setClickListeners() {
        binding.emptyLayout.setOnClickListener(this);
        binding.rootLayout.setOnClickListener(this);
        binding.sendText.setOnClickListener(this);
        binding.countText.setOnClickListener(this);
    }

    /**
     * close and jumpToCenter both finish, with result -1 and 13; add starts a connect attempt;
     * getConnectSsid asks the device for its current SSID.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            setResult(-1);
            finish();
        } else if (v.getId() == R.id.add) {
            connectWifi();
        } else if (v.getId() == R.id.getConnectSsid) {
            M1sBleManager.readingWifiSsid = M1sBleManager.requestConnectedSsid();

        } else if (v.getId() == R.id.jumpToCenter) {
            UserSessionHelper.startMainM1s(weakReference.get(), null);
            setResult(13);
            finish();
        }
    }

    /**
     * The tags match the codes passed to requestNet: 4001 for binding info, 4002 for activation
     * status, which also cancels the check timeout.
     */
    @Override
    public void onOperationResult(int status, OperationResult result, int tag) {
        switch (tag) {
            case 4001:
                handleBindingResult(result);
                break;
            case 4002:
                cancelCheckTimeout();
                handleStatusResult(result);
                break;
        }
    }

    /**
     * A result of 15 from the activate or bind screen closes this one with 13, passing the outcome
     * up to the caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case activeRequestCode:
                if (resultCode == 15) {
                    AppLogger.error(tag, "从激活设备返回");
                    setResult(13);
                    finish();
                }
                break;
            case bindRequestCode:
                if (resultCode == 15) {
                    AppLogger.error(tag, "从绑定设备返回");
                    setResult(13);
                    finish();
                }
                break;
        }
    }

    /**
     * Reply to getM1sInfo from connectBleDevice; only a payload with errcode 0 reaches
     * handleDeviceOpt.
     */
    @Override
    public void onSuccess(String data, int status) {
        AppLogger.error(tag, "onSuccess status:" + status + " , data: " + data);
        CommandFirstLayerAnalysisData analysisData = IotConnectionManager.getInstance().parseJson(CommandFirstLayerAnalysisData.class, null, data);
        mHandler.sendEmptyMessage(-1);
        if (analysisData != null) {
            CommandFirstLayerAnalysisData.DataBeanX dataBeanX = analysisData.getData();
            if (dataBeanX != null) {
                CommandFirstLayerAnalysisData.DataBeanX.DataBean dataBean = dataBeanX.getData();
                if (dataBean != null) {
                    CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean payloadBean = dataBean.getPayload();
                    if (payloadBean != null) {
                        String payload = payloadBean.getData();
                        AppLogger.error(tag, "payloadbean:" + payloadBean.getData());
                        CommandBaseData commandBaseData = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, payloadBean.getData());
                        if (commandBaseData != null && commandBaseData.getErrcode() == 0) {
                            int opt = commandBaseData.getOpt();
                            handleDeviceOpt(opt, payloadBean.getData());
                        }
                    }
                }
            }
        } else {
            AppLogger.error(tag, "获取信息返回不正确：" + data);
        }
    }

    /**
     * Errors only post message -1; nothing retries.
     */
    @Override
    public void onError(String error, int code) {
        mHandler.sendEmptyMessage(-1);
    }

    /**
     * Builds the status URL from serial and MAC and sends it through requestNet with tag 4002.
     */
    private void requestDeviceStatus(String sn, String mac) {
        JSONObject json = new JSONObject();
        try {
            String url = "https://app.example/AppAdaptService/v1/m1s/status?snId=" + sn + "&macAddr=" + mac;
            json.put("requestUrl", url);
            AppLogger.error(tag, "=== 请求获取设备激活状态 sn = " + url);
            requestNet(4002, true, json.toString());
        } catch (JSONException e) {
            AppLogger.debug(tag, "", e);
        }
    }

    /**
     * Code "000000" routes on the active and bound flags; "300001" means an invalid serial; null
     * or any other code shows request_error.
     */
    private void handleStatusResult(OperationResult result) {
        if (result != null) {
            M1sStatusEntity m1sStatusEntity = (M1sStatusEntity) result;
            AppLogger.error(tag, "来源" + source);
            if ("000000".equalsIgnoreCase(m1sStatusEntity.getCode())) {
                reportActiveStatus(m1sStatusEntity, false);
                // Active and bound reads the binding info; not active opens the activate screen;
                // active but unbound opens the bind screen.
                if (m1sStatusEntity.isActive() && m1sStatusEntity.isBound()) {
                    requestBindingInfo();
                } else if (!m1sStatusEntity.isActive()) {
                    Intent intentActive = new Intent(M1SInputSecretActivity.this, DeviceActiveActivity.class);
                    if (!StringUtils2.isBlank(source)) {
                        intentActive.putExtra("source", source);
                    }
                    if (!StringUtils2.isBlank(sn)) {
                        intentActive.putExtra("sn", sn);
                    }
                    if (!StringUtils2.isBlank(mac)) {
                        intentActive.putExtra("mac", mac);
                    }
                    // The gifted flag adds an extra for the activate screen.
                    if (m1sStatusEntity.isGifted()) {
                        intentActive.putExtra("active from m1", true);
                    }
                    startActivityForResult(intentActive, activeRequestCode);
                } else {
                    Intent intentBind = new Intent(M1SInputSecretActivity.this, DeviceBindActivity.class);
                    if (!StringUtils2.isBlank(source)) {
                        intentBind.putExtra("source", source);
                    }
                    if (!StringUtils2.isBlank(sn)) {
                        intentBind.putExtra("sn", sn);
                    }
                    if (!StringUtils2.isBlank(mac)) {
                        intentBind.putExtra("mac", mac);
                    }
                    intentBind.putExtra("isActive", m1sStatusEntity.isActive());
                    startActivityForResult(intentBind, bindRequestCode);
                }
                return;
            } else if ("300001".equalsIgnoreCase(m1sStatusEntity.getCode())) {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.invalid_sn), 0).show();
                reportActiveStatus(m1sStatusEntity, true);
                return;
            }
        }
        ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.request_error), 0).show();
    }


    /**
     * Serializes the status entity and logs it as flow point F1_0014 with the given error flag.
     */
    private void reportActiveStatus(M1sStatusEntity m1sStatusEntity, boolean hasError) {
        JsonUtils<M1sStatusEntity> jsonUtils = new JsonUtils<>();
        String requestContent = jsonUtils.toJsonTyped(m1sStatusEntity, M1sStatusEntity.class);
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0014", ResourceUtils.getString(R.string.device_active_or_bind),
                requestContent, hasError, System.currentTimeMillis());
    }

    /**
     * Asks for the account's binding info for this serial and MAC; the reply returns in
     * onOperationResult with tag 4001.
     */
    private void requestBindingInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            String url = "https://app.example/AppAdaptService/v1/m1s/bindingInfo?snId=" + sn + "&macAddr=" + mac;
            jsonObject.put("requestUrl", url);
            AppLogger.error("bindinfo", url + "");
            requestNet(4001, true, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null result shows request_error; an empty or missing list does nothing.
     */
    private void handleBindingResult(OperationResult result) {
        if (result == null) {
            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.request_error), 0).show();
            return;
        } else {
            if (needDeviceSelect) {
                connectBleDevice();
            } else {
                BindDeviceListEntity bindDeviceListEntity = (BindDeviceListEntity) result;
                List<BindDeviceEntity> biz = bindDeviceListEntity.getBiz();
                if (biz != null && biz.size() > 0) {
                    AppLogger.error("---当前有设备", "---");
                    // Only the first bound entry is used; its address, names and secrets go into
                    // DeviceState before connecting.
                    DeviceState.udpAddress = biz.get(0).getDeviceBluetooth();
                    DeviceState.m1sDeviceNameValue = biz.get(0).getDeviceName();
                    DeviceState.m1sSecret = biz.get(0).getDeviceSecret();
                    DeviceState.appDeviceNameValue = biz.get(0).getUserDeviceName();
                    DeviceState.appDeviceSecretValue = biz.get(0).getUserDeviceSecret();
                    connectBleDevice();
                }
            }
        }
    }


    /**
     * Every BLE-closed event on the RxBus posts message 101, which shows the disconnect dialog.
     */
    private void subscribeBleClosed() {
        bleClosedSubscription = RxBusHelper.getInstance().toObservable(BleM1sClosedEntity.class);
        bleClosedSubscription.subscribe(new Observer<BleM1sClosedEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(BleM1sClosedEntity bleM1sClosedEntity) {
                mHandler.sendEmptyMessage(101);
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
     * Logs flow point F1_0012 with the error flag set, for every non-success outcome of a connect
     * attempt.
     */
    private void reportWifiSuccessNoSecret(String returnData) {
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0012", ResourceUtils.getString(R.string.wifi_connect_success_no_secret_fail),
                returnData, true, System.currentTimeMillis());

    }

    /**
     * Writes the given device name and secret plus the MD5 of the user id; the reply comes back
     * with the writeDeviceInfo tag.
     */
    private void requestWifiConfig(String m1sDeviceNameValue, String m1sSecret) {
        M1sBleManager.writingDeviceInfo = M1sBleManager.writeDeviceInfo(m1sDeviceNameValue, m1sSecret, Md5Utils.md5(AccountManager.getInstance().getmUserid()));
    }

    /**
     * Logs an online-check step as flow point F1_0037; error marks the final failure.
     */
    private void logDeviceEvent(String result, String systemBack, boolean error) {
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0037", result,
                systemBack, error, System.currentTimeMillis());
    }


    /**
     * Only opt 62001 is acted on: like the online-check success, it passes the info on or opens
     * the centre, then finishes.
     */
    private void handleDeviceOpt(int opt, String data) {
        if (opt == 62001) {
            logDeviceEvent(ResourceUtils.getString(R.string.go_m1scenter), data, false);
            M1sInfoEntity m1sInfo = IotConnectionManager.getInstance().parseJson(M1sInfoEntity.class, null, data);
            if (source.equals("TellaDorScanActivity")) {

                DeviceState.m1sInfo = m1sInfo;
                EventBus.getDefault().post(new DeviceStatus(m1sInfo, true));
            } else {
                Intent intentCenter = new Intent(weakReference.get(), M1sCenterActivity.class);
                IotConnectionManager.getInstance().disconnect();
                if (m1sInfo != null && m1sInfo.getEncrypt() == 1) {
                    intentCenter.putExtra("istemp", true);
                }
                UserSessionHelper.startMainM1s(weakReference.get(), intentCenter);
                setResult(13);
            }
            finish();
        }
    }

    /**
     * Explains the device is already bound; confirming closes this screen without setting a
     * result.
     */
    private void showHasBoundDialog() {
        popBaseCornorDialog(ResourceUtils.getString(R.string.tips),
                ResourceUtils.getString(R.string.has_binded_disconnect_between_app_and_m1s),
                ResourceUtils.getString(R.string.i_know),
                new BaseCornorDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        if (!isFinishing()) {
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


}
