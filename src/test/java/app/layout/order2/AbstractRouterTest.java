/*
 * Runs AbstractRouter.run with a list-backed LayeringOptions: layer 0 holds a and c, layer 1 holds
 * b. Each node gets its own RouteSegment, and each edge gets a NodeState whose isReversed answers
 * per edge. The router subclass only records which nets routeNet receives and the node count at
 * that moment. The assertions fix the net order by layer and one dummy per edge during routing.
 * Afterwards no dummies may remain, and the edge flagged reversed must point from b to c.
 */
package app.layout.order2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Edge;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.layout.Comparators;
import app.layout.LayoutGraph;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.junit.jupiter.api.Test;

class AbstractRouterTest {
  /** Layers as plain lists. */
  static class Layers implements LayeringOptions {
    /**
     * A raw list of Layer objects; a layer's position in it is its index.
     */
    final List layers = new ArrayList();

    public int size() { return layers.size(); }

    public Layer get(int index) { return (Layer) layers.get(index); }

    public LayeringOptions newLayers() { return new Layers(); }

    public void remove(int index) { layers.remove(index); }

    /**
     * The type argument is ignored. Each layer owns its NodeList and finds its index by looking
     * itself up, so inserting or removing earlier layers shifts it with no bookkeeping.
     */
    public Layer insertLayer(byte type, int index) {
      final NodeList nodes = new NodeList();
      Layer layer = new Layer() {
        public NodeList getNodes() { return nodes; }
        public void add(Node node) { nodes.add(node); }
        public int getIndex() { return layers.indexOf(this); }
      };
      layers.add(index, layer);
      return layer;
    }
  }

  /**
   * A dynamic proxy answers isReversed with the given flag and null for every other call, so only
   * methods with object or void results can be called on it safely. Null for a primitive result
   * fails on unboxing.
   */
  static NodeState state(final boolean reversed) {
    return (NodeState) java.lang.reflect.Proxy.newProxyInstance(NodeState.class.getClassLoader(),
        new Class[]{NodeState.class}, (proxy, method, args) -> method.getName().equals("isReversed") ? reversed : null);
  }

  @Test
  void routesEachNetAndRestoresTheEdgesWithoutDummies() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    Node c = g.createNode();
    Edge ab = g.createEdge(a, b);
    Edge cb = g.createEdge(c, b);
    Layers layers = new Layers();
    layers.insertLayer((byte) 0, 0).add(a);
    layers.get(0).add(c);
    layers.insertLayer((byte) 0, 1).add(b);
    NodeMap nodeData = g.createNodeMap();
    EdgeMap edgeData = g.createEdgeMap();
    for (Node v : new Node[]{a, b, c}) {
      // Each node gets its own segment built around a new PortAssigner, with the other three
      // arguments null.
      RouteSegment segment = new RouteSegment(new PortAssigner(), null, null, null);
      nodeData.set(v, segment);
    }
    ((RouteSegment) nodeData.get(a)).getEdgeInfo(ab);
    ((RouteSegment) nodeData.get(c)).getEdgeInfo(cb);
    edgeData.set(ab, state(false));
    // cb, created from c to b, is marked reversed, so routing must turn it back to b to c.
    edgeData.set(cb, state(true));
    final List nets = new ArrayList();
    final int[] seenNodes = new int[1];
    // route just forwards to run, and routeNet only records, so every change to the graph seen
    // afterwards comes from run.
    AbstractRouter router = new AbstractRouter() {
      public void route(LayoutGraph graph, LayeringOptions l, LayoutContext context, EdgeInserter inserter) {
        run(graph, l, context, inserter);
      }

      protected void routeNet(Node net, Comparator first, Comparator second, LayoutGraph graph, LayoutContext context,
          EdgeInserter inserter) {
        nets.add(net);
        // Overwritten on each call, so the last routed net's view is kept. With three nodes and
        // two edges, 5 means one dummy per edge.
        seenNodes[0] = graph.nodeCount();
      }
    };
    router.route(g, layers, new NodeLayerData(nodeData, edgeData), new EdgeInserter(g, edgeData));
    // Nets arrive per layer in insertion order: a and c from layer 0, then b from layer 1.
    assertEquals(List.of(a, c, b), nets);
    // one dummy per edge while routing
    assertEquals(5, seenNodes[0]);
    assertEquals(3, g.nodeCount());
    assertEquals(2, g.edgeCount());
    assertEquals(a, ab.source());
    assertEquals(b, ab.target());
    // the reversed edge gets its original direction back
    assertEquals(b, cb.source());
    assertEquals(c, cb.target());
  }
}
