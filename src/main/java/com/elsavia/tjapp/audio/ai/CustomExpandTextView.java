package com.elsavia.tjapp.audio.ai;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;

/**
 * A text that shows at most cetv_maxLines lines while shrunk and all of it while expanded; a tap
 * toggles between the two. The expand or shrink drawable sits at the end of the text.
 */
public class CustomExpandTextView extends TextView implements View.OnClickListener {
    private int shrinkLines = 2;
    private boolean expanded;
    private Drawable expandDrawable;
    private Drawable shrinkDrawable;

    public CustomExpandTextView(Context context) {
        this(context, null);
    }

    public CustomExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomExpandTextView);
            shrinkLines = a.getInt(R.styleable.CustomExpandTextView_cetv_maxLines, shrinkLines);
            expanded = a.getBoolean(R.styleable.CustomExpandTextView_cetv_defaultExpand, false);
            expandDrawable = a.getDrawable(R.styleable.CustomExpandTextView_cetv_expandDrawable);
            shrinkDrawable = a.getDrawable(R.styleable.CustomExpandTextView_cetv_shrinkDrawable);
            String text = a.getString(R.styleable.CustomExpandTextView_cetv_text);
            a.recycle();
            if (text != null) {
                setText(text);
            }
        }
        setOnClickListener(this);
        applyState();
    }

    /**
     * Shows the given tags as the text, shrunk or expanded as before.
     */
    public void setTags(String tags) {
        setText(tags == null ? "" : tags);
        applyState();
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        applyState();
    }

    private void applyState() {
        if (expanded) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(shrinkLines);
            setEllipsize(TextUtils.TruncateAt.END);
        }
        Drawable end = expanded ? shrinkDrawable : expandDrawable;
        setCompoundDrawablesWithIntrinsicBounds(null, null, end, null);
    }
}
