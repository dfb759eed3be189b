package app.layout.order;

// Stand-in for the strategy that assigns layers for NodeGroupLayouter (package-private).

import app.graph.DataProvider;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.LayoutGraph;

interface GroupingStrategy {
  /** Writes a layer in 0..layerCount-1 for every node into layers. */
  void assignLayers(Object context, LayoutGraph graph, NodeIntMap layers, int layerCount, NodeList sources, NodeList targets,
      DataProvider nodeIds, DataProvider edgeIds, DataProvider sourcePorts, DataProvider targetPorts,
      DataProvider sourceGroups, DataProvider targetGroups);
}
