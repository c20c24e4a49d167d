/*
 * Supplies a SmartRefreshLayout header driven by one Lottie view that changes animation file with
 * the refresh state. Idle and pull-down states load the first file, whose progress follows the
 * drag; Refreshing loads the second and plays it. The kernel saved in onInitialized lets
 * setPrimaryColors paint a white background.
 */
package com.elsavia.tjapp.customui.refreshheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class TjHeader extends InternalAbstract implements RefreshHeader {

    /**
     * 下拉刷新动画
     */
    private LottieAnimationView loadingView;
    private RefreshKernel refreshKernel;

    public TjHeader(Context context) {
        this(context, null);
    }

    public TjHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TjHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View header = inflater.inflate(R.layout.layout_tjheader, this);
        loadingView = header.findViewById(R.id.loading);
        // Lottie loads images referenced by the animation JSON from this assets subfolder.
        loadingView.setImageAssetsFolder("images/");
    }

    /**
     * Release needs no handling; the later change to Refreshing starts the animation.
     */
    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Returning 0 lets the layout collapse right after finishing.
        return 0;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        // Until this runs, setPrimaryColors has no kernel and does nothing.
        refreshKernel = kernel;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headHeight, int extendHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header with the content rather than stretching it.
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能null
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Other states such as ReleaseToRefresh and RefreshFinish keep whichever animation is
        // loaded.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                loadingView.setAnimation("first_part_refresh1.json");
                break;
            case Refreshing:
                loadingView.setAnimation("second_part_refresh2.json");
                loadingView.playAnimation();
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Sets the raw percent, unclamped, on whichever animation is currently loaded.
        loadingView.setProgress(percent);
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // The passed colors are ignored; the background is always the white resource.
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgroundFor(TjHeader.this, getResources().getColor(R.color.white));
        }
    }

}
