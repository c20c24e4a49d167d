/*
 * Provides one shared do-nothing transition and one shared factory, whose build returns that same
 * instance whatever the data source.
 */
package image.transition;

import com.bumptech.glide.load.DataSource;

/**
 * A {@link Transition} that does not
 * actually perform any transitions.
 */
public class NoTransition<R> implements Transition<R>{
    /**
     * One instance serves every type parameter because transition never reads its data.
     */
    static final NoTransition<?> instance = new NoTransition<Object>();

    private static final TransitionFactory<?> factory = new Factory<Object>();

    /**
     * The unchecked cast holds because the shared instance stores no value of type R.
     */
    @SuppressWarnings("unchecked")
    public static <R> Transition<R> getTransition() {
        return (Transition<R>) instance;
    }

    @SuppressWarnings("unchecked")
    public static <R> TransitionFactory<R> getFactory() {
        return (TransitionFactory<R>) factory;
    }

    @Override
    public boolean transition(R data, ViewAdapter adapter) {
        // Nothing is applied to the adapter.
        return false;
    }

    public static class Factory<R> implements TransitionFactory<R> {
        @SuppressWarnings("unchecked")
        @Override
        public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
            return (Transition<R>) instance;
        }
    }
}
