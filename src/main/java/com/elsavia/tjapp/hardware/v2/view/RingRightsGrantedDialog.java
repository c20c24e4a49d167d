/*
 * Shows a full-screen, transparent, dimmed dialog whose centred card scales down to fit narrow
 * screens. Tapping the backdrop or the start button dismisses it. The constructor inflates the
 * layout, wires the clicks and a layout listener, and styles the window to draw behind the status
 * bar. show() then stretches the window over the whole screen.
 */
package com.elsavia.tjapp.hardware.v2.view;

import android.app.Activity;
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

import androidx.annotation.NonNull;

import com.elsavia.tjapp.R;

public final class RingRightsGrantedDialog extends Dialog {

    public RingRightsGrantedDialog(@NonNull Context context) {
        super(context, R.style.TjDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View root = LayoutInflater.from(context).inflate(R.layout.dialog_ring_rights_granted, null, false);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The root fills the screen, so a tap on it outside views with their own click handlers
        // closes the dialog.
        root.setOnClickListener(this::onCloseClick);

        root.findViewById(R.id.btn_ring_rights_start).setOnClickListener(this::onStartClick);

        final View card = root.findViewById(R.id.fl_ring_rights_card);
        // Runs on every layout of the root, including resizes, so the card scale follows the
        // current width.
        root.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                scaleCardOnLayout(card, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // Only the light-status-bar bit is copied from the host activity, so the status icons
            // keep the light or dark style of the screen below.
            if (context instanceof android.app.Activity) {
                systemUiVisibility |= ((android.app.Activity) context).getWindow()
                        .getDecorView()
                        .getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.3f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void show() {
        super.show();
        Window w = getWindow();
        if (w != null) {
            w.setGravity(Gravity.CENTER);
            // Set after super.show() so the window covers the whole screen. lp.y = 0 removes any
            // vertical offset.
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.y = 0;
            w.setAttributes(lp);
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onStartClick(View v) {
        dismiss();
    }

    /**
     * 按根布局宽度（减去 32dp）相对 296dp 卡片宽度的比例缩放卡片，最大为 1。
     */
    private void scaleCardOnLayout(View card, View root, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Example: a 900 px root at density 3 is 300 dp. Minus 32 dp gives 268, and 268 / 296 ≈
        // 0.905. A 360 dp root gives 328 / 296, capped at 1. A zero width gives scale 0.
        float widthDp = (right - left) / getContext().getResources().getDisplayMetrics().density;
        float side = 32f;
        float usable = Math.max(0f, widthDp - side);
        float cardWidthDp = 296f;
        float scale = Math.min(1f, usable / cardWidthDp);
        card.setScaleX(scale);
        card.setScaleY(scale);
    }
}
