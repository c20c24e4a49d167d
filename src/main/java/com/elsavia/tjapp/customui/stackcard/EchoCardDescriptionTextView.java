package com.elsavia.tjapp.customui.stackcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The description of an echo card: at most three lines, cut with an ellipsis at the end.
 */
public class EchoCardDescriptionTextView extends TextView {

    public EchoCardDescriptionTextView(Context context) {
        this(context, null);
    }

    public EchoCardDescriptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(3);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
