/*
 * Stand-in for the search state of a node in the missing path-search router, as
 * ReachabilityMarker reads it.
 */
package a.e.router;

/** Stand-in path state: whether it is marked, its parent node and its bucket. */
class PathState {
  boolean marked;
  private Object parent;
  private Bucket bucket;

  /** Returns the node the path came from, or null at the source. */
  Object parent() { return parent; }

  /** Returns the bucket of the state. */
  static Object keyOf(PathState state) { return state.bucket; }
}
