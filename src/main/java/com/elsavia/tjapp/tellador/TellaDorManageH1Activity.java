/*
 * Shows the management page for a connected H1 device and routes its taps to other screens or to
 * the view model. onCreate finishes at once when HardwareComponent reports no device type.
 * Otherwise initView builds a view adapter and a view model that reference each other and follow
 * the activity lifecycle, and then click and long-click listeners are bound and EventBus
 * registration starts. Taps are dispatched by view id, a long press can copy the SN, and an
 * ExitEvent closes the page.
 */
package com.elsavia.tjapp.tellador;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import app.ota2.ResultListener;

import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.event.ExitEvent;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.filelist.TellaDorFileH1Activity;
import com.elsavia.tjapp.usercenter.exception_feedback.view.ExceptionFeedbackActivity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ViewUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.viewmodel.viewadapter.TellaDorManageH1ViewAdapter;
import com.elsavia.tjapp.viewmodel.vm.TellaDorManageH1VM;

import app.databinding.ActivityTelladorManagePageH1Binding;
import app.device2.DeviceType;
import app.hardware.HardwareComponent;
import log.AppLogger;
import app.callback3.OperationResult;
import statusbar.StatusBarUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 录音笔管理页面
 */
public class TellaDorManageH1Activity extends BaseActivity
        implements View.OnClickListener, View.OnLongClickListener {
    private ActivityTelladorManagePageH1Binding binding;
    /**
     * viewModel and adapter are set only in initView, so they stay null when onCreate finishes
     * early.
     */
    private TellaDorManageH1VM viewModel;
    private TellaDorManageH1ViewAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNormalTheme();
        binding = (ActivityTelladorManagePageH1Binding) DataBindingUtil
                .setContentView(this, R.layout.activity_tellador_manage_page_h1);
        // Checked after setContentView but before initView, so a page opened after a disconnect
        // closes without building the view model or registering with EventBus.
        if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_NONE) {
            AppLogger.debug("RecordPenManageH1Activity", "H1已经连接断开了，所以直接finish");
            finish();
            return;
        }
        initView();
        bindClickListeners();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With the default EventBus thread mode, finish runs on the thread that posted ExitEvent.
     */
    @Subscribe
    public void onEvent(ExitEvent event) {
        finish();
    }

    private void bindClickListeners() {
        binding.deviceLayout.setOnClickListener(this);
        binding.emptyLayout.setOnClickListener(this);
        binding.listLayout.setOnClickListener(this);
        binding.actionLayout.setOnClickListener(this);
        binding.contentLayout.setOnClickListener(this);
        binding.statusIcon.setOnClickListener(this);
        binding.connectButton.setOnClickListener(this);
        binding.durationText.setOnLongClickListener(this);
        binding.headerLayout.setOnClickListener(this);
        ViewUtils.applyPressEffect(binding.deviceLayout);
        ViewUtils.applyPressEffect(binding.emptyLayout);
        ViewUtils.applyPressEffect(binding.listLayout);
        ViewUtils.applyPressEffect(binding.actionLayout);
        ViewUtils.applyPressEffect(binding.contentLayout);
        ViewUtils.applyPressEffect(binding.statusIcon);

        binding.searchIcon.setOnClickListener(this);
        binding.menuIcon.setOnClickListener(this);
    }

    /**
     * Returns true for every view, so each long press is consumed even when nothing is copied.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.sn_text) {
            String sn = viewModel.getDevice().getSn();
            // An empty SN skips both the copy and the toast; otherwise the SN becomes the primary
            // clip as plain text.
            if (!TextUtils.isEmpty(sn)) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", sn));
                ToastUtil.makeCustomToast("SN号已复制", Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    /**
     * The dialog and what follows it belong to the adapter; this method only logs and delegates.
     */
    private void cancelConnection() {
        AppLogger.debug("RecordPenManageH1Activity", "点击了取消连接");

        adapter.showCancelConnectDialogClick();
    }

    /**
     * 使用统一的上报信息
     */
    private void trackClick(String key, String itime) {
        // userId is added only for a logged-in user. The serial number always comes from
        // TellaDorManager, not from viewModel.
        HashMap<String, String> map = new HashMap<>();
        if (AccountManager.getInstance().isLogin()) {
            map.put("userId", AccountManager.getInstance().getmUserid());
        }
        map.put("sn", TellaDorManager.getInstance().getDeviceSn());
        // For example, a logged-out click reports a map holding only sn.
        IDataUtils.reportEventInModule(key, itime, map);
    }

    @Override
    public void onOperationResult(int operation, OperationResult result, int error) {

    }

    private void initView() {
        // The adapter comes first because the view model takes it in its constructor; setViewModel
        // then gives the adapter the reverse link.
        adapter = new TellaDorManageH1ViewAdapter(binding, this);
        viewModel = new TellaDorManageH1VM(adapter);
        adapter.setViewModel(viewModel);
        // Both are lifecycle observers from here on, so they receive this activity's later
        // lifecycle events.
        getLifecycle().addObserver(viewModel);
        getLifecycle().addObserver(adapter);
    }

    @Override
    public void onClick(final View v) {
        // A quick second tap is dropped before any report or navigation.
        if (isFastDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.divice_capacity) {
            trackClick("AH2", "AH20001");

            Intent intent = new Intent(this, TellaDorFileH1Activity.class);
            // The file list screen receives the current device info under extra_a1_device_info.
            intent.putExtra("extra_a1_device_info", viewModel.getDevice());
            startActivity(intent);
        } else if (v.getId() == R.id.divice_version) {
            IDataUtils.reportModuleEventWithSn("AH2", "AH20004");

            Intent intent = new Intent(this, TellaDorAboutH1Activity.class);
            intent.putExtra("extra_a1_device_info", viewModel.getDevice());
            // Besides the device, the about screen gets the version info, plus the isUpdating flag
            // as extra_has_new_version.
            intent.putExtra("extra_update_info", viewModel.getVersionInfo());
            intent.putExtra("extra_has_new_version", viewModel.isUpdating());
            startActivity(intent);

        } else if (v.getId() == R.id.divice_help) {
            IDataUtils.reportModuleEventWithSn("AH2", "AH20005");

            Intent intent = new Intent(this, BannerWebActivity.class);
            // The help page opens in BannerWebActivity with sharing turned off.
            intent.putExtra("intent_type_webview_type",
                    "intent_type_webview_c");
            intent.putExtra("title", "使用帮助");
            intent.putExtra("content", "https://m.recorder.example/help/help_lybA1.html");
            intent.putExtra("weburl", "https://m.recorder.example/help/help_lybA1.html");
            intent.putExtra("share", false);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_exception_feedback) {

            // feedback is only allowed while the device is not recording
            showLoading();
            // A fresh device info query decides the outcome; the loading indicator stays up until
            // either callback dismisses it.
            HardwareComponent.getInstance().createBleHandler().getDeviceInfo(new ResultListener<A1DeviceInfo>() {
                @Override
                public void onSuccess(A1DeviceInfo data) {
                    // A recSta of 1 blocks feedback with a toast; any other value opens
                    // ExceptionFeedbackActivity.
                    if (data.getRecSta() == 1) {
                        ToastUtil.showShortTextToast(
                                getString(R.string.recording_cannot_executive_operation));
                    } else {
                        Intent intent = new Intent(TellaDorManageH1Activity.this, ExceptionFeedbackActivity.class);
                        startActivity(intent);
                    }
                    dismissLoading();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // If the query fails, the recording state is unknown, so feedback stays
                    // closed.
                    dismissLoading();
                    ToastUtil.showShortTextToast(
                            getString(R.string.record_state_unknown_cannot_execute));
                }
            });

        } else if (v.getId() == R.id.back_img) {
            finish();
        } else if (v.getId() == R.id.cancel_connect_btn) {
            // The click is reported before the adapter shows its dialog.
            IDataUtils.reportModuleEventWithSn("AH2", "AH20007");

            cancelConnection();
        } else if (v.getId() == R.id.auto_clean_checkbox) {
            // 自动消除
            trackClick("AH2", "AH20006");
            // This tap goes through trackClick, so its report includes sn and, when logged in,
            // userId.
            viewModel.toggleLightSetting();
        } else if (v.getId() == R.id.auto_light_show_checkbox) {
            // 录音灯
            viewModel.toggleRecLight();
        } else if (v.getId() == R.id.auto_shutdown_layout) {
            // When isVersionAtLeast100001 is false, only a toast asking for a firmware upgrade
            // appears.
            if (viewModel.isVersionAtLeast100001()) {
                adapter.showAutoShutDown();
            } else {
                ToastUtil.makeCustomToast("请升级设备固件至最新版本", Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void setNormalTheme() {
        StatusBarUtils.setLightStatusBar(this, true);
        StatusBarUtils.setTranslucentStatusBar(this);
        // Same status-bar setup as the entry screen: the bar is tinted 0x55000000 only where light
        // mode is unsupported.
        if (!StatusBarUtils.isLightStatusBarSupported(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }

    }

}
