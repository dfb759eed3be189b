package app.layout.order2;

import app.graph.DataProvider;

/**
 * What the edge comparators of a router read: the user's edge order data, the per-node values,
 * and the router's priority and spacing.
 */
public class GraphLayoutState {
    final DataProvider order;
    final int[] values;
    final byte priority;
    final int spacing;

    /** Creates the state. */
    public GraphLayoutState(DataProvider order, int[] values, byte priority, int spacing) {
        this.order = order;
        this.values = values;
        this.priority = priority;
        this.spacing = spacing;
    }
}
