/*
 * Pairs a name with an index; the one-argument constructor leaves index at -1.
 */
package app.values;

public class NamedIndex {
    int index = -1;
    String name;

    public String getName() {
        return name;
    }

    public NamedIndex(String name) {
        this.name = name;
    }

    public NamedIndex(String name,int index){
        this.name = name;
        this.index = index;
    }

}
