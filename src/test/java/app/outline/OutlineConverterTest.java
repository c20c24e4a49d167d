/*
 * Checks that OutlineConverter reads the server's doubly encoded outline into a tree of
 * OutlineNode, that convert counts the nodes and the depth, and that blank or broken input gives
 * no outline.
 */
package app.outline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mind-map outline the AI minutes server sends, as the mind-map pages read it. */
@RunWith(RobolectricTestRunner.class)
public class OutlineConverterTest {

    private static final String OUTLINE =
            "{\"id\":\" Plan \",\"children\":[{\"id\":\"Budget\"},{\"id\":\"Dates\",\"children\":[{\"id\":\"\"}]}]}";

    @Test
    public void serverResultWrappedInBizIsReadIntoATree() {
        // The outline is JSON-quoted into biz.transcriptResult, and the whole wrapper is quoted
        // again, so parse has to unwrap two string layers.
        String server = new Gson().toJson("{\"biz\":{\"transcriptResult\":" + new Gson().toJson(OUTLINE) + "}}");
        OutlineNode root = OutlineConverter.parse(server);
        assertEquals("Plan", root.getTitle());
        assertEquals("0", root.getNodeId());
        OutlineNode dates = root.getChildren().get(1);
        // Node ids are the path of child indexes starting from "0": Dates, the root's second
        // child, is "0_1", and its first child is "0_1_0".
        assertEquals("0_1", dates.getNodeId());
        assertEquals(1, dates.getLevel());
        OutlineNode unnamed = dates.getChildren().get(0);
        assertEquals("0_1_0", unnamed.getNodeId());
        assertEquals("未命名节点", unnamed.getTitle());

        ConversionResult result = OutlineConverter.convert(root);
        assertEquals("Plan", result.getTitle());
        assertEquals(4, result.getCount());
        // Count 4 is root, Budget, Dates and the unnamed node; depth 3 is root, Dates and the
        // unnamed node.
        assertEquals(3, result.getDepth());
    }

    @Test
    public void blankRootOrBrokenJsonIsNoOutline() {
        assertTrue(OutlineConverter.isValid(OUTLINE));
        assertFalse(OutlineConverter.isValid("{\"id\":\" \",\"children\":[{\"id\":\"A\"}]}"));
        assertNull(OutlineConverter.parse("{\"id\":"));
        assertNull(OutlineConverter.parse("   "));
        assertEquals(0, OutlineConverter.convert(null).getCount());
    }
}
