package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Flow layout holding tag views (keywords of a transcript).
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
