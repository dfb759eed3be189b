package app.layout.placement;

import app.layout.LayoutGraph;

/**
 * Places the nodes of an orthogonal layout on a grid before their edges are routed.
 */
public interface NodePlacer {
  /** Moves the nodes of the graph to points of the grid with the given spacing, without overlaps. */
  void placeNodes(LayoutGraph graph, int gridSpacing);
}
