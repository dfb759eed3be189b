package app.layout.order;

import app.geom.Point;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.Graph;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.layout.LayoutGraph;

/**
 * Splits every edge that spans more than one layer into a chain of dummy nodes, and later folds
 * each chain back into bend points on the original edge.
 */
class EdgeDummyInserter implements SegmentRouter {

    public EdgeDummyInserter() {
    }

    /**
     * Runs insertBend on every edge in the graph. Edges spanning at most one layer are left as
     * they are.
     */
    public void bindLeft(LayoutGraph graph, NodeIntMap layers, NodeIntMap layerMap) {
        for (ListCell cell = new app.graph.EdgeList(graph.edges()).firstCell(); cell != null; cell = cell.next()) {
            insertBend(graph, (Edge) cell.value(), layers, layerMap);
        }
    }

    /**
     * Replaces an edge that spans more than one layer by a chain of dummy nodes, one for every
     * layer in between. Each dummy is placed one layer below its predecessor and mapped to the
     * original edge, which is removed from the graph afterwards.
     *
     * @param graph
     *            the graph layout
     * @param layers
     *            layer index of every node
     * @param originalEdgeDummy
     *            dummy → original edge
     * @return the last dummy of the chain, or {@code null} if the edge spans at most one layer
     */
    public Node insertBend(LayoutGraph graph, Edge edge, NodeIntMap layers,
            NodeIntMap originalEdgeDummy) {
        Node src = edge.source();
        Node tgt = edge.target();
        // For example, source layer 2 and target layer 5 give a span of 3. The loop then makes two
        // dummies, on layers 3 and 4, joined by three edges. A span of 1 or less, including a
        // target above its source, leaves the edge alone.
        int span = layers.getInt(tgt) - layers.getInt(src);
        if (span > 1) {
            NodeIntMap tmp = CrossingListener.getNodeTypes((Graph) graph);
            Node dmyNode = null;
            // chain the dummies on the segment defined by this edge
            for (Node lastNode = src; --span > 0; lastNode = dmyNode) {
                dmyNode = graph.createNode();
                tmp.set(dmyNode, CrossingListener.DUMMY_TYPE);
                graph.setSize(dmyNode, 1.0, 1.0);
                graph.setLocation(dmyNode, Point.ORIGIN);
                final Edge e2 = graph.createEdge(lastNode, dmyNode);
                if (lastNode == src) {
                    // the first segment keeps the edge's source point
                    graph.setSourcePointRel(e2, graph.getSourcePointRel(edge));
                } // if
                // Each dummy sits one layer below its predecessor, so the chain fills every layer
                // strictly between source and target.
                layers.setInt(dmyNode, 1 + layers.getInt(lastNode));
                // bindRight relies on this mapping to recognise dummies and to find the edge each
                // chain stands for.
                originalEdgeDummy.set(dmyNode, edge);
            } // for
              // the last segment keeps the edge's target point
            graph.setTargetPointRel(graph.createEdge(dmyNode, tgt), graph.getTargetPointRel(edge));
            // remove the original edge
            graph.removeEdge(edge);
            return dmyNode;
        }
        return null;
    } // insertBend

    /**
     * Reverses insertBend. For each chain, the original edge is put back and given the chain's
     * points as its path.
     */
    public void bindRight(LayoutGraph graph, NodeIntMap layers, NodeIntMap layerMap) {
        // restore every original edge and give it the path along its dummy chain
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node dmyNode = nc.node();
            Edge lastTip = (Edge) layerMap.get(dmyNode);
            // Only the first dummy reached in a chain does the work. After reinsertEdge the edge
            // is in the graph again, so the chain's other dummies are skipped.
            if (lastTip != null && !graph.contains(lastTip)) {
                // walk back to the first dummy of the chain
                Node prev = dmyNode.firstInEdge().source();
                // Stops at the dummy whose predecessor is not mapped, which is the chain's first
                // dummy, fed by the real source.
                while (layerMap.get(prev) != null) {
                    dmyNode = prev;
                    prev = dmyNode.firstInEdge().source();
                } // while
                graph.reinsertEdge(lastTip);
                Edge tailEdge = dmyNode.firstInEdge();
                ChangeList bends = new ChangeList();
                while (layerMap.get(tailEdge.target()) != null) {
                    final Point p = graph.getSourcePointAbs(tailEdge);
                    bends.add(p);
                    bends.addAll(graph.getPointList(tailEdge));
                    final Point lastSuccessor = graph.getTargetPointAbs(tailEdge);
                    // A target point equal to the source point would only repeat a point, so it is
                    // added once.
                    final boolean overlappingRealPort = lastSuccessor.equals(p);
                    if (!overlappingRealPort) {
                        bends.add(lastSuccessor);
                    }
                    // Every dummy was created with a single outgoing edge, so this step follows
                    // the chain toward the real target.
                    tailEdge = tailEdge.target().firstOutEdge();
                }
                // the segment that ends at the real target
                final Point p = graph.getSourcePointAbs(tailEdge);
                bends.add(p);
                bends.addAll(graph.getPointList(tailEdge));
                final Point lastPoint = graph.getTargetPointAbs(tailEdge);
                final boolean overlappingRealPort = lastPoint.equals(p);
                if (!overlappingRealPort) {
                    bends.add(lastPoint);
                }
                graph.setPath(lastTip, bends);
            } // if dummy
        } // for
        // remove the dummy nodes
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            // Dummies are removed in a separate pass, because the first pass still needs them in
            // place to walk the chains.
            if (layerMap.get(nc.node()) != null) {
                graph.removeNode(nc.node());
            }
        }
    } // bindRight
}
