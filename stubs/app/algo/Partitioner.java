/*
 * Stand-in for the component partitioner that restriction/NodePlacer (which nothing creates)
 * calls: it numbers the connected components; the size limits are not applied.
 */
package app.algo;

import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;

/** Stand-in: numbers the connected components. */
public final class Partitioner {
    /** Gives every node the index of its connected component and returns the number of components. */
    public static int partition(EdgeLike graph, NodeIntMap components, int limit, int minSize, int maxSize, boolean directed) {
        NodeList seen = new NodeList();
        int count = 0;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            if (seen.contains(nc.node())) {
                continue;
            }
            NodeList queue = new NodeList(nc.node());
            seen.add(nc.node());
            while (!queue.isEmpty()) {
                Node n = queue.popNode();
                components.setInt(n, count);
                for (EdgeCursor ec = n.edges(); ec.ok(); ec.next()) {
                    Node m = ec.edge().opposite(n);
                    if (!seen.contains(m)) {
                        seen.add(m);
                        queue.add(m);
                    }
                }
            }
            count++;
        }
        return count;
    }
}
