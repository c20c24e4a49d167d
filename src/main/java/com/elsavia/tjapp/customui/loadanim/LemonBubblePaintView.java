/*
 * ImageView that creates a ValueAnimator running from 0 to 1. On each animation frame it stores
 * the animated value in progress and requests a redraw; painting is left to ImageView.
 */
package com.elsavia.tjapp.customui.loadanim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

public class LemonBubblePaintView extends ImageView {
    private ValueAnimator animator;
    private float progress;

    public LemonBubblePaintView(Context context) {
        super(context);
        if (animator != null) {
            animator.end();
        } else {
            animator = ValueAnimator.ofFloat(0f, 1f);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                LemonBubblePaintView.this.progress = (float) valueAnimator.getAnimatedValue();
                // postInvalidate schedules the redraw through the view's message queue, so it
                // works from threads other than the UI thread.
                LemonBubblePaintView.this.postInvalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setBubbleInfo(BubbleInfo bubbleInfo) {
        // end() finishes the animator at its final value of 1, which the update listener copies
        // into progress.
        if (animator != null) {
            animator.end();
        }

    }

}
