/*
 * Runs GroupFrameLayouter on graphs that carry a GraphClassifier grid under classifierKey and
 * inspects the graph its delegate gets. The layouter adds border and corner nodes joined by frame
 * edges around the grid and leaves out nodes of marked class groups. It also hands the delegate
 * router routing mode 2. Afterwards every added element is gone, the router mode is 0 and its
 * selection map is removed. A refusing delegate is reported by canLayout without changing the
 * graph.
 */
package a.e.router;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.ElementMap;
import app.graph.Node;
import app.graph.NodeMap;
import app.layout.AbstractLayoutStage;
import app.layout.Comparators;
import app.layout.LayoutGraph;
import app.layout.grouping.GroupingKeys;
import app.layout.partition.ClassGroup;
import app.layout.partition.GraphClassifier;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class GroupFrameLayouterTest {
  @Test
  void edgesAreRoutedInsideAFramedPartitionGrid() {
    Comparators g = new Comparators();
    Node a = Routes.node(g, 20, 20, 30, 30);
    Node b = Routes.node(g, 120, 60, 30, 30);
    Edge e = g.createEdge(a, b);
    GraphClassifier grid = new GraphClassifier();
    // Two columns of width 100 side by side and one row of height 120; a lies in the first column
    // and b in the second.
    grid.addColumn(0, 100);
    grid.addColumn(100, 100);
    grid.addRow(0, 120);
    ElementMap gridMap = new ElementMap();
    gridMap.set(g, grid);
    g.addDataProvider(GraphClassifier.classifierKey, gridMap);
    // a node of a marked class group is left out while the edges are routed
    Node marked = Routes.node(g, 60, 80, 20, 20);
    ClassGroup markedGroup = new ClassGroup(grid, 0, 0);
    markedGroup.setMarked(true);
    NodeMap classGroups = g.createNodeMap();
    classGroups.set(marked, markedGroup);
    g.addDataProvider(GraphClassifier.GROUP_KEY, classGroups);
    // Empty grouping maps: no node is a group or has a parent.
    g.addDataProvider(GroupingKeys.groupKey, g.createNodeMap());
    g.addDataProvider(GroupingKeys.nodeIdKey, g.createNodeMap());
    g.addDataProvider(GroupingKeys.parentIdKey, g.createNodeMap());
    OrthogonalEdgeRouter router = new OrthogonalEdgeRouter();
    // Node count, edge count and routing mode as the delegate saw them.
    int[] seen = new int[3];
    AbstractLayoutStage chain = new AbstractLayoutStage(router) {
      public void doLayout(LayoutGraph graph) {
        seen[0] = graph.nodeCount();
        seen[1] = graph.edgeCount();
        seen[2] = router.getRoutingMode();
        doCoreLayout(graph);
        // the frame is fixed: no frame edge is routed
        for (Edge f : graph.getEdgeArray()) {
          if (f != e) {
            assertEquals(0, graph.getPointList(f).size());
          }
        }
      }

      public boolean canLayout(LayoutGraph graph) {
        return true;
      }
    };

    new GroupFrameLayouter(chain).doLayout(g);

    // a, b, 4 border nodes, and 6 corner nodes joined by 9 frame edges; not the marked node
    assertEquals(12, seen[0]);
    // Ten edges: the nine frame edges plus e.
    assertEquals(10, seen[1]);
    assertEquals(2, seen[2]);
    assertEquals(0, router.getRoutingMode());
    assertNull(g.getDataMap(router.getSelectedEdgesKey()));
    // The original three nodes and one edge are back, the marked node among them.
    assertEquals(3, g.nodeCount());
    assertEquals(1, g.edgeCount());
    Routes.assertRouted(g, e);
    assertTrue(g.contains(e));
  }

  @Test
  void theBorderNodesLieAlongTheClassesFromOutside() {
    Comparators g = new Comparators();
    GraphClassifier grid = new GraphClassifier();
    grid.addColumn(0, 100);
    grid.addRow(0, 50);
    ElementMap gridMap = new ElementMap();
    gridMap.set(g, grid);
    g.addDataProvider(GraphClassifier.classifierKey, gridMap);
    List<Rectangle2D> boxes = new ArrayList<>();
    // The delegate only records every node box and runs no core, so the boxes are the frame as
    // built.
    AbstractLayoutStage chain = new AbstractLayoutStage(new OrthogonalEdgeRouter()) {
      public void doLayout(LayoutGraph graph) {
        for (Node n : graph.getNodeArray()) {
          boxes.add(new Rectangle2D.Double(graph.getX(n), graph.getY(n), graph.getWidth(n),
              graph.getHeight(n)));
        }
      }

      public boolean canLayout(LayoutGraph graph) {
        return true;
      }
    };

    new GroupFrameLayouter(chain).doLayout(g);

    // the spacing of 10 is the thickness of the frame
    assertTrue(boxes.contains(new Rectangle2D.Double(-10, 0, 10, 50)));
    // Left and right borders span the row height 50 beside the column; top and bottom span the
    // column width 100 above and below it.
    assertTrue(boxes.contains(new Rectangle2D.Double(100, 0, 10, 50)));
    assertTrue(boxes.contains(new Rectangle2D.Double(0, -10, 100, 10)));
    assertTrue(boxes.contains(new Rectangle2D.Double(0, 50, 100, 10)));
  }

  @Test
  void canLayoutAsksTheDelegateAndPutsItBack() {
    Comparators g = new Comparators();
    Routes.node(g, 0, 0, 30, 30);
    OrthogonalEdgeRouter router = new OrthogonalEdgeRouter();
    AbstractLayoutStage refusing = new AbstractLayoutStage(router) {
      public void doLayout(LayoutGraph graph) {
      }

      public boolean canLayout(LayoutGraph graph) {
        return false;
      }
    };
    GroupFrameLayouter layouter = new GroupFrameLayouter(refusing);
    // The refusal comes through, the delegate stays in place and no frame node is left behind.
    assertFalse(layouter.canLayout(g));
    assertSame(refusing, layouter.getDelegate());
    assertEquals(1, g.nodeCount());
  }
}
