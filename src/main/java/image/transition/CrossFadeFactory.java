package image.transition;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * A factory class for
 * {@link CrossFadeTransition}s that can be used to apply
 * cross fade transitions to drawables.
 */
public class CrossFadeFactory implements TransitionFactory<Drawable> {
    private final int duration;
    private final boolean crossFadeEnabled;
    private CrossFadeTransition transition;

    protected CrossFadeFactory(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    private Transition<Drawable> createTransition() {
        if (transition == null){
            transition = new CrossFadeTransition(duration, crossFadeEnabled);
        }
        return transition;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        return dataSource == DataSource.MEMORY_CACHE ? NoTransition.get() : createTransition();
    }

    /**
     * A builder class for
     * {@link CrossFadeFactory}s.
     */
    public static class Builder {
        private final int duration;
        private boolean crossFadeEnabled;

        /**
         * Creates a builder for cross fade factories that generate cross fade transitions
         * that run for the given duration in ms.
         *
         * @param durationMillis The duration for the cross fade animation in ms.
         */
        public Builder(int durationMillis) {
            this.duration = durationMillis;
        }

        /**
         * Creates a new factory that will generate cross fade transitions that will take
         * the specified duration to complete.
         */
        public CrossFadeFactory build() {
            return new CrossFadeFactory(duration, crossFadeEnabled);
        }
    }
}
