package app.layout.placement;

import app.graph.Node;
import app.layout.LayoutGraph;

/**
 * Stand-in for the simple node placer of the orthogonal layout: it puts the nodes in index order
 * into one row, each at the next grid point at least one grid spacing right of the one before.
 */
public class SimpleNodePlacer implements NodePlacer {
  public void placeNodes(LayoutGraph graph, int gridSpacing) {
    double x = 0;
    Node[] nodes = graph.getNodeArray();
    for (int i = 0; i < nodes.length; i++) {
      graph.setLocation(nodes[i], x, 0);
      x += (Math.ceil(graph.getWidth(nodes[i]) / gridSpacing) + 1) * gridSpacing;
    }
  }
}
