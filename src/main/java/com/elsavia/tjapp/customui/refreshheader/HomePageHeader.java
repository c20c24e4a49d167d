/*
 * Supplies a SmartRefreshLayout header that stays invisible while idle and appears only during a
 * pull or refresh. Drag callbacks scrub a moving Lottie animation; Refreshing switches to a
 * playing loading animation via showLoading, and both None and onFinish call hideLoading, which
 * restores the moving view and hides the whole header. It reads the same XML attributes as
 * CustomRefreshHeader.
 */
package com.elsavia.tjapp.customui.refreshheader;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class HomePageHeader extends InternalAbstract implements RefreshHeader {

    private boolean showDragAnim = true;
    private LottieAnimationView movingAnim, loadingAnim;

    public HomePageHeader(Context context) {
        this(context, null);
    }

    public HomePageHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected HomePageHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_homepage_header, this);
        movingAnim = inflate.findViewById(R.id.lottie_moving);
        loadingAnim = inflate.findViewById(R.id.lottie_loading);

        movingAnim.setVisibility(VISIBLE);
        // Starts hidden; the pull-down states below make it visible.
        setVisibility(INVISIBLE);
        initAttributes(context, attrs);
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }
        // Absent or empty animation attributes keep the layout's animations; drag scrubbing
        // defaults to on.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomRefreshHeader);
        String startLoadingAnim = ta.getString(R.styleable.CustomRefreshHeader_start_loading_anim);
        String loadingAnimString = ta.getString(R.styleable.CustomRefreshHeader_loading_anim);
        showDragAnim = ta.getBoolean(R.styleable.CustomRefreshHeader_isShowDragAnim, true);
        if (!TextUtils.isEmpty(startLoadingAnim)) {
            movingAnim.setAnimation(startLoadingAnim);
        }
        if (!TextUtils.isEmpty(loadingAnimString)) {
            loadingAnim.setAnimation(loadingAnimString);
        }
        ta.recycle();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Hides at once and returns 0, so the layout collapses without a finish delay.
        hideLoading();
        return 0;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move with the content instead of stretching.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                hideLoading();
                break;
            case PullDownToRefresh:
            case ReleaseToRefresh:
            // Any pull or release state shows the header before loading starts.
            case RefreshReleased:
                setVisibility(VISIBLE);
                break;
            case Refreshing:
                showLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (showDragAnim) {
            // Unlike CustomRefreshHeader, percent is passed unclamped, even above 1.
            movingAnim.setProgress(percent);
        }
    }

    /**
     * Public, so callers can show or hide the loading state outside a refresh cycle.
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        movingAnim.setVisibility(INVISIBLE);
        loadingAnim.setVisibility(VISIBLE);
        loadingAnim.playAnimation();
    }

    public void hideLoading() {
        movingAnim.setVisibility(VISIBLE);
        loadingAnim.setVisibility(INVISIBLE);
        loadingAnim.pauseAnimation();
        // The method runs for both onFinish and None in one cycle; a second call sets the same
        // values again.
        setVisibility(INVISIBLE);
    }

    public void setShowDrag(boolean showDragAnim) {
        this.showDragAnim = showDragAnim;
    }

}
