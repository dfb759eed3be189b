/*
 * Turns the id-based grouping data into a parent map and child lists once, in the constructor. All
 * later queries are answered from those two maps, so later changes to the graph or its data are
 * not seen. getDescendants recurses through the child lists. The in and out edge queries walk
 * those descendants and test each far end with isInside, which climbs the parent map. The many
 * methods documented as the same as another only forward to it.
 */
package app.layout.grouping;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.EdgeList;
import app.graph.Graph;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

import java.util.HashMap;
import java.util.Map;

/**
 * The group hierarchy of a graph, read from the data registered under the {@link GroupingKeys}:
 * the parent of every node, the children and descendants of every group, and the edges that cross
 * a group's border. The hierarchy is taken once, when the helper is created. The root of the
 * hierarchy is <code>null</code>: top-level nodes have the parent <code>null</code>, and the
 * children of <code>null</code> are the top-level nodes.
 */
public class ConnectivityHelper {
    /** Guard flag of the grouping code; it stays false. */
    public static boolean flag;

    /**
     * Kept only so getGraph can return it.
     */
    private EdgeLike graph;
    /**
     * Every node present at creation has a key here, top-level ones with the value null; unknown
     * nodes also read as null.
     */
    private Map parents = new HashMap();
    /**
     * Maps a parent, or null for top level, to its child list; nodes without children have no
     * entry.
     */
    private Map children = new HashMap();
    /**
     * May be null when the graph has no group flags.
     */
    private DataProvider groupDp;

    /**
     * Reads the hierarchy of the graph's current nodes. A node's parent is the node whose id
     * (under {@link GroupingKeys#nodeIdKey}, the node itself without that data) equals the node's
     * parent id (under {@link GroupingKeys#parentIdKey}).
     */
    public ConnectivityHelper(EdgeLike graph) {
        this.graph = graph;
        groupDp = graph.getDataProvider(GroupingKeys.groupKey);
        // Any of the three providers may be missing; the constructor still works.
        DataProvider nodeIdDp = graph.getDataProvider(GroupingKeys.nodeIdKey);
        DataProvider parentIdDp = graph.getDataProvider(GroupingKeys.parentIdKey);
        Map idToNode = new HashMap();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            // Without node ids each node is its own id; with duplicate ids the later node wins.
            idToNode.put(nodeIdDp != null ? nodeIdDp.get(n) : n, n);
        }
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            Object parentId = parentIdDp != null ? parentIdDp.get(n) : null;
            // A parent id that matches no node leaves the node at top level.
            Node parent = parentId != null ? (Node) idToNode.get(parentId) : null;
            // A node named as its own parent becomes top level, which keeps the recursion in
            // addDescendants and the climb in isInside from looping on it.
            if (parent == n) {
                parent = null;
            }
            parents.put(n, parent);
            // Child lists follow the graph's node order.
            NodeList list = (NodeList) children.get(parent);
            if (list == null) {
                list = new NodeList();
                children.put(parent, list);
            }
            list.add(n);
        }
    }

    /** Returns whether the graph holds grouping data: node ids, parent ids and group flags. */
    public static boolean isGrouped(Graph graph) {
        // All three keys must be registered; one or two alone count as flat.
        return graph.getDataProvider(GroupingKeys.groupKey) != null
            && graph.getDataProvider(GroupingKeys.nodeIdKey) != null
            && graph.getDataProvider(GroupingKeys.parentIdKey) != null;
    }

    /** Returns whether the graph holds no grouping data. */
    public static boolean isFlat(Graph graph) {
        return !isGrouped(graph);
    }

    /** Same as {@link #isFlat(Graph)}. */
    public static boolean isTrivial(Graph graph) { return isFlat(graph); }

    /** Same as {@link #isGrouped(Graph)}. */
    public static boolean hasGroups(Graph graph) { return isGrouped(graph); }

    /** Same as {@link #isFlat(Graph)}. */
    public static boolean hasNoSelection(Graph graph) { return isFlat(graph); }

    /** Same as {@link #isFlat(Graph)}. */
    public static boolean isConnected(Graph graph) { return isFlat(graph); }

    /** Same as {@link #isGrouped(Graph)}. */
    public static boolean isGroupingEnabled(Graph graph) { return isGrouped(graph); }

    /** Same as {@link #isGrouped(Graph)}. */
    public static boolean isApplicable(Graph graph) { return isGrouped(graph); }

    /** Returns the graph whose hierarchy this helper holds. */
    public EdgeLike getGraph() {
        return graph;
    }

    /** Returns the root of the hierarchy, <code>null</code>. */
    public Node getRoot() {
        // Because the root is null, getChildren(getRoot()) gives the top-level nodes.
        return null;
    }

    /** Same as {@link #getRoot()}. */
    public Node sentinel() { return getRoot(); }

    /** Returns the group that holds the node, or <code>null</code> for a top-level node. */
    public Node getParent(Node node) {
        return (Node) parents.get(node);
    }

    /** Same as {@link #getParent(Node)}. */
    public Node parentOf(Node node) { return getParent(node); }

    /** Same as {@link #getParent(Node)}. */
    public Node nextNode(Node node) { return getParent(node); }

    /** Returns a new list of the direct children of the group; for <code>null</code> the top-level nodes. */
    public NodeList getChildren(Node group) {
        NodeList list = (NodeList) children.get(group);
        // Returns a copy, so the caller may change it without touching the hierarchy.
        return list == null ? new NodeList() : new NodeList(list.nodes());
    }

    /** Same as {@link #getChildren(Node)}. */
    public NodeList childrenOf(Node group) { return getChildren(group); }

    /** Same as {@link #getChildren(Node)}. */
    public NodeList groupMembersOf(Node group) { return getChildren(group); }

    /** Same as {@link #getChildren(Node)}. */
    public NodeList getGroupNodes(Node group) { return getChildren(group); }

    /**
     * Returns a new list of all nodes inside the group, depth first, each group before its
     * contents; for <code>null</code> all nodes of the hierarchy.
     */
    public NodeList getDescendants(Node group) {
        // For G holding a and b, with c inside a, getDescendants(null) gives G, a, c, b; the group
        // passed in is never part of its own result.
        NodeList result = new NodeList();
        addDescendants(group, result);
        return result;
    }

    private void addDescendants(Node group, NodeList result) {
        NodeList list = (NodeList) children.get(group);
        if (list != null) {
            for (NodeCursor nc = list.nodes(); nc.ok(); nc.next()) {
                result.add(nc.node());
                addDescendants(nc.node(), result);
            }
        }
    }

    /** Same as {@link #getDescendants(Node)}. */
    public NodeList membersOf(Node group) { return getDescendants(group); }

    /** Returns whether the node is flagged as a group under {@link GroupingKeys#groupKey}. */
    public boolean isGroupNode(Node node) {
        // Depends only on the flag, not on whether the node has children; false for null or when
        // the graph has no group flags.
        return node != null && groupDp != null && groupDp.getBool(node);
    }

    /** Same as {@link #isGroupNode(Node)}. */
    public boolean isVisited(Node node) { return isGroupNode(node); }

    /** Same as {@link #isGroupNode(Node)}. */
    public boolean accepts(Node node) { return isGroupNode(node); }

    /** Same as {@link #isGroupNode(Node)}. */
    public boolean contains(Node node) { return isGroupNode(node); }

    /** Same as {@link #isGroupNode(Node)}. */
    public boolean isExcluded(Node node) { return isGroupNode(node); }

    /** Returns whether the node is the group or lies inside it. */
    private boolean isInside(Node node, Node group) {
        // Climbs the parents up to the root; the group itself counts as inside.
        for (Node n = node; n != null; n = getParent(n)) {
            if (n == group) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the edges that enter the group from outside: their target lies inside the group,
     * their source is neither inside nor the group itself.
     */
    public EdgeList getEdgesGoingIn(Node group) {
        return crossingEdges(group, true);
    }

    /**
     * Returns the edges that leave the group: their source lies inside the group, their target is
     * neither inside nor the group itself.
     */
    public EdgeList getEdgesGoingOut(Node group) {
        return crossingEdges(group, false);
    }

    private EdgeList crossingEdges(Node group, boolean in) {
        EdgeList result = new EdgeList();
        // Edges at the group node itself are never looked at, since the group is not among its own
        // descendants.
        NodeList inner = getDescendants(group);
        for (NodeCursor nc = inner.nodes(); nc.ok(); nc.next()) {
            for (EdgeCursor ec = in ? nc.node().inEdges() : nc.node().outEdges(); ec.ok(); ec.next()) {
                Edge e = ec.edge();
                // Example with a inside G: an edge from a top-level x to a is listed, while the
                // edge from G to a and edges between two descendants are not.
                if (!isInside(in ? e.source() : e.target(), group)) {
                    result.add(e);
                }
            }
        }
        return result;
    }

    /** Same as {@link #getEdgesGoingIn(Node)}. */
    public EdgeList enteringEdges(Node group) { return getEdgesGoingIn(group); }

    /** Same as {@link #getEdgesGoingOut(Node)}. */
    public EdgeList leavingEdges(Node group) { return getEdgesGoingOut(group); }

    /**
     * Returns the node itself or the ancestor of it whose parent is the given ancestor: the
     * representative of the node among the ancestor's children. Without such an ancestor, the node.
     */
    public Node findPath(Node node, Node ancestor) {
        // With c in a and a in G, findPath(c, G) gives a and findPath(c, null) gives G.
        for (Node n = node; n != null; n = getParent(n)) {
            if (getParent(n) == ancestor) {
                return n;
            }
        }
        // Reached when no node on the way up has the ancestor as its parent; findPath(G, G), for
        // example, gives G.
        return node;
    }

    /** Returns whether both ends of the edge have the same parent, so it crosses no group border. */
    public boolean isIgnored(Edge edge) {
        // Two top-level nodes give true; a node and the group that holds it give false, because
        // their parents differ.
        return getParent(edge.source()) == getParent(edge.target());
    }

    /** Releases the hierarchy; the helper must not be used afterwards. */
    public void dispose() {
        // Afterwards every parent reads as null and every child list as empty.
        parents.clear();
        children.clear();
    }

    /** Same as {@link #dispose()}. */
    public void release() { dispose(); }
}
