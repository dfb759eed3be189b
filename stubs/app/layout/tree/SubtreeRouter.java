// Stand-in: the router of the edges into a bundled subtree used by the package-private EdgeBundler
// (unreached): it routes the root's in-edges as straight lines between node centres.
package app.layout.tree;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.layout.EdgePath;
import app.layout.LayoutGraph;

/**
 * Routes the in-edges of a subtree root.
 */
class SubtreeRouter {
  private final Node root;
  private final LayoutGraph graph;

  SubtreeRouter(Node root, LayoutGraph graph) {
    this.root = root;
    this.graph = graph;
  }

  /** Routes the root's in-edges straight between node centres. */
  void route(NodeProxy info, byte side, double factor, NodePlacer placer, boolean bundled, DataMap constraints,
             EdgeBoolMap valid) {
    for (EdgeCursor ec = root.inEdges(); ec.ok(); ec.next()) {
      EdgePath path = graph.getPath(ec.edge());
      path.clearPoints();
      path.setSourcePoint(Point.ORIGIN);
      path.setTargetPoint(Point.ORIGIN);
    }
  }
}
