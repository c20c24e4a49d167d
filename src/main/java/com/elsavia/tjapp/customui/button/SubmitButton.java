/*
 * Text view that can play a short horizontal pulse: scaleX goes from 1 to the given factor and
 * back to 1 over 200 ms, and the view is marked selected when the animation starts.
 */
package com.elsavia.tjapp.customui.button;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SubmitButton extends androidx.appcompat.widget.AppCompatTextView {
    Context context;

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    /**
     * Uses a 4 percent widening, so the view peaks at 1.04 times its width.
     */
    public void pulse() {
        setEnableWithAnimation(1.04f);
    }

    public void setEnableWithAnimation(float scale) {
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1, scale, 1).setDuration(200);
        scaleX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Selected state is set here and nothing in this class clears it, so it stays on
                // after the pulse ends.
                setSelected(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scaleX.start();
    }
}
