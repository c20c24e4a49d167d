/*
 * Builds a tab-style button in code: a centered label of fixed height above a full-width line.
 * Every constructor calls initViews, which creates both children and applies the unselected look.
 * setSelect then switches the label color and the line background together, using index 0 of
 * textColors and backgroundColors for unselected and index 1 for selected. A drawable set through
 * setSelectDrawable stays on the line until the next setSelect call.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public class CustomTicketBtn extends LinearLayout {
    private View divider = null;
    private TextView contentText = null;
    /**
     * These arrays hold color resource ids, not resolved colors. Index 0 is the unselected state
     * and index 1 the selected state.
     */
    private int[] textColors = new int[]{R.color.custom_btn_default, R.color.color_4c66a0};
    private int[] backgroundColors = new int[]{R.color.transparent, R.color.color_4c66a0};

    public CustomTicketBtn(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        divider = new View(context);
        // Used as the line's height in pixels.
        int lineMargin = getResources().getDimensionPixelSize(R.dimen.title_bot_line);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,lineMargin);
        divider.setLayoutParams(layoutParams);

        contentText = new TextView(context);
        // The label fills the width and takes a fixed height from ticket_top_height.
        ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.ticket_top_height));
        ViewGroup.MarginLayoutParams textMarginsParam = new ViewGroup.MarginLayoutParams(textParams);
        textMarginsParam.setMargins(0,0,0,0);
        contentText.setLayoutParams(textMarginsParam);
        // Set in sp, so the text scales with the user's font size setting.
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentText.setGravity(Gravity.CENTER);
        // These two lines apply the same unselected look that setSelect(false) applies right
        // after.
        contentText.setTextColor(getResources().getColor(textColors[0]));
        divider.setBackgroundResource(backgroundColors[0]);
        setSelect(false);
        // The label is added first, so the line sits below it in the vertical layout.
        addView(contentText);
        addView(divider);
    }

    /**
     * Example: setSelect(true) colors the label and fills the line with color_4c66a0, while
     * setSelect(false) restores custom_btn_default text over a transparent line.
     */
    public void setSelect(boolean isSelect){
        if(isSelect) {
            contentText.setTextColor(getResources().getColor(textColors[1]));
            divider.setBackgroundResource(backgroundColors[1]);
        }else{
            contentText.setTextColor(getResources().getColor(textColors[0]));
            divider.setBackgroundResource(backgroundColors[0]);
        }
    }

    /**
     * Replaces the line background with the given drawable resource; a later setSelect call
     * overwrites it.
     */
    public void setSelectDrawable(int id){
        divider.setBackgroundResource(id);
    }

    public void setTextContent(int id){
        contentText.setText(id);
    }

    public CustomTicketBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }



    public CustomTicketBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
}
