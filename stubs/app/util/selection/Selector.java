/*
 * Stand-in for the selector interface that core/NodeSelector (package-private, nothing runs it)
 * implements: a pool of nodes handed out one by one by priority.
 */
package app.util.selection;

import app.graph.Node;

/** Stand-in: a pool of nodes handed out by priority. */
public interface Selector {
    boolean isEmpty();

    void addNode(Node node, int priority);

    Node pollNext();

    void setPriority(Node node, int priority);

    int getPriority(Node node);

    void reset();
}
