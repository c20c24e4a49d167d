/*
 * ScrollView that caps its own height: when a positive cap is set from the maxHeight layout
 * attribute or through the setter, measurement swaps the parent's height constraint for an AT_MOST
 * spec of that size, so the view shrinks to fit short content but never grows past the cap.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.elsavia.tjapp.R;

public class MaxHeightScrollview extends ScrollView {
    private int maxHeight;
    public MaxHeightScrollview(Context context) {
        super(context);
    }

    public MaxHeightScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // The current field value, 0 here, is the default, so no cap applies without the
        // attribute; match_parent and wrap_content come back negative and also leave the cap off.
        maxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newSpec = heightMeasureSpec;
        if(maxHeight > 0){
            newSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, newSpec);
    }

    /**
     * No layout request is made here, so a new cap takes effect only at the next measure pass.
     */
    public void setmMaxHeight(int height) {
        this.maxHeight = height;
    }
}
