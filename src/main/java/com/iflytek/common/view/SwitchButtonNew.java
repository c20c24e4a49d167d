package com.iflytek.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The switch of the newer screens; it looks and behaves as {@link SwitchButton}.
 */
public class SwitchButtonNew extends SwitchButton {

    public SwitchButtonNew(Context context) {
        super(context);
    }

    public SwitchButtonNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButtonNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
