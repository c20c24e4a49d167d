/*
 * Runs two linked, endlessly repeating animations on two views: a pulse that grows one view while
 * fading it out, and a bounce that lifts another view and lowers it again. startAnimations builds
 * or reuses the pulse animator and attaches fresh listeners for the given view. It then replaces
 * the bounce animator and starts it. The pulse is started from the bounce animator's start
 * callback, so it runs only after a bounce has started. stopAnimations cancels whichever animator
 * is running, and the pulse's end callback then hides the pulse view.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 *  @description : 带扩散和上下浮动的动画效果
 **/
public class ViewPulseAnimator {

    /**
     * Built on the first startAnimations call and reused by later calls; null before that.
     */
    private ValueAnimator pulseAnimator;
    /**
     * Rebuilt on every startAnimations call after the previous one is cancelled, so this class
     * keeps one bounce animator active at a time.
     */
    private ValueAnimator bounceAnimator;
    final int bounceDistance = 50;

    /**
     * The null checks let this run before any start. Cancelling also fires onAnimationEnd, which
     * hides the pulse view.
     */
    public void stopAnimations() {
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
        if (bounceAnimator != null && bounceAnimator.isRunning()) {
            bounceAnimator.cancel();
        }
    }

    public void startAnimations(View pulseView, View bounceView) {
        if (pulseAnimator == null) {
            pulseAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1500);
            //repeater
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);

            pulseAnimator.setInterpolator(new LinearInterpolator());
        }

        //注册监听器
        pulseAnimator.removeAllListeners();
        // Listeners are cleared before they are added again, so a reused animator only drives the
        // view passed to the latest call.
        pulseAnimator.removeAllUpdateListeners();
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                pulseView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                pulseView.setVisibility(View.VISIBLE);
            }
        });

        //注册更新监听器
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                pulseView.setScaleX((float) (1 + value * 0.5));
                pulseView.setScaleY((float) (1 + value * 0.5));
                // Scale grows linearly from 1 to 1.5 over each 1.5 s cycle, while the alpha
                // formula falls along a curve: v=0 gives 1.5, v=0.5 gives 1.125 and v=1 gives 0.
                pulseView.setAlpha(1.5f * (1 - value * value));
            }
        });

        // The screen position is read once at this call.
        final int[] location = new int[2];
        bounceView.getLocationOnScreen(location);

        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
        // Each 2 s pass moves the value from 0 to 1, and REVERSE runs it back from 1 to 0 on the
        // next pass.
        bounceAnimator = ValueAnimator.ofFloat(0, 1).setDuration(2000);
        bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bounceAnimator.setRepeatMode(ValueAnimator.REVERSE);
        bounceAnimator.setInterpolator(new LinearInterpolator());
        bounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The pulse starts here rather than in startAnimations, so it begins together with
                // the bounce.
                getPulseAnimator(ViewPulseAnimator.this).start();
            }
        });
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // This gives a triangle wave: 0 → 0.5 → 0. The peak lift is 0.5 × 50 = 25 px above
                // the layout position.
                float fraction = value <= 0.5 ? value : 1 - value;
                // Worked values: value 0.3 gives fraction 0.3 and translationY -15; value 0.8
                // gives fraction 0.2 and translationY -10.
                bounceView.setTranslationY(-fraction * bounceDistance);
            }
        });

        bounceAnimator.start();
    }

    static ValueAnimator getPulseAnimator(ViewPulseAnimator viewPulseAnimator) {
        return viewPulseAnimator.pulseAnimator;
    }
}
