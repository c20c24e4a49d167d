/*
 * Builds a vertical item in code: a fixed-size checkbox whose background serves as the icon, above
 * a text label. Every constructor calls initViews, which creates both children, sizes them from
 * dimension resources, applies the unselected state and adds them in order. setSelect,
 * setSelectDrawable and setTextContent only change those two children.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public class CustomHomeLinear extends LinearLayout {
    /**
     * Both children stay null until initViews runs, and every public method uses them without a
     * null check.
     */
    private CheckBox checkBox = null;
    private TextView textView = null;


    public CustomHomeLinear(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Builds the children once and is called by every constructor. Child
     * order is fixed: checkbox on top, label below.
     */
    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        checkBox = new CheckBox(context);
        // The checkbox is square, imgSize pixels on each side, read as a pixel-rounded dimension.
        int imgSize = getResources().getDimensionPixelSize(R.dimen.bot_img_size);
        ViewGroup.LayoutParams checkBoxLayoutParams = new ViewGroup.LayoutParams(imgSize,imgSize);
        checkBox.setLayoutParams(checkBoxLayoutParams);
        // Being disabled and not clickable, the checkbox does not toggle on taps, so only
        // setSelect changes its checked state.
        checkBox.setEnabled(false);
        checkBox.setClickable(false);
        // An empty BitmapDrawable replaces the default check mark, so only the background set
        // through setSelectDrawable is visible.
        checkBox.setButtonDrawable(new BitmapDrawable());

        textView = new TextView(context);
        ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams textMarginsParam = new ViewGroup.MarginLayoutParams(textParams);
        int topHeight = getResources().getDimensionPixelSize(R.dimen.bot_top_pad);
        textMarginsParam.setMargins(0,topHeight,0,0);
        textView.setLayoutParams(textMarginsParam);
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        float fontSize = getResources().getDimension(R.dimen.bot_font_size);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // Both children already exist at this point, so the unchecked state is applied before they
        // are added.
        setSelect(false);
        addView(checkBox);
        addView(textView);
    }

    /**
     * Sets the checked state, which a background that reacts to the checked state can follow, and
     * sets the label color from a resource.
     */
    public void setSelect(boolean isSelect){
        checkBox.setChecked(isSelect);
        if(isSelect) {
            textView.setTextColor(getResources().getColor(R.color.edit_text_color));
        }else{
            textView.setTextColor(getResources().getColor(R.color.edit_text_color));
        }
    }

    /**
     * Takes a drawable resource id and uses it as the checkbox background, which is what shows as
     * the icon.
     */
    public void setSelectDrawable(int id){
        checkBox.setBackgroundResource(id);
    }

    public void setTextContent(int id){
        textView.setText(id);
    }

    public CustomHomeLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }



    public CustomHomeLinear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
}
