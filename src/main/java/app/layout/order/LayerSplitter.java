package app.layout.order;

import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.LayoutGraph;

/**
 * Turns a layer assignment into the lists of nodes of each layer.
 */
interface LayerSplitter {
  /** Returns one list of nodes per layer. */
  NodeList[] splitLayers(LayoutGraph graph, NodeIntMap layers, int layerCount);
}
