/*
 * Wraps the user's edge order data so that PrimaryComparator can read it through the
 * package-visible field.
 */
package app.layout.order2;

import app.graph.DataProvider;

/**
 * What the edge comparators of a router read: the user's edge order data.
 */
public class GraphLayoutState {
    /**
     * May be null; the comparators then skip this step.
     */
    final DataProvider order;

    /** Creates the state; the comparators read only the order data. */
    public GraphLayoutState(DataProvider order, int[] values, byte priority, int spacing) {
        this.order = order;
    }
}
