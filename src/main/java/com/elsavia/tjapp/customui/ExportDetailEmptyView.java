/*
 * Shows the export-record empty state by inflating layout_export_detail_empty into itself; each
 * constructor ends in the three-argument one.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elsavia.tjapp.R;

// 导出记录 空布局
public class ExportDetailEmptyView extends FrameLayout {
    public ExportDetailEmptyView(Context context) {
        this(context, null);
    }

    public ExportDetailEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExportDetailEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    // 使用 inflate 加载本地 XML
    public void inflateLayout(Context context) {
        // Each call attaches another copy of the layout's views, and the constructor has already
        // called it once.
        inflate(context, R.layout.layout_export_detail_empty, this); // 'this' 将视图附加到当前的 ExportDetailEmptyView
    }

}
