/*
 * Supplies a SmartRefreshLayout pull-down header built from two Lottie views. While dragging,
 * onMoving scrubs the moving animation's progress; entering Refreshing hides it and plays the
 * loading animation, and returning to None swaps them back and pauses loading. XML attributes may
 * replace either animation and turn off drag scrubbing, which setShowDrag can also change later.
 */
package com.elsavia.tjapp.customui.refreshheader;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class CustomRefreshHeader extends InternalAbstract implements RefreshHeader {

    private boolean showDragAnim = true;
    private LottieAnimationView movingAnim, loadingAnim;

    public CustomRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected CustomRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout to the header and returns the header, so
        // the lookups below search it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_tj_refresh_header, this);
        movingAnim = inflate.findViewById(R.id.lottie_moving);
        loadingAnim = inflate.findViewById(R.id.lottie_loading);

        movingAnim.setVisibility(VISIBLE);
        // Must follow the lookups, since it calls setAnimation on both views.
        initAttributes(context, attrs);
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        // A header created in code has no attributes and keeps the layout's animations with drag
        // scrubbing on.
        if (context == null || attrs == null) {
            return;
        }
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
        // The layout holds the finished state this many milliseconds before collapsing the header.
        return 500;
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only these two states change views; pull and release states keep the moving animation
        // shown.
        switch (newState) {
            case Refreshing:
                movingAnim.setVisibility(INVISIBLE);
                loadingAnim.setVisibility(VISIBLE);
                loadingAnim.playAnimation();
                break;
            case None:
                movingAnim.setVisibility(VISIBLE);
                loadingAnim.setVisibility(INVISIBLE);
                loadingAnim.pauseAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (showDragAnim) {
            if (isDragging) {
                // percent can pass 1 when pulled beyond the header height, so 1.4 becomes 1 to
                // stay in Lottie's 0 to 1 progress range.
                if (percent > 1) {
                    movingAnim.setProgress(1);
                } else {
                    movingAnim.setProgress(percent);
                }
            } else {
                movingAnim.setProgress(1);
            }

        }
    }

    public void setShowDrag(boolean showDragAnim) {
        this.showDragAnim = showDragAnim;
    }

}
