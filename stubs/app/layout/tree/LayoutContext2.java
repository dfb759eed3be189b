// Stand-in for the router that the tree reduction runs on the non-tree edges (a complete edge
// router is beyond its callers): it routes each selected edge as a straight line between the
// centres of its end nodes.
package app.layout.tree;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.EdgeCursor;
import app.layout.EdgePath;
import app.layout.LayoutGraph;

/**
 * Routes the selected edges as straight lines between the centres of their end nodes.
 */
class LayoutContext2 {
  /** Key of the graph data that holds the router's edge spec settings. */
  static final Object SETTINGS_DPKEY = "app.layout.tree.LayoutContext2.SETTINGS_DPKEY";

  private DataMap selectedEdges;

  /** Sets the map that marks the edges to route. */
  void setSelectedEdges(DataMap selectedEdges) {
    this.selectedEdges = selectedEdges;
  }

  /** Routes the marked edges straight. */
  void doLayout(LayoutGraph graph) {
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      if (selectedEdges != null && selectedEdges.getBool(ec.edge())) {
        EdgePath path = graph.getPath(ec.edge());
        path.clearPoints();
        path.setSourcePoint(Point.ORIGIN);
        path.setTargetPoint(Point.ORIGIN);
      }
    }
  }
}
