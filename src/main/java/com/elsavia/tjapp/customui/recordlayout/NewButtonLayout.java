/*
 * Builds an image button with an optional badge. Every constructor chains into one that reads the
 * img_res, new_res and is_show_new attributes, inflates layout_new_button into this view and
 * applies them. The two image views exist only after that inflation, so the getters and
 * setNewVisibility depend on construction having finished.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elsavia.tjapp.R;

public class NewButtonLayout extends RelativeLayout {
    public NewButtonLayout(Context context) {
        this(context,null);
    }

    public NewButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here; this four-argument RelativeLayout constructor requires API
     * level 21 or later.
     */
    public NewButtonLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }
    private ImageView ivButton;
    private ImageView ivNew;
    /**
     * The attributes are read and the TypedArray recycled before inflating. A missing drawable
     * leaves whatever image the layout sets, and the badge stays hidden unless is_show_new is
     * true.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewButtonLayout);
        Drawable buttonRes = typedArray.getDrawable(R.styleable.NewButtonLayout_img_res);
        Drawable newRes = typedArray.getDrawable(R.styleable.NewButtonLayout_new_res);
        boolean isShowNew = typedArray.getBoolean(R.styleable.NewButtonLayout_is_show_new, false);
        typedArray.recycle();

        // Attaching to this makes the inflated children this view's own children, so findViewById
        // on the result finds them.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_new_button, this, true);
        ivButton = inflate.findViewById(R.id.iv_button);
        ivNew = inflate.findViewById(R.id.iv_new);

        if (buttonRes != null) {
            ivButton.setImageDrawable(buttonRes);
        }
        if (newRes != null) {
            ivNew.setImageDrawable(newRes);
        }
        setNewVisibility(isShowNew);
    }

    public ImageView getIvButton() {
        return ivButton;
    }

    public ImageView getIvNew() {
        return ivNew;
    }

    public void setNewVisibility(boolean isShow) {
        ivNew.setVisibility(isShow ? VISIBLE : GONE);
    }
}
