/*
 * Stand-in for the mark of an edge that EdgeRouter's caller split in two.
 */
package app.graph.routing;

import app.graph.Edge;

/** Stand-in split mark: the two parts of the edge. */
class SplitMark {
  private Edge first;
  private Edge second;

  /** Returns the part at the source (true) or at the target (false). */
  Edge part(boolean source) { return source ? first : second; }
}
