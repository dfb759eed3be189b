/*
 * Wraps an AdjacencyRouter as a LayoutStage that accepts any graph and, on layout, routes it using
 * the byte array given at construction.
 */
package a.e.router;

import app.layout.LayoutGraph;
import app.layout.LayoutStage;

/**
 * A LayoutStage implementation that delegates to its AdjacencyRouter.
 */
class AdjacencyLayouter implements LayoutStage {

  private final AdjacencyRouter router;
  private final byte[] adjacencyMatrix;

  AdjacencyLayouter(AdjacencyRouter router, byte[] adjacencyTypes) {
    this.router = router;
    this.adjacencyMatrix = adjacencyTypes;
  }

  public boolean canLayout(LayoutGraph graph) {
    return true;
  }

  public void doLayout(LayoutGraph graph) {
    // The mode is set again on every call, before routing starts.
    router.setMode((byte) 3);
    router.routeAdjacencies(graph, adjacencyMatrix);
  }

}
