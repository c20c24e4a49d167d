/*
 * Pairs a name with an integer count; both are set in the constructor and can only be read
 * afterwards.
 */
package app.cleanup;

/**
 * 带名称的数量
 */
public class NamedCount {
    private String name;
    private int count;

    public NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }
}
