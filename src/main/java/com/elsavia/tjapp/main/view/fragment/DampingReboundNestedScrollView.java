/*
 * A NestedScrollView that lets its first child be dragged past either scroll end with resistance,
 * then springs it back on release. On down it records the child's bounds. While the child cannot
 * scroll further in the drag direction, it shifts the child by a damped offset. On up or cancel it
 * animates the child and lays it back at the recorded bounds, and every event still reaches the
 * normal scroll handling.
 */
package com.elsavia.tjapp.main.view.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

/**
 * 阻尼回弹ScrollView
 *
 */
public class DampingReboundNestedScrollView extends NestedScrollView {

    private View reboundView;
    private float offset; //偏移量
    private int lastY = 0;//上次触点的y坐标
    private int downY = 0;//第一次触点的y坐标
    private int currentY = 0;//当前点的y坐标
    private int deltaY = 0;//滑动差值
    /**
     * Holds the child's bounds from the down event. It is empty outside a gesture, which tells the
     * release code there is nothing to restore.
     */
    private Rect initialBounds = new Rect();//初始化矩形
    public DampingReboundNestedScrollView(Context context) {
        this(context, null);
    }

    public DampingReboundNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DampingReboundNestedScrollView(Context context, AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
    }

    /**
     * Animates from the child's current top to its recorded top over 300 ms, using
     * ReboundInterpolator.
     */
    private void animateBack() {
        // 开启移动动画
        TranslateAnimation anim =
                new TranslateAnimation(0, 0, reboundView.getTop(),
                        initialBounds.top);
        anim.setDuration(300);
        anim.setFillAfter(true);
        anim.setInterpolator(new ReboundInterpolator());
        reboundView.setAnimation(anim);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (reboundView == null) {
            return super.dispatchTouchEvent(ev);
        }
        float factor = 0;
        float percent = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取第一次按下的y坐标
                downY = lastY = (int) ev.getY();
                initialBounds.set(reboundView.getLeft(), reboundView.getTop(),
                        reboundView.getRight(), reboundView.getBottom());
                offset = 0;
                break;
            case MotionEvent.ACTION_MOVE:

                //获取当前按下的y坐标
                currentY = (int) ev.getY();
                //获取当前点与上次点y的偏移量
                deltaY = currentY - lastY;
                lastY = currentY;
                // Only overscroll counts: dragging down while the child is at its top, or dragging
                // up while it is at its bottom, measured from the down point.
                if ((!reboundView.canScrollVertically(-1) && currentY - downY > 0) ||
                        (!reboundView.canScrollVertically(1) && currentY - downY < 0)) {
                    percent = currentY - downY;
                    if (percent < 0) {
                        percent *= -1;
                    }
                    int mViewHeight = getHeight();
                    if (mViewHeight != 0) {
                        // For example, with a height of 1000 and a 200 px downward drag, the
                        // factor is (1000-200)/1000 = 0.8, then 0.25*0.8+0.25 = 0.45, so a 10 px
                        // move shifts the child 4.5 px. An upward drag flips the base to 0.2,
                        // which gives 0.3. The final factor always stays between 0.25 and 0.5.
                        factor = percent > mViewHeight ? 0 : (mViewHeight - percent) / mViewHeight;
                    } else {
                        factor = 0.5f;
                    }
                    if (currentY - downY < 0) {
                        factor = 1 - factor;
                    }
                    factor = (float) (0.25 * factor + 0.25);
                    offset += (deltaY * factor);
                    // The child is laid out relative to its recorded bounds, with the offset
                    // truncated to whole pixels.
                    reboundView.layout(initialBounds.left, (int) (initialBounds.top + offset),
                            initialBounds.right, (int) (initialBounds.bottom + offset));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!initialBounds.isEmpty()) {
                    // animateBack is called first so it still reads the dragged top before the
                    // child is laid back at its recorded bounds.
                    animateBack();
                    reboundView.layout(initialBounds.left, initialBounds.top,
                            initialBounds.right, initialBounds.bottom);
                }

                downY = 0;
                currentY = 0;
                initialBounds.setEmpty();
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            reboundView = getChildAt(0);
        }
    }

    /**
     * An ease-out curve, (t-1)^5+1: 0 maps to 0, 1 maps to 1, and 0.5 already maps to 0.96875, so
     * most of the return happens early.
     */
    public class ReboundInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }

    }

}
