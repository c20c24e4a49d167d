/*
 * Shows a dimmed dialog on a transparent background with two choices: continue, or switch to
 * Bluetooth transfer. The choice goes to the optional listener set through setCallback, and then
 * the dialog closes. Closing by back press or by an outside touch calls neither listener method.
 */
package com.elsavia.tjapp.hardware.v2.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.elsavia.tjapp.R;

/**
 * 快速传输取消弹窗：继续 / 切换到蓝牙传输。
 */
public final class WifiFastTransferCancelDialog extends Dialog {

    public interface CancelListener {
        /** 点击继续 */
        void onContinue();
        /** 点击切换到蓝牙传输 */
        void onSwitchBle();
    }

    private CancelListener listener;

    public WifiFastTransferCancelDialog(@NonNull Context context) {
        super(context, R.style.TjDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View root = LayoutInflater.from(context)
                .inflate(R.layout.dialog_ifly_loop_wifi_fast_transfer_cancel, null, false);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        root.findViewById(R.id.btn_ifly_loop_wifi_fast_transfer_continue).setOnClickListener(this::onContinueClick);
        root.findViewById(R.id.btn_ifly_loop_wifi_fast_transfer_switch_ble).setOnClickListener(this::onSwitchBleClick);

        styleWindow();
    }

    private void styleWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims what is behind the dialog by 30 percent. FLAG_DIM_BEHIND, added below, is also
        // needed for the dim to apply.
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void onContinueClick(View v) {
        // The listener is optional; without one the button only closes the dialog. It is notified
        // before dismiss, so it can act while the dialog is still showing.
        if (listener != null) {
            listener.onContinue();
        }
        dismiss();
    }

    private void onSwitchBleClick(View v) {
        if (listener != null) {
            listener.onSwitchBle();
        }
        dismiss();
    }

    /**
     * Replaces any earlier listener, and null stops callbacks. It is read at click time, so it can
     * be set before or after show.
     */
    public void setCallback(CancelListener cb) {
        this.listener = cb;
    }
}
