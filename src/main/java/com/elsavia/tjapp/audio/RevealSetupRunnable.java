/*
 * First step of the reveal. It sets the round rect to zero alpha but VISIBLE, hides the title,
 * fixes a 64 dp start width, and posts RevealAnimationRunnable to the panel so the animation
 * starts on a later pass.
 */
package com.elsavia.tjapp.audio;

import android.view.View;

import com.elsavia.tjapp.utils.ui.DisplayUtil;

class RevealSetupRunnable implements Runnable {
    final AudioDetailActivity activity;

    RevealSetupRunnable(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getDenoisePanel().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        //判断起始位置
        final int width = DisplayUtil.dpToPx(64.0f);
        // A view at alpha 0 that is still VISIBLE can be faded in by the alpha animator, while an
        // INVISIBLE one would stay hidden.
        activity.getRoundRect().setAlpha(0.0f);
        activity.getRoundRect().setVisibility(View.VISIBLE);
        activity.getTitleView().setVisibility(View.INVISIBLE);
        activity.getDenoisePanel().post(new RevealAnimationRunnable(this, width));
    }
}
