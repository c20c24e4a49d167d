/*
 * A ScrollView that stores a maximum height value, while measuring is passed unchanged to
 * ScrollView.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    public CustomScrollView(Context context) {
        super(context);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }


    /**
     * The value is stored as a float. invalidate only schedules a redraw and does not start a new
     * measure pass.
     */
    public void setMaxHeight(int maxHeight){
        this.maxHeight = maxHeight;
        invalidate();
    }

    private float maxHeight;


    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
