/*
 * Unchecked exception holding a preferred size read through getPreferredSize; the no-argument
 * constructor sets it to zero, and neither form carries a message.
 */
package app.socket;

public class PreferredSizeRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 7906596804233893092L;
    private final int preferredSize;
    public PreferredSizeRuntimeException(int size) {
        preferredSize = size;
    }

    public int getPreferredSize() {
        return preferredSize;
    }

    public PreferredSizeRuntimeException() {
        this.preferredSize = 0;
    }
}
