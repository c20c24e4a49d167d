/*
 * One node of a parsed outline as built by OutlineConverter.buildTree: its title, path-style id,
 * level from 0 at the root, and child list. The child list is final and starts empty, so callers
 * add children through getChildren().
 */
package app.outline;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OutlineNode implements Serializable {
    private final List<OutlineNode> children = new ArrayList<>();
    private int level;
    private String nodeId;
    private String title;

    public List<OutlineNode> getChildren() {
        return this.children;
    }

    public int getLevel() {
        return this.level;
    }

    public String getNodeId() {
        return this.nodeId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
