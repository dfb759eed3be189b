package app.layout.order;

import app.graph.EdgeList;
import app.graph.NodeIntMap;
import app.layout.LayoutGraph;

/**
 * Assigns the nodes of a graph to layers.
 */
public interface Ranker {
  /**
   * Writes the layer of every node into the map, reverses the edges that would point to a lower
   * layer, lists them in reversed, and returns the number of layers.
   */
  int assignLayers(LayoutGraph graph, NodeIntMap layerMap, EdgeList reversed);
}
