/*
 * Holds one tree node's ids, depth, label, type, child list and display state; after construction
 * only the expanded flag and the child list can change, through their setters.
 */
package usdk.co.aranda.Tree;

import java.util.List;

/**
 * One node of a lookup tree. nodeParentId carries the additional field the values belong to.
 */
public class TreeViewNode {

    private int nodeId;
    private int nodeLevel;
    private boolean isExpanded;
    private String nodeName;
    /**
     * Stored exactly as passed and never computed from nodeChildren, so it can be true while the
     * list is null or empty.
     */
    private boolean isHasChild;
    private List<TreeViewNode> nodeChildren;
    private int type;
    private int nodeParentId;
    private int catalogId;

    public TreeViewNode(int nodeId, int nodeLevel, boolean isExpanded, String nodeName, boolean isHasChild,
                        List<TreeViewNode> nodeChildren, int type, int nodeParentId, int catalogId) {
        this.nodeId = nodeId;
        this.nodeLevel = nodeLevel;
        this.isExpanded = isExpanded;
        this.nodeName = nodeName;
        this.isHasChild = isHasChild;
        this.nodeChildren = nodeChildren;
        this.type = type;
        this.nodeParentId = nodeParentId;
        this.catalogId = catalogId;
    }

    public int getNodeId() {
        return nodeId;
    }

    public int getNodeLevel() {
        return nodeLevel;
    }

    public boolean getIsExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public String getNodeName() {
        return nodeName;
    }

    public boolean getIsHasChild() {
        return isHasChild;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this node's
     * children.
     */
    public List<TreeViewNode> getNodeChildren() {
        return nodeChildren;
    }

    /**
     * Replaces the reference only; the list passed in becomes the one getNodeChildren later
     * returns.
     */
    public void setNodeChildren(List<TreeViewNode> nodeChildren) {
        this.nodeChildren = nodeChildren;
    }

    public int getType() {
        return type;
    }

    public int getNodeParentId() {
        return nodeParentId;
    }

    public int getCatalogId() {
        return catalogId;
    }
}
