/*
 * Hides and shows the soft keyboard and estimates its height from how far the window's visible
 * frame falls short of the decor view's bottom. computeKeyboardHeight treats any gap no larger
 * than the navigation bar plus status bar as no keyboard and stores it in the shared static
 * lastBottomOffset; larger gaps are reported minus that stored baseline. addWindowKeyboardListener
 * reports height changes from a global layout listener and keeps that listener in a view tag, so
 * removeKeyboardListener can detach it later. Several helpers look up InputMethodManager from the
 * application context rather than from the view.
 */
package com.elsavia.tjapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.elsavia.tjapp.ElsaviaTjApplication;

public class KeyboardUtils {

    public interface KeyboardHeightListener {
        public void onKeyboardHeightChanged(int keyboardHeight);
    }

    /**隐藏软件盘*/
    public static void hideKeyboardIfActive(View paramView) {
        if (paramView == null) return;
        InputMethodManager imm = (InputMethodManager)paramView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.isActive()) return; // 若返回true，则表示输入法打开
        imm.hideSoftInputFromWindow(paramView.getApplicationWindowToken(), 0);
    }

    /**
     * Last gap seen at or below the bar threshold, shared by every window and caller; it stays 0
     * until such a measurement happens, so a first reading taken with the keyboard already open
     * still includes the bars.
     */
    private static int lastBottomOffset;

    /**
     * Package-level alias used by the layout listener; it has the same result and the same side
     * effect on lastBottomOffset as computeKeyboardHeight.
     */
    static int getKeyboardHeight(Window window) {
        return computeKeyboardHeight(window);
    }

    private static int computeKeyboardHeight(Window window) {
        View decorView = window.getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Worked example: with a 126 px navigation bar and a 63 px status bar the threshold is
        // 189. A gap of 126 is stored and 0 is returned; a later gap of 926 with the keyboard open
        // returns 926 - 126 = 800.
        int bottomOffset = Math.abs(decorView.getBottom() - rect.bottom);
        if (bottomOffset <= getNavigationBarHeight() + getStatusBarHeight()) {
            lastBottomOffset = bottomOffset;
            return 0;
        } else {
            return bottomOffset - lastBottomOffset;
        }
    }

    /**
     * @return 虚拟导航栏的高度
     */
    private static int getNavigationBarHeight() {
        Resources resources = ElsaviaTjApplication.getAppContext().getResources();
        // Looks up the framework dimension by name; when the resource is absent the id is 0 and
        // the height is reported as 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId != 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private static int getStatusBarHeight() {
        Resources resources = ElsaviaTjApplication.getAppContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
    public static void hideKeyboardFromView(View view) {
        InputMethodManager ipm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (ipm != null) {
            ipm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    public static void hideKeyboardForActivity(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            View contentView = activity.getWindow().getDecorView();
            // With nothing focused there is no view to take a window token from, so a zero-size
            // EditText tagged "keyboardTagView" is added at index 0 of the decor view and found
            // again through the tag on later calls; it is given focus before hiding.
            view = contentView.findViewWithTag("keyboardTagView");
            if (view == null) {
                view = new EditText(activity);
                view.setTag("keyboardTagView");
                ((ViewGroup) contentView).addView(view, 0, 0);
            }
            view.requestFocus();
        }

        hideKeyboardByAppContext(view);
    }

    /**
     * Hide soft input from the window of the given view.
     */
    public static void hideKeyboardByAppContext(final View view) {
        // Only the view's window token is used; a null manager makes this a no-op.
        final InputMethodManager imm = (InputMethodManager) ElsaviaTjApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 判断虚拟键盘是否弹出
     */
    public static boolean isKeyboardShowing(Activity activity) {
        // Measuring also updates lastBottomOffset when the gap is small, so this check can shift
        // the baseline that later readings subtract.
        return KeyboardUtils.computeKeyboardHeight(activity.getWindow()) > 0;
    }

    /**
     * 添加虚拟键盘弹出监听
     */
    public static void addKeyboardListener(Activity activity, final KeyboardHeightListener listener) {
        Window window = activity.getWindow();
        addWindowKeyboardListener(window, listener);
    }

    /**
     * 添加虚拟键盘弹出监听
     */
    public static void addWindowKeyboardListener(final Window window, final KeyboardHeightListener listener) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        // FLAG_LAYOUT_NO_LIMITS is cleared before the first measurement, since the height is read
        // from the decor view's bottom against the visible display frame.
        if ((attrs.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        final FrameLayout contentView = (FrameLayout) window.findViewById(android.R.id.content);
        // Single-element arrays let the anonymous listener update values captured from this
        // method. Seeding with the current height means the first callback fires only once the
        // height differs from its value at registration.
        final int[] oldHeight = new int[]{KeyboardUtils.computeKeyboardHeight(window)};
        
        final ViewTreeObserver.OnGlobalLayoutListener[] globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener[1];
        globalLayoutListener[0] = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int newHeight = KeyboardUtils.getKeyboardHeight(window);
                // Only changes are reported, so repeated layouts at the same height call the
                // listener once; a value of 0 is reported when the keyboard closes.
                if (oldHeight[0] != newHeight) {
                    listener.onKeyboardHeightChanged(newHeight);
                    oldHeight[0] = newHeight;
                }
            }
        };

        // Each call overwrites the tag, so removeKeyboardListener can detach only the listener
        // from the latest call on this window; earlier ones stay attached.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener[0]);
        // the listener is kept under tag key -8 so it can be removed later
        contentView.setTag(-8, globalLayoutListener[0]);
    }

    public static void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Show the soft input.
     */
    public static void showSoftInputForced(final View view) {
        // Forwards with flags 0 to showSoftInputWithReceiver.
        showSoftInputWithReceiver(view, 0);

    }

    public static void showSoftInputWithReceiver(final View view, final int flags) {
        final InputMethodManager imm = (InputMethodManager) ElsaviaTjApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // The view is made focusable and focused first so it can become the input method's target.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The ResultReceiver's Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread. If the input method reports the keyboard
        // stayed or became hidden, toggleKeyboard flips it.
        imm.showSoftInput(view, flags, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN ||
                        resultCode == InputMethodManager.RESULT_HIDDEN) {
                    KeyboardUtils.toggleKeyboard();
                }
            }
        });
        // After the request the keyboard is also toggled, with SHOW_FORCED as the show flag and
        // HIDE_IMPLICIT_ONLY as the hide flag.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Toggle the soft input display or not.
     */
    public static void toggleKeyboard() {
        final InputMethodManager imm = (InputMethodManager) ElsaviaTjApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // A toggle with no flags shows the keyboard if it is hidden and hides it if it is shown.
        imm.toggleSoftInput(0, 0);
    }

    public static void removeKeyboardListener(final Window window) {
        FrameLayout contentView = (FrameLayout) window.findViewById(android.R.id.content);
        // Reads the listener stored under key -8 by addWindowKeyboardListener; if nothing was
        // stored, nothing is removed. The tag itself is left in place.
        Object listener = contentView.getTag(-8);
        if (listener instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) listener);
        }
    }
}
