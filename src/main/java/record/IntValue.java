/*
 * Holds one int set at construction; no method changes it.
 */
package record;

/**
 * 整数包装器
 */
public class IntValue {
    private int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
