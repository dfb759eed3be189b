/*
 * Wraps a core layout so that self-loops never reach it. They are collected and hidden before the
 * core runs and shown again afterwards. Each then gets a fixed three-bend route built from its
 * node's final size and centre, which is why the routing has to come after the core and unhideAll.
 */
package app.layout;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node;
import app.util.NodeBuffer;

/**
 * Routes the edges that the core does not route: the self-loops. They are hidden while the core
 * runs; afterwards each self-loop leaves its node at the top and comes back at the right side,
 * around the upper right corner.
 */
public class EdgeRouterLayouter extends AbstractLayoutStage {
  /** Distance between a node and its loops. */
  private static final double DISTANCE = 10;

  /** Creates an edge router without core. */
  public EdgeRouterLayouter() {
  }

  /** Returns true if the core can lay out the graph. */
  public boolean canLayout(LayoutGraph graph) {
    return canCoreLayout(graph);
  }

  /** Hides the self-loops, runs the core, and routes the self-loops around their nodes. */
  public void doLayout(LayoutGraph graph) {
    NodeBuffer buffer = new NodeBuffer(graph);
    EdgeList loops = new EdgeList();
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      if (ec.edge().isSelfLoop()) {
        loops.add(ec.edge());
        buffer.hide(ec.edge());
      }
    }
    doCoreLayout(graph);
    buffer.unhideAll();
    for (EdgeCursor ec = loops.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      Node v = e.source();
      double w = graph.getWidth(v);
      double h = graph.getHeight(v);
      Point c = graph.getCenter(v);
      EdgePath path = graph.getEdgeLayout(e);
      // Any earlier bends are dropped, so the three added below are the whole route.
      path.clearPoints();
      path.setSourcePoint(new Point(w / 4, -h / 2));
      path.setTargetPoint(new Point(w / 2, -h / 4));
      // Example: a 40 by 20 node centred at (100, 50) gets end points at (110, 40) on its top and
      // (120, 45) on its right, and bends (110, 30), (130, 30), (130, 45), so the loop runs up,
      // right, down and back left into the node.
      path.addPoint(c.x + w / 4, c.y - h / 2 - DISTANCE);
      path.addPoint(c.x + w / 2 + DISTANCE, c.y - h / 2 - DISTANCE);
      path.addPoint(c.x + w / 2 + DISTANCE, c.y - h / 4);
    }
  }
}
