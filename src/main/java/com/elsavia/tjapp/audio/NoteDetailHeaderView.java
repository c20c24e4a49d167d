/*
 * LinearLayout that inflates layout_note_detail_header once per construction and adds it as its
 * single child.
 */
package com.elsavia.tjapp.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.elsavia.tjapp.R;

public class NoteDetailHeaderView extends LinearLayout {

    public NoteDetailHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public NoteDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoteDetailHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as parent with attachToRoot false makes the XML root's layout attributes
        // become LinearLayout params before addView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_note_detail_header, this, false);
        addView(view);
    }

}
