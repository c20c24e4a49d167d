package app.markdown;

/**
 * One inline piece of a parsed line, as InlineParser makes it: type 5 link (text is the label,
 * target the url), 4 time, 3 ref, 2 note, 1 citation (text and target both hold the token),
 * 0 plain text with its bold/italic state.
 */
public class InlineSpan {
    private final int type;
    private final String text;
    private final String target;
    private final boolean bold;
    private final boolean italic;
    private int start;
    private int end;

    public InlineSpan(final int type, final String text) {
        this(type, text, null, false, false);
    }

    public InlineSpan(final int type, final String text, final String target) {
        this(type, text, target, false, false);
    }

    public InlineSpan(final int type, final String text, final String target, final boolean bold, final boolean italic) {
        this.type = type;
        this.text = text;
        this.target = target;
        this.bold = bold;
        this.italic = italic;
    }

    public int getType() {
        return type;
    }

    public int getKind() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getTarget() {
        return target;
    }

    public String getValue() {
        return target;
    }

    public String getUrl() {
        return target;
    }

    public String getLink() {
        return target;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setRange(final int start, final int end) {
        this.start = start;
        this.end = end;
    }
}
