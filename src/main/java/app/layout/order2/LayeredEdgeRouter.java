/*
 * Assigns nodes to layers, recursing through the group hierarchy when the graph is grouped and not
 * connected, and otherwise handing the work to Flags2.assignLayers. On the recursive path each
 * group level is layered separately: edges touching a visited child's descendants are re-attached
 * to that child, the inner strategy layers the level, and the original ends are put back. Each
 * layer holding nested groups is then replaced by sub-layers built from the nested results through
 * the path cache. The edge maps and the path cache are fields shared by these calls, so calls on
 * one instance must not overlap.
 */
package app.layout.order2;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Graph;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.layout.ContextLayoutWrapper;
import app.layout.LayoutGraph;
import app.layout.grouping.ConnectivityHelper;
import app.util.AbstractNodePlacer;
import app.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LayeredEdgeRouter implements RankingStrategy {
    private final Flags2 owner;
    /**
     * inner is run on every level by layoutSubtree; both strategies are also handed to Flags2.
     */
    private RankingStrategy inner;
    private RankingStrategy outer;
    private DataProvider nodeKeys;
    private NodeMap layerOrder;
    private boolean reverseEdges;
    /**
     * Set only on the recursive path of applyLayout, which layoutSubtree relies on when it merges
     * nested results.
     */
    private PathCache pathCache;
    /**
     * reversedEdges maps an edge to its original target and restoredEdges maps one to its original
     * source; recordReversals rebuilds both on each call.
     */
    private Map reversedEdges;
    private Map restoredEdges;
    public LayeredEdgeRouter(Flags2 owner, RankingStrategy inner, RankingStrategy outer, DataProvider nodeKeys, NodeMap layerOrder, boolean reverseEdges) {
        this.owner = owner;
        this.inner = inner;
        this.outer = outer;
        this.nodeKeys = nodeKeys;
        this.layerOrder = layerOrder;
        this.reverseEdges = reverseEdges;

    }


    public void applyLayout(LayoutGraph graph, LayeringOptions options, LayoutContext layout) {
        // Without a GROUP_KEY provider the graph is layered flat, with no grouping object.
        DataProvider groupKey = graph.getData(Flags2.GROUP_KEY);
        if (groupKey == null) {
            Flags2.assignLayers(owner, graph, nodeKeys, inner, options, layout, outer, layerOrder, null, null);
            return;
        }
        GroupingSupport grouping = (GroupingSupport) groupKey.get(graph);
        // prepare is matched by finish on both branches; on the grouped path finish comes after
        // the recursion and the edge reversal.
        grouping.prepare();
        // The recursive path runs only for a grouped graph that is not connected; otherwise finish
        // is called before assignLayers gets the grouping.
        if (grouping.isGrouped() && !ConnectivityHelper.isConnected(graph)) {
            ConnectivityHelper helper = new ConnectivityHelper(graph);
            pathCache = new DefaultPathCache(Flags2.getMode(owner));
            ReachabilityCallback callback = new ReachabilityCallback(this, helper);
            AbstractNodePlacer placer = new AbstractNodePlacer(graph, callback);
            EdgeList reversals = new EdgeList();
            if (reverseEdges) {
                ConnectivityHelper reverseHelper = new ConnectivityHelper(graph);
                try {
                    List left = new ArrayList();
                    List right = new ArrayList();

                    // for each edge, connect the ends' representatives below their common ancestor by a temporary edge
                    EdgeCursor it = new EdgeList(graph.getEdges()).edges();
                    // The cursor runs over a copy of the edge list, so temporary edges created in
                    // the loop are not visited.
                    while (it.ok()) {
                        Edge edge = it.edge();
                        if (!reverseHelper.isIgnored(edge)) {
                            left.clear();
                            right.clear();
                            Node src = edge.source();
                            Node tgt = edge.target();
                            // left and right hold the chains found by following nextNode from src
                            // and from tgt until the sentinel.
                            Node node = reverseHelper.nextNode(src);
                            while (node != reverseHelper.sentinel()) {
                                left.add(node);
                                node = reverseHelper.nextNode(node);
                            }
                            node = reverseHelper.nextNode(tgt);
                            while (node != reverseHelper.sentinel()) {
                                right.add(node);
                                node = reverseHelper.nextNode(node);
                            }
                            // idx counts the leading entries both chains share: [a,b,c] and
                            // [a,b,d] give 2 and anchor b, while chains that differ at their first
                            // entry give 0 and the sentinel.
                            int idx = 0;
                            while (idx < left.size() && idx < right.size() && left.get(idx) == right.get(idx)) {
                                idx++;
                            }
                            Node anchor = idx > 0 ? (Node) left.get(idx - 1) : reverseHelper.sentinel();
                            Edge reversed = graph.createEdge(reverseHelper.findPath(src, anchor), reverseHelper.findPath(tgt, anchor));
                            reversals.add(reversed);
                        }
                        it.next();
                    }
                } finally {
                    // Released in finally so release runs even if an exception escapes the loop.
                    reverseHelper.release();
                }
            }
            // Layering starts from the null node; the temporary edges in reversals are reversed
            // afterwards, not removed.
            layoutSubtree(graph, null, options, helper, placer, layout);
            EdgeCursor reversalIt = reversals.edges();
            while (reversalIt.ok()) {
                graph.reverseEdge(reversalIt.edge());
                reversalIt.next();
            }
            helper.release();
            grouping.finish();


        } else {
            grouping.finish();
            Flags2.assignLayers(owner, graph, nodeKeys, inner, options, layout, outer, layerOrder, grouping, null);
        }

    }

    /**
     * Prints each layer's nodes, then each node's in- and out-edges, so every edge appears twice,
     * once from each end; on a ContextLayoutWrapper nodes and edges are mapped to their originals
     * first.
     */
    private void logLayers(LayoutGraph graph, LayeringOptions layers) {
        for (int i = 0; i < layers.size(); i++) {
            Layer layer = layers.get(i);
            Log.print("Nodes in Layer " + i + " : ");
            NodeCursor cursor = layer.getNodes().nodes();

            while (cursor.ok()) {
                Node node = cursor.node();
                Node display = node;
                if (graph instanceof ContextLayoutWrapper) {
                    display = (Node) ((ContextLayoutWrapper) graph).toOriginalNode(node);
                }
                Log.print(display + " ");
                cursor.next();
            }

            Log.println("");
        }

        NodeCursor nodeIt = graph.getNodes();
        while (nodeIt.ok()) {
            Node node = nodeIt.node();
            Edge edge = node.firstInEdge();
            while (null != edge) {
                Node src = edge.source();
                Node dst = edge.target();
                Edge shownEdge = edge;
                if (graph instanceof ContextLayoutWrapper) {
                    shownEdge = (Edge) ((ContextLayoutWrapper) graph).toOriginalEdge(edge);
                    src = (Node) ((ContextLayoutWrapper) graph).toOriginalNode(src);
                    dst = (Node) ((ContextLayoutWrapper) graph).toOriginalNode(dst);
                }
                Log.println(("Edge " + dst + " <- " + src + ", original:" + shownEdge));
                edge = edge.nextInEdge();
            }

            edge = node.firstOutEdge();
            while (null != edge) {
                Node src = edge.source();
                Node dst = edge.target();
                Edge shownEdge = edge;
                if (graph instanceof ContextLayoutWrapper) {
                    shownEdge = (Edge) ((ContextLayoutWrapper) graph).toOriginalEdge(edge);
                    src = (Node) ((ContextLayoutWrapper) graph).toOriginalNode(src);
                    dst = (Node) ((ContextLayoutWrapper) graph).toOriginalNode(dst);
                }
                Log.println("Edge " + src + " -> " + dst + ", original:" + shownEdge);
                edge = edge.nextOutEdge();
            }
            Log.println("");
            nodeIt.next();
        }

        Log.println("-----------------------------");
    }

    /**
     * Lays out the content of the given node, recursing into nested nodes, and merges the results into the given layers.
     */
    private void layoutSubtree(LayoutGraph graph, Node node, LayeringOptions layerOptions, ConnectivityHelper helper,
                               AbstractNodePlacer placer, LayoutContext layout) {
        // Each visited child takes over the edges of its descendants while this level is layered.
        recordReversals(graph, helper, helper.childrenOf(node));
        placer.enter(node);
        EdgeRouter router = owner.createRouter(GridSupport.get(graph), GraphAdapter.adapt((Graph) graph));
        router.collectSelfLoops(graph);
        NodeListGroups nodeGroups = Flags2.getGroups(owner, graph, nodeKeys);
        inner.applyLayout(graph, layerOptions, layout);
        Flags2.arrangeLayers(owner, graph, layerOptions);

        // Visited nodes are routed by routeLayers with the helper and the node; others by
        // routeUngrouped without a helper.
        if (helper.isVisited(node)) {
            Flags2.routeLayers(owner, outer, graph, layerOptions, layout, nodeGroups, layerOrder, helper, node);
        } else {
            Flags2.routeUngrouped(owner, outer, graph, layerOptions, layout, nodeGroups, layerOrder, null);
        }

        // restoreReversals has to run before the loop below, because every recursive call replaces
        // reversedEdges and restoredEdges with new maps and the ends recorded for this level would
        // be lost.
        router.restoreEdges(graph);
        placer.leave();
        restoreReversals(graph);

        NodeList deferred = new NodeList();
        int offset = 0;
        // A layer in which no visited node yields layers is left as it is and skipped; otherwise
        // it is replaced by the sub-layers built for it.
        while (offset < layerOptions.size()) {
            NodeList nodes = layerOptions.get(offset).getNodes();
            LayeringOptions subLayers = layerOptions.newLayers();
            deferred.clear();
            boolean applied = false;

            NodeCursor it = nodes.nodes();
            while (it.ok()) {
                Node item = it.node();
                // Each visited node is laid out recursively into fresh layers; an empty result
                // leaves it deferred like an unvisited node.
                if (helper.isVisited(item)) {
                    LayeringOptions branchLayers = layerOptions.newLayers();
                    layoutSubtree(graph, item, branchLayers, helper, placer, layout);
                    if (branchLayers.size() > 0) {
                        // Each non-empty branch result goes to pathCache together with subLayers,
                        // which the transfer below reads.
                        pathCache.record(graph, layout, branchLayers, subLayers);
                        applied = true;
                    } else {
                        deferred.add(item);
                    }
                } else {
                    deferred.add(item);
                }
                it.next();
            }

            if (!applied) {
                offset++;
                continue;
            }

            // For count 5, mode 66 puts deferred nodes into sub-layer 2 and mode 34 into sub-layer
            // 4; mode 18 and all other modes use sub-layer 0.
            int count = subLayers.size();
            int alignment;
            // the owner's mode decides which sub-layer takes the remaining nodes
            switch (Flags2.getMode(owner)) {
                case 18:
                    alignment = 0;
                    break;
                case 66:
                    alignment = count / 2;
                    break;
                case 34:
                    alignment = count - 1;
                    break;
                default:
                    alignment = 0;
            }

            NodeCursor branchNodes = deferred.nodes();
            while (branchNodes.ok()) {
                Node sink = branchNodes.node();
                subLayers.get(alignment).add(sink);
                branchNodes.next();
            }

            // Sub-layer idx lands at layerAt(its index, offset + idx): with offset 1 and count 3
            // that is positions 1 to 3, after which offset becomes 4.
            for (int idx = 0; idx < count; idx++) {
                Layer srcLayer = subLayers.get(idx);
                Layer dstLayer = layerOptions.layerAt(srcLayer.getIndex(), offset + idx);
                NodeCursor transferIt = srcLayer.getNodes().nodes();
                while (transferIt.ok()) {
                    dstLayer.add(transferIt.node());
                    transferIt.next();
                }
            }

            // Skips the count sub-layers just inserted so they are not expanded again, and drops the
            // layer they replace, which now follows them.
            offset += count;
            layerOptions.remove(offset);
        }
    }

    /**
     * For each visited node in nodes, every descendant's edges are re-attached to that node and
     * the ends they replace are recorded; nodes not visited are passed over.
     */
    private void recordReversals(LayoutGraph graph, ConnectivityHelper helper, NodeList nodes) {
        reversedEdges = new HashMap();
        restoredEdges = new HashMap();
        NodeCursor nodeIt = nodes.nodes();
        while (nodeIt.ok()) {
            Node current = nodeIt.node();
            if (!helper.isVisited(current)) {
                nodeIt.next();
                continue;
            }
            NodeList connected = new NodeList();
            collectReachable(helper, current, connected);
            EdgeList sources = new EdgeList();
            EdgeList targets = new EdgeList();
            NodeCursor connIt = connected.nodes();
            while (connIt.ok()) {
                Node neighbor = connIt.node();
                targets.addAll(neighbor.inEdges());
                sources.addAll(neighbor.outEdges());
                connIt.next();
            }

            // attach the descendants' edges to the current node and remember their original ends
            EdgeCursor edgeIt = targets.edges();
            while (edgeIt.ok()) {
                Edge edge = edgeIt.edge();
                // An edge between descendants a and b is handled here first and becomes a to
                // current; in the source pass its target is already current, so it is skipped and
                // only b is recorded.
                if (edge.source() != current) {
                    reversedEdges.put(edge, edge.target());
                    graph.reconnect(edge, edge.source(), current);
                }
                edgeIt.next();
            }

            edgeIt = sources.edges();
            while (edgeIt.ok()) {
                Edge edge = edgeIt.edge();
                if (edge.target() != current) {
                    restoredEdges.put(edge, edge.source());
                    graph.reconnect(edge, current, edge.target());
                }
                edgeIt.next();
            }

            nodeIt.next();
        }
    }

    /**
     * Adds every child but descends only into visited ones: for children x (visited, with child y)
     * and z, out receives x, y, z.
     */
    private void collectReachable(ConnectivityHelper helper, Node node, NodeList out) {
        NodeCursor cursor = helper.childrenOf(node).nodes();
        while (cursor.ok()) {
            Node child = cursor.node();
            out.add(child);
            if (helper.isVisited(child)) {
                collectReachable(helper, child, out);
            }
            cursor.next();
        }
    }

    /**
     * Walks a copy of the edge list twice: the first pass puts back sources from restoredEdges,
     * then the cursor restarts and the second pass puts back targets from reversedEdges. An edge
     * between two descendants has only its target recorded, so the second pass alone returns it.
     */
    private void restoreReversals(LayoutGraph graph) {
        EdgeList edges = new EdgeList(graph.getEdges());

        Edge edge = null;
        Node from = null;
        Node to = null;
        EdgeCursor it = edges.edges();
        boolean restore = true;
        do {
            if (restore) {
                if (!it.ok()) {
                    it = edges.edges();
                    restore = false;
                    continue;
                }
                edge = it.edge();
                from = (Node) restoredEdges.get(edge);
                to = from;
                if (to != null) {
                    graph.reconnect(edge, from, edge.target());
                }
                it.next();
                restore = true;
            } else {
                if (!it.ok()) {
                    break;
                }
                edge = it.edge();
                from = (Node) reversedEdges.get(edge);
                to = from;
                if (to != null) {
                    graph.reconnect(edge, edge.source(), from);
                }
                it.next();
                restore = false;
            }
        } while (true);
    }
}
