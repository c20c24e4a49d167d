package record;

/**
 * Static helpers only; no state is kept.
 */
public final class BoolOps {

    /**
     * Returns the negation of the given value.
     */
    public static boolean negate(final boolean value) {
        return !value;
    }

    /**
     * Returns the given value unchanged.
     */
    public static boolean identity(final boolean value) {
        return value;
    }
}
