/*
 * Checks that GroupNodeRouterStage routes edges in rounds by how they touch group nodes, and uses
 * the delegate router's selection map to pick each round's edges. outer and group are groups, with
 * group nested in outer and holding inner, all set up through the three GroupingKeys providers.
 * Edges away from groups go first, then an edge at the outer group, and the edge at the nested
 * group last. Afterwards the graph has its own nodes and edges back.
 */
package a.e.router;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeMap;
import app.layout.AbstractLayoutStage;
import app.layout.Comparators;
import app.layout.LayoutGraph;
import app.layout.grouping.GroupingKeys;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class GroupNodeRouterStageTest {
  @Test
  void edgesAtGroupsAreRoutedInRoundsAndReconnected() {
    Comparators g = new Comparators();
    Node outer = Routes.node(g, 0, 0, 300, 300);
    Node group = Routes.node(g, 20, 20, 200, 200);
    Node inner = Routes.node(g, 50, 50, 30, 30);
    Node out = Routes.node(g, 400, 300, 30, 30);
    Node other = Routes.node(g, 400, 500, 30, 30);
    Edge toOuter = g.createEdge(other, outer);
    Edge toGroup = g.createEdge(out, group);
    Edge plain = g.createEdge(out, other);
    NodeMap groups = g.createNodeMap();
    NodeMap ids = g.createNodeMap();
    NodeMap parents = g.createNodeMap();
    // Every node is its own id, so the parent map can hold the nodes directly.
    for (Node n : g.getNodeArray()) {
      ids.set(n, n);
    }
    groups.setBool(outer, true);
    groups.setBool(group, true);
    parents.set(group, outer);
    parents.set(inner, group);
    g.addDataProvider(GroupingKeys.groupKey, groups);
    g.addDataProvider(GroupingKeys.nodeIdKey, ids);
    g.addDataProvider(GroupingKeys.parentIdKey, parents);
    OrthogonalEdgeRouter router = new OrthogonalEdgeRouter();
    List rounds = new ArrayList();
    AbstractLayoutStage chain = new AbstractLayoutStage(router) {
      public void doLayout(LayoutGraph graph) {
        List routed = new ArrayList();
        for (Edge e : graph.getEdgeArray()) {
          // The selection map must be present in every round; the round's list is the edges it
          // marks true.
          if (graph.getDataMap(router.getSelectedEdgesKey()).getBool(e)) {
            routed.add(e);
          }
        }
        rounds.add(routed);
        doCoreLayout(graph);
      }

      public boolean canLayout(LayoutGraph graph) {
        return true;
      }
    };

    new GroupNodeRouterStage(chain).doLayout(g);

    // first the edges away from groups; the edge at the nested group waits for a round of its own
    assertEquals(List.of(plain), rounds.get(0));
    assertEquals(List.of(toOuter), rounds.get(1));
    assertEquals(List.of(toGroup), rounds.get(2));
    assertEquals(3, rounds.size());
    assertEquals(5, g.nodeCount());
    assertEquals(3, g.edgeCount());
    // After the rounds the edges still end at outer and group.
    assertSame(outer, toOuter.target());
    assertSame(group, toGroup.target());
    // Routing mode is back to 0 after the last round.
    assertEquals(0, router.getRoutingMode());
    Routes.assertRouted(g, toOuter);
    Routes.assertRouted(g, toGroup);
    Routes.assertRouted(g, plain);
  }

  @Test
  void canLayoutAsksTheDelegateAndPutsItBack() {
    Comparators g = new Comparators();
    Routes.node(g, 0, 0, 30, 30);
    AbstractLayoutStage refusing = new AbstractLayoutStage(new OrthogonalEdgeRouter()) {
      public void doLayout(LayoutGraph graph) {
      }

      public boolean canLayout(LayoutGraph graph) {
        return false;
      }
    };
    GroupNodeRouterStage stage = new GroupNodeRouterStage(refusing);
    // canLayout passes the delegate's false through and keeps it as the delegate.
    assertFalse(stage.canLayout(g));
    assertSame(refusing, stage.getDelegate());
  }
}
