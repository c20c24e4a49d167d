/*
 * Shows a connected device's file list and keeps it current while the screen is open. onCreate
 * inflates the data-binding layout and links a TellaDorFilesVM and a TellaDorFilesViewAdapter to
 * each other and to the activity lifecycle. It then loads the device info passed in the intent. A
 * BLE profile listener adds files the device reports, and an EventBus subscription closes the
 * screen when the device disconnects. Both are registered in onCreate and removed in onDestroy.
 */
package com.elsavia.tjapp.tellador.filelist;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.viewmodel.viewadapter.TellaDorFilesViewAdapter;
import com.elsavia.tjapp.viewmodel.vm.TellaDorFilesVM;
import com.iflytek.common.utils.StringUtils;

import java.lang.ref.WeakReference;

import app.databinding.CheckableListBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listeners.AckListener;

import app.callback3.OperationResult;

import device.pen.TellaDorConnectEvent;

import log.AppLogger;

import sdk.core.ConfigModel;

import ota.ble2.BleOtaManager;

import statusbar.StatusBarUtils;

public class TellaDorFileH1Activity extends BaseActivity {
    private CheckableListBinding binding;
    private TellaDorFilesVM viewModel;
    private TellaDorFilesViewAdapter viewAdapter;

    /**
     * Reads the A1DeviceInfo stored under "extra_a1_device_info". If the extra is absent, the cast
     * yields null and null is handed to the view model. This must run after the view model and
     * adapter are linked, which is why onCreate calls it last.
     */
    private void initDeviceInfo() {
        if (getIntent() == null) return;
        A1DeviceInfo deviceInfo = (A1DeviceInfo) getIntent().getSerializableExtra("extra_a1_device_info");
        viewModel.setDeviceInfo(deviceInfo);
        viewAdapter.refreshDiskUsage();
    }

    @Override
    public void onBackPressed() {
        // While the list is in editing mode, back is routed through the title view's own click
        // handling instead of closing the screen.
        if (viewModel.isEditing()) {
            binding.titleText.performClick();
        } else{
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNormalTheme();
        EventBus.getDefault().register(this);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_tellador_filelist_layout);
        viewModel = new TellaDorFilesVM();
        viewAdapter = new TellaDorFilesViewAdapter();
        viewModel.setViewAdapter(viewAdapter);
        // The adapter gets the activity only through a WeakReference, so holding the adapter does
        // not keep this activity reachable.
        viewAdapter.setActivityRef(new WeakReference<>(this));
        viewAdapter.setBinding(binding);
        viewAdapter.setViewModel(viewModel);
        getLifecycle().addObserver(viewModel);
        getLifecycle().addObserver(viewAdapter);

        initDeviceInfo();

        // fileStatusListener is already non-null here because field initializers run during
        // construction, before onCreate.
        ota.ble2.BleOtaManager.getInstance().registerProfileListener(fileStatusListener);
    }

    @Override
    protected void onDestroy() {
        // These pair with the registrations in onCreate. EventBus keeps registered subscribers, so
        // skipping this would leave the destroyed activity reachable.
        EventBus.getDefault().unregister(this);
        ota.ble2.BleOtaManager.getInstance().removeProfileListener(fileStatusListener);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorConnectEvent event) {
        AppLogger.debug("TellaDorFileActivity", "TellaDorConnectEvent onEvent " + event);
        // Only a non-null event that reports a disconnected device closes the screen; connect
        // events are ignored.
        if (event != null && !event.isConnected()) finish();
    }

    @Override
    public void onOperationResult(int requestId, OperationResult result, int errorCode) {
    }

    protected void setNormalTheme() {
        StatusBarUtils.setFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);

        // If the helper cannot switch the status bar to dark text, a fixed ARGB status bar color
        // is applied instead.
        if (!StatusBarUtils.setDarkStatusText(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    private AckListener fileStatusListener = new AckListener() {
        @Override
        public void onAck(ConfigModel configModel) {
            // Only acks whose status equals 2 and that carry a non-empty file name touch the list.
            // The device status is refetched before the name is added.
            if (configModel != null && configModel.getStatus() == 2) {
                if (StringUtils.isNotEmpty(configModel.getFileName())) {
                    viewModel.fetchDeviceStatus();
                    viewModel.addFile(configModel.getFileName());
                }
            }
        }
    };
}
