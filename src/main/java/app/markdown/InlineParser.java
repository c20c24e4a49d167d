/*
 * Splits a piece of text into styled inline spans. parseInline turns HTML line breaks into
 * newlines, then scans for bracketed tokens with one combined pattern. Each token becomes its own
 * typed span, and the plain text between tokens goes through parseEmphasis, which cuts it into
 * runs flagged bold or italic. Emphasis state starts fresh for each gap between tokens, so markers
 * never pair across a link or citation.
 */
package app.markdown;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InlineParser {
    private static final Pattern LINK_PATTERN = Pattern.compile("\\[([^\\[]+?)\\]\\(([^)]+?)\\)");
    private static final Pattern CITATION_PATTERN = Pattern.compile("\\[(\\d+(?:-\\d+)?(?:,\\d+(?:-\\d+)?)*)\\]");
    private static final Pattern NOTE_PATTERN = Pattern.compile("\\[笔记(\\d+(?:、\\d+)*)\\]");
    private static final Pattern REF_PATTERN = Pattern.compile("\\[ref:([^\\]]+)\\]");
    private static final Pattern TIME_PATTERN = Pattern.compile("(?<!\\d)(?:\\d{1,2}[:：]\\d{2}(?:[:：]\\d{2})?)(?!\\d)");
    /**
     * Alternatives are tried left to right at each position, so "[1](u)" is taken as a link,
     * "[ref:x]" as a reference, and "[2,4-6]" falls through to the citation form.
     */
    private static final Pattern INLINE_PATTERN = Pattern.compile(
            "(" + LINK_PATTERN.pattern() + "|" + REF_PATTERN.pattern() + "|" + NOTE_PATTERN.pattern() + "|" + CITATION_PATTERN.pattern() + ")");

    public static List<InlineSpan> parseInline(final String text) {
        List<InlineSpan> spans = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return spans;
        }
        String normalized = normalizeBreaks(text);
        Matcher matcher = INLINE_PATTERN.matcher(normalized);
        int lastEnd = 0;
        while (matcher.find()) {
            if (matcher.start() > lastEnd) {
                parseEmphasis(spans, normalized.substring(lastEnd, matcher.start()));
            }
            String token = matcher.group();
            // The token is tested against each pattern in the same order as the alternation to
            // pick its span type; a link keeps label and URL apart, while the others carry the
            // whole bracketed token twice.
            if (LINK_PATTERN.matcher(token).matches()) {
                Matcher linkMatcher = LINK_PATTERN.matcher(token);
                if (linkMatcher.matches()) {
                    String label = linkMatcher.group(1);
                    String url = linkMatcher.group(2);
                    spans.add(new InlineSpan(5, label, url));
                }
            } else if (REF_PATTERN.matcher(token).matches()) {
                spans.add(new InlineSpan(3, token, token));
            } else if (NOTE_PATTERN.matcher(token).matches()) {
                spans.add(new InlineSpan(2, token, token));
            } else if (CITATION_PATTERN.matcher(token).matches()) {
                spans.add(new InlineSpan(1, token, token));
            } else {
                spans.add(new InlineSpan(4, token, token));
            }
            lastEnd = matcher.end();
        }
        if (lastEnd < normalized.length()) {
            parseEmphasis(spans, normalized.substring(lastEnd));
        }
        // Reached when the text holds only markers: "**" yields no emphasis run, so the normalized
        // text comes back as one type 0 span.
        if (spans.isEmpty()) {
            spans.add(new InlineSpan(0, normalized));
        }
        return spans;
    }

    // "**" / "__" toggle bold, a single '*' / '_' toggles italic.
    private static void parseEmphasis(final List<InlineSpan> spans, final String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Both flags persist until toggled again and are never required to close. In "a **b** c"
        // the runs are "a ", bold "b" and plain " c", and an unclosed "*x" leaves "x" italic. '*'
        // and '_' share one flag, as do "**" and "__".
        boolean bold = false;
        boolean italic = false;
        StringBuilder buffer = new StringBuilder();
        int index = 0;
        while (index < value.length()) {
            // Double markers are checked first so "**" is not read as two italic toggles.
            if (matchesAt(value, index, "**") || matchesAt(value, index, "__")) {
                addEmphasisSpan(spans, buffer, bold, italic);
                bold = !bold;
                index += 2;
                continue;
            }
            char character = value.charAt(index);
            if (character == '*' || character == '_') {
                addEmphasisSpan(spans, buffer, bold, italic);
                italic = !italic;
                index += 1;
                continue;
            }
            buffer.append(character);
            index += 1;
        }
        addEmphasisSpan(spans, buffer, bold, italic);
    }

    /**
     * Emits the buffered run with the flags in force before a toggle, so each span has one style;
     * adjacent markers leave an empty buffer and add nothing.
     */
    private static void addEmphasisSpan(final List<InlineSpan> spans, final StringBuilder buffer, final boolean bold, final boolean italic) {
        if (buffer.length() == 0) {
            return;
        }
        spans.add(new InlineSpan(0, buffer.toString(), null, bold, italic));
        buffer.setLength(0);
    }

    private static boolean matchesAt(final String value, final int index, final String token) {
        // Bounds check so a marker test near the end cannot read past the string.
        if (index + token.length() > value.length()) {
            return false;
        }
        return value.substring(index, index + token.length()).equals(token);
    }

    private static String normalizeBreaks(final String text) {
        // Only these exact lowercase spellings are replaced.
        return text.replace("<br/>", "\n")
                .replace("<br />", "\n")
                .replace("<br>", "\n");
    }
}
