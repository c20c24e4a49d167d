/*
 * Holds one parsed block: a fixed type code plus whichever payload the producer fills in, such as
 * raw content, inline spans, a heading level, an anchor, an image URL, a list number or table
 * data. Fields that no constructor or setter touches stay null or 0.
 */
package app.markdown;

import java.util.List;

public class MarkdownBlock {
    /**
     * The only final field; every other field can be set or replaced later.
     */
    private final int type;
    private String content;
    private List<InlineSpan> spans;
    private int level;
    private String anchor;
    private String url;
    private int number;
    private TableData table;
    /**
     * Kept apart from content and filled only through setText, never by a constructor.
     */
    private CharSequence text;

    public MarkdownBlock(final int type, final String content) {
        this.type = type;
        this.content = content;
    }

    public MarkdownBlock(final int type, final List<InlineSpan> spans) {
        this.type = type;
        this.spans = spans;
    }

    /**
     * The only constructor that sets level; the others leave it 0.
     */
    public MarkdownBlock(final int type, final String content, final int level) {
        this.type = type;
        this.content = content;
        this.level = level;
    }

    public MarkdownBlock(final int type, final TableData table) {
        this.type = type;
        this.table = table;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getLevel() {
        return level;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getUrl() {
        return url;
    }

    public int getNumber() {
        return number;
    }

    public List<InlineSpan> getSpans() {
        return spans;
    }

    public TableData getTable() {
        return table;
    }

    public void setAnchor(final String anchor) {
        this.anchor = anchor;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setNumber(final int number) {
        this.number = number;
    }

    public void setSpans(final List<InlineSpan> spans) {
        this.spans = spans;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(final CharSequence text) {
        this.text = text;
    }
}
