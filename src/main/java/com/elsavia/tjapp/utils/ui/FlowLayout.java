package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flow layout of the hot-word screens; it lays its children out as
 * {@link com.elsavia.tjapp.customui.FlowLayout} does.
 */
public class FlowLayout extends com.elsavia.tjapp.customui.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
