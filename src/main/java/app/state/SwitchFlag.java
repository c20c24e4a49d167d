/*
 * Holds a single boolean given at construction, returned by getFlag.
 */
package app.state;

public class SwitchFlag {
    boolean flag;

    public SwitchFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
