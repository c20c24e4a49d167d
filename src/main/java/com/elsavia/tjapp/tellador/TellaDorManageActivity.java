/*
 * Shows and manages one connected recorder device: battery, charging, free space, SN, firmware
 * version, model, auto-shutdown time and an auto-clean setting. Device info comes from
 * TellaDorManager through refreshDeviceInfo, and each reply or error schedules the next fetch 60 s
 * later through handler message 1, so the screen keeps polling. The first successful reply sends
 * message 2, which runs getNewVersion; the reply arrives in onOperationResult, and
 * updateVersionView may then open an OtaDialog. The fields deviceInfo, versionEntity and
 * hasNewVersion are shared by these paths and by refreshView. Unbinding goes from the
 * cancel-connect dialog through bindUser with a 30 s timeout on message 4. A disconnect event from
 * EventBus closes the screen.
 */
package com.elsavia.tjapp.tellador;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ble.entity.BaseBean;
import com.elsavia.tjapp.ble.entity.ResponseBean;
import com.elsavia.tjapp.dialog.CommonConfirmDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.ChargingStateResult;
import com.elsavia.tjapp.tellador.filelist.TellaDorFileActivity;
import com.elsavia.tjapp.tellador.ota.ui.OtaDialog;
import com.elsavia.tjapp.tellador.ui.AutoShutDownDialog;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ViewUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.CancelConnectDialog;
import com.elsavia.tjapp.utils.ui.CustomDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.HashMap;

import app.databinding.ActivityTelladorManageBinding;
import app.callback2.ResponseCallback;
import app.callback2.ResponseHandler;
import app.callback3.OperationResult;
import log.AppLogger;
import app.prefs2.PrefKeys;
import app.tellador.DeviceInfoListener;
import blestate.ChargingStateListener;
import blestate.PenCommandManager;
import certification.SharedPrefsUtil;
import device.pen.TellaDorConnectEvent;
import ota.OtaCallback;
import statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, long-click and OTA callback, so every view listener and the OTA success
 * notice land on this instance.
 */
public class TellaDorManageActivity extends BaseActivity implements View.OnClickListener, OtaCallback, View.OnLongClickListener {
    private static final String TAG = "TellaDorManageActivity";
    private ActivityTelladorManageBinding binding;
    private A1DeviceInfo deviceInfo;

    private CancelConnectDialog cancelConnectDialog;
    /**
     * Set once, on the first device info reply, so message 2 and the firmware check are sent at
     * most once for each instance of this screen.
     */
    private volatile boolean deviceInfoReceived;
    private boolean requestingDeviceInfo;
    /**
     * Holds the last server version result that passed checkResult. It is null before that and is
     * set back to null by versionCheckRunnable; refreshView uses that null state to decide whether
     * to write the plain version label.
     */
    private DeviceVersionEntity versionEntity;
    private OtaDialog otaDialog;
    /**
     * Set in updateVersionView when the server version compares as newer, and passed to the about
     * screen. versionCheckRunnable clears it.
     */
    private boolean hasNewVersion;
    /**
     * Set only by onCommit. On unbind success it decides whether the cached device entry and the
     * auto-clean preference are cleared.
     */
    private boolean unbindRequested;
    private CustomDialog otaSucDialog;
    private CustomDialog cancelingDialog;
    /**
     * Mirrors the autoCleanFileKey preference. initListeners loads it and toggleAutoClean flips
     * it.
     */
    private boolean autoCleanChecked = false;

    private AutoShutDownDialog autoShutDownDialog;
    private CommonConfirmDialog commonConfirmDialog;

    /**
     * Receives the reply to the request sent when the cancel dialog's checkbox is ticked. It only
     * logs, so its outcome does not change the unbind flow.
     */
    private ResponseHandler<BaseBean> resetCallback = new ResponseHandler<BaseBean>(BaseBean.class) {
        @Override
        protected void onFailure(String errorCode, String errorMsg) {
            AppLogger.debug(TAG, "reset error: " + errorCode + ", info: " + errorMsg);
        }

        @Override
        protected void onSuccess(BaseBean result) {
            AppLogger.debug(TAG, "reset suc");
        }
    };

    /**
     * Receives the reply to bindUser(..., false). Failure and the 30 s timeout share handler
     * message 4, so both end the same way: the progress dialog is dismissed and Bluetooth is
     * disconnected.
     */
    private ResponseHandler<BaseBean> unbindCallback = new ResponseHandler<BaseBean>(BaseBean.class) {

        @Override
        protected void onFailure(String errorCode, String errorMsg) {
            AppLogger.debug(TAG, "unbind error, code: " + errorCode + ",info:" + errorMsg);
            // Replaces the pending 30 s timeout with an immediate message, so the failure is
            // handled now and only once.
            handler.removeMessages(4);
            handler.sendEmptyMessage(4);
            IDataUtils.reportFlowEvent("event", "device_unbind_fail", "code", String.valueOf(errorCode));
        }

        @Override
        protected void onSuccess(BaseBean result) {
            AppLogger.debug(TAG, "unbind suc");
            // Cancels the timeout so the handler does not run a second disconnect later.
            handler.removeMessages(4);
            // cancelingDialog is created in onCommit before bindUser is called, so it already
            // exists when this runs.
            cancelingDialog.dismiss();
            if (unbindRequested) {
                if (deviceInfo != null) {
                    TellaDorManager.getInstance().removeCachedDevice(deviceInfo.getBlueAddr());
                }
                // Resets auto-clean so that a later device does not inherit this device's choice.
                SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), PrefKeys.autoCleanFileKey, false);
            }
            IDataUtils.reportFlowEvent("event", "device_unbind_success");
            PenCommandManager.getInstance().disconnectDevice();
            TellaDorManager.getInstance().clearDeviceState();
        }
    };

    /**
     * Message codes are 1 for the periodic device info refresh, 2 for the one-time version check,
     * 3 to dismiss the OTA success dialog after 2 s, and 4 for the unbind timeout or failure.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshDeviceInfo(false);
                    break;
                // Sent only once, because deviceInfoReceived is never reset. Without a network the
                // check is skipped and is not retried while this screen lives.
                case 2:
                    // if device info is returned
                    if (!NetworkUtils.isNetworkConnected()) {
                        AppLogger.debug(TAG, "no network, return");
                        return;
                    }
                    getNewVersion();
                    break;
                case 3:
                    AppLogger.debug(TAG, "dismiss ota suc dialog");
                    if (otaSucDialog != null) {
                        otaSucDialog.dismiss();
                    }
                    break;

                // Arrives 30 s after onCommit, or at once from unbindCallback.onFailure.
                case 4:
                    AppLogger.error(TAG, "cancel con overtime");
                    // 已经销毁，直接返回
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }

                    if (cancelingDialog != null && cancelingDialog.isShowing()) {
                        cancelingDialog.dismiss();
                    }
                    //尝试断开蓝牙
                    PenCommandManager.getInstance().disconnectDevice();
                    break;
            }
        }
    };

    /**
     * The charging callback is handed to mHandler before it changes the view. A status of 1 shows
     * the battery as charging; any other value shows it as not charging.
     */
    private ChargingStateListener chargingListener = new ChargingStateListener() {
        @Override
        public void onChargingState(final ChargingStateResult result) {
            AppLogger.debug(TAG, "on charging State Change " + result);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    binding.batteryView.setCharging(result.getStatus() == 1);
                }
            });

        }
    };

    /**
     * Posted 2 s after a reconnect while an OTA is in progress. It re-reads device info from the
     * manager, and if the firmware now equals the server's latest version, it closes the OTA
     * dialog and clears the update state so the next refreshView writes the plain version label
     * again.
     */
    private Runnable versionCheckRunnable = new Runnable() {
        @Override
        public void run() {
            deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
            if (deviceInfo != null && (deviceInfo.getFwVersion().equals(versionEntity.getLatestVersion()))) {
                otaDialog.closeAndStop();
                TellaDorManager.getInstance().resetOtaState();

                //检查更新成功 重置一下状态
                versionEntity = null;
                hasNewVersion = false;
            }
        }
    };

    /**
     * Wires the clicks, and a long click on the SN text to copy it. It also sets the auto-clean
     * checkbox from the stored preference, which defaults to false.
     */
    private void initListeners() {
        binding.linearOne.setOnClickListener(this);
        binding.constraintRoot.setOnClickListener(this);
        binding.relativeTwo.setOnClickListener(this);
        binding.linearTwo.setOnClickListener(this);
        binding.iconThree.setOnClickListener(this);
        binding.actionButton.setOnClickListener(this);
        binding.textFour.setOnLongClickListener(this);
        binding.relativeOne.setOnClickListener(this);

        ViewUtils.applyTouchEffect(binding.linearOne);
        ViewUtils.applyTouchEffect(binding.constraintRoot);
        ViewUtils.applyTouchEffect(binding.relativeTwo);
        ViewUtils.applyTouchEffect(binding.linearTwo);
        ViewUtils.applyTouchEffect(binding.iconThree);

        binding.iconTwo.setOnClickListener(this);

        boolean autoClean = SharedPrefsUtil.getBoolean3(this, PrefKeys.autoCleanFileKey, false);
        autoCleanChecked = autoClean;
        binding.iconTwo.setSelected(autoClean);
    }

    /**
     * Starts from the manager's cached device info so the screen can show data before the first
     * fetch returns. refreshView does nothing while the info is null.
     */
    private void initView() {
        deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        refreshView();
    }

    /**
     * Shows a success dialog that handler message 3 dismisses 2 s later. The version label is then
     * set from whatever firmware version deviceInfo holds at that moment.
     */
    @Override
    public void onOtaSuccess() {
        AppLogger.debug(TAG, "ota onsuc");
        if (otaSucDialog == null) {
            otaSucDialog = new CustomDialog(this);
        }
        // The dialog instance is reused, so its config and text are applied again on every
        // success.
        otaSucDialog.applyConfig(new CustomDialog.DialogConfig(CustomDialog.DialogMode.NORMAL, R.drawable.ic_toast_right));
        otaSucDialog.setTips(ResourceUtils.getString(R.string.tellador_ota_suc));
        otaSucDialog.clearDimAmount();
        otaSucDialog.show();

        handler.sendEmptyMessageDelayed(3, 2000);

        if (deviceInfo == null) return;

        if (!TextUtils.isEmpty(deviceInfo.getFwVersion())) {
            binding.textNine.setText("V" + deviceInfo.getFwVersion());
            binding.iconEight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so that two screens or dialogs are not opened.
        if (isFastDoubleClick()) {
            return;
        }
        // Opens the file list screen and passes the current deviceInfo, which may still be null if
        // no info has arrived yet.
        if (v.getId() == R.id.divice_capacity) {
            trackEventWithSn("AH2", "AH20001");
            Intent intent = new Intent(this, TellaDorFileActivity.class);
            intent.putExtra("extra_a1_device_info", deviceInfo);
            startActivity(intent);
        } else if (v.getId() == R.id.divice_version) {
            IDataUtils.trackEvent("AH2", "AH20004");
            Intent intent = new Intent(this, TellaDorAboutActivity.class);
            intent.putExtra("extra_a1_device_info", deviceInfo);
            intent.putExtra("extra_update_info", versionEntity);
            intent.putExtra("extra_has_new_version", hasNewVersion);
            startActivity(intent);
        } else if (v.getId() == R.id.divice_help) {
            IDataUtils.trackEvent("AH2", "AH20005");
            Intent intent = new Intent(this, BannerWebActivity.class);
            intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
            intent.putExtra("title", "使用帮助");
            intent.putExtra("content", "https://m.recorder.example/help/help_lybA1.html");
            intent.putExtra("weburl", "https://m.recorder.example/help/help_lybA1.html");
            intent.putExtra("share", false);
            startActivity(intent);
        } else if (v.getId() == R.id.back_img) {
            finish();
        } else if (v.getId() == R.id.cancel_connect_btn) {
            IDataUtils.trackEvent("AH2", "AH20007");
            if (cancelConnectDialog == null) {
                initCancelConnectDialog();
            }

            cancelConnectDialog.show();
        } else if (v.getId() == R.id.auto_clean_checkbox) {
            trackEventWithSn("AH2", "AH20006");
            toggleAutoClean();

        } else if (v.getId() == R.id.auto_shutdown_layout) {
            // The shutdown dialog exists only after device info has been shown by refreshView. Older
            // firmware gets a prompt to upgrade instead.
            if (isAutoShutdownSupported()) {
                if (autoShutDownDialog != null && !autoShutDownDialog.isShowing()) {
                    autoShutDownDialog.show();
                }
            } else {
                ToastUtils.makeCustomToast("请升级设备固件至最新版本", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on the main thread after a valid version result. Update code "1" or "2" means an update
     * is offered, and "2" makes the dialog forced. Only a compareFirmwareVersion result of 1 is
     * treated as a newer server version.
     */
    private void updateVersionView() {
        AppLogger.debug(TAG, "updateVersionView");

        // if version entity is null, return
        if (versionEntity == null) return;

        if ("1".equals(versionEntity.getUpdate()) || "2".equals(versionEntity.getUpdate())) {
            AppLogger.debug(TAG, "updateVersionView need update");
            if (TellaDorManager.getInstance().compareFirmwareVersion(deviceInfo.getFwVersion(), versionEntity.getLatestVersion()) == 1) {

                AppLogger.debug(TAG, "updateVersionView version has new");

                binding.textNine.setText(ResourceUtils.getString(R.string.new_version));
                binding.iconEight.setVisibility(View.VISIBLE);

                // Set before the opt-out check, so the "new version" label and the about screen
                // still show the update even when the dialog is suppressed.
                hasNewVersion = true;

                // 用户选择不再提示更新
                String noUpdateVer = SharedPrefsUtil.getString4(ElsaviaTjApplication.getAppContext(), PrefKeys.noUpdateTipVersKey);

                AppLogger.debug(TAG, "handleBottomTipClick noUpdateVer " + noUpdateVer);
                if (!TextUtils.isEmpty(noUpdateVer) && noUpdateVer.contains(versionEntity.getLatestVersion())) {
                    AppLogger.debug(TAG, "user choose no update");
                    return;
                }

                boolean isForce = "2".equals(versionEntity.getUpdate());
                // A new dialog is created on each call. It cannot be cancelled by back or outside
                // touch, so the user must act on it.
                otaDialog = new OtaDialog(this, R.style.MyDialog, versionEntity, false, isForce);
                otaDialog.refreshDeviceInfo(deviceInfo);
                otaDialog.setCallback(this);
                otaDialog.setCanceledOnTouchOutside(false);
                otaDialog.setCancelable(false);
                otaDialog.show();
            } else {
                AppLogger.debug(TAG, "updateVersionView version check failed");
            }
        } else {
            AppLogger.debug(TAG, "updateVersionView no need update");
        }

    }

    /**
     * The binding must exist before initView and initListeners use it. EventBus registration here
     * is paired with unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNormalTheme();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_tellador_manage_page);
        initView();
        initListeners();

        PenCommandManager.getInstance().setChargingListener(chargingListener);

        EventBus.getDefault().register(this);
    }

    /**
     * The OTA dialog is dismissed before the window goes away. If an OTA is still running, the
     * device is disconnected, which ends the transfer.
     */
    @Override
    protected void onDestroy() {
        if (otaDialog != null && otaDialog.isShowing()) {
            otaDialog.dismiss();
        }
        super.onDestroy();

        // Leaving this screen during an OTA ends it through disconnectDevice.
        if (TellaDorManager.getInstance().isOtaInProgress() || TellaDorManager.getInstance().isOtaRunning()) {
            TellaDorManager.getInstance().disconnectDevice();
        }

        EventBus.getDefault().unregister(this);

        // Removes the pending 60 s refresh, the unbind timeout and the OTA dialog dismissal, so
        // none of them run after destroy.
        handler.removeCallbacksAndMessages(null);
        PenCommandManager.getInstance().setChargingListener(null);
        this.chargingListener = null;
    }

    /**
     * Runs on the main thread. A disconnect closes this screen. A reconnect while the OTA dialog
     * is showing and an OTA is in progress schedules versionCheckRunnable after 2 s.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorConnectEvent event) {
        AppLogger.debug(TAG, "TellaDorConnectEvent onEvent " + event);
        if (event == null) return;

        if (event.isConnected()) {
            if (otaDialog != null && otaDialog.isShowing() && TellaDorManager.getInstance().isOtaInProgress()) {
                mHandler.postDelayed(versionCheckRunnable, 2000);
            }
        } else {
            finish();
        }
    }

    /**
     * Always returns true, so the long click is consumed even when it is not on the SN text.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.sn_text) {
            String realSn = deviceInfo.getSn();
            if (!TextUtils.isEmpty(realSn)) {
                //创建一个文本类型的ClipData对象
                ClipData clipData = ClipData.newPlainText("Label", realSn);

                //获取剪贴板管理器对象
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                //设置剪贴板信息
                cm.setPrimaryClip(clipData);
                ToastUtils.makeCustomToast("SN号已复制", Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    @Override
    public void onOperationResult(int sceneId, OperationResult result, int subId) {
        // Only subId 20312, the request sent by getNewVersion, with retCode "000000" and a passing
        // checkResult, is kept. updateVersionView is posted to mHandler because it updates views and may show a
        // dialog.
        BaseEntity base = (BaseEntity) result;
        if (subId == 20312 && result != null && "000000".equals(base.getRetCode())) {
            DeviceVersionEntity versionEntity = (DeviceVersionEntity) result;
            if (versionEntity.getRetCode().equals("000000")) {
                AppLogger.debug(TAG, "get version info suc");

                if (versionEntity.checkResult()) {
                    // Only results that passed checkResult are stored, so refreshView and the
                    // about screen never see a failed check.
                    this.versionEntity = versionEntity;

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateVersionView();
                        }
                    });
                } else {
                    AppLogger.debug(TAG, "version result check fail");
                }
            } else {
                AppLogger.debug(TAG, "get version info error");
            }
        }
    }

    /**
     * Drops any queued refresh and fetches at once. Each reply then queues the next one, so
     * returning to the screen restarts the 60 s polling from now.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 先清除待执行的设备信息请求
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        refreshDeviceInfo(false);
    }

    /**
     * Asks for a light status bar with dark icons. When that is not supported, a fixed status bar
     * color is applied instead.
     */
    protected void setNormalTheme() {
        StatusBarUtils.setLightStatusBar(this, true);
        StatusBarUtils.setStatusBarTransparent(this);
        boolean setStatusBarDarkFont = StatusBarUtils.isLightStatusBarSupported(this, true);
        // 无法设置深色模式，使用半透明状态栏
        if (!setStatusBarDarkFont) {
            StatusBarUtils.setStatusBarColor(this, 1426063360);
        }
    }

    /**
     * Reads the manager's device info, not the field. It splits the firmware version on dots and
     * newlines, joins the parts and parses the result as an integer: "1.10.018" gives 110018 and
     * passes, while "1.9.20" gives 1920 and fails. Part lengths therefore change the result.
     */
    private boolean isAutoShutdownSupported() {
        A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        if (deviceInfo != null) {
            String versionInfo = deviceInfo.getFwVersion();
            String[] versions = versionInfo.split("[.\n]");
            String versionStr = "";
            for (String version : versions) {
                versionStr += version;
            }

            int version = Integer.valueOf(versionStr);
            if (version >= 110018) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the unbind confirmation. On commit it marks the unbind, shows progress, sends the
     * extra request if the checkbox is ticked, records tracking data, arms the 30 s timeout and
     * then calls bindUser with false and the value from getmUserid.
     */
    private void initCancelConnectDialog() {
        cancelConnectDialog = new CancelConnectDialog(this, R.style.TjDialog);
        cancelConnectDialog.setTitle(ResourceUtils.getString(R.string.tellador_cancel_connect_tip));
        cancelConnectDialog.setTips(ResourceUtils.getString(R.string.tellador_delete_all_files_tip));
        cancelConnectDialog.setTitleTextSize(18);
        cancelConnectDialog.setCheckBoxVisible(true);
        cancelConnectDialog.setCommitTextColor(ResourceUtils.getColor(R.color.color_v3_FA5151));
        cancelConnectDialog.setButtons(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.tellador_ok), new CancelConnectDialog.ConnectCancelListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onCommit() {
                unbindRequested = true;

                if (cancelingDialog == null) initCancelingDialog();
                cancelingDialog.show();

                if (cancelConnectDialog.isChecked()) {
                    PenCommandManager.getInstance().requestDeviceStatus(resetCallback);
                }

                // 埋点信息
                HashMap<String, String> map = new HashMap<>();
                if (AccountManager.getInstance().isLogin()) {
                    map.put("userId", AccountManager.getInstance().getmUserid());
                }
                if (!StringUtils2.isBlank(TellaDorManager.getInstance().getDeviceSn())) {
                    map.put("sn", TellaDorManager.getInstance().getDeviceSn());
                }
                map.put("type", cancelConnectDialog.isChecked() + "");
                IDataUtils.trackEvent("AH2", "AH20008", map);
                IDataUtils.updateFlow("F13", "connect_status", "manual_disconnect");

                String accessToken = AccountManager.getInstance().getmUserid();

                //防止解绑回调一直不过来，造成一直显示解绑中
                handler.removeMessages(4);
                handler.sendEmptyMessageDelayed(4, 30000);
                PenCommandManager.getInstance().bindUser(accessToken, false, unbindCallback);
            }
        });

    }

    /**
     * Uses the activity held by the base class's weakReference and shows a progress-style dialog.
     */
    private void initCancelingDialog() {
        cancelingDialog = new CustomDialog(weakReference.get());
        cancelingDialog.applyConfig(new CustomDialog.DialogConfig(CustomDialog.DialogMode.PROGRESS));
        cancelingDialog.setTips(ResourceUtils.getString(R.string.tellador_device_canceling));
        cancelingDialog.clearDimAmount();
    }

    /**
     * Always adds "sn", even when the manager returns null or blank, unlike onCommit, which skips
     * a blank SN.
     */
    private void trackEventWithSn(String module, String type) {
        HashMap<String, String> map = new HashMap<>();
        if (AccountManager.getInstance().isLogin()) {
            map.put("userId", AccountManager.getInstance().getmUserid());
        }
        map.put("sn", TellaDorManager.getInstance().getDeviceSn());
        IDataUtils.trackEvent(module, type, map);
    }

    /**
     * Redraws every device field from deviceInfo. It runs on every fetch, and each run builds a
     * new AutoShutDownDialog, so the dialog opened from the layout always reflects the latest
     * powerOffTime.
     */
    private void refreshView() {
        AppLogger.debug(TAG, "refreshView");
        if (deviceInfo == null) return;
        autoShutDownDialog = new AutoShutDownDialog(this);
        autoShutDownDialog.setDeviceInfo(deviceInfo);
        autoShutDownDialog.setForever(true);

        // A powerOffTime of 0 means "forever" only on firmware that passes isAutoShutdownSupported. Older firmware is
        // instead set to 5 minutes on the device.
        int powerOffTime = deviceInfo.getPowerOffTime();
        // A value of 0 is shown as "forever" only on supported firmware. Otherwise the device is
        // sent 5 minutes, and the label changes only if the device accepts it.
        if (powerOffTime == 0) {
            if (isAutoShutdownSupported()) {
                binding.textThree.setText("永久");
                autoShutDownDialog.updateSelection(0);
            } else {
                setPowerOffTime(5);
                autoShutDownDialog.updateSelection(5);
            }
        } else {
            binding.textThree.setText(powerOffTime + "分钟");
            autoShutDownDialog.updateSelection(powerOffTime);
        }

        autoShutDownDialog.setOnItemClickListener(new AutoShutDownDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 first asks for confirmation. Any other position is sent as the number
                // of minutes.
                if (position == 0) { //永久
                    confirmForeverPowerOn();
                } else {
                    setPowerOffTime(position);
                }
            }
        });

        binding.batteryView.setBettery(deviceInfo.getBatLevel());
        binding.batteryView.setCharging(deviceInfo.isCharging());

        // The threshold uses diskFree divided by 1024. For example, 51200 gives 50.0, which is
        // under 100, so the text turns red. Every ".0" is removed from the formatted size, so
        // "2.0" becomes "2".
        long diskFree = deviceInfo.getDiskFree();
        float formatFreeSpace = diskFree * 1.0f / 1024;
        String formatFreeSpaceStr = FileUtils3.formatSize(diskFree);
        if (!TextUtils.isEmpty(formatFreeSpaceStr)) {
            if (formatFreeSpaceStr.contains(".0")) {
                formatFreeSpaceStr = formatFreeSpaceStr.replace(".0", "");
            }
            binding.textTwo.setText("剩余" + formatFreeSpaceStr);
            if (formatFreeSpace < 100) {
                binding.textTwo.setTextColor(ResourceUtils.getColor(R.color.color_v3_FA5151));
            } else {
                binding.textTwo.setTextColor(ResourceUtils.getColor(R.color.color_v3_8F98A8));
            }
        }

        // The SN line only becomes visible here, so the long-click copy only has visible text once
        // an SN has arrived.
        if (!TextUtils.isEmpty(deviceInfo.getSn())) {
            binding.textFour.setVisibility(View.VISIBLE);
            binding.textFour.setText("SN：" + deviceInfo.getSn());
        }

        String curVersion = deviceInfo.getFwVersion();
        // The plain version text is written only before a version result exists or once the device
        // has reached the latest version. This keeps the 60 s refreshes from overwriting updateVersionView's "new
        // version" label.
        if (versionEntity == null && !TextUtils.isEmpty(curVersion)) {
            binding.textNine.setText("V" + deviceInfo.getFwVersion());
            binding.iconEight.setVisibility(View.GONE);
        }

        // Once the device reports the latest version, the "new version" label and icon are
        // replaced by the plain version.
        if (versionEntity != null && (curVersion.equals(versionEntity.getLatestVersion()))) {
            binding.iconEight.setVisibility(View.GONE);
            binding.textNine.setText("V" + curVersion);
        }

        // Models other than A1 and B1 keep whatever icon and name the layout already shows.
        TellaDorManager.DeviceModel deviceModel = TellaDorManager.getInstance().getDeviceModel();
        if (deviceModel == TellaDorManager.DeviceModel.A1) {
            binding.iconNine.setImageResource(R.drawable.icon_tape);
            binding.textEight.setText(ResourceUtils.getString(R.string.tellador_smart_A1));
        } else if (deviceModel == TellaDorManager.DeviceModel.B1) {
            binding.iconNine.setImageResource(R.drawable.icon_tape_b1);
            binding.textEight.setText(ResourceUtils.getString(R.string.tellador_smart_B1));
        }
    }

    /**
     * The label and selection change only when the device answers errCode "000". Errors are
     * ignored, so the old value stays on screen.
     */
    private void setPowerOffTime(final int time) {
        TellaDorManager.getInstance().queryDeviceSetting(time, new ResponseCallback() {
            @Override
            public void onResponse(ResponseBean response) {
                if ("000".equals(response.getErrCode())) {
                    autoShutDownDialog.updateSelection(time);

                    if (time == 0) {
                        binding.textThree.setText("永久");
                        autoShutDownDialog.updateSelection(0);
                    } else {
                        binding.textThree.setText(time + "分钟");
                        autoShutDownDialog.updateSelection(time);
                    }
                }
            }

            @Override
            public void onError(int code) {
            }
        });
    }

    /**
     * The dialog is reused, and its listener is set again on each call. Confirming sends 0, which
     * the device treats as no auto-shutdown.
     */
    private void confirmForeverPowerOn() {
        if (commonConfirmDialog == null) {
            commonConfirmDialog = new CommonConfirmDialog(this);
        }
        commonConfirmDialog.setTitle(ResourceUtils.getString(R.string.kind_warning));
        commonConfirmDialog.setContent(ResourceUtils.getString(R.string.forever_on_warning));
        commonConfirmDialog.setListener(new CommonConfirmDialog.ConfirmCancelListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                setPowerOffTime(0);
            }
        });

        commonConfirmDialog.show();
    }

    /**
     * Toggles the in-memory flag and persists it under autoCleanFileKey. initListeners reads the same key to
     * set the checkbox on start.
     */
    private void toggleAutoClean() {
        // Flips the flag, updates the checkbox, then persists the value so the UI and the stored
        // value stay in step.
        autoCleanChecked = !autoCleanChecked;
        AppLogger.debug(TAG, "change switch state, ischecked: " + autoCleanChecked);
        binding.iconTwo.setSelected(autoCleanChecked);

        SharedPrefsUtil.putBoolean(this, PrefKeys.autoCleanFileKey, autoCleanChecked);
    }

    /**
     * Every reply or error queues message 1 after 60 s, which forms the polling loop. The first
     * successful reply also sends message 2 for the version check.
     */
    private void refreshDeviceInfo(boolean frogetDb) {
        requestingDeviceInfo = true;
        TellaDorManager.getInstance().fetchDeviceInfo(new DeviceInfoListener() {
            @Override
            public void onDeviceInfo(A1DeviceInfo a1DeviceInfo) {
                AppLogger.debug(TAG, "onResult deviceInfo: " + a1DeviceInfo);

                // Builds a log line only; none of this text is shown on screen.
                StringBuilder sb = new StringBuilder();
                sb.append("广播的蓝牙名称: ").append(a1DeviceInfo.getBleName()).append(",");
                sb.append("蓝牙地址: ").append(a1DeviceInfo.getBlueAddr()).append(", ");
                sb.append("sn号：").append(a1DeviceInfo.getSn()).append(", ");
                sb.append("版本号: ").append(a1DeviceInfo.getFwVersion()).append(",");
                sb.append("设备当前的电量:").append(a1DeviceInfo.getBatLevel()).append(", ");
                sb.append("剩余空间可录音时长:").append(a1DeviceInfo.getDiskRecTime()).append("s, ");
                sb.append("磁盘剩余空间: ").append(a1DeviceInfo.getDiskFree()).append("KB,");
                sb.append("设备当前是否正在录音: ").append(a1DeviceInfo.getRecSta()).append(", ");
                sb.append("设备当前是否正在实时转写: ").append(a1DeviceInfo.getRttSta());

                AppLogger.debug(TAG, "refreshBattery " + sb.toString());

                // Stored before refreshView, because refreshView reads the field rather than the
                // argument.
                deviceInfo = a1DeviceInfo;

                refreshView();
                if (!deviceInfoReceived) {
                    deviceInfoReceived = true;
                    handler.sendEmptyMessage(2);
                }

                // Keeps an open OTA dialog in step with the latest battery and version data.
                if (otaDialog != null && otaDialog.isShowing()) {
                    otaDialog.refreshDeviceInfo(deviceInfo);
                }

                handler.sendEmptyMessageDelayed(1, 60000);
            }

            @Override
            public void onOperationResult(String code, String result) {
                AppLogger.debug(TAG, "getDeviceInfo onError code:" + code + " info:" + result);
                handler.sendEmptyMessageDelayed(1, 60000);
            }
        });
    }

    /**
     * Sends the firmware check tagged with request id 20312, which onOperationResult uses to
     * recognize the reply. Device type and platform are set per model, and an unknown model sends
     * neither.
     */
    private void getNewVersion() {
        AppLogger.debug(TAG, "getNewVersion");
        if (deviceInfo == null) return;

        // Without a firmware version no request is made; the user gets a failure toast instead.
        if (StringUtils2.isBlank(deviceInfo.getFwVersion())) {
            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.version_fail), Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("requestUrl", "https://www.recorder.example/UpdateService/v1/updates/hardware/deltaPatch/check");
            params.put("clientVersion", deviceInfo.getFwVersion());
            TellaDorManager.DeviceModel deviceModel = TellaDorManager.getInstance().getDeviceModel();
            if (deviceModel == TellaDorManager.DeviceModel.A1) {
                params.put("deviceType", "A1");
                params.put("platform", 8);
            } else if (deviceModel == TellaDorManager.DeviceModel.B1) {
                params.put("deviceType", "B1");
                params.put("platform", 10);
            }
        } catch (JSONException e) {
            // A JSON error is only logged, and the request still goes out with whatever fields
            // were added before the error.
            AppLogger.error(TAG, "error ", e);
        }
        requestNet(20312, true, params.toString());
    }
    
}
