/*
 * Pull-to-refresh header that drives a Lottie animation from the refresh layout's callbacks. While
 * the user drags, the pull fraction scrubs a one-shot animation, and crossing the release
 * threshold triggers a long-press haptic tap. On release it switches to a looping animation, which
 * is cancelled when the refresh finishes. Callbacks for colors, horizontal drag, initialization
 * and release do nothing.
 */
package com.elsavia.tjapp.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import log.AppLogger;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.elsavia.tjapp.R;

import refreshapi.RefreshHeaderComponent;
import refreshapi.RefreshKernelHandle;
import refreshapi.RefreshLayoutHandle;
import refreshstate.RefreshStatus;
import refreshstate.SpinnerMode;

public class TjRefreshHeader extends RelativeLayout implements RefreshHeaderComponent {
    /**
     * Looked up once in initView; every callback below dereferences it, so layout_refresh must
     * contain lottieAnimationView.
     */
    private LottieAnimationView lottieView;
    public TjRefreshHeader(Context context) {
        this(context, null,0);
    }

    public TjRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TjRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.layout_refresh, this);
        lottieView = view.findViewById(R.id.lottieAnimationView);
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onRefreshStart(RefreshLayoutHandle refreshLayout, int height, int maxDragHeight) {
        // Plays whichever composition onStateChanged loaded last.
        lottieView.playAnimation();//刷新开始的时候播放
    }

    @Override
    public boolean supportsHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public SpinnerMode getSpinnerStyle() {
        return SpinnerMode.DEFAULT;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public int onRefreshFinish(RefreshLayoutHandle refreshLayout, boolean success) {
        // Cancelling stops the loop and leaves the current frame on screen while the header waits.
        lottieView.cancelAnimation();
        return 500;//延迟500毫秒之后再弹回
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int move, int height, int maxDragHeight) {
        // Fractions above 1 mean a drag beyond the trigger distance; they are ignored, so the
        // animation stays on the last frame set.
        if (percent <= 1) {//下拉的时候,根据这个函数可以获取刷新的百分比
            lottieView.setProgress(percent);
        }
    }



    @Override
    public void onInitialized(RefreshKernelHandle refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayoutHandle refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayoutHandle refreshLayout, RefreshStatus oldState, RefreshStatus newState) {
        // Only the five listed states react; any other RefreshStatus falls through with no effect.
        switch (newState) {
            case PullDownToRefresh:
                // Loading the drag animation with no repeats and progress 0 lets onMoving scrub it
                // frame by frame instead of playing it.
                lottieView.setAnimation("refresh_two.json");
                lottieView.setRepeatCount(0);
                lottieView.setProgress(0f);
                AppLogger.debug("twq", " 1 -- " + "PullDownToRefresh");
                break;
            case ReleaseToRefresh:
                // Sent through the refresh layout's view each time the state becomes
                // ReleaseToRefresh.
                refreshLayout.getLayout().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);//变换的时候
                AppLogger.debug("twq", " 2 -- " + "ReleaseToRefresh");
                break;
            case RefreshReleased://动画启动时刻
                // Progress is reset before the loop starts, so the loading animation begins at its
                // first frame.
                lottieView.setAnimation("refresh_one.json");
                lottieView.setProgress(0f);
                lottieView.setRepeatCount(LottieDrawable.INFINITE);//加载状态播放,设置播放次数 INFINITE:无限循环
                lottieView.playAnimation();//开始播放动画
                AppLogger.debug("twq", " 3 -- " + "RefreshReleased");
                break;
            case Refreshing:
                // Refreshing and RefreshFinish are only logged; stopping the animation is done in
                // onRefreshFinish.
                AppLogger.debug("twq", " 4 -- " + "Refreshing");
                break;
            case RefreshFinish:
                AppLogger.debug("twq", " 5 -- " + "RefreshFinish");
                break;
        }
    }
}
