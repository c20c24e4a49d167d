/*
 * Gives views touch behaviour. A press effect is set through an OnTouchListener, and six alias
 * methods delegate to it. The tap area is widened through a TouchDelegate on the parent, and a
 * TextView's text can be underlined.
 */
package com.elsavia.tjapp.utils;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

/**
 * Touch feedback for views: a pressed view is drawn half transparent until the finger lifts.
 */
public class ViewUtils {

    private static final float PRESSED_ALPHA = 0.5f;

    /**
     * Extra touch margin in dp around small icons.
     */
    private static final int TOUCH_EXPAND_DP = 12;

    @SuppressLint("ClickableViewAccessibility")
    public static void applyClickEffect(View view) {
        if (view == null) {
            return;
        }
        // This replaces any touch listener already on the view. ACTION_MOVE falls to the default
        // branch, so the view stays at 0.5 alpha while the finger slides, until up or cancel.
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(PRESSED_ALPHA);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
                default:
                    break;
            }
            // Not consumed, so the view's click listener still runs.
            return false;
        });
    }

    public static void setTouchFeedback(View view) {
        applyClickEffect(view);
    }

    public static void applyTouchEffect(View view) {
        applyClickEffect(view);
    }

    public static void applyPressEffect(View view) {
        applyClickEffect(view);
    }

    public static void setClickEffect(View view) {
        applyClickEffect(view);
    }

    public static void addPressEffect(View view) {
        applyClickEffect(view);
    }

    public static void applyTouchFeedback(View view) {
        applyClickEffect(view);
    }

    /**
     * Taps up to 12dp around the view count as taps on it (set on its parent once laid out).
     */
    public static void enlargeTouchArea(final View view) {
        // The delegate is set on the parent, so a view whose parent is not a View (detached, or
        // the root of its window) is left as it is.
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(() -> {
            Rect bounds = new Rect();
            // getHitRect gives the view's bounds in its parent's coordinates, the space
            // TouchDelegate expects.
            view.getHitRect(bounds);
            // Converts dp to px, rounded. At density 2.75, 12 × 2.75 + 0.5 = 33.5 truncates to 33
            // px. At density 1.5 it gives 18 px.
            int extra = (int) (TOUCH_EXPAND_DP * view.getResources().getDisplayMetrics().density + 0.5f);
            // A negative inset grows the rectangle by extra px on each side.
            bounds.inset(-extra, -extra);
            // A parent holds only one TouchDelegate, so enlarging a second child of the same
            // parent replaces the first child's delegate.
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }

    public static void expandTouchArea(View view) {
        enlargeTouchArea(view);
    }

    public static void setUnderline(TextView textView) {
        if (textView == null) {
            return;
        }
        // ORing with the current flags keeps the paint's other flags and adds only the underline.
        textView.getPaint().setFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }
}
