/*
 * A button that forces white text and a transparent background colour in every constructor.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.elsavia.tjapp.R;

public class CustomBtn extends AppCompatButton {
    public CustomBtn(Context context) {
        super(context);
        initStyle();
    }

    public CustomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public CustomBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle();
    }

    private void initStyle() {
        applyDefaultStyle();
    }

    /**
     * Runs after the superclass constructor, so it overrides any text colour or background given
     * in XML. It can be called again to restore these defaults.
     */
    public void applyDefaultStyle() {
        setTextColor(getResources().getColor(R.color.color_ffffff));
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }
}
