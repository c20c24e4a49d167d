/*
 * Drives the dialog UI for a device firmware update. It moves the dialog's binding through
 * download, push, retry, connect-prompt and finished states. Progress values from any thread go
 * through sendDownloadProgress and sendPushProgress to a main-thread handler, which resizes a
 * progress bar and rewrites its label. Message 4 is the timeout path: it closes the flow and
 * cancels file sync. The cancel, scan, retry-tip, finish-push and dismiss paths all remove a
 * pending message 4 so the timeout cannot fire after the flow has moved on. The adapter works on
 * its own DialogActionBinding field rather than the base class binding.
 */
package com.elsavia.tjapp.viewmodel.viewadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.databinding.DialogActionBinding;
import app.device2.DeviceType;
import app.hardware.HardwareComponent;
import app.ota2.ProgressCallback;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.TellaDorScanActivity;
import com.elsavia.tjapp.tellador.ota.ui.H1OtaDialog;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.CommonDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;
import com.elsavia.tjapp.viewmodel.vm.H1OtaVM;

import device.pen.TellaDorConnectEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import ota.ble2.BleOtaManager;

public class H1OtaViewAdapter extends BaseViewAdapter {
    /**
     * Held weakly so that the adapter does not keep the dialog or the context alive on its own.
     */
    private final WeakReference<H1OtaDialog> dialogRef;
    private final WeakReference<Context> contextRef;
    private DialogActionBinding otaBinding;

    // 1: download progress, 2: push progress, 3: animate "push finished" dots, 4: OTA timeout
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateDownloadProgress(msg.arg1);
                    break;
                case 2:
                    updatePushProgress(msg.arg1);
                    break;
                case 3: {
                    String upperStr = ResourceUtils.getString(R.string.tellador_ota_push_finish);
                    // tickCount only grows, and tickCount % 4 picks 0 to 3 dots. Example: a
                    // tickCount of 5 appends one dot, and 7 appends three.
                    tickCount++;
                    for (int i = 0; i < tickCount % 4; i++) {
                        upperStr = upperStr + ".";
                    }
                    otaBinding.textThird.setText(upperStr);
                    // Re-posts itself every second, so the dot animation keeps running until
                    // onAdapterDestroy clears every message. removeMessages(4) does not stop it.
                    uiHandler.sendEmptyMessageDelayed(3, 1000);
                }
                break;
                case 4:
                    ToastUtil.makeCustomToast("升级超时，请重试", Toast.LENGTH_SHORT).show();
                    // The timeout shows a toast, reports the error codes, closes the retry tip and
                    // the dialog through cancelOta, and then cancels file sync if a sync view
                    // model is registered.
                    IDataUtils.reportDeviceErrorWithCode("Z020025", "100026");
                    cancelOta();
                    if (HomePageVMManager.getInstance().getSyncFileVM() != null) {
                        HomePageVMManager.getInstance().getSyncFileVM().cancelSync();
                    }
                    break;
            }
        }
    };

    private long tickCount;
    private CommonDialog dialog;
    private WeakReference<H1OtaVM> otaViewModelRef;

    public H1OtaViewAdapter(DialogActionBinding otaBinding, WeakReference<Context> contextRef, WeakReference<H1OtaDialog> dialogRef) {
        this.otaBinding = otaBinding;
        this.contextRef = contextRef;
        this.dialogRef = dialogRef;
    }

    /**
     * The bar uses one background near either end (below 3 or at 97 and above) and another in
     * between. Its width is the given percentage of layoutFrame's width; for example, 40 on a 500
     * px frame gives 200 px. Before layout, getWidth() is 0, so the bar gets width 0.
     */
    private void updateDownloadProgress(int progress) {
        //设置viewDivider
        if (progress < 3.0f) {
            otaBinding.viewDivider.setBackgroundResource(R.drawable.bg_btn_blue_10);
        } else if (progress < 97.0f) {
            otaBinding.viewDivider.setBackgroundResource(R.drawable.bg_btn_blue_9);
        } else {
            otaBinding.viewDivider.setBackgroundResource(R.drawable.bg_btn_blue_10);
        }

        int width = Math.round(progress / 100.0f * otaBinding.layoutFrame.getWidth());

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) otaBinding.viewDivider.getLayoutParams();
        layoutParams.width = width;

        otaBinding.viewDivider.setLayoutParams(layoutParams);
        otaBinding.textThird.setText(ResourceUtils.getString(R.string.tellador_ota_downloading, progress));
    }

    /**
     * Follows the same bar logic as updateDownloadProgress, but writes the "pushing" label instead
     * of the downloading one.
     */
    private void updatePushProgress(int progress) {
        //设置viewDivider
        if (progress < 3.0f) {
            otaBinding.viewDivider.setBackgroundResource(R.drawable.bg_btn_blue_10);
        } else if (progress < 97.0f) {
            otaBinding.viewDivider.setBackgroundResource(R.drawable.bg_btn_blue_9);
        } else {
            otaBinding.viewDivider.setBackgroundResource(R.drawable.bg_btn_blue_10);
        }


        int width = Math.round(progress / 100.0f * otaBinding.layoutFrame.getWidth());

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) otaBinding.viewDivider.getLayoutParams();
        layoutParams.width = width;

        otaBinding.viewDivider.setLayoutParams(layoutParams);
        otaBinding.textThird.setText(ResourceUtils.getString(R.string.tellador_ota_pushing, progress));
    }

    public void dismissDialog() {
        dialogRef.get().dismiss();
    }

    public void showRetryState() {
        otaBinding.buttonAction.setVisibility(View.VISIBLE);
        otaBinding.buttonAction.setText(ResourceUtils.getString(R.string.tellador_ota_retry));
        otaBinding.textThird.setVisibility(View.GONE);
        otaBinding.textFirst.setVisibility(View.VISIBLE);
        otaBinding.textSecond.setText(ResourceUtils.getString(R.string.tellador_ota_cancel_update));
    }

    public void showDownloadingState() {
        otaBinding.buttonAction.setVisibility(View.GONE);
        otaBinding.viewDivider.setVisibility(View.VISIBLE);
        otaBinding.textThird.setVisibility(View.VISIBLE);
        otaBinding.textThird.setText(ResourceUtils.getString(R.string.tellador_ota_downloading, 0));
        otaBinding.textSecond.setText(ResourceUtils.getString(R.string.tellador_ota_cancel_update));
    }

    /**
     * The queued message for 100 runs later on the handler, while the label is set straight away;
     * when the message runs it fills the bar and writes the same label again.
     */
    public void finishDownload() {
        sendDownloadProgress(100);
        otaBinding.textThird.setText(ResourceUtils.getString(R.string.tellador_ota_downloading, 100));
    }

    /**
     * Removes any pending timeout, turns off audio in BleOtaManager, closes the retry tip if it is
     * showing, and then closes the OTA dialog.
     */
    public void cancelOta() {
        uiHandler.removeMessages(4);
        BleOtaManager.getInstance().setAudioEnabled(false);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialogRef.get().dismiss();
    }

    /**
     * Opens the scan screen and resets the update state. If no hardware type is set, it also posts
     * a connect event built with both flags false.
     */
    public void openScanPage() {
        uiHandler.removeMessages(4);
        Intent intent = new Intent(contextRef.get(), TellaDorScanActivity.class);
        contextRef.get().startActivity(intent);
        TellaDorManager.getInstance().resetOtaState();
        if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_NONE) {
            EventBus.getDefault().post(new TellaDorConnectEvent(false, false));
        }
    }

    /**
     * The tip is stored in dialog so that cancelOta, showPushingState and dismissAll can close it
     * later. Its single button cancels the update and asks the BLE model to connect, passing a
     * callback whose methods are empty.
     */
    public void showRetryTip() {
        uiHandler.removeMessages(4);
        dialog = new CommonDialog(contextRef.get(), R.style.MyDialog);
        dialog.setTitle("");
        dialog.setTips(ResourceUtils.getString(R.string.tellador_ota_retry_tip));
        dialog.setCommitTextColor(ResourceUtils.getColor(R.color.color_v3_4285F6));
        dialog.showSingleButton(ResourceUtils.getString(R.string.know), new CommonDialog.CommonButtonListener() {
            @Override
            public void onCommit() {
                cancelOta();
                HardwareComponent.getInstance().getBleModel().connect(false, new ProgressCallback() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(Object data) {
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Hides the first line and the action button, shows the bar at 0 with the pushing tip, and
     * closes any retry tip that is still open.
     */
    public void showPushingState() {
        otaBinding.textFirst.setVisibility(View.GONE);
        otaBinding.buttonAction.setVisibility(View.GONE);
        otaBinding.viewDivider.setVisibility(View.VISIBLE);
        otaBinding.textThird.setVisibility(View.VISIBLE);
        otaBinding.textThird.setText(ResourceUtils.getString(R.string.tellador_ota_pushing, 0));
        otaBinding.textSecond.setText(ResourceUtils.getString(R.string.tellador_ota_pushing_tip));
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Fills the bar through updateDownloadProgress(100), so the bar is full right away. The
     * "pushing 100" label is then overwritten at once by the finish text, and the one-second dot
     * animation is started.
     */
    public void finishPush() {
        uiHandler.removeMessages(4);
        updateDownloadProgress(100);
        otaBinding.textThird.setText(ResourceUtils.getString(R.string.tellador_ota_pushing, 100));
        otaBinding.viewDivider.setVisibility(View.VISIBLE);
        otaBinding.textThird.setText(ResourceUtils.getString(R.string.tellador_ota_push_finish));
        otaBinding.textSecond.setText("");
        uiHandler.sendEmptyMessageDelayed(3, 1000);
    }

    public void showConnectTip() {
        otaBinding.textSecond.setVisibility(View.GONE);
        otaBinding.textFirst.setVisibility(View.GONE);
        otaBinding.buttonAction.setVisibility(View.VISIBLE);
        otaBinding.textThird.setVisibility(View.GONE);
        otaBinding.buttonAction.setText(ResourceUtils.getString(R.string.tellador_ota_connect_tip));
    }

    public void showUpdateFail() {
        ToastUtil.showShortTextToast(contextRef.get().getString(R.string.string_update_fail));
    }

    /**
     * Unlike cancelOta, this null-checks the dialog reference, closes the dialog through
     * dismissWithCallback, and leaves BleOtaManager's audio setting unchanged.
     */
    public void dismissAll() {
        uiHandler.removeMessages(4);
        if (dialogRef.get() != null) {
            dialogRef.get().dismissWithCallback();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOtaViewModelRef(WeakReference<H1OtaVM> otaViewModelRef) {
        this.otaViewModelRef = otaViewModelRef;
    }

    public void showDownloadFail() {
        ToastUtil.showShortTextToast(contextRef.get().getString(R.string.file_download_fail));
    }

    /**
     * Message.obtain reuses a pooled message, and arg1 carries the percentage. Posting to the
     * main-looper handler lets callers report progress from any thread.
     */
    public void sendDownloadProgress(int progress) {
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = progress;
        uiHandler.sendMessage(message);
    }

    public void sendPushProgress(int progress) {
        Message message = Message.obtain();
        message.what = 2;
        message.arg1 = progress;
        uiHandler.sendMessage(message);
    }

    /**
     * Passing null removes every pending message and callback, which stops the progress updates,
     * the repeating dot animation and the timeout.
     */
    @Override
    public void onAdapterDestroy() {
        super.onAdapterDestroy();
        uiHandler.removeCallbacksAndMessages(null);
    }
}
