/*
 * Checks TreeLayouter with its default placer and with a placer stored per node, and provides
 * node, overlap and assertNoOverlap to the other tree tests. The default placer must put children
 * in one row below the parent, centred over the middle child or between the middle two, and run
 * tree edges into the child's centre, with separate trees side by side. A LeftRightNodePlacer
 * turned by ROTATE_90 must put the two children above and below the root in its column. A node
 * with two parents, or a cycle, is refused.
 */
package app.layout.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node;
import app.layout.Comparators;
import app.layout.EdgePath;
import app.layout.LayoutGraph;

import org.junit.jupiter.api.Test;

class TreeLayouterTest {
    /**
     * Creates a node with the given width and height.
     */
    static Node node(Comparators g, double w, double h) {
        Node n = g.createNode();
        g.setSize(n, w, h);
        return n;
    }

    /**
     * Strict interval overlap on both axes, so boxes that only touch do not count. For example, a
     * at x 0 with width 10 and b at x 10 give 10 < 10, which is false.
     */
    static boolean overlap(LayoutGraph g, Node a, Node b) {
        return g.getX(a) < g.getX(b) + g.getWidth(b) && g.getX(b) < g.getX(a) + g.getWidth(a)
            && g.getY(a) < g.getY(b) + g.getHeight(b) && g.getY(b) < g.getY(a) + g.getHeight(a);
    }

    static void assertNoOverlap(LayoutGraph g) {
        Node[] nodes = g.getNodeArray();
        for (int i = 0; i < nodes.length; i++) {
            // Starting j at i + 1 tests each unordered pair once.
            for (int j = i + 1; j < nodes.length; j++) {
                assertFalse(overlap(g, nodes[i], nodes[j]), nodes[i] + " overlaps " + nodes[j]);
            }
        }
    }

    @Test
    void defaultPlacerPutsChildrenInARowBelowTheCentredParent() {
        Comparators g = new Comparators();
        Node r = node(g, 40, 20);
        Node a = node(g, 60, 30);
        Node b = node(g, 20, 20);
        Node c = node(g, 30, 40);
        Node d = node(g, 30, 30);
        Node e = node(g, 50, 10);
        // lone has no edges, so it forms a tree of its own.
        Node lone = node(g, 30, 30);
        Edge ra = g.createEdge(r, a);
        g.createEdge(r, b);
        g.createEdge(r, c);
        g.createEdge(a, d);
        g.createEdge(a, e);

        new TreeLayouter().doLayout(g);

        assertNoOverlap(g);
        for (Edge edge : g.getEdgeArray()) {
            // Every target must start strictly below its source's bottom edge.
            assertTrue(g.getY(edge.target()) > g.getY(edge.source()) + g.getHeight(edge.source()));
        }
        // one row per level, left to right in edge order
        assertEquals(g.getY(a), g.getY(b), 1e-9);
        assertTrue(g.getX(b) > g.getX(a) + g.getWidth(a) && g.getX(c) > g.getX(b) + g.getWidth(b));
        assertTrue(g.getX(e) > g.getX(d) + g.getWidth(d));
        // the parent stands over its middle child, or between the two middle ones
        assertEquals(g.getCenterX(b), g.getCenterX(r), 1e-9);
        // a has two children, so its centre is the mean of theirs.
        assertEquals((g.getCenterX(d) + g.getCenterX(e)) / 2, g.getCenterX(a), 1e-9);
        // the tree edge runs down into the child through its connector
        EdgePath path = g.getPath(ra);
        Point last = path.getPoint(path.pointCount() - 1);
        assertEquals(g.getCenterX(a), last.x, 1e-9);
        // the second tree stands beside the first
        assertTrue(g.getX(lone) > g.getX(c) + g.getWidth(c));
    }

    @Test
    void placerStoredForANodeIsUsed() {
        Comparators g = new Comparators();
        Node r = node(g, 40, 40);
        Node a = node(g, 20, 20);
        Node b = node(g, 20, 20);
        g.createEdge(r, a);
        g.createEdge(r, b);
        app.graph.NodeMap placers = g.createNodeMap();
        // turned by 90 degrees: the two groups stand to the right and left of the root's column
        placers.set(r, new LeftRightNodePlacer(Transform.ROTATE_90, null, null));
        g.addDataProvider(TreeLayouter.NODE_PLACER_KEY, placers);

        new TreeLayouter().doLayout(g);

        assertNoOverlap(g);
        // Both children share r's centre x.
        assertEquals(g.getCenterX(r), g.getCenterX(a), 1e-9);
        assertEquals(g.getCenterX(r), g.getCenterX(b), 1e-9);
        assertTrue(g.getY(a) + g.getHeight(a) <= g.getY(r) || g.getY(a) >= g.getY(r) + g.getHeight(r));
        // The product is negative only when one child lies above r's centre and the other below
        // it.
        assertTrue((g.getCenterY(a) - g.getCenterY(r)) * (g.getCenterY(b) - g.getCenterY(r)) < 0);
    }

    @Test
    void graphThatIsNoForestIsRefused() {
        Comparators g = new Comparators();
        Node a = node(g, 10, 10);
        Node b = node(g, 10, 10);
        Node c = node(g, 10, 10);
        // c has two parents, so the graph is no forest.
        g.createEdge(a, c);
        g.createEdge(b, c);
        TreeLayouter layouter = new TreeLayouter();
        assertFalse(layouter.canLayout(g));
        // doLayout refuses the graph with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> layouter.doLayout(g));
        Comparators cycle = new Comparators();
        Node x = node(cycle, 10, 10);
        Node y = node(cycle, 10, 10);
        cycle.createEdge(x, y);
        cycle.createEdge(y, x);
        // A two-node cycle is refused as well.
        assertFalse(layouter.canLayout(cycle));
    }
}
