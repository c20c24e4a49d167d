/*
 * Holds one page index that is set in the constructor and has no setter.
 */
package order2;

public class PageIndex {
    private int index;

    public PageIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
