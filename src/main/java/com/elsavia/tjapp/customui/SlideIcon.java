/*
 * Wraps the layout_slide layout in a FrameLayout: every constructor inflates it into this view and
 * keeps a reference to its iv_arrow image.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.tjapp.R;

public class SlideIcon extends FrameLayout {
    private ImageView arrow;

    public SlideIcon(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this view makes the inflated layout's views children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_slide, this, true);
        arrow = findViewById(R.id.iv_arrow);
    }

    public SlideIcon(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideIcon(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
