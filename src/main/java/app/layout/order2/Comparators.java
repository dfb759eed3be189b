/*
 * Builds two edge comparators over one shared array of in-layer positions. create fills nodeValues
 * by walking every layer and numbering its nodes from 0, then hands that same array to both
 * comparators. compareEdges compares the order values of the sources, then of the targets, and
 * passes ties on to another comparator.
 */
package app.layout.order2;

import app.graph.Edge;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;

import java.util.Comparator;

/**
 * The two edge comparators a router works with: the primary one orders edges by their targets,
 * the secondary one by their sources, both after the user's edge order data. A node's value is its
 * position within its layer.
 */
public class Comparators {
    private final PrimaryComparator primary;
    private final SecondaryComparator secondary;

    private Comparators(int[] nodeValues) {
        primary = new PrimaryComparator(nodeValues);
        secondary = new SecondaryComparator(nodeValues);
    }

    /**
     * Creates the comparators. The position of every node within its layer is written into
     * nodeValues; the other arrays and the two modes are the space the comparators may use.
     */
    public static Comparators create(LayoutGraph graph, LayeringOptions layers, LayoutContext context, int[] nodeValues,
            int[] nodeData, byte[] edgeSides, int[] edgeData, byte[] edgeKinds, int[] edgeOrder, byte primaryMode, byte secondaryMode) {
        // Positions restart at 0 in each layer, so nodeValues needs an entry for every node index;
        // nodes in no layer keep their earlier values.
        for (int i = 0; i < layers.size(); i++) {
            int position = 0;
            for (NodeCursor nc = layers.get(i).getNodes().nodes(); nc.ok(); nc.next()) {
                nodeValues[nc.node().index()] = position++;
            }
        }
        return new Comparators(nodeValues);
    }

    /**
     * Compares two edges by the order values of their sources, then of their targets (both by node
     * index), then by the given comparator.
     */
    public static int compareEdges(Edge e1, Edge e2, Comparator next, int[] order, LayoutContext context) {
        // Example: sources with order values 2 and 5 give a negative result at once. Equal sources
        // fall through to the targets, and only equal targets reach next.
        int c = Integer.compare(order[e1.source().index()], order[e2.source().index()]);
        if (c == 0) {
            c = Integer.compare(order[e1.target().index()], order[e2.target().index()]);
        }
        return c != 0 ? c : next.compare(e1, e2);
    }

    /** Returns the primary comparator if primary is true, else the secondary one. */
    public Comparator get(boolean primary) {
        return primary ? (Comparator) this.primary : this.secondary;
    }
}
