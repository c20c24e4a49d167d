/*
 * Immutable pairing of a formatted timestamp with text and a flag marking whether the entry is a
 * highlight rather than ordinary content.
 */
package app.home.adapter;

public class MarkedText {
    private final String content;
    private final boolean highlighted;
    private final String time;

    private MarkedText(String time, String content, boolean highlighted) {
        this.time = time;
        this.content = content;
        this.highlighted = highlighted;
    }

    public MarkedText(String time, String content) {
        this(time, content, false);
    }

    /**
     * Builds a highlighted entry whose content is a fixed label string instead of caller text.
     */
    public static MarkedText ofHighlight(String time) {
        return new MarkedText(time, " 重点标记", true);
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
