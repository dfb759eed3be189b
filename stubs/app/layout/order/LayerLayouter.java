package app.layout.order;

// Stand-in for the owner of the package-private NodeGroup: the graph and the y value of every node
// by node index.

import app.layout.LayoutGraph;

class LayerLayouter {
  LayoutGraph graph;
  double[] y = new double[0];
}
