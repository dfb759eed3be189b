/*
 * Stand-in for the holder of the group id key that AugmentedBundleLayouter reads.
 */
package app.layout.circular;

/** Data keys of the circular layout. */
final class NodeOrderContext {
    /** Key of the node data that gives each node the id of its group. */
    static final Object GROUP_ID_KEY = "app.layout.circular.NodeOrderContext.GROUP_ID_KEY";
}
