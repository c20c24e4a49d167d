/*
 * Adds no behaviour to AppCompatEditText; any length limit, such as android:maxLength in the
 * layout, is applied by the base class.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit field whose length limit comes from android:maxLength in the layout.
 */
public class EditTextLimitingLength extends AppCompatEditText {

    public EditTextLimitingLength(Context context) {
        super(context);
    }

    public EditTextLimitingLength(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextLimitingLength(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
