package app.layout;

import app.graph.DataMap;

/**
 * Routes edges of a laid-out graph.
 */
public interface EdgeRouter {
  /** Routes the edges of the graph; the maps mark the selected nodes and edges. */
  void routeEdges(LayoutGraph graph, DataMap selectedNodes, DataMap selectedEdges);
}
