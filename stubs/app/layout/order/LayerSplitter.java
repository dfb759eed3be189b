package app.layout.order;

// Stand-in for the layer splitting step of the classic layered pipeline; only the package-private
// CompositeLayerer and NodeGroupLayouter (which nothing creates) implement and call it.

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
