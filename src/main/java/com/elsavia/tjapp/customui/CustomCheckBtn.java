/*
 * A TextView used as a tab button. It switches between a selected and an unselected look by
 * setting its selected state and a fixed text colour, or by taking colour and background resources
 * from the caller.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elsavia.tjapp.R;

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

    /** Text colour and background of one tab state, both as resource ids. */
    public void setColorAndBackground(int colorRes, int backgroundRes) {
        // colorRes must be a colour resource and backgroundRes a drawable. A later showSelected or
        // showUnselected replaces the text colour but keeps this background.
        setTextColor(getResources().getColor(colorRes));
        setBackgroundResource(backgroundRes);
    }

    /**
     * setSelected updates any state-list background. The text colour is then set directly, which
     * replaces any colour state list the view had.
     */
    public void showSelected() {
        setSelected(true);
        setTextColor(getResources().getColor(R.color.home_titl_color));
    }

    public void showUnselected() {
        setSelected(false);
        setTextColor(getResources().getColor(R.color.black));
    }


}
