/*
 * Inflates the record header layout into itself in every constructor, so the header's children
 * exist as soon as the view is built.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elsavia.tjapp.R;

public class RecordHeaderView extends LinearLayout {
    public RecordHeaderView(Context context) {
        super(context);
        inflateHeader(context);
    }

    public RecordHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateHeader(context);
    }

    public RecordHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateHeader(context);
    }

    /**
     * View.inflate with this as the root attaches the layout's children directly to this
     * LinearLayout.
     */
    private void inflateHeader(Context context) {
        View.inflate(context, R.layout.layout_record_header, this);
    }
}
