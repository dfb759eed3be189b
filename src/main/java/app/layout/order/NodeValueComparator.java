package app.layout.order;

import app.graph.Node;
import app.layout.LayoutGraph;
import app.util.Comparisons;

import java.util.Comparator;

/**
 * A comparator that sorts nodes by the top of their scaled extent as computed
 * by {@link SizedLayerer}.
 */
class NodeValueComparator implements Comparator {
    private final LayoutGraph graph;
    private final SizedLayerer sizedLayerer;

    NodeValueComparator(SizedLayerer sizedLayerer, LayoutGraph graph) {
        this.sizedLayerer = sizedLayerer;
        this.graph = graph;
    }

    /**
     * Nodes with equal tops compare as equal, so their relative order is left to the sorting
     * routine.
     */
    public int compare(Object o0, Object o1) {
        return Comparisons.compare(this.sizedLayerer.getTop(this.graph, (Node) o0), this.sizedLayerer.getTop(this.graph, (Node) o1));
    }
}
