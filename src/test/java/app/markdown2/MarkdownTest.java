/*
 * Checks Markdown.toHtml, which turns Markdown into an HTML string, and Markdown.fromMarkdown,
 * which gives a Spanned carrying style and URL spans.
 */
package app.markdown2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The light Markdown-to-text rules the AI meeting cards use. */
@RunWith(RobolectricTestRunner.class)
public class MarkdownTest {

    @Test
    public void markdownBecomesStyledTextWithLinks() {
        String html = Markdown.toHtml("```markdown\n## Plan\n**Ship** *soon*\n- item\n[doc](https://d/x) {{https://e/y::here}}\n```");
        // The ```markdown fence around the text is dropped. Headings become <h2>, lines are joined
        // with <br/>, and "- " items start with &#8226;.
        assertTrue(html, html.startsWith("<h2>Plan</h2><br/><b>Ship</b> <i>soon</i><br/>&#8226; item<br/>"));
        // Both [text](url) and {{url::text}} become anchors.
        assertTrue(html, html.endsWith("<a href=\"https://d/x\">doc</a> <a href=\"https://e/y\">here</a>"));

        Spanned text = Markdown.fromMarkdown("**Ship** [doc](https://d/x)");
        assertEquals("Ship doc", text.toString());
        assertEquals(1, text.getSpans(0, text.length(), StyleSpan.class).length);
        assertEquals("https://d/x", text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
    }

    @Test
    public void starBulletsCodeAndLinksKeepTheirText() {
        assertEquals("&#8226; one<br/>&#8226; two", Markdown.toHtml("* one\n* two"));
        // Underscores inside inline code and inside URLs are not read as emphasis.
        assertEquals("<code>a_b_c</code>", Markdown.toHtml("`a_b_c`"));
        assertEquals("<a href=\"https://d/a_b_c\">doc</a>", Markdown.toHtml("[doc](https://d/a_b_c)"));
    }

    @Test
    public void htmlInTheTextStaysText() {
        // Tags in the input are kept as literal text rather than applied, and null gives empty
        // text.
        assertEquals("<b>x</b> & y", Markdown.fromMarkdown("<b>x</b> & y").toString());
        assertEquals("", Markdown.fromMarkdown(null).toString());
    }
}
