/*
 * Stand-in for the graph test OrganicCyclicLayouter runs before its initial organic pass.
 */
package app.algo;

import app.graph.EdgeLike;

/** Graph tests. */
public final class GraphChecks {
    /** Returns whether the graph has an edge. */
    public static boolean hasEdges(EdgeLike graph) {
        return graph.edgeCount() > 0;
    }
}
