/*
 * Shape Gson reads from outline JSON: an "id" string, which the converter uses as the node title,
 * and a "children" array. When the JSON has no children array, children stays null.
 */
package app.outline;

import java.io.Serializable;
import java.util.List;

public class RawNode implements Serializable {
    private String id;
    private List<RawNode> children;

    public RawNode() {
    }

    public List<RawNode> getChildren() {
        return this.children;
    }

    public String getId() {
        return this.id;
    }

    public void setChildren(List<RawNode> children) {
        this.children = children;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RawNode(String id, List<RawNode> children) {
        this.id = id;
        this.children = children;
    }
}
