/*
 * Stand-in for the adjacency router, a missing routing engine that AdjacencyLayouter drives. It
 * keeps the adjacency types it is given and routes the edges with the orthogonal router
 * stand-in.
 */
package a.e.router;

import app.layout.LayoutGraph;

/** Stand-in adjacency router. */
class AdjacencyRouter {
  byte[] sourceAdjTypes;
  byte[] targetAdjTypes;

  /** Sets the routing mode; the stand-in routes every mode alike. */
  void setMode(byte mode) {
  }

  /** Keeps the adjacency types of the edges and routes every edge orthogonally. */
  void routeAdjacencies(LayoutGraph graph, byte[] types) {
    sourceAdjTypes = types;
    targetAdjTypes = types;
    new OrthogonalEdgeRouter().doLayout(graph);
  }
}
