/*
 * Copies two nodes and an edge with GraphCopier into a graph it creates. It checks that the boxes,
 * the source point, the bends and the attached nodeLabel and edgeLabel objects reach the copy.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.geom.Point;
import app.geom.RouteShape;
import app.graph.Edge;
import app.graph.EdgeLike;
import app.graph.Node;

import org.junit.jupiter.api.Test;

class GraphCopierTest {

  @Test
  void copiesBoxesPathsAndLabelsIntoAnotherLayoutGraph() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    g.setSize(a, 40, 20);
    g.setLocation(a, 10, 20);
    Edge e = g.createEdge(a, b);
    g.setSourcePoint(e, new Point(20, 0));
    g.getEdgeLayout(e).addPoint(60, 30);
    PlacementSide nodeLabel = new PlacementSide();
    nodeLabel.setBox(new RouteShape(1, 2, 3, 4));
    nodeLabel.setModelParameter("below");
    // nodeLabel is attached through setNodePorts and edgeLabel through setEdgeBends; the copy is
    // read back through the matching getters.
    g.setNodePorts(a, new BendPath[] {nodeLabel});
    Layerer edgeLabel = new Layerer();
    edgeLabel.setModelParameter("middle");
    g.setEdgeBends(e, new StageContext[] {edgeLabel});

    GraphCopier copier = new GraphCopier();
    EdgeLike copy = copier.createGraph();
    Node ca = copier.copy(copy, a);
    Node cb = copier.copy(copy, b);
    Edge ce = copier.copyEdge(copy, ca, cb, e);

    // The graph from createGraph is a LayoutGraph here, so the copied layout can be read.
    LayoutGraph c = (LayoutGraph) copy;
    assertEquals(new Point(10, 20), c.getLocation(ca));
    assertEquals(40, c.getWidth(ca));
    assertEquals(new Point(20, 0), c.getSourcePoint(ce));
    assertEquals(new Point(60, 30), c.getEdgeLayout(ce).getPoint(0));
    BendPath copiedLabel = c.getNodePorts(ca)[0];
    assertNotSame(nodeLabel, copiedLabel);
    // A new nodeLabel object, but it shares the same box object.
    assertSame(nodeLabel.getBox(), copiedLabel.getBox());
    assertEquals("below", copiedLabel.getModelParameter());
    assertEquals("middle", c.getEdgeBends(ce)[0].getModelParameter());
  }
}
