/*
 * Second step of the denoise-panel reveal. It measures the panel's natural width at an exact 48 px
 * height, sets the panel back to the start width, and then animates width and round-rect alpha
 * together over 300 ms. RevealUpdateListener applies each width frame, and RevealEndListener runs
 * the follow-up once both animations end.
 */
package com.elsavia.tjapp.audio;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.tjapp.R;

class RevealAnimationRunnable implements Runnable {
    final RevealSetupRunnable setup;
    final int width;

    RevealAnimationRunnable(RevealSetupRunnable setup, int width) {
        this.setup = setup;
        this.width = width;
    }

    @Override
    public void run() {
        // An UNSPECIFIED width lets the panel report its full content width, which becomes the
        // animation's end size; the height of 48 is in pixels, not dp.
        setup.activity.getDenoisePanel().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        int startSize = width;
        int enSize = setup.activity.getDenoisePanel().getMeasuredWidth();
        setup.activity.getDenoisePanel().setBackgroundResource(R.drawable.shape_denoise_bg);
        ViewGroup.LayoutParams layoutParams = setup.activity.getDenoisePanel().getLayoutParams();
        // Applying the start width before the animation begins keeps the panel from showing at
        // full measured width until the first frame.
        layoutParams.width = startSize;
        setup.activity.getDenoisePanel().setLayoutParams(layoutParams);
        ValueAnimator widthAnim = ValueAnimator.ofInt(startSize, enSize).setDuration(300);
        widthAnim.addUpdateListener(new RevealUpdateListener(this, enSize));
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(setup.activity.getRoundRect(), "alpha", 0.0f, 1.0f).setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(widthAnim, objectAnimator);
        animatorSet.addListener(new RevealEndListener(this, enSize));
        animatorSet.start();
    }
}
