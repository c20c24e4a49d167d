/*
 * Wraps one boolean, set by the constructor and read through getFlag.
 */
package holder;

public class BooleanHolder {
    boolean flag;

    public BooleanHolder(boolean b) {
        flag=b;
    }

    public boolean getFlag() {
        return flag;
    }
}
