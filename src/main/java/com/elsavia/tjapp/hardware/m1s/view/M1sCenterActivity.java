/*
 * Shows a paired recorder's status (battery, free disk, encryption, record state) and sends it
 * commands such as record, save, refresh, encrypt, upgrade and unbind. Each command is a JSON
 * object with an opt code; it goes through deviceManager.sendPortCommand when
 * DeviceState.udpOnline is set, and otherwise through the inherited sendCommands wrapped as
 * {"data": "<json string>"}. Replies reach onSuccess, onResult and the hooks parseCommandResult
 * and parseReportResult, which refresh deviceInfo, recordState and the bound views, mostly through
 * mHandler messages handled in onMessage. A click that needs device data before any has arrived
 * asks for it with opt 62001 and the action code as optnum, and the reply replays that action
 * through dispatchOperation. Network setup runs a BLE scan guarded by a 30 s timeout, and child
 * screens report back through onActivityResult by request code.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.CloudInfoEntity;
import com.elsavia.tjapp.entity.response.HardwareVersionEntity;
import com.elsavia.tjapp.entity.response.M1sVersionEntity;
import com.elsavia.tjapp.entity.response.RTOrdersEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandFirstLayerAnalysisData;
import com.elsavia.tjapp.hardware.m1s.Entity.DeviceReportedData;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sStatusEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.RecordStatusEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.WifiSsidEntity;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.OnePermissionDialog;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.SpUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.utils.ui.dialog.BaseTipsDialog;
import com.iflytek.xiot.client.RequestCommandCallBack;

import app.callback3.OperationResult;
import app.crypto.Md5Utils;
import app.databinding.LinearMenuBinding;
import app.fenterix.FenteRixController;
import app.iot.BleConnector;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import log.AppLogger;
import io.reactivex.disposables.Disposable;
import recordui.RecordNotifier;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the connection control and result listener on the shared
 * IotConnectionManager and as the result callback of the BleConnector, so device, network and BLE
 * events all arrive on this instance.
 */
public class M1sCenterActivity extends BaseActivity implements View.OnClickListener, IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener, RequestCommandCallBack, BleConnector.ResultCallback {
    private static final String TAG = "M1sCenterActivity";
    /**
     * Drives the first expanding ring; it is paired with delayedWaveAnimator, which has the same
     * 2000 ms period and starts 1000 ms later so the two rings alternate.
     */
    ValueAnimator waveAnimator;
    ValueAnimator delayedWaveAnimator;
    private Disposable disposable;
    private RecordNotifier speechManager;
    /**
     * Mirrors deviceInfo's encrypt flag (any non-zero value counts as encrypted) and chooses
     * between the decrypt and encrypt screens for the encrypt and unbind actions.
     */
    private boolean encrypted;
    /**
     * Shared singleton, so listeners set here replace whatever another screen set before.
     */
    private IotConnectionManager deviceManager = IotConnectionManager.getInstance();
    private final int msgReportCode = 202;
    private final int msgOfflineCode = 2001;
    private final int msgRealtimeCode = 2002;
    private final int msgSavedCode = 2002;
    private final int msgRecordChangedCode = 2005;
    private final int msgJumpCode = 2007;
    private final int msgRecordTimeoutCode = 2003;
    /**
     * 30 * 1000 = 30000 ms, the delay of msgRecordTimeoutCode posted by startRecordTimeout.
     */
    private final int recordTimeoutMillis = 30 * 1000;
    private final int msgServiceTimeoutCode = 2006;

    /**
     * Starts null and is only ever assigned a non-null entity (from the launching intent or a
     * parsed 62001 reply), so once set it stays set; clicks use the null case to defer their
     * action.
     */
    private M1sInfoEntity deviceInfo = null;
    /**
     * -1 until the device reports; updateRecordState handles 0, 1 and 2, and states 0 and 1 block
     * upgrade, cloud, encrypt, unbind, reset and BLE scan with the in-record toast.
     */
    private int recordState = -1;
    /**
     * Holds the state before the latest updateRecordState call; the save paths force it to 1 so
     * that the following state-2 reply shows the saved toast.
     */
    private int lastRecordState = -1;
    private boolean pendingSave = false;
    /**
     * Cleared after the first temporary-decrypt launch in initViews so that path runs at most
     * once.
     */
    private boolean needsDeviceLoad = true;
    private BleConnector bleConnector = null;
    private int targetRecordState = -1;
    /**
     * Snid of a pending realtime order that belongs to a different device; while non-blank,
     * starting realtime transfer only shows the other-audio dialog.
     */
    private String otherSnid = "";
    /**
     * Set once an opt 62012 reply comes back with errcode 0; after that initDeviceConnection sends
     * only the device info command.
     */
    private boolean userInfoSynced = false;
    private boolean extraFlag = false;
    /**
     * Lets onDestroy unregister the receiver only if startBleScan registered it.
     */
    private boolean receiverRegistered = false;
    private boolean pendingOptResult = false;
    /**
     * Action codes 10 to 20 travel as optnum of opt 62001 and come back in the reply;
     * parseCommandResult passes any optnum above 1 to dispatchOperation, while optnum 0 is a plain
     * refresh.
     */
    private final int actionNetConfigCode = 11;
    private final int actionUpgradeCode = 12;
    private final int actionCloudCode = 13;
    private final int actionEncryptCode = 14;
    private final int actionUnbindCode = 15;
    private final int actionResetCode = 16;
    private final int actionListCode = 17;
    private final int actionRealtimeCode = 18;
    private final int actionRecordCode = 10;
    private final int actionProductDescCode = 20;

    /**
     * Set for every result of the realtime screen; onResume then resets the record UI and delays
     * the next info query by 400 ms.
     */
    private boolean returnedFromRealtime = false;

    /**
     * Drops the BLE link on the shared close action. onCreate broadcasts that action before this
     * receiver is ever registered, and onDestroy unregisters it before broadcasting, so only other
     * registered receivers get those two broadcasts.
     */
    private BroadcastReceiver bleDisconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.error(TAG, "=====@@@@ 接收到蓝牙断开指令");
            if (intent.getAction().equalsIgnoreCase(DeviceState.bleCloseAction)) {
                //发送BleScanUtils断开连接
                AppLogger.error(TAG, "+++++++@@@@ 发送BleScanUtils断开连接");
                if (bleConnector != null) {
                    bleConnector.disconnect();
                }
            }
        }
    };
    private BaseCornorDialog cornorDialog = null;
    /**
     * Kept so showDeviceNotScanDialog can check whether one is already showing.
     */
    private BaseTipsDialog tipsDialog = null;
    private BaseCornorDialog cornorDialog2 = null;
    private final int msgWifiResultCode = 60;
    /**
     * Posted by onResult(2) with a 30 s delay; if a BLE result does not remove it first, onMessage
     * stops the scan and shows the not-found dialog.
     */
    private final int msgScanTimeoutCode = 61;
    private final int bleTimeoutMillis = 30 * 1000;
    private final int msgDisconnectCode = 62;
    private final int msgUnusedCode = 63;
    /**
     * Request codes for startActivityForResult; several child screens reply with a resultCode
     * equal to the same number, which onActivityResult compares against.
     */
    private final int requestWifiCode = 200;
    private final int requestRecordCode = 201;
    private final int requestSaveCode = 202;
    private final int requestDecryptCode = 203;
    private final int requestEncryptCode = 204;
    private final int requestTempDecryptCode = 206;//临时解密
    private final int requestResetCode = 207;
    private final int requestUnbindCode = 208;//解密解绑

    private final int requestListCode = 209;//解密录音列表
    private final int requestCloudCode = 210;
    /**
     * The first onResume after onCreate skips the info query because initDeviceConnection has
     * already issued one.
     */
    private boolean firstResume = true;
    private boolean wifiConfigEnabled = true;
    /**
     * True until the first 62001 reply, which then fires the orders, hardware version and cloud
     * space requests once.
     */
    private boolean firstLoad = true;
    /**
     * Only coarse location is asked for; it must be granted before startBleScan runs.
     */
    private String[] locationPermissions = new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Holds the realtime tips dialog so onResume can re-show it when AppConfig.flagX is set.
     */
    Dialog dialog;

    M1sStatusEntity deviceStatus;
    String lastDeviceName = "";
    String lastDeviceMac = "";


    /**
     * Floating guide panel; onBackPressed lets it consume the back key first.
     */
    private FenteRixController networkGuide;

    private LinearMenuBinding binding;


    /**
     * Every listed view goes to onClick, which picks the branch by view id.
     */
    private void bindClickListeners() {

        binding.textTwo.setOnClickListener(this);
        binding.textFour.setOnClickListener(this);
        binding.linearEight.setOnClickListener(this);
        binding.linearFive.setOnClickListener(this);
        binding.linearFour.setOnClickListener(this);
        binding.linearNine.setOnClickListener(this);
        binding.linearTwo.setOnClickListener(this);
        binding.linearThree.setOnClickListener(this);
        binding.textThree.setOnClickListener(this);
        binding.iconTen.setOnClickListener(this);
        binding.linearOne.setOnClickListener(this);
        binding.textFive.setOnClickListener(this);
        binding.textSix.setOnClickListener(this);
    }

    /**
     * The "istemp" extra marks the device as encrypted and opens DeviceDecryptActivity in
     * temporary mode. deviceInfo is still null here because onCreate calls readIntentDevice
     * afterwards, so setEncrypt is skipped, and readIntentDevice may reset encrypted from the
     * intent's entity.
     */
    private void initViews() {

        initDataBinding();
        bindClickListeners();

        if (getIntent().hasExtra("istemp")) {
            encrypted = true;
            if (deviceInfo != null) {
                deviceInfo.setEncrypt(1);
            }
            // encrypted was set just above, so needsDeviceLoad alone decides; clearing it keeps
            // this launch to one.
            if (encrypted && needsDeviceLoad) {
                Intent intent = new Intent(weakReference.get(), DeviceDecryptActivity.class);
                intent.putExtra("istemp", true);
                startActivityForResult(intent, requestTempDecryptCode);
                needsDeviceLoad = false;
            }
        }
    }

    /**
     * setContentView has to run before anything touches binding, and initLayout depends on it.
     */
    private void initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_m1s_center);
        initLayout();
    }

    private void initLayout() {
        applyStatusBarMargin(binding.relativeOne);
        setHeaderHeight();
        initNetworkGuide();
    }

    /**
     * Checks run in a fixed order: another device's order shows its dialog; state 0 or 1 asks to
     * save first; free disk of 100 or less posts 32036; otherwise the realtime screen opens.
     * Example: otherSnid "", recordState 2, diskfree 50 gives message 32036 and no screen.
     * deviceInfo is dereferenced unchecked; the only path here starts from a click made with
     * deviceInfo set.
     */
    private void startRealtimeTransfer() {
        if (!StringUtils2.isBlank(otherSnid)) {
            showOtherAudioDialog(otherSnid);
        } else {
            if (recordState != -1 && recordState != 2) {
                showSaveAudioDialog();
            } else {
                if (deviceInfo.getDiskfree() <= 100) {
                    mHandler.sendEmptyMessage(32036);
                    return;
                }
                startActivityForResult(new Intent(this, RealTimeTransferActivity.class), msgSavedCode);
            }
        }
    }

    /**
     * When refreshFloatState returns false the float container keeps its layout and the guide is
     * not bound.
     */
    private void initNetworkGuide() {
        networkGuide = new FenteRixController();
        if (!networkGuide.refreshFloatState()) {
            return;
        }
        applyStatusBarMargin(binding.relativeTwo);//float容器

        networkGuide.adjustLayoutHeight(weakReference, binding);
        networkGuide.bind(binding);
    }


    /**
     * Passes the Wi-Fi entity only when the device reported a connected network, and the SSID as
     * "wifiConnected" only when it is non-blank; the screen's answer comes back under
     * requestWifiCode.
     */
    private void openNetworkConfig(boolean isConnected, WifiSsidEntity e, String s) {
        if (wifiConfigEnabled) {
            Intent intent = new Intent(this, NetworkConfigActivity.class);
            intent.putExtra("source", "M1sCenterActivity");
            intent.putExtra("flag", true);
            if (isConnected && e != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("WifiSsidEntity", e);
                AppLogger.info(TAG, "传入已连接wifi1：" + e.getSsid());
                intent.putExtras(bundle);
            }
            if (!StringUtils2.isBlank(s)) {
                AppLogger.info(TAG, "传入已连接wifi2：" + s);
                intent.putExtra("wifiConnected", s);
            }
            startActivityForResult(intent, requestWifiCode);
        }
    }

    /**
     * Removing the pending message first restarts the 30 s window instead of stacking timers, so
     * repeated commands leave one timeout. It also posts -4, which this class does not handle and
     * so leaves to the base onMessage.
     */
    private void startRecordTimeout() {
        if (mHandler.hasMessages(msgRecordTimeoutCode)) {
            mHandler.removeMessages(msgRecordTimeoutCode);
        }
        mHandler.sendEmptyMessageDelayed(msgRecordTimeoutCode, recordTimeoutMillis);
        mHandler.sendEmptyMessage(-4);
    }

    /**
     * Replays a click action after a deferred 62001 reply has filled deviceInfo; the cases mirror
     * the onClick branches and repeat their recording guards.
     */
    private void dispatchOperation(int actionCode) {
        switch (actionCode) {
            case actionNetConfigCode:
                checkLocationPermission();
                break;
            case actionUpgradeCode:
                if (deviceInfo == null) {
                    AppLogger.error(TAG, "为空");
                    return;
                }
                // States 0 and 1 block the action with the in-record toast.
                if (recordState == 1 || recordState == 0) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, DeviceUpgradeActivity.class);
                intent.putExtra("Version", deviceInfo.getVersion());
                intent.putExtra("otaversion", deviceInfo.getOtaversion());
                startActivity(intent);
                break;
            case actionCloudCode:
                if (deviceInfo == null) {
                    AppLogger.error(TAG, "为空");
                    return;
                }
                if (recordState == 1 || recordState == 0) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent2 = new Intent(this, DeviceCloudActivity.class);
                intent2.putExtra("sync", deviceInfo.getSync());
                startActivityForResult(intent2, requestCloudCode);
                break;
            case actionEncryptCode:
                if (deviceInfo == null) {
                    AppLogger.error(TAG, "为空");
                    return;
                }
                if (recordState == 1 || recordState == 0) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (encrypted) {
                    startActivityForResult(new Intent(this, DeviceDecryptActivity.class), requestDecryptCode);
                } else {
                    startActivityForResult(new Intent(this, DeviceEncryptActivity.class), requestEncryptCode);
                }
                break;
            case actionUnbindCode:
                if (deviceInfo == null) {
                    AppLogger.error(TAG, "为空");
                    return;
                }
                if (recordState == 1 || recordState == 0) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                    return;
                }
                // When encrypted, a confirm dialog comes first, and the decrypt screen then
                // answers under requestUnbindCode.
                if (encrypted) {
                    BaseDialog baseDialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(weakReference.get(), DeviceDecryptActivity.class);
                            startActivityForResult(intent, requestUnbindCode);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    baseDialog.setButtonBackground(R.drawable.dialog_radiu_background_);
                    baseDialog.showWithTitleAndButtons(getString(R.string.m1s_encrytips1), getString(R.string.cancel), getString(R.string.m1s_encrytips2));
                } else {
                    startActivity(new Intent(this, AccountUnbindActivity.class));
                }
                break;
            // Unlike the other cases this one needs no deviceInfo, only the recording guard.
            case actionResetCode:
                if (recordState == 1 || recordState == 0) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivityForResult(new Intent(this, DeviceResetActivity.class), requestResetCode);
                break;
            case actionListCode:
                if (deviceInfo != null) {
                    // An encrypt value of 1 sends the user through temporary decryption first; a
                    // 20001 result under requestListCode then opens the list.
                    if (deviceInfo.getEncrypt() == 1) {
                        Intent intent1 = new Intent(this, DeviceDecryptActivity.class);
                        intent1.putExtra("istemp", true);
                        startActivityForResult(intent1, requestListCode);
                    } else {
                        Intent intent1 = new Intent(this, M1sListActivity.class);
                        intent1.putExtra("RealtimeTransferStatus", deviceInfo.getTransferta());
                        startActivity(intent1);
                    }
                }
                break;
            // Same checks as startRealtimeTransfer, but without fetching orders first.
            case actionRealtimeCode:
                if (deviceInfo != null) {
                    if (!StringUtils2.isBlank(otherSnid)) {
                        showOtherAudioDialog(otherSnid);
                    } else {
                        if (recordState != -1 && recordState != 2) {
                            showSaveAudioDialog();
                        } else {
                            if (deviceInfo.getDiskfree() <= 100) {
                                mHandler.sendEmptyMessage(32036);
                                return;
                            }
                            startActivityForResult(new Intent(this, RealTimeTransferActivity.class), msgSavedCode);
                        }
                    }
                }
                break;
            // 2 or 0 sends ctrl 1 and 1 sends ctrl 0, each with a fresh 30 s timeout; with state
            // -1 nothing is sent.
            case actionRecordCode:
                if (recordState == 2 || recordState == 0) {
                    startRecordTimeout();
                    targetRecordState = 1;
                    sendRecordControl(1, 1, false);
                } else if (recordState == 1) {
                    startRecordTimeout();
                    targetRecordState = 0;
                    sendRecordControl(0, 1, false);
                }
                pendingSave = false;
                break;
            // Issues the same ctrl 2 command, timeout and flags as the save click, and is skipped
            // when the state is already 2.
            case actionProductDescCode:
                if (recordState != 2) {
                    startRecordTimeout();
                    targetRecordState = 2;
                    sendRecordControl(2, 1, false);
                    lastRecordState = 1;
                    pendingSave = true;
                }
                break;
        }
    }

    /**
     * The cast runs before the null check; the "000000" code is required before the label changes
     * between the unbind and bind texts.
     */
    private void handleStatusResponse(OperationResult t) {
        deviceStatus = (M1sStatusEntity) t;
        if (t == null || !"000000".equals(((M1sStatusEntity) t).getCode())) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (deviceStatus != null) {
            if (deviceStatus.isBound()) {
                binding.textEight.setText(ResourceUtils.getString(R.string.unbind));
            } else {
                binding.textEight.setText(ResourceUtils.getString(R.string.bind_device));
            }
        }
    }

    /**
     * Only the first order counts. Example: count 1 with a first snid "X" that differs from
     * DeviceState.udpAddress stores "X" in otherSnid, so later realtime requests show the
     * other-audio dialog; a matching snid shows the realtime tips dialog.
     */
    private void handleOrdersResponse(RTOrdersEntity baseEntity) {
        if (baseEntity.getCount() != 0) {
            if (!CollectionUtils.isListEmpty(baseEntity.getResult())) {
                String tempsnid = baseEntity.getResult().get(0).getSnidStr();
                if (tempsnid != null && tempsnid.equals(DeviceState.udpAddress)) {
                    showRealtimeTipsDialog();
                } else {
                    otherSnid = tempsnid;
                }
            }
        }
    }

    /**
     * A first order from this device clears otherSnid and reopens the transfer with "transfering"
     * = 1. An order from another device is stored and its dialog shown. No orders clears otherSnid
     * and falls through to the usual checks in startRealtimeTransfer.
     */
    private void handleRealtimeOrder(RTOrdersEntity baseEntity) {
        if (baseEntity.getCount() != 0 && !CollectionUtils.isListEmpty(baseEntity.getResult())) {
            String tempsnid = baseEntity.getResult().get(0).getSnidStr();
            if (tempsnid != null && tempsnid.equals(DeviceState.udpAddress)) {
                otherSnid = "";
                Intent intent = new Intent(this, RealTimeTransferActivity.class);
                intent.putExtra("transfering", 1);
                startActivityForResult(intent, msgSavedCode);
            } else {
                otherSnid = tempsnid;
                showOtherAudioDialog(otherSnid);
            }
        } else {
            otherSnid = "";
            startRealtimeTransfer();
        }
    }

    /**
     * An update type of "0" returns at once, and type "2" with retCode "000000" shows the forced
     * upgrade dialog.
     */
    private void handleVersionInfo(M1sVersionEntity m1sVersionEntity) {
        AppLogger.error("m1s version info", "--" + m1sVersionEntity.getId());
        String type = m1sVersionEntity.getUpdate();
        if ("0".equalsIgnoreCase(type)) return;
        if (m1sVersionEntity.getRetCode().equals("000000")) {
            HardwareVersionEntity entity = new HardwareVersionEntity();
            entity.setMd5(m1sVersionEntity.getMd5());
            entity.setUpdate(m1sVersionEntity.getUpdate());
            String lastversion = m1sVersionEntity.getLatestVersion() + ".d";
            entity.setLatestVersion(lastversion);
            entity.setLatestVersionUrl("https://www.recorder.example/UpdateService/v1/packages/" + m1sVersionEntity.getId());
            entity.setSize("" + m1sVersionEntity.getPackageSize());
            entity.setLatestVersionInfo(m1sVersionEntity.getLatestVersionInfo());
            entity.setMessage(m1sVersionEntity.getLatestVersionInfo());
            //如果是强制升级
            if ("2".equalsIgnoreCase(type)) {
                if (m1sVersionEntity.getRetCode().equals("000000")) {
                    showForceUpgradeDialog();//强制升级弹窗
                }
            }
        }
    }

    /**
     * onResult(1) first cancels any scan timeout, so the not-found dialog can't follow this one.
     */
    private void showBleDisconnectDialog() {
        onResult(1, "");
        popBaseCornorDialog(false, false, ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.ble_disconnect_between_app_and_m1s), ResourceUtils.getString(R.string.i_know), new BaseCornorDialog.ButtonListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
            }
        });
    }

    /**
     * Shown when a 62012 reply carries errcode 33005; confirming closes this screen.
     */
    private void showDeviceBoundDialog() {
        popBaseCornorDialog(false, false, ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.device_has_binded), ResourceUtils.getString(R.string.i_know), new BaseCornorDialog.ButtonListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                finish();
            }
        });
    }

    /**
     * onResult(1) runs before the early returns, so the timeout and -1 message are always
     * handled. A second dialog is never stacked on a visible one.
     */
    private void showDeviceNotScanDialog() {
        onResult(1, "");
        if (isFinishing()) {
            return;
        }
        if (tipsDialog != null && tipsDialog.isShowing()) {
            return;
        }
        tipsDialog = new BaseTipsDialog(weakReference.get(), ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.device_has_not_scan), ResourceUtils.getString(R.string.i_know), R.style.MyDialog);
        tipsDialog.setListener(new BaseCornorDialog.ButtonListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
        // The dialog can be closed only through its button, neither by back nor by an outside
        // touch.
        tipsDialog.setActionVisible(false);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(false);
        tipsDialog.show();
    }

    /**
     * Shown for message 2001, which onSuccess posts when the reply says the device is offline;
     * confirming returns to the main screen through UserSessionHelper and closes this one.
     */
    private void showDisconnectDialog() {
        onResult(1, "");
        popBaseCornorDialog(false, ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.disconnect_between_app_and_m1s), ResourceUtils.getString(R.string.sure), new BaseCornorDialog.ButtonListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // The button may be tapped while the activity is already finishing, and then no
                // new screen is started.
                if (!isFinishing()) {
                    Intent intent = new Intent(M1sCenterActivity.this, NewMainActivity.class);
                    UserSessionHelper.startMainSelectFour(weakReference.get(), intent);
                    finish();
                }
            }
        });
    }

    /**
     * 1 selects the record icon and runs the rings, 0 stops them and keeps the second control
     * visible, and 2 stops them and hides it; other values change no view. lastRecordState is
     * written last so the saved toast can compare against the earlier state: a save click sets it
     * to 1, and the reply mapped to 2 with cameFromToast true shows the toast.
     */
    private void updateRecordState(int j, boolean cameFromToast) {
        recordState = j;
        if (j == 0) {
            binding.iconTen.setSelected(false);
            updateWaveAnimation(false);
            binding.textFive.setVisibility(View.VISIBLE);
        } else if (1 == j) {
            binding.iconTen.setSelected(true);
            binding.textFive.setVisibility(View.VISIBLE);
            updateWaveAnimation(true);
        } else if (2 == j) {
            binding.iconTen.setSelected(false);
            binding.textFive.setVisibility(View.GONE);
            updateWaveAnimation(false);
            if (cameFromToast && lastRecordState == 1) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_savecorded), Toast.LENGTH_SHORT).show();
            }
        }
        lastRecordState = j;
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void registerBleReceiver() {
        // Called on every scan start; the flag is set before registering so onDestroy knows to
        // unregister.
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DeviceState.bleCloseAction);
        // The exported-flag overload exists from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bleDisconnectReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(bleDisconnectReceiver, intentFilter);
        }
    }

    /**
     * Sent at create and destroy so any other registered receiver drops its BLE link.
     */
    private void sendBleDisconnectBroadcast() {
        AppLogger.error("77777777777", "发送断开连接广播");
        Intent intent = new Intent();
        intent.setAction(DeviceState.bleCloseAction);
        sendBroadcast(intent);
    }

    /**
     * The cast assumes the view sits in a RelativeLayout; the top margin keeps it below the status
     * bar, which setupWindowStyle lets content draw under.
     */
    private void applyStatusBarMargin(View v) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        lp.topMargin = DisplayUtil.getStatusBarHeight(weakReference.get());
        v.setLayoutParams(lp);
    }

    /**
     * Height is 245 dp plus the status bar, e.g. at density 3 with a 72 px bar: 735 + 72 = 807 px.
     */
    private void setHeaderHeight() {
        ViewGroup.LayoutParams h = binding.iconOne.getLayoutParams();
        h.height = DisplayUtil.dpToPx(this, 245) + DisplayUtil.getStatusBarHeight(weakReference.get());
        h.width = WindowManager.LayoutParams.MATCH_PARENT;
        binding.iconOne.setLayoutParams(h);
        binding.iconOne.setBackgroundResource(R.drawable.bg_m1s_index);
    }

    private void refreshDeviceAndUser() {
        syncUserInfo(true);
    }

    /**
     * The MD5 of the user id is sent as user info first when non-blank; the device info command
     * follows at once in both branches without waiting for the first reply.
     */
    private void syncUserInfo(boolean usePerms) {
        String md5User = Md5Utils.md5(AccountManager.getInstance().getmUserid());
        if (!StringUtils2.isBlank(md5User)) {
            sendUserInfoCommand(md5User);
            sendDeviceInfoCommand(usePerms);
        } else {
            sendDeviceInfoCommand(usePerms);
        }
    }

    /**
     * Sends opt 62012 with the hashed user and session id; the session id stays "" only for a
     * blank hash. The non-UDP path nests the data as a JSON string, not as an object.
     */
    private void sendUserInfoCommand(String md5User) {
        try {
            JSONObject dataObj = new JSONObject();
            String sessionId = "";
            dataObj.put("opt", 62012);
            dataObj.put("optnum", 0);
            dataObj.put("block", 1);
            dataObj.put("user", md5User);
            if (!StringUtils2.isBlank(md5User)) {
                sessionId = AccountManager.getInstance().getmSid();
            }
            dataObj.put("sessionid", sessionId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", dataObj.toString());
            AppLogger.error(TAG, "设置用户信息" + jsonObject.toString());
            if (DeviceState.udpOnline) {
                deviceManager.sendPortCommand(62012, dataObj.toString());
            } else {
                sendCommands(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts only when not already running, so repeated show=true calls keep the current rings.
     * Each value v sets alpha 1 - v and scale 0.9 + 1.1v; v = 0.5 gives alpha 0.5 and scale 1.45.
     * Cancelling also calls onAnimationEnd, which hides the icons.
     */
    private void updateWaveAnimation(boolean show) {
        if (show && (waveAnimator == null || !waveAnimator.isRunning())) {
            waveAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(2000);
            waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveAnimator.setInterpolator(new LinearInterpolator());
            delayedWaveAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(2000);
            delayedWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
            delayedWaveAnimator.setStartDelay(1000);
            delayedWaveAnimator.setInterpolator(new LinearInterpolator());
            waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    binding.iconEight.setAlpha(1 - value);
                    binding.iconEight.setScaleX(value * 1.1f + 0.9f);
                    binding.iconEight.setScaleY(value * 1.1f + 0.9f);
                }
            });
            waveAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    binding.iconEight.setVisibility(View.INVISIBLE);
                    binding.iconNine.setVisibility(View.INVISIBLE);
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    binding.iconEight.setVisibility(View.VISIBLE);
                    binding.iconNine.setVisibility(View.VISIBLE);
                    super.onAnimationStart(animation);
                }
            });
            waveAnimator.start();

            delayedWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    binding.iconNine.setAlpha(1 - value);
                    binding.iconNine.setScaleX(value * 1.1f + 0.9f);
                    binding.iconNine.setScaleY(value * 1.1f + 0.9f);
                }
            });
            delayedWaveAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    binding.iconNine.setVisibility(View.INVISIBLE);
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    binding.iconNine.setVisibility(View.VISIBLE);
                    super.onAnimationStart(animation);
                }
            });
            delayedWaveAnimator.start();

        }
        // The delayed animator is cancelled even if it never started, since it may still be
        // waiting out its 1000 ms delay.
        if (!show && waveAnimator != null && waveAnimator.isRunning()) {
            waveAnimator.cancel();
        }
        if (!show && delayedWaveAnimator != null) {
            delayedWaveAnimator.cancel();
        }
    }

    /**
     * Reads deviceInfo when confirmed rather than when shown, and adds "flag" = true for the
     * upgrade screen.
     */
    private void showForceUpgradeDialog() {
        BaseDialog baseDialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(weakReference.get(), DeviceUpgradeActivity.class);
                intent.putExtra("flag", true);
                intent.putExtra("Version", deviceInfo.getVersion());
                intent.putExtra("otaversion", deviceInfo.getOtaversion());
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
        baseDialog.setTitle(getString(R.string.record_tips));
        baseDialog.setButtonBackground(R.drawable.dialog_radiu_background_);
        baseDialog.showWithButtons(getString(R.string.m1s_forceupgrade_tips), getString(R.string.m1s_forceupgrade));
    }

    /**
     * Confirming sends ctrl 2 with byCheck, i.e. optnum 3. A reply with optnum 3 sets state 2 and
     * also posts msgJumpCode, which opens the realtime screen, so saving leads straight into
     * transfer.
     */
    private void showSaveAudioDialog() {
        BaseDialog baseDialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                startRecordTimeout();
                targetRecordState = 2;
                sendRecordControl(2, 1, true);
                lastRecordState = 1;
                pendingSave = true;
            }

            @Override
            public void onCancel() {

            }
        });
        baseDialog.setButtonBackground(R.drawable.dialog_radiu_background_);
        baseDialog.showWithTitleAndButtons(getString(R.string.m1s_saveaudio_tips1), getString(R.string.cancel), getString(R.string.dialog_sure));
    }

    /**
     * The message is built from the field otherSnid; both callers pass that same value.
     */
    private void showOtherAudioDialog(String other) {
        BaseDialog baseDialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {

            }
        });
        baseDialog.setButtonBackground(R.drawable.dialog_radiu_background_);
        baseDialog.showWithButtons(ResourceUtils.getFormattedString(R.string.m1s_otheraudio_tips, otherSnid), getString(R.string.i_know));
    }

    /**
     * Example: tapping upgrade with no deviceInfo sends {"opt":62001,"optnum":12,"block":1}; the
     * reply fills deviceInfo and, since 12 > 1, dispatchOperation(12) opens the upgrade screen.
     */
    private void sendOptCommand(int i) {
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("opt", 62001);
            dataObj.put("optnum", i);
            dataObj.put("block", 1);
            jsonObject.put("data", dataObj.toString());
            pendingOptResult = true;
            if (DeviceState.udpOnline) {
                deviceManager.sendPortCommand(62001, dataObj.toString());
            } else {
                sendCommands(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tagged 11201, so onOperationResult sends the reply to handleRealtimeOrder.
     */
    private void requestRealtimeOrders() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.recorder.example/AppAdaptService/v1/orders?orderFroms=7&orderTypes=9&offset=0&limit=100&payStatuses=0&universalStatuses=100");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(11201, true, jsonObject.toString());
    }

    /**
     * Kept in the dialog field for onResume. Without deviceInfo, confirming asks for info with
     * actionRealtimeCode so the reply replays the realtime action; with it, the disk check runs
     * and the ongoing transfer reopens.
     */
    private void showRealtimeTipsDialog() {
        dialog = popBaseCornorDialog(false, ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.m1s_realtime_tips), ResourceUtils.getString(R.string.dialog_rightnow), new BaseCornorDialog.ButtonListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                HashMap<String, String> map = new HashMap<>();
                IDataUtils.reportEvent(weakReference.get(), "A2000018", map);
                if (deviceInfo == null) {
                    sendOptCommand(actionRealtimeCode);
                } else {
                    if (deviceInfo.getDiskfree() <= 100) {
                        mHandler.sendEmptyMessage(32036);
                        return;
                    }
                    Intent intent = new Intent(M1sCenterActivity.this, RealTimeTransferActivity.class);
                    intent.putExtra("transfering", 1);
                    startActivityForResult(intent, msgSavedCode);
                }
            }
        });
    }

    /**
     * When not connected, initIot starts the link and the outcome arrives later through connect or
     * disconnect. When already connected, the record service starts once, the port monitor starts,
     * and info is requested, with user info too until userInfoSynced.
     */
    private void initDeviceConnection(boolean usePerms) {
        deviceManager.setConnectionControl(this);
        if (!deviceManager.isConnected()) {
            deviceManager.init(weakReference, this);
            deviceManager.initIot();
        } else {
            if (speechManager == null) {
                speechManager = RecordNotifier.getInstance(weakReference.get().getApplication());
                speechManager.startRecordService(weakReference.get().getApplication(), true);
                RecordNotifier.setEnabled(true);
            }
            deviceManager.startPortMonitorDefault();
            if (userInfoSynced) {
                sendDeviceInfoCommand(usePerms);
            } else {
                syncUserInfo(usePerms);
            }
        }
    }

    /**
     * Pairs with startRecordTimeout: it drops the pending 30 s timeout and posts -1, which is left
     * to the base onMessage.
     */
    private void cancelRecordTimeout() {
        if (mHandler.hasMessages(msgRecordTimeoutCode)) {
            mHandler.removeMessages(msgRecordTimeoutCode);
        }
        mHandler.sendEmptyMessage(-1);
    }

    /**
     * Blocked while recording. The order is: register the receiver, reuse or create the connector,
     * drop any old link, then post the 30 s scan timeout through onResult(2) before scanning.
     * Turning scan off and back on restarts it.
     */
    private void startBleScan() {
        if (recordState == 1 || recordState == 0) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
            return;
        }
        // Registered before scanning so a close broadcast during the scan reaches this connector.
        registerBleReceiver();
        if (bleConnector == null) {
            bleConnector = new BleConnector(weakReference);
        }
        bleConnector.disconnect();
        onResult(2, "");
        if (bleConnector.initialize()) {//设置蓝牙
            AppLogger.error(TAG, "蓝牙名：" + DeviceState.udpAddress);
            bleConnector.setResultCallback(M1sCenterActivity.this);
            bleConnector.setAutoSetup(true);
            bleConnector.setScanEnabled(false);
            bleConnector.setScanEnabled(true);
        } else {
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0032",
                    ResourceUtils.getString(R.string.enter_device_not_open_ble_enable) + " center", "", true, System.currentTimeMillis());
            // The dialog calls onResult(1), which removes the scan timeout just posted.
            showBleDisconnectDialog();
        }
    }

    /**
     * Fills the screen from the launching intent's entity before any device reply arrives, and
     * copies sn, mac and product info into DeviceState's static fields.
     */
    private void readIntentDevice() {
        if (getIntent().getSerializableExtra("m1sinfo") != null) {
            deviceInfo = (M1sInfoEntity) getIntent().getSerializableExtra("m1sinfo");
            if (deviceInfo != null) {
                recordState = deviceInfo.getRecordsta();
                DeviceState.apName = deviceInfo.getSn();
                DeviceState.apPassword = deviceInfo.getMac();
                DeviceState.productModel = deviceInfo.getProductinfo();
                updateRecordState(recordState, false);
                binding.textTen.setText(deviceManager.formatSize(deviceInfo.getDiskfree()));
                binding.textOne.setText(deviceInfo.getBatttery() + ResourceUtils.getString(R.string.percent));
                // Encrypt 0 shows the encrypt label and leaves encrypted false; any other value,
                // e.g. 2, shows the decrypt label and sets encrypted true.
                binding.textNine.setText(ResourceUtils.getString(deviceInfo.getEncrypt() == 0 ? R.string.encrypt : R.string.decrypt));
                encrypted = deviceInfo.getEncrypt() == 0 ? false : true;
            }
        }
    }

    /**
     * With false, a 30 s command timeout starts before the query; with true none starts.
     */
    private void refreshDevice(boolean usePerms) {
        if (!usePerms) {
            startRecordTimeout();
        }
        refreshDeviceInfo();
    }

    private void refreshDeviceInfo() {
        sendDeviceInfoCommand(true);
    }

    /**
     * Optnum 0 means the reply fills deviceInfo but never replays an action; usePerms reaches only
     * the non-UDP sendCommands path.
     */
    private void sendDeviceInfoCommand(boolean usePerms) {
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("opt", 62001);
            dataObj.put("optnum", 0);
            dataObj.put("block", 1);
            jsonObject.put("data", dataObj.toString());
            if (DeviceState.udpOnline) {
                deviceManager.sendPortCommand(62001, dataObj.toString());
            } else {
                sendCommands(jsonObject, usePerms);
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, "", e);
        }
    }

    /**
     * The last character of the version is the model and the rest, minus a trailing dot, is the
     * client version. Example: "1.2.3.A" gives "1.2.3." then "1.2.3", with deviceType "M1s_A". The
     * reply comes back under tag 20310.
     */
    private void requestHardwareVersion() {
        String version = deviceInfo.getVersion();
        String newversion = version.substring(0, version.length() - 1);
        if (newversion.endsWith(".")) {
            newversion = newversion.substring(0, newversion.length() - 1);
        }
        String model = version.substring(version.length() - 1, version.length());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.recorder.example/UpdateService/v1/updates/hardware/deltaPatch/check");
            jsonObject.put("clientVersion", newversion);
            jsonObject.put("deviceType", "M1s_" + model);
            jsonObject.put("platform", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(20310, true, jsonObject.toString());
    }

    /**
     * If location is denied, the first attempt shows an explanation dialog and stores
     * "permission_location" so later attempts request at once; with everything granted the scan
     * starts directly. Request code 1002 is matched in onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        HashMap<String, String> map = new HashMap<>();
        IDataUtils.reportEvent(weakReference.get(), "A2000001", map);
        String[] permissions = PermissionUtils.filterDeniedPermissions(locationPermissions);
        if (!CollectionUtils.isArrayEmpty(permissions)) {
            if (!SpUtils.getBoolean(ElsaviaTjApplication.getAppContext(), "permission_location", false)) {
                SpUtils.putBoolean(ElsaviaTjApplication.getAppContext(), "permission_location", true);
                OnePermissionDialog onePermissionDialog = new OnePermissionDialog(M1sCenterActivity.this, R.style.MyDialog);
                onePermissionDialog.setClickListener(new OnePermissionDialog.PermissionClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(M1sCenterActivity.this, permissions, 1002);
                    }
                });
                onePermissionDialog.setContent(ElsaviaTjApplication.getAppContext().getString(R.string.permission_location));
                onePermissionDialog.setCancelable(false);
                onePermissionDialog.show();
            } else {
                ActivityCompat.requestPermissions(M1sCenterActivity.this, permissions, 1002);
            }
        } else {
            startBleScan();
        }
    }

    /**
     * Translucent status is set and then cleared; the layout flags let content draw behind the
     * bars, and a transparent status bar color takes effect only with
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and the translucent flag cleared.
     */
    private void setupWindowStyle() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 沉浸式状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.BLACK);
    }


    /**
     * BLE callback codes: 2 (re)starts the 30 s scan timeout, 1 cancels it, 4 posts the
     * unsupported-Bluetooth toast, and 5 hands the Wi-Fi JSON to mHandler so parsing and the
     * network screen launch run in onMessage.
     */
    @Override
    public void onResult(int result, String str) {
        switch (result) {
            case 1: //链接结束
                if (mHandler.hasMessages(msgScanTimeoutCode)) {
                    mHandler.removeMessages(msgScanTimeoutCode);
                }
                mHandler.sendEmptyMessage(-1);
                break;
            case 2: //开始连接
                mHandler.removeMessages(msgScanTimeoutCode);
                mHandler.sendEmptyMessageDelayed(msgScanTimeoutCode, bleTimeoutMillis);
                mHandler.sendEmptyMessage(-4);
                break;
            case 3://扫描到了列表
                AppLogger.error(TAG, "扫描到目标设备" + str);
                break;
            case 4:
                mHandler.sendEmptyMessage(msgDisconnectCode);
                break;
            case 5://蓝牙连接设备、或者扫描设备返回Wi-Fi信息
                Message m = new Message();
                m.obj = str;
                m.what = 5;
                mHandler.sendMessage(m);
                break;
        }
    }

    /**
     * -1 is always posted; errcode 61005, or errcode 32036 on opt 62002, also posts 32036 and
     * re-queries device info. The two codes differ, so at most one branch runs.
     */
    @Override
    public void onError(int opt, int optnum, int errcode) { //当前蓝牙指令异常
        mHandler.sendEmptyMessage(-1);
        if (errcode == 61005) {
            mHandler.sendEmptyMessage(32036);
            refreshDeviceInfo();
        }
        if (opt == 62002 && errcode == 32036) {
            mHandler.sendEmptyMessage(32036);
            refreshDeviceInfo();
        }
    }

    /**
     * Example: status 1 without byCheck gives {"opt":62002,"optnum":1,"ctrl":1,"block":1}; with
     * byCheck the optnum becomes 3 while ctrl keeps the status, which parseCommandResult reads as
     * save-then-jump.
     */
    public void sendRecordControl(int status, int userblock, boolean byCheck) {
        try {
            JSONObject dataJSONObj = new JSONObject();
            dataJSONObj.put("opt", 62002);
            dataJSONObj.put("optnum", byCheck ? 3 : status);
            dataJSONObj.put("ctrl", status);
            dataJSONObj.put("block", userblock);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", dataJSONObj.toString());
            AppLogger.error(TAG, "发送录音控制：" + jsonObject.toString());
            if (DeviceState.udpOnline) {
                deviceManager.sendPortCommand(62002, dataJSONObj.toString());
            } else {
                sendCommands(jsonObject, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the connected branch of initDeviceConnection: re-sends user and device info, starts
     * the record service once, and starts the port monitor.
     */
    @Override
    public void connect() {
        AppLogger.error(TAG, "连接成功");
        refreshDeviceAndUser();
        if (speechManager == null) {
            speechManager = RecordNotifier.getInstance(weakReference.get().getApplication());
            speechManager.startRecordService(weakReference.get().getApplication(), true);
            RecordNotifier.setEnabled(true);
        }
        deviceManager.startPortMonitorDefault();
    }

    @Override
    public void disconnect() {
        AppLogger.error(TAG, "连接失败");
        mHandler.sendEmptyMessage(-1);
        deviceManager.onDisconnected();
    }

    /**
     * The same orders request as requestRealtimeOrders, but tagged 22000 so the reply goes to
     * handleOrdersResponse and only decides between the tips dialog and otherSnid.
     */
    public void requestCloudOrders() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.recorder.example/AppAdaptService/v1/orders?orderFroms=7&orderTypes=9&offset=0&limit=100&payStatuses=0&universalStatuses=100");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(22000, true, jsonObject.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // deviceManager is a shared singleton, so this puts device replies back on this screen
        // before any result is handled.
        deviceManager.setResultListener(M1sCenterActivity.this);
        switch (requestCode) {
            case requestWifiCode:
                // Reads as (not 10 and not 12) or finishing: e.g. result 11 drops the BLE link,
                // while 10 only logs unless the activity is finishing.
                if (resultCode != 10 && resultCode != 12 || isFinishing()) {
                    if (bleConnector == null) {
                        bleConnector = new BleConnector(weakReference);
                    }
                    bleConnector.disconnect();
                } else {
                    AppLogger.error(TAG, "首页 返回" + resultCode);
                }
                break;
            case requestTempDecryptCode:
                // A result of 206 closes this screen; 20001 marks the temporary decryption, so
                // encrypted becomes false and deviceInfo gets encrypt 2.
                if (resultCode == requestTempDecryptCode) {
                    finish();
                }
                if (resultCode == 20001) {
                    AppLogger.error("--临时解密成功", "---");

                    encrypted = false;
                    if (deviceInfo != null) {
                        deviceInfo.setEncrypt(2);
                    }
                }
                break;
            // Any result sets returnedFromRealtime; only 10 shows a toast.
            case msgSavedCode:
                returnedFromRealtime = true;
                if ((resultCode == 20 && !isFinishing())) {
                } else if (resultCode == 10) {
                    AppLogger.error(TAG, "实时转写返回");
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_rtpay_shutdown), Toast.LENGTH_SHORT, 0).show();
                }
                break;
            case requestResetCode:
                // A result of 207 re-queries the device with a fresh 30 s timeout.
                if (resultCode == requestResetCode) {
                    AppLogger.error("-重置成功后刷新-", "--");
                    refreshDevice(false);
                }
                break;
            case requestCloudCode:
                // Copies the returned "sync" extra into deviceInfo as 1 or 0.
                if (data.hasExtra("sync")) {
                    if (deviceInfo != null) {
                        deviceInfo.setSync(data.getBooleanExtra("sync", false) ? 1 : 0);
                        AppLogger.error("重新设置", "---" + deviceInfo.getSync());
                    }
                }
                break;
            // 204 switches to the decrypt label and state; 205 does the same and then opens
            // temporary decryption right away.
            case requestEncryptCode:
                if (resultCode == requestEncryptCode) {
                    binding.textNine.setText(ResourceUtils.getString(R.string.decrypt));
                    encrypted = true;
                    if (deviceInfo != null) {
                        deviceInfo.setEncrypt(1);
                    }
                } else if (resultCode == 205) {
                    binding.textNine.setText(ResourceUtils.getString(R.string.decrypt));
                    encrypted = true;
                    if (deviceInfo != null) {
                        deviceInfo.setEncrypt(1);
                    }
                    Intent intent = new Intent(weakReference.get(), DeviceDecryptActivity.class);
                    intent.putExtra("istemp", true);
                    startActivityForResult(intent, requestTempDecryptCode);
                }
                break;
            case requestDecryptCode:
                if (resultCode == requestDecryptCode) {
                    binding.textNine.setText(ResourceUtils.getString(R.string.encrypt));
                    encrypted = false;
                    if (deviceInfo != null) {
                        deviceInfo.setEncrypt(0);
                    }
                }
                break;
            // Either 20001 or 203 from the decrypt screen continues to the unbind screen.
            case requestUnbindCode:
                if (resultCode == 20001) {
                    startActivity(new Intent(this, AccountUnbindActivity.class));
                }
                if (resultCode == requestDecryptCode) {
                    startActivity(new Intent(this, AccountUnbindActivity.class));
                }
                break;
            case requestListCode:
                if (resultCode == 20001) {
                    Intent intent1 = new Intent(this, M1sListActivity.class);
                    intent1.putExtra("RealtimeTransferStatus", deviceInfo.getTransferta());
                    startActivity(intent1);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The guide panel consumes back while advancePanel returns true.
        if (networkGuide != null && networkGuide.advancePanel()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any branch runs.
        if (isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.record_control) {//开始  录音控制，开始录制，停止录制
            HashMap<String, String> map = new HashMap<>();
            IDataUtils.reportEvent(weakReference.get(), "A2000012", map);
            if (recordState == 2 || recordState == 0) {
                startRecordTimeout();
                targetRecordState = 1;
                sendRecordControl(1, 1, false);
            } else if (recordState == 1) {
                startRecordTimeout();
                targetRecordState = 0;
                sendRecordControl(0, 1, false);
            }
            pendingSave = false;
        } else if (v.getId() == R.id.record_save) {//保存  录音控制，保存录音
            HashMap<String, String> map = new HashMap<>();
            IDataUtils.reportEvent(weakReference.get(), "A2000013", map);
            if (recordState != 2) {
                startRecordTimeout();
                targetRecordState = 2;
                sendRecordControl(2, 1, false);
                lastRecordState = 1;
                pendingSave = true;
            }
        } else if (v.getId() == R.id.look_m1s_files) {//录音列表  录音列表
            HashMap<String, String> map = new HashMap<>();
            IDataUtils.reportEvent(weakReference.get(), "A2000016", map);
            // With no deviceInfo yet, the action is deferred through sendOptCommand and replayed
            // by dispatchOperation when the reply arrives.
            if (deviceInfo == null) {
                sendOptCommand(actionListCode);
            } else {
                if (deviceInfo.getEncrypt() == 1) {
                    Intent intent = new Intent(this, DeviceDecryptActivity.class);
                    intent.putExtra("istemp", true);
                    startActivityForResult(intent, requestListCode);
                } else {
                    Intent intent1 = new Intent(this, M1sListActivity.class);
                    intent1.putExtra("RealtimeTransferStatus", deviceInfo.getTransferta());
                    startActivity(intent1);
                }
            }
        } else if (v.getId() == R.id.realtime_transfer) {//实时转写  实时转写
            HashMap<String, String> map = new HashMap<>();
            IDataUtils.reportEvent(weakReference.get(), "A2000017", map);
            if (deviceInfo == null) {
                sendOptCommand(actionRealtimeCode);
            } else {
                // Orders are fetched first so handleRealtimeOrder can decide between resuming, the
                // other-device dialog and a new transfer.
                requestRealtimeOrders();
            }
        } else if (v.getId() == R.id.netConfig) {//连接网络  进入连接Wi-Fi入口
            checkLocationPermission();
        } else if (v.getId() == R.id.encrypt) {//加密  解密
            HashMap<String, String> map = new HashMap<>();
            IDataUtils.reportEvent(weakReference.get(), "A2000004", map);
            if (deviceInfo == null) {
                sendOptCommand(actionEncryptCode);
                return;
            }
            if (recordState == 1 || recordState == 0) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                return;
            }
            if (encrypted) {
                startActivityForResult(new Intent(this, DeviceDecryptActivity.class), requestDecryptCode);
            } else {
                startActivityForResult(new Intent(this, DeviceEncryptActivity.class), requestEncryptCode);
            }
        } else if (v.getId() == R.id.device_upgrade) {//升级
            HashMap<String, String> map = new HashMap<>();
            IDataUtils.reportEvent(weakReference.get(), "A2000014", map);
            if (deviceInfo == null) {
                sendOptCommand(actionUpgradeCode);
                return;
            }
            if (recordState == 1 || recordState == 0) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, DeviceUpgradeActivity.class);
            intent.putExtra("Version", deviceInfo.getVersion());
            intent.putExtra("otaversion", deviceInfo.getOtaversion());
            startActivity(intent);
        } else if (v.getId() == R.id.unbind) {//取消绑定  取消绑定
            HashMap<String, String> map = new HashMap<>();
            IDataUtils.reportEvent(weakReference.get(), "A2000006", map);
            if (deviceInfo == null) {
                sendOptCommand(actionUnbindCode);
                return;
            }
            if (recordState == 1 || recordState == 0) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                return;
            }
            // Here the decrypt screen opens directly with the request code as an extra, without
            // the confirm dialog dispatchOperation shows.
            if (encrypted) {
                Intent intent = new Intent(weakReference.get(), DeviceDecryptActivity.class);
                intent.putExtra("resultCode", requestUnbindCode);
                startActivityForResult(intent, requestUnbindCode);
            } else {
                startActivity(new Intent(this, AccountUnbindActivity.class));
            }
        } else if (v.getId() == R.id.cloud_set) {//备份到云  备份到云
            if (deviceInfo == null) {
                sendOptCommand(actionCloudCode);
                return;
            }
            if (recordState == 1 || recordState == 0) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, DeviceCloudActivity.class);
            intent.putExtra("sync", deviceInfo.getSync());
            startActivityForResult(intent, requestCloudCode);
        } else if (v.getId() == R.id.device_reset) {//重置  设备重置
            HashMap<String, String> map = new HashMap<>();
            IDataUtils.reportEvent(weakReference.get(), "A2000008", map);
            if (recordState == 1 || recordState == 0) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, DeviceResetActivity.class);
            startActivityForResult(intent, requestResetCode);
        } else if (v.getId() == R.id.product_desc) {//产品说明
            Intent intent = new Intent(weakReference.get(), BannerWebActivity.class);
            intent.putExtra("intent_type_webview_type", "intent_type_webview_c");// 产品说明
            intent.putExtra("weburl", "https://m.recorder.example/help/help_M1S.html");
            intent.putExtra("title", ResourceUtils.getString(R.string.product_desc));
            intent.putExtra("content", ResourceUtils.getString(R.string.product_desc));
            intent.putExtra("share", true);
            // Neither request code 20 nor 41 has a case in onActivityResult.
            startActivityForResult(intent, 20);
        } else if (v.getId() == R.id.secret_desc) {//加密说明
            Intent intent = new Intent(weakReference.get(), BannerWebActivity.class);
            intent.putExtra("intent_type_webview_type", "intent_type_webview_private_policy");// 隐私协议
            intent.putExtra("weburl", "https://m.recorder.example/help/usageProtocol_M1s.html");
            intent.putExtra("title", ResourceUtils.getString(R.string.secret_desc));
            intent.putExtra("content", ResourceUtils.getString(R.string.secret_desc_h5));
            intent.putExtra("share", true);
            startActivityForResult(intent, 41);
        } else if (v.getId() == R.id.back) {
            AppLogger.info("log----", "1111111");
            finish();
        }
    }

    /**
     * Window style is applied before the content view. initViews creates the binding before
     * readIntentDevice writes to it. The close broadcast drops other BLE links before the device
     * connection starts, and firstResume makes the first onResume skip a second query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IDataFlowPointManager.reset();
        setupWindowStyle();
        initViews();
        sendBleDisconnectBroadcast();
        readIntentDevice();
        initDeviceConnection(false);
        firstResume = true;
    }

    /**
     * The receiver is unregistered before the final close broadcast, and scanning stops before the
     * connector disconnects.
     */
    @Override
    protected void onDestroy() {
        if (speechManager != null) {
            speechManager.stopRecordService();
            speechManager = null;
        }
        deviceManager.disconnect();
        if (!isFinishing()) {
            deviceManager.dismissDialogs();
            if (cornorDialog != null && cornorDialog.isShowing()) {
                cornorDialog.dismiss();
            }
            if (cornorDialog2 != null && cornorDialog2.isShowing()) {
                cornorDialog2.dismiss();
            }
            dismissDialog();
        }
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (receiverRegistered) {
            unregisterReceiver(bleDisconnectReceiver);
        }
        if (bleConnector != null) {
            bleConnector.setScanEnabled(false);
            bleConnector.disconnect();
        }
        sendBleDisconnectBroadcast();
        super.onDestroy();
    }

    @Override
    public void onError(String message, int code) {//连接失败
        AppLogger.error(TAG, "onError status:" + code + " , data: " + message);
        mHandler.sendEmptyMessage(-1);
    }


    /**
     * The base handler sees every message first; the cases here add this screen's handling.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        int what = msg.what;
        switch (what) {
            // Cancels msgWifiResultCode, then opens network config either way; the device counts
            // as connected only with errcode 0 and a non-blank SSID, e.g. a blank SSID opens the
            // screen with no Wi-Fi extras.
            case 5:
                if (mHandler.hasMessages(msgWifiResultCode)) {
                    mHandler.removeMessages(msgWifiResultCode);
                }
                String wifisp = (String) msg.obj;
                WifiSsidEntity wifiSsidEntity = IotConnectionManager.getInstance().parseJson(WifiSsidEntity.class, null, wifisp);
                String wifiName = "";
                boolean isConnected = false;
                if (wifiSsidEntity != null && wifiSsidEntity.getErrcode() == 0 && !StringUtils2.isBlank(wifiSsidEntity.getSsid())) {
                    AppLogger.error(TAG, "有wifi连接中" + wifiSsidEntity.getSsid());
                    isConnected = true;
                    wifiName = wifiSsidEntity.getSsid();
                }
                openNetworkConfig(isConnected, wifiSsidEntity, wifiName);
                break;

            case msgScanTimeoutCode:
                if (bleConnector != null) {
                    bleConnector.setScanEnabled(false);
                }
                showDeviceNotScanDialog();
                break;
            case 62:
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.error_bluetooth_not_supported), Toast.LENGTH_SHORT).show();
                break;

            // Reports with a parse failure or non-zero errcode are dropped before
            // parseReportResult.
            case 202:
                String data = (String) msg.obj;
                DeviceReportedData de = deviceManager.parseJson(DeviceReportedData.class, null, data);
                if (de == null) {
                    return;
                }
                if (de.getErrcode() != 0) {//上报处理异常
                    AppLogger.error(TAG, "处理异常：" + de.getErrcode());
                    return;
                }
                parseReportResult(de.getOpt(), data);
                break;
            case 2003: // 指令超时
                if (mHandler.hasMessages(msgRecordTimeoutCode)) {
                    mHandler.removeMessages(msgRecordTimeoutCode);
                }
                break;
            case msgRecordChangedCode: //录音goui 更新
                AppLogger.error(TAG, "Luyin更新1");
                // obj carries the new state as an Integer, set by parseCommandResult or
                // parseReportResult.
                updateRecordState((Integer) msg.obj, true);
                break;
            // Posted after a 62002 reply with optnum 3; deviceInfo is set by then because that
            // path starts from the save dialog.
            case msgJumpCode:
                Intent intent = new Intent(this, RealTimeTransferActivity.class);
                intent.putExtra("snId", deviceInfo.getSn());
                startActivityForResult(intent, msgSavedCode);
                break;
            case msgServiceTimeoutCode:
                if (mHandler.hasMessages(msgRecordTimeoutCode)) {
                    mHandler.removeMessages(msgRecordTimeoutCode);
                }
                AppLogger.error(TAG, "-------------");
                break;
            case msgOfflineCode: //设备离线
                showDisconnectDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Unlike initViews this has no needsDeviceLoad guard, so each "istemp" intent opens temporary
     * decryption again; getIntent keeps returning the original intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("istemp")) {
                encrypted = true;
                if (deviceInfo != null) {
                    deviceInfo.setEncrypt(1);
                }
                if (encrypted) {
                    Intent decryptIntent = new Intent(weakReference.get(), DeviceDecryptActivity.class);
                    decryptIntent.putExtra("istemp", true);
                    startActivityForResult(decryptIntent, requestTempDecryptCode);
                }
            }
            if (intent.hasExtra("comeback")) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_rtpay_back), Toast.LENGTH_SHORT, 0).show();
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onOperationResult(int resultTag, OperationResult t, int request) {
        // Each tag maps to one request: 4002 status, 20310 and 90005 version checks, 22000 and
        // 11201 orders, 20210 cloud space.
        BaseEntity baseEntity = (BaseEntity) t;
        switch (request) {
            case 4002:
                handleStatusResponse(t);
                break;
            case 20310:
                if (t != null && "000000".equals(baseEntity.getRetCode())) {
                    handleVersionInfo((M1sVersionEntity) t);
                }

                break;
            case 22000:
                if ("000000".equals(baseEntity.getRetCode())) {
                    handleOrdersResponse((RTOrdersEntity) t);
                }
                break;
            case 11201:
                if ("000000".equals(baseEntity.getRetCode())) {
                    handleRealtimeOrder((RTOrdersEntity) t);
                }
                break;
            case 20210:
                CloudInfoEntity cloudinfo = (CloudInfoEntity) t;
                if ("000000".equals(cloudinfo.getRetCode())) {
                    try {
                        // Example: total 5,000,000 and used 4,500,000 leave 500,000, which is at
                        // most 1,048,576 (1024 * 1024), so with sync 1 the no-space toast shows;
                        // exceptions are swallowed.
                        long total = cloudinfo.getTotalSpace();
                        long use = cloudinfo.getUsedSpace();
                        long vacancy = total - use;
                        if (vacancy <= 1048576 && deviceInfo.getSync() == 1) {
                            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.opt_m1scloud_nosize), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }
                break;
            case 90005:
                if (t != null && "000000".equals(baseEntity.getRetCode())
                        && "2".equalsIgnoreCase(((HardwareVersionEntity) t).getUpdate())
                        && baseEntity.getRetCode().equals("000000")) {
                    showForceUpgradeDialog();
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each granted result for request 1002 starts a scan; a denial stores "is_toast", and only a
     * denied storage permission finishes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!CollectionUtils.isArrayEmpty(permissions)) {
            for (int i = 0, length = permissions.length; i < length; i++) {
                String p = permissions[i];
                if (CollectionUtils.isArrayEmpty(permissions)) {
                    p = "";
                }
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == 1002) {
                        AppLogger.error("权限返回", "定位权限申请成功");
                        startBleScan();
                    }
                } else {
                    SettingsFactory.newInstance().setSetting("is_toast", true);
                    if (requestCode == 1002) {
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(p)) {//文件存储权限
                            ToastUtil.makeCustomToast(getResources().getString(R.string.go_setting), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * A valid report cancels the 30 s command timeout, posts -1 and goes to parseReportResult;
     * when UDP is online the raw report is also posted as 2002 for the base handler.
     */
    @Override
    public void onResult(String message) {
        DeviceReportedData de = deviceManager.parseJson(DeviceReportedData.class, null, message);
        if (de == null) {
            return;
        }
        if (de.getErrcode() != 0) {//上报处理异常
            AppLogger.error(TAG, "处理异常：" + de.getErrcode());
            return;
        }

        if (mHandler.hasMessages(msgRecordTimeoutCode)) {
            mHandler.removeMessages(msgRecordTimeoutCode);
        }
        mHandler.sendEmptyMessage(-1);
        parseReportResult(de.getOpt(), message);
        if (DeviceState.udpOnline) {
            Message msg = new Message();
            msg.what = msgRealtimeCode;
            msg.obj = message;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Re-claims the shared listener on every resume. After the realtime screen the record UI is
     * reset at once and the query waits 400 ms; otherwise the query goes out now without a
     * timeout.
     */
    @Override
    public void onResume() {
        super.onResume();
        deviceManager.setResultListener(this);
        if (firstResume) {
            firstResume = false;
        } else {
            if (returnedFromRealtime) {
                binding.iconTen.setSelected(false);
                binding.textFive.setVisibility(View.GONE);
                updateWaveAnimation(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (weakReference.get() != null && !isFinishing()) {
                            AppLogger.error("延迟触发", "---");
                            sendDeviceInfoCommand(false);
                        }
                    }
                }, 400);
                returnedFromRealtime = false;
            } else {
                sendDeviceInfoCommand(false);
            }
        }
        if (dialog != null && dialog.isShowing()) {
            // With AppConfig.flagX set, a visible tips dialog is dismissed and shown again.
            if (AppConfig.flagX) {
                dialog.dismiss();
                dialog.show();
            }
        }
    }

    /**
     * Offline and service-timeout replies cancel the command timeout and post 2001 or 2006. Other
     * replies are unwrapped through data.data.payload.data, and that string is posted as 2002; a
     * null layer ends the chain silently.
     */
    @Override
    public void onSuccess(String p, int requestCode) {
        CommandFirstLayerAnalysisData s = deviceManager.parseJson(CommandFirstLayerAnalysisData.class, null, p);
        if (s != null && s.isOffline()) {//设备离线提示
            cancelRecordTimeout();
            mHandler.sendEmptyMessage(2001);
            return;
        }
        if (s != null && s.isServiceTimeout()) {//服务超时提示
            cancelRecordTimeout();
            mHandler.sendEmptyMessage(2006);
            return;
        }
        cancelRecordTimeout();
        if (s != null) {
            CommandFirstLayerAnalysisData.DataBeanX de = s.getData();
            if (de != null) {
                CommandFirstLayerAnalysisData.DataBeanX.DataBean datab = de.getData();
                if (datab != null) {
                    CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean pa = datab.getPayload();
                    if (pa != null) {
                        String resut = pa.getData();
                        Message msg = new Message();
                        msg.what = msgRealtimeCode;
                        msg.obj = resut;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        } else {
            AppLogger.error(TAG, "获取信息返回不正确：" + p);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean b) {
        super.onWindowFocusChanged(b);
    }

    @Override
    public void onCommandRetry(String p) {
        // Posts 32000 with the payload; this class has no case for it, so only the base onMessage
        // acts on it.
        Message msg = Message.obtain();
        msg.what = 32000;
        msg.obj = p;
        mHandler.sendMessage(msg);
    }

    @Override
    protected void parseCommandResult(int opt, String p, CommandBaseData serviceData) {
        // Errcode 33005 on opt 62012 shows the bound dialog whatever case below runs.
        if (serviceData != null && serviceData.getOpt() == 62012 && serviceData.getErrcode() == 33005) {
            showDeviceBoundDialog();
        }
        switch (opt) {
            case 62012:
                if (serviceData.getErrcode() != 0) {
                    return;
                }
                userInfoSynced = true;
                break;
            case 62001:
                if (serviceData.getErrcode() != 0) { //错误
                    return;
                }
                // A parsed entity replaces deviceInfo, updates DeviceState, the "m1s_sync" setting
                // and every status view, then replays a deferred action when optnum > 1.
                M1sInfoEntity m1sInfoEntity = deviceManager.parseJson(M1sInfoEntity.class, null, p);
                if (m1sInfoEntity != null) {
                    deviceInfo = m1sInfoEntity;
                    recordState = deviceInfo.getRecordsta();
                    DeviceState.firmwareVersion = deviceInfo.getVersion();
                    if (deviceInfo.getSync() == 1) {//自动同步 Boolean
                        SettingsFactory.newInstance().setSetting("m1s_sync", true);
                    } else {
                        SettingsFactory.newInstance().setSetting("m1s_sync", false);
                    }
                    DeviceState.apName = deviceInfo.getSn();
                    DeviceState.apPassword = deviceInfo.getMac();
                    DeviceState.productModel = deviceInfo.getProductinfo();
                    updateRecordState(recordState, false);

                    binding.textTen.setText(deviceManager.formatSize(m1sInfoEntity.getDiskfree()));
                    binding.textOne.setText(m1sInfoEntity.getBatttery() + ResourceUtils.getString(R.string.percent));
                    binding.textNine.setText(ResourceUtils.getString(m1sInfoEntity.getEncrypt() == 0 ? R.string.encrypt : R.string.decrypt));
                    encrypted = deviceInfo.getEncrypt() == 0 ? false : true;

                    if (serviceData.getOptnum() > 1) {
                        pendingOptResult = false;
                        dispatchOperation(serviceData.getOptnum());
                    }
                }
                // Runs on the first 62001 reply with errcode 0, even when the entity failed to
                // parse.
                if (firstLoad) {
                    requestCloudOrders();
                    requestHardwareVersion();
                    requestCloudSpace();
                    firstLoad = false;
                }
                break;
            case 62002: { //开始 停止 保存
                AppLogger.error(TAG, "=== 指令直接录音状态:" + recordState);
                if (serviceData.getErrcode() != 0) {//错误
                    // 32036 posts its message and re-queries device info; any other error is
                    // ignored.
                    if (serviceData.getErrcode() == 32036) {
                        mHandler.sendEmptyMessage(32036);
                        refreshDeviceInfo();
                    }
                    return;
                }
                Message m = new Message();
                m.what = msgRecordChangedCode;
                // Optnum maps to the new state: 1 gives 1 and 0 gives 0, while 3 gives 2 and also
                // posts msgJumpCode.
                m.obj = serviceData.getOptnum() == 3 ? 2 : serviceData.getOptnum();
                mHandler.sendMessage(m);
                if (serviceData.getOptnum() == 3) {
                    AppLogger.error(TAG, "=== 指令直接跳转:" + recordState);
                    m = new Message();
                    m.what = msgJumpCode;
                    mHandler.sendMessage(m);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 61002 is a record state pushed by the device and updates the UI through
     * msgRecordChangedCode; 61005 posts 32036 and re-queries device info.
     */
    @Override
    protected void parseReportResult(int opt, String str) {
        AppLogger.error(TAG, "上报返回" + str);
        switch (opt) {
            case 61002://录音控制
                AppLogger.error(TAG, "上报录音状态通知:" + str);
                RecordStatusEntity s = deviceManager.parseJson(RecordStatusEntity.class, null, str);
                recordState = s.getStatus();
                AppLogger.error(TAG, "===上报录音跳转:" + recordState);
                Message m = new Message();
                m.what = msgRecordChangedCode;
                m.obj = recordState;
                mHandler.sendMessage(m);
                break;
            case 61005: //空间不足
                mHandler.sendEmptyMessage(32036);
                refreshDeviceInfo();
                break;
        }
    }

    /**
     * Only logs; pending command timeouts stay in place.
     */
    @Override
    public void onNetworkTimeout() {
        AppLogger.error(TAG, ResourceUtils.getString(R.string.data_overtime) + "*****内网超时");
    }

    /**
     * Tagged 20210, so onOperationResult compares the free cloud space with the sync setting.
     */
    public void requestCloudSpace() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.recorder.example/CloudSpaceService/v1/cloud_space");
            requestNet(20210, false, jsonObject.toString());
            AppLogger.error("请求云空间大小", "---" + "https://www.recorder.example/CloudSpaceService/v1/cloud_space");
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
    }

}
