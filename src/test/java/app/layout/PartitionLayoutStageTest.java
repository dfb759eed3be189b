/*
 * Tests three stages on the chain a-b-c. PartitionLayoutStage hides edges that cross partitions
 * from its core, reports them to the post processor as cut edges, and then routes them with its
 * label post processor. ComponentLayouter adds frame nodes and port sides for the unselected edges
 * while its chain runs, and removes them afterwards. EdgeLayouterWrapper hands only the unselected
 * edges to its delegate and then restores the rest.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.ElementMap;
import app.graph.Node;
import app.graph.NodeIntMap;
import diagram.layout.stages.StageChain;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class PartitionLayoutStageTest {

  private final Comparators g = new Comparators();
  private final Node a = g.createNode();
  private final Node b = g.createNode();
  private final Node c = g.createNode();
  private final Edge ab = g.createEdge(a, b);
  private final Edge bc = g.createEdge(b, c);
  /**
   * A raw list filled by the cores; JUnit creates a new instance for each test, so every test
   * starts with it empty.
   */
  private final List seenByCore = new ArrayList();

  PartitionLayoutStageTest() {
    g.setLocation(b, 100, 0);
    g.setLocation(c, 300, 200);
  }

  @Test
  void cutEdgesAreHiddenFromTheCoreAndRoutedAfterIt() {
    PartitionLayoutStage stage = new PartitionLayoutStage();
    stage.setPartitionFinder(new LayoutCallback() {
      // a and b share partition 0 and c is alone in 1, so only bc crosses partitions.
      public void applyLayout(LayoutGraph graph, NodeIntMap ids) {
        ids.setInt(a, 0);
        ids.setInt(b, 0);
        ids.setInt(c, 1);
      }
    });
    // Reads g itself during the core run, which shows which edges are hidden at that moment.
    stage.setDelegate(during(() -> seenByCore.addAll(List.of(g.getEdgeArray()))));
    final boolean[] cut = new boolean[2];
    stage.setPostProcessor(new PostProcessor() {
      public void process(LayoutGraph graph, NodeIntMap partitions, EdgeBoolMap cutEdges) {
        cut[0] = cutEdges.getBool(ab);
        cut[1] = cutEdges.getBool(bc);
      }
    });
    // Enabled StepRunner that the stage applies to the cut edges after the core.
    StepRunner router = new StepRunner();
    router.setEnabled(true);
    stage.setLabelPostProcessor(router);
    stage.doLayout(g);

    assertEquals(List.of(ab), seenByCore);
    assertFalse(cut[0]);
    assertTrue(cut[1]);
    // only the cut edge was routed: orthogonally from b's box to c's box
    assertEquals(0, g.getEdgeLayout(ab).pointCount());
    ChangeList path = g.getPointPath(bc);
    // b at (100, 0) and c at (300, 200) share no row or column, so the orthogonal route needs more
    // than two points, and each segment must be axis parallel.
    assertTrue(path.size() > 2);
    for (int i = 1; i < path.size(); i++) {
      Point p = (Point) path.get(i - 1);
      Point q = (Point) path.get(i);
      assertTrue(p.x == q.x || p.y == q.y);
    }
  }

  @Test
  void withoutAPartitionFinderNothingRuns() {
    // A partition finder is required; without one doLayout throws.
    assertThrows(IllegalStateException.class, () -> new PartitionLayoutStage().doLayout(g));
  }

  /** A stage that runs the check while it lays out. */
  private static LayoutStage during(Runnable check) {
    return new LayoutStage() {
      public void doLayout(LayoutGraph graph) {
        check.run();
      }

      public boolean canLayout(LayoutGraph graph) {
        return true;
      }
    };
  }

  @Test
  void componentLayouterFramesTheGraphAndFixesTheSidesOfTheOtherEdgesForItsChain() {
    // c is moved onto the row of a and b, so bc leaves b eastwards and enters c from the west.
    g.setLocation(c, 300, 0);
    ElementMap selected = g.createEdgeMap();
    selected.setBool(ab, true);
    ComponentLayouter router = new ComponentLayouter();
    router.setSpacingFactor(0.1);
    StageChain chain = new StageChain();
    Object[] seen = new Object[4];
    // The check reads g during the chain, while the frame nodes and constraint providers are in
    // place.
    chain.setFirstStage(during(() -> {
      seen[0] = g.nodeCount();
      seen[1] = g.getDataProvider(PortConstraintKeys.sourcePortConstraintKey).get(ab);
      seen[2] = ((EdgeSide) g.getDataProvider(PortConstraintKeys.sourcePortConstraintKey).get(bc)).getSide();
      seen[3] = ((EdgeSide) g.getDataProvider(PortConstraintKeys.targetPortConstraintKey).get(bc)).getSide();
    }));
    router.setStage(chain);
    router.apply(g, null, selected);

    // four frame nodes around the graph; no side for the selected edge, the crossed sides for the
    // other one
    assertEquals(7, seen[0]);
    assertEquals(null, seen[1]);
    assertEquals(EdgeSide.EAST, seen[2]);
    assertEquals(EdgeSide.WEST, seen[3]);
    assertEquals(3, g.nodeCount());
    assertEquals(null, g.getDataProvider(PortConstraintKeys.sourcePortConstraintKey));
  }

  @Test
  void edgeLayouterWrapperKeepsTheSelectedEdgesOutOfTheRouting() {
    ElementMap selected = g.createEdgeMap();
    selected.setBool(ab, true);
    EdgeLayouterWrapper router = new EdgeLayouterWrapper();
    // The delegate records its graph's edges; routeEdges must pass only the unselected bc and then
    // restore ab.
    router.setDelegate(new NodeOrder() {
      public void doLayout(LayoutGraph graph) {
        seenByCore.addAll(List.of(graph.getEdgeArray()));
      }
    });
    router.routeEdges(g, null, selected);

    assertEquals(List.of(bc), seenByCore);
    assertEquals(2, g.edgeCount());
  }
}
