/*
 * Checks that BendLayouter turns each bend of an edge into a node for its core, which splits the
 * edge into a chain. It then maps the core's moves back onto the bends. Port constraints stay only
 * on the outer ends of the chain, and the original provider is restored afterwards. The source
 * point stays as set.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeMap;
import app.graph.Node;

import org.junit.jupiter.api.Test;

class BendLayouterTest {

  @Test
  void bendsBecomePseudoNodesForTheCoreAndComeBackFromThem() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    g.setCenter(b, 100, 100);
    Edge e = g.createEdge(a, b);
    g.setSourcePoint(e, new Point(5, 0));
    g.getEdgeLayout(e).addPoint(50, 0);
    g.getEdgeLayout(e).addPoint(50, 100);
    EdgeSide south = EdgeSide.create(EdgeSide.SOUTH, false);
    EdgeSide north = EdgeSide.create(EdgeSide.NORTH, false);
    EdgeMap sources = g.createEdgeMap();
    sources.set(e, south);
    EdgeMap targets = g.createEdgeMap();
    targets.set(e, north);
    g.addDataProvider(PortConstraintKeys.sourcePortConstraintKey, sources);
    g.addDataProvider(PortConstraintKeys.targetPortConstraintKey, targets);
    // Node count and the four constraints the core finds along the chain.
    final Object[] seen = new Object[5];
    LayoutStage core = new LayoutStage() {
      public void doLayout(LayoutGraph graph) {
        seen[0] = Integer.valueOf(graph.nodeCount());
        Edge first = a.firstOutEdge();
        // Walks the chain a, first bend node, second bend node, b.
        Edge middle = first.target().firstOutEdge();
        Edge last = b.firstInEdge();
        seen[1] = EdgeSide.sourceConstraint(graph, first);
        seen[2] = EdgeSide.sourceConstraint(graph, middle);
        seen[3] = EdgeSide.targetConstraint(graph, middle);
        seen[4] = EdgeSide.targetConstraint(graph, last);
        // Shifting every node by 100 in x moves the bend nodes too, which is how the test sees the
        // bends being read back.
        for (Node v : graph.getNodeArray()) {
          graph.setLocation(v, graph.getX(v) + 100, graph.getY(v));
        }
      }

      public boolean canLayout(LayoutGraph graph) {
        return true;
      }
    };
    new BendLayouter(core).doLayout(g);

    assertEquals(4, seen[0]);
    assertSame(south, seen[1]);
    assertNull(seen[2]);
    assertNull(seen[3]);
    assertSame(north, seen[4]);
    assertEquals(2, g.nodeCount());
    assertEquals(1, g.edgeCount());
    assertEquals(2, g.getEdgeLayout(e).pointCount());
    // The bends moved with their nodes: 50 + 100 = 150.
    assertEquals(new Point(150, 0), g.getEdgeLayout(e).getPoint(0));
    assertEquals(new Point(150, 100), g.getEdgeLayout(e).getPoint(1));
    // The source point keeps its (5, 0), as in the input.
    assertEquals(new Point(5, 0), g.getSourcePoint(e));
    assertSame(sources, g.getDataProvider(PortConstraintKeys.sourcePortConstraintKey));
  }
}
