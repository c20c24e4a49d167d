/*
 * Carries one boolean from its constructor, exposed only through getFlag.
 */
package app.state;

public class ToggleFlag {
    boolean flag;

    public ToggleFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
