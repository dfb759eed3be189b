/*
 * Reuses PrimaryComparator's comparison with end() overridden to return the source, so ties on
 * order data are broken by the source nodes' values.
 */
package app.layout.order2;

import app.graph.Edge;

/**
 * Orders edges by their value in the user's edge order data, then by the node value of their
 * sources.
 */
public class SecondaryComparator extends PrimaryComparator {
    /** Creates the comparator over the per-node values. */
    public SecondaryComparator(int[] values) {
        super(values);
    }

    Object end(Edge e) {
        return e.source();
    }
}
