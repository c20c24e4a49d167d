/*
 * Screen that shows which runtime permissions are granted and lets the user ask for them. Each of
 * seven bound views marks one permission through its selected state. Those states are set by the
 * PermissionView callbacks that GrantPermissionViewModel.refreshPermissions calls from every
 * onResume. Tapping any of the seven views runs a PermissionRequester, and falls back to this
 * app's system details page if that throws. A loading dialog is shown in initView and dismissed on
 * the first onResume, after the states have been filled in.
 */
package com.elsavia.tjapp.grant;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.databinding.ActivityGrantPermissionBinding;
import com.elsavia.tjapp.utils.PermissionRequester;
import com.elsavia.tjapp.utils.ui.LoadingDialog;

import statusbar.StatusBarUtils;

public class GrantPermissionActivity extends BaseVMActivity<GrantPermissionViewModel, ActivityGrantPermissionBinding> implements PermissionView, View.OnClickListener {

    /**
     * Loading dialog shown during setup and dismissed in onResume once the permission states are
     * shown.
     */
    private LoadingDialog permissionHelper;

    @Override
    protected void initView() {
        permissionHelper = LoadingDialog.create(weakReference);
        // The view model is created and attached here, before onResume runs, so the first refresh
        // can push states to this screen.
        viewModel = new GrantPermissionViewModel();
        viewModel.attach(this);
        permissionHelper.show();
        binding.f.setOnClickListener(this);
        binding.g.setOnClickListener(this);
        binding.d.setOnClickListener(this);

        binding.a.setOnClickListener(this);
        binding.b.setOnClickListener(this);
        binding.e.setOnClickListener(this);
        binding.c.setOnClickListener(this);


        StatusBarUtils.adjustTitleBar(this, binding.h);
    }

    @Override
    public void setBluetoothGranted(boolean granted) {
        binding.a.setSelected(granted);
    }

    @Override
    public void setCameraGranted(boolean granted) {
        binding.b.setSelected(granted);
    }

    @Override
    public void setLocationGranted(boolean granted) {
        binding.c.setSelected(granted);
    }

    @Override
    public void setPhoneStateGranted(boolean granted) {
        binding.d.setSelected(granted);
    }

    @Override
    public void setStorageSecondaryGranted(boolean granted) {
        binding.e.setSelected(granted);
    }

    @Override
    public void setRecordAudioGranted(boolean granted) {
        binding.f.setSelected(granted);
    }

    @Override
    public void setStorageGranted(boolean granted) {
        binding.g.setSelected(granted);
    }

    @Override
    public void onClick(View v) {
        // All seven views share one handler, so a tap on any of them starts the same full request
        // rather than one for its own permission.
        if (v == binding.f ||
                v == binding.g ||
                v == binding.d ||
                v == binding.a ||
                v == binding.b ||
                v == binding.e ||
                v == binding.c) {
            try {
                PermissionRequester requester = new PermissionRequester(this);
                requester.request();
            } catch (Exception e) {
                //打开应用详情页
                try {
                    // Used when the requester throws: the intent targets this app's settings page
                    // through a package URI built from getPackageName(), and NEW_TASK starts it in
                    // its own task. If that also fails, the error is only printed.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs when the user comes back from the settings page, so the selected
        // states are re-read each time the screen returns.
        if (viewModel != null)
            viewModel.refreshPermissions(this);
        // Dismissing on every resume is harmless after the first time, since the dialog is only
        // shown once, in initView.
        if (permissionHelper != null)
            permissionHelper.dismiss();
    }

    @Override
    protected void onRetry() {
    }

    @Override
    protected int getLayoutId() {
        return 2131492943;
    }
}
