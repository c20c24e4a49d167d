/*
 * Stacks a list of image resources in one FrameLayout, with later ids drawn over earlier ones, and
 * reports touches to a single TouchListener. setImageResources replaces the ids and rebuilds the
 * children, reusing up to ten ImageViews from a pool that reset empties. setClickable is
 * overridden to turn the custom touch handling on or off. onMeasure keeps the last non-zero height
 * when a pass measures zero.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * DynamicEmptyView.java
 *
 * 动态 Banner 背景图像容器 -- 核心功能：叠加显示多张图片，支持动态更新和自适应高度
 */
public class DynamicEmptyView extends FrameLayout {

    /**
     * The ImageViews currently added as children, in stacking order.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private List<Integer> imageResIds = new ArrayList<>();

    private int lastMeasuredHeight = 0;

    // 触摸事件相关变量
    private float downX;
    private float downY;

    // 触摸监听器接口
    public interface TouchListener {
        void onTouchDown(DynamicEmptyView view, MotionEvent event);
        void onTouchMove(DynamicEmptyView view, MotionEvent event);
        void onTouchUp(DynamicEmptyView view, MotionEvent event);
        void onTap(DynamicEmptyView view);
    }

    // 触摸监听器
    private TouchListener touchListener;

    // 默认点击状态为true
    private boolean clickEnabled = true;

    // 图片视图缓存池
    private List<ImageView> imageViewPool = new ArrayList<>();

    public DynamicEmptyView(Context context) {
        super(context);
        init(context);
    }

    public DynamicEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 不设置点击监听器，触摸事件在 onTouchEvent 中转发给 TouchListener
    }

    public void setImageResources(List<Integer> resourceIds) {
        // 直接替换数据源，不追加
        imageResIds.clear();
        if (resourceIds != null) {
            imageResIds.addAll(resourceIds);
        }
        rebuildImages();
    }

    /** 重建图片视图，旧的 ImageView 回收到缓存池 */
    private void rebuildImages() {
        // 首先移除所有视图
        removeAllViews();

        // 回收旧的 ImageView
        for (ImageView iv : imageViews) {
            // 重置ImageView状态
            if (imageViewPool.size() < 10) { // 限制缓存池大小
                // Views beyond a pool of ten are dropped. Pooled views lose their drawable first.
                iv.setImageDrawable(null);
                imageViewPool.add(iv);
            }
        }

        // 清空列表
        imageViews.clear();

        // 如果没有资源ID，直接返回
        if (imageResIds.isEmpty()) return;

        //按顺序叠加
        for (int i = 0; i < imageResIds.size(); i++) {

            // Each id gets its own full-size, centered, fitted view. Views are added in order, so
            // the last id sits on top.
            ImageView iv = getImageViewFromPool();
            iv.setImageResource(imageResIds.get(i));

            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            );
            lp.gravity = Gravity.CENTER;
            iv.setLayoutParams(lp);
            addView(iv);
            imageViews.add(iv);
        }

    }

    //从缓存池中获取ImageView
    private ImageView getImageViewFromPool() {
        if (!imageViewPool.isEmpty()) {
            // Takes from the end of the pool, so no elements shift.
            return imageViewPool.remove(imageViewPool.size() - 1);
        }
        return new ImageView(getContext());
    }

    /**从外部调用 适时清理资源*/
    public void reset(){
        // Also empties the pool, so the next rebuild creates new ImageViews. imageResIds is left
        // unchanged.
        imageViewPool.clear();
        imageViews.clear();
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A gone view takes no space.
        if (getVisibility() == View.GONE) {
            setMeasuredDimension(0, 0);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // If a pass measures a height of 0 after a positive one, the previous height is kept; any
        // non-zero result becomes the new remembered height.
        if (lastMeasuredHeight > 0 && getMeasuredHeight() == 0) {
            setMeasuredDimension(getMeasuredWidth(), lastMeasuredHeight);
        } else {
            lastMeasuredHeight = getMeasuredHeight();
        }
    }

    // 触摸启用标志（当前未使用）
    private boolean touchEnabled = true;

    // 长按阈值
    private long longPressDelay = 500; // 500ms

    // 是否产生移动
    private boolean moved = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 检查点击是否启用
        if (!clickEnabled) {
            // When disabled through setClickable(false), events go to FrameLayout's default
            // handling and the listener receives nothing.
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on ACTION_DOWN makes this view receive the rest of the gesture.
                downX = event.getX();
                downY = event.getY();
                moved = false;
                if (touchListener != null) {
                    touchListener.onTouchDown(this, event);
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                // 检测移动距离，如果超过阈值则标记为移动
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                // A touch counts as moved once either axis drifts more than 10 px from the down
                // point. For example, with down at (100, 50), a move to (105, 58) is still a tap
                // but (112, 50) is not. moved stays true until the next down.
                if (dx > 10 || dy > 10) {
                    moved = true;
                }
                if (touchListener != null) {
                    touchListener.onTouchMove(this, event);
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 只有在没有移动的情况下才触发点击
                if (!moved && event.getAction() == MotionEvent.ACTION_UP && touchListener != null) {
                    touchListener.onTap(this);
                }
                if (touchListener != null) {
                    touchListener.onTouchUp(this, event);
                }
                return true;
        }
        return true;
    }

    // 重写setClickable方法
    @Override
    public void setClickable(boolean clickable) {
        // Only stores the flag read by onTouchEvent; View's own clickable state is not changed.
        this.clickEnabled = clickable;
    }

    // 公开的setImageResources方法，供外部调用
    public void setImageResources(int[] resourceIds) {
        imageResIds.clear();
        // Same as the list version but takes an int array, replacing the ids in array order.
        for (int id : resourceIds) {
            imageResIds.add(id);
        }
        rebuildImages();
    }

    // 暴露设置触摸监听器的方法
    public void setOnTouchListener(TouchListener listener) {
        // Only one listener is kept; setting a new one replaces the old one.
        this.touchListener = listener;
    }
}
