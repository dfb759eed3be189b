/*
 * Collects ordered node pairs and exposes them to layout code through a data provider that is
 * registered under a caller-given key from construction until dispose. placeAfter only swaps its
 * arguments into placeBefore. getPairs returns the live list, so changes made through it show up
 * in the constraints.
 */
package app.layout.order2;

import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Order constraints within a layer: pairs of nodes where the first is placed before the second.
 * While it is not disposed, the constraints are registered on their graph under the key given at
 * creation.
 */
public class SequenceConstraints {
    private final LayoutGraph graph;
    private final Object key;
    /**
     * Each entry is a two-element Node array {before, after}; duplicate and contradictory pairs
     * are stored as given.
     */
    private final List pairs = new ArrayList();

    /** Creates an empty set of constraints and registers it on the graph under the key. */
    public SequenceConstraints(LayoutGraph graph, Object key) {
        this.graph = graph;
        this.key = key;
        // Registration happens in the constructor, so the constraints are on the graph as soon as
        // the object exists.
        graph.addDataProvider(key, app.util.ValueWrapper.of(this));
    }

    /** Requires that node a is placed before node b if both end up in the same layer. */
    public void placeBefore(Node a, Node b) {
        pairs.add(new Node[]{a, b});
    }

    /** Requires that node a is placed after node b if both end up in the same layer. */
    public void placeAfter(Node a, Node b) {
        placeBefore(b, a);
    }

    /** Returns the constraints as pairs {before, after}. */
    public List getPairs() {
        return pairs;
    }

    /** Removes the constraints from their graph and forgets them. */
    public void dispose() {
        // The provider is removed before the list is cleared. Pairs added after dispose still go
        // into the list, but they are no longer registered on the graph.
        graph.removeDataProvider(key);
        pairs.clear();
    }
}
