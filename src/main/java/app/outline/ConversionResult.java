/*
 * Immutable summary of a converted outline: the root's title, how many nodes the tree holds and
 * its greatest depth.
 */
package app.outline;

public class ConversionResult {
    private final int count;
    private final int depth;
    private final String title;

    public ConversionResult(String rootTitle, int nodeCount, int maxDepth) {
        this.title = rootTitle;
        this.count = nodeCount;
        this.depth = maxDepth;
    }

    /**
     * Used by OutlineConverter.convert when there is no root: empty title, zero nodes, zero depth.
     */
    public static ConversionResult empty() {
        return new ConversionResult("", 0, 0);
    }

    public int getDepth() {
        return this.depth;
    }

    public int getCount() {
        return this.count;
    }

    public String getTitle() {
        return this.title;
    }
}
