/*
 * Applies each animated width to the denoise panel and shows the title once the width passes the
 * midpoint between start and end.
 */
package com.elsavia.tjapp.audio;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class RevealUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RevealAnimationRunnable runnable;
    final int enSize;

    RevealUpdateListener(RevealAnimationRunnable runnable, int enSize) {
        this.runnable = runnable;
        this.enSize = enSize;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int currentSize = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = runnable.setup.activity.getDenoisePanel().getLayoutParams();
        layoutParams.width = currentSize;
        runnable.setup.activity.getDenoisePanel().setLayoutParams(layoutParams);
        // Example of the midpoint: with start 64 px and end 200 px, cur = 64 + 136 × 0.5 = 132, so
        // the title appears once the width exceeds 132.
        float cur = runnable.width + (enSize - runnable.width) * 0.5f;
        if (currentSize > cur) {
            if (runnable.setup.activity.getTitleView().getVisibility() != View.VISIBLE)
                runnable.setup.activity.getTitleView().setVisibility(View.VISIBLE);
        }
    }
}
