/*
 * Provides an XRefreshView header built from two Lottie animation views. While the user drags,
 * onHeaderMove scrubs the first by the pull rate; refreshing hides and pauses the first and plays
 * the second. Normal and ready show the first and hide the second, and finish stops any running
 * animation and leaves the second visible. Each state change is logged under the header_debug tag,
 * and refresh time is ignored.
 */
package com.elsavia.tjapp.utils.ui;

import log.AppLogger;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;

import com.andview.refreshview.callback.IHeaderCallBack;

public class CustomHeaderLottiView extends LinearLayout implements IHeaderCallBack {

    private ViewGroup headerView;

    private LottieAnimationView lottieOne;

    private LottieAnimationView lottieTwo;

    /**
     * 翻转角度
     */
    private final int flipAngle = 180;

    public CustomHeaderLottiView(Context context) {
        super(context);
        initView(context);
    }

    public CustomHeaderLottiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        // Inflated with this as root, so both Lottie views are children of this layout.
        headerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_refresh_header_lotti, this);
        lottieOne = headerView.findViewById(R.id.lotti_one);
        lottieTwo = headerView.findViewById(R.id.lotti_two);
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
        AppLogger.debug("header_debug", "onStateNormal");
        lottieOne.setVisibility(View.VISIBLE);
        lottieTwo.setVisibility(View.GONE);
    }

    /**
     * 释放刷新(STATE_READY)
     */
    @Override
    public void onStateReady() {
        AppLogger.debug("header_debug", "onStateReady");
        lottieOne.setVisibility(View.VISIBLE);
        lottieTwo.setVisibility(View.GONE);
    }

    /**
     * 刷新中(STATE_REFRESHING)
     */
    @Override
    public void onStateRefreshing() {
        AppLogger.debug("header_debug", "onStateRefreshing");
        lottieOne.setVisibility(View.GONE);
        // Pausing keeps the first animation on its current frame while hidden.
        lottieOne.pauseAnimation();
        // Playback starts first, and the second view is made visible only if it was GONE.
        lottieTwo.playAnimation();
        if (lottieTwo.getVisibility() == View.GONE) {
            lottieTwo.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 结束刷新 true:刷新成功 false:刷新失败
     */
    @Override
    public void onStateFinish(boolean result) {
        AppLogger.debug("header_debug", "onStateFinish");
        // Each view is paused and cancelled only if it is currently animating.
        if (lottieOne.isAnimating()) {
            lottieOne.pauseAnimation();
            lottieOne.cancelAnimation();
        }

        if (lottieTwo.isAnimating()) {
            lottieTwo.pauseAnimation();
            lottieTwo.cancelAnimation();
        }

        lottieOne.setVisibility(View.GONE);
        // The second view stays visible after finish, showing where its animation stopped.
        lottieTwo.setVisibility(View.VISIBLE);
    }


    @Override
    public void onHeaderMove(double rate, int deltaY, int refreshReadyY) {
        // Scrubbing happens only while the first view is visible, so pull movement during
        // refreshing or after finish has no effect.
        if (lottieOne.getVisibility() == View.VISIBLE) {
            // The pull rate is cast and used directly as the animation progress, whose range is 0
            // to 1.
            lottieOne.setProgress((float) rate);
        }

    }

    @Override
    public int getHeaderHeight() {
        // Returns 0 before the header has been measured.
        return getMeasuredHeight();
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
    }


}
