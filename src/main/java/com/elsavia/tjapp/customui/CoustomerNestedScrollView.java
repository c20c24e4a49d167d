/*
 * A NestedScrollView whose children are measured with the scroll view's own width and height
 * specs, unchanged. It also looks up the child with id contentTxt during inflation and measuring.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

public class CoustomerNestedScrollView extends NestedScrollView {

    private RecyclerView contentRecycler;
    private int scrollOffset = 0;

    public CoustomerNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CoustomerNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoustomerNestedScrollView(Context mContext) {
        super(mContext);
    }

    @Override
    protected void measureChildWithMargins(View child, int ParentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Replaces NestedScrollView's child measurement. Margins and the used width and height are
        // not subtracted, and the child gets the parent's height spec rather than an unbounded
        // one.
        child.measure(ParentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onMeasure uses this field when the layout contains a view with id contentTxt.
        contentRecycler = findViewById(R.id.contentTxt);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Repeats the lookup in case it found nothing in onFinishInflate, for example when the
        // child was added later.
        if (contentRecycler == null) {
            contentRecycler = findViewById(R.id.contentTxt);
        }
        if (contentRecycler != null) {
            contentRecycler.getLayoutParams();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
