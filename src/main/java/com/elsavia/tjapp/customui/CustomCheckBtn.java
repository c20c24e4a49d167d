package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Behaves as a plain TextView. Every constructor calls initView, which has an empty body.
 */
public class CustomCheckBtn extends TextView {
    public CustomCheckBtn(Context context) {
        super(context);
        initView();
    }

    public CustomCheckBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomCheckBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

    }


}
