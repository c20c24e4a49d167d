/*
 * Wraps one String, set by the constructor and read through getValue.
 */
package holder;

public class StringHolder {
    String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
