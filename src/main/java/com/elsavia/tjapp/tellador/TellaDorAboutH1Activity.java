/*
 * Shows firmware version, model image and name for A1, B1, H1 and H1 Pro devices, and drives an
 * upgrade through H1OtaDialog. A tap runs startUpdate, which checks network and battery, sends
 * handler message -4 and asks the BLE handler for fresh device info. deviceInfoCallback then sends
 * -1 and opens the dialog unless the reported recording state is 1 or 2. A disconnect closes the
 * page only when OtaPushModel.bleWaiting is false. Leaving while an upgrade is pending or running
 * resets the OTA state rather than disconnecting, and an ExitEvent also closes the page.
 */
package com.elsavia.tjapp.tellador;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.event.ExitEvent;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.tellador.TellaDorManager.DeviceModel;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.ota.ui.H1OtaDialog;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.CustomDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import app.databinding.FrameBinding;
import log.AppLogger;
import app.tellador.ErrorCallback;
import app.ota2.ResultListener;
import app.ota3.OtaPushModel;
import app.hardware.HardwareComponent;
import app.callback3.OperationResult;
import ota.OtaCallback;
import device.pen.TellaDorConnectEvent;
import statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TellaDorAboutH1Activity extends BaseActivity implements View.OnClickListener, OtaCallback {


    private FrameBinding binding;

    /**
     * Read once from the intent and never reassigned here. It feeds the battery check and the
     * initial version text.
     */
    private A1DeviceInfo deviceInfo;
    private DeviceVersionEntity versionEntity;

    /**
     * showOtaDialog returns early while a dialog is already showing, so repeated results do not
     * stack dialogs.
     */
    private H1OtaDialog otaDialog;
    private boolean hasNewVersion;
    private CustomDialog successDialog;

    /**
     * Both outcomes send message -1 to mHandler before anything else. A null device counts as not
     * recording and opens the dialog.
     */
    private ResultListener<A1DeviceInfo> deviceInfoCallback = new ResultListener<A1DeviceInfo>() {
        @Override
        public void onError(int i, String s) {
            ToastUtils.makeCustomToast("请稍后重试", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessage(-1);
        }

        @Override
        public void onSuccess(A1DeviceInfo device) {
            mHandler.sendEmptyMessage(-1);

            if (device != null && (device.getRecSta() == 1 || device.getRecSta() == 2)) {
                ToastUtils.makeCustomToast("正在录音中，无法升级", Toast.LENGTH_SHORT).show();
            } else {
                showOtaDialog();
            }


        }
    };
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
     * Network is checked before battery. A level under 20, for example 15, stops with a tip, and
     * missing device info skips the battery test.
     */
    private void startUpdate() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.net_error_short),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (deviceInfo != null && deviceInfo.getBatLevel() < 20) {
            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.tellador_ota_battery_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        // Message -4 is sent just before the query and is answered by -1 in either branch of
        // deviceInfoCallback.
        mHandler.sendEmptyMessage(-4);
        // 先查询设备录音状态，再决定是否弹出升级框
        HardwareComponent.getInstance().createBleHandler().getDeviceInfo(deviceInfoCallback);
    }


    private void readIntentExtras() {
        if (getIntent() == null) {
            return;
        }
        deviceInfo = (A1DeviceInfo) getIntent().getSerializableExtra("extra_a1_device_info");
        versionEntity = (DeviceVersionEntity) getIntent().getSerializableExtra("extra_update_info");
        hasNewVersion = getIntent().getBooleanExtra("extra_has_new_version", false);
    }


    /**
     * The device info is not passed to this dialog, only the version entity.
     */
    private void showOtaDialog() {
        if (otaDialog != null && otaDialog.isShowing()) {
            return;
        }
        otaDialog = new H1OtaDialog(this, R.style.MyDialog, versionEntity, true, false);
        otaDialog.setCallback(this);
        otaDialog.setCanceledOnTouchOutside(false);
        otaDialog.setCancelable(false);
        otaDialog.show();
    }

    /**
     * For example, 2.0.1 against 2.0.1 hides the update button even when hasNewVersion is true,
     * while 2.0.1 against 2.1.0 shows it.
     */
    private void initView() {
        binding.ivLeft.setOnClickListener(this);
        binding.frameContainer.setOnClickListener(this);
        String currentDeviceVersion = "";
        if (deviceInfo != null) {
            currentDeviceVersion =
                    deviceInfo.getFwVersion();
        }
        String updateVersion = "";
        if (versionEntity != null)
            updateVersion = versionEntity.getLatestVersion();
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
        if (null != deviceInfo) {
            binding.tvAction.setText("V" + deviceInfo.getFwVersion());
        }

        // H1 and H1 Pro share one image, and names are shown without stripping any suffix. Any
        // other model keeps the layout defaults.
        DeviceModel model = TellaDorManager.getInstance().getDeviceModel();
        if (model == DeviceModel.A1) {
            binding.ivRight.setImageResource(R.drawable.icon_tape);
            binding.tvDesc.setText(ResourceUtils.getString(R.string.tellador_smart_A1));
        } else if (model == DeviceModel.B1) {
            binding.ivRight.setImageResource(R.drawable.icon_tape_b1);
            binding.tvDesc.setText(ResourceUtils.getString(R.string.tellador_smart_B1));
        } else if (model == DeviceModel.H1) {
            binding.ivRight.setImageResource(R.drawable.icon_bottom_pop_h1);
            binding.tvDesc.setText(ResourceUtils.getString(R.string.tellador_smart_H1));
        } else if (model == DeviceModel.H1PRO) {
            binding.ivRight.setImageResource(R.drawable.icon_bottom_pop_h1);
            binding.tvDesc.setText(ResourceUtils.getString(R.string.tellador_smart_H1_pro));
        }

    }

    /**
     * The version text is written only when deviceInfo exists. It shows versionEntity's latest
     * version rather than a version read back from the device.
     */
    @Override
    public void onOtaSuccess() {
        binding.frameContainer.setVisibility(View.GONE);
        binding.tvTitle.setVisibility(View.VISIBLE);
        if (deviceInfo != null) {
            binding.tvAction.setText("V" + versionEntity.getLatestVersion());
        }
        if (successDialog == null) {
            successDialog = new CustomDialog(this);
        }
        successDialog.applyConfig(new CustomDialog.DialogConfig(CustomDialog.DialogMode.NORMAL,
                R.drawable.ic_toast_right));
        successDialog.setTips(ResourceUtils.getString(R.string.tellador_ota_suc));
        successDialog.clearDimAmount();
        successDialog.show();
        // The success dialog is created once, reused, and dismissed 2000 ms after it is shown.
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
        if (isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.back_img) {
            finish();
        } else if (v.getId() == R.id.update_btn_layout) {
            // The update area routes through startUpdate, where all the pre-upgrade checks live.
            startUpdate();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNormalTheme();
        binding = DataBindingUtil.setContentView(this,
                R.layout.activity_tellador_about);
        readIntentExtras();
        initView();
        // Registers both onEvent subscribers, for connection events and ExitEvent.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        if (null != otaDialog && otaDialog.isShowing()) {
            otaDialog.dismiss();
            otaDialog = null;
        }
        // A success dialog whose delayed dismissal has not run yet is closed here.
        if (null != successDialog && successDialog.isShowing()) {
            successDialog.dismiss();
        }
        otaCallback = null;
        EventBus.getDefault().unregister(this);
        // An upgrade left pending or running is reset in the manager instead of being ended by a
        // disconnect.
        if (TellaDorManager.getInstance().isOtaInProgress() || TellaDorManager.getInstance().isOtaRunning()) {
            TellaDorManager.getInstance().resetOtaState();
        }
        // Both device-info listeners are removed, so late BLE results no longer reach this
        // activity.
        HardwareComponent.getInstance().createBleHandler().removeDeviceInfoCallback(deviceInfoCallback);
        HardwareComponent.getInstance().createBleHandler().removeDeviceInfoCallback(deviceInfoRefreshCallback);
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
     * Runs on the main thread, and connect events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorConnectEvent event) {
        AppLogger.debug("TellaDorAboutActivity", "TellaDorConnectEvent onEvent " + event);
        if (event == null) {
            return;
        }
        if (!event.isConnected()) {
            // 升级推送过程中断开连接时不关闭页面
            if (!OtaPushModel.bleWaiting)
                finish();
        }

    }

    /**
     * Left empty, so operation results reported through OtaCallback are ignored on this page.
     */
    @Override
    public void onOperationResult(int what, OperationResult operationResult, int paramObject) {

    }


    /**
     * Errors are ignored. On success, the version text update is posted through mHandler rather
     * than applied in the callback.
     */
    private ResultListener<A1DeviceInfo> deviceInfoRefreshCallback = new ResultListener<A1DeviceInfo>() {
        @Override
        public void onError(int i, String s) {

        }

        @Override
        public void onSuccess(A1DeviceInfo device) {
            mHandler.post(() -> showFirmwareVersion(device));
        }

        private void showFirmwareVersion(A1DeviceInfo device) {
            binding.tvAction.setText("V" + device.getFwVersion());
        }
    };


    /**
     * Uses EventBus's default posting thread mode, and any ExitEvent closes the page.
     */
    @Subscribe
    public void onEvent(ExitEvent event) {
        finish();
    }
}
