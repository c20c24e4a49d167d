/*
 * Shows the app's permission and data settings screen. Camera, location, audio and storage states
 * arrive from PermissionPresenter through the PermissionView setters and are shown as selected
 * icons. onResume re-runs checkPermissions each time, so returning from system settings refreshes
 * them. Tapping any of those four icons opens system permission settings. The Wi-Fi upload and
 * system-copy switches flip their own state and save it immediately. Visitors get the main
 * container hidden.
 */
package com.elsavia.tjapp.usercenter.grant;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import app.databinding.ImageGridBinding;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.PermissionPageManager;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;

import permission.PermissionPresenter;
import permission.PermissionView;

import statusbar.StatusBarUtils;

import certification.SharedPrefsUtil;

/**
 * 应用授权
 */
public class GrantPermissionActivity extends BaseVMActivity<PermissionPresenter, ImageGridBinding> implements PermissionView, View.OnClickListener {
    private ProgressDialogHelper loader;// 加载对话框

    @Override
    public void setCameraPermission(boolean allow) {
        // Selected means granted; the presenter decides the value.
        binding.ivItem1.setSelected(allow);
    }

    @Override
    public void setLocationPermission(boolean allow) {
        binding.ivItem2.setSelected(allow);
    }

    @Override
    public void setRecordAudioPermission(boolean allow) {
        binding.ivItem3.setSelected(allow);
    }

    @Override
    public void setStoragePermission(boolean allow) {
        binding.ivItem6.setSelected(allow);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grant_permission;
    }

    @Override
    protected void initData() {
        // An unset upload preference defaults to on, while system copy defaults to off.
        boolean upload = SettingsFactory.newInstance().getBoolean("upload_in_wifi", true);
        binding.ivItem5.setSelected(upload);
        boolean allowSystemCopy = SharedPrefsUtil.getBoolean3(this, "key_app_system_copy", false);
        binding.ivItem4.setSelected(allowSystemCopy);
    }

    @Override
    protected void initView() {
        loader = ProgressDialogHelper.create(weakReference);
        // The presenter is created and attached here so its permission callbacks reach this
        // activity's setters.
        viewModel = new PermissionPresenter();
        viewModel.attachView(this);
        loader.isShowing();
        binding.ivItem2.setOnClickListener(this);
        binding.ivItem6.setOnClickListener(this);
        binding.ivItem3.setOnClickListener(this);
        binding.ivItem1.setOnClickListener(this);
        binding.ivItem4.setOnClickListener(this);
        binding.ivItem5.setOnClickListener(this);
        StatusBarUtils.adjustTitleBar(this, binding.titleBar);
    }

    /**
     * These three callbacks have no icon on this screen, so their results are dropped.
     */
    @Override
    public void setPhoneStatePermission(boolean allow) {

    }

    @Override
    public void setBluetoothPermission(boolean allow) {

    }

    @Override
    public void setStorageAccessPermission(boolean allow) {

    }

    @Override
    public void onClick(View view) {
        // The four permission icons cannot be toggled in-app; each one opens the system settings
        // page instead.
        if (view == binding.ivItem3 || view == binding.ivItem6 || view == binding.ivItem1 || view == binding.ivItem2) {
            try {
                PermissionPageManager manager = new PermissionPageManager(this);
                manager.openPermissionSettings();
            } catch (Exception e) {
                try {
                    // Fallback: the app's own details page, addressed by a package: URI. If that
                    // also fails, the error is only printed.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else if (view.getId() == R.id.iv_wifi_upload_switch) {
            // The new state is toggled first and then saved, so the stored value always equals the
            // icon's selected state.
            binding.ivItem5.setSelected(!binding.ivItem5.isSelected());
            SettingsFactory.newInstance().setSetting("upload_in_wifi", binding.ivItem5.isSelected());
        } else if (view.getId() == R.id.iv_system_copy) {
            binding.ivItem4.setSelected(!binding.ivItem4.isSelected());
            SharedPrefsUtil.putBoolean(this, "key_app_system_copy", binding.ivItem4.isSelected());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An unset visitor flag counts as visitor, which hides the settings container.
        boolean visitor = SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true);
        binding.containerLayout.setVisibility(visitor ? View.GONE : View.VISIBLE);
        if (viewModel != null) {
            // Re-checked on every resume so changes made in system settings show up when the user
            // returns.
            viewModel.checkPermissions(this);
        }
    }
}
