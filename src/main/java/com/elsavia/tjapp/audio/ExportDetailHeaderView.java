/*
 * Inflates layout_export_detail_header into itself from each constructor and adds no behavior of
 * its own.
 */
package com.elsavia.tjapp.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elsavia.tjapp.R;

public class ExportDetailHeaderView extends LinearLayout {
    public ExportDetailHeaderView(Context context) {
        super(context);
        inflateHeader(context);
    }

    public ExportDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateHeader(context);
    }

    public ExportDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateHeader(context);
    }

    private void inflateHeader(Context context) {
        // Using this as the root attaches the header's views directly as children of this
        // LinearLayout.
        inflate(context, R.layout.layout_export_detail_header, this);
    }
}
