/*
 * Wraps one int fixed at construction; with no setter it stays read-only.
 */
package app.copyfile;

public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
