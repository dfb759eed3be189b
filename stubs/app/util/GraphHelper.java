/*
 * Stand-in for the graph helper that the label strategies of app.layout.selection (package-private,
 * nothing runs them) call: it finds the root of a tree.
 */
package app.util;

import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;

/** Stand-in: graph helpers. */
public final class GraphHelper {
    /** Returns the first node without incoming edges, else the first node, or null for an empty graph. */
    public static Node rootNode(EdgeLike graph) {
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            if (nc.node().inDegree() == 0) {
                return nc.node();
            }
        }
        return graph.firstNode();
    }
}
