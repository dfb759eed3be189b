/*
 * Stand-in for the rank computation that core/TopologicalComparator (package-private, nothing
 * runs it) calls: the longest-path rank of every node in an acyclic graph.
 */
package app.algo;

import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeList;

/** Stand-in: longest-path ranks. */
public final class RankComputer {
    /** Writes into ranks, by node index, the number of edges on the longest path ending at the node. */
    public static void computeRanks(EdgeLike graph, int[] ranks) {
        NodeList order = NodeOrdering.compute(graph);
        order.reverse();
        for (Object o : order) {
            Node n = (Node) o;
            for (EdgeCursor ec = n.outEdges(); ec.ok(); ec.next()) {
                Node t = ec.edge().target();
                ranks[t.index()] = Math.max(ranks[t.index()], ranks[n.index()] + 1);
            }
        }
    }
}
