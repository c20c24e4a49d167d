/*
 * Shows the connected recorder's firmware version and model, and runs a firmware upgrade when one
 * is offered. Intent extras supply the device info and the latest version, and initView compares
 * them to decide whether the update button is visible. A tap checks network and battery, then asks
 * TellaDorManager for the recording state through otaCallback, and only a non-recording result
 * opens OtaDialog. When the pen reconnects while the dialog is showing and an upgrade is in
 * progress, checkUpdateRunnable confirms success by comparing versions. Leaving the page while an
 * upgrade is pending or running disconnects the device.
 */
package com.elsavia.tjapp.tellador;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.CancelSynchronousEvent;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.tellador.TellaDorManager.DeviceModel;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.ota.ui.OtaDialog;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.CustomDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import app.databinding.FrameBinding;
import log.AppLogger;
import app.tellador.ErrorCallback;
import app.callback3.OperationResult;
import ota.OtaCallback;
import device.pen.TellaDorConnectEvent;
import statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TellaDorAboutActivity extends BaseActivity implements View.OnClickListener, OtaCallback {


    private FrameBinding binding;

    /**
     * Comes from the intent and may be null when the extra is absent. checkUpdateRunnable later
     * replaces it with TellaDorManager's copy.
     */
    private A1DeviceInfo mDeviceInfo;
    /**
     * The latest version offered. initView treats a null entity as no update available.
     */
    private DeviceVersionEntity mVersionEntity;

    /**
     * A new dialog is built on every showOtaDialog call. onEvent schedules the success check only
     * while this dialog is showing.
     */
    private OtaDialog otaDialog;
    /**
     * Defaults to false when the extra is missing. The update button is shown only when this is
     * true and the two versions differ.
     */
    private boolean hasNewVersion;
    private CustomDialog successDialog;

    /**
     * Receives the recording state requested by listenRecordState. Status 1 or 2 means recording
     * is under way and blocks the upgrade, and any other status opens the dialog.
     */
    private ErrorCallback otaCallback = new ErrorCallback() {
        @Override
        public void onResult(int errorStatus, String deviceInfo) {
            if (errorStatus == 1 || errorStatus == 2) {
                // 录音状态
                ToastUtils.makeCustomToast("正在录音中，无法升级", Toast.LENGTH_SHORT).show();
            } else {
                showOtaDialog();
            }
        }

        @Override
        public void onError(String s) {
            AppLogger.error("TellaDorAboutActivity", "errorCode " + s);
            ToastUtils.makeCustomToast("请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Posted 2000 ms after the pen reconnects during an upgrade. It re-reads device info from
     * TellaDorManager rather than using the intent copy. Success needs an exact string match with
     * the latest version. On a mismatch nothing happens and the dialog stays open.
     */
    private Runnable checkUpdateRunnable = new Runnable() {

        @Override
        public void run() {
            // 设备固件版本与最新版本一致时视为升级成功
            mDeviceInfo = TellaDorManager.getInstance().getDeviceInfo();
            if (mDeviceInfo != null && mDeviceInfo.getFwVersion().equals(mVersionEntity.getLatestVersion())) {
                otaDialog.handleSuccess();
                // The manager's OTA state is reset only after the dialog has been told about the
                // success.
                TellaDorManager.getInstance().resetOtaState();
            }
        }
    };

    /**
     * Missing extras leave both objects null and hasNewVersion false, which initView shows as no
     * update available.
     */
    private void readIntentExtras() {
        if (getIntent() == null) {
            return;
        }
        mDeviceInfo = (A1DeviceInfo) getIntent().getSerializableExtra("extra_a1_device_info");
        mVersionEntity = (DeviceVersionEntity) getIntent().getSerializableExtra("extra_update_info");
        hasNewVersion = getIntent().getBooleanExtra("extra_has_new_version", false);
    }


    private void showOtaDialog() {
        // CancelSynchronousEvent is broadcast on the default EventBus before the dialog is built,
        // so its subscribers react ahead of the upgrade.
        EventBus.getDefault().post(new CancelSynchronousEvent());
        otaDialog = new OtaDialog(this, R.style.MyDialog, mVersionEntity, true, false);
        otaDialog.refreshDeviceInfo(mDeviceInfo);
        // Routes the dialog's results to this activity's onOtaSuccess and onOperationResult.
        otaDialog.setCallback(this);
        otaDialog.setCanceledOnTouchOutside(false);
        // Back and outside touches cannot close the dialog, so it closes through its own flow or
        // through onDestroy.
        otaDialog.setCancelable(false);
        otaDialog.show();
    }

    /**
     * For example, device 1.2.0 against latest 1.3.0 with hasNewVersion true shows frameContainer
     * and hides tvTitle. Equal versions, an empty string on either side, or hasNewVersion false
     * show tvTitle instead.
     */
    private void initView() {
        binding.ivLeft.setOnClickListener(this);
        binding.frameContainer.setOnClickListener(this);
        String currentDeviceVersion = "";
        if (mDeviceInfo != null) {
            currentDeviceVersion =
                    mDeviceInfo.getFwVersion();
        }
        String updateVersion = "";
        if (mVersionEntity != null)
            updateVersion = mVersionEntity.getLatestVersion();
        boolean isNeedUpdate = false;
        if (!TextUtils.isEmpty(currentDeviceVersion) && !TextUtils.isEmpty(updateVersion)
                && !currentDeviceVersion.equals(updateVersion)) {
            isNeedUpdate = true;
        }
        if (hasNewVersion && isNeedUpdate) {
            binding.frameContainer.setVisibility(View.VISIBLE);
            binding.tvTitle.setVisibility(View.GONE);
        } else {
            binding.frameContainer.setVisibility(View.GONE);
            binding.tvTitle.setVisibility(View.VISIBLE);
        }
        if (null != mDeviceInfo) {
            binding.tvAction.setText("V" + mDeviceInfo.getFwVersion());
        }

        // Only A1 and B1 set an image and description, and other models keep the layout defaults.
        // The 系列 suffix is stripped from the model name.
        DeviceModel model = TellaDorManager.getInstance().getDeviceModel();
        if (model == DeviceModel.A1) {
            binding.ivRight.setImageResource(R.drawable.icon_tape);
            binding.tvDesc.setText(ResourceUtils.getString(R.string.tellador_smart_A1).replace("系列", ""));
        } else if (model == DeviceModel.B1) {
            binding.ivRight.setImageResource(R.drawable.icon_tape_b1);
            binding.tvDesc.setText(ResourceUtils.getString(R.string.tellador_smart_B1).replace("系列", ""));
        }

    }

    /**
     * Hides the update button and redraws the version from mDeviceInfo, which checkUpdateRunnable
     * may have refreshed. The success dialog is created once, reused, and dismissed 2000 ms after
     * it is shown.
     */
    @Override
    public void onOtaSuccess() {
        binding.frameContainer.setVisibility(View.GONE);
        binding.tvTitle.setVisibility(View.VISIBLE);
        if (mDeviceInfo != null) {
            binding.tvAction.setText("V" + mDeviceInfo.getFwVersion());
        }
        if (successDialog == null) {
            successDialog = new CustomDialog(this);
        }
        successDialog.applyConfig(new CustomDialog.DialogConfig(CustomDialog.DialogMode.NORMAL,
                R.drawable.ic_toast_right));
        successDialog.setTips(ResourceUtils.getString(R.string.tellador_ota_suc));
        successDialog.clearDimAmount();
        successDialog.show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                successDialog.dismiss();
            }
        }, 2000);
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        // Taps rejected by isFastDoubleClick do nothing.
        if (isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.back_img) {
            finish();
        } else if (v.getId() == R.id.update_btn_layout) {
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.net_error_short),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // A battery level under 20 blocks the upgrade: for example, 19 shows the battery tip
            // while 20 passes. The check is skipped when there is no device info.
            if (mDeviceInfo != null && mDeviceInfo.getBatLevel() < 20) {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.tellador_ota_battery_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            // The upgrade dialog opens only later, from otaCallback, once the recording state
            // arrives.
            TellaDorManager.getInstance().listenRecordState(otaCallback);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNormalTheme();
        binding = DataBindingUtil.setContentView(this,
                R.layout.activity_tellador_about);
        // The extras must be read before initView, which depends on the fields they fill.
        readIntentExtras();
        initView();
        // Subscribes onEvent to connection events. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        // The callback is detached before dismissing, so the dialog no longer reports into the
        // finishing activity.
        if (null != otaDialog && otaDialog.isShowing()) {
            otaDialog.setCallback(null);
            otaDialog.dismiss();
            otaDialog = null;
        }
        otaCallback = null;
        checkUpdateRunnable = null;
        EventBus.getDefault().unregister(this);
        // Leaving the page while an upgrade is pending or running ends it through
        // disconnectDevice.
        if (TellaDorManager.getInstance().isOtaInProgress() || TellaDorManager.getInstance().isOtaRunning())
            TellaDorManager.getInstance().disconnectDevice();
        super.onDestroy();
    }

    protected void setNormalTheme() {
        StatusBarUtils.setTranslucent(this, true);
        StatusBarUtils.fitSystemWindows(this);
        if (!StatusBarUtils.setDarkMode(this, true)) {
            //不支持深色风格时设置半透明的状态栏颜色
            StatusBarUtils.setColor(this, 0x55000000);
        }
    }

    /**
     * Delivered on the main thread. A disconnect closes the page. A connect while the dialog is
     * showing and an upgrade is in progress runs the version check 2000 ms later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorConnectEvent event) {
        AppLogger.debug("TellaDorAboutActivity", "TellaDorConnectEvent onEvent " + event);
        if (event == null) {
            return;
        }
        if (!event.isConnected()) {
            finish();
        } else {
            if (otaDialog != null && otaDialog.isShowing()) {
                if (TellaDorManager.getInstance().isOtaInProgress()) {
                    AppLogger.debug("TellaDorAboutActivity", "ota push suc");
                    AppLogger.debug("TellaDorAboutActivity", "ota mDeviceInfo getFwVersion " + mDeviceInfo.getFwVersion());
                    AppLogger.debug("TellaDorAboutActivity", "ota mVersionEntity getLatestVersion " + mVersionEntity.getLatestVersion());
                    mHandler.postDelayed(checkUpdateRunnable, 2000);
                }
            }
        }

    }

    /**
     * Left empty, so operation results reported through OtaCallback are ignored on this page.
     */
    @Override
    public void onOperationResult(int what, OperationResult operationResult, int paramObject) {

    }
}
