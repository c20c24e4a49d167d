/*
 * Runs MarkdownParser.parseBlocks on short texts and checks the block types, levels, numbers,
 * anchors, URLs, contents and table cells. Block types are compared as ints: 0 heading, 1
 * paragraph, 2 bullet, 3 ordered item, 4 code, 5 table, 6 rule, 7 quote, 8 image. It also checks
 * how InlineParser.parseInline splits text into spans.
 */
package app.markdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The block and inline rules the AI minutes and chat answers are drawn with. */
@RunWith(RobolectricTestRunner.class)
public class MarkdownParserTest {

    private static List<MarkdownBlock> parse(String text) {
        return new MarkdownParser().parseBlocks(text);
    }

    private static int[] types(List<MarkdownBlock> blocks) {
        int[] types = new int[blocks.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = blocks.get(i).getType();
        }
        return types;
    }

    @Test
    public void minutesLinesBecomeTypedBlocks() {
        List<MarkdownBlock> blocks = parse("## Plan\n- budget\n> quoted\n---\n![{id:top}](https://img/a.png)\nfirst\nsecond\n\n```\n  code\n```");
        // Eleven lines give seven blocks. The two text lines join into one paragraph, the blank
        // line only ends it, and the image alt "{id:top}" becomes the anchor "top".
        assertEquals(Arrays.toString(new int[] {0, 2, 7, 6, 8, 1, 4}), Arrays.toString(types(blocks)));
        assertEquals(2, blocks.get(0).getLevel());
        assertEquals("Plan", blocks.get(0).getContent());
        assertEquals("budget", blocks.get(1).getContent());
        assertEquals("top", blocks.get(4).getAnchor());
        assertEquals("https://img/a.png", blocks.get(4).getUrl());
        assertEquals("first\nsecond", blocks.get(5).getSpans().get(0).getText());
        // Code keeps its leading spaces and ends its line with a newline. The fence lines
        // themselves are not part of the content.
        assertEquals("  code\n", blocks.get(6).getContent());
    }

    @Test
    public void orderedNumbersFollowTheTextAcrossBlankLines() {
        List<MarkdownBlock> blocks = parse("3. one\n\n4. two\nplain\n\n9. again");
        assertEquals(3, blocks.get(0).getNumber());
        assertEquals(4, blocks.get(1).getNumber());
        // Numbers come from the text (3, 4, 9), not from counting, and blank lines between items
        // do not renumber them; "plain" becomes a paragraph.
        assertEquals(Arrays.toString(new int[] {3, 3, 1, 3}), Arrays.toString(types(blocks)));
        assertEquals(9, blocks.get(3).getNumber());
    }

    @Test
    public void tableRowsAreSplitAndCellsCleaned() {
        List<MarkdownBlock> blocks = parse("| Item | Owner |\n|---|:--:|\n| Budget | A&nbsp;&nbsp;B<br>C |\nafter");
        assertEquals(5, blocks.get(0).getType());
        TableData table = blocks.get(0).getTable();
        assertEquals(Arrays.asList("Item", "Owner"), table.getHeader());
        // The |---|:--:| alignment row yields no row, the two &nbsp; end as one space, and <br>
        // becomes a newline.
        assertEquals(Arrays.asList(Arrays.asList("Budget", "A B\nC")), table.getRows());
        assertEquals(1, blocks.get(1).getType());
    }

    @Test
    public void aTableRightBeforeAFenceStaysBeforeTheCode() {
        List<MarkdownBlock> blocks = parse("| Item | Owner |\n|---|---|\n| Budget | A |\n```\ncode\n```\nafter");
        // A fence right after the last table row still closes the table, giving table, code and
        // paragraph in that order.
        assertEquals(Arrays.toString(new int[] {5, 4, 1}), Arrays.toString(types(blocks)));
        assertEquals("code\n", blocks.get(1).getContent());
    }

    @Test
    public void unclosedFenceStillGivesCodeAndEmptyTextGivesNothing() {
        List<MarkdownBlock> blocks = parse("```java\nint a;");
        assertEquals(1, blocks.size());
        assertEquals(4, blocks.get(0).getType());
        // An unclosed fence runs to the end of the text. The "java" tag is not part of the
        // content, and the last line still gets a newline.
        assertEquals("int a;\n", blocks.get(0).getContent());
        assertTrue(parse("").isEmpty());
    }

    @Test
    public void inlineTokensSplitEmphasisAndKeepLinksAndCitations() {
        List<InlineSpan> spans = InlineParser.parseInline("**a[1]b** see [doc](https://d/x) [笔记2、3]");
        assertEquals("a", spans.get(0).getText());
        assertTrue(spans.get(0).isBold());
        // The citation [1] splits the bold run: "a" is bold, the citation is type 1, and the "b"
        // after it is not bold.
        assertEquals(1, spans.get(1).getType());
        assertEquals("b", spans.get(2).getText());
        assertFalse(spans.get(2).isBold());
        InlineSpan link = spans.get(4);
        assertEquals(5, link.getType());
        assertEquals("doc", link.getText());
        assertEquals("https://d/x", link.getTarget());
        // The link is type 5 with its text and target apart; the bracketed citation with a text
        // prefix is type 2, not the numeric type 1.
        assertEquals(2, spans.get(6).getType());
    }
}
