/*
 * Runs a recording core under GraphMapper for several orientations and checks both directions of
 * the mapping. One direction is what the core sees of sizes, centres and port sides; the other is
 * how its top to bottom result comes back. Core stores its input, then places both nodes and one
 * bend at fixed points, so each transform can be traced with concrete numbers. After the layout
 * the graph's own sizes and port constraints are back.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeMap;
import app.graph.Node;

import org.junit.jupiter.api.Test;

class GraphMapperTest {

  /** Records the width and centre of the node and the source side of the edge the core sees, then places the node. */
  private static class Core implements LayoutStage {
    double width;
    Point centre;
    byte side;

    public void doLayout(LayoutGraph g) {
      Node v = g.firstNode();
      width = g.getWidth(v);
      centre = g.getCenter(v);
      side = EdgeSide.sourceConstraint(g, g.firstEdge()).getSide();
      // Fixed output: centres (10, 50) and (10, 100) and the bend (30, 75).
      g.setCenter(v, 10, 50);
      g.setCenter(g.lastNode(), 10, 100);
      g.getEdgeLayout(g.firstEdge()).addPoint(30, 75);
    }

    public boolean canLayout(LayoutGraph g) {
      return true;
    }
  }

  private static Comparators graph() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    g.setSize(a, 40, 20);
    Edge e = g.createEdge(a, b);
    EdgeMap sides = g.createEdgeMap();
    // A north source port constraint, so the mapping of sides can be read.
    sides.set(e, EdgeSide.create(EdgeSide.NORTH, true));
    g.addDataProvider(PortConstraintKeys.sourcePortConstraintKey, sides);
    return g;
  }

  @Test
  void leftToRightTurnsTheCoresLayoutAndItsInput() {
    Comparators g = graph();
    Core core = new Core();
    GraphMapper mapper = new GraphMapper((byte) 1);
    mapper.setDelegate(core);
    mapper.doLayout(g);
    // the core sees the turned graph: sizes swapped, the global north side as its east side
    assertEquals(20, core.width);
    assertEquals(EdgeSide.EAST, core.side);
    // its top to bottom result runs left to right: (x, y) -> (y, -x)
    assertEquals(new Point(50, -10), g.getCenter(g.firstNode()));
    assertEquals(new Point(100, -10), g.getCenter(g.lastNode()));
    assertEquals(new Point(75, -30), g.getEdgeLayout(g.firstEdge()).getPoint(0));
    // The node is back to 40 wide and the constraint back to north.
    assertEquals(40, g.getWidth(g.firstNode()));
    assertEquals(EdgeSide.NORTH, EdgeSide.sourceConstraint(g, g.firstEdge()).getSide());
  }

  @Test
  void aMirroredOrientationIsMirroredInsteadOfTurned() {
    Comparators g = graph();
    Core core = new Core();
    GraphMapper mapper = new GraphMapper((byte) 2);
    // With bit 2 set in the mirror mask, orientation 2 is mirrored.
    mapper.setMirrorMask(1 << 2);
    mapper.setDelegate(core);
    mapper.doLayout(g);
    // bottom to top, mirrored: only y flips, north becomes south for the core
    assertEquals(EdgeSide.SOUTH, core.side);
    // (10, 50) goes to (10, -50) and (30, 75) to (30, -75): only y changes sign.
    assertEquals(new Point(10, -50), g.getCenter(g.firstNode()));
    assertEquals(new Point(30, -75), g.getEdgeLayout(g.firstEdge()).getPoint(0));
  }

  @Test
  void theCoordinateMapperMapsAPointAsTheCoreSeesItAndBack() {
    Comparators g = graph();
    g.setCenter(g.firstNode(), 30, 70);
    Core core = new Core();
    GraphMapper mapper = new GraphMapper((byte) 3);
    mapper.setDelegate(core);
    // The mapper is fetched before the layout and used after it.
    CoordinateMapper coordinates = mapper.getCoordinateMapper();
    mapper.doLayout(g);
    // Global (30, 70) is the first node's centre, so its local image must be the centre the core
    // recorded.
    assertEquals(core.centre, coordinates.toLocal(new Point(30, 70)));
    assertEquals(new Point(30, 70), coordinates.toGlobal(core.centre));
  }
}
