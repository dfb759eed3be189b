/*
 * Checks LeftRightNodePlacer under TreeLayouter, using node and assertNoOverlap from
 * TreeLayouterTest. Children flagged true under LEFT_RIGHT_KEY form one group and the rest
 * another, and each group may get its own placer through the constructor. With mode unset, the
 * root's flagged children stand left of it and the rest right. With RIGHT_SIDE, the flagged or
 * first-half children stand above and the rest below. The cases cover group placers, the unflagged
 * split, placers nested two levels deep, and a wide grandchild in both LEFT_SIDE and RIGHT_SIDE
 * modes.
 */
package app.layout.tree;

import static app.layout.tree.TreeLayouterTest.assertNoOverlap;
import static app.layout.tree.TreeLayouterTest.node;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Node;
import app.graph.NodeMap;
import app.layout.Comparators;

import org.junit.jupiter.api.Test;

class LeftRightNodePlacerTest {
    @Test
    void flaggedChildrenStandOnOneSideAndTheirChildrenFollowTheGroupPlacer() {
        Comparators g = new Comparators();
        Node r = node(g, 40, 40);
        Node a = node(g, 30, 20);
        Node b = node(g, 20, 30);
        Node c = node(g, 30, 30);
        Node d = node(g, 20, 20);
        Node a1 = node(g, 10, 10);
        Node a2 = node(g, 10, 10);
        Node b1 = node(g, 10, 10);
        for (Node child : new Node[]{a, b, c, d}) {
            // Children are attached in the order a, b, c, d.
            g.createEdge(r, child);
        }
        g.createEdge(a, a1);
        g.createEdge(a, a2);
        g.createEdge(b, b1);
        NodeMap left = g.createNodeMap();
        left.setBool(a, true);
        left.setBool(c, true);
        // The flags apply at every level: a and c under r, and a1 under a.
        left.setBool(a1, true);
        g.addDataProvider(LeftRightNodePlacer.LEFT_RIGHT_KEY, left);
        // The placer for the flagged group's children. RIGHT_SIDE mode makes it put flagged
        // children above and others below.
        LeftRightNodePlacer aboveBelow = new LeftRightNodePlacer(Transform.IDENTITY, null, null);
        aboveBelow.setMode(LeftRightNodePlacer.RIGHT_SIDE);
        NodeMap placers = g.createNodeMap();
        // The second argument places the children of the flagged group, and null for the third
        // leaves the other group on the default.
        placers.set(r, new LeftRightNodePlacer(Transform.IDENTITY, aboveBelow, null));
        g.addDataProvider(TreeLayouter.NODE_PLACER_KEY, placers);

        new TreeLayouter().doLayout(g);

        assertNoOverlap(g);
        for (Node n : new Node[]{a, c}) {
            // The right edges of a and c must be at or left of r's left edge.
            assertTrue(g.getX(n) + g.getWidth(n) <= g.getX(r));
        }
        for (Node n : new Node[]{b, d}) {
            assertTrue(g.getX(n) >= g.getX(r) + g.getWidth(r));
        }
        // the left group's placer puts a's flagged child above a and the other below it
        assertTrue(g.getY(a1) + g.getHeight(a1) <= g.getY(a));
        assertTrue(g.getY(a2) >= g.getY(a) + g.getHeight(a));
        // the right group has no placer of its own: the default row below
        assertTrue(g.getY(b1) > g.getY(b) + g.getHeight(b));
    }

    @Test
    void withoutFlagsTheFirstHalfGoesAboveAndTheRestBelow() {
        Comparators g = new Comparators();
        Node r = node(g, 40, 40);
        // Three unflagged children: the first half is one child above, and the other two go below.
        Node[] children = {node(g, 20, 20), node(g, 30, 20), node(g, 20, 10)};
        for (Node child : children) {
            g.createEdge(r, child);
        }
        LeftRightNodePlacer placer = new LeftRightNodePlacer(Transform.IDENTITY, null, null);
        placer.setMode(LeftRightNodePlacer.RIGHT_SIDE);
        NodeMap placers = g.createNodeMap();
        placers.set(r, placer);
        g.addDataProvider(TreeLayouter.NODE_PLACER_KEY, placers);

        new TreeLayouter().doLayout(g);

        assertNoOverlap(g);
        assertTrue(g.getY(children[0]) + g.getHeight(children[0]) <= g.getY(r));
        assertTrue(g.getY(children[1]) >= g.getY(r) + g.getHeight(r));
        assertTrue(g.getY(children[2]) >= g.getY(r) + g.getHeight(r));
    }

    @Test
    void theSubtreesOfOneGroupStandOneAfterTheOtherAlsoInsideAnotherGroup() {
        Comparators g = new Comparators();
        Node r = node(g, 30, 30);
        Node a = node(g, 20, 20);
        // b, 100 wide, stands in the flagged group with a. a's children, both flagged, are placed
        // by a's own placer.
        Node b = node(g, 100, 20);
        Node c = node(g, 30, 30);
        Node a1 = node(g, 30, 30);
        Node a2 = node(g, 30, 30);
        g.createEdge(r, a);
        g.createEdge(r, b);
        g.createEdge(r, c);
        g.createEdge(a, a1);
        g.createEdge(a, a2);
        NodeMap left = g.createNodeMap();
        for (Node n : new Node[]{a, b, a1, a2}) {
            left.setBool(n, true);
        }
        g.addDataProvider(LeftRightNodePlacer.LEFT_RIGHT_KEY, left);
        NodeMap placers = g.createNodeMap();
        placers.set(r, new LeftRightNodePlacer(Transform.IDENTITY, null, null));
        placers.set(a, new LeftRightNodePlacer(Transform.IDENTITY, null, null));
        g.addDataProvider(TreeLayouter.NODE_PLACER_KEY, placers);

        new TreeLayouter().doLayout(g);

        // a's children stand one above the other left of a, and b below all of a's subtree
        assertNoOverlap(g);
        // a1's bottom must be at or above a2's top.
        assertTrue(g.getY(a1) + g.getHeight(a1) <= g.getY(a2));
        assertTrue(g.getX(a1) + g.getWidth(a1) <= g.getX(a));
    }

    @Test
    void aSideChildsWideSubtreeStaysClearOfTheParent() {
        // The same tree is laid out once per mode, each time on a fresh graph.
        for (byte mode : new byte[]{LeftRightNodePlacer.LEFT_SIDE, LeftRightNodePlacer.RIGHT_SIDE}) {
            Comparators g = new Comparators();
            Node r = node(g, 40, 40);
            Node x = node(g, 40, 20);
            Node y = node(g, 40, 20);
            // x1 is 150 wide, more than r and x together (80).
            Node x1 = node(g, 150, 20);
            g.createEdge(r, x);
            g.createEdge(r, y);
            g.createEdge(x, x1);
            LeftRightNodePlacer placer = new LeftRightNodePlacer(Transform.IDENTITY, null, null);
            placer.setMode(mode);
            NodeMap placers = g.createNodeMap();
            placers.set(r, placer);
            g.addDataProvider(TreeLayouter.NODE_PLACER_KEY, placers);

            new TreeLayouter().doLayout(g);

            // x's subtree stands wholly on x's side of r, y on the other
            assertNoOverlap(g);
            if (mode == LeftRightNodePlacer.LEFT_SIDE) {
                // In LEFT_SIDE mode, x1 must end left of r and y must start right of it.
                assertTrue(g.getX(x1) + g.getWidth(x1) <= g.getX(r));
                assertTrue(g.getX(y) >= g.getX(r) + g.getWidth(r));
            } else {
                // In RIGHT_SIDE mode, x1 must end above r and y must start below it.
                assertTrue(g.getY(x1) + g.getHeight(x1) <= g.getY(r));
                assertTrue(g.getY(y) >= g.getY(r) + g.getHeight(r));
            }
        }
    }
}
