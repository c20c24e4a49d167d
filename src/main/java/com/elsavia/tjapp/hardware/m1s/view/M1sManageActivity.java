/*
 * Manages a paired recording device from one screen. Creation broadcasts a disconnect, shows the
 * cached device info from DeviceState and connects through the shared IotConnectionManager. Once
 * connected, it sends user info (opt 62012) and a device-info query (opt 62001), and the reply
 * fills `info` and the view. Each command goes over the port channel when DeviceState.udpOnline is
 * set, and through the inherited sendCommands otherwise. Replies arrive in onSuccess or onResult,
 * pass through mHandler, and are handled by onMessage, parseCommandResult and parseReportResult. A
 * click that needs `info` while it is null sends opt 62001 carrying the click's control code, and
 * handleCommand replays the click when that reply lands.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.utils.ui.dialog.BaseTipsDialog;
import com.iflytek.xiot.client.RequestCommandCallBack;

import java.util.HashMap;

import app.callback3.OperationResult;
import app.crypto.Md5Utils;
import app.databinding.HomeDeviceBinding;
import app.iot.BleConnector;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import hardware.m1s.model.DeviceStatus;
import app.fenterix.FenteRixController;
import log.AppLogger;
import recordui.RecordNotifier;
import statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class M1sManageActivity extends BaseActivity implements View.OnClickListener,
        IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener, RequestCommandCallBack, BleConnector.ResultCallback {
    private static final String TAG = "M1sManageActivity";
    private final int msgReport = 202;
    private final int msgOffline = 2001;
    /**
     * Used twice: as the handler `what` for command payloads forwarded to the base handler, and as
     * the request code for RealTimeTransferActivity, whose result onActivityResult handles under
     * this same constant.
     */
    private final int msgResult = 2002;
    private final int msgRecord = 2002;
    private final int msgRecordChanged = 2005;
    private final int msgJumpRealtime = 2007;
    /**
     * Posted 30 s after resetReportTimeout. cancelReportTimeout or a successful onResult(String)
     * removes it first when a reply comes in time.
     */
    private final int msgTimeout = 2003;
    private final int timeoutMs = 30 * 1000;
    private final int msgServiceTimeout = 2006;
    /**
     * Kept so onResume can dismiss and re-show the real-time tips dialog while AppConfig.flagX is
     * set.
     */
    Dialog realtimeTipsDialog;
    String productInfo = "";
    String bleName = "";
    /**
     * Set by onStatusLoaded from the cast result of operation 4002, even when that result reports
     * failure.
     */
    M1sStatusEntity statusEntity;
    private HomeDeviceBinding binding;
    private FenteRixController pendingPopup;

    /**
     * Latest device info, taken first from DeviceState.m1sInfo and then from each successful opt
     * 62001 reply. While it is null, most setting clicks send sendOptCommand instead of acting.
     */
    private M1sInfoEntity info = null;
    /**
     * Process-wide singleton shared with other screens, so onResume and onActivityResult
     * re-register this activity as its result listener.
     */
    private IotConnectionManager bleManager = IotConnectionManager.getInstance();
    /**
     * Starts at -1 and is refreshed from info.getRecordsta() in refreshView and from 61002
     * reports. Values 0 and 1 block the setting screens with a toast. Values -1 and 2 let
     * real-time transfer start.
     */
    private int recordStatus = -1;
    private int pendingCtrl = -1;
    private boolean recordingPending = false;
    /**
     * refreshView derives this as getEncrypt() != 0, so a stored value of 2 reads as true there.
     * Activity results also set it directly.
     */
    private boolean encrypted;
    /**
     * Lets initViewsAndState launch the decrypt screen only once per instance. onNewIntent does
     * not consult it.
     */
    private boolean shouldPromptDecrypt = true;
    /**
     * Created lazily by startBleConnection or the Wi-Fi config result. The broadcast receiver and
     * onDestroy disconnect it.
     */
    private BleConnector bleClient = null;
    /**
     * Cleared after the first successful opt 62001 reply, so the order, version and cloud-space
     * requests are made once per instance.
     */
    private boolean firstLoad = true;
    /**
     * Records the state asked for by the last record control: 1, 0 or 2.
     */
    private int requestedState = -1;
    /**
     * snid of a real-time order that does not match DeviceState.udpAddress. While non-blank,
     * real-time transfer entry shows the other-device dialog instead of starting.
     */
    private String otherSnid = "";
    /**
     * Becomes true on a successful opt 62012 reply. connectBleDevice then skips re-sending user
     * info on an existing connection.
     */
    private boolean sessionReady = false;
    private boolean pendingFlag = false;
    /**
     * Set before registering so onDestroy knows to unregister.
     */
    private boolean receiverRegistered = false;
    /**
     * Set by sendOptCommand and cleared just before parseCommandResult replays the control.
     */
    private boolean commandPending = false;
    //命令控制
    private final int ctrlNetwork = 11;
    private final int ctrlVersion = 12;
    private final int ctrlCloud = 13;
    private final int ctrlEncrypt = 14;
    private final int ctrlUnbind = 15;
    private final int ctrlReset = 16;
    private final int ctrlFileList = 17;
    private final int ctrlRealtime = 18;
    private final int ctrlRecord = 10;
    private final int ctrlProductDesc = 20;
    /**
     * Set when RealTimeTransferActivity returns, so the next onResume reloads device info after a
     * 400 ms delay instead of at once.
     */
    private boolean needsRefresh = false;
    /**
     * onCreate already connects and queries, so the first onResume skips the reload.
     */
    private boolean firstResume = true;
    /**
     * Created once on the first connection, and stopped and cleared in onDestroy.
     */
    private RecordNotifier serviceHelper;
    /**
     * Disconnects bleClient when a DeviceState.bleCloseAction broadcast arrives. It is registered
     * only from startBleConnection, and onDestroy unregisters it before sending its own broadcast,
     * so that final broadcast reaches only other receivers.
     */
    private BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.error(TAG, "=====@@@@ 接收到蓝牙断开指令");
            if (intent.getAction().equalsIgnoreCase(DeviceState.bleCloseAction)) {
                AppLogger.error(TAG, "+++++++@@@@ 发送BleScanUtils断开连接");
                if (bleClient != null) {
                    bleClient.disconnect();
                }
            }
        }
    };

    /**
     * Removes any pending timeout before posting a new one, so repeated calls restart one 30 s
     * window rather than stacking several. It also starts the spinner through the base handler.
     */
    private void resetReportTimeout() {
        if (mHandler.hasMessages(msgTimeout)) {
            mHandler.removeMessages(msgTimeout);
        }
        mHandler.sendEmptyMessageDelayed(msgTimeout, timeoutMs);
        mHandler.sendEmptyMessage(-4);// 启动进度条
    }

    /**
     * Replays an action after a 62001 reply whose optnum is a control code; parseCommandResult
     * calls it just after assigning `info`. Branches mirror onClick, with the request codes
     * written as literals that equal the req constants (210 cloud, 203/204 encrypt, 207 reset, 208
     * unbind, 209 file list). For ctrlUnbind on an encrypted device, it first asks for
     * confirmation in a dialog, while onClick opens the decrypt screen directly.
     */
    private void handleCommand(int command) {
        switch (command) {
            // Toggles recording. A status of 2 or 0 sends ctrl 1, and a status of 1 sends ctrl 0.
            // Any other status, such as -1, sends nothing but still clears recordingPending.
            // Example: status 2 gives sendRecordControl(1, 1, false), which sends
            // {"opt":62002,"optnum":1,"ctrl":1,"block":1}.
            case ctrlRecord:
                if (recordStatus == 2 || recordStatus == 0) {
                    resetReportTimeout();
                    this.requestedState = 1;
                    sendRecordControl(1, 1, false);
                } else if (recordStatus == 1) {
                    resetReportTimeout();
                    this.requestedState = 0;
                    sendRecordControl(0, 1, false);

                }
                recordingPending = false;
                break;

            case ctrlNetwork:
                checkLocationPermissionThenScan();
                break;
            case ctrlVersion:
                if (info == null) {
                    AppLogger.error(TAG, "为空");
                    return;
                }
                // Status 0 or 1 blocks the upgrade screen with the same toast used by the other
                // settings.
                if (recordStatus == 1 || recordStatus == 0) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(M1sManageActivity.this, DeviceUpgradeActivity.class);
                    intent.putExtra("Version", info.getVersion());
                    intent.putExtra("otaversion", info.getOtaversion());
                    startActivity(intent);
                }
                break;
            case ctrlCloud:
                if (info == null) {
                    AppLogger.error(TAG, "为空");
                    return;
                }
                if (recordStatus == 1 || recordStatus == 0) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(M1sManageActivity.this, DeviceCloudActivity.class);
                    intent.putExtra("sync", info.getSync());
                    startActivityForResult(intent, 210);
                }
                break;
            case ctrlEncrypt:
                if (info == null) {
                    AppLogger.error(TAG, "为空");
                    return;
                }
                if (recordStatus == 1 || recordStatus == 0) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                } else {
                    // Encrypted devices go to decryption, with result 203 handled as
                    // reqDecryptResult. Others go to encryption, with 204 handled as reqEncrypt.
                    if (encrypted) {
                        startActivityForResult(new Intent(M1sManageActivity.this, DeviceDecryptActivity.class), 203);
                    } else {
                        startActivityForResult(new Intent(M1sManageActivity.this, DeviceEncryptActivity.class), 204);
                    }
                }
                break;

            case ctrlUnbind:
                if (info == null) {
                    AppLogger.error(TAG, "为空");
                    return;
                }
                if (recordStatus == 1 || recordStatus == 0) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                } else {
                    if (encrypted) {
                        BaseDialog baseDialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(weakReference.get(), DeviceDecryptActivity.class);
                                startActivityForResult(intent, 208);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        baseDialog.setButtonBackground(R.drawable.dialog_radiu_background_);
                        baseDialog.showWithTitleAndButtons(getString(R.string.m1s_encrytips1), getString(R.string.cancel), getString(R.string.m1s_encrytips2));
                    } else {
                        startActivity(new Intent(M1sManageActivity.this, AccountUnbindActivity.class));
                    }
                }
                break;

            case ctrlReset:
                // Unlike the other settings, reset does not need `info`, only a record status
                // other than 0 or 1.
                if (recordStatus == 1 || recordStatus == 0) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(new Intent(M1sManageActivity.this, DeviceResetActivity.class), 207);
                }
                break;
            case ctrlFileList:
                // An encrypt value of exactly 1 needs a temporary decrypt first; result 20001
                // under request 209 then opens the list. Values 0 and 2 open the list directly.
                if (info != null) {
                    if (info.getEncrypt() == 1) {
                        Intent intent = new Intent(M1sManageActivity.this, DeviceDecryptActivity.class);
                        intent.putExtra("istemp", true);
                        startActivityForResult(intent, 209);
                    } else {
                        Intent intent = new Intent(M1sManageActivity.this, M1sListActivity.class);
                        intent.putExtra("RealtimeTransferStatus", info.getTransferta());
                        startActivity(intent);
                    }
                }
                break;
            case ctrlRealtime:
                if (info == null) {
                    return;
                }
                // Same decision as handleRealtimeTransferEntry: another device's order wins, then
                // the record status and free disk space decide. Example: status -1 and diskfree
                // 500 opens the transfer screen, while diskfree 100 posts 32036 to the base
                // handler.
                if (!StringUtils2.isBlank(otherSnid)) {
                    showOtherAudioDialog(otherSnid);
                } else {
                    if (recordStatus == -1 || recordStatus == 2) {
                        if (info.getDiskfree() <= 100) {
                            mHandler.sendEmptyMessage(32036);
                        } else {
                            startActivityForResult(new Intent(M1sManageActivity.this, RealTimeTransferActivity.class), msgResult);
                        }
                    } else {
                        showSaveAudioDialog();
                    }
                }
                break;
            case ctrlProductDesc:
                // Unless already in state 2, sends ctrl 2 with endAudio false, so optnum is also 2
                // and no jump to real-time follows the reply.
                if (recordStatus != 2) {
                    resetReportTimeout();
                    this.requestedState = 2;
                    sendRecordControl(2, 1, false);
                    pendingCtrl = 1;
                    recordingPending = true;
                }
                break;
        }
    }

    /**
     * Handles operation 4002. The label reads unbind when the status says bound and bind
     * otherwise. Any failure code, or a null result, only shows a request-error toast.
     */
    private void onStatusLoaded(OperationResult result) {
        statusEntity = (M1sStatusEntity) result;
        if (result != null && "000000".equals(((M1sStatusEntity) result).getCode()) && statusEntity != null) {
            if (statusEntity.isBound()) {
                binding.labelText.setText(ResourceUtils.getString(R.string.unbind));
            } else {
                binding.labelText.setText(ResourceUtils.getString(R.string.bind_device));
            }
        } else {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles request 22000 and looks only at the first order. If its snid matches
     * DeviceState.udpAddress, it shows the real-time tips dialog. Otherwise it records the snid as
     * otherSnid. An empty result leaves otherSnid unchanged.
     */
    private void handleRealtimeOrder(RTOrdersEntity entity) {
        if (entity.getCount() != 0 && !CollectionUtils.isListEmpty(entity.getResult())) {
            String snid = entity.getResult().get(0).getSnidStr();
            if (snid != null && snid.equals(DeviceState.udpAddress)) {
                showRealtimeTipsDialog();
            } else {
                otherSnid = snid;
            }
        }
    }

    /**
     * Handles operation 11201 and acts on the result. A matching snid clears otherSnid and opens
     * the transfer screen with transfering=1. A different snid is remembered and shown in a
     * dialog. No orders clears otherSnid and falls through to the normal entry checks.
     */
    private void handleOrderQuery(RTOrdersEntity entity) {
        if (entity.getCount() != 0 && !CollectionUtils.isListEmpty(entity.getResult())) {
            String snid = entity.getResult().get(0).getSnidStr();
            if (snid != null && snid.equals(DeviceState.udpAddress)) {
                otherSnid = "";
                Intent intent = new Intent(M1sManageActivity.this, RealTimeTransferActivity.class);
                intent.putExtra("transfering", 1);
                startActivityForResult(intent, msgResult);
            } else {
                otherSnid = snid;
                showOtherAudioDialog(snid);
            }
        } else {
            otherSnid = "";
            handleRealtimeTransferEntry();
        }
    }

    /**
     * Update value "0" or a failure code ends here. Any other update value swaps the version text
     * for the subtitle marker and fills a HardwareVersionEntity; its version gets ".d" appended
     * ("1.2.3" becomes "1.2.3.d") and its address ends with the entity id. Only update value "2"
     * opens the forced-upgrade dialog.
     */
    private void handleVersionInfo(M1sVersionEntity entity) {
        AppLogger.error("m1s version info", "--" + entity.getId());
        String version = entity.getUpdate();
        if ("0".equalsIgnoreCase(version) || !entity.getRetCode().equals("000000")) {
            return;
        }
        // The view may be gone by the time the network reply arrives, so the views are touched
        // only while the activity is alive.
        if (!isDestroyed() && !isFinishing()) {
            binding.countText.setVisibility(View.GONE);
            binding.subtitleText.setVisibility(View.VISIBLE);
        }
        HardwareVersionEntity entity1 = new HardwareVersionEntity();
        entity1.setMd5(entity.getMd5());
        entity1.setUpdate(entity.getUpdate());
        entity1.setLatestVersion(entity.getLatestVersion() + ".d");
        entity1.setLatestVersionUrl("https://www.vendor.example/UpdateService/v1/packages/" + entity.getId());
        entity1.setSize(entity.getPackageSize() + "");
        entity1.setLatestVersionInfo(entity.getLatestVersionInfo());
        entity1.setMessage(entity.getLatestVersionInfo());
        if ("2".equalsIgnoreCase(version) && entity.getRetCode().equals("000000")) {
            showForceUpgradeDialog();
        }
    }

    /**
     * Calls onResult(1) first to cancel the scan timeout and stop the spinner, then shows a notice
     * whose buttons do nothing.
     */
    private void showBleDisconnectedDialog() {
        onResult(1, "");
        popBaseCornorDialog(false, false, ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.ble_disconnect_between_app_and_m1s),
                ResourceUtils.getString(R.string.i_know), new BaseCornorDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Shown when an opt 62012 reply carries errcode 33005; confirming closes this screen.
     */
    private void showDeviceBoundDialog() {
        popBaseCornorDialog(false, false,
                ResourceUtils.getString(R.string.tips),
                ResourceUtils.getString(R.string.device_has_binded),
                ResourceUtils.getString(R.string.i_know),
                new BaseCornorDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * onResult(1) stops the spinner and cancels the scan timeout. Returning while a tips dialog is
     * still showing keeps repeated timeouts from stacking dialogs. The dialog cannot be cancelled
     * by touch or back and hides its action button.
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
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        tipsDialog.setActionVisible(false);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(false);
        tipsDialog.show();
    }

    /**
     * Reached through msgOffline. Confirming opens the main screen in DeviceState.connectMode and
     * finishes, unless this activity is already finishing.
     */
    private void showDisconnectDialog() {
        onResult(1, "");
        popBaseCornorDialog(false, ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.disconnect_between_app_and_m1s), ResourceUtils.getString(R.string.sure), new BaseCornorDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                if (!isFinishing()) {
                    Intent intent = new Intent(M1sManageActivity.this, NewMainActivity.class);
                    UserSessionHelper.startMainSelect(weakReference.get(), intent, DeviceState.connectMode);
                    finish();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Copies `info` into the DeviceState statics (sn as apName, mac as apPassword, product info as
     * productModel) and into the view, and does nothing while `info` is null. The hint shows the
     * encrypt action when the encrypt value is 0 and the decrypt action otherwise. A non-empty
     * version replaces the subtitle, which handleVersionInfo may later switch back.
     */
    private void refreshView() {
        AppLogger.debug(TAG, "refreshView");
        if (info == null) {
            return;
        }
        recordStatus = info.getRecordsta();
        DeviceState.apName = info.getSn();
        DeviceState.apPassword = info.getMac();

        DeviceState.productModel = info.getProductinfo();
        encrypted = info.getEncrypt() != 0;
        binding.batteryView.setBettery(info.getBatttery());
        binding.batteryView.setCharging(false);
        // Free space is shown through bleManager.formatSize after a fixed "剩余" prefix.
        binding.statusText.setText("剩余" + bleManager.formatSize(info.getDiskfree()));
        if (!TextUtils.isEmpty(DeviceState.hotspotName)) {
            binding.valueText.setVisibility(View.VISIBLE);
            binding.valueText.setText("SN：" + DeviceState.hotspotName);
        }
        binding.hintText.setText(ResourceUtils.getString(info.getEncrypt() == 0 ? R.string.device_encrypt : R.string.device_decrypt));
        String version = info.getVersion();
        if (!TextUtils.isEmpty(version)) {
            binding.subtitleText.setVisibility(View.GONE);
            binding.countText.setVisibility(View.VISIBLE);
            binding.countText.setText(version);
        }
    }

    /**
     * Each call sets the flag and registers again; the filter admits only
     * DeviceState.bleCloseAction.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void registerDisconnectReceiver() {
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DeviceState.bleCloseAction);
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(disconnectReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(disconnectReceiver, intentFilter);
        }
    }

    /**
     * In onCreate this runs before this instance registers its own receiver, so it reaches only
     * receivers registered by other components.
     */
    private void sendDisconnectBroadcast() {
        AppLogger.error("77777777777", "发送断开连接广播");
        Intent intent = new Intent();
        intent.setAction(DeviceState.bleCloseAction);
        sendBroadcast(intent);
    }

    /**
     * Used by connect(), with cloud sync on.
     */
    private void syncDeviceSettings() {
        syncUserInfo(true);
    }

    /**
     * MD5 of the account user id. When it is not blank, user info (opt 62012) is queued before the
     * info query, so the device gets the session first. Otherwise only the info query is sent.
     */
    private void syncUserInfo(boolean syncCloud) {
        String userId = Md5Utils.md5(AccountManager.getInstance().getmUserid());
        if (!StringUtils2.isBlank(userId)) {
            sendUserInfoCommand(userId);
            requestDeviceInfo(syncCloud);
        } else {
            requestDeviceInfo(syncCloud);
        }
    }

    /**
     * BleConnector callback. Code 1 cancels the scan timeout and stops the spinner. Code 2 starts
     * the 30 s scan timeout and the spinner. Code 3 only logs. Code 4 posts the
     * bluetooth-not-supported toast. Code 5 forwards the Wi-Fi payload as message 5.
     * startBleConnection and the dialog helpers call codes 1 and 2 directly.
     */
    @Override
    public void onResult(int code, String data) {
        switch (code) {
            case 1:
                if (mHandler.hasMessages(msgScanTimeout)) {
                    mHandler.removeMessages(msgScanTimeout);
                }
                mHandler.sendEmptyMessage(-1);// 停止转圈
                break;
            case 2:
                mHandler.sendEmptyMessageDelayed(msgScanTimeout, scanTimeoutMs);
                mHandler.sendEmptyMessage(-4);// 启动进度条
                break;
            case 3:
                AppLogger.error(TAG, "扫描到目标设备" + data);
                break;
            case 4:
                mHandler.sendEmptyMessage(msgRealtimeStatus);
                break;
            case 5:
                Message message = new Message();
                message.obj = data;
                message.what = 5;
                mHandler.sendMessage(message);
                break;
        }
    }

    private BaseCornorDialog cornorDialog = null;
    private BaseTipsDialog tipsDialog = null;
    private BaseCornorDialog forceDialog = null;
    private final int msgWifiTimeout = 60;
    private final int msgScanTimeout = 61;
    /**
     * 30000 ms gives the same 30 s window as timeoutMs, applied to scanning.
     */
    private final int scanTimeoutMs = 30000;

    private final int msgRealtimeStatus = 62;
    private final int msgRecordOrder = 63;
    /**
     * Request codes for startActivityForResult. launchNetworkConfig passes 200 as a literal, which
     * is reqWifiConfig.
     */
    private final int reqWifiConfig = 200;
    private final int reqUnused = 201;
    private final int reqAudioSettings = 202;
    private final int reqDecryptResult = 203;
    private final int reqEncrypt = 204;
    private final int reqTempDecrypt = 206;
    private final int reqReset = 207;
    private final int reqUnbind = 208;
    private final int reqFileList = 209;

    private final int reqCloudSet = 210;
    /**
     * When false, Wi-Fi payloads are still parsed but launchNetworkConfig opens nothing.
     */
    private boolean wifiFlowEnabled = true;

    /**
     * Stops the spinner. Error 61005, or opType 62002 with error 32036, posts 32036 to the base
     * handler and reloads device info. At most one of these branches runs per call, since they
     * need different error codes.
     */
    @Override
    public void onError(int opType, int requestId, int errorCode) {
        mHandler.sendEmptyMessage(-1);// 停止转圈
        if (errorCode == 61005) {
            mHandler.sendEmptyMessage(32036);
            refreshDeviceInfo();
        }
        if (opType == 62002 && errorCode == 32036) {
            mHandler.sendEmptyMessage(32036);
            refreshDeviceInfo();
        }
    }

    /**
     * Builds opt 62002. optnum equals ctrl unless endAudio is set, in which case it is 3, and a
     * successful reply with optnum 3 makes parseCommandResult jump to real-time transfer. Example:
     * ctrl 2 with endAudio gives optnum 3, ctrl 2, block 1. The port path sends the bare object.
     * The other path wraps it as a string under "data" and calls sendCommands with 0.
     */
    public void sendRecordControl(int ctrl, int block, boolean endAudio) {
        try {
            JSONObject object = new JSONObject();
            object.put("opt", 62002);
            object.put("optnum", endAudio ? 3 : ctrl);
            object.put("ctrl", ctrl);
            object.put("block", block);
            JSONObject sendObject = new JSONObject();
            sendObject.put("data", object.toString());
            AppLogger.error(TAG, "发送录音控制：" + sendObject.toString());
            if (DeviceState.udpOnline) {
                bleManager.sendPortCommand(62002, object.toString());
            } else {
                sendCommands(sendObject, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the manager once the link is up. It sends user info and the info query, starts the
     * record service only if none is held, then starts port monitoring. Compare the connected
     * branch of connectBleDevice, which checks sessionReady first.
     */
    @Override
    public void connect() {
        AppLogger.error(TAG, "连接成功");
        syncDeviceSettings();
        // 开启录音服务
        if (serviceHelper == null) {
            serviceHelper = RecordNotifier.getInstance(weakReference.get().getApplication());
            serviceHelper.startRecordService(weakReference.get().getApplication(), true);
            RecordNotifier.setEnabled(true);
        }
        bleManager.startPortMonitorDefault();
    }

    /**
     * Stops the spinner and lets the manager clear its connection state.
     */
    @Override
    public void disconnect() {
        AppLogger.error(TAG, "连接失败");
        mHandler.sendEmptyMessage(-1);// 停止转圈
        bleManager.onDisconnected();
    }

    /**
     * Sends request 22000 with a fixed order query of up to 100 entries. The reply reaches
     * handleRealtimeOrder, which looks only at the first entry.
     */
    public void requestOrders() {
        JSONObject object = new JSONObject();
        try {
            object.put("requestUrl", "https://www.vendor.example/XFTJAppAdaptService/v1/orders?orderFroms=7&orderTypes=9&offset=0&limit=100&payStatuses=0&universalStatuses=100");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(22000, true, object.toString());
    }

    /**
     * Re-registers this activity as the manager's result listener on every return, as onResume
     * also does, before dispatching on the request code.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bleManager.setResultListener(M1sManageActivity.this);
        switch (requestCode) {
            case reqWifiConfig:
                // Results 10 and 12 return early while the activity is alive and keep the
                // Bluetooth link. Every other result, or those two during finishing, disconnects
                // the Bluetooth client, creating one first if needed.
                if (resultCode == 10 || resultCode == 12) {
                    if (!isFinishing()) {
                        AppLogger.error(TAG, "首页 返回" + resultCode);
                        return;
                    }
                }
                if (bleClient == null) {
                    bleClient = new BleConnector(weakReference);
                }
                bleClient.disconnect();
                break;
            case msgResult:
                // Makes the next onResume reload device info after 400 ms. Result 10 also shows a
                // toast.
                needsRefresh = true;
                if (resultCode == 10) {
                    AppLogger.error(TAG, "实时转写返回");
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_rtpay_shutdown), Toast.LENGTH_SHORT, 0).show();
                }
                break;
            case reqDecryptResult:
                // 203 clears encryption and 205 sets it and closes the screen. Both update local
                // `info` and the cached DeviceState.m1sInfo, so a later loadDeviceInfoFromCache
                // sees the same value.
                if (resultCode == 203) {
                    binding.hintText.setText(ResourceUtils.getString(R.string.device_encrypt));
                    encrypted = false;
                    if (info != null) {
                        info.setEncrypt(0);
                    }
                    if (DeviceState.m1sInfo != null) {
                        DeviceState.m1sInfo.setEncrypt(0);
                    }
                } else if (resultCode == 205) {
                    encrypted = true;
                    if (info != null) {
                        info.setEncrypt(1);
                    }
                    if (DeviceState.m1sInfo != null) {
                        DeviceState.m1sInfo.setEncrypt(1);
                    }
                    finish();
                }
                break;
            case reqEncrypt:
                // 204 sets encryption on local `info` only. 205 also updates the cache and closes
                // the screen. 206 just closes. 20001 stores encrypt value 2 in both places and
                // raises DeviceState.updateRequired.
                if (resultCode == 204) {
                    binding.hintText.setText(ResourceUtils.getString(R.string.device_decrypt));
                    encrypted = true;
                    if (info != null) {
                        info.setEncrypt(1);
                    }
                } else if (resultCode == 205) {
                    encrypted = true;
                    if (info != null) {
                        info.setEncrypt(1);
                    }
                    if (DeviceState.m1sInfo != null) {
                        DeviceState.m1sInfo.setEncrypt(1);
                    }
                    finish();
                } else if (resultCode == 206) {
                    finish();
                } else if (resultCode == 20001) {
                    AppLogger.error("--临时解密成功", "---");
                    encrypted = false;
                    if (info != null) {
                        info.setEncrypt(2);
                    }
                    if (DeviceState.m1sInfo != null) {
                        DeviceState.m1sInfo.setEncrypt(2);
                    }
                    DeviceState.updateRequired = true;
                }
                break;
            case reqTempDecrypt:
                // 206 closes the screen. 20001 stores encrypt value 2 on local `info` only; the
                // cache is left as it was.
                if (resultCode == 206) {
                    finish();
                }
                if (resultCode == 20001) {
                    AppLogger.error("--临时解密成功", "---");
                    encrypted = false;
                    if (info != null) {
                        info.setEncrypt(2);
                    }
                }
                break;
            case reqReset:
                // 207 reloads device info with the 30 s timeout and spinner running.
                if (resultCode == 207) {
                    AppLogger.error("-重置成功后刷新-", "--");
                    refreshAfterReset(false);
                }
                break;
            case reqUnbind:
                // Results 20001 and 203 both lead to the unbind screen.
                if (resultCode == 20001) {
                    Intent intent = new Intent(M1sManageActivity.this, AccountUnbindActivity.class);
                    startActivity(intent);
                }
                if (resultCode == 203) {
                    Intent intent = new Intent(M1sManageActivity.this, AccountUnbindActivity.class);
                    startActivity(intent);
                }
                break;
            case reqFileList:
                // 20001 opens the file list, passing the current real-time transfer status from
                // `info`.
                if (resultCode == 20001) {
                    Intent intent = new Intent(M1sManageActivity.this, M1sListActivity.class);
                    intent.putExtra("RealtimeTransferStatus", info.getTransferta());
                    startActivity(intent);
                }
                break;
            case reqCloudSet:
                // The boolean sync extra is stored on `info` as 1 or 0. A result without the extra
                // changes nothing.
                if (data != null && data.hasExtra("sync")) {
                    if (info != null) {
                        info.setSync(data.getBooleanExtra("sync", false) ? 1 : 0);
                        AppLogger.error("重新设置", "---" + info.getSync());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A popup controller that advances its panel consumes the back press. Otherwise the
        // default back handling runs.
        if (pendingPopup != null && pendingPopup.advancePanel()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Ignores rapid double clicks, then dispatches by view id. Branches that need `info` while it
     * is null send sendOptCommand with their control code, and the 62001 reply replays them
     * through handleCommand. The other checks match handleCommand: record status 0 or 1 blocks,
     * and encryption picks the screen.
     */
    @Override
    public void onClick(View v) {
        if (isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.file_list) {
            //      点击文件管理
            HashMap<String, String> map = new HashMap<>();
            IDataUtils.trackEvent(weakReference.get(), "A2000016", map);
            IDataUtils.trackClick("M200", "M200001");
            if (info == null) {
                sendOptCommand(ctrlFileList);
                return;
            }
            // Only encrypt value 1 goes through temporary decryption first, under reqFileList.
            if (info.getEncrypt() == 1) {
                Intent intent = new Intent(M1sManageActivity.this, DeviceDecryptActivity.class);
                intent.putExtra("istemp", true);
                startActivityForResult(intent, reqFileList);
            } else {
                Intent intent = new Intent(M1sManageActivity.this, M1sListActivity.class);
                intent.putExtra("RealtimeTransferStatus", info.getTransferta());
                startActivity(intent);
            }
        } else if (v.getId() == R.id.network_config) {
//            点击配网信息
            checkLocationPermissionThenScan();
        } else if (v.getId() == R.id.cloud_set) {
            if (info == null) {
                sendOptCommand(ctrlCloud);
                return;
            }

            // Status 0 or 1 blocks cloud settings. The result comes back as reqCloudSet and
            // updates info's sync value.
            if (recordStatus == 1 || recordStatus == 0) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(M1sManageActivity.this, DeviceCloudActivity.class);
            intent.putExtra("sync", info.getSync());
            startActivityForResult(intent, reqCloudSet);

        } else if (v.getId() == R.id.encrypt) {
//            加密选项
            HashMap<String, String> map = new HashMap<>();
            IDataUtils.trackEvent(weakReference.get(), "A2000004", map);
            if (info == null) {
                sendOptCommand(ctrlEncrypt);
                return;
            }
            if (recordStatus == 1 || recordStatus == 0) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                return;
            }
            // The request code tells onActivityResult which set of result codes to expect.
            if (encrypted) {
                startActivityForResult(new Intent(M1sManageActivity.this, DeviceDecryptActivity.class), reqDecryptResult);
            } else {
                startActivityForResult(new Intent(M1sManageActivity.this, DeviceEncryptActivity.class), reqEncrypt);
            }
        } else if (v.getId() == R.id.divice_version) {
//            设备版本
            HashMap<String, String> map = new HashMap<>();
            IDataUtils.trackEvent(weakReference.get(), "A2000014", map);
            IDataUtils.trackClick("M201", "M201001");
            if (info == null) {
                sendOptCommand(ctrlVersion);
                return;
            }
            if (recordStatus == 1 || recordStatus == 0) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(M1sManageActivity.this, DeviceUpgradeActivity.class);
            intent.putExtra("Version", info.getVersion());
            intent.putExtra("otaversion", info.getOtaversion());
            startActivity(intent);
        } else if (v.getId() == R.id.unbind) {
//            解绑设备
            HashMap<String, String> map = new HashMap<>();
            IDataUtils.trackEvent(weakReference.get(), "A2000006", map);
            if (info == null) {
                sendOptCommand(ctrlUnbind);
                return;
            }
            if (recordStatus == 1 || recordStatus == 0) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                return;
            }
            // The decrypt screen also gets reqUnbind as an extra. Its result 20001 or 203 then
            // opens the unbind screen.
            if (encrypted) {
                Intent intent = new Intent(weakReference.get(), DeviceDecryptActivity.class);
                intent.putExtra("resultCode", reqUnbind);
                startActivityForResult(intent, reqUnbind);
            } else {
                startActivity(new Intent(M1sManageActivity.this, AccountUnbindActivity.class));
            }
        } else if (v.getId() == R.id.device_reset) {
//            恢复出厂设置
            HashMap<String, String> map = new HashMap<>();
            IDataUtils.trackEvent(weakReference.get(), "A2000008", map);
            // Reset needs no `info`; only a record status of 0 or 1 blocks it.
            if (recordStatus == 1 || recordStatus == 0) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult(new Intent(M1sManageActivity.this, DeviceResetActivity.class), reqReset);
        } else if (v.getId() == R.id.product_desc) {
            IDataUtils.trackClick("M209", "M209001");
            Intent intent = new Intent(weakReference.get(), BannerWebActivity.class);
            intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
            intent.putExtra("weburl", "https://m.vendor.example/help/help_M1S.html");//--产品说明
            intent.putExtra("title", ResourceUtils.getString(R.string.product_desc));
            intent.putExtra("content", ResourceUtils.getString(R.string.product_desc));
            intent.putExtra("share", true);
            // Request codes 20 and 41 reach only the default branch of onActivityResult.
            startActivityForResult(intent, 20);
        } else if (v.getId() == R.id.divice_help) {
            IDataUtils.trackClick("M210", "M210001");
            Intent intent = new Intent(weakReference.get(), BannerWebActivity.class);
            intent.putExtra("intent_type_webview_type", "intent_type_webview_private_policy");
            intent.putExtra("weburl", "https://m.vendor.example/help/usageProtocol_M1s.html");//--用户协议
            intent.putExtra("title", ResourceUtils.getString(R.string.secret_desc));
            intent.putExtra("content", ResourceUtils.getString(R.string.secret_desc_h5));

            intent.putExtra("share", true);
            startActivityForResult(intent, 41);
        } else if (v.getId() == R.id.back_img) {
            AppLogger.info("zw----", "1111111");
            finish();
        } else if (v.getId() == R.id.cancel_connect_btn) {

            IDataUtils.trackClick("M211", "M211001");


            // Posts DeviceStatus(false) to EventBus subscribers before closing. This activity's
            // own onEvent finishes only on a connected status.
            EventBus.getDefault().post(new DeviceStatus(false));
            finish();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creation order matters. Views are bound before anything touches `binding`. The
        // disconnect broadcast is sent before this instance's receiver exists. The cached info is
        // displayed before connecting, so the screen shows data before the first reply. EventBus
        // registration comes last.
        super.onCreate(savedInstanceState);
        IDataFlowPointManager.reset();

        initViewsAndState();
        setNormalTheme();
        sendDisconnectBroadcast();
        loadDeviceInfoFromCache();
        connectBleDevice(false);
        firstResume = true;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        if (serviceHelper != null) {
            serviceHelper.stopRecordService();
            serviceHelper = null;
        }
        // The manager's dialogs are dismissed here only when the activity is destroyed without
        // finishing. This screen's own dialogs are always dismissed.
        if (!isFinishing()) {
            bleManager.dismissDialogs();
        }
        if (cornorDialog != null && cornorDialog.isShowing()) {
            cornorDialog.dismiss();
        }
        if (forceDialog != null && forceDialog.isShowing()) {
            forceDialog.dismiss();
        }
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        dismissDialog();
        if (receiverRegistered) {
            // Guarded by the flag because unregistering a receiver that was never registered
            // throws IllegalArgumentException.
            unregisterReceiver(disconnectReceiver);
        }
        if (bleClient != null) {
            // Scanning is turned off before disconnecting, so a late scan result cannot start a
            // new connection for a destroyed screen.
            bleClient.setScanEnabled(false);
            bleClient.disconnect();
        }
        sendDisconnectBroadcast();
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    public void onError(String error, int opt) {
        AppLogger.error(TAG, "onError status:" + opt + " , data: " + error);
        //刷新失败后 停止刷新转圈
        mHandler.sendEmptyMessage(-1);// 停止转圈
    }

    /**
     * Delivered on the main thread. A connected status closes this screen, and a disconnected one
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceStatus deviceStatus) {
        AppLogger.debug(TAG, "M1sConnectEvent onEvent " + deviceStatus.isConnected());
        if (deviceStatus.isConnected()) {
            finish();
        }

    }

    @Override
    protected void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case 5:
                // Any pending Wi-Fi timeout is dropped once the payload arrives.
                if (mHandler.hasMessages(msgWifiTimeout)) {
                    mHandler.removeMessages(msgWifiTimeout);
                }
                // Payload from onResult code 5. The device counts as on Wi-Fi only for errcode 0
                // with an ssid that is not blank.
                String wifiPayload = (String) message.obj;
                WifiSsidEntity entity = IotConnectionManager.getInstance().parseJson(WifiSsidEntity.class, null, wifiPayload);
                boolean wifiConnected = false;
                String ssid;
                if (entity != null && entity.getErrcode() == 0 && !StringUtils2.isBlank(entity.getSsid())) {
                    AppLogger.error(TAG, "有wifi连接中" + entity.getSsid());
                    ssid = entity.getSsid();
                    wifiConnected = true;
                } else {
                    ssid = "";
                }
                launchNetworkConfig(wifiConnected, entity, ssid);
                break;
            case msgReport:
                // Parsed like onResult(String), but it neither cancels the report timeout nor
                // forwards the data; a non-zero errcode is only logged.
                String report = (String) message.obj;
                DeviceReportedData data = bleManager.parseJson(DeviceReportedData.class, null, report);
                if (data == null) {
                    return;
                }
                if (data.getErrcode() == 0) {
                    parseReportResult(data.getOpt(), report);
                } else {
                    AppLogger.error(TAG, "处理异常：" + data.getErrcode());
                }

                break;
            case msgOffline:
                showDisconnectDialog();
                break;
            case msgServiceTimeout:
                // onSuccess has already stopped the spinner; this only clears any timeout still
                // pending.
                if (mHandler.hasMessages(msgTimeout)) {
                    mHandler.removeMessages(msgTimeout);
                }
                AppLogger.error(TAG, "-------------");
                break;
            case msgTimeout:
                // Clears any duplicate timeout message; beyond the base handler, the 30 s expiry
                // has no other effect here.
                if (mHandler.hasMessages(msgTimeout)) {
                    mHandler.removeMessages(msgTimeout);
                }
                break;

            case msgRecordChanged:
                AppLogger.error(TAG, "Luyin更新1");
                break;
            case msgJumpRealtime:
                // Posted after an opt 62002 reply with optnum 3. It reads the serial from `info`
                // to open real-time transfer under msgResult.
                Intent intent = new Intent(this, RealTimeTransferActivity.class);
                intent.putExtra("snId", info.getSn());
                startActivityForResult(intent, msgResult);
                break;
            // Reached 30 s after onResult(2) unless code 1 arrived first. It turns scanning off
            // before telling the user the device was not found.
            case msgScanTimeout:
                // 扫描超时，停止扫描并提示
                BleConnector bleClient1 = bleClient;
                // Copied to a local before the null check, then scanning stops before the
                // not-found dialog appears.
                if (bleClient1 != null) {
                    bleClient1.setScanEnabled(false);
                }
                showDeviceNotScanDialog();
                break;
            case msgRealtimeStatus:
                // Triggered by onResult code 4.
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.error_bluetooth_not_supported), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Opens Wi-Fi configuration under request 200 (reqWifiConfig). The serialized WifiSsidEntity
     * is added only for a connected device, and the ssid label only when it is not blank. Example:
     * errcode 0 with ssid "HomeNet" adds both extras, while a non-zero errcode adds neither.
     */
    private void launchNetworkConfig(boolean connected, WifiSsidEntity entity, String label) {
        if (wifiFlowEnabled) {
            Intent wifiSearch = new Intent(M1sManageActivity.this, NetworkConfigActivity.class);
            wifiSearch.putExtra("source", "M1sManageActivity");
            wifiSearch.putExtra("flag", true);
            if (connected && entity != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("WifiSsidEntity", entity);
                AppLogger.info(TAG, "传入已连接wifi1：" + entity.getSsid());
                wifiSearch.putExtras(bundle);
            }
            if (!StringUtils2.isBlank(label)) {
                AppLogger.info(TAG, "传入已连接wifi2：" + label);
                wifiSearch.putExtra("wifiConnected", label);
            }
            startActivityForResult(wifiSearch, 200);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("istemp")) {
                encrypted = true;
                if (info != null) {
                    info.setEncrypt(1);
                }
                if (encrypted) {
                    //直接提示输入解密密码
                    Intent decryptIntent = new Intent(weakReference.get(), DeviceDecryptActivity.class);
                    decryptIntent.putExtra("istemp", true);
                    startActivityForResult(decryptIntent, reqTempDecrypt);
                }
            }
            if (intent.hasExtra("comeback")) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_rtpay_back), Toast.LENGTH_SHORT, 0).show();
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onOperationResult(int what, OperationResult result, int errorCode) {
        BaseEntity baseEntity = (BaseEntity) result;
        switch (errorCode) {
            case 4002:

                onStatusLoaded(result);
                break;
            case 20210:
                CloudInfoEntity infoEntity = (CloudInfoEntity) result;
                if ("000000".equals(infoEntity.getRetCode())) {
                    try {
                        //剩余空间
                        long useableSpace = infoEntity.getTotalSpace() - infoEntity.getUsedSpace();
                        if (useableSpace <= 1024 * 1024 && info.getSync() == 1) {
                            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.opt_m1scloud_nosize), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }
                break;
            case 11201:
                if ("000000".equals(baseEntity.getRetCode())) {
                    handleOrderQuery((RTOrdersEntity) result);
                }
                break;
            case 22000:
                if ("000000".equals(baseEntity.getRetCode())) {
                    handleRealtimeOrder((RTOrdersEntity) result);
                }
                break;
            case 20310:
                if (result != null && "000000".equals(baseEntity.getRetCode())) {
                    handleVersionInfo((M1sVersionEntity) result);
                }
                break;
            case 90005:
                if (result != null && "000000".equals(baseEntity.getRetCode())) {
                    // Only update value "2" opens the forced-upgrade dialog; other values are
                    // ignored.
                    HardwareVersionEntity entity = (HardwareVersionEntity) result;
                    //强制更新
                    if ("2".equalsIgnoreCase(entity.getUpdate()) && baseEntity.getRetCode().equals("000000")) {
                        showForceUpgradeDialog();
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (CollectionUtils.isArrayEmpty(permissions)) {
            return;
        }

        String permission = "";
        for (int i = 0; i < permissions.length; i++) {
            permission = CollectionUtils.isArrayEmpty(permissions) ? "" : permissions[i];
            if (grantResults[i] == 0) {
                if (requestCode == 1002) {
                    AppLogger.error("权限返回", "定位权限申请成功");
                    startBleConnection();
                }
            } else {
//                是否提醒
                SettingsFactory.newInstance().setSetting("is_toast", true);
                if (requestCode == 1002 && "android.permission.WRITE_EXTERNAL_STORAGE".equalsIgnoreCase(permission)) {
                    ToastUtil.makeCustomToast(getResources().getString(R.string.go_setting), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }


    @Override
    public void onResult(String data) {
        DeviceReportedData result = bleManager.parseJson(DeviceReportedData.class, null, data);
        if (result == null) {
            return;
        }
        if (result.getErrcode() == 0) {
            if (mHandler.hasMessages(msgTimeout)) {
                mHandler.removeMessages(msgTimeout);
            }
            mHandler.sendEmptyMessage(-1);// 停止转圈
            parseReportResult(result.getOpt(), data);

            if (DeviceState.udpOnline) {
                Message message = new Message();
                message.what = msgResult;
                message.obj = data;
                mHandler.sendMessage(message);
            }
        } else {
            AppLogger.error(TAG, "处理异常：" + result.getErrcode());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bleManager.setResultListener(M1sManageActivity.this);
        if (firstResume) {
            firstResume = false;
        } else {
            if (needsRefresh) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (weakReference.get() == null || M1sManageActivity.this.isFinishing()) {
                            return;
                        }
                        AppLogger.error("延迟触发", "---");
                        requestDeviceInfo(false);
                    }
                }, 400);
                needsRefresh = false;
            } else {
                requestDeviceInfo(false);
            }
        }
        if (realtimeTipsDialog != null && realtimeTipsDialog.isShowing()) {
            if (AppConfig.flagX) {
                realtimeTipsDialog.dismiss();
                realtimeTipsDialog.show();
            }
        }
    }

    @Override
    public void onSuccess(String data, int requestId) {
        CommandFirstLayerAnalysisData firstLayerAnalysisData = bleManager.parseJson(CommandFirstLayerAnalysisData.class, null, data);
        if (firstLayerAnalysisData != null && firstLayerAnalysisData.isOffline()) {
            cancelReportTimeout();
            mHandler.sendEmptyMessage(msgOffline);
        } else if (firstLayerAnalysisData != null && firstLayerAnalysisData.isServiceTimeout()) {
            cancelReportTimeout();
            mHandler.sendEmptyMessage(msgServiceTimeout);
        } else {
            cancelReportTimeout();
            if (firstLayerAnalysisData != null) {
                String theData = "";
                CommandFirstLayerAnalysisData.DataBeanX theDataBeanX = firstLayerAnalysisData.getData();
                if (theDataBeanX != null) {
                    CommandFirstLayerAnalysisData.DataBeanX.DataBean theDataBean = theDataBeanX.getData();
                    if (theDataBean != null) {
                        CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean thePayLoad = theDataBean.getPayload();
                        if (thePayLoad != null) {
                            theData = thePayLoad.getData();
                            Message message = new Message();
                            message.what = msgResult;
                            message.obj = theData;
                            mHandler.sendMessage(message);
                        }
                    }
                }
            } else {
                AppLogger.error(TAG, "获取信息返回不正确：" + data);
            }

        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onCommandRetry(String data) {
        Message message = Message.obtain();
        message.what = 32000;
        message.obj = data;
        mHandler.sendMessage(message);
    }

    /**
     * Sends request 20210; onOperationResult compares the free space with the sync setting.
     */
    public void requestCloudSpace() {
        //查询云空间信息
        JSONObject object = new JSONObject();
        try {
            object.put("requestUrl", "https://www.vendor.example/CloudSpaceService/v1/cloud_space");
            requestNet(20210, false, object.toString());
            AppLogger.error("请求云空间大小", "---" + "https://www.vendor.example/CloudSpaceService/v1/cloud_space");
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
    }

    @Override
    protected void parseCommandResult(int opt, String result, CommandBaseData data) {
        if (data != null && data.getOpt() == 62012 && data.getErrcode() == 33005) {
            showDeviceBoundDialog();
        }
        switch (opt) {
            case 62001:
                if (data.getErrcode() == 0) {
                    M1sInfoEntity data1 = bleManager.parseJson(M1sInfoEntity.class, null, result);
                    if (data1 != null) {
                        info = data1;
                        refreshView();
                        DeviceState.firmwareVersion = info.getVersion();

                        if (info.getSync() == 1) {
                            SettingsFactory.newInstance().setSetting("m1s_sync", true);
                        } else {
                            SettingsFactory.newInstance().setSetting("m1s_sync", false);
                        }
                        if (data.getOptnum() > 1) {
                            commandPending = false;
                            handleCommand(data.getOptnum());
                        }
                    }
                    // Runs once after the first successful reply even if parsing failed. The
                    // version check needs a non-empty version, because requestVersionCheck cuts
                    // its last character.
                    if (firstLoad) {
                        requestOrders();
                        if (info != null && !TextUtils.isEmpty(info.getVersion())) {
                            requestVersionCheck();
                        }
                        requestCloudSpace();
                        firstLoad = false;
                    }
                }
                break;
            case 62012:
                if (data.getErrcode() == 0) {
                    // Lets connectBleDevice skip user info on later queries.
                    sessionReady = true;
                }
                break;
            case 62002:
                AppLogger.error(TAG, "=== 指令直接录音状态:" + recordStatus);
                if (data.getErrcode() == 0) {
                    Message message = new Message();
                    message.what = msgRecordChanged;
                    // The record state posted is the optnum, except that optnum 3 posts 2. Optnum
                    // 3 also triggers the jump to real-time transfer.
                    message.obj = data.getOptnum() == 3 ? 2 : data.getOptnum();
                    mHandler.sendMessage(message);
                    if (data.getOptnum() == 3) {
                        AppLogger.error(TAG, "=== 指令直接跳转:" + recordStatus);
                        Message jump = new Message();
                        jump.what = msgJumpRealtime;
                        mHandler.sendMessage(jump);
                    }
                } else if (data.getErrcode() == 32036) {
                    // Same handling as onError's 32036 case: the base handler is told and device
                    // info is reloaded.
                    mHandler.sendEmptyMessage(32036);
                    refreshDeviceInfo();
                }
                break;
        }
    }


    /**
     * Drops the pending 30 s timeout and stops the spinner through the base handler.
     */
    private void cancelReportTimeout() {
        if (mHandler.hasMessages(msgTimeout)) {
            mHandler.removeMessages(msgTimeout);
        }
        mHandler.sendEmptyMessage(-1);// 停止转圈
    }

    @Override
    protected void parseReportResult(int opt, String result) {
        AppLogger.error(TAG, "上报返回" + result);
        switch (opt) {
            case 61002:
                AppLogger.error(TAG, "上报录音状态通知:" + result);
                RecordStatusEntity statusEntity = bleManager.parseJson(RecordStatusEntity.class, null, result);
                recordStatus = statusEntity.getStatus();
                AppLogger.error(TAG, "===上报录跳转:" + recordStatus);
                Message message = new Message();
                message.what = msgRecordChanged;
                message.obj = recordStatus;
                mHandler.sendMessage(message);
                break;
            // 61005 is handled like the 32036 error in onError: the base handler is told and
            // device info is reloaded.
            case 61005:
                mHandler.sendEmptyMessage(32036);
                refreshDeviceInfo();
                break;
        }
    }


    private void refreshDeviceInfo() {
        // Always asks with cloud sync on.
        requestDeviceInfo(true);
    }

    private void setNormalTheme() {
        // When dark status-bar icons cannot be set, the bar is tinted black at alpha 0x55 (85 of
        // 255, about one third) so light icons stay readable.
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        boolean isDark = StatusBarUtils.setStatusBarDarkTheme(this, true);
        if (!isDark) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    private void refreshAfterReset(boolean force) {
        // Without force, the 30 s timeout and spinner run during the reload.
        if (!force) {
            resetReportTimeout();
        }
        refreshDeviceInfo();
    }

    /**
     * Queries device info with optnum 0, which parseCommandResult treats as a plain query with
     * nothing to replay. The port path sends the bare object. The other path wraps it under "data"
     * and passes `sync` to sendCommands.
     */
    private void requestDeviceInfo(boolean sync) {
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("opt", 62001);
            dataObject.put("optnum", 0);
            dataObject.put("block", 1);
            jsonObject.put("data", dataObject.toString());
            if (DeviceState.udpOnline) {
                bleManager.sendPortCommand(62001, dataObject.toString());
            } else {
                sendCommands(jsonObject, sync);
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, "", e);
        }
    }

    private String[] locationPermissions = {
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    /**
     * Denied permissions get an explanatory dialog the first time only; the permission_location
     * preference then marks it shown, and later attempts ask directly with request 1002. If
     * nothing is denied, scanning starts at once.
     */
    private void checkLocationPermissionThenScan() {
        HashMap<String, String> map = new HashMap<>();
        IDataUtils.trackEvent(weakReference.get(), "A2000001", map);
        //判断权限是否被拒绝
        final String[] deniedPermissions = PermissionUtils.filterDeniedPermissions(locationPermissions);
        if (!CollectionUtils.isArrayEmpty(deniedPermissions)) {
            boolean permissionTips = SpUtils.getBoolean(ElsaviaTjApplication.getAppContext(), "permission_location", false);
            if (!permissionTips) {
                SpUtils.putBoolean(ElsaviaTjApplication.getAppContext(), "permission_location", true);
                OnePermissionDialog onePermissionDialog = new OnePermissionDialog(M1sManageActivity.this, R.style.MyDialog);
                onePermissionDialog.setClickListener(new OnePermissionDialog.PermissionClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(M1sManageActivity.this, deniedPermissions, 1002);
                    }
                });
                onePermissionDialog.setContent(ElsaviaTjApplication.getAppContext().getString(R.string.permission_location));
                onePermissionDialog.setCancelable(false);
                onePermissionDialog.show();
            } else {
                ActivityCompat.requestPermissions(this, deniedPermissions, 1002);
            }
        } else {
            startBleConnection();
        }
    }

    private void initViewsAndState() {
        // The binding must exist before listeners are attached. In onCreate this runs before
        // loadDeviceInfoFromCache, so `info` is still null and only the flag is set before the
        // decrypt screen opens.
        initDataBinding();
        bindClickListeners();
        if (getIntent().hasExtra("istemp")) {
            encrypted = true;
            if (info != null) {
                info.setEncrypt(1);
            }
            if (encrypted && shouldPromptDecrypt) {
                //直接提示输入解密密码
                Intent intent = new Intent(weakReference.get(), DeviceDecryptActivity.class);
                intent.putExtra("istemp", true);
                startActivityForResult(intent, reqTempDecrypt);
                shouldPromptDecrypt = false;
            }
        }
    }

    /**
     * Called when no order exists. `info` must be non-null, because free disk space of 100 or less
     * posts 32036 to the base handler instead of opening the transfer screen.
     */
    private void handleRealtimeTransferEntry() {
        if (!StringUtils2.isBlank(otherSnid)) {
            showOtherAudioDialog(otherSnid);
        } else {
            if (recordStatus == -1 || recordStatus == 2) {
                if (info.getDiskfree() <= 100) {
                    mHandler.sendEmptyMessage(32036);
                } else {
                    startActivityForResult(new Intent(M1sManageActivity.this, RealTimeTransferActivity.class), msgResult);
                }
            } else {
                showSaveAudioDialog();
            }
        }
    }

    private void bindClickListeners() {
        // Every row reports to onClick, which dispatches by view id.
        binding.row6Layout.setOnClickListener(this);
        binding.row7Layout.setOnClickListener(this);
        binding.row5Layout.setOnClickListener(this);
        binding.panelLayout.setOnClickListener(this);
        binding.footerLayout.setOnClickListener(this);
        binding.row1Layout.setOnClickListener(this);
        binding.row2Layout.setOnClickListener(this);
        binding.row8Layout.setOnClickListener(this);
        binding.signalIcon.setOnClickListener(this);
        binding.row4Layout.setOnClickListener(this);
        binding.syncButton.setOnClickListener(this);
    }

    private void initDataBinding() {
        // Inflates the layout and sets it as the content view.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_m1s_manage_page);

    }

    /**
     * Confirming opens the upgrade screen with flag=true and the current and OTA versions from
     * `info`.
     */
    private void showForceUpgradeDialog() {
        BaseDialog baseDialog = new BaseDialog(weakReference,
                new BaseDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(weakReference.get(), DeviceUpgradeActivity.class);
                        intent.putExtra("flag", true);
                        intent.putExtra("Version", info.getVersion());
                        intent.putExtra("otaversion", info.getOtaversion());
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
     * Confirming sends ctrl 2 with endAudio set, so optnum is 3. Its successful reply posts
     * msgJumpRealtime, which opens real-time transfer.
     */
    private void showSaveAudioDialog() {
        BaseDialog baseDialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                resetReportTimeout();
                requestedState = 2;
                sendRecordControl(2, 1, true);
                pendingCtrl = 1;
                recordingPending = true;
            }

            @Override
            public void onCancel() {

            }
        });
        baseDialog.setButtonBackground(R.drawable.dialog_radiu_background_);
        baseDialog.showWithTitleAndButtons(getString(R.string.m1s_saveaudio_tips1), getString(R.string.cancel), getString(R.string.dialog_sure));
    }

    /**
     * The last character of the version becomes the device type suffix, and the rest, minus a
     * trailing dot, becomes clientVersion. Example: "2.1.5.b" gives clientVersion "2.1.5" and
     * deviceType "M1s_b". The reply to request 20310 goes to handleVersionInfo.
     */
    private void requestVersionCheck() {
        //获取硬件版本
        String version = info.getVersion();
        String version1 = version.substring(0, version.length() - 1);
        if (version1.endsWith(".")) {
            version1 = version1.substring(0, version1.length() - 1);
        }
        String version2 = version.substring(version.length() - 1, version.length());
        JSONObject object = new JSONObject();
        try {
            object.put("requestUrl", "https://www.vendor.example/UpdateService/v1/updates/hardware/deltaPatch/check");
            object.put("clientVersion", version1);
            object.put("deviceType", "M1s_" + version2);
            object.put("platform", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(20310, true, object.toString());
    }

    private void showOtherAudioDialog(String snid) {
        BaseDialog baseDialog = new BaseDialog(weakReference,
                new BaseDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        baseDialog.setButtonBackground(R.drawable.dialog_radiu_background_);
        // The text uses the otherSnid field, which every caller sets to the same value as the snid
        // argument before the call.
        baseDialog.showWithButtons(ResourceUtils.getFormattedString(R.string.m1s_otheraudio_tips, otherSnid), getString(R.string.i_know));
    }

    private void showRealtimeTipsDialog() {
        // Kept in a field so onResume can re-show it. Confirming opens real-time transfer with
        // transfering=1. Low disk space posts 32036 instead. A null `info` fetches it first with
        // ctrlRealtime for replay.
        realtimeTipsDialog = popBaseCornorDialog(false, ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.m1s_realtime_tips),
                ResourceUtils.getString(R.string.dialog_rightnow), new BaseCornorDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        HashMap<String, String> map = new HashMap<>();
                        IDataUtils.trackEvent(weakReference.get(), "A2000018", map);
                        if (info == null) {
                            //获取信息
                            sendOptCommand(ctrlRealtime);
                        } else {
                            if (info.getDiskfree() <= 100) {
                                mHandler.sendEmptyMessage(32036);
                            } else {
                                Intent intent = new Intent(M1sManageActivity.this, RealTimeTransferActivity.class);
                                intent.putExtra("transfering", 1);
                                startActivityForResult(intent, msgResult);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Registers this activity for connection events. Without a link, the manager is bound and
     * initialized, and connect() follows once it connects. With a link, the record service and
     * port monitor start at once, and the info query goes out either alone or after user info,
     * depending on sessionReady. In onCreate sessionReady is still false, so user info is sent.
     */
    private void connectBleDevice(boolean syncCloud) {
        bleManager.setConnectionControl(this);
        if (!bleManager.isConnected()) {
            bleManager.bindActivity(weakReference);
            bleManager.initIot();
        } else {
            if (serviceHelper == null) {
                serviceHelper = RecordNotifier.getInstance(weakReference.get().getApplication());
                serviceHelper.startRecordService(weakReference.get().getApplication(), true);
                RecordNotifier.setEnabled(true);
            }
            bleManager.startPortMonitorDefault();
            if (sessionReady) {
                requestDeviceInfo(syncCloud);
            } else {
                syncUserInfo(syncCloud);
            }
        }
    }

    /**
     * Shows the last known info before any reply; a null cache leaves the view unchanged.
     */
    private void loadDeviceInfoFromCache() {
        info = DeviceState.m1sInfo;
        refreshView();
    }

    /**
     * Sends opt 62012 with the hashed user id and the account session id. The reply either sets
     * sessionReady (errcode 0) or opens the bound-device dialog (errcode 33005).
     */
    private void sendUserInfoCommand(String userId) {
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("opt", 62012);
            dataObject.put("optnum", 0);
            dataObject.put("block", 1);
            dataObject.put("user", userId);
            dataObject.put("sessionid", StringUtils2.isBlank(userId) ? "" : AccountManager.getInstance().getmSid());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", dataObject.toString());
            AppLogger.error(TAG, "设置用户信息");
            if (DeviceState.udpOnline) {
                bleManager.sendPortCommand(62012, dataObject.toString());
            } else {
                sendCommands(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startBleConnection() {


        // Scanning is refused while the record status is 0 or 1.
        if (recordStatus == 1 || recordStatus == 0) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_inrecord), Toast.LENGTH_SHORT).show();
            return;
        }

        registerDisconnectReceiver();
        if (bleClient == null) {
            bleClient = new BleConnector(weakReference);
        }
        // Any earlier link is dropped before the scan timeout and spinner start through
        // onResult(2).
        bleClient.disconnect();
        onResult(2, "");
        boolean initialized = bleClient.initialize();
        if (initialized) {
            AppLogger.error(TAG, "蓝牙名：" + DeviceState.udpAddress);
            bleClient.setResultCallback(M1sManageActivity.this);
            bleClient.setAutoSetup(true);
            // Scanning is switched off before it is switched on, so a scan already running
            // restarts.
            bleClient.setScanEnabled(false);
            bleClient.setScanEnabled(true);
        } else {
            // On failure a flow point is logged and the disconnected dialog opens. That dialog
            // calls onResult(1), which cancels the timeout just started.
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0032", "" + ResourceUtils.getString(R.string.enter_device_not_open_ble_enable) + " center", "", true, System.currentTimeMillis());
            showBleDisconnectedDialog();
        }
    }

    /**
     * Requests device info with a control code as optnum and sets commandPending. The reply
     * replays that control through handleCommand.
     */
    private void sendOptCommand(int optNum) {
        JSONObject dataObject = new JSONObject();
        JSONObject commandObject = new JSONObject();
        try {
            commandObject.put("opt", 62001);
            commandObject.put("optnum", optNum);
            commandObject.put("block", 1);
            dataObject.put("data", commandObject.toString());
            commandPending = true;
            if (DeviceState.udpOnline) {
                bleManager.sendPortCommand(62001, commandObject.toString());
            } else {
                sendCommands(dataObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkTimeout() {
        AppLogger.error(TAG, ResourceUtils.getString(R.string.data_overtime) + "*****内网超时");
    }
}
