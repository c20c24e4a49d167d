/*
 * Builds a fixed demonstration outline from nested leaf and branch calls and returns it as Gson
 * JSON in the id/children form that OutlineConverter.parse accepts.
 */
package app.outline;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;

public final class SampleOutline {
    private static final Gson GSON = new Gson();

    public static String sampleJson() {
        // The root has five branches; three of them hold two sub-branches each, and the other two
        // hold two sub-branches and three leaves. Counting 1 root, 5 branches, 11 second-level
        // nodes and 20 leaves, convert on the parsed result gives count 37 and depth 4.
        RawNode root = createBranch("\u97f3\u89c6\u9891\u8f6c\u5199\u5185\u5bb9\u5206\u6790", 
            createBranch("\u6838\u5fc3\u95ee\u9898", 
                createBranch("\u5408\u540c\u5904\u7406\u5f02\u5e38", 
                    createLeaf("\u5f53\u524d\u72b6\u6001\uff1a\u5904\u7406\u4e2d\u6682\u4e0d\u652f\u6301"), 
                    createLeaf("\u95ee\u9898\u539f\u56e0\uff1a\u6c9f\u901a\u4e0d\u7545/\u6761\u6b3e\u4e89\u8bae")
                ), 
                createBranch("\u6570\u636e\u76f8\u5173\u95ee\u9898", 
                    createLeaf("\u6570\u636e\u5206\u6790\u4e0d\u5b8c\u6574"), 
                    createLeaf("\u5e02\u573a\u5bf9\u6bd4\u6570\u636e\u7f3a\u5931"), 
                    createLeaf("\u6570\u636e\u63a7\u5236\u6743\u9650\u4e89\u8bae")
                )
            ), 
            createBranch("\u6280\u672f\u5f00\u53d1", 
                createBranch("\u7cfb\u7edf\u6d4b\u8bd5\u95ee\u9898", 
                    createLeaf("\u97f3\u9891\u65ad\u7f51\u5b58\u50a8\u673a\u5236\uff08WS\u8fde\u63a5\u5f02\u5e38\uff09"), 
                    createLeaf("\u4ee3\u7801\u8c03\u8bd5\u65e5\u5fd7\u6df7\u4e71"), 
                    createLeaf("\u521d\u59cb\u5316\u51fd\u6570\u62a5\u9519\u5b9a\u4f4d")
                ), 
                createBranch("\u529f\u80fd\u9700\u6c42", 
                    createLeaf("\u591a\u7aef\u6570\u636e\u540c\u6b65\u9700\u6c42"), 
                    createLeaf("\u79fb\u52a8\u7aef\u94fe\u63a5\u9002\u914d\u95ee\u9898"), 
                    createLeaf("\u7248\u672c\u517c\u5bb9\u6027\u9a8c\u8bc1")
                )
            ), 
            createBranch("\u9879\u76ee\u8c03\u6574", 
                createLeaf("\u5e02\u573a\u5206\u6790\u7b56\u7565\u8c03\u6574"), 
                createLeaf("\u4e1a\u52a1\u65b9\u5411\u91cd\u65b0\u89c4\u5212"), 
                createLeaf("\u6267\u884c\u6761\u4ef6\u53d8\u66f4\u786e\u8ba4")
            ), 
            createBranch("\u4f1a\u8bae\u4e0e\u534f\u4f5c", 
                createBranch("\u5f85\u529e\u4e8b\u9879", 
                    createLeaf("\u4f1a\u8bae\u7eaa\u8981\u6574\u7406"), 
                    createLeaf("\u95ee\u9898\u62a5\u544a\u6c47\u603b"), 
                    createLeaf("\u90ae\u4ef6\u540c\u6b65\u8fdb\u5ea6")
                ), 
                createBranch("\u534f\u4f5c\u6d41\u7a0b", 
                    createLeaf("\u8de8\u90e8\u95e8\u9a8c\u8bc1\u673a\u5236"), 
                    createLeaf("\u6587\u6863\u7248\u672c\u63a7\u5236\u89c4\u8303")
                )
            ), 
            createBranch("\u5176\u4ed6\u91cd\u70b9", 
                createBranch("\u5730\u533a\u4e1a\u52a1\u8ba8\u8bba", 
                    createLeaf("\u6b66\u6c49\u5e02\u573a\u8c03\u7814\uff08\u623f\u4ef7/\u4ea4\u901a\uff09"), 
                    createLeaf("\u897f\u5b89\u6d88\u8d39\u7279\u5f81\u5206\u6790")
                ), 
                createBranch("\u98ce\u9669\u63d0\u793a", 
                    createLeaf("\u6cd5\u5f8b\u6761\u6b3e\u5408\u89c4\u5ba1\u67e5"), 
                    createLeaf("\u6570\u636e\u5b89\u5168\u9884\u8b66")
                )
            )
        );
        // Every node here has a non-blank id and a non-null children list, so the output parses
        // without placeholder titles.
        return GSON.toJson(root);
    }

    private static RawNode createLeaf(String title) {
        // Leaves get an empty list rather than null, so the JSON carries "children": [] for them.
        return new RawNode(title, Collections.emptyList());
    }

    private static RawNode createBranch(String title, RawNode... children) {
        // Arrays.asList keeps the argument order, which becomes the child index in each node id
        // after parsing.
        return new RawNode(title, Arrays.asList(children));
    }
}
