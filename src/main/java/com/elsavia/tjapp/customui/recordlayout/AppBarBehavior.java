/*
 * An AppBarLayout behavior whose drag callback refuses every drag attempt; everything else is
 * inherited unchanged from AppBarLayout.Behavior.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarBehavior extends AppBarLayout.Behavior {
    /**
     * CoordinatorLayout uses this (Context, AttributeSet) constructor when a behavior is named in
     * layout XML.
     */
    public AppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Disable dragging the app bar directly
        setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
    }
}
