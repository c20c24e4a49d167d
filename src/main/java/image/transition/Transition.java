package image.transition;

import android.graphics.drawable.Drawable;

/**
 * An interface for applying a Transition to a View.
 */
public interface Transition<R> {

    /**
     * Applies the transition with the given adapter.
     */
    boolean transition(R data, ViewAdapter adapter);

    /**
     * An class for making transition to a View easier.
     */
    interface ViewAdapter {

        /**
         * Returns the current drawable on the View being
         * transitioned to if any.
         */
        Drawable getDrawable();

        /**
         * Sets the drawable on the View.
         *
         * @param drawable The drawable for the
         *                 transition to transition to.
         */
        void setDrawable(Drawable drawable);
    }
}
