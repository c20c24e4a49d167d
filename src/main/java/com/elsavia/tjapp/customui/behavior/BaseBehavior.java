/*
 * A CoordinatorLayout behaviour that shows or hides a panel through a PanelController as the
 * coordinator's content scrolls vertically. Subclasses create the controller inside
 * layoutDependsOn, once, guarded by layoutPending. They react to each nested pre-scroll through
 * onScrollUpdate. In onNestedScroll, a consumed scroll larger than 2 px shows the panel when it is
 * negative and the state is 1001, and hides it when it is positive and the state is 1000.
 */
package com.elsavia.tjapp.customui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import app.player.panel.PanelController;

public abstract class BaseBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Null until a subclass sets it in layoutDependsOn; onNestedScroll dereferences it, so that
     * setup must run before scrolling.
     */
    protected PanelController controller;

    protected final int touchSlop;
    /**
     * Both flags start true and are cleared by subclasses after their one-time work.
     */
    protected boolean scrollPending = true;
    protected boolean layoutPending = true;

    public BaseBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child,
                                  View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Runs on every pre-scroll, passing the child this behaviour is attached to.
        onScrollUpdate(child);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Ignores consumed scrolls of 2 px or less. For example, dyConsumed -5 shows the panel
        // from state 1001, while 2 does nothing.
        if (Math.abs(dyConsumed) > 2) {
            if (dyConsumed < 0) {
                if (controller.getState() == 1001) {
                    controller.show();
                }
            } else if (dyConsumed > 0) {
                if (controller.getState() == 1000) {
                    controller.hide();
                }
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int axes, int type) {
        // Only nested scrolls with the vertical axis are accepted, so horizontal-only scrolls
        // never reach the two callbacks above.
        return ((axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0);
    }

    protected abstract void onScrollUpdate(View dependency);
}
