/*
 * Holds a name, a string value and a type label. All three are set once in the constructor and
 * have getters but no setters.
 */
package app.prefs2;

public class NamedValue {
    public NamedValue(String name, String value, String type){
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    private String name;
    private String value;
    private String type;
}
