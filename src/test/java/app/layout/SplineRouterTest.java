/*
 * Tests how SplineRouter picks source points from the PortCandidateSet2 registered for node a.
 * Each end takes the cheapest candidate that still has capacity, and port constraints filter the
 * candidates. An edge's own candidates under EdgeLabel.SOURCE_KEY take precedence over the node's.
 * The candidate view counts down capacity each time it hands a candidate out.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.geom.Point;
import app.graph.Edge;
import app.graph.ElementMap;
import app.graph.Node;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class SplineRouterTest {

  private final Comparators g = new Comparators();
  private final Node a = g.createNode();
  private final Node b = g.createNode();
  private final Edge e1 = g.createEdge(a, b);
  private final Edge e2 = g.createEdge(a, b);
  private final ElementMap sets = g.createNodeMap();
  private final PortCandidateSet2 set = new PortCandidateSet2();
  private final EdgeLabel east = new EdgeLabel(0, 0, EdgeSide.EAST, false, 0);
  private final EdgeLabel south = new EdgeLabel(5, 20, EdgeSide.SOUTH, true, 2);

  SplineRouterTest() {
    g.setSize(a, 40, 40);
    g.setLocation(b, 200, 0);
    // The second argument is the capacity: east and north take one edge each, south takes two.
    set.addCandidate(east, 1);
    set.addCandidate(new EdgeLabel(0, 0, EdgeSide.NORTH, false, 1), 1);
    set.addCandidate(south, 2);
    sets.set(a, set);
    g.addDataProvider(PortCandidateSet2.CANDIDATE_SET_KEY, sets);
  }

  @Test
  void eachEndGetsTheCheapestCandidateWithCapacityLeft() {
    new SplineRouter().doLayout(g);
    // the east candidate (cost 0) holds one edge, the north one (cost 1) the next
    assertEquals(new Point(20, 0), g.getSourcePointRel(e1));
    assertEquals(new Point(0, -20), g.getSourcePointRel(e2));
  }

  @Test
  void constraintsAndEdgeCandidatesComeFirst() {
    ElementMap pc = g.createEdgeMap();
    pc.set(e1, EdgeSide.create(EdgeSide.SOUTH));
    g.addDataProvider(PortConstraintKeys.sourcePortConstraintKey, pc);
    ElementMap own = g.createEdgeMap();
    own.set(e2, Arrays.asList(new EdgeLabel(-20, 7, EdgeSide.WEST, true, 9)));
    g.addDataProvider(EdgeLabel.SOURCE_KEY, own);

    new SplineRouter().doLayout(g);
    // only the fixed south candidate matches e1's constraint
    assertEquals(new Point(5, 20), g.getSourcePointRel(e1));
    // e2 takes its own candidate although the node's are cheaper
    assertEquals(new Point(-20, 7), g.getSourcePointRel(e2));
  }

  @Test
  void candidateViewHandsOutEachMatchingCandidateAsOftenAsItsCapacity() {
    CandidateChooser view = set.candidateView();
    // takeFirst hands out east; south is then taken twice, which uses up its capacity of 2, so the
    // next request throws.
    assertSame(east, view.takeFirst().getCandidate());
    assertSame(south, view.takeCheapest(e1, true, 0, 0, EdgeSide.SOUTH).getCandidate());
    assertSame(south, view.takeBest(e2, true, EdgeSide.SOUTH | EdgeSide.WEST).getCandidate());
    assertThrows(IllegalStateException.class, () -> view.takeCheapest(e1, true, 0, 0, EdgeSide.SOUTH));
  }
}
