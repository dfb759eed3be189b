/*
 * Stand-in for the precheck with which CompactLayout skips graphs it need not work on.
 */
package app.graph.routing;

import app.graph.EdgeLike;

/** Stand-in precheck. */
class GraphPrecheck {
  /** Returns whether the graph has fewer than two nodes or no edge. */
  boolean isTrivial(EdgeLike g) {
    return g.nodeCount() < 2 || g.edgeCount() == 0;
  }
}
