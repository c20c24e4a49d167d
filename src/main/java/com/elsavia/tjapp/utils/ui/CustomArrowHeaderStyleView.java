/*
 * Provides a pull-to-refresh header for XRefreshView: it inflates a layout holding an arrow, a
 * progress bar and a hint text, and the refresh view moves it through the IHeaderCallBack state
 * methods. The normal state points the arrow down, the ready state turns it up over 180 ms,
 * refreshing swaps the arrow for the progress bar, and finish hides both and shows a success or
 * failure hint. Both rotations are built once in initView and reused on every state change, so the
 * views and animations exist before any callback can run.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elsavia.tjapp.R;

import java.util.Calendar;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.utils.Utils;

/**
 * 下拉刷新Header布局(箭头样式)
 */
public class CustomArrowHeaderStyleView extends LinearLayout implements IHeaderCallBack {

    /**
     * Holds the value returned by inflate with this as root, which is this view itself rather than
     * a separate child.
     */
    private ViewGroup headerView;

    private ImageView arrowImage;

    private ProgressBar progressBar;

    private TextView hintText;

    /**
     * 向上转的箭头动画
     */
    private Animation rotateUpAnimation;

    /**
     * 向下转的箭头动画
     */
    private Animation rotateDownAnimation;

    /**
     * 翻转角度
     */
    private final int flipAngle = 180;

    public CustomArrowHeaderStyleView(Context context) {
        super(context);
        initView(context);
    }

    public CustomArrowHeaderStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // findViewById lookups below search this view's own tree.
        headerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_refresh_header_style, this);
        arrowImage = findViewById(R.id.xrefreshview_header_arrow);
        hintText = findViewById(R.id.xrefreshview_header_hint_textview);
        progressBar = findViewById(R.id.xrefreshview_header_progressbar);
        // init rotate up animation
        rotateUpAnimation = new RotateAnimation(0.0F, -this.flipAngle,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // The pivot is the arrow's center (0.5 of its own size on each axis), so it turns in
        // place; it reaches -180 degrees in 180 ms, and fill-after keeps it pointing up once the
        // animation ends.
        rotateUpAnimation.setDuration(180L);
        rotateUpAnimation.setFillAfter(true);
        // init rotate down animation
        rotateDownAnimation = new RotateAnimation(-this.flipAngle, 0, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        // Zero duration makes the return from -180 to 0 degrees instant; fill-after holds the
        // arrow at 0 afterward.
        rotateDownAnimation.setDuration(0L);
        rotateDownAnimation.setFillAfter(true);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * 普通状态(STATE_NORMAL)
     */
    @Override
    public void onStateNormal() {
        progressBar.setVisibility(View.GONE);
        arrowImage.setVisibility(View.VISIBLE);
        // Runs each time the normal state is entered, including when a pull drops back below the
        // ready point, snapping the arrow back to its resting direction.
        arrowImage.startAnimation(rotateDownAnimation);
        hintText.setText(R.string.xrefreshview_header_hint_normal);
    }

    /**
     * 释放刷新(STATE_READY)
     */
    @Override
    public void onStateReady() {
        progressBar.setVisibility(View.GONE);
        arrowImage.setVisibility(View.VISIBLE);
        // Clearing first drops any transform still held by fill-after, so the up rotation always
        // starts from 0 degrees.
        arrowImage.clearAnimation();
        arrowImage.startAnimation(rotateUpAnimation);
        hintText.setText(R.string.xrefreshview_header_hint_ready);
    }

    /**
     * 刷新中(STATE_REFRESHING)
     */
    @Override
    public void onStateRefreshing() {
        // Stops any running or held rotation before the arrow is hidden for the progress bar.
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        hintText.setText(R.string.xrefreshview_header_hint_loading);
    }

    /**
     * 结束刷新 true:刷新成功 false:刷新失败
     */
    @Override
    public void onStateFinish(boolean result) {
        arrowImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        hintText.setText(
                result ? R.string.xrefreshview_header_hint_loaded : R.string.xrefreshview_header_hint_loaded_fail);
    }

    /**
     * Pull distance does not change this header; its look changes only through the state
     * callbacks.
     */
    @Override
    public void onHeaderMove(double rate, int deltaY, int refreshReadyY) {

    }

    @Override
    public int getHeaderHeight() {
        // Returns 0 until the view has been through a measure pass.
        return getMeasuredHeight();
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
        // Elapsed whole minutes, truncated: a refresh 90 minutes ago gives 5,400,000 ms, then 90
        // minutes, which falls in the hours branch as 90 / 60 = 1. A future lastRefreshTime gives
        // a negative value and lands in the first branch.
        int delTime = (int) ((Calendar.getInstance().getTimeInMillis() - lastRefreshTime) / 1000 / 60);
        int minute = delTime;
        // 计算出的时间文本当前未被显示
        if (delTime < 1) {
            getContext().getResources().getString(R.string.xrefreshview_refresh_justnow);
        } else if (delTime < 60) {
            Utils
                    .format(getContext().getResources().getString(R.string.xrefreshview_refresh_minutes_ago), minute);
        } else if (delTime < 60 * 24) {
            // Integer division truncates, so 119 minutes still counts as 1 hour.
            minute = minute / 60;
            Utils
                    .format(getContext().getResources().getString(R.string.xrefreshview_refresh_hours_ago), minute);
        } else {
            // 4,320 minutes gives 4320 / 60 / 24 = 3 days.
            minute = minute / 60 / 24;
            Utils
                    .format(getContext().getResources().getString(R.string.xrefreshview_refresh_days_ago), minute);
        }
    }

}
