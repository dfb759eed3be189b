package app.layout.order;

// Stand-in for the port side source of the package-private PortSideComparator: the port
// constraints of the graph.

import app.graph.Edge;
import app.layout.EdgeSide;
import app.layout.LayoutGraph;

class PortSideLayout {
  private LayoutGraph graph;

  EdgeSide getSourceSide(Edge e) {
    return EdgeSide.sourceSide(graph, e);
  }

  EdgeSide getTargetSide(Edge e) {
    return EdgeSide.targetSide(graph, e);
  }
}
