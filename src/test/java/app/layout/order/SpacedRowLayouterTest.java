/*
 * Checks a spaced row placer under the tree layouter. gaps gives a root four children of different
 * widths and registers the placer for the root only, through the node-placer data provider. It
 * then runs the layout, checks the row, the centring and the vertical order, and returns the three
 * horizontal gaps. The test compares gaps taken at spacing 5 and at spacing 25.
 */
package app.layout.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Node;
import app.graph.NodeMap;
import app.layout.Comparators;
import app.layout.tree.TreeLayouter;

import org.junit.jupiter.api.Test;

class SpacedRowLayouterTest {
    /** Lays out a root with four children of different widths and returns the gaps between them. */
    static double[] gaps(double spacing, Node[] out, Comparators g) {
        Node root = g.createNode();
        g.setSize(root, 40, 20);
        NodeMap placers = g.createNodeMap();
        placers.set(root, new SpacedRowLayouter(spacing));
        g.addDataProvider(TreeLayouter.NODE_PLACER_KEY, placers);
        for (int i = 0; i < out.length; i++) {
            out[i] = g.createNode();
            // Widths run 10, 20, 30 and 40 for i = 0 to 3, so no two children are alike and equal
            // gaps cannot come from equal widths.
            g.setSize(out[i], 10 + 10 * i, 20);
            g.createEdge(root, out[i]);
        }
        new TreeLayouter().doLayout(g);
        // With four children there is no single middle child, so the root's centre must equal the
        // mean of the centres of children 1 and 2.
        assertEquals((g.getCenterX(out[1]) + g.getCenterX(out[2])) / 2, g.getCenterX(root), 1e-9);
        double[] gaps = new double[out.length - 1];
        for (int i = 0; i + 1 < out.length; i++) {
            assertEquals(g.getY(out[0]), g.getY(out[i + 1]), 1e-9);
            assertTrue(g.getY(out[i]) > g.getY(root) + g.getHeight(root));
            // Gap = left of the next child minus the right edge of this one. For example, a child
            // at x 0 with width 10 and the next at x 15 give 5.
            gaps[i] = g.getX(out[i + 1]) - g.getX(out[i]) - g.getWidth(out[i]);
        }
        return gaps;
    }

    @Test
    void childrenStandInOneRowWithEqualGapsAndTheParentCentredOverThem() {
        // Each run uses a fresh graph, so nodes and data providers from the first run do not take
        // part in the second.
        Comparators narrow = new Comparators();
        double[] small = gaps(5, new Node[4], narrow);
        Comparators wide = new Comparators();
        double[] large = gaps(25, new Node[4], wide);
        for (int i = 0; i < small.length; i++) {
            assertTrue(small[i] > 0);
            assertEquals(small[0], small[i], 1e-9);
            // Raising the spacing from 5 to 25 must widen every gap by exactly 20, so the spacing
            // adds into each gap once.
            assertEquals(20, large[i] - small[i], 1e-9);
        }
    }
}
