/*
 * A FrameLayout whose three constructors all pass through init, so setup placed there runs whether
 * the view is built in code or inflated from XML.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TransTopView extends FrameLayout {

    public TransTopView(Context context) {
        super(context);
        init(context);
    }

    public TransTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TransTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

    }
}
