/*
 * Converts markdown-like text to plain lines: formatInsight and formatQa join a stripped title
 * with a converted body. convertMarkdownToText walks the text line by line, first rewriting
 * reference markers to link syntax. Its state is an output list, a paragraph builder, a table-row
 * buffer and a code-block flag, so paragraph lines and table rows are flushed together when a
 * different kind of line arrives.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MarkdownConverter {
    /**
     * Matches {{first::second}}; stripMarkup keeps the second part, and rewriteReferences turns it
     * into [second](first).
     */
    private static final Pattern referencePattern = Pattern.compile("\\{\\{(.+?)::([^}]+)\\}\\}");

    private static final Pattern linkPattern = Pattern.compile("\\[([^\\]]+)]\\(([^)]+)\\)");

    private static final Pattern refTagPattern = Pattern.compile("\\[ref:[^\\]]*]");

    /**
     * Numeric citations such as [3], [1-2] or [1,4,6] are removed whole.
     */
    private static final Pattern citationPattern =
            Pattern.compile("\\[[0-9]+(?:[-,][0-9]+)*]");

    private static final Pattern orderedListPattern =
            Pattern.compile("^(\\d+)\\.\\s+(.*)$");

    /**
     * Only a line that is a single image, such as ![chart](a.png), matches, because of the ^ and $
     * anchors.
     */
    private static final Pattern imagePattern =
            Pattern.compile("^!\\[(.*?)]\\((.*?)\\)$");


    static String formatInsight(InsightBean insightBean) {
        if (insightBean == null) {
            return "";
        }
        return joinTitleAndBody(insightBean.getTitle(), convertMarkdownToText(insightBean.getText()));
    }

    static String formatQa(ChatBean chatBean) {
        if (chatBean == null) {
            return "";
        }
        return joinTitleAndBody(chatBean.getQuestion(), convertMarkdownToText(chatBean.getAnswer()));
    }

    /**
     * Title and body go through stripMarkup and an empty one is skipped, so a missing title yields
     * just the body with no leading newline.
     */
    private static String joinTitleAndBody(String title, String body) {
        StringBuilder result = new StringBuilder();
        appendLine(result, title);
        appendLine(result, body);
        return result.toString();
    }

    private static void appendLine(StringBuilder sb, String content) {
        String text = stripMarkup(content);
        if (text.isEmpty()) {
            return;
        }
        if (sb.length() > 0) {
            sb.append("\n");
        }
        sb.append(text);
    }

    /**
     * Unlike appendLine it does not strip markup; every caller here passes stripped text, and
     * blank input adds nothing.
     */
    private static void appendRawLine(StringBuilder sb, String content) {
        if (isBlank(content)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append("\n");
        }
        sb.append(content);
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    static String convertMarkdownToText(String markdown) {
        if (isBlank(markdown)) {
            return "";
        }
        List<String> lines = new ArrayList<String>();
        List<String> tableBuffer = new ArrayList<String>();
        StringBuilder paragraph = new StringBuilder();
        boolean inCodeBlock = false;
        // References are rewritten before splitting so that stripMarkup later reduces them to
        // their label; for example, {{d1::Intro}} becomes [Intro](d1) and then Intro.
        String normalized = rewriteReferences(markdown);
        String[] rawLines = normalized.split("\n");
        for (String rawLine : rawLines) {
            String trimmed = rawLine.trim();
            // A fence line is itself dropped: it closes any pending table and paragraph and flips
            // the code-block flag, so an unclosed fence treats the rest of the text as code.
            if (trimmed.startsWith("```")) {
                if (!tableBuffer.isEmpty()) {
                    appendTableRows(lines, tableBuffer);
                    tableBuffer.clear();
                }
                flushParagraph(lines, paragraph);
                inCodeBlock = !inCodeBlock;
                continue;
            }
            if (inCodeBlock) {
                // Code lines join the current paragraph one per line; stripMarkup trims them and
                // blank ones are skipped.
                appendRawLine(paragraph, stripMarkup(rawLine));
                continue;
            }
            // Table rows are buffered so that appendTableRows processes them together once a
            // non-table line or the end of the text arrives.
            if (trimmed.startsWith("|")) {
                flushParagraph(lines, paragraph);
                tableBuffer.add(rawLine);
                continue;
            }
            if (!tableBuffer.isEmpty()) {
                appendTableRows(lines, tableBuffer);
                tableBuffer.clear();
            }
            if (trimmed.isEmpty()) {
                flushParagraph(lines, paragraph);
                continue;
            }
            if (trimmed.matches("^(-{3,}|\\*{3,})$")) {
                flushParagraph(lines, paragraph);
                continue;
            }
            if (imagePattern.matcher(trimmed).matches()) {
                flushParagraph(lines, paragraph);
                lines.add("[图片]");
                continue;
            }
            // Headings lose their leading # run and spaces, so ## Summary becomes Summary, each on
            // its own line.
            if (trimmed.startsWith("#")) {
                flushParagraph(lines, paragraph);
                lines.add(stripMarkup(trimmed.replaceFirst("^#+\\s*", "")));
                continue;
            }
            if (trimmed.startsWith("- ") || trimmed.startsWith("* ")) {
                if (trimmed.length() > 2) {
                    flushParagraph(lines, paragraph);
                    String body = trimmed.substring(2);
                    lines.add("- " + stripMarkup(body));
                    continue;
                }
            }
            Matcher orderedMatcher = orderedListPattern.matcher(trimmed);
            if (orderedMatcher.matches()) {
                flushParagraph(lines, paragraph);
                String number = orderedMatcher.group(1);
                String body = stripMarkup(orderedMatcher.group(2));
                lines.add(number + ". " + body);
                continue;
            }
            // A quote line's marker is removed, and its text joins the running paragraph instead
            // of getting its own line.
            if (trimmed.startsWith(">")) {
                if (trimmed.length() > 1) {
                    String body = trimmed.replaceFirst("^>\\s*", "");
                    appendRawLine(paragraph, stripMarkup(body));
                    continue;
                }
            }
            appendRawLine(paragraph, stripMarkup(trimmed));
        }
        flushParagraph(lines, paragraph);
        if (!tableBuffer.isEmpty()) {
            appendTableRows(lines, tableBuffer);
        }
        // For example, the lines '# Title', '', 'Hello [1]' and 'world' give Title, then Hello and
        // world as one paragraph, joined as Title, Hello, world on three lines.
        return String.join("\n", lines);
    }

    private static void flushParagraph(List<String> lines, StringBuilder paragraph) {
        if (paragraph.length() == 0) {
            return;
        }
        lines.add(paragraph.toString());
        paragraph.setLength(0);
    }

    private static void appendTableRows(List<String> lines, List<String> tableLines) {
        for (String row : tableLines) {
            String trimmed = row == null ? "" : row.trim();
            if (trimmed.matches("^\\|\\s*[-:]+\\s*\\|.*")) {
                continue;
            }
            String[] cells = trimmed.split("\\|");
            List<String> parts = new ArrayList<String>();
            // Starts at 1 because splitting a row that begins with | yields an empty first
            // element.
            for (int i = 1; i < cells.length; i++) {
                String cell = cells[i];
                cell = cell.replaceAll("(?i)<br\\s*/?>", "\n");
                cell = cell.replace("&nbsp;", " ");
                cell = stripMarkup(cell);
                if (!cell.isEmpty()) {
                    // Empty cells stay as empty strings so column positions survive; other cells
                    // collapse runs of non-newline whitespace to one space, keeping <br> breaks.
                    parts.add(cell.replaceAll("[ \\t\\x0B\\f\\r]+", " "));
                } else {
                    parts.add("");
                }
            }
            // For example, '| a | b<br>c |' becomes 'a | b' followed by a newline and 'c'.
            String rowText = String.join(" | ", parts).trim();
            if (!rowText.isEmpty()) {
                lines.add(rowText);
            }
        }
    }

    static String stripMarkup(String text) {
        if (isBlank(text)) {
            return "";
        }
        String cleaned = referencePattern.matcher(text).replaceAll("$2");
        cleaned = linkPattern.matcher(cleaned).replaceAll("$1");
        cleaned = refTagPattern.matcher(cleaned).replaceAll("");
        cleaned = citationPattern.matcher(cleaned).replaceAll("");
        // Three or more consecutive newlines shrink to one blank line before the final trim.
        cleaned = cleaned.replaceAll("\\n{3,}", "\n\n");
        return cleaned.trim();
    }

    private static String rewriteReferences(String markdown) {
        if (isBlank(markdown)) {
            return "";
        }
        return referencePattern.matcher(markdown).replaceAll("[$2]($1)");
    }
}
