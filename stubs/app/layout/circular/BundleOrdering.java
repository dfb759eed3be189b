/*
 * Stand-in for the owner of EdgeOrderComparator: the bundle order of each edge.
 */
package app.layout.circular;

import app.graph.DataMap;

/** Holds the bundle order of each edge. */
class BundleOrdering {
    private DataMap order;

    static DataMap orderOf(BundleOrdering ordering) {
        return ordering.order;
    }
}
