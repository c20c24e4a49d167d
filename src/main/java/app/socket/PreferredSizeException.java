/*
 * Holds one size fixed at construction; it carries no message or cause, so getMessage returns
 * null.
 */
package app.socket;

/**
 * Checked exception that carries a preferred size.
 */
public class PreferredSizeException extends Exception {
    private static final long serialVersionUID = 7330519489840500997L;
    private final int preferredSize;
    public PreferredSizeException(int size) {
        preferredSize = size;
    }
    public int getPreferredSize() {
        return preferredSize;
    }
}
