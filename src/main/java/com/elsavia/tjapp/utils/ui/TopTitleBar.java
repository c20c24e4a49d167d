/*
 * Custom title bar that inflates custom_top_title_bar into itself and takes its title from the
 * TopTitleBar_title XML attribute. By default the left image finishes the host activity. The right
 * side shows either an image or a checkbox inside rightImageOrCheckLayout, plus optional text. The
 * setters switch which of these is visible.
 */
package com.elsavia.tjapp.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public class TopTitleBar extends RelativeLayout {

    /**
     * Kept so the back button can check whether it is an Activity.
     */
    private Context context;

    private ImageView leftImage;
    private RelativeLayout rightLayout;
    private TextView titleText;

    private TextView rightText;
    private ImageView rightImage;
    private CheckBox rightCheckBox;
    private RelativeLayout rightImageOrCheckLayout;

    private String title;

    public TopTitleBar(Context context) {
        super(context);
        initView(context, null);
    }

    public TopTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // context must be assigned first, because readAttributes uses this field to read the
        // styled attributes.
        this.context = context;
        // The attributes are read before inflation so the title is ready to apply.
        readAttributes(attrs);

        LayoutInflater.from(this.context).inflate(R.layout.custom_top_title_bar, this);
        leftImage = findViewById(R.id.iv_title_left);
        titleText = findViewById(R.id.tv_title_center);
        rightLayout = findViewById(R.id.rll_title_right);
        rightText = findViewById(R.id.tv_title_right);
        rightImage = findViewById(R.id.img_title_right);
        rightCheckBox = findViewById(R.id.ckb_title_right);
        rightImageOrCheckLayout = findViewById(R.id.rll_img_or_ckb);

        // Skip the rest in the layout editor preview
        if (this.isInEditMode()) {
            // In the layout editor preview neither the title nor the click handler is applied.
            return;
        }

        if (null != title) {
            titleText.setText(title);
        }

        // Set the return button
        leftImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes the host only when the context itself is an Activity; any other context
                // makes the button do nothing.
                if (TopTitleBar.this.context instanceof Activity) {
                    ((Activity) TopTitleBar.this.context).finish();
                }
            }
        });
    }

    private void readAttributes(final AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TopTitleBar);
        title = typedArray.getString(R.styleable.TopTitleBar_TopTitleBar_title);
        // The TypedArray is recycled right after the single read.
        typedArray.recycle();
    }

    /**
     * Replaces the default finish-on-click behaviour.
     */
    public void setBtnLeftOnclickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setLeftImage(int rId) {
        leftImage.setImageResource(rId);
    }

    /**
     * The checkbox and the image share one slot, so showing one hides the other. setRightImage
     * does the reverse.
     */
    public void setRightCkbResource(int rid) {
        rightImage.setVisibility(GONE);
        rightCheckBox.setVisibility(VISIBLE);
        rightCheckBox.setButtonDrawable(rid);
        rightImageOrCheckLayout.setVisibility(VISIBLE);
    }

    public void setRightCkbState(boolean state) {
        rightCheckBox.setChecked(state);
        // The colour follows the state read back from the checkbox: yellow when checked, black
        // otherwise.
        if (rightCheckBox.isChecked()) {
            rightText.setTextColor(Color.YELLOW);
        } else {
            rightText.setTextColor(Color.BLACK);
        }
    }

    public void setRightImage(int rId) {
        rightImage.setVisibility(VISIBLE);
        rightCheckBox.setVisibility(GONE);
        rightImage.setImageResource(rId);
        rightImageOrCheckLayout.setVisibility(VISIBLE);
    }

    public void setRightOnclickListener(OnClickListener listener) {
        // The listener covers the whole right area, so the image, checkbox and text all trigger
        // it.
        rightLayout.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setRightVisibility(int visiable) {
        rightLayout.setVisibility(visiable);
    }

    public void setTitleText(String text) {
        // The field is kept in step with the view.
        title = text;
        titleText.setText(text);
    }
}
