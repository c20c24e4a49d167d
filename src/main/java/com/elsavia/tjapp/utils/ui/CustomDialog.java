/*
 * Shows a modal dialog with an icon area above a tips text, inflated from custom_dialog_layout
 * with the LoadDialog theme unless another theme is passed. applyConfig rebuilds the icon area for
 * the chosen mode: NONE empties and hides it, NORMAL inserts a 25 dp image, and PROGRESS inserts a
 * 22 dp LoadingAnimLayout spinner. Every mode removes the container's earlier children first, so
 * repeated calls swap the icon rather than stack it. Margins on the tips text are changed per mode
 * and are not reset when another mode is applied: showIcon sets top and bottom, showLoading sets
 * left and right.
 */
package com.elsavia.tjapp.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.elsavia.tjapp.utils.ResourceUtils;

public class CustomDialog extends Dialog {
    private FrameLayout iconLayout;
    private TextView tipsText;

    /**
     * PROGRESS selects the spinner, NORMAL an image icon, NONE no icon.
     */
    public enum DialogMode {
        PROGRESS, NORMAL, NONE
    }

    /**
     * Pairs a mode with an icon drawable; only NORMAL reads iconRes, so the one-argument
     * constructor, which leaves it 0, serves PROGRESS and NONE.
     */
    public static class DialogConfig {
        private DialogMode mode;
        private int iconRes;

        public int getIconRes() {
            return iconRes;
        }

        public DialogMode getMode() {
            return mode;
        }

        public DialogConfig(DialogMode mode) {
            this.mode = mode;
        }

        public DialogConfig(DialogMode mode, int iconRes) {
            this.mode = mode;
            this.iconRes = iconRes;
        }
    }

    public CustomDialog(Context context) {
        this(context, R.style.LoadDialog);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.custom_dialog_layout);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        iconLayout = findViewById(R.id.icon_layout);
        tipsText = findViewById(R.id.tips_tv);
    }

    /**
     * Empties the container so no stale icon or spinner remains, then removes it from layout.
     */
    private void hideIcon() {
        if (iconLayout.getChildCount() > 0) {
            iconLayout.removeAllViews();
        }
        iconLayout.setVisibility(View.GONE);
    }

    private void showIcon(int iconRes) {
        iconLayout.setVisibility(View.VISIBLE);
        if (iconLayout.getChildCount() > 0) {
            iconLayout.removeAllViews();
        }
        // The cast requires the icon container to sit inside a RelativeLayout; a 13.5 dp top
        // margin is 27 px on a density-2.0 screen.
        RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) iconLayout.getLayoutParams();
        iconLp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.5f,
                getContext().getResources().getDisplayMetrics());
        iconLayout.setLayoutParams(iconLp);
        // Converts 25 dp to pixels and truncates, e.g. 75 px at density 3.0, for a square centered
        // icon.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getContext().getResources().getDisplayMetrics());
        FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(size, size);
        imgLp.gravity = Gravity.CENTER;
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconRes);
        // CENTER_CROP fills the square, cropping images that are not square.
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setLayoutParams(imgLp);
        iconLayout.addView(icon);

        RelativeLayout.LayoutParams tipsLp = (RelativeLayout.LayoutParams) tipsText.getLayoutParams();
        // The tips text gets 18 dp below and 10 dp above it, spacing it from the icon.
        int bt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getContext().getResources().getDisplayMetrics());
        int tp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
        tipsLp.bottomMargin = bt;
        tipsLp.topMargin = tp;
        tipsText.setLayoutParams(tipsLp);
    }

    /**
     * Builds a fresh spinner on each call, replacing any earlier icon or spinner in the container.
     */
    private void showLoading() {
        iconLayout.setVisibility(View.VISIBLE);
        if (iconLayout.getChildCount() > 0) {
            iconLayout.removeAllViews();
        }
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getContext().getResources().getDisplayMetrics());
        FrameLayout.LayoutParams loadLp = new FrameLayout.LayoutParams(size, size);
        loadLp.gravity = Gravity.CENTER;
        LoadingAnimLayout loading = new LoadingAnimLayout(getContext());
        loading.setLayoutParams(loadLp);
        loading.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_EDEDED));
        loading.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_99000000));
        // The spinner is started before it is added, so it is already running when the dialog
        // shows it.
        loading.showProgress();
        iconLayout.addView(loading);
        RelativeLayout.LayoutParams tipsLp = (RelativeLayout.LayoutParams) tipsText.getLayoutParams();
        // Horizontal margins of 23 dp on each side of the tips text; the vertical margins stay as
        // they were.
        int anim_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, getContext().getResources().getDisplayMetrics());
        tipsLp.leftMargin = anim_margin;
        tipsLp.rightMargin = anim_margin;
        tipsText.setLayoutParams(tipsLp);
    }

    public void applyConfig(DialogConfig con) {
        // A null config or a null mode throws NullPointerException at this switch.
        switch (con.getMode()) {
            case NONE:
                hideIcon();
                break;
            case NORMAL:
                showIcon(con.getIconRes());
                break;
            case PROGRESS:
                showLoading();
                break;
        }
    }

    public void setTips(String tips) {
        tipsText.setText(tips);
    }

    /**
     * A dim amount of 0 leaves the content behind the dialog undimmed; getWindow can return null,
     * hence the check.
     */
    public void clearDimAmount() {
        if (getWindow() != null) {
            getWindow().setDimAmount(0f);
        }
    }
}
