/*
 * Detects the soft keyboard showing and hiding by checking the window's visible display height on
 * every global layout pass. It takes a baseline height first. Each change of more than 200 pixels
 * is reported as shown when the height drops or hidden when it grows, and the new height then
 * becomes the baseline. Smaller changes are ignored and leave the baseline as it was.
 */
package com.elsavia.tjapp.transfer;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import log.AppLogger;

public class SoftKeyboardWatcher {
    private View decorView;
    /**
     * Baseline visible height; 0 means it has not been measured yet.
     */
    int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;
    public SoftKeyboardWatcher(final Activity activity) {
        decorView = activity.getWindow().getDecorView();
        // Posting defers the first measurement until the decor view has been attached and laid
        // out.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                //获取屏幕的可见高度
                decorView.getWindowVisibleDisplayFrame(rect);
                rootViewVisibleHeight = rect.height();
            }
        });
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                // If a layout pass runs before the posted measurement, the current height becomes
                // the baseline and nothing is reported.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                //根视图显示高度没有变化，可以看作软键盘显示/隐藏状态没有改变
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Example: baseline 1800, visible 1000 gives a difference of 800, which is more
                // than 200, so shown(800) fires and the baseline becomes 1000.
                if ((rootViewVisibleHeight - visibleHeight) > 200) {//软件盘显示
                    if (null != listener) {
                        listener.onKeyboardShown(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                AppLogger.error("nnn", "----------------------visibleHeight = " + visibleHeight);
                AppLogger.error("nnn","----------------------rootViewVisibleHeight = " + rootViewVisibleHeight);
                // Continuing the example: visible back at 1800 reports hidden(800) and restores
                // the baseline. A 150-pixel change in either direction fires neither branch.
                if ((visibleHeight - rootViewVisibleHeight) > 200) {
                    if (null != listener) {
                        listener.onKeyboardHidden(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardHidden(int softkeyboardHeight);
        void onKeyboardShown(int softkeyboardHeight);
    }

    /**
     * The listener is set right after construction; layout passes before that still move the
     * baseline but report nothing.
     */
    public static void attach(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyboardWatcher softKeyboardWatcher = new SoftKeyboardWatcher(activity);
        softKeyboardWatcher.setOnSoftKeyBoardChangeListener(listener);
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }
}
