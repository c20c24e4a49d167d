package image.transition;

import com.bumptech.glide.load.DataSource;

/**
 * An interface for creating new
 * {@link Transition}s.
 */
public interface TransitionFactory<R> {

    /**
     * Build a transition for the given dataSource.
     */
    Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
