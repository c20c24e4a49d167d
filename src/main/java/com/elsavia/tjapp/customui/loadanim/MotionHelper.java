/*
 * One shared instance changes a view's alpha, its x and y, or its layout size directly; each
 * change takes effect at once, with no animation of its own.
 */
package com.elsavia.tjapp.customui.loadanim;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sets alpha, position and size of the loading layout's views; a view that is not there is
 * skipped.
 */
public class MotionHelper {
    private static final MotionHelper INSTANCE = new MotionHelper();

    public static MotionHelper getInstance() {
        return INSTANCE;
    }

    public void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public void setLocation(View view, int x, int y) {
        if (view != null) {
            view.setX(x);
            view.setY(y);
        }
    }

    public void setSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        // A view not yet added to a parent can have no layout params, so new ones are built;
        // setLayoutParams runs in both cases so the view is laid out again.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
