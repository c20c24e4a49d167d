/*
 * Wraps one boolean, set in the constructor and read through getFlag.
 */
package app.state;

public class FlagHolder {
    boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
