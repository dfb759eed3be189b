/*
 * Stand-in for the tree test OrganicCyclicLayouter runs when it ranks the nodes.
 */
package app.algo;

import app.graph.EdgeLike;

/** Tree tests. */
public final class TreeChecks {
    /** Returns whether the graph, edges taken in both directions, is a tree: connected with one edge less than nodes. */
    public static boolean isTree(EdgeLike graph) {
        return graph.nodeCount() > 0 && graph.edgeCount() == graph.nodeCount() - 1 && LayerUtils.isConnected(graph);
    }
}
