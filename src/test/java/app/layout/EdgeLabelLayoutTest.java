/*
 * Lays a long horizontal chain of eight nodes out with EdgeLabelLayout at aspect ratio 1. It
 * checks that the chain is folded into several rows closer to square, with no overlapping boxes
 * and with orthogonal paths on the edges that change rows.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.Node;

import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class EdgeLabelLayoutTest {

  @Test
  void wideChainIsStackedIntoLanesCloserToTheRatioWithOrthogonalCorridors() {
    Comparators g = new Comparators();
    Node[] v = new Node[8];
    for (int i = 0; i < v.length; i++) {
      v[i] = g.createNode();
      g.setSize(v[i], 40, 30);
      // Nodes at x = 0, 100, ..., 700, all at y 0, so the chain spans 740 by 30 before the layout.
      g.setLocation(v[i], i * 100, 0);
      if (i > 0) {
        g.createEdge(v[i - 1], v[i]);
      }
    }
    Rectangle before = g.getBoundingBox();
    EdgeLabelLayout layout = new EdgeLabelLayout();
    layout.setAspectRatio(1.0);
    layout.doLayout(g);

    Rectangle after = g.getBoundingBox();
    // The ratio error is the distance of width / height from 1; before the layout it is about 740
    // / 30 - 1 = 23.7.
    double errorBefore = Math.abs((double) before.width / before.height - 1.0);
    double errorAfter = Math.abs((double) after.width / after.height - 1.0);
    assertTrue(errorAfter < errorBefore, after.toString());

    Set<Double> rows = new HashSet<>();
    for (int i = 0; i < v.length; i++) {
      rows.add(g.getY(v[i]));
      for (int j = i + 1; j < v.length; j++) {
        // The boxes of i and j, each 40 by 30, must not overlap in both x and y.
        assertFalse(g.getNodeLayout(v[i]).getX() < g.getNodeLayout(v[j]).getX() + 40
            && g.getNodeLayout(v[j]).getX() < g.getNodeLayout(v[i]).getX() + 40
            && g.getY(v[i]) < g.getY(v[j]) + 30 && g.getY(v[j]) < g.getY(v[i]) + 30, i + " overlaps " + j);
      }
    }
    assertTrue(rows.size() > 1, "no lanes");

    int crossing = 0;
    for (Edge e : g.getEdgeArray()) {
      // An edge whose ends sit on different rows may use only horizontal and vertical segments.
      if (g.getY(e.source()) != g.getY(e.target())) {
        crossing++;
        ChangeList path = g.getPointPath(e);
        for (int i = 1; i < path.size(); i++) {
          Point p = (Point) path.get(i - 1);
          Point q = (Point) path.get(i);
          assertTrue(p.x == q.x || p.y == q.y, "diagonal " + p + " " + q);
        }
      }
    }
    assertTrue(crossing > 0);
  }
}
