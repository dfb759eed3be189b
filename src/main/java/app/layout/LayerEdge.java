package app.layout;

import app.graph.Edge;

/**
 * Binds an edge label to its label data and to the edge of the graph it is placed on.
 */
public class LayerEdge {
  private final LayerList labelData;
  private final Edge edge;

  /** Binds a label to its label data and edge. */
  public LayerEdge(LayerList labelData, Edge edge) {
    this.labelData = labelData;
    this.edge = edge;
  }
}
