package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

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

    /**
     * Shows text in the row's first text; a row without one gets it added.
     */
    public void setLeftOneText(String text) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setText(text);
                return;
            }
        }
        TextView textView = new TextView(getContext());
        textView.setText(text);
        addView(textView);
    }
}
