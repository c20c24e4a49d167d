/*
 * Resizes an activity's content view so it stays above the soft keyboard. The constructor takes
 * the first child of the android.R.id.content frame, so setContentView must already have run, and
 * registers a global layout listener. On the first layout the listener records the child's height,
 * and on every layout it calls updateContentHeight. That method sets the child's height to the
 * visible window height plus the status bar height while the keyboard covers more than a quarter
 * of the root view, and restores the recorded height otherwise. attach keeps no reference, so the
 * listener is what holds the helper.
 */
package com.elsavia.tjapp.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.elsavia.tjapp.ElsaviaTjApplication;

public class KeyboardResizeHelper {
    /**
     * 首次布局时内容区域的高度
     */
    private int fullHeight;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    /**
     * 是否尚未记录 fullHeight
     */
    private boolean layoutPending = true;
    private int previousVisibleHeight;
    Activity activity;
    private KeyboardResizeHelper(Activity activity) {
        this.activity = activity;
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (layoutPending) {
                    fullHeight = contentView.getHeight();
                    layoutPending = false;
                }
                updateContentHeight();
            }
        });
        // Read after the listener is registered, but the listener only runs on a later layout
        // pass, so contentParams is set before updateContentHeight uses it.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }
    public static void attach(Activity activity) {
        new KeyboardResizeHelper(activity);
    }
    private int getVisibleFrameHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Height in pixels of the window area not covered by system decorations or the keyboard.
        return r.bottom - r.top;
    }

    public static int getStatusBarHeight() {
        int result = 0;
        // Returns 0 when the platform dimension is not found.
        int resourceId = ElsaviaTjApplication.getAppContext().getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = ElsaviaTjApplication.getAppContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 软键盘弹出时调整内容区域高度，收起时恢复
     */
    private void updateContentHeight() {
        int visibleHeight = getVisibleFrameHeight();
        // Skips layouts where the visible height is unchanged, including those caused by its own
        // requestLayout below.
        if (visibleHeight != previousVisibleHeight) {
            int screenHeight = contentView.getRootView().getHeight();
            int heightDifference = screenHeight - visibleHeight;
            boolean isKeyboardShown = heightDifference > screenHeight / 4;
            if (isKeyboardShown) {
                // screenHeight minus heightDifference equals visibleHeight. With a 2000 px root
                // and 1200 px visible, the difference is 800, which is over 500, so the keyboard
                // counts as shown and the height becomes 1200 plus a 60 px status bar, 1260.
                contentParams.height = screenHeight - heightDifference + getStatusBarHeight();
            } else {
                contentParams.height = fullHeight;
            }
            contentView.setBottom(contentParams.height);
            contentView.requestLayout();
            previousVisibleHeight = visibleHeight;
        }
    }
}
