/*
 * Holds a tag's enabled flag, value, label and hint, all set in the constructor; only the value
 * and the enabled flag are exposed.
 */
package entity;

public class ParsedTag {
    private boolean enabled;
    private String value;
    private String label;
    private String hint;

    public ParsedTag(boolean enabled, String value,String label,String hint) {
        this.enabled = enabled;
        this.value = value;
        this.label = label;
        this.hint = hint;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
