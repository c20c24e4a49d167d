/*
 * A page indicator: a LinearLayout of count ImageViews, where one shows the selected drawable and
 * the rest show the unselected one. XML attributes set the count, both drawables and the gap,
 * after which the row is built and index 0 is selected. setSize rebuilds the row and
 * setSelectedIndex restyles it.
 */
package com.elsavia.tjapp.utils.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;

public class IndexView extends LinearLayout {
    private Drawable unselectedDrawable;
    private Drawable selectedDrawable;
    /**
     * Must match the number of children, since setSelectedIndex casts getChildAt(i) for every
     * index below it.
     */
    private int count = 1;
    private int selectedIndex = 0;
    /**
     * The left margin, in pixels, added to every indicator after the first.
     */
    private float offset = 10;
    private Context context;

    public IndexView(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
    }

    public IndexView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initAttributes(attr);
    }

    public IndexView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
        initAttributes(attr);
    }

    private void initAttributes(AttributeSet attr) {
        // Without attributes no children are built, so setSize must be called before
        // setSelectedIndex.
        if (attr == null) {
            unselectedDrawable = ResourceUtils.getDrawable(R.drawable.circle_index_white);
            selectedDrawable = ResourceUtils.getDrawable(R.drawable.circle_index_select);
            return;
        }
        TypedArray a = this.context.obtainStyledAttributes(attr, R.styleable.IndexView);
        count = a.getInteger(R.styleable.IndexView_size, 1);
        unselectedDrawable = a.getDrawable(R.styleable.IndexView_noselectedsrc);
        selectedDrawable = a.getDrawable(R.styleable.IndexView_selectedsrc);
        offset = a.getDimension(R.styleable.IndexView_offset, 10);
        // Drawables missing from XML fall back to the built-in circle resources.
        if (unselectedDrawable == null) {
            unselectedDrawable = this.context.getResources().getDrawable(R.drawable.circle_index_white);
        }

        if (selectedDrawable == null) {
            selectedDrawable = this.context.getResources().getDrawable(R.drawable.circle_index_select);
        }
        a.recycle();
        rebuildIndicators();
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // An index outside 0 to count - 1 leaves every indicator unselected.
        for (int i = 0; i < count; i++) {
            if (index != i) {
                ((ImageView) getChildAt(i)).setImageDrawable(unselectedDrawable);
            } else {
                ((ImageView) getChildAt(i)).setImageDrawable(selectedDrawable);
            }
        }
        invalidate();
    }

    public void rebuildIndicators() {
        // Children are replaced and all start unselected, so the selection must be set again after
        // a rebuild.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView img = new ImageView(this.context);
            img.setImageDrawable(unselectedDrawable);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.leftMargin = (int) offset;
            }
            img.setLayoutParams(lp);
            addView(img);
        }
    }

    public void setSize(int size) {
        this.count = size;
        rebuildIndicators();
    }


}
