/*
 * Backs the management page for a connected recorder: firmware version and OTA update, auto
 * power-off time, recording light and auto-clean switches, battery, free space, and unbinding the
 * device. The view model performs the device actions and calls back into the public methods here
 * to refresh the views. Dialogs are kept in fields and mostly created on first use.
 * autoShutDownDialog is built only by updateDeviceInfo when device info is present, so
 * setPowerOffTime and showAutoShutDown need that call to have happened first.
 */
package com.elsavia.tjapp.viewmodel.viewadapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.dialog.CommonConfirmDialog;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.ota.ui.H1OtaDialog;
import com.elsavia.tjapp.tellador.ui.AutoShutDownDialog;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.ui.CancelConnectDialog;
import com.elsavia.tjapp.utils.ui.CustomDialog;
import com.elsavia.tjapp.viewmodel.vm.TellaDorManageH1VM;

import ota.OtaCallback;

import app.databinding.ActivityTelladorManagePageH1Binding;

import certification.SharedPrefsUtil;

import app.prefs2.PrefKeys;

import sdk.core.DeviceStatus;

public class TellaDorManageH1ViewAdapter extends BaseViewAdapter<ActivityTelladorManagePageH1Binding, TellaDorManageH1VM> {

    /**
     * Rebuilt on every showCancelConnectDialog call, so the commit callback reads the checkbox of
     * the dialog just shown.
     */
    private CancelConnectDialog cancelConnectDialog;
    private CustomDialog cancelingDialog;
    private H1OtaDialog otaDialog;
    private AutoShutDownDialog autoShutDownDialog;
    private CustomDialog successDialog;

    public TellaDorManageH1ViewAdapter(ActivityTelladorManagePageH1Binding binding, Activity activity) {
        super(binding, activity);
    }

    /**
     * On commit, the "canceling" progress dialog is created once and shown. unbindDevice then
     * receives whether the dialog's checkbox was ticked, which the tip text pairs with deleting
     * all files.
     */
    private void showCancelConnectDialog() {
        cancelConnectDialog = new CancelConnectDialog(activityRef.get(), R.style.TjDialog);
        cancelConnectDialog.setTitle(ResourceUtils.getString(R.string.tellador_cancel_connect_tip));
        cancelConnectDialog.setTips(ResourceUtils.getString(R.string.tellador_delete_all_files_tip));
        cancelConnectDialog.setTitleTextSize(18);
        cancelConnectDialog.setCheckBoxVisible(true);
        cancelConnectDialog.setCommitTextColor(ResourceUtils.getColor(R.color.color_v3_FA5151));
        cancelConnectDialog.setButtons(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.tellador_ok),
                new CancelConnectDialog.ConnectCancelListener() {

                    @Override
                    public void onCommit() {
                        if (cancelingDialog == null) {
                            showCancelingDialog();
                        }
                        cancelingDialog.show();
                        viewModelRef.get().unbindDevice(cancelConnectDialog.isChecked());
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
        cancelConnectDialog.show();
    }

    private void showCancelingDialog() {
        cancelingDialog = new CustomDialog(activityRef.get());
        CustomDialog.DialogConfig config = new CustomDialog.DialogConfig(CustomDialog.DialogMode.PROGRESS);
        cancelingDialog.applyConfig(config);
        cancelingDialog.setTips(ResourceUtils.getString(R.string.tellador_device_canceling));
        cancelingDialog.clearDimAmount();
    }

    /**
     * A value of 0 means no auto power-off. It needs explicit confirmation through
     * showForeverWarning, while any other value is sent to the view model at once.
     */
    private void onPowerOffTimeSelected(int i) {
        if (i == 0) {
            showForeverWarning();
        } else {
            viewModelRef.get().setPowerOffTime(i);
        }
    }

    private CommonConfirmDialog confirmDialog;

    /**
     * The dialog instance is reused, but its texts and listener are reset each time. Only confirm
     * sends 0 to the view model; both buttons dismiss.
     */
    private void showForeverWarning() {
        if (confirmDialog == null) {
            confirmDialog = new CommonConfirmDialog(activityRef.get());
        }
        confirmDialog.setTitle(ResourceUtils.getString(R.string.kind_warning));
        confirmDialog.setContent(ResourceUtils.getString(R.string.forever_on_warning));
        confirmDialog.setListener(new CommonConfirmDialog.ConfirmCancelListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                viewModelRef.get().setPowerOffTime(0);
            }
        });
        confirmDialog.show();
    }

    /**
     * Runs once per scheduleOtaCheck post and does not reschedule itself. When the device reports
     * a firmware version equal to the view model's latest version, the update is treated as
     * finished: the OTA dialog closes through its callback path and the manager's OTA state is
     * reset.
     */
    private Runnable otaCheckTask = new Runnable() {
        @Override
        public void run() {
            A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
            if (deviceInfo != null) {
                if (deviceInfo.getFwVersion().equals(viewModelRef.get().getVersionInfo().getLatestVersion())) {
                    if (otaDialog != null) {
                        otaDialog.dismissWithCallback();
                    }
                    TellaDorManager.getInstance().resetOtaState();
                }
            }
        }
    };

    public void dismissSuccessDialog() {
        if (successDialog != null) {
            successDialog.dismiss();
        }
    }

    public void closePage() {
        dismissSuccessDialog();
        activityRef.get().finish();
    }

    public void showCancelConnectDialogClick() {
        showCancelConnectDialog();
    }

    /**
     * Returns early when the activity is destroyed or finishing, leaving the dialog untouched.
     * Otherwise it dismisses only a dialog that is showing.
     */
    public void dismissCancelingDialogIfAlive() {
        if (activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
            return;
        }
        if (cancelingDialog != null && cancelingDialog.isShowing()) {
            cancelingDialog.dismiss();
        }
    }

    public void dismissCancelingDialog() {
        if (cancelingDialog != null) {
            cancelingDialog.dismiss();
        }
    }

    /**
     * Posts the completion check with a 2000 ms delay, but only while the OTA dialog is showing
     * and the manager reports an update in progress.
     */
    public void scheduleOtaCheck() {
        if (otaDialog != null && otaDialog.isShowing() && TellaDorManager.getInstance().isOtaInProgress()) {
            handler.postDelayed(otaCheckTask, 2000);
        }
    }

    /**
     * The value is unboxed for the comparison, so it must not be null; 1 means on.
     */
    public void setRecLightChecked(Integer value) {
        binding.menuIcon.setSelected(value == 1);
    }

    public void onPowerStateChanged(int poweroff) {

    }

    /**
     * 0 is shown as the permanent setting and any other value as minutes. The shutdown dialog's
     * selection is kept in step with the label.
     */
    public void setPowerOffTime(int powerOffTime) {
        autoShutDownDialog.updateSelection(powerOffTime);
        if (powerOffTime == 0) {
            binding.dateText.setText("永久");
            autoShutDownDialog.updateSelection(0);
        } else {
            binding.dateText.setText(powerOffTime + "分钟");
            autoShutDownDialog.updateSelection(powerOffTime);
        }
    }

    /**
     * The success dialog is shown before the null check, so it appears even without device info. A
     * non-empty firmware version replaces the version label and hides closeIcon, which
     * showNewVersion uses to flag an available update.
     */
    public void showOtaSuccess(A1DeviceInfo deviceInfo) {
        if (successDialog == null) {
            successDialog = new CustomDialog(activityRef.get());
        }
        CustomDialog.DialogConfig config = new CustomDialog.DialogConfig(CustomDialog.DialogMode.NORMAL, R.drawable.ic_toast_right);
        successDialog.applyConfig(config);
        successDialog.setTips(ResourceUtils.getString(R.string.tellador_ota_suc));
        successDialog.clearDimAmount();
        successDialog.show();
        if (deviceInfo == null) {
            return;
        }
        String fwVersion = deviceInfo.getFwVersion();
        if (!TextUtils.isEmpty(fwVersion)) {
            binding.totalText.setText("V" + deviceInfo.getFwVersion());
            binding.closeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The auto-clean switch is read from preferences even when deviceInfo is null. Everything
     * after the null check, including creating autoShutDownDialog, needs device info.
     */
    public void updateDeviceInfo(A1DeviceInfo deviceInfo, DeviceVersionEntity deviceVersionEntity) {
        boolean optionChecked = SharedPrefsUtil.getBoolean3(activityRef.get(), PrefKeys.autoCleanFileKey, false);
        binding.searchIcon.setSelected(optionChecked);
        if (deviceInfo == null) {
            return;
        }
        autoShutDownDialog = new AutoShutDownDialog(activityRef.get());
        autoShutDownDialog.setForever(true);
        autoShutDownDialog.setDeviceInfo(deviceInfo);
        int powerOffTime = deviceInfo.getPowerOffTime();
        // A stored 0 is kept as permanent only when the view model reports version 100001 or
        // later. Older firmware is switched to 5 minutes through the view model instead.
        if (powerOffTime == 0) {
            if (viewModelRef.get().isVersionAtLeast100001()) {
                binding.dateText.setText("永久");
                autoShutDownDialog.updateSelection(0);
            } else {
                viewModelRef.get().setPowerOffTime(5);
                autoShutDownDialog.updateSelection(5);
            }
        } else {
            binding.dateText.setText(powerOffTime + "分钟");
            autoShutDownDialog.updateSelection(powerOffTime);
        }
        binding.menuIcon.setSelected(deviceInfo.getRecLightCtrl() == 1);

        autoShutDownDialog.setOnItemClickListener(this::onPowerOffTimeSelected);
        binding.batteryView.setBettery(deviceInfo.getBatLevel());
        binding.batteryView.setCharging(deviceInfo.isCharging());
        long diskFree = deviceInfo.getDiskFree();
        // Used only for the colour threshold: 51200 gives 50, which is below 100, so the
        // free-space text turns red.
        float spaceGB = (float) diskFree / 1024 / 1;
        String sp = FileUtils3.formatSize(diskFree);
        if (!TextUtils.isEmpty(sp)) {
            // Drops a ".0" from the formatted size, for example "12.0GB" becomes "12GB".
            if (sp.contains(".0")) {
                sp = sp.replace(".0", "");
            }
            binding.timeText.setText("剩余" + sp);
            if (spaceGB < 100) {
                binding.timeText.setTextColor(ResourceUtils.getColor(R.color.color_v3_FA5151));
            } else {
                binding.timeText.setTextColor(ResourceUtils.getColor(R.color.color_8c8c8c));
            }
        }
        if (!TextUtils.isEmpty(deviceInfo.getSn())) {
            binding.durationText.setVisibility(View.VISIBLE);
            binding.durationText.setText("SN：" + deviceInfo.getSn() + "");
        }
        if (deviceInfo.getBuredData() == 1) {
            binding.actionLayout.setVisibility(View.VISIBLE);
        } else {
            binding.actionLayout.setVisibility(View.GONE);
        }
        // With no version entity, the current version is shown and the update marker hidden. With
        // an entity whose latest version matches, the same happens. Any other case leaves the
        // label as it was, for showNewVersion to set.
        String fwVersion = deviceInfo.getFwVersion();
        if (deviceVersionEntity == null && !TextUtils.isEmpty(fwVersion)) {
            binding.totalText.setText("V" + deviceInfo.getFwVersion());
            binding.closeIcon.setVisibility(View.GONE);
        }
        if (deviceVersionEntity != null && fwVersion.equals(deviceVersionEntity.getLatestVersion())) {
            binding.closeIcon.setVisibility(View.GONE);
            binding.totalText.setText("V" + fwVersion);
        }
        TellaDorManager.DeviceModel telladorModel = TellaDorManager.getInstance().getDeviceModel();

        // H1 and H1PRO share an icon but get different titles. A model matching none of the four
        // leaves the icon and title unchanged.
        if (telladorModel == TellaDorManager.DeviceModel.A1) {
            binding.playIcon.setImageResource(R.drawable.icon_tape);
            binding.progressText.setText(ResourceUtils.getString(R.string.tellador_smart_A1));
        } else if (telladorModel == TellaDorManager.DeviceModel.B1) {
            binding.playIcon.setImageResource(R.drawable.icon_tape_b1);
            binding.progressText.setText(ResourceUtils.getString(R.string.tellador_smart_B1));
        } else if (telladorModel == TellaDorManager.DeviceModel.H1) {
            binding.playIcon.setImageResource(R.drawable.icon_bottom_pop_h1);
            binding.progressText.setText(ResourceUtils.getString(R.string.tellador_smart_H1));
        } else if (telladorModel == TellaDorManager.DeviceModel.H1PRO) {
            binding.playIcon.setImageResource(R.drawable.icon_bottom_pop_h1);
            binding.progressText.setText(ResourceUtils.getString(R.string.tellador_smart_H1_pro));
        }

    }

    public void showAutoShutDown() {
        if (!autoShutDownDialog.isShowing()) {
            autoShutDownDialog.show();
        }
    }

    /**
     * The dialog is built once, so otaStatus and the entity passed to its constructor come from
     * the first call. Later calls only replace the version entity and callback. It cannot be
     * dismissed by a back press or an outside touch.
     */
    public void showOtaDialog(boolean otaStatus, A1DeviceInfo deviceInfo, DeviceVersionEntity deviceVersionEntity, OtaCallback otaCallback) {
        if (otaDialog == null) {
            otaDialog = new H1OtaDialog((FragmentActivity) activityRef.get(), R.style.MyDialog, deviceVersionEntity, false, otaStatus);
        }
        otaDialog.setVersionEntity(deviceVersionEntity);
        otaDialog.setCallback(otaCallback);
        otaDialog.setCanceledOnTouchOutside(false);
        otaDialog.setCancelable(false);
        otaDialog.show();
    }

    public void setOptionChecked(boolean b) {
        binding.searchIcon.setSelected(b);
    }

    /**
     * Only a status of 1 counts as charging; the battery level is left as is.
     */
    public void updateBatteryStatus(DeviceStatus deviceStatus) {
        int status = deviceStatus.getStatus();
        binding.batteryView.setCharging(status == 1);
    }

    /**
     * Ignores a null entity. Otherwise the version label says a new version is available and
     * closeIcon is shown as the update marker.
     */
    public void showNewVersion(DeviceVersionEntity versionInfo) {
        if (versionInfo == null) {
            return;
        }
        binding.totalText.setText(ResourceUtils.getString(R.string.new_version));
        binding.closeIcon.setVisibility(View.VISIBLE);

    }
}
