package com.elsavia.tjapp.utils;

import java.util.regex.Pattern;

/**
 * Detects Markdown syntax in text.
 *
 */
public class MarkdownDetector {

    /**
     * Used with find(), so one match anywhere is enough. "a *b* c" matches. "#tag" does not,
     * because a header needs whitespace after the #. Headers are not anchored to a line start, so
     * "x # y" matches.
     */
    private static final Pattern MARKDOWN_PATTERN = Pattern.compile(
            "(#{1,6}\\s+[^\\n]+)|" +                            // Headers (h1-h6)
                    "(\\*\\*([^*]|(\\*+))*\\*\\*)|" +                  // Bold (**text**)
                    "(\\*([^*]|(\\*+))*\\*)|" +                        // Italic (*text*)
                    "(`[^`]+`)|" +                                      // Inline code
                    "(\\[([^\\]]+)\\]\\(([^\\)]+)\\))|" +              // Links [text](url)
                    "(!\\[([^\\]]+)\\]\\(([^\\)]+)\\))",               // Images ![alt](url)
            Pattern.DOTALL
    );

    /**
     * Checks whether the given text contains Markdown syntax patterns.
     *
     * @param text The text to check
     * @return true if Markdown syntax is detected, false otherwise
     */
    public static boolean containsMarkdown(String text) {
        // Null or empty text returns false without running the regex.
        if (text == null || text.isEmpty()) {
            return false;
        }
        return MARKDOWN_PATTERN.matcher(text).find();
    }
}
