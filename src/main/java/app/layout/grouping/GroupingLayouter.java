/*
 * Lays out nested groups: doLayout builds a ConnectivityHelper for the parent and child relations,
 * and layoutGroup starts at the top level and descends first, so each group's content is laid out
 * before the level that holds it. On each level, edges and sequence constraints on deeper nodes
 * are redirected to the child that holds them, and every node except that level's children is
 * hidden. runCore then lays the level out without the grouping data, and the edges, constraints
 * and hidden nodes are restored. Child groups that moved carry their content along through
 * moveContent, and sizeGroup fits each group last.
 */
package app.layout.grouping;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.EdgePath;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.order.Flags;
import app.layout.order2.SequenceConstraints;
import app.util.NodeBuffer;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Lays out a grouped graph level by level, innermost groups first: the content of each group is
 * laid out alone by the core layouter, the group node is sized around it by the group bounds
 * provider, then the level above is laid out with the group as one node (an edge into its content
 * is attached to the group there, so the core lays it out on that level), and the content moves
 * with its group. Without a core layouter only the group bounds are computed. While the core runs,
 * the grouping data is removed from the graph, so the core sees a flat graph.
 */
public class GroupingLayouter implements LayoutStage {
    /** The core layouter of the default mode: none, so only the group bounds are computed. */
    public static final LayoutStage DEFAULT_MODE = null;

    /**
     * Keys of the grouping data; runCore saves and puts back their providers by index, in this
     * order.
     */
    private static final Object[] KEYS = {GroupingKeys.groupKey, GroupingKeys.nodeIdKey, GroupingKeys.parentIdKey};

    /**
     * Null means no core: every level keeps its node positions, and only the group bounds are
     * computed.
     */
    private LayoutStage coreLayouter;
    /**
     * Read only in recursive mode with a core: when false, resetCrossingEdges clears the points of
     * edges whose ends have different parents.
     */
    private boolean coreLayouterEnabled = true;
    /**
     * True: layoutGroup lays out each group's content alone; false: one core run on the whole
     * graph, then sizeGroups.
     */
    private boolean recursive = true;
    private boolean enabled = true;
    /**
     * Called by sizeGroup once for each group with children; its rectangle gives the group both
     * its size and its location.
     */
    private GroupBoundsProvider groupBoundsProvider = new InsetGroupBoundsProvider();

    /** Creates a layouter without core layouter: it computes the group bounds. */
    public GroupingLayouter() {
    }

    /** Creates a layouter that lays out each level with the given core layouter. */
    public GroupingLayouter(LayoutStage coreLayouter) {
        this.coreLayouter = coreLayouter;
    }

    /** Returns the core layouter, or null. */
    public LayoutStage getCoreLayouter() {
        return coreLayouter;
    }

    /** Sets the core layouter that lays out each level; null computes only the group bounds. */
    public void setCoreLayouter(LayoutStage coreLayouter) {
        this.coreLayouter = coreLayouter;
    }

    /**
     * Sets whether an edge between the contents of different groups keeps the route the core
     * layouter gave it on the level where its ends meet (the default). When not, such edges are
     * made straight between their end points afterwards. The core lays out every level either way.
     */
    public void setCoreLayouterEnabled(boolean coreLayouterEnabled) {
        this.coreLayouterEnabled = coreLayouterEnabled;
    }

    /**
     * Sets whether the content of each group is laid out on its own (the default). When not, the
     * core lays out the whole graph once and the group bounds are computed afterwards.
     */
    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    /** Returns whether the grouping is taken into account. */
    public boolean isEnabled() {
        return enabled;
    }

    /** Sets whether the grouping is taken into account; when not, the core lays out the graph as it is. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Returns the provider that computes the bounds of a group node from its children. */
    public GroupBoundsProvider getGroupBoundsProvider() {
        return groupBoundsProvider;
    }

    /** Sets the provider that computes the bounds of a group node from its children. */
    public void setGroupBoundsProvider(GroupBoundsProvider groupBoundsProvider) {
        this.groupBoundsProvider = groupBoundsProvider;
    }

    /** Returns true: every graph can be laid out. */
    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    /** Lays out the graph as described in the class comment. */
    public void doLayout(LayoutGraph graph) {
        // A disabled layouter, or a graph that ConnectivityHelper.isFlat accepts, gets one plain
        // core run (nothing without a core), and no helper is built.
        if (!enabled || ConnectivityHelper.isFlat(graph)) {
            runCore(graph);
            return;
        }
        ConnectivityHelper grouping = new ConnectivityHelper(graph);
        if (recursive) {
            // Null stands for the top level, so the recursion reaches every group.
            layoutGroup(graph, grouping, null);
            // Runs once, after all levels are done and every edge has its own ends back.
            if (!coreLayouterEnabled && coreLayouter != null) {
                resetCrossingEdges(graph, grouping);
            }
        } else {
            // The grouping data is removed during this run, so group nodes are placed as ordinary
            // nodes; sizeGroups then overwrites the size and location of each group with children.
            runCore(graph);
            sizeGroups(graph, grouping, null);
        }
        // Disposed only here, after the last use of the helper.
        grouping.dispose();
    }

    /** Runs the core layouter, if any, with the grouping data removed. */
    private void runCore(LayoutGraph graph) {
        if (coreLayouter == null) {
            return;
        }
        // Each provider is saved before removal; keys that had none stay null and are not
        // re-added, so the graph ends with the same providers it started with.
        DataMap[] data = new DataMap[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            data[i] = graph.getDataProvider(KEYS[i]);
            graph.removeDataProvider(KEYS[i]);
        }
        coreLayouter.doLayout(graph);
        for (int i = 0; i < KEYS.length; i++) {
            if (data[i] != null) {
                graph.addDataProvider(KEYS[i], data[i]);
            }
        }
    }

    /**
     * Lays out the children of the group (null: the top level) after the content of each child
     * group, then sizes the group around its children.
     */
    private void layoutGroup(LayoutGraph graph, ConnectivityHelper grouping, Node group) {
        // Children of the group, or the top-level nodes when group is null.
        NodeList children = grouping.getChildren(group);
        Map oldLocations = new HashMap();
        for (NodeCursor nc = children.nodes(); nc.ok(); nc.next()) {
            Node child = nc.node();
            // Depth first: a child group's content is laid out and the group sized before this
            // level, so the core sees the group's final size. Its location after that is saved, to
            // measure how far this level moves it. Empty groups have nothing inside to lay out or
            // move.
            if (grouping.isGroupNode(child) && !grouping.getChildren(child).isEmpty()) {
                layoutGroup(graph, grouping, child);
                oldLocations.put(child, graph.getLocation(child));
            }
        }

        // Without a core nothing moves on this level: every saved location equals the current one,
        // so content is moved by zero.
        if (coreLayouter != null) {
            // an edge between the contents of two children is attached to them for this level's
            // layout; afterwards it gets its own ends and end points back and keeps its bends
            List attached = new ArrayList();
            Edge[] edges = graph.getEdgeArray();
            for (int i = 0; i < edges.length; i++) {
                Edge e = edges[i];
                // childOf lifts each end to the child of the group that holds it, or gives null if
                // the end is not below the group.
                Node s = childOf(grouping, group, e.source());
                Node t = childOf(grouping, group, e.target());
                // Only edges with both ends below the group, in different children, and at least
                // one end deeper than a direct child. Example: an edge from node a inside child
                // group G1 to child b is attached as G1 to b; an edge between two direct children,
                // or one inside a single child, is left alone.
                if (s != null && t != null && s != t && (s != e.source() || t != e.target())) {
                    attached.add(new Object[] {e, e.source(), e.target(), graph.getSourcePointRel(e), graph.getTargetPointRel(e)});
                    graph.changeEdge(e, s, t);
                }
            }
            // a sequence constraint on the contents of two children holds for the children on
            // this level; afterwards the constraints get their own nodes back
            DataMap sc = graph.getDataProvider(Flags.DP_KEY);
            // Without SequenceConstraints data the list is empty, so the rewriting and restoring
            // below do nothing.
            List pairs = sc != null && sc.get(graph) instanceof SequenceConstraints ? ((SequenceConstraints) sc.get(graph)).getPairs() : new ArrayList();
            // Copy taken before the pairs are rewritten in place; the list gets these pairs back
            // after the core run.
            List ownPairs = new ArrayList(pairs);
            for (int i = 0; i < pairs.size(); i++) {
                Node[] p = (Node[]) pairs.get(i);
                Node a = childOf(grouping, group, p[0]);
                Node b = childOf(grouping, group, p[1]);
                // A pair with an end outside the group keeps its own nodes.
                if (a != null && b != null) {
                    pairs.set(i, new Node[] {a, b});
                }
            }
            // Every node whose parent is not this group is hidden, deeper content and other levels
            // alike, so the core places only this level's children.
            NodeBuffer others = new NodeBuffer(graph);
            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                if (grouping.getParent(nc.node()) != group) {
                    others.hide(nc.node());
                }
            }
            runCore(graph);
            others.unhideAll();
            pairs.clear();
            pairs.addAll(ownPairs);
            // Ends are restored first and then the saved relative end points; the bends the core
            // set on this level stay.
            for (int i = 0; i < attached.size(); i++) {
                Object[] end = (Object[]) attached.get(i);
                Edge e = (Edge) end[0];
                graph.changeEdge(e, (Node) end[1], (Node) end[2]);
                graph.setSourcePointRel(e, (Point) end[3]);
                graph.setTargetPointRel(e, (Point) end[4]);
            }
        }

        // Each child group the core moved drags its content by the same offset. Example: saved at
        // (10, 20) and placed at (110, 50), the content moves by (100, 30).
        for (NodeCursor nc = children.nodes(); nc.ok(); nc.next()) {
            Point old = (Point) oldLocations.get(nc.node());
            if (old != null) {
                moveContent(graph, grouping, nc.node(), graph.getX(nc.node()) - old.x, graph.getY(nc.node()) - old.y);
            }
        }
        // Sized last, around the children in their final places.
        sizeGroup(graph, group, children);
    }

    /** Returns the child of the group (null: the top level) that holds the node, or null. */
    private static Node childOf(ConnectivityHelper grouping, Node group, Node node) {
        // Walks up from the node itself. With group null it returns the top-level ancestor, whose
        // parent is null. It returns null only when the chain ends without meeting a child of the
        // group.
        for (Node x = node; x != null; x = grouping.getParent(x)) {
            if (grouping.getParent(x) == group) {
                return x;
            }
        }
        return null;
    }

    /** Sizes every group below the given one around its children, innermost first. */
    private void sizeGroups(LayoutGraph graph, ConnectivityHelper grouping, Node group) {
        NodeList children = grouping.getChildren(group);
        for (NodeCursor nc = children.nodes(); nc.ok(); nc.next()) {
            // Recurses into every group node, also empty ones; sizeGroup leaves those as they are.
            if (grouping.isGroupNode(nc.node())) {
                sizeGroups(graph, grouping, nc.node());
            }
        }
        // Children first, so a group is sized around child groups that already have their bounds.
        sizeGroup(graph, group, children);
    }

    /** Gives a group with children the bounds the provider computes for them. */
    private void sizeGroup(LayoutGraph graph, Node group, NodeList children) {
        // The top level (null) and an empty group have no bounds to compute, so both keep theirs.
        if (group != null && !children.isEmpty()) {
            Rectangle2D r = groupBoundsProvider.boundsOf(graph, group, children);
            graph.setSize(group, r.getWidth(), r.getHeight());
            graph.setLocation(group, r.getX(), r.getY());
        }
    }

    /** Moves the content of the group, with the bends of the edges inside it, by (dx, dy). */
    private void moveContent(LayoutGraph graph, ConnectivityHelper grouping, Node group, double dx, double dy) {
        // All descendants, not only the children, so nested content moves along.
        NodeList content = grouping.getDescendants(group);
        // A set gives fast membership tests for the edge check below.
        HashSet inside = new HashSet(content);
        for (NodeCursor nc = content.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            graph.setLocation(n, graph.getX(n) + dx, graph.getY(n) + dy);
            // Only out-edges with an inside target are shifted, so each inner edge moves exactly
            // once; edges that leave or enter the group keep their points.
            for (EdgeCursor ec = n.outEdges(); ec.ok(); ec.next()) {
                if (inside.contains(ec.edge().target())) {
                    EdgePath path = graph.getEdgeLayout(ec.edge());
                    for (int i = 0; i < path.pointCount(); i++) {
                        path.setPoint(i, path.getPoint(i).x + dx, path.getPoint(i).y + dy);
                    }
                }
            }
        }
    }

    /** Makes the edges between nodes of different groups straight between their end points. */
    private void resetCrossingEdges(LayoutGraph graph, ConnectivityHelper grouping) {
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            // Ends with different parents mark an edge that crosses a group border; clearing its
            // points leaves it straight between its end points.
            if (grouping.getParent(e.source()) != grouping.getParent(e.target())) {
                EdgePath path = graph.getEdgeLayout(e);
                path.clearPoints();
            }
        }
    }
}
