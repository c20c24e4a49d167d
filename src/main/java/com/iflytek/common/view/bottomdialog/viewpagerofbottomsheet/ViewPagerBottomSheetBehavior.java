/*
 * Remembers the sheet view from the latest layout pass so callers can force a fresh layout of it.
 * It also offers a typed lookup that finds this behavior from a view inside a CoordinatorLayout.
 */
package com.iflytek.common.view.bottomdialog.viewpagerofbottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet behavior for sheets that hold a ViewPager: after the pager changes page,
 * updateScrollingChild lays the sheet out again so the behavior looks up the scrolling child anew.
 */
public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * This stays null until the coordinator first lays the sheet out, and updateScrollingChild
     * does nothing before then.
     */
    private View sheet;

    public ViewPagerBottomSheetBehavior() {
        super();
    }

    public ViewPagerBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        sheet = child;
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    public void updateScrollingChild() {
        if (sheet != null) {
            sheet.requestLayout();
        }
    }

    /**
     * Throws IllegalArgumentException when the view's layout params are not CoordinatorLayout
     * params, or when its behavior is of another type. The final cast to V is unchecked.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof ViewPagerBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ViewPagerBottomSheetBehavior");
        }
        return (ViewPagerBottomSheetBehavior<V>) behavior;
    }
}
