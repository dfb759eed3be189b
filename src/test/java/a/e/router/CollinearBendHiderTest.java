/*
 * Checks that CollinearBendHider hides, around its core stage, the bends of selected edges that
 * lie on a straight segment, then puts each one back at the same fraction of the segment the core
 * reshaped; unselected edges keep their bends throughout.
 */
package a.e.router;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Point;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.EdgeMap;
import app.graph.Node;
import app.layout.Comparators;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class CollinearBendHiderTest {
  static ChangeList path(Point... points) {
    return new ChangeList(Arrays.asList((Object[]) points));
  }

  @Test
  void collinearBendsAreHiddenAndPutBackAtTheirFraction() {
    Comparators g = new Comparators();
    Node a = Routes.node(g, 0, 0, 10, 10);
    Node b = Routes.node(g, 100, 75, 10, 10);
    Edge e = g.createEdge(a, b);
    Edge other = g.createEdge(b, a);
    // (35,5) halves the first segment; (60,50) lies a third of the way down the second one
    g.setPath(e, path(new Point(10, 5), new Point(35, 5), new Point(60, 5), new Point(60, 50),
        new Point(60, 80), new Point(100, 80)));
    g.setPath(other, path(new Point(100, 80), new Point(50, 80), new Point(5, 80), new Point(5, 10)));
    EdgeMap selected = g.createEdgeMap();
    selected.setBool(e, true);
    g.addDataProvider(CollinearBendHider.selectedEdgesKey, selected);
    // Arrays let the anonymous stage record what it saw, since it can only capture effectively
    // final locals.
    int[] seen = new int[2];
    LayoutStage core = new LayoutStage() {
      public void doLayout(LayoutGraph graph) {
        seen[0] = graph.getPointList(e).size();
        seen[1] = graph.getPointList(other).size();
        // the core moves the corner bends
        graph.setPath(e, path(new Point(10, 5), new Point(110, 5), new Point(110, 55),
            new Point(110, 75)));
      }

      public boolean canLayout(LayoutGraph graph) {
        return true;
      }
    };

    new CollinearBendHider(core).doLayout(g);

    // The core saw only e's corner bends (60,5) and (60,80); other's collinear bend (50,80) stayed
    // because other is not selected.
    assertEquals(2, seen[0]);
    assertEquals(2, seen[1]);
    // (35,5) sat 25 of 50 along the first segment, so it returns halfway along 10..110 at (60,5);
    // (60,50) sat 45 of 75, that is 0.6, and returns 0.6 of the way along (110,5)-(110,55), at
    // (110,35).
    assertEquals(path(new Point(10, 5), new Point(60, 5), new Point(110, 5), new Point(110, 35),
        new Point(110, 55), new Point(110, 75)), g.getPointPath(e));
    assertEquals(2, g.getPointList(other).size());
  }
}
