/*
 * Stand-in for the viewer's node visitor callback.
 */
package a.h.group;

import app.graph.Node;

/**
 * Called for each node a traversal visits.
 */
public interface NodeVisitor {
    /** Visits the node. */
    void visit(Node node);
}
