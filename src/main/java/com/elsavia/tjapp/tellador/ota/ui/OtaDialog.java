/*
 * Shows a firmware update prompt and drives the update through an OtaStateMachine that calls back
 * into this dialog through OtaDialogListener. init starts the machine in InitState, and button
 * clicks go to whichever state is current. The machine answers through the show* methods, which
 * switch the layout between connecting, downloading, pushing, retry and finishing. Progress
 * callbacks are posted to a main-looper Handler that resizes a progress bar, runs a 30-second push
 * timeout and animates the finishing text. Every close path shown here ends in dismiss, which
 * clears pending messages, releases the machine and resets the pushing flag.
 */
package com.elsavia.tjapp.tellador.ota.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.TellaDorScanActivity;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.CommonDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ViewUtils;

import ota.OtaCallback;

import ota.OtaState;
import ota.InitState;
import ota.OtaStateMachine;

import ota.OtaDialogListener;

import app.databinding.DialogActionBinding;

import log.AppLogger;

import blestate.PenCommandManager;

public class OtaDialog extends Dialog implements View.OnClickListener, OtaDialogListener {

    private DialogActionBinding binding;
    private OtaCallback callback;
    private OtaState state;
    private A1DeviceInfo deviceInfo;
    private DeviceVersionEntity versionEntity;
    private boolean hideCancel, forced;
    private CommonDialog retryDialog;
    private OtaStateMachine stateMachine;
    FragmentActivity activity;

    /**
     * The options are stored before init, which reads them. versionEntity must be non-null because
     * init dereferences it.
     */
    public OtaDialog(FragmentActivity context, @StyleRes int resId, DeviceVersionEntity versionEntity, boolean forced, boolean hideCancel) {
        super(context, resId);
        this.context = context;
        this.versionEntity = versionEntity;
        this.forced = forced;
        this.hideCancel = hideCancel;
        init(context);
    }

    /**
     * Holds the activity passed to the constructor; the rest of the dialog uses getContext()
     * instead.
     */
    private Context context;

    private void init(FragmentActivity context) {
        activity = context;
        binding = (DialogActionBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_ota_update, null, false);
        setContentView(binding.getRoot());
        // The machine receives this dialog as its listener, so its states update the UI through
        // the show* and progress methods below.
        stateMachine = new OtaStateMachine(getContext(), this);
        stateMachine.setVersionEntity(versionEntity);
        stateMachine.setDeviceInfo(deviceInfo);
        // A current state must exist before any click, because onClick calls getCurrentState() on
        // the machine.
        state = new InitState(stateMachine);
        stateMachine.setState((InitState) state);
        AppLogger.debug("OTA_OtaDialog", "current state: OtaInitState");
        binding.buttonAction.setOnClickListener(this);
        binding.textSecond.setOnClickListener(this);
        ViewUtils.setUnderline(binding.textSecond);
        setCanceledOnTouchOutside(false);
        PenCommandManager.getInstance().cancelOta();
        binding.textFifth.setText(ResourceUtils.getFormatString(R.string.tellador_ota_version, versionEntity.getLatestVersion()));
        binding.textFourth.setMovementMethod(ScrollingMovementMethod.getInstance());
        binding.textFourth.setText(versionEntity.getLatestVersionInfo());
        // A forced update begins upgrading immediately, inside the constructor.
        if (forced) {
            stateMachine.startUpgrade();
        }

        if (hideCancel) {
            binding.textSecond.setVisibility(View.GONE);
        }
        IDataUtils.setOtaOptional(!forced);
    }

    /**
     * Runs on the main thread via the handler. The bar width is the percentage of the frame's
     * current width. For example, 50 in a 600 px frame gives round(0.5 × 600) = 300 px. Before
     * layout the frame width is 0, so the bar stays 0 wide. Values below 3 and from 97 up use a
     * different background drawable than the values in between.
     */
    private void updateDownloadProgress(int progress) {
        AppLogger.debug("OTA_OtaDialog", "updateOtaProgress " + progress);
        if (progress < 3) {
            binding.viewDivider.setBackgroundResource(R.drawable.bg_btn_blue_10);
        } else if (progress < 97) {
            binding.viewDivider.setBackgroundResource(R.drawable.bg_btn_blue_9);
        } else {
            binding.viewDivider.setBackgroundResource(R.drawable.bg_btn_blue_10);
        }
        int width = Math.round(progress / 100f * binding.layoutFrame.getWidth());
        AppLogger.debug("OTA_OtaDialog", "get view progress width: " + width);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.viewDivider.getLayoutParams();
        params.width = width;
        binding.viewDivider.setLayoutParams(params);
        binding.textThird.setText(ResourceUtils.getFormatString(R.string.tellador_ota_downloading, progress));
    }

    private void updatePushProgress(int progress) {
        AppLogger.debug("OTA_OtaDialog", "updatePushDataProgress " + progress);
        // Each push update restarts a 30-second watchdog. If no further push progress, finish,
        // cancel or close arrives in that time, PUSH_OVER_TIME ends the update.
        handler.removeMessages(PUSH_OVER_TIME);
        handler.sendEmptyMessageDelayed(PUSH_OVER_TIME, 30000);
        if (progress < 3) {
            binding.viewDivider.setBackgroundResource(R.drawable.bg_btn_blue_10);
        } else if (progress < 97) {
            binding.viewDivider.setBackgroundResource(R.drawable.bg_btn_blue_9);
        } else {
            binding.viewDivider.setBackgroundResource(R.drawable.bg_btn_blue_10);
        }
        int width = Math.round(progress / 100f * binding.layoutFrame.getWidth());
        AppLogger.debug("OTA_OtaDialog", "get view progress width: " + width);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.viewDivider.getLayoutParams();
        params.width = width;
        binding.viewDivider.setLayoutParams(params);
        // Same bar sizing as the download case, but with the pushing text instead of the
        // downloading text.
        binding.textThird.setText(ResourceUtils.getFormatString(R.string.tellador_ota_pushing, progress));
    }


    /**
     * Message codes for the handler below; arg1 carries the percentage for the two progress codes.
     */
    private static final int UPDATE_DOWNLOAD_PROGRESS = 1;
    private static final int UPDATE_PUSH_PROGRESS = 2;
    private static final int UPDATE_SUCCESS = 3;
    private static final int PUSH_OVER_TIME = 4;
    /**
     * Counts ticks of the finishing animation and sets how many dots follow the text.
     */
    private long pushTick;
    /**
     * Bound to the main looper, so every view update it makes runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case UPDATE_DOWNLOAD_PROGRESS:
                    updateDownloadProgress(msg.arg1);
                    break;
                case UPDATE_PUSH_PROGRESS:
                    updatePushProgress(msg.arg1);
                    break;
                case UPDATE_SUCCESS:
                    String progressTip = ResourceUtils.getString(R.string.tellador_ota_push_finish);
                    pushTick++;
                    // pushTick % 4 cycles the dot count through 1, 2, 3, 0 on successive ticks;
                    // for example, tick 5 gives one dot.
                    for (int i = 0; i < (pushTick % 4); i++) {
                        progressTip += ".";
                    }
                    binding.textThird.setText(progressTip);
                    // Reschedules itself every second. The loop stops only when dismiss removes
                    // all handler messages.
                    handler.sendEmptyMessageDelayed(UPDATE_SUCCESS, 1000L);
                    break;
                case PUSH_OVER_TIME:
                    AppLogger.debug("OTA_OtaDialog", "push over time ,return");
                    ToastUtils.makeText("升级超时，请重试", 0).show();
                    IDataUtils.trackEvent("Z020025", "100026");
                    // After the timeout toast and tracking event, the update is stopped and the
                    // dialog closed.
                    closeAndStop();
                    break;
            }
        }
    };

    @Override
    public void onPushProgress(int progress) {
        // Progress is packed into a pooled Message and applied by the main-looper handler rather
        // than touching views here.
        Message message = Message.obtain();
        message.what = UPDATE_PUSH_PROGRESS;
        message.arg1 = progress;
        handler.sendMessage(message);
    }

    @Override
    public void onDownloadProgress(int progress) {
        Message message = Message.obtain();
        message.what = UPDATE_DOWNLOAD_PROGRESS;
        message.arg1 = progress;
        handler.sendMessage(message);
    }

    @Override
    public void dismiss() {
        // Clearing every message and posted runnable first keeps the watchdog, the dot loop and
        // the delayed finishing step from touching views after close.
        handler.removeCallbacksAndMessages(null);
        AppLogger.debug("OTA_OtaDialog", "dismiss");
        // Failures while closing the retry prompt, releasing the machine or dismissing are logged
        // rather than thrown.
        try {
            if (retryDialog != null && retryDialog.isShowing()) {
                retryDialog.dismiss();
            }
            stateMachine.release();
            // Resets the shared pushing flag in PenCommandManager on every close.
            PenCommandManager.getInstance().setOtaPushing(false);
            super.dismiss();
        } catch (Exception e) {
            AppLogger.error("OTA_OtaDialog", "dismiss error ", e);
        }

    }

    @Override
    public void showPushFinishing() {
        // 禁用超时任务
        handler.removeMessages(PUSH_OVER_TIME);
        // Shows 100% first. After 500 ms the bar is hidden, the finishing text replaces it and the
        // one-second dot loop starts.
        binding.textThird.setText(ResourceUtils.getFormatString(R.string.tellador_ota_pushing, 100));
        // 展示升级中的文案
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.viewDivider.setVisibility(View.GONE);
                binding.textThird.setText(ResourceUtils.getString(R.string.tellador_ota_push_finish));
                binding.textSecond.setText(ResourceUtils.getString(R.string.tellador_ota_updating_light_tip));
                handler.sendEmptyMessageDelayed(UPDATE_SUCCESS, 1000L);
            }
        }, 500);
    }

    @Override
    public void showDownloadingState() {
        // Hides the action button and shows the bar at 0%, with the bottom link switched to
        // cancelling.
        binding.buttonAction.setVisibility(View.GONE);
        binding.viewDivider.setVisibility(View.VISIBLE);
        binding.textThird.setVisibility(View.VISIBLE);
        binding.textThird.setText(ResourceUtils.getFormatString(R.string.tellador_ota_downloading, 0));
        binding.textSecond.setText(ResourceUtils.getString(R.string.tellador_ota_cancel_update));
    }

    @Override
    public void onDownloadSuccess() {
        AppLogger.debug("OTA_OtaDialog", "onDownloadSuc");
        // Hides the bar and shows the downloading text at 100% once the download completes.
        binding.viewDivider.setVisibility(View.GONE);
        binding.textThird.setText(ResourceUtils.getFormatString(R.string.tellador_ota_downloading, 100));
    }

    @Override
    public void openScanPage() {
        // Stops the push watchdog before opening the scan screen, then disconnects the current
        // device.
        handler.removeMessages(PUSH_OVER_TIME);
        //打开联接页面
        Intent intent = new Intent(getContext(), TellaDorScanActivity.class);
        getContext().startActivity(intent);
        TellaDorManager.getInstance().disconnectDevice();
    }

    @Override
    public void onCancelUpdate() {
        handler.removeMessages(PUSH_OVER_TIME);
        // Notifies the callback of the cancel, when one is set, before closing the retry prompt
        // and this dialog.
        if (callback != null) {
            callback.onCancel();
        }
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
        }
        dismiss();
    }

    @Override
    public void showRetryState() {
        // Shows the retry button and the first text line, hides the progress text, and keeps
        // cancel on the bottom link.
        binding.buttonAction.setVisibility(View.VISIBLE);
        binding.buttonAction.setText(ResourceUtils.getString(R.string.tellador_ota_retry));
        binding.textThird.setVisibility(View.GONE);
        binding.textFirst.setVisibility(View.VISIBLE);
        binding.textSecond.setText(ResourceUtils.getString(R.string.tellador_ota_cancel_update));
    }

    @Override
    public void showPushingState() {
        binding.textFirst.setVisibility(View.GONE);
        binding.buttonAction.setVisibility(View.GONE);
        binding.viewDivider.setVisibility(View.VISIBLE);
        binding.textThird.setVisibility(View.VISIBLE);
        binding.textSecond.setText(ResourceUtils.getString(R.string.tellador_ota_pushing_tip));
        // Entering the push phase closes any retry prompt still on screen.
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
        }
    }

    @Override
    public void showRetryTipDialog() {
        // Removing the watchdog keeps its timeout from firing while the prompt is open. Each call
        // creates a new CommonDialog that replaces the stored one. Confirming stops the update and
        // closes the dialog, while cancelling only logs.
        handler.removeMessages(PUSH_OVER_TIME);
        retryDialog = new CommonDialog(getContext(), R.style.MyDialog);
        retryDialog.setTitle("");
        retryDialog.setTips(ResourceUtils.getString(R.string.tellador_ota_retry_tip));
        retryDialog.setCommitTextColor(ResourceUtils.getColor(R.color.color_v3_4285F6));
        retryDialog.showSingleButton(ResourceUtils.getString(R.string.know), new CommonDialog.CommonButtonListener() {
            @Override
            public void onCommit() {
                AppLogger.debug("OTA_OtaDialog", "get it");

                closeAndStop();
            }

            @Override
            public void onCancel() {
                AppLogger.debug("OTA_OtaDialog", "cancel");
            }
        });
        retryDialog.show();

    }

    @Override
    public void showConnectingState() {
        // While connecting, the bottom link and the other texts are hidden, and only the action
        // button shows, carrying the connect tip.
        binding.textSecond.setVisibility(View.GONE);
        binding.textFirst.setVisibility(View.GONE);
        binding.buttonAction.setVisibility(View.VISIBLE);
        binding.textThird.setVisibility(View.GONE);
        binding.buttonAction.setText(ResourceUtils.getString(R.string.tellador_ota_connect_tip));
    }

    @Override
    public void showContinueDownloadState() {
        binding.buttonAction.setVisibility(View.VISIBLE);
        binding.buttonAction.setText(ResourceUtils.getString(R.string.hw_continue_download));
        binding.textSecond.setText(ResourceUtils.getString(R.string.tellador_ota_cancel_update));
    }

    @Override
    public void closeAndStop() {
        // 清除push超时任务、升级状态
        handler.removeMessages(PUSH_OVER_TIME);
        // The pushing flag is reset here as well as in dismiss, which runs next with the rest of
        // the cleanup.
        PenCommandManager.getInstance().setOtaPushing(false);
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // The current state handles the click and receives the button's current label text, which
        // the show*State methods set.
        if (v.getId() == R.id.download_btn) {
            // 开始下载、继续下载、重新下载
            stateMachine.getCurrentState().handleTipClick(binding.buttonAction.getText().toString());
        } else if (v.getId() == R.id.bottom_tip_text) {
            // 取消更新
            stateMachine.getCurrentState().handleBottomTipClick(binding.textSecond.getText().toString());
        }
    }

    public void handleSuccess() {
        // Stops the push watchdog and asks the machine to start the upgrade again.
        handler.removeMessages(PUSH_OVER_TIME);
        AppLogger.debug("OTA_OtaDialog", "handleSuc");
        stateMachine.startUpgrade();
    }

    public void refreshDeviceInfo(A1DeviceInfo deviceInfo) {
        AppLogger.debug("OTA_OtaDialog", "refresh device info");
        // Stores the new device info and forwards it to the state machine.
        this.deviceInfo = deviceInfo;
        stateMachine.setDeviceInfo(deviceInfo);
    }

    public void setCallback(OtaCallback listener) {
        this.callback = listener;
    }

    public void setVersionEntity(DeviceVersionEntity versionEntity) {
        // Only replaces the stored field. The machine and the texts set up in init keep the
        // constructor's entity.
        this.versionEntity = versionEntity;
    }
}
