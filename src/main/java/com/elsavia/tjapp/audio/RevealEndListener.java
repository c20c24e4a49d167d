/*
 * Runs when the reveal animation set ends. It shows the title, reports end and start widths via
 * onRevealEnd, installs a new Handler and a pending RevealFinishRunnable on the activity, and
 * schedules the activity's hide runnable 1200 ms later.
 */
package com.elsavia.tjapp.audio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

class RevealEndListener extends AnimatorListenerAdapter {
    final RevealAnimationRunnable runnable;
    final int enSize;

    RevealEndListener(RevealAnimationRunnable runnable, int enSize) {
        this.runnable = runnable;
        this.enSize = enSize;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        runnable.setup.activity.getTitleView().setVisibility(View.VISIBLE);
        runnable.setup.activity.onRevealEnd(enSize, runnable.width);
        runnable.setup.activity.setHandler(new Handler());
        runnable.setup.activity.setPendingRunnable(new RevealFinishRunnable(this));
        runnable.setup.activity.getDelayHandler().postDelayed(runnable.setup.activity.getHideRunnable(), 1200L);
    }
}
