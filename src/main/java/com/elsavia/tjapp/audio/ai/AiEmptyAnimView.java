/*
 * A FrameLayout that shows four images from an inflated layout. The images can come from four
 * optional XML drawable attributes read once at construction, from setImageResources, or, for the
 * first slot only, from setRes1. Every constructor chains to the three-argument one, so initViews
 * runs once per instance.
 */
package com.elsavia.tjapp.audio.ai;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.elsavia.tjapp.R;

public class AiEmptyAnimView extends FrameLayout {

    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;

    private Drawable drawable1;
    private Drawable drawable2;
    private Drawable drawable3;
    private Drawable drawable4;

    public AiEmptyAnimView(Context context) {
        this(context, null);
    }

    public AiEmptyAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiEmptyAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    /**
     * With a null AttributeSet, as the one-argument constructor passes, obtainStyledAttributes
     * returns defaults and all four drawables stay null. The TypedArray is recycled in finally
     * even if a lookup throws.
     */
    private void readAttributes(AttributeSet attrs){
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AiEmptyAnimView);
        try {
            drawable1 = ta.getDrawable(R.styleable.AiEmptyAnimView_empty_img_1);
            drawable2 = ta.getDrawable(R.styleable.AiEmptyAnimView_empty_img_2);
            drawable3 = ta.getDrawable(R.styleable.AiEmptyAnimView_empty_img_3);
            drawable4 = ta.getDrawable(R.styleable.AiEmptyAnimView_empty_img_4);
        } finally {
            ta.recycle();
        }

    }

    private void initViews(AttributeSet attrs) {
        readAttributes(attrs);
        // Attaching to this view places the children directly under it, so findViewById on this
        // finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_ai_empty_anim, this, true);
        image1 = findViewById(R.id.iv_empty_1);
        image2 = findViewById(R.id.iv_empty_2);
        image3 = findViewById(R.id.iv_empty_3);
        image4 = findViewById(R.id.iv_empty_4);

        // Only slots whose attribute was set are overridden; the others keep the images from the
        // layout.
        if(drawable1 != null){
            image1.setImageDrawable(drawable1);
        }
        if(drawable2 != null){
            image2.setImageDrawable(drawable2);
        }
        if (drawable3 != null){
            image3.setImageDrawable(drawable3);
        }
        if(drawable4 != null){
            image4.setImageDrawable(drawable4);
        }

    }

    /**
     * An array with fewer than four entries changes nothing; entries after the fourth are ignored.
     */
    public void setImageResources(int[] resources){
        if(resources.length >= 4){
            image1.setImageResource(resources[0]);
            image2.setImageResource(resources[1]);
            image3.setImageResource(resources[2]);
            image4.setImageResource(resources[3]);
        }
    }

    /**
     * Also stores the drawable in drawable1, replacing any value from XML.
     */
    public void setRes1(int res){
        drawable1 = ContextCompat.getDrawable(getContext(), res);
        if(image1 != null){
            image1.setImageDrawable(drawable1);
        }
    }


}
