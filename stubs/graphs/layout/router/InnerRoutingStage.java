/*
 * Stand-in for the edge router that re-routes the edge stubs in SplineRouter's repeat step: it
 * routes every edge marked in the data under MARKER_KEY (every edge if there is none) as a
 * straight line between its current end points.
 */
package graphs.layout.router;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;

/**
 * Routes the marked edges as straight lines.
 */
public class InnerRoutingStage implements LayoutStage {
  /** Key of the edge data that marks the edges to route. */
  public static final Object MARKER_KEY = "graphs.layout.router.InnerRoutingStage.MARKER_KEY";

  public void doLayout(LayoutGraph graph) {
    DataMap marks = graph.getDataProvider(MARKER_KEY);
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if (marks == null || marks.getBool(e)) {
        graph.getEdgeLayout(e).clearPoints();
      }
    }
  }

  public boolean canLayout(LayoutGraph graph) {
    return true;
  }
}
