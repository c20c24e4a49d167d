package com.elsavia.tjapp.audio.ai;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the HTML markup that AI answers may carry into Markdown (for MarkdownParser) or into plain
 * text (for copy and share). "<br>" and "&nbsp;" are left to the callers, which map them per line
 * or per table cell.
 */
public final class MarkupConverter {
    private static final Pattern HEADING = Pattern.compile("(?is)<h([1-6])[^>]*>(.*?)</h\\1\\s*>");
    private static final Pattern BOLD = Pattern.compile("(?is)<(b|strong)(\\s[^>]*)?>(.*?)</\\1\\s*>");
    private static final Pattern ITALIC = Pattern.compile("(?is)<(i|em)(\\s[^>]*)?>(.*?)</\\1\\s*>");
    private static final Pattern LINK = Pattern.compile("(?is)<a\\s[^>]*href\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>(.*?)</a\\s*>");
    private static final Pattern LIST_ITEM = Pattern.compile("(?is)<li(\\s[^>]*)?>");
    private static final Pattern BLOCK_END = Pattern.compile("(?i)</(p|div|li|ul|ol|h[1-6]|tr|table)\\s*>");
    private static final Pattern BR = Pattern.compile("(?i)<br\\s*/?>");
    private static final Pattern TAG = Pattern.compile("</?[a-zA-Z][^<>]*>");

    private MarkupConverter() {
    }

    /**
     * "<h2>T</h2>" gives "## T", "<b>x</b>" gives "**x**", "<a href='u'>t</a>" gives "[t](u)";
     * other tags except "<br>" are dropped. Line ends are unified to "\n".
     */
    public static String toMarkdown(String markup) {
        if (TextUtils.isEmpty(markup)) {
            return markup;
        }
        String text = markup.replace("\r\n", "\n").replace('\r', '\n');
        if (text.indexOf('<') < 0 && text.indexOf('&') < 0) {
            return text;
        }
        Matcher heading = HEADING.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (heading.find()) {
            int level = Integer.parseInt(heading.group(1));
            StringBuilder hashes = new StringBuilder("\n");
            for (int i = 0; i < level; i++) {
                hashes.append('#');
            }
            heading.appendReplacement(buffer, Matcher.quoteReplacement(hashes + " " + heading.group(2).trim() + "\n"));
        }
        heading.appendTail(buffer);
        text = buffer.toString();
        text = BOLD.matcher(text).replaceAll("**$3**");
        text = ITALIC.matcher(text).replaceAll("*$3*");
        text = LINK.matcher(text).replaceAll("[$2]($1)");
        text = LIST_ITEM.matcher(text).replaceAll("\n- ");
        text = BLOCK_END.matcher(text).replaceAll("\n");
        text = stripTags(text, true);
        return decodeEntities(text);
    }

    /**
     * Drops every tag, maps "<br>" and block ends to "\n" and decodes the common entities. Markdown
     * marks are kept: the callers strip those themselves.
     */
    public static String toPlainText(String markup) {
        if (TextUtils.isEmpty(markup)) {
            return markup == null ? "" : markup;
        }
        String text = markup.replace("\r\n", "\n").replace('\r', '\n');
        text = BR.matcher(text).replaceAll("\n");
        text = BLOCK_END.matcher(text).replaceAll("\n");
        text = stripTags(text, false);
        return decodeEntities(text).replace("&nbsp;", " ");
    }

    private static String stripTags(String text, boolean keepBreaks) {
        Matcher matcher = TAG.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            String tag = matcher.group();
            String replacement = keepBreaks && BR.matcher(tag).matches() ? tag : "";
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    // "&amp;" goes last, so "&amp;lt;" gives "&lt;" and not "<".
    private static String decodeEntities(String text) {
        return text.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&apos;", "'")
                .replace("&amp;", "&");
    }
}
