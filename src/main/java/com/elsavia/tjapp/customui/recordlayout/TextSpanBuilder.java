/*
 * Turns markdown into one line of styled text for display. buildSpannable parses the input into
 * blocks, appends the plain text of each block with a space after it, and sets aside inline spans
 * of type 5. The set-aside pieces are appended at the end, each with a colour span and a
 * dashed-line span and optionally followed by an image. Finally every whitespace run becomes a
 * single space and both ends are trimmed. Empty input, or input that parses to no blocks, gives an
 * empty string.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.markdown.MarkdownBlock;
import app.markdown.MarkdownParser;
import app.markdown.InlineSpan;
import app.markdown.SpanFactory;
import app.markdown.TableData;

/**
 * 公共文本构建工具，负责使用 MarkdownParser 将原文组装为可显示的 CharSequence。
 */
public final class TextSpanBuilder {

    private static final Pattern WHITESPACE = Pattern.compile("\\s+");

    private static void appendHighlight(SpannableStringBuilder builder, String hlart,
                                        Drawable hlArtBitmap) {
        // start and end bracket exactly the appended text. With a builder of length 10 and the
        // text "abc", both spans cover 10 to 13.
        int start = builder.length();
        builder.append(hlart);
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(0xFF1E83FF), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(SpanFactory.createDashedLineSpan(0xFF1E83FF), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (hlArtBitmap != null) {
            // U+FFFC is a one-character placeholder, and the image span covers just that
            // character.
            builder.append('\ufffc');
            int imageEnd = builder.length();
            int imageStart = imageEnd - 1;
            builder.setSpan(SpanFactory.createCenteredImageSpan(hlArtBitmap), imageStart, imageEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Only null or empty counts as blank. A string of spaces passes here and is collapsed later.
     */
    private static boolean isBlank(String text) {
        return text == null || text.length() == 0;
    }

    private static void appendStrings(SpannableStringBuilder builder, List<String> strings) {
        if (strings == null) {
            return;
        }

        for (String text : strings) {
            if (isBlank(text)) {
                continue;
            }
            // Each cell is followed by a space so that neighbouring cells do not run together.
            builder.append(text).append(" ");
        }
    }

    private static void appendItem(SpannableStringBuilder builder, MarkdownBlock item, List<String> highlight) {
        if (item == null) {
            return;
        }
        // Blocks of type 6 and 8 add nothing.
        if (item.getType() == 6 || item.getType() == 8) {
            return;
        }
        int begin = builder.length();
        // The first available source wins: text first, then inline spans, then the table for type
        // 5, then content.
        if (item.getText() != null) {
            builder.append(item.getText());
        } else if (item.getSpans() != null && !item.getSpans().isEmpty()) {
            appendWords(builder, item.getSpans(), highlight);
        } else if (item.getType() == 5) {
            appendSection(builder, item.getTable());
        } else if (item.getContent() != null) {
            builder.append(item.getContent());
        }
        // A separator is added only when the block actually produced text.
        if (builder.length() > begin) {
            builder.append(" ");
        }
    }

    private static void appendWords(SpannableStringBuilder builder, List<InlineSpan> children, List<String> highlight) {
        for (InlineSpan item : children) {
            if (item == null || isBlank(item.getText())) {
                continue;
            }
            // Type 5 spans leave the main flow and appear only at the end. Spans "A ", x of type
            // 5, and " B" give the result "A B x".
            if (item.getType() == 5) {
                if (highlight != null) {
                    highlight.add(item.getText());
                }
            } else {
                builder.append(item.getText());
            }
        }
    }

    private static void appendSection(SpannableStringBuilder builder, TableData table) {
        if (table == null) {
            return;
        }
        appendStrings(builder, table.getHeader());

        // A null row list stops after the header.
        List<List<String>> rows = table.getRows();
        if (rows == null) {
            return;
        }

        for (List<String> columns : rows) {
            appendStrings(builder, columns);
        }
    }

    public static CharSequence buildSpannable(String markdown, Drawable hlArtBitmap) {
        if (markdown == null || markdown.length() == 0) {
            return "";
        }

        MarkdownParser parser = new MarkdownParser();
        List<MarkdownBlock> items = parser.parseBlocks(markdown);
        if (items == null || items.isEmpty()) {
            return "";
        }
        SpannableStringBuilder result = new SpannableStringBuilder();
        List<String> highlight = new ArrayList<>();
        for (MarkdownBlock item : items) {
            appendItem(result, item, highlight);
        }
        // Collected pieces follow all the blocks, in the order they were met.
        for (String text : highlight) {
            appendHighlight(result, text, hlArtBitmap);
            result.append(" ");
        }
        return collapseWhitespace(result);
    }

    private static CharSequence collapseWhitespace(SpannableStringBuilder builder) {
        if (builder == null || builder.length() == 0) {
            return "";
        }
        // Works on a copy that carries the spans. Deleting characters inside a span shortens that
        // span.
        SpannableStringBuilder cleaned = new SpannableStringBuilder(builder);
        boolean previousWhitespace = false;
        int index = 0;
        while (index < cleaned.length()) {
            char current = cleaned.charAt(index);
            // Every whitespace character, newlines and tabs included, becomes one space, and the
            // rest of the run is deleted without advancing the index. So "a", a space, a newline,
            // a tab and "b" become "a b".
            if (Character.isWhitespace(current)) {
                if (previousWhitespace) {
                    cleaned.delete(index, index + 1);
                    continue;
                }
                cleaned.replace(index, index + 1, " ");
                previousWhitespace = true;
            } else {
                previousWhitespace = false;
            }
            index++;
        }

        trimSpaces(cleaned);
        return cleaned;
    }

    private static void trimSpaces(SpannableStringBuilder builder) {
        // After collapsing, each end holds at most one space, so each loop removes at most one
        // character.
        while (builder.length() > 0 && builder.charAt(0) == ' ') {
            builder.delete(0, 1);
        }
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == ' ') {
            builder.delete(builder.length() - 1, builder.length());
        }
    }
}
