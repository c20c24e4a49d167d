/*
 * Shows a full-width dialog anchored to the bottom that explains fast transfer and offers a
 * skip-tips checkbox. The start button passes the checkbox state to the optional listener and then
 * closes the dialog. The close button or a back press closes it without notifying the listener.
 */
package com.elsavia.tjapp.hardware.v2.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.elsavia.tjapp.R;

public final class WifiFastTransferGuideDialog extends Dialog {

    public interface GuideListener {
        void onStartChecked(boolean skipWifiFastTransferTips);
    }

    private GuideListener listener;

    public WifiFastTransferGuideDialog(@NonNull Context context) {
        super(context, R.style.TjDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View root = LayoutInflater.from(context)
                .inflate(R.layout.dialog_ifly_loop_wifi_fast_transfer_guide, null, false);
        setContentView(root);
        // Outside touches are ignored, but back still cancels because setCancelable is true.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        CheckBox cbSkip = root.findViewById(R.id.cb_ifly_loop_wifi_fast_transfer_skip);
        root.findViewById(R.id.btn_ifly_loop_wifi_fast_transfer_guide_close).setOnClickListener(this::onCloseClick);
        // The checkbox is captured once here and read only at click time, so it reports the state
        // the user left it in.
        root.findViewById(R.id.btn_ifly_loop_wifi_fast_transfer_start).setOnClickListener(v -> onStartClick(cbSkip, v));

        styleWindow();
    }

    private void styleWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity with match-parent width makes a full-width bottom panel. The 0.3 dim
        // takes effect once FLAG_DIM_BEHIND is added below.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onStartClick(CheckBox cbSkip, View v) {
        if (listener != null) {
            listener.onStartChecked(cbSkip.isChecked());
        }
        dismiss();
    }

    public void setCallback(GuideListener cb) {
        this.listener = cb;
    }
}
