package record;

/**
 * Returns the given boolean unchanged.
 */
public final class BoolIdentity {

    /**
     * Static and stateless; no instance is needed.
     */
    public static boolean identity(final boolean value) {
        return value;
    }
}
