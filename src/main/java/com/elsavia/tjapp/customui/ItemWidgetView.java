package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * One row of the user centre's menu; its content comes from the layout that holds it.
 */
public class ItemWidgetView extends LinearLayout {

    public ItemWidgetView(Context context) {
        this(context, null);
    }

    public ItemWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
