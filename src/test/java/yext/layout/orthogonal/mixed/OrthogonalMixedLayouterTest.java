/*
 * Runs OrthogonalMixedLayouter on a four-node diamond with orthogonal routing, with its default
 * routing and without the orientation data, and checks each result the same way. No two node boxes
 * may overlap, every source must lie wholly above its target, every segment of each point path
 * must be horizontal or vertical, and no data provider may remain under RennebexOptions.ORDER_KEY.
 */
package yext.layout.orthogonal.mixed;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.NodeBox;
import app.geom.Point;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.Node;
import app.layout.Comparators;
import app.layout.GraphMapper;
import app.layout.LayoutGraph;
import app.util.ValueWrapper;
import org.junit.jupiter.api.Test;
import yext.layout.orthogonal.rennebex.RennebexOptions;

class OrthogonalMixedLayouterTest {
  static Comparators diamond() {
    Comparators g = new Comparators();
    Node[] n = new Node[4];
    for (int i = 0; i < 4; i++) {
      n[i] = g.createNode();
      g.setSize(n[i], 30, 20);
    }
    g.createEdge(n[0], n[1]);
    g.createEdge(n[0], n[2]);
    g.createEdge(n[1], n[3]);
    g.createEdge(n[2], n[3]);
    // the layouter saves and restores the orientation data of an enclosing stage
    g.addDataProvider("PARTITION_ORIENTATION_DPKEY", ValueWrapper.wrap(null));
    return g;
  }

  static void assertLaidOut(LayoutGraph g) {
    Node[] nodes = g.getNodeArray();
    for (int i = 0; i < nodes.length; i++) {
      for (int j = i + 1; j < nodes.length; j++) {
        NodeBox a = g.getBox(nodes[i]);
        NodeBox b = g.getBox(nodes[j]);
        // Two boxes pass when one lies wholly left of or above the other; boxes that only touch
        // also pass, for example a.x + a.width == b.x.
        assertTrue(a.x + a.width <= b.x || b.x + b.width <= a.x || a.y + a.height <= b.y || b.y + b.height <= a.y,
            nodes[i] + " overlaps " + nodes[j]);
      }
    }
    for (Edge e : g.getEdgeArray()) {
      // sources lie above their targets
      assertTrue(g.getY(e.source()) + g.getHeight(e.source()) < g.getY(e.target()));
      ChangeList path = g.getPointPath(e);
      // Consecutive points must share x or y, so a single diagonal step fails the test.
      for (int i = 1; i < path.size(); i++) {
        Point p = (Point) path.get(i - 1);
        Point q = (Point) path.get(i);
        assertTrue(p.x == q.x || p.y == q.y, "segment " + p + " " + q + " of " + e);
      }
    }
    assertNull(g.getDataProvider(RennebexOptions.ORDER_KEY));
  }

  @Test
  void orthogonalRoutingShapesEveryEdgeOrthogonally() {
    Comparators g = diamond();
    OrthogonalMixedLayouter layouter = new OrthogonalMixedLayouter(new GraphMapper());
    layouter.setOrthogonalRouting(true);

    layouter.doLayout(g);

    assertLaidOut(g);
  }

  @Test
  void traceRoutingRoutesEveryEdgeWithItsRouter() {
    Comparators g = diamond();
    OrthogonalMixedLayouter layouter = new OrthogonalMixedLayouter(new GraphMapper());

    layouter.doLayout(g);

    assertLaidOut(g);
  }

  @Test
  void layoutRunsWithoutOrientationDataOfAnEnclosingStage() {
    Comparators g = diamond();
    // Removing the provider shows the layouter runs when that data is absent.
    g.removeDataProvider("PARTITION_ORIENTATION_DPKEY");

    new OrthogonalMixedLayouter(new GraphMapper()).doLayout(g);

    assertLaidOut(g);
  }
}
