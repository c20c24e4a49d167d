/*
 * Shows a bottom-anchored dialog that closes itself ten seconds after it is shown. The start
 * button runs the caller's callback only before that deadline, and every click closes the dialog.
 * scheduleAutoDismiss stores the deadline and posts one delayed dismiss on the main-thread
 * handler. dismiss and onStop remove the pending post so it does not fire on a closed dialog.
 */
package com.elsavia.tjapp.hardware.v2.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.elsavia.tjapp.R;

/**
 * 显示后 10 秒内未点击自动关闭；在此期间点击开始按钮会执行传入的回调。
 */
public final class WifiFastTransferAutoDialog extends Dialog {

    private static final long AUTO_DISMISS_MS = 10_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = this::dismiss;
    private long deadlineElapsedRealtime;

    public WifiFastTransferAutoDialog(@NonNull Context context, @NonNull Runnable onStartConnect) {
        super(context, R.style.TjDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ifly_loop_wifi_fast_transfer_auto);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.btn_ifly_loop_wifi_fast_transfer_guide_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.btn_ifly_loop_wifi_fast_transfer_start).setOnClickListener(v -> onStartClick(onStartConnect, v));
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onStartClick(Runnable onStartConnect, View v) {
        try {
            // The stored deadline is checked too, so a click at or after ten seconds skips the
            // callback even if the posted dismiss has not run yet. The finally block dismisses
            // even when the callback throws.
            if (SystemClock.elapsedRealtime() < deadlineElapsedRealtime) {
                onStartConnect.run();
            }
        } finally {
            dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window w = getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.dimAmount = 0.3f;
            w.setAttributes(lp);
        }
        scheduleAutoDismiss();
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(dismissTask);
        super.onStop();
    }

    @Override
    public void show() {
        super.show();
        // super.show() reaches onStart on first display, so scheduling runs twice. The second call
        // removes the first post and restarts the ten-second window.
        scheduleAutoDismiss();
    }

    private void scheduleAutoDismiss() {
        deadlineElapsedRealtime = SystemClock.elapsedRealtime() + AUTO_DISMISS_MS;
        // Removing first keeps at most one pending dismiss.
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, AUTO_DISMISS_MS);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(dismissTask);
        super.dismiss();
    }
}
