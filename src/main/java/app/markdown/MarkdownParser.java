/*
 * Turns a markdown string into a flat list of MarkdownBlock objects. parseBlocks first passes the
 * input through MarkupConverter.toMarkdown, then walks it line by line with a small state machine:
 * a code-fence flag, a table flag with its pending rows, a paragraph buffer shared by plain text
 * and fenced code, and a running ordered-list counter. Each kind of line flushes whatever was
 * pending before emitting its block; tables go through parseTable and normalizeText, and inline
 * text goes through InlineParser.parseInline.
 */
package app.markdown;

import android.text.TextUtils;

import com.elsavia.tjapp.audio.ai.MarkupConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarkdownParser {
    private static final Pattern IMAGE_PATTERN = Pattern.compile("^!\\[(.*?)\\]\\((.*?)\\)$");
    private static final Pattern ORDERED_LIST_PATTERN = Pattern.compile("^(\\d+)\\.\\s+(.*)$");
    private static final Pattern BR_PATTERN = Pattern.compile("(?i)<br\\s*/?>");
    private static final Pattern NBSP_PATTERN = Pattern.compile("(?i)&nbsp;");
    private static final Pattern SPACES_PATTERN = Pattern.compile("[ \\t\\x0B\\f\\r]+");

    public List<MarkdownBlock> parseBlocks(final String markdown) {
        List<MarkdownBlock> blocks = new ArrayList<>();
        if (TextUtils.isEmpty(markdown)) {
            return blocks;
        }
        String formatted = formatText(markdown);
        String[] lines = formatted.split("\n");
        StringBuilder paragraph = new StringBuilder();
        List<String> tableLines = new ArrayList<>();
        boolean inTable = false;
        boolean inCode = false;
        // Used only when an ordered item's number cannot be parsed; most block kinds reset it to
        // 1, but plain paragraph lines do not.
        int orderedIndex = 1;

        for (String rawLine : lines) {
            String trimmed = rawLine.trim();
            // Fences are matched on the trimmed line, and anything after the backticks, such as a
            // language name, is dropped. A closing fence emits a type 4 block even when the body
            // is empty.
            if (trimmed.startsWith("```")) {
                if (inCode) {
                    blocks.add(new MarkdownBlock(4, paragraph.toString()));
                    paragraph.setLength(0);
                    inCode = false;
                } else {
                    if (inTable && !tableLines.isEmpty()) {
                        blocks.add(new MarkdownBlock(5, parseTable(tableLines)));
                    }
                    tableLines.clear();
                    inTable = false;
                    flushParagraph(blocks, paragraph);
                    inCode = true;
                }
                orderedIndex = 1;
                continue;
            }
            if (inCode) {
                // Code lines keep their original indentation and collect in the paragraph buffer,
                // which is free here because the opening fence flushed it.
                paragraph.append(rawLine).append("\n");
                continue;
            }
            if (trimmed.startsWith("|")) {
                if (!inTable) {
                    flushParagraph(blocks, paragraph);
                    inTable = true;
                }
                // Raw, untrimmed lines are kept for parseTable to split; any non-table line
                // outside a fence ends the table.
                tableLines.add(rawLine);
                orderedIndex = 1;
                continue;
            }
            if (inTable) {
                if (!tableLines.isEmpty()) {
                    blocks.add(new MarkdownBlock(5, parseTable(tableLines)));
                }
                tableLines.clear();
                inTable = false;
            }
            // Tested on the raw line, so an indented "#" is not a heading. The count of leading
            // '#' is the level, with no upper limit and no required space: "##Title" gives level 2
            // and title "Title".
            if (rawLine.startsWith("#")) {
                flushParagraph(blocks, paragraph);
                int level = 0;
                while (level < rawLine.length() && rawLine.charAt(level) == '#') {
                    level++;
                }
                String title = rawLine.substring(level).trim();
                MarkdownBlock block = new MarkdownBlock(0, title, level);
                block.setSpans(InlineParser.parseInline(title));
                blocks.add(block);
                orderedIndex = 1;
                continue;
            }
            // The image must fill the whole trimmed line to become its own block.
            MarkdownBlock imageBlock = parseImage(trimmed);
            if (imageBlock != null) {
                flushParagraph(blocks, paragraph);
                blocks.add(imageBlock);
                orderedIndex = 1;
                continue;
            }
            if (trimmed.startsWith("> ") && trimmed.length() > 2) {
                flushParagraph(blocks, paragraph);
                MarkdownBlock block = new MarkdownBlock(7, trimmed.substring(2).trim());
                block.setSpans(InlineParser.parseInline(block.getContent()));
                blocks.add(block);
                orderedIndex = 1;
                continue;
            }
            // Checked before the rule pattern, so "- - -" becomes a bullet with content "- -"
            // while "---" and "***" reach the rule check.
            if ((trimmed.startsWith("- ") || trimmed.startsWith("* ")) && trimmed.length() > 2) {
                flushParagraph(blocks, paragraph);
                String content = trimmed.substring(2).trim();
                MarkdownBlock block = new MarkdownBlock(2, content);
                block.setSpans(InlineParser.parseInline(content));
                blocks.add(block);
                orderedIndex = 1;
                continue;
            }
            Matcher orderedMatcher = ORDERED_LIST_PATTERN.matcher(trimmed);
            if (orderedMatcher.matches()) {
                flushParagraph(blocks, paragraph);
                MarkdownBlock block = new MarkdownBlock(3, orderedMatcher.group(2));
                // The group is all ASCII digits, so parsing fails only on overflow, as with
                // "99999999999. x"; the number then continues from the previous item.
                block.setNumber(parseIntOr(orderedMatcher.group(1), orderedIndex));
                block.setSpans(InlineParser.parseInline(orderedMatcher.group(2)));
                blocks.add(block);
                orderedIndex = block.getNumber() + 1;
                continue;
            }
            if (trimmed.matches("^(-{3,}|\\*{3,})$")) {
                flushParagraph(blocks, paragraph);
                blocks.add(new MarkdownBlock(6, ""));
                orderedIndex = 1;
                continue;
            }
            // A blank line closes a paragraph, but blank lines between list items keep the counter
            // because nothing was pending.
            if (TextUtils.isEmpty(trimmed)) {
                if (paragraph.length() > 0) {
                    flushParagraph(blocks, paragraph);
                    orderedIndex = 1;
                }
                continue;
            }
            paragraph.append(rawLine).append("\n");
        }
        if (inTable && !tableLines.isEmpty()) {
            blocks.add(new MarkdownBlock(5, parseTable(tableLines)));
        }
        // An unclosed fence still emits its collected code; otherwise any trailing paragraph is
        // flushed.
        if (inCode && paragraph.length() > 0) {
            blocks.add(new MarkdownBlock(4, paragraph.toString()));
        } else {
            flushParagraph(blocks, paragraph);
        }
        return blocks;
    }

    /**
     * Trims the buffered lines and emits them as one type 1 block of inline spans, so consecutive
     * plain lines join with newlines; a whitespace-only buffer is cleared without adding a block.
     */
    private void flushParagraph(final List<MarkdownBlock> blocks, final StringBuilder buffer) {
        if (buffer.length() == 0) {
            return;
        }
        String value = buffer.toString().trim();
        if (!TextUtils.isEmpty(value)) {
            blocks.add(new MarkdownBlock(1, InlineParser.parseInline(value)));
        }
        buffer.setLength(0);
    }

    /**
     * True for a null or empty list or when every cell is empty, so parseTable skips such rows.
     */
    private boolean isBlankRows(final List<String> cells) {
        if (cells == null || cells.isEmpty()) {
            return true;
        }
        for (String cell : cells) {
            if (!TextUtils.isEmpty(cell)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Character.isWhitespace does not count no-break spaces, so those are added by hand.
     */
    private boolean isSpaceChar(final char value) {
        if (Character.isWhitespace(value)) {
            return true;
        }
        return value == '\u00A0' // NBSP
                || value == '\u2007' // Figure Space
                || value == '\u202F' // Narrow NBSP
                || value == '\u3000'; // Ideographic Space
    }

    private String formatText(final String markdown) {
        if (TextUtils.isEmpty(markdown)) {
            return markdown;
        }
        // Every input passes through this conversion before line splitting, so the block rules
        // apply to its output rather than to the raw string.
        return MarkupConverter.toMarkdown(markdown);
    }

    /**
     * Maps no-break spaces and "&nbsp;" to spaces and any case of <br> to a newline. It trims each
     * line and drops empty lines, then collapses space runs but not newlines. "
     * a&nbsp;&nbsp;b<br>c " gives "a b\nc".
     */
    private String normalizeText(final String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String normalized = value
                .replace('\u00A0', ' ')
                .replace('\u2007', ' ')
                .replace('\u202F', ' ')
                .replace('\u3000', ' ');
        normalized = NBSP_PATTERN.matcher(normalized).replaceAll(" ");
        normalized = BR_PATTERN.matcher(normalized).replaceAll("\n");
        String[] parts = normalized.split("\n");
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            String trimmed = trimWhitespace(part);
            if (TextUtils.isEmpty(trimmed)) {
                continue;
            }
            String collapsed = SPACES_PATTERN.matcher(trimmed).replaceAll(" ");
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(collapsed);
        }
        return builder.toString();
    }

    /**
     * Reads the alt text as metadata only when it is wrapped in braces. It is split on commas,
     * each pair on ':', and a pair keyed "id" sets the anchor: "![{id: fig1, w: 2}](a.png)" gives
     * URL "a.png" and anchor "fig1". A value holding another ':' is skipped, and a later id
     * overrides an earlier one.
     */
    private MarkdownBlock parseImage(final String trimmed) {
        if (TextUtils.isEmpty(trimmed)) {
            return null;
        }
        Matcher matcher = IMAGE_PATTERN.matcher(trimmed);
        if (!matcher.matches()) {
            return null;
        }
        MarkdownBlock block = new MarkdownBlock(8, "");
        block.setUrl(matcher.group(2));
        String meta = matcher.group(1);
        if (!TextUtils.isEmpty(meta) && meta.startsWith("{") && meta.endsWith("}")) {
            String[] pairs = meta.substring(1, meta.length() - 1).split(",");
            for (String pair : pairs) {
                String[] kv = pair.split(":");
                if (kv.length == 2 && "id".equals(kv[0].trim())) {
                    block.setAnchor(kv[1].trim());
                }
            }
        }
        return block;
    }

    /**
     * The first row that is neither a separator nor blank becomes the header, and every later row
     * is data; a separator before any row leaves no header.
     */
    private TableData parseTable(final List<String> lines) {
        TableData table = new TableData();
        boolean isHeader = true;
        for (String line : lines) {
            // A separator row such as |---|:--:| ends the header.
            if (line.matches("^\\|\\s*[-:]+\\s*\\|.*")) {
                isHeader = false;
                continue;
            }
            // The leading '|' produces an empty first piece, skipped by starting at index 1, and
            // split drops trailing empty pieces, so "|a|b|" gives cells a and b while "|a||" gives
            // only a.
            String[] columns = line.split("\\|");
            List<String> rowData = new ArrayList<>();
            for (int index = 1; index < columns.length; index++) {
                rowData.add(normalizeText(columns[index]));
            }
            // Blank rows do not use up the header slot, since isHeader is only cleared after this
            // check.
            if (isBlankRows(rowData)) {
                continue;
            }
            if (isHeader) {
                table.setHeader(rowData);
            } else {
                table.addRow(rowData);
            }
            isHeader = false;
        }
        return table;
    }

    private int parseIntOr(final String value, final int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Scans inward from both ends with isSpaceChar, so unlike String.trim it also strips no-break
     * and ideographic spaces.
     */
    private String trimWhitespace(final String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        int start = 0;
        int end = value.length();
        while (start < end && isSpaceChar(value.charAt(start))) {
            start++;
        }
        while (end > start && isSpaceChar(value.charAt(end - 1))) {
            end--;
        }
        return value.substring(start, end);
    }
}
