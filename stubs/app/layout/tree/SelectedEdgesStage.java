// Stand-in for the child stage that routes the edges the tree reduction left out (a complete edge
// router is beyond its callers): it routes each selected edge as a straight line between the
// centres of its end nodes.
package app.layout.tree;

import app.graph.DataMap;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;

/**
 * Routes the edges marked in {@link #selection} as straight lines between node centres.
 */
class SelectedEdgesStage implements LayoutStage {
  /** The map that marks the edges to route. */
  public DataMap selection;

  public boolean canLayout(LayoutGraph graph) {
    return true;
  }

  public void doLayout(LayoutGraph graph) {
    LayoutContext2 router = new LayoutContext2();
    router.setSelectedEdges(selection);
    router.doLayout(graph);
  }
}
