package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for long agreement texts, wrapped over as many lines as they need.
 */
public class LineFeedTextView extends AppCompatTextView {

    public LineFeedTextView(Context context) {
        super(context);
    }

    public LineFeedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineFeedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
