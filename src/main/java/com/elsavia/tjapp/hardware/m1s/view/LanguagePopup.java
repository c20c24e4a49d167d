package com.elsavia.tjapp.hardware.m1s.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Tip bubble of the real-time transfer screen about adding a language. setDelay shows it for that
 * many milliseconds; when it closes, earlier by a tap or on time, the listener gets the time that
 * was left (0 when it ran out), so the next tip shows only for the rest.
 */
public class LanguagePopup extends PopupWindow {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupCallback callback;
    private long delay;
    private long shownAt;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public LanguagePopup(Activity activity, String text) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        TextView tip = new TextView(activity);
        tip.setText(text);
        tip.setTextColor(Color.WHITE);
        tip.setPadding(24, 16, 24, 16);
        tip.setBackgroundColor(0xCC000000);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(tip);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.removeCallbacks(timeout);
                long left = Math.max(0L, delay - (SystemClock.elapsedRealtime() - shownAt));
                if (callback != null) {
                    callback.onDismiss(left);
                }
            }
        });
    }

    /**
     * Shows the tip at the top of the screen for delay milliseconds.
     */
    public void setDelay(long delay) {
        this.delay = delay;
        if (activity.isFinishing() || delay <= 0L) {
            return;
        }
        View anchor = activity.getWindow().getDecorView();
        shownAt = SystemClock.elapsedRealtime();
        showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
        handler.postDelayed(timeout, delay);
    }

    public void setListener(PopupCallback callback) {
        this.callback = callback;
    }

    public interface PopupCallback {
        void onDismiss(long value);
    }
}
