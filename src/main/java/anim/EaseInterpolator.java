package anim;

import android.view.animation.Interpolator;

/**
 * Ease-in-out timing (cubic): slow start, fast middle, slow end.
 */
public class EaseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float t = Math.max(0f, Math.min(1f, input));
        if (t < 0.5f) {
            return 4f * t * t * t;
        }
        float f = -2f * t + 2f;
        return 1f - f * f * f / 2f;
    }
}
