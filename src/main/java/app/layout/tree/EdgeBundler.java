/*
 * Merges the parents of each node that has several parents into one visible representative and
 * hides the rest. The constructor runs bundleEdges, which fills the bundle maps and hides every
 * parent but the first through a NodeBuffer. computeBounds and routeSubEdges briefly unhide a
 * bundle's members, then hide them again. reset unhides everything, removes the dummy parent and
 * restores the nodeIdKey provider. The static groupEdges and applyBundling hide nodes with equal
 * neighborhoods and test whether what remains is a tree.
 */
package app.layout.tree;

import app.algo.TreeAnalysis;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.geom.NodeBox;
import app.geom.Point;
import app.layout.LabelDataKeys;
import app.layout.NodeMapping;
import app.layout.LayoutGraph;
import app.layout.NodeMargins;
import app.layout.grouping.GroupingKeys;
import app.util.NodeBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class EdgeBundler {
    /**
     * Keyed by the first parent of a multi-parent node; the value lists all of that node's
     * parents, key included, and is unhidden and re-hidden as a unit.
     */
    private final Map bundledEdges;      // Node → NodeList
    private final Set pathEdges;         // nodes that belong to a bundle
    private final HashMap edgeMap;
    /**
     * Records which nodes and edges are currently hidden; getNodes and getEdges read from it and
     * reset unhides all of it.
     */
    private final NodeBuffer layoutState;
    /**
     * Dummy node that bundleEdges creates at most once as a shared parent for parentless bundle
     * members; reset removes it from the graph.
     */
    private Node currentEdge;
    /**
     * The graph's own nodeIdKey provider, saved when bundleEdges swaps in a GraphLayoutState;
     * reset puts it back.
     */
    private DataMap savedHandlers;
    /**
     * Nodes reached by the bundleEdges scan; resolveBundle handles nodes missing from it
     * differently.
     */
    private final Map processed;
    private final Map edgeOffsets;       // Node → Point (offset for sub-edge positioning)

    public EdgeBundler(LayoutGraph g) {
        this.bundledEdges = new HashMap();
        this.pathEdges = new HashSet();
        this.edgeMap = new HashMap();
        this.processed = new HashMap();

        this.layoutState = new NodeBuffer(g);

        this.currentEdge = null;
        this.edgeOffsets = new HashMap();
        // Bundling runs at construction, so the graph is already changed when the constructor
        // returns.
        this.bundleEdges(g);
    }

    NodeCursor getNodes() {
        return this.layoutState.hiddenNodes();
    }

    EdgeCursor getEdges() {
        return this.layoutState.hiddenEdges();
    }

    // ── Static utilities ──────────────────────────────────────────────────

    static Descriptor getEdgeData(Node x) {
        // Falls back to a fresh Descriptor when the node has no graph, the graph has no provider
        // for descriptorKey, or the node has no entry.
        DataMap d = x.getGraph() == null ? null : x.getGraph().getDataProvider(TreeLayouter.descriptorKey);
        return d != null && d.get(x) != null ? (Descriptor)d.get(x) : new Descriptor();
    }

    // ── bundleEdges ───────────────────────────────────────────────────────

    public void bundleEdges(LayoutGraph g) {
        boolean killed = AbstractNodePlacer.breakFlag;
        Set bundledNodes = new HashSet();
        NodeList toBeLaidOut = new NodeList();
        NodeCursor nc = g.nodes();

        while (nc.ok()) {
            Node x = nc.node();
            if (killed) return;

            // A node already marked, for example as a child of an earlier representative, is
            // skipped, and only nodes with two or more parents start a bundle. Example: x with
            // parents a, b, c gives src a, hides b and c, puts a, b, c into pathEdges and maps a
            // to [a, b, c].
            if (bundledNodes.add(x) && x.inDegree() > 1) {
                Node src = x.firstInEdge().source();
                NodeCursor ec = x.predecessors();
                Node tgt = src;

                // All parents of x are bundled; every parent but the first one is hidden
                while (ec.ok()) {
                    Node parent = ec.node();
                    if (killed) {
                        tgt = parent;
                        break;
                    }
                    // The first parent stays visible as the representative, so only the others are
                    // queued for hiding.
                    if (parent != src) {
                        bundledNodes.add(parent);
                        toBeLaidOut.add(parent);
                    }
                    this.pathEdges.add(parent);
                    ec.next();
                }

                // The children of the first parent are not handled again
                NodeCursor outCursor = tgt.successors();
                // Marking src's children stops other children of src from starting their own
                // bundle; tgt equals src unless the break flag ended the parent loop early.
                while (outCursor.ok()) {
                    bundledNodes.add(outCursor.node());
                    outCursor.next();
                    if (killed) break;
                }

                // Parents without a parent of their own get a common dummy parent
                if (src.inDegree() == 0) {
                    // One dummy node serves all such bundles; it gets an edge to each parent of x,
                    // giving those parents a common source.
                    if (this.currentEdge == null) {
                        this.currentEdge = g.createNode();
                    }
                    NodeCursor bundledEdges = x.predecessors();
                    while (bundledEdges.ok()) {
                        Node bundledTarget = bundledEdges.node();
                        g.createEdge(this.currentEdge, bundledTarget);
                        bundledEdges.next();
                        if (killed) break;
                    }
                    bundledNodes.add(this.currentEdge);

                    // The provider is saved only once, so a later bundle cannot save the
                    // GraphLayoutState wrapper over the original.
                    if (this.savedHandlers == null && g.getDataProvider(GroupingKeys.nodeIdKey) != null) {
                        this.savedHandlers = g.getDataProvider(GroupingKeys.nodeIdKey);
                        g.addDataProvider(GroupingKeys.nodeIdKey, new GraphLayoutState(this));
                    }
                }

                // Built from x's predecessors, which the dummy edges above leave unchanged, so the
                // list matches the parents added to pathEdges.
                this.bundledEdges.put(src, new NodeList(x.predecessors()));
            }

            this.processed.put(x, Boolean.TRUE);
            nc.next();
            if (killed) break;
        }

        // Parents are hidden only after the scan, so the predecessor and degree checks in the loop
        // still see them.
        this.layoutState.hide(toBeLaidOut);
    }

    /**
     * Uses a throwaway NodeBuffer to test whether the graph is a tree once nodes with equal
     * neighborhoods are merged, then unhides everything it hid.
     */
    public static boolean applyBundling(LayoutGraph g) {
        NodeBuffer layoutState = new NodeBuffer(g);
        groupEdges(g, layoutState, null);
        boolean bundleState = TreeAnalysis.isTree(g);
        layoutState.unhideAll();
        return bundleState;
    }

    static void groupEdges(LayoutGraph g, NodeBuffer layoutState, NodeIntMap groupIds) {
        boolean killed = AbstractNodePlacer.breakFlag;
        HashMap equalTypes = new HashMap();
        ArrayList groupTypes = new ArrayList();
        DataMap ids = g.getDataProvider(GroupingKeys.parentIdKey);

        for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            int count = n.degree();
            if (killed) break;
            // Nodes with degree 0 never join a group and stay visible.
            if (count > 0) {
                Object parentId = ids == null ? null : ids.get(n);
                // Nodes share a group when their PortSideLayout keys are equal; the key is built
                // from predecessors, successors and the parentIdKey value, which is null without a
                // provider. groupTypes keeps groups in first-seen order.
                PortSideLayout groupType = new PortSideLayout(n.predecessors(), n.successors(), parentId);
                NodeList storedNodes = (NodeList)equalTypes.get(groupType);
                if (storedNodes == null) {
                    storedNodes = new NodeList();
                    groupTypes.add(groupType);
                    equalTypes.put(groupType, storedNodes);
                }

                storedNodes.add(n);
            }
        }

        for (int index = 0; index < groupTypes.size(); ++index) {
            NodeList nodes = (NodeList)equalTypes.get(groupTypes.get(index));

            // The first node of a group stands for the whole group, the others are hidden
            if (nodes.size() > 1) {
                NodeCursor nc2 = nodes.nodes();
                Node major = nc2.node();
                // When groupIds is given, it maps every member to the kept node, the kept node
                // included; u and v with equal keys leave u visible, hide v and map both to u.
                if (groupIds != null) {
                    groupIds.set(major, major);
                }

                for (nc2.next(); nc2.ok(); nc2.next()) {
                    Node minor = nc2.node();
                    if (killed) {
                        return;
                    }

                    if (groupIds != null) {
                        groupIds.set(minor, major);
                    }

                    layoutState.hide(minor);
                    if (killed) {
                        break;
                    }
                }
            }

            if (killed) {
                return;
            }
        }
    }

    /**
     * Offsets come from the edgeOffsets map, which is reachable through getEdgeOffsets; nodes
     * without an entry get Point.ORIGIN.
     */
    Point getEdgeOffset(Node n) {
        return this.edgeOffsets.containsKey(n) ? (Point)this.edgeOffsets.get(n) : Point.ORIGIN;
    }

    // ── computeBounds ─────────────────────────────────────────────────────

    public NodeBox computeBounds(LayoutGraph g, Node target, Node source, NodeProxy info, boolean wantNodeBox, boolean wantEdgeBox, Set edges, DataMap constraints) {
        boolean killed = AbstractNodePlacer.breakFlag;
        DataMap nodeLabels = g.getDataProvider(LabelDataKeys.nodeLabelsKey);
        DataMap edgeLabels = g.getDataProvider(LabelDataKeys.edgeLabelsKey);
        // target must be a key of bundledEdges, a visible first parent, because the loop below
        // iterates this list directly.
        NodeList bundledEdges = (NodeList)this.bundledEdges.get(target);

        // If no node is added, the extremes keep their start values and the box comes out with
        // negative width and height.
        double minX = Double.MAX_VALUE;
        double maxX = -1.7976931348623157E308;
        double minY = Double.MAX_VALUE;
        double maxY = -1.7976931348623157E308;

        for (NodeCursor nc = bundledEdges.nodes(); nc.ok(); nc.next()) {
            Node node = nc.node();
            if (killed) {
                return new NodeBox(minX, minY, maxX - minX, maxY - minY);
            }

            double xPosition;
            double yPosition;
            // The representative uses its computed position plus its offset. Every other member
            // adds its own graph coordinates to the representative's position and offset, so
            // member coordinates act as offsets from it.
            if (node == target) {
                Point position = this.routeEdgeCost(g, source, info, constraints, node);
                Point offset = this.getEdgeOffset(node);
                xPosition = position.getX() + offset.getX();
                yPosition = position.getY() + offset.getY();
            } else {
                Point position = this.routeEdgeCost(g, source, info, constraints, target);
                Point offset = this.getEdgeOffset(target);
                xPosition = g.getX(node) + position.getX() + offset.getX();
                yPosition = g.getY(node) + position.getY() + offset.getY();
            }

            double width = g.getWidth(node);
            double height = g.getHeight(node);
            NodeMargins margins = NodeMargins.of(g, node);
            minX = Math.min(minX, xPosition - margins.left);
            maxX = Math.max(maxX, xPosition + width + margins.right);
            minY = Math.min(minY, yPosition - margins.top);
            maxY = Math.max(maxY, yPosition + height + margins.bottom);

            if (wantNodeBox && nodeLabels != null) {
                NodeMapping[] labels = (NodeMapping[])nodeLabels.get(node);
                if (labels != null) {
                    for (int lc = 0; lc < labels.length; ++lc) {
                        NodeBox labelBox = labels[lc].getBox().getBounds();
                        // Node label boxes are relative to the node center: a node at x 10 with
                        // width 30 has center 25, so a label box at x -5 with width 10 covers 20
                        // to 30.
                        double centerX = xPosition + width * 0.5;
                        double centerY = yPosition + height * 0.5;
                        minX = Math.min(minX, labelBox.getX() + centerX);
                        maxX = Math.max(maxX, labelBox.getX() + centerX + labelBox.getWidth());
                        minY = Math.min(minY, labelBox.getY() + centerY);
                        maxY = Math.max(maxY, labelBox.getY() + centerY + labelBox.getHeight());
                    }
                }
            }
        }

        if (wantEdgeBox && edgeLabels != null) {
            // The hidden bundle members are shown while their edge labels are measured
            this.layoutState.unhide(bundledEdges, true);
            NodeList tbp = new NodeList();
            Set sPrime = new HashSet();
            EdgeList edgeList = new EdgeList();
            Map prevNodeMap = new HashMap();

            // Only children listed in edges count. For a bundled child, every member of its bundle
            // is unhidden and their incoming edges are collected; other children add only their
            // own incoming edges.
            for (EdgeCursor edgeCursor = target.outEdges(); edgeCursor.ok(); edgeCursor.next()) {
                Edge targetEdge = edgeCursor.edge();
                Node targetNode = targetEdge.target();
                if (!edges.contains(targetNode)) {
                    continue;
                }

                if (this.isBundled(targetNode)) {
                    sPrime.add(targetNode);
                    for (NodeCursor it = ((NodeList)this.bundledEdges.get(targetNode)).nodes(); it.ok(); it.next()) {
                        Node targetNode2 = it.node();
                        tbp.add(targetNode2);
                        if (targetNode2 != targetNode) {
                            this.layoutState.unhide(targetNode2, true);
                            prevNodeMap.put(targetNode2, targetNode);
                        }
                    }

                    for (NodeCursor it = tbp.nodes(); it.ok(); it.next()) {
                        for (EdgeCursor ec = it.node().inEdges(); ec.ok(); ec.next()) {
                            edgeList.add(ec.edge());
                        }
                    }
                } else {
                    for (EdgeCursor ec = targetNode.inEdges(); ec.ok(); ec.next()) {
                        edgeList.add(ec.edge());
                    }
                }
            }

            for (EdgeCursor cursor = edgeList.edges(); cursor.ok(); cursor.next()) {
                Edge e2 = cursor.edge();
                NodeMapping[] labels = (NodeMapping[])edgeLabels.get(e2);
                if (labels == null) {
                    continue;
                }

                for (int lc = 0; lc < labels.length; ++lc) {
                    NodeBox labelBox = labels[lc].getBox().getBounds();
                    Node node = e2.target();
                    Point edgePos = this.routeEdgeCost(g, source, info, constraints, node);

                    double xPos;
                    double yPos;
                    // Each edge label is placed from the edge's target. A bundled child in sPrime
                    // uses its position plus offset, an unhidden member adds its representative's
                    // position and offset, and any other target uses the plain position.
                    if (sPrime.contains(node)) {
                        Point offset = this.getEdgeOffset(node);
                        xPos = edgePos.getX() + offset.getX();
                        yPos = edgePos.getY() + offset.getY();
                    } else if (this.isBundled(node)) {
                        Node prevNode = (Node)prevNodeMap.get(node);
                        Point prevPosition = this.routeEdgeCost(g, source, info, constraints, prevNode);
                        Point prevOffset = this.getEdgeOffset(prevNode);
                        xPos = edgePos.getX() + prevPosition.getX() + prevOffset.getX();
                        yPos = edgePos.getY() + prevPosition.getY() + prevOffset.getY();
                    } else {
                        xPos = edgePos.getX();
                        yPos = edgePos.getY();
                    }

                    minX = Math.min(minX, labelBox.getX() + xPos);
                    maxX = Math.max(maxX, labelBox.getX() + xPos + labelBox.getWidth());
                    minY = Math.min(minY, labelBox.getY() + yPos);
                    maxY = Math.max(maxY, labelBox.getY() + yPos + labelBox.getHeight());
                }
            }

            // Undoes the unhiding above: members go back into hiding while the visible children in
            // sPrime stay, and then the target's own members other than target are hidden again.
            if (!tbp.isEmpty()) {
                for (NodeCursor it = tbp.nodes(); it.ok(); it.next()) {
                    Node n = it.node();
                    if (!sPrime.contains(n)) {
                        this.layoutState.hide(n);
                    }
                }
            }

            for (NodeCursor it = bundledEdges.nodes(); it.ok(); it.next()) {
                Node n = it.node();
                if (n != target) {
                    this.layoutState.hide(n);
                }
            }
        }

        return new NodeBox(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * The parameter named target receives the caller's source, and source receives the node to
     * place; computePosition gets the node first, the caller's source second, and this bundler
     * last.
     */
    private Point routeEdgeCost(LayoutGraph g, Node target, NodeProxy info, DataMap constraints, Node source) {
        return ConstrainedLayout.computePosition(source, target, g, info, constraints, this);
    }

    // ── routeSubEdges ─────────────────────────────────────────────────────

    void routeSubEdges(NodeProxy info, byte occupiedStart, double factor, NodePlacer placer, DataMap constraints, EdgeBoolMap valid) {
        boolean killed = AbstractNodePlacer.breakFlag;
        Node root = info.getNode();
        // current is root's first parent, or that parent's own first parent when the bundleEdges
        // scan did not reach it (see resolveBundle).
        Node current = root.inDegree() > 0 ? this.resolveBundle(root.firstInEdge().source(), false) : null;
        // Handles only a visible root below a bundle: the members are unhidden for
        // SubtreeRouter.route, and all but current are hidden again afterwards.
        if (root.inDegree() > 0 && this.isBundled(current) && !this.isBundled(root)) {
            NodeList children = (NodeList)this.bundledEdges.get(current);
            this.layoutState.unhide(children, true);
            new SubtreeRouter(root, (LayoutGraph)root.getGraph()).route(info, occupiedStart, factor, placer, true, constraints, valid);

            for (NodeCursor nc = children.nodes(); nc.ok(); nc.next()) {
                Node node = nc.node();
                if (node != current) {
                    this.layoutState.hide(node);
                }
                if (killed) {
                    break;
                }
            }
        }
    }

    public boolean isBundled(Node x) {
        return this.pathEdges.contains(x);
    }

    /**
     * No parent gives null and one parent gives that edge; with several, the first in-edge whose
     * source is a bundle key is returned, else the first in-edge.
     */
    Edge findBundleEdge(Node node) {
        boolean killed = AbstractNodePlacer.breakFlag;
        if (node.inDegree() < 1) {
            return null;
        } else if (node.inDegree() < 2) {
            return node.firstInEdge();
        } else {
            EdgeCursor ec = node.inEdges();

            while (ec.ok()) {
                Edge edge = ec.edge();
                if (killed) {
                    return edge;
                }
                if (this.bundledEdges.containsKey(edge.source())) {
                    return edge;
                }
                ec.next();
                if (killed) {
                    break;
                }
            }

            return node.firstInEdge();
        }
    }

    public boolean hasBundledNeighbor(Node x) {
        return x.inDegree() > 0 && this.pathEdges.contains(this.resolveBundle(x.firstInEdge().source(), false));
    }

    /**
     * Nodes reached by the bundleEdges scan come back unchanged. For any other node, the result is
     * the first out-edge target when fromOutgoingEdge is set and the break flag is clear.
     * Otherwise it is the first in-edge source, or x itself when that edge is missing.
     */
    private Node resolveBundle(Node x, boolean fromOutgoingEdge) {
        Node y = x;
        if (!Boolean.TRUE.equals(this.processed.get(x))) {
            if (fromOutgoingEdge) {
                y = x.outDegree() > 0 ? x.firstOutEdge().target() : x;
                if (!AbstractNodePlacer.breakFlag) {
                    return y;
                }
            }

            y = x.inDegree() > 0 ? x.firstInEdge().source() : x;
        }

        return y;
    }

    public boolean hasBundledTarget(Node x) {
        boolean killed = AbstractNodePlacer.breakFlag;
        // Unlike hasBundledNeighbor, this tests the parent directly without resolveBundle; the
        // children are then checked in turn, and the first bundled one ends the search.
        if (x.inDegree() > 0 && this.isBundled(x.firstInEdge().source())) {
            return true;
        }

        NodeCursor outgoingNodes = x.successors();
        while (outgoingNodes.ok()) {
            boolean isBundled = this.isBundled(outgoingNodes.node());
            if (killed) {
                return isBundled;
            }

            if (isBundled) {
                return true;
            }

            outgoingNodes.next();
            if (killed) {
                break;
            }
        }

        return false;
    }

    public NodePlacer createWrapper(NodePlacer oh) {
        Transform wt;
        // The Transform follows the wrapped placer: its own transform, a 90, 180 or 270 rotation
        // for directions 1 to 3, 270 for a flippable placer not in default orientation, and
        // identity otherwise.
        if (oh instanceof AbstractNodePlacer) {
            wt = ((AbstractNodePlacer)oh).getTransform();
        } else if (oh instanceof OrientedPlacer) {
            switch (((OrientedPlacer)oh).getDirection()) {
                case 1:
                    wt = Transform.ROTATE_90;
                    break;
                case 2:
                    wt = Transform.ROTATE_180;
                    break;
                case 3:
                    wt = Transform.ROTATE_270;
                    break;
                default:
                    wt = Transform.IDENTITY;
            }
        } else if (oh instanceof FlippablePlacer) {
            if (!((FlippablePlacer)oh).isDefaultOrientation()) {
                wt = Transform.ROTATE_270;
            } else {
                wt = Transform.IDENTITY;
            }
        } else {
            wt = Transform.IDENTITY;
        }

        return new WrappingNodePlacer(this, oh, wt);
    }

    /**
     * Undoes the constructor's work; the bundle maps are emptied, so isBundled is false for every
     * node until bundleEdges runs again.
     */
    public void reset(LayoutGraph g) {
        this.layoutState.unhideAll();
        if (this.currentEdge != null) {
            g.removeNode(this.currentEdge);
            this.currentEdge = null;
        }

        this.bundledEdges.clear();
        this.pathEdges.clear();
        this.edgeMap.clear();
        this.processed.clear();
        if (this.savedHandlers != null) {
            g.addDataProvider(GroupingKeys.nodeIdKey, this.savedHandlers);
            this.savedHandlers = null;
        }

    }

    /**
     * These static accessors hand other classes in the package the live internal state, not
     * copies.
     */
    static Node getCurrentEdge(EdgeBundler eb) {
        return eb.currentEdge;
    }

    static DataMap getSavedHandlers(EdgeBundler eb) {
        return eb.savedHandlers;
    }

    static HashMap getEdgeMap(EdgeBundler eb) {
        return eb.edgeMap;
    }

    static Map getBundledEdges(EdgeBundler eb) {
        return eb.bundledEdges;
    }

    static NodeBuffer getLayoutState(EdgeBundler eb) {
        return eb.layoutState;
    }

    static Node resolveBundleFor(EdgeBundler eb, Node x, boolean outgoing) {
        return eb.resolveBundle(x, outgoing);
    }

    static Map getProcessed(EdgeBundler eb) {
        return eb.processed;
    }

    static Map getEdgeOffsets(EdgeBundler eb) {
        return eb.edgeOffsets;
    }
}
