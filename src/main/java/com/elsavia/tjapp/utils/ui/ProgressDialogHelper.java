/*
 * Shows a loading dialog for an activity that is held only weakly. show builds the dialog lazily
 * and caches it. When tips is non-empty, show rebuilds the dialog with the progress_dialog2
 * layout, otherwise it reuses the cached one. setCancelable, setTips and the tip colour take
 * effect at the next build, and hide clears the tips and stops the Lottie animation.
 */
package com.elsavia.tjapp.utils.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.lang.ref.WeakReference;

/**
 * 统一的加载动画
 */
public class ProgressDialogHelper {

    private TextView tipsView;
    private LottieAnimationView loadingView;
    AlertDialog dialog;
    private WeakReference<Activity> activityRef;
    private boolean cancelable = true;
    private String tips = "";
    private int tipsColor = R.color.color_4E5B75;
    private LinearLayout itemLayout;
    /**
     * Zero passed to setBackgroundResource leaves the item layout with no background.
     */
    int backgroundRes = 0;
    private boolean tipsVisible = true;

    private ProgressDialogHelper(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    public static ProgressDialogHelper create(WeakReference<Activity> activityRef) {
        return new ProgressDialogHelper(activityRef);
    }

    private AlertDialog createDialog() {
        dialog = null;
        // The dialog field is assigned here as well as by show's return value.
        dialog = new AlertDialog.Builder(activityRef.get(), R.style.progress_dialog).create();
        // A quick show and dismiss makes the AlertDialog create its window, so getWindow and
        // setContentView work before the real show.
        dialog.show();
        dialog.dismiss();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View view;
        // An empty tips string selects the layout with no tips area. Both layouts must contain the
        // tips, layout_item and lottie_loading views, or the lookups below return null.
        if (TextUtils.isEmpty(tips)) {
            view = LayoutInflater.from(activityRef.get()).inflate(R.layout.progress_dialog, null);
        } else {
            view = LayoutInflater.from(activityRef.get()).inflate(R.layout.progress_dialog2, null);
        }

        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        tipsView = view.findViewById(R.id.tips);
        tipsView.setTextColor(ResourceUtils.getColor(tipsColor));
        tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        itemLayout = (LinearLayout) view.findViewById(R.id.layout_item);
        itemLayout.setBackgroundResource(backgroundRes);
        loadingView = view.findViewById(com.contrarywind.view.R.id.lottie_loading);
        return dialog;
    }

    public void hide() {
        try {
            // Resets tips so the next show without tips reuses this cached dialog instead of
            // rebuilding it.
            setTips("");
            if (dialog == null) {
                return;
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (loadingView.isAnimating()) {
                // The animation is paused and then cancelled.
                loadingView.pauseAnimation();
                loadingView.cancelAnimation();
            }
        } catch (Exception e) {
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void hideItem() {
        if (itemLayout != null) {
            // INVISIBLE keeps the item's space in the layout. It lasts only until the dialog is
            // rebuilt.
            itemLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Returns silently rather than attach a dialog to an activity that is finishing or
        // destroyed.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Non-empty tips always force a rebuild, closing a dialog already on screen. For example,
        // setTips("Saving") then show builds progress_dialog2. After hide resets tips to "", the
        // next show reuses that same dialog with the tips view hidden.
        if (!TextUtils.isEmpty(tips)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (dialog == null) {
            dialog = createDialog();
        }
        tipsView.setText(tips);
        tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Needs a dialog already built by show, since tipsView is only assigned there.
     */
    public void setTipsText(String tips) {
        tipsView.setText(tips);
    }
}
