/*
 * Checks layout on copies. ContextLayoutStage lays out a copy and reports it as LayoutInfo, and
 * writes it back to the graph only through applyLayout. RandomLayouter runs on a plain graph with
 * a LayoutDataStore, and through computeLayoutData on a copy. MOVE_MARKED is the shared core: it
 * moves marked nodes, clears their marks and adds one bend per edge. Each of these effects shows
 * whether the layout reached the copy, the original or its data.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeMap;
import app.layout.random.RandomLayouter;
import app.util.ValueWrapper;

import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class ContextLayoutStageTest {

  /** Moves every node marked under "mark" to (500, 500) and gives every edge one bend. */
  private static final LayoutStage MOVE_MARKED = new LayoutStage() {
    public void doLayout(LayoutGraph g) {
      for (Node v : g.getNodeArray()) {
        if (g.getDataProvider("mark").getBool(v)) {
          g.setLocation(v, 500, 500);
          // Clearing the mark means a second run on the same map moves nothing.
          g.getDataProvider("mark").setBool(v, false);
        }
      }
      for (Edge e : g.getEdgeArray()) {
        g.getEdgeLayout(e).addPoint(7, 8);
      }
    }

    public boolean canLayout(LayoutGraph g) {
      return true;
    }
  };

  @Test
  void laysOutACopyAndWritesItBackOnlyWhenAsked() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    g.setLocation(b, 100, 0);
    Edge e = g.createEdge(a, b);
    NodeMap mark = g.createNodeMap();
    mark.setBool(a, true);
    g.addDataProvider("mark", mark);

    ContextLayoutStage stage = new ContextLayoutStage(MOVE_MARKED);
    LayoutInfo info = stage.layoutContext(g);
    assertEquals(500, info.getBounds(a).getX());
    assertEquals(100, info.getBounds(b).getX());
    assertEquals(1, info.getNodeInfo(e).pointCount());
    // the graph itself is untouched, but the copy wrote through to the original's data
    assertEquals(0, g.getX(a));
    assertEquals(0, g.getEdgeLayout(e).pointCount());
    assertEquals(false, mark.getBool(a));

    // Set again because the first run cleared it; without this, a would stay at 0.
    mark.setBool(a, true);
    stage.applyLayout(g, g);
    assertEquals(500, g.getX(a));
    assertEquals(new Point(7, 8), g.getEdgeLayout(e).getPoint(0));
  }

  @Test
  void multiStageLayouterRunsOnAGraphWithAStoreAndOnACopy() {
    EdgeLike plain = new EdgeLike();
    Node a = plain.createNode();
    Node b = plain.createNode();
    Edge e = plain.createEdge(a, b);
    LayoutDataStore store = new LayoutDataStore();
    // The start boxes lie far outside the bounds, so a position inside them shows the layouter
    // moved both nodes.
    store.putNodeData(a, new BoundingBox(-1000, -1000, 10, 10));
    store.putNodeData(b, new BoundingBox(-1000, -1000, 20, 20));
    store.putPortGroup(e, new EdgePath());

    RandomLayouter l = new RandomLayouter();
    l.setBounds(new Rectangle(0, 0, 200, 100));
    l.layoutGraph(plain, store);
    Rectangle view = store.getViewport();
    // The store's viewport must lie within the 200 by 100 bounds.
    assertTrue(new Rectangle(0, 0, 200, 100).contains(view), view.toString());

    Comparators g = new Comparators();
    Node c = g.createNode();
    g.setLocation(c, -1000, -1000);
    LayoutInfo result = l.computeLayoutData(g);
    // The original keeps -1000; only the result has the new position.
    assertEquals(-1000, g.getX(c));
    assertTrue(result.getBounds(c).getX() >= 0);
  }

  @Test
  void computeLayoutDataReadsMarksOfAnyMapOfTheOriginal() {
    Comparators g = new Comparators();
    Node[] n = new Node[3];
    for (int i = 0; i < n.length; i++) {
      n[i] = g.createNode();
      g.setSize(n[i], 20 + 10 * i, 30);
    }
    g.createEdge(n[0], n[1]);
    g.createEdge(n[1], n[2]);
    g.addDataProvider(LayoutStage.defaultFallback, ValueWrapper.of(Boolean.TRUE));
    RandomLayouter l = new RandomLayouter();
    // A fixed seed, so the copy's run and the run on g produce the same positions.
    l.setSeed(11);
    l.setPortAssignmentEnabled(true);

    LayoutInfo result = l.computeLayoutData(g);
    l.doLayout(g);
    // every node is marked, so the copy lays out all of them, as the layout of the graph itself
    for (Node v : n) {
      assertEquals(g.getX(v), result.getBounds(v).getX());
      assertEquals(g.getY(v), result.getBounds(v).getY());
    }
  }
}
