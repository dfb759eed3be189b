package app.layout.order;

// Stand-in for the owner of the classic layered pipeline that CompositeLayerer and
// NodeGroupLayouter are plugged into: it holds the component numbers of the nodes, the graph it
// works on and the stage it hands whole layouts to.

import app.graph.NodeIntMap;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.util.MapFactory;

class LayouterHost {
  /** Component number of every node, filled by the layerers. */
  NodeIntMap nodeRanks = MapFactory.createNodeIntMap();
  LayoutGraph graph;
  LayoutStage delegate;

  static LayoutGraph getGraph(LayouterHost host) {
    return host.graph;
  }

  /** Runs the host's stage on the graph, if it has one. */
  void layoutDelegate(LayoutGraph graph) {
    this.graph = graph;
    if (delegate != null) {
      delegate.doLayout(graph);
    }
  }
}
