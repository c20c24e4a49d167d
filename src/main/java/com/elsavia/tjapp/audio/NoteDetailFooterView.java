/*
 * FrameLayout that inflates layout_note_detail_footer into itself from every constructor, so that
 * layout's content becomes its children; it adds no behavior beyond that.
 */
package com.elsavia.tjapp.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.elsavia.tjapp.R;

public class NoteDetailFooterView extends FrameLayout {

    public NoteDetailFooterView(Context context) {
        super(context);
        initView(context);
    }

    public NoteDetailFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoteDetailFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_note_detail_footer, this);
    }
}
