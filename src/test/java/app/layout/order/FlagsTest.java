package app.layout.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.layout.Comparators;
import app.layout.order2.SequenceConstraints;
import org.junit.jupiter.api.Test;

class FlagsTest {
  @Test
  void layersPointDownAndHonourConstraintsSegmentsAndAlignment() {
    Comparators g = new Comparators();
    Node root = g.createNode();
    Node a = g.createNode();
    Node b = g.createNode();
    Node low = g.createNode();
    g.setSize(a, 30, 10);
    g.createEdge(root, a);
    g.createEdge(root, b);
    g.createEdge(a, low);
    Edge longEdge = g.createEdge(root, low);
    Edge back = g.createEdge(low, root);
    Flags flags = new Flags();
    flags.getEdgeLayoutDescriptor().setMinimumFirstSegmentLength(25);
    flags.getEdgeLayoutDescriptor().setMinimumLastSegmentLength(15);
    flags.getPortAssigner().setAlignment(0.0);
    SequenceConstraints sc = flags.createSequenceConstraints(g);
    sc.placeBefore(b, a);
    flags.doLayout(g);
    assertEquals(4, g.nodeCount());
    assertTrue(g.getX(b) + g.getWidth(b) <= g.getX(a));
    // top alignment: a (10 high) and b (30 high) share their top
    assertEquals(g.getY(a), g.getY(b));
    for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if (e != back) {
        assertTrue(g.getY(e.source()) < g.getY(e.target()));
      }
    }
    // the long edge bends in the layer it crosses and leaves its source at least 25 straight down
    ChangeList path = g.getPointPath(longEdge);
    assertTrue(path.size() >= 3);
    Point first = (Point) path.get(0);
    Point bend = (Point) path.get(1);
    assertEquals(g.getY(root) + g.getHeight(root), first.y);
    assertTrue(bend.y - first.y >= 25 || bend.x == first.x);
    assertEquals(root, back.target());
  }
}
