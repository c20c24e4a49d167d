/*
 * Holds a single mutable boolean flag with a plain getter and setter.
 */
package app.error;

public final class BooleanState {
    private boolean flag;

    public boolean getFlag() {
        return this.flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
