/*
 * Adds divider bars between RecyclerView items. The two-argument constructor checks the
 * orientation and loads the theme's list divider drawable. The four-argument form also sets a
 * custom thickness and a filled paint. getItemOffsets reserves mDividerHeight below every item.
 * onDraw picks a path by orientation: VERTICAL draws a bar to the right of each child, and
 * anything else draws a bar under each child, shifted by setLeftOffset.
 */
package com.elsavia.tjapp.bl.card.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    // 系统属性设置的分割线
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    // 分割线高度
    private int mDividerHeight = 2;
    // 布局方向，横向或者纵向
    private int mOrientation;
    // 画笔
    private Paint mPaint;
    // 左边偏移距离
    private float mLeftOffset = 0;
    // 自定义/系统设置的分割线
    private Drawable mDivider;

    /**
     * @param context     上下文
     * @param orientation 布局方向
     */
    public RecyclerViewDivider(Context context, int orientation) {
        // Any value other than the two LinearLayoutManager constants is rejected, so onDraw's else
        // branch can only see HORIZONTAL.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }

        mOrientation = orientation;

        // 获取系统属性设置中的分割线drawable
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The theme may not define this attribute, which leaves mDivider null; drawVertical checks
        // for that.
        mDivider = a.getDrawable(0);
        // This returns the TypedArray to its pool, so it must not be read after this line.
        a.recycle();
    }

    /**
     * @param context       上下文
     * @param orientation   布局方向，横向或者纵向
     * @param dividerHeight 自定义分割线大小
     * @param dividerColor  自定义分割线颜色
     */
    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);

        // This runs after this(...), so it replaces the default thickness of 2.
        mDividerHeight = dividerHeight;

        // 自定义分割线
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // The super result is overwritten by set below, so every item gets only a bottom inset in
        // both orientations; a thickness of 2 leaves 2 px under each child.
        super.getItemOffsets(outRect, view, parent, state);
        // 设置divider高度
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {

        // 分割线左右间距
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // 分割线顶端和底部位置
            final int top = child.getBottom() + params.bottomMargin;
            // For example, a child bottom of 100 with a bottom margin of 4 and a thickness of 2
            // gives a bar from y 104 to 106.
            final int bottom = top + mDividerHeight;

            // Only the four-argument constructor creates mPaint, so without it this path draws
            // nothing.
            if (mPaint != null) {
                // Only this path uses mLeftOffset, which moves the bar's left edge to the right.
                c.drawRect(left + mLeftOffset, top, right, bottom, mPaint);
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {

        // 分割线上下间距
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 分割线左边和右边位置
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;

            // When both the theme drawable and the paint exist, the paint rectangle is drawn on
            // top of the drawable in the same bounds.
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }

            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * This only affects non-VERTICAL drawing and takes effect on the next onDraw.
     */
    public void setLeftOffset(float mLeftOffset) {
        this.mLeftOffset = mLeftOffset;
    }

}
