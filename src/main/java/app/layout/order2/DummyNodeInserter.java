package app.layout.order2;

import app.geom.Point;
import app.graph.ChangeList;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.EdgePath;
import app.layout.LayoutGraph;
import app.layout.partition.EdgeInfo;

/**
 * Splits edges that span more than one layer into chains of dummy nodes, one per layer in between,
 * and later merges those chains back into point lists of their original edges.
 */
final class DummyNodeInserter {
    private static final long key = com.jetbrains.python.psi.c.a(7466603991955511015L, 8499406415945400157L, null).a(16420924271027L);

    /**
     * This method inserts dummy nodes for every edge that spans more
     * than one layer.
     *
     * @param graph        the graph to update
     * @param layering     the layers of the graph
     * @param nodeInfo     the layout data of the graph's nodes and edges
     * @param edgeInserter creates the dummy nodes and edges
     */
    public void insertDummyNodes(LayoutGraph graph, LayeringOptions layering, LayoutContext nodeInfo, EdgeInserter edgeInserter) {
        // insert dummy nodes on every long edge
        final Edge[] edges = graph.getEdgeArray();
        // Iterates over a snapshot array, so the dummy nodes and edges created in the loop are not
        // visited again.
        for (int i = 0; i < edges.length; ++i) {
            final Edge edge = edges[i];
            final RouteContext srcInfo = nodeInfo.getNodeData(edge.source());
            RouteContext tgtInfo = nodeInfo.getNodeData(edge.target());

            // Level differences of 0 or 1 need no dummy, and edges whose target lies above the
            // source are skipped as well.
            if (tgtInfo.getLevel() - srcInfo.getLevel() > 1) {
                insertDummyChain(graph, edge, layering, nodeInfo, edgeInserter, false);
            }
            if (Flags2.stop) {
                break;
            }
        }
    }

    /**
     * This method collapses the dummy node chains introduced by a previous dummy node insertion.
     * The points of a chain are assigned to its original edge if that edge is not in the graph,
     * afterwards all dummy nodes are removed.
     */
    public void collapseBends(LayoutGraph graph, LayoutContext nodeInfo) {
        boolean stop = Flags2.stop;
        {
            // transfer the points of dummy chains to their original edges
            Node npred, n;
            for (NodeCursor nc = graph.nodes(); nc.ok(); ) {
                n = nc.node();
                RouteContext datam = nodeInfo.getNodeData(n);
                // Only dummies (kind 1) whose pin edge is hidden start a transfer. After the pin
                // is unhidden, the other dummies of the same chain find it in the graph, so each
                // chain is collapsed once.
                if (datam.getKind() == 1 && !graph.contains(datam.getPin())) {
                    // find the first dummy node of the chain
                    for (npred = n.firstInEdge().source(); nodeInfo.getNodeData(npred).getKind() == 1; npred = n.firstInEdge().source()) {
                        n = npred;
                        if (stop) {
                            break;
                        }
                    }
                    // The pin must be back in the graph before setPoints assigns the chain's
                    // points to it.
                    graph.unhideEdge(datam.getPin());
                    // collect the points of all edges along the chain
                    Edge edge = n.firstInEdge();
                    ChangeList points = new ChangeList();
                    Point start, end;
                    // Each edge into a dummy adds its source point, bends and target point. The
                    // target point is left out when it equals the source point, so no duplicate
                    // point is added.
                    while (nodeInfo.getNodeData(edge.target()).getKind() == 1) {
                        start = graph.getSourcePoint(edge);
                        points.add(start);
                        points.appendAll(graph.getPoints(edge));
                        end = graph.getTargetPoint(edge);
                        if (!end.equals(start)) {
                            points.add(end);
                        }
                        edge = edge.target().firstOutEdge();
                        if (stop) {
                            break;
                        }
                    }
                    // The loop stops at the edge that ends at a real node, so that last edge is
                    // appended here.
                    start = graph.getSourcePoint(edge);
                    points.add(start);
                    points.appendAll(graph.getPoints(edge));
                    end = graph.getTargetPoint(edge);
                    if (!end.equals(start)) {
                        points.add(end);
                    }
                    graph.setPoints(datam.getPin(), points);
                }
                nc.next();
                if (stop) {
                    break;
                }
            }
        }
        {
            // remove all dummy nodes
            for (NodeCursor nc = graph.nodes(); nc.ok(); ) {
                if (nodeInfo.getNodeData(nc.node()).getKind() == 1) {
                    graph.removeNode(nc.node());
                }
                nc.next();
                if (stop) {
                    break;
                }
            }
        }
    }

    /**
     * Removes one dummy by merging its first in-edge and first out-edge into the in-edge, which
     * keeps the combined path. The dummy needs both edges.
     */
    public void reconnectEdge(LayoutGraph graph, LayeringOptions layering, Node dummy, LayoutContext nodeInfo, EdgeInserter edgeInserter) {
        boolean stop = Flags2.stop;
        Edge e0 = dummy.firstInEdge(), e1 = dummy.firstOutEdge();

        EdgePath bp0 = graph.getPath(e0);
        EdgePath bp1 = graph.getPath(e1);

        // 1. append points from dummy node to port of the successor, if necessary
        Point p = graph.getTargetPointAbs(e0);
        // The dummy's location becomes a bend of the merged edge.
        bp0.addPoint(p.x, p.y);

        Point q = graph.getSourcePointAbs(e1);
        // The successor's source port is added only when it differs from the dummy point, which
        // avoids a duplicate bend.
        if (q.x != p.x || q.y != p.y) {
            bp0.addPoint(q.x, q.y);
        }

        // 2. append edge path of dummy to source port of the successor edge
        for (int i = 0, len = bp1.pointCount(); i < len; ++i) {
            p = bp1.getPoint(i);
            bp0.addPoint(p.x, p.y);
            if (stop) {
                return;
            }
            if (stop) {
                break;
            }
        }

        // 3. take over the end of the successor's path
        bp0.setTargetPoint(bp1.getTargetPoint());

        // 4. re-connect and remove dummy node
        graph.changeEdge(e0, e0.source(), e1.target());
        graph.removeEdge(e1);
        graph.removeNode(dummy);
    }

    /**
     * This method inserts a chain of dummy nodes into an edge that spans several layers.
     * The created edges are returned if requested, otherwise {@code null}.
     */
    public EdgeList insertDummyChain(LayoutGraph graph, Edge edge, LayeringOptions layering, LayoutContext nodeInfo, EdgeInserter edgeInserter, boolean addGenerated) {
        boolean stop = Flags2.stop;
        final RouteContext srcInfo = nodeInfo.getNodeData(edge.source());
        final RouteContext tgtInfo = nodeInfo.getNodeData(edge.target());
        // Returns null when the target is at most one level below the source, even if addGenerated
        // is true.
        if (srcInfo.getLevel() + 1 >= tgtInfo.getLevel()) {
            return null;
        }
        final EdgeList li;
        if (addGenerated) {
            li = new EdgeList();
        } else li = null;
        Node src = edge.source();
        Edge e;
        // The side is computed once, so every dummy of the chain gets the same context.
        SortableItem side = determineSide(edge, graph, nodeInfo, layering);
        Node n;
        // Example: source level 2 and target level 5 give dummies on layers 3 and 4, and three
        // edges in all.
        for (int i = srcInfo.getLevel() + 1; i < tgtInfo.getLevel(); src = n, ++i) {
            n = edgeInserter.createDummyNode(layering.getLayer(i), edge, side);
            // Only the first edge is flagged as leaving the original source. The closing edge
            // below is flagged as reaching the original target.
            e = edgeInserter.createEdge(src, n, edge, src == edge.source(), false);
            if (li != null) {
                li.append(e);
            }
            if (stop) {
                break;
            }
        }
        e = edgeInserter.createEdge(src, edge.target(), edge, false, true);
        if (li != null) {
            li.append(e);
        }

        // The original edge is hidden, not removed, so collapseBends can unhide it and give it the
        // chain's points.
        if (graph.contains(edge)) {
            graph.hideEdge(edge);
        }

        return li;
    }

    /**
     * Heuristic to determine to which endpoint's context the dummy nodes of an edge are assigned.
     */
    static SortableItem determineSide(Edge edge, LayoutGraph graph, LayoutContext dataProvider, LayeringOptions layers) {
        long b = key ^ 0x55be75b6600dL;
        if (edge == null) {
            return null;
        }
        final DataMap dummyOnSourceSideDM = graph.getDataProvider("com.yworks.yfiles.bpmn.layout.BpmnLayouter.ASSIGN_DUMMIES_TO_SOURCE_LANE");
        LaneSource laneSource = LaneSource.get(graph);
        Edge originalEdge = dataProvider.getEdgeData(edge).getOriginalEdge();
        if (laneSource != null && laneSource.handles(originalEdge)) {
            final SortableItem pref = lanePreference(edge, dataProvider);
            if (pref != null) {
                return pref;
            }
        }
        if (dummyOnSourceSideDM != null) {
            NodeState eos = dataProvider.getEdgeData(edge);
            final RouteContext srcDat = dataProvider.getNodeData(edge.source());
            final RouteContext tgtDat = dataProvider.getNodeData(edge.target());
            if (dummyOnSourceSideDM.getBool(edge)) {
                // For a reversed edge the endpoints are swapped, so the flag still refers to the
                // edge's original direction.
                return eos.isReversed() ? tgtDat.getContext() : srcDat.getContext();
            }
            return eos.isReversed() ? srcDat.getContext() : tgtDat.getContext();
        }
        return chooseSide(edge, layers, dataProvider);
    }

    private static SortableItem chooseSide(Edge edge, LayeringOptions layers, LayoutContext nodeInfo) {
        final RouteContext srcInfo = nodeInfo.getNodeData(edge.source());
        final RouteContext tgtInfo = nodeInfo.getNodeData(edge.target());
        final IntPair srcBounds = computeBounds(srcInfo, layers), tgtBounds = computeBounds(tgtInfo, layers);
        if (srcBounds != null && tgtBounds != null) {
            // A side is chosen only if either endpoint's range covers more than one index. It goes
            // to the endpoint whose range starts later, and ties go to the source.
            if (isCongested(srcBounds) || isCongested(tgtBounds)) {
                if (srcBounds.getFirst() < tgtBounds.getFirst()) {
                    return tgtInfo.getContext();
                } else {
                    return srcInfo.getContext();
                }
            }
        }
        return null;
    }

    private static boolean isCongested(IntPair bounds) {
        // True for a range such as (2, 3) and false for (2, 2).
        return bounds.getSecond() > bounds.getFirst();
    }

    /**
     * Null when there is no node data, no context, or no edge info for the node's layer.
     */
    private static IntPair computeBounds(RouteContext datam, LayeringOptions layering) {
        if (datam != null) {
            SortableItem fcp = datam.getContext();
            if (fcp != null) {
                final EdgeInfo cdp = layering.getLayer(datam.getLevel()).getEdgeInfo();
                if (cdp == null) {
                    return null;
                } else {
                    return fcp.getRange(cdp);
                }
            }
        }
        return null;
    }

    /**
     * Heuristic that prefers the context of an endpoint of kind 17, checking the source first.
     *
     * @param edge     the edge
     * @param nodeInfo nodeInfo
     * @return the preferred context or {@code null} if this heuristic doesn't apply to
     * the given edge
     */
    private static SortableItem lanePreference(Edge edge, LayoutContext nodeInfo) {
        Node src = edge.source();
        Node tgt = edge.target();
        RouteContext srcInfo = nodeInfo.getNodeData(src);
        RouteContext tgtInfo = nodeInfo.getNodeData(tgt);

        // The source wins when both endpoints are kind 17. A null context there does not fall back
        // to the target.
        if (srcInfo.getKind() == 17 ||
                tgtInfo.getKind() == 17) {

            SortableItem source = (srcInfo.getKind() == 17) ?
                    srcInfo.getContext() : tgtInfo.getContext();
            if (source != null) {
                return source;
            }
        }
        return null;
    }
}
