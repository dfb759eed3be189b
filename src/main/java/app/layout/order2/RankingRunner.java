/*
 * Connects a Ranker to the layer list. The ranker fills a node-to-layer map and collects the edges
 * it reversed. The runner appends the new layers after any existing ones, adds the nodes in graph
 * cursor order, and restores the reversed edges last.
 */
package app.layout.order2;

import app.graph.EdgeList;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.layout.LayoutGraph;
import app.layout.order.Ranker;
import app.layout.order.ReversedEdgeUtil;
import app.util.MapFactory;

/**
 * Runs a {@link Ranker} for the incremental layered layout: the ranker assigns the layers, the
 * runner appends one layer per layer index to the options, puts every node into its layer and
 * gives the reversed edges their direction back.
 */
public class RankingRunner {
    private final Ranker ranker;

    /** Creates a runner for the ranker. */
    public RankingRunner(Ranker ranker) {
        this.ranker = ranker;
    }

    /** Runs the ranker and fills the layers. */
    public void run(LayoutGraph graph, LayeringOptions layers, LayoutContext context) {
        NodeIntMap layerMap = MapFactory.createNodeIntMap();
        EdgeList reversed = new EdgeList();
        int count = ranker.assignLayers(graph, layerMap, reversed);
        // New layers go after those already present, so ranker layer 0 maps to position first.
        // Example: with 2 existing layers and a count of 3, the new layers sit at 2, 3 and 4.
        int first = layers.size();
        for (int i = 0; i < count; i++) {
            layers.insertLayer((byte) 0, first + i);
        }
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            // Each node's layer value is offset by first, so it must be below count to reach a
            // layer made above.
            layers.get(first + layerMap.getInt(nc.node())).add(nc.node());
        }
        // The reversed edges get their direction back only after every node is in its layer.
        ReversedEdgeUtil.restoreEdges(graph, reversed);
    }
}
