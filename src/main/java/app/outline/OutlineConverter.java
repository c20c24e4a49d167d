/*
 * Turns outline JSON into an OutlineNode tree and measures it. parse first unwraps the text
 * through extractJson, which handles a JSON string literal and a biz.transcriptResult wrapper,
 * then maps it with Gson into RawNode and copies that into OutlineNode through buildTree. Blank
 * input, a root without an id, or any exception yields null, and isValid is just a non-null check
 * on parse. convert walks a built tree and counts nodes and maximum depth, with the root at depth
 * 1.
 */
package app.outline;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public final class OutlineConverter {
    private static final Gson GSON = new Gson();

    /**
     * Mutable totals handed through the whole recursion of collectStats, so all calls add to one
     * count and one depth.
     */
    private static final class NodeStats {
        private int count;
        private int depth;
    }

    public static ConversionResult convert(OutlineNode root) {
        if (root == null) {
            return ConversionResult.empty();
        }
        NodeStats stats = new NodeStats();
        collectStats(root, 1, stats);
        return new ConversionResult(root.getTitle(), stats.count, stats.depth);
    }

    /**
     * The raw id becomes the title, and nodeId records the path of child indexes: root "0", its
     * second child "0_1", that node's third child "0_1_2". level counts from 0 at the root.
     */
    private static OutlineNode buildTree(RawNode raw, String parentId, int level) {
        OutlineNode node = new OutlineNode();
        node.setNodeId(parentId);
        node.setTitle(normalizeTitle(raw.getId()));
        node.setLevel(level);
        List<RawNode> childNodes = raw.getChildren();
        if (childNodes != null) {
            for (int i = 0; i < childNodes.size(); i++) {
                node.getChildren().add(buildTree(childNodes.get(i), parentId + "_" + i, level + 1));
            }
        }
        return node;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isValid(String jsonContent) {
        return parse(jsonContent) != null;
    }

    public static OutlineNode parse(String jsonContent) {
        if (isBlank(jsonContent)) {
            return null;
        }
        try {
            String payload = extractJson(jsonContent);
            // Gson leaves fields missing from the JSON at null, so a root without "id" is caught
            // by the check below.
            RawNode raw = GSON.fromJson(payload, RawNode.class);
            if (raw == null || isBlank(raw.getId())) {
                return null;
            }
            return buildTree(raw, "0", 0);
        } catch (Exception ignored) {
            return null;
        }
    }

    private static String normalizeTitle(String title) {
        if (isBlank(title)) {
            return "\u672a\u547d\u540d\u8282\u70b9";
        }
        return title.trim();
    }

    /**
     * A payload starting with a quote is first read as a JSON string and its content used, if not
     * blank. An object with a biz object holding a non-blank transcriptResult yields that inner
     * text; every other case, including parse failures, returns the trimmed payload.
     */
    private static String extractJson(String jsonContent) {
        String payload = jsonContent == null ? "" : jsonContent.trim();
        if (payload.startsWith("\"")) {
            try {
                String unwrapped = GSON.fromJson(payload, String.class);
                if (!isBlank(unwrapped)) {
                    payload = unwrapped.trim();
                }
            } catch (Exception ignored) {
            }
        }
        if (!payload.startsWith("{")) {
            return payload;
        }
        try {
            JSONObject root = new JSONObject(payload);
            JSONObject biz = root.optJSONObject("biz");
            if (biz == null) {
                return payload;
            }
            String nestedJson = biz.optString("transcriptResult");
            return isBlank(nestedJson) ? payload : nestedJson.trim();
        } catch (Exception ignored) {
            return payload;
        }
    }

    /**
     * Adds one per non-null node and keeps the largest depth seen; a root with two leaf children
     * gives count 3 and depth 2, while their levels are 0 and 1.
     */
    private static void collectStats(OutlineNode node, int currentDepth, NodeStats stats) {
        if (node == null) {
            return;
        }
        stats.count++;
        stats.depth = Math.max(stats.depth, currentDepth);
        List<OutlineNode> children = node.getChildren();
        if (children == null) {
            return;
        }
        for (OutlineNode child : children) {
            collectStats(child, currentDepth + 1, stats);
        }
    }
}
