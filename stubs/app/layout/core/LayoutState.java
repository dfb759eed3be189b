/*
 * Stand-in for the driver of the partial placement that the classes of app.layout.core (all
 * package-private, nothing runs them) refer to: only the keys of its node and edge marks.
 */
package app.layout.core;

/** Stand-in: the keys of the partial placement. */
class LayoutState {
    /** Key of the node data that marks the nodes to place. */
    static final Object NODE_MARK = "app.layout.core.LayoutState.NODE_MARK";

    /** Key of the edge data that marks the edges to route. */
    static final Object EDGE_MARK = "app.layout.core.LayoutState.EDGE_MARK";
}
