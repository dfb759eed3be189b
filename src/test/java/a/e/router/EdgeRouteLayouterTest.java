/*
 * Checks that EdgeRouteLayouter narrows the graph to the area around the selection before running
 * its chain, restores the whole graph afterwards, and refuses a chain that holds no
 * OrthogonalEdgeRouter.
 */
package a.e.router;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeMap;
import app.layout.AbstractLayoutStage;
import app.layout.Comparators;
import app.layout.LayoutGraph;
import org.junit.jupiter.api.Test;

class EdgeRouteLayouterTest {
  @Test
  void onlyTheAreaAroundTheMarkedEdgesIsRouted() {
    Comparators g = new Comparators();
    Node a = Routes.node(g, 0, 0, 30, 30);
    Node b = Routes.node(g, 100, 80, 30, 30);
    Node far1 = Routes.node(g, 1000, 1000, 30, 30);
    Node far2 = Routes.node(g, 1200, 1100, 30, 30);
    Edge marked = g.createEdge(a, b);
    Edge farEdge = g.createEdge(far1, far2);
    OrthogonalEdgeRouter router = new OrthogonalEdgeRouter();
    // With this mode, the router takes its selection as edges from getSelectedEdgesKey.
    router.setMode((byte) 2);
    EdgeMap selection = g.createEdgeMap();
    selection.setBool(marked, true);
    g.addDataProvider(router.getSelectedEdgesKey(), selection);
    boolean[] seen = new boolean[3];
    int[] count = new int[1];
    // The chain wraps the router, and doCoreLayout passes the reduced graph on to it;
    // EdgeRouteLayouter has to find the router inside this chain.
    AbstractLayoutStage chain = new AbstractLayoutStage(router) {
      public void doLayout(LayoutGraph graph) {
        seen[0] = graph.contains(a) && graph.contains(b);
        seen[1] = graph.contains(far1) || graph.contains(farEdge);
        count[0] = graph.nodeCount();
        doCoreLayout(graph);
      }

      public boolean canLayout(LayoutGraph graph) {
        return true;
      }
    };

    new EdgeRouteLayouter(chain).doLayout(g);

    // The far nodes and their edge are absent during the run, yet afterwards the original four
    // nodes and two edges are back with the fence nodes gone, and farEdge keeps its unrouted
    // shape.
    assertTrue(seen[0]);
    assertFalse(seen[1]);
    // the two nodes of the area and the four fence nodes
    assertEquals(6, count[0]);
    assertEquals(4, g.nodeCount());
    assertEquals(2, g.edgeCount());
    Routes.assertRouted(g, marked);
    Routes.assertUnrouted(g, farEdge);
  }

  @Test
  void aroundMarkedNodesOnlyTheirEdgesAreRoutedTheSpacingApart() {
    Comparators g = new Comparators();
    Node a = Routes.node(g, 0, 0, 40, 40);
    Node b = Routes.node(g, 200, 0, 30, 30);
    Node c = Routes.node(g, 300, 20, 30, 30);
    Node far1 = Routes.node(g, 1000, 1000, 30, 30);
    Node far2 = Routes.node(g, 1200, 1100, 30, 30);
    Edge ab = g.createEdge(a, b);
    Edge ac = g.createEdge(a, c);
    Edge bc = g.createEdge(b, c);
    Edge farEdge = g.createEdge(far1, far2);
    OrthogonalEdgeRouter router = new OrthogonalEdgeRouter();
    // With this mode, the marks are read as nodes from getEdgeKey, and only edges at marked nodes
    // are routed: bc stays unrouted even though both its ends lie inside the area.
    router.setMode((byte) 4);
    NodeMap marks = g.createNodeMap();
    marks.setBool(a, true);
    g.addDataProvider(router.getEdgeKey(), marks);
    int[] count = new int[1];
    AbstractLayoutStage chain = new AbstractLayoutStage(router) {
      public void doLayout(LayoutGraph graph) {
        count[0] = graph.nodeCount();
        doCoreLayout(graph);
      }

      public boolean canLayout(LayoutGraph graph) {
        return true;
      }
    };

    new EdgeRouteLayouter(chain).doLayout(g);

    // a, its neighbours and the four fence nodes
    assertEquals(7, count[0]);
    // Five nodes again, because the four fence nodes are removed after the run.
    assertEquals(5, g.nodeCount());
    Routes.assertRouted(g, ab);
    Routes.assertRouted(g, ac);
    Routes.assertUnrouted(g, bc);
    Routes.assertUnrouted(g, farEdge);
    // both leave the right side of a, at least the spacing apart
    assertEquals(40, g.getSourcePointAbs(ab).x);
    assertEquals(40, g.getSourcePointAbs(ac).x);
    assertTrue(g.getSourcePointAbs(ac).y - g.getSourcePointAbs(ab).y >= router.getSpacing());
  }

  @Test
  void aChainWithoutRouterIsRefused() {
    EdgeRouteLayouter layouter = new EdgeRouteLayouter(new BendPointClamp());
    // The refusal comes from doLayout, not from the constructor, and the message is compared
    // exactly.
    IllegalStateException ex =
        assertThrows(IllegalStateException.class, () -> layouter.doLayout(new Comparators()));
    assertEquals("No OrthogonalEdgeRouter in coreLayouter", ex.getMessage());
  }
}
