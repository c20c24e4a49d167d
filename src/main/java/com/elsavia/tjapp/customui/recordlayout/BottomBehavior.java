/*
 * Exposes AppBarLayout's scrolling-view behavior with the Context and AttributeSet constructor
 * that CoordinatorLayout needs to create a behavior named in layout XML.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

public class BottomBehavior extends AppBarLayout.ScrollingViewBehavior {
    public BottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
