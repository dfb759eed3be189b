package app.layout;

import app.graph.Edge;

/**
 * The binding of an edge label to its label data and to the edge of the graph it is placed on;
 * nothing reads it back.
 */
public class LayerEdge {
  /** Creates the binding of a label to its label data and edge. */
  public LayerEdge(LayerList labelData, Edge edge) {
  }
}
