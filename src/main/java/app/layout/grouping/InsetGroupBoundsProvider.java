package app.layout.grouping;

import app.geom.NodeBox2;
import app.graph.DataMap;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LabelBoundsChecker;
import app.layout.LayoutGraph;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;

/**
 * Group bounds are the content bounds grown by insets. The default insets are 15 on every side,
 * and a group can override them through the provider registered under key.
 */
public class InsetGroupBoundsProvider
    implements GroupBoundsProvider {
    private boolean includeLabels;
    private Object key;
    private int top;
    private int bottom;
    private int left;
    private int right;
    private boolean includeChildren;
    /**
     * By default nodes count toward the bounds, while labels and children do not.
     */
    private boolean includeNodes = true;

    public InsetGroupBoundsProvider() {
        this(GroupingKeys.groupInsetsKey);
    }

    public InsetGroupBoundsProvider(final Insets insets) {
        this(GroupingKeys.groupInsetsKey, insets);
    }

    public InsetGroupBoundsProvider(final Object key) {
        this.key = key;
        this.right = 15;
        this.left = 15;
        this.bottom = 15;
        this.top = 15;
    }

    public InsetGroupBoundsProvider(final Object key, final Insets insets) {
        this.key = key;
        this.top = insets.top;
        this.bottom = insets.bottom;
        this.left = insets.left;
        this.right = insets.right;
    }

    /**
     * Returns whether labels of normal nodes shall be taken into account when the bounds of a group node are calculated.
     * @return true if node labels shall taken into account; false otherwise
     */
    public boolean isIncludeLabels() {
        return includeLabels;
    }

    /**
     * Specifies whether labels of normal nodes shall be taken into account when the bounds of a group node are calculated.
     * @param pIncludeLabels true if node labels shall taken into account; false otherwise
     */
    public void setIncludeLabels(boolean pIncludeLabels) {
        includeLabels = pIncludeLabels;
    }

    /**
     * Returns whether labels of child nodes of normal node shall be taken into account when the bounds of a group node are calculated.
     * @return true if labels of child nodes shall taken into account; false otherwise
     */
    public boolean isIncludeChildren() {
        return includeChildren;
    }

    /**
     * Specifies whether labels of child nodes of normal nodes shall be taken into account when the bounds of a group node are calculated.
     * @param pIncludeChildren true if labels of child nodes shall taken into account; false otherwise
     */
    public void setIncludeChildren(boolean pIncludeChildren) {
        includeChildren = pIncludeChildren;
    }

    /**
     * Returns whether normal nodes shall be taken into account when the bounds of a group node are calculated.
     * @return true if normal nodes shall taken into account; false otherwise
     */
    public boolean isIncludeNodes() {
        return includeNodes;
    }

    /**
     * Specifies whether normal nodes shall be taken into account when the bounds of a group node are calculated.
     * @param pIncludeNodes true if normal nodes shall taken into account; false otherwise
     */
    public void setIncludeNodes(boolean pIncludeNodes) {
        includeNodes = pIncludeNodes;
    }

    public Rectangle2D boundsOf(LayoutGraph pGraph, Node pNode, NodeList pChildNodes) {
        // The content box is taken over the children and the edges between them using the three
        // include flags, then grown by the insets.
        EdgeList inner = new EdgeList();
        for (NodeCursor nc = pChildNodes.nodes(); nc.ok(); nc.next()) {
            for (EdgeCursor ec = nc.node().outEdges(); ec.ok(); ec.next()) {
                if (pChildNodes.contains(ec.edge().target())) {
                    inner.add(ec.edge());
                }
            }
        }
        return expandBounds(pGraph, pNode, pChildNodes, LabelBoundsChecker.getBoundingBox(pGraph, pChildNodes.nodes(), inner.edges(), isIncludeLabels(), isIncludeChildren(), isIncludeNodes()));
    }

    /**
     * Expands the given (un-buffered) bounds of a group node by adding the insets to the bounds.
     * By default, fixed insets are used, specified by {@link #setInsets(Insets)}.
     * However, they may be overridden on a group per group basis by providing
     * insets for a group node under the key set with {@link #setKey(Object)}.
     * @param pGraph the layout graph
     * @param pGroupNode the group node to process
     * @param pChildNodes the children of the group node
     * @param pB the bounds of the group contents
     * @return the bounds of the group node
     */
    protected Rectangle2D expandBounds(LayoutGraph pGraph, Node pGroupNode, NodeList pChildNodes, Rectangle2D pB) {

        double top = this.top;
        double bottom = this.bottom;
        double right = this.right;
        double left = this.left;

        // Per-group insets replace all four defaults together. With a null key, no provider, or no
        // insets for this group, the defaults apply.
        if (key != null) {
            DataMap dataMap = pGraph.getDataProvider(key);
            if (dataMap != null) {
                NodeBox2 insets = NodeBox2.from(dataMap.get(pGroupNode));
                if (insets != null) {
                    top = insets.top;
                    bottom = insets.bottom;
                    left = insets.left;
                    right = insets.right;
                }
            }
        }
        Rectangle2D.Double result = new Rectangle2D.Double();
        // Example: content (10, 20, 100, 50) with insets of 15 on every side gives (-5, 5, 130,
        // 80).
        result.setFrame(pB.getX() - left, pB.getY() - top, pB.getWidth() + left + right, pB.getHeight() + top + bottom);
        return result;
    }

    /**
     * Returns the union of the bounds of the given nodes.
     * @param pGraph the layout graph
     * @param pChildNodes the children of this group node.
     * @return the union of the child nodes bounding rectangles.
     */
    protected Rectangle2D unionBounds(LayoutGraph pGraph, NodeList pChildNodes) {
        boolean b = ConnectivityHelper.flag;
        // An empty list yields a zero-size rectangle at the origin, which cannot be told apart
        // from a zero-size node placed there.
        if (pChildNodes.isEmpty()) {
            return new Rectangle2D.Double(0, 0, 0, 0);
        }
        NodeCursor nc = pChildNodes.nodes();
        Node n = pChildNodes.firstNode();

        Rectangle2D.Double newBounds = new Rectangle2D.Double(pGraph.getX(n), pGraph.getY(n), pGraph.getWidth(n), pGraph.getHeight(n));
        // result is a separate copy, so reusing newBounds for each later node does not alter it.
        // Each add grows result to also cover that node.
        Rectangle2D result = new Rectangle2D.Double(newBounds.x, newBounds.y, newBounds.width, newBounds.height);
        nc.next();
        while (nc.ok()) {
            Node child = nc.node();
            newBounds.x = pGraph.getX(child);
            newBounds.y = pGraph.getY(child);
            newBounds.width = pGraph.getWidth(child);
            newBounds.height = pGraph.getHeight(child);
            if(b) break;
            ((Rectangle2D.Double) result).add(newBounds);
            nc.next();
            if(b) break;
        }
        return result;
    }

    /**
     * Sets the insets that matter for the default behavior.
     * @param insets the insets that matter for the default behavior
     */
    public void setInsets(final Insets insets) {
        // Only the defaults change; per-group insets from the key's provider still take
        // precedence.
        top = insets.top;
        left = insets.left;
        bottom = insets.bottom;
        right = insets.right;
    }

    /**
     * Returns the insets that matter for the default behavior.
     * @return the insets that matter for the default behavior
     */
    public Insets getInsets() {
        // java.awt.Insets takes its arguments in the order top, left, bottom, right.
        return new Insets(top, left, bottom, right);
    }

    /**
     * Sets the name of the data provider that can be queried for group node
     * insets.
     * @param key the name of the data provider
     */
    public void setKey(final Object key) {
        // A null key turns off the per-group lookup.
        this.key = key;
    }

    /**
     * Returns the name of the data provider that can be queried for group node
     * insets.
     * @return the name of the data provider
     */
    public Object getKey() {
        return key;
    }

}
