/*
 * Checks that end points pinned by strong port constraints survive a core that moves every node
 * and resets every end to the node centre. This holds for LabelPlacementStage with mirroring on
 * and off and for FlaggedNodeLayout. The weak constraint does not pin its end, so that end takes
 * the core's value.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeMap;
import app.graph.Node;

import org.junit.jupiter.api.Test;

class LabelPlacementStageTest {

  /** Moves the nodes and puts every edge end back to the node centre. */
  private static final LayoutStage CORE = new LayoutStage() {
    public void doLayout(LayoutGraph g) {
      for (Node v : g.getNodeArray()) {
        g.setLocation(v, g.getX(v) + 200, g.getY(v) + 100);
      }
      for (Edge e : g.getEdgeArray()) {
        // End points are relative to the node centre, so ORIGIN puts each end at its node's
        // centre.
        g.setSourcePoint(e, Point.ORIGIN);
        g.setTargetPoint(e, Point.ORIGIN);
      }
    }

    public boolean canLayout(LayoutGraph g) {
      return true;
    }
  };

  private static Edge[] graph(Comparators g) {
    Node a = g.createNode();
    Node b = g.createNode();
    g.setSize(a, 40, 20);
    Edge strong = g.createEdge(a, b);
    Edge weak = g.createEdge(b, a);
    // (20, 0) from the centre of the 40x20 node a lies on its east border, matching the strong
    // EAST constraint.
    g.setSourcePoint(strong, new Point(20, 0));
    // b keeps its default size, so (0, -15) is its north border.
    g.setTargetPoint(strong, new Point(0, -15));
    g.setSourcePoint(weak, new Point(0, 15));
    EdgeMap sources = g.createEdgeMap();
    // The second argument marks the constraint as strong (true) or weak (false).
    sources.set(strong, EdgeSide.create(EdgeSide.EAST, true));
    sources.set(weak, EdgeSide.create(EdgeSide.SOUTH, false));
    EdgeMap targets = g.createEdgeMap();
    targets.set(strong, EdgeSide.create(EdgeSide.NORTH, true));
    g.addDataProvider(PortConstraintKeys.sourcePortConstraintKey, sources);
    g.addDataProvider(PortConstraintKeys.targetPortConstraintKey, targets);
    return new Edge[] {strong, weak};
  }

  @Test
  void endPointsOfStrongConstraintsAreKeptAcrossTheCore() {
    // Modes 0 and 1 run LabelPlacementStage with mirroring on and off; mode 2 wraps the same core
    // in FlaggedNodeLayout.
    for (int mode = 0; mode < 3; mode++) {
      Comparators g = new Comparators();
      Edge[] e = graph(g);
      if (mode == 2) {
        FlaggedNodeLayout flagged = new FlaggedNodeLayout();
        flagged.setDelegate(CORE);
        flagged.doLayout(g);
      } else {
        LabelPlacementStage stage = new LabelPlacementStage(CORE);
        stage.setMirroring(mode == 0);
        stage.doLayout(g);
      }
      assertEquals(new Point(20, 0), g.getSourcePoint(e[0]), "mode " + mode);
      assertEquals(new Point(0, -15), g.getTargetPoint(e[0]), "mode " + mode);
      assertEquals(Point.ORIGIN, g.getSourcePoint(e[1]), "mode " + mode);
      // a started at x 0, so 200 shows that the core really ran in every mode.
      assertEquals(200, g.getX(e[0].source()));
    }
  }
}
