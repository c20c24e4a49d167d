/*
 * Turns Markdown text into an Android Spanned by building simple HTML and parsing it with
 * HtmlCompat in legacy mode. toHtml removes code fences, escapes HTML characters, then runs regex
 * passes in a fixed order for links, headings, inline code, bullets, bold, italic, strike, ordered
 * items, quotes and rules, and finally turns newlines into br tags. Escaping first means only tags
 * inserted by these passes act as markup. Running the code pass before bold and italic lets their
 * lookaheads skip text inside code spans.
 */
package app.markdown2;

import android.text.Spanned;
import android.text.TextUtils;

import androidx.core.text.HtmlCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一个轻量级的 Markdown 工具类，用于将 Markdown 文本
 * 转换为 Android 原生支持的富文本 Spanned 对象。
 * <p>
 * 支持基本结构如标题、加粗、斜体、代码、引用、链接等，
 * 但不使用第三方依赖。
 */

public final class Markdown {

    // 自定义链接格式 {{URL::文本}}
    private static final Pattern tagPattern =
            Pattern.compile("\\{\\{(.+?)::([^}]+)\\}\\}");
    // Markdown 风格链接 [文本](URL)
    private static final Pattern linkPattern =
            Pattern.compile("\\[([^\\[]+)]\\(([^)]+)\\)");
    // 标题，如 # ~ ######
    private static final Pattern headingPattern =
            Pattern.compile("(?m)^(#{1,6})\\s+(.+)$");
    // 加粗 **text** 或 __text__
    private static final Pattern boldPattern =
            Pattern.compile("(?![^<]*</code>)(?![^<>\"]*\">)(\\*\\*|__)(.+?)\\1", Pattern.DOTALL);
    // 斜体 *text* 或 _text_
    private static final Pattern italicPattern =
            Pattern.compile("(?![^<]*</code>)(?![^<>\"]*\">)(?:(?<!\\*)\\*([^*]+?)\\*(?!\\*)|(?<!_)_([^_]+?)_(?!_))", Pattern.DOTALL);
    // 删除线 ~~text~~
    private static final Pattern strikePattern =
            Pattern.compile("~~(.+?)~~", Pattern.DOTALL);
    // 行内代码 `code`
    private static final Pattern codePattern =
            Pattern.compile("`([^`]+)`");
    // 无序列表项 - 或 *
    private static final Pattern bulletPattern =
            Pattern.compile("(?m)^[-*]\\s+(.+)$");
    // 有序列表项 1.
    private static final Pattern orderedPattern =
            Pattern.compile("(?m)^(\\d+)\\.\\s+(.+)$");
    // 引用 > text
    private static final Pattern quotePattern =
            Pattern.compile("(?m)^>\\s+(.+)$");
    // 分割线 --- 或 ___ 或 ***
    private static final Pattern rulePattern =
            Pattern.compile("(?m)^(---|___|\\*\\*\\*)\\s*$");

    /**
     * 将 Markdown 文本转为 Android Spanned 富文本。
     */
    public static Spanned fromMarkdown(String markdown) {
        if (TextUtils.isEmpty(markdown)) {
            // Null or empty input short-cuts to an empty Spanned without running any regex pass.
            return HtmlCompat.fromHtml("", HtmlCompat.FROM_HTML_MODE_LEGACY);
        }
        return HtmlCompat.fromHtml(toHtml(markdown), HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * 去除 Markdown 中的代码块标记```
     */
    public static String stripFences(String markdown) {
        if (markdown == null || markdown.isEmpty()) {
            return "";
        }
        String cleaned = markdown;
        // The "```markdown" and "```md" forms are removed before the bare fence so their language
        // word is not left behind as text; fences are removed anywhere in the text, e.g. "```md\n#
        // Hi\n```" trims to "# Hi".
        cleaned = cleaned.replace("```markdown", "")
                .replace("```md", "")
                .replace("```", "")
                .trim();
        return cleaned;
    }

    /**
     * 将 Markdown 转换为类似 HTML 的格式，后续统一交由 Android 的 HtmlCompat 解析。
     */
    static String toHtml(String markdown) {
        String escaped = escapeHtml(stripFences(markdown));
        // Makes every line break a single \n, so the line-anchored patterns see one terminator per
        // line and the final replace emits one br per line.
        escaped = escaped.replace("\r\n", "\n");

        // Custom {{URL::text}} links become anchors before the Markdown-style links; $1 and $2
        // refer to the captured URL and text.
        escaped = replaceAll(tagPattern, escaped, "<a href=\"$1\">$2</a>");
        escaped = replaceAll(linkPattern, escaped, "<a href=\"$2\">$1</a>");
        escaped = replaceWithMatcher(headingPattern, escaped, m -> {
            // The heading level is the count of leading # marks, so "### Title" becomes
            // <h3>Title</h3>.
            int level = m.group(1).length();
            return "<h" + level + ">" + m.group(2) + "</h" + level + ">";
        });

        // Must run before bold and italic: their lookahead (?![^<]*</code>) rejects a marker that
        // is followed by text reaching </code> with no other '<' in between, which is how markers
        // inside code spans are left alone.
        escaped = replaceAll(codePattern, escaped, "<code>$1</code>");
        // Runs before italic so that a leading "* " list marker becomes a bullet entity instead of
        // opening an italic span.
        escaped = replaceAll(bulletPattern, escaped, "&#8226; $1");
        // Bold runs before italic so "**x**" is consumed whole. The backreference \1 requires the
        // closing marker to match the opening one, so "**x__" is not bold.
        escaped = replaceAll(boldPattern, escaped, "<b>$2</b>");
        escaped = replaceWithMatcher(italicPattern, escaped, m -> "<i>" +
                (m.group(1) != null ? m.group(1) : m.group(2)) + "</i>");
        escaped = replaceAll(strikePattern, escaped, "<strike>$1</strike>");
        // Keeps the number and text but collapses the whitespace after the dot to a single space,
        // e.g. "2.   item" becomes "2. item".
        escaped = replaceAll(orderedPattern, escaped, "$1. $2");
        escaped = replaceAll(quotePattern, escaped, "&gt; $1");
        escaped = replaceAll(rulePattern, escaped, "<br/>");

        // Runs last so that newlines left by every earlier pass become explicit breaks, since HTML
        // parsing treats raw newlines as ordinary whitespace.
        escaped = escaped.replace("\n", "<br/>");
        return escaped;
    }

    // 将特殊 HTML 字符转为转义字符，避免误解析
    private static String escapeHtml(String text) {
        // The ampersand is replaced first; otherwise the & of the entities added afterwards would
        // be escaped again, turning "<" into "&amp;lt;".
        return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    // 替换所有匹配项为指定格式
    private static String replaceAll(Pattern pattern, String input, String replacement) {
        Matcher matcher = pattern.matcher(input);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            // The replacement is a template, so $n inserts a captured group and the captured text
            // itself is copied literally.
            matcher.appendReplacement(buffer, replacement);
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    // 使用自定义回调替换内容
    private static String replaceWithMatcher(Pattern pattern, String input, MatcherReplacer replacer) {
        Matcher matcher = pattern.matcher(input);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement makes the callback's output literal, so a "$5" or a backslash in
            // heading text is not read as group syntax.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacer.replacement(matcher)));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    // 格式化函数式接口，为特定 match 返回替换内容
    private interface MatcherReplacer {
        /**
         * Receives the matcher positioned on the current match and returns the text that replaces
         * it.
         */
        String replacement(Matcher matcher);
    }
}
