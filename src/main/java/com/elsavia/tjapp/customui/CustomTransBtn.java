/*
 * Builds a button in code with a centered label of fixed height above a full-width line, created
 * by initViews from every constructor. setSelect picks the label color and line background from
 * two arrays of color resource ids. In the selected state both parts take their ids from
 * backgroundColors, and in the unselected state both take them from textColors. setSelectDrawable
 * overrides only the line.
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

public class CustomTransBtn extends LinearLayout {
    private View divider = null;
    private TextView contentText = null;
    /**
     * Both entries in each array are equal, so selected means colorAccent throughout and
     * unselected means colorPrimaryDark throughout.
     */
    private int[] textColors = new int[]{R.color.colorPrimaryDark, R.color.colorPrimaryDark};
    private int[] backgroundColors = new int[]{R.color.colorAccent, R.color.colorAccent};


    public CustomTransBtn(Context context) {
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
        // The label fills the width and takes a fixed height from trans_top_height.
        ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.trans_top_height));
        ViewGroup.MarginLayoutParams textMarginsParam = new ViewGroup.MarginLayoutParams(textParams);
        textMarginsParam.setMargins(0,0,0,0);
        contentText.setLayoutParams(textMarginsParam);
        // getDimension returns pixels, hence the COMPLEX_UNIT_PX unit below.
        float fontSize = getResources().getDimension(R.dimen.bot_font_size);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        contentText.setGravity(Gravity.CENTER);
        contentText.setTextColor(getResources().getColor(textColors[0]));
        // The line background comes from textColors here, the same id that setSelect(false) uses
        // just after.
        divider.setBackgroundResource(textColors[1]);
        setSelect(false);
        // The label is added first and the line second, so the line appears under the label.
        addView(contentText);
        addView(divider);
    }

    /**
     * Example: setSelect(true) gives colorAccent text over a colorAccent line, and
     * setSelect(false) gives colorPrimaryDark text over a colorPrimaryDark line.
     */
    public void setSelect(boolean isSelect){
        if(isSelect) {
            contentText.setTextColor(getResources().getColor(backgroundColors[0]));
            divider.setBackgroundResource(backgroundColors[1]);
        }else{
            contentText.setTextColor(getResources().getColor(textColors[0]));
            divider.setBackgroundResource(textColors[1]);
        }
    }

    /**
     * Overrides the line background until the next setSelect call.
     */
    public void setSelectDrawable(int id){
        divider.setBackgroundResource(id);
    }

    public void setTextContent(int id){
        contentText.setText(id);
    }

    public CustomTransBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }



    public CustomTransBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
}
