/*
 * Tests NestedGroupLayouter with groups inside groups, using ROW as the core stage and group()
 * from GroupingLayoutWrapperTest to register membership. ROW is deterministic, so the tests only
 * need to check containment, absence of overlap, grid alignment and label inclusion. The box and
 * assertInside helpers turn node bounds into rectangles and are public for reuse.
 */
package app.layout.grouping;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Node;
import app.graph.NodeCursor;
import app.geom.NodeBox;
import app.geom.RouteShape;
import app.layout.BendPath;
import app.layout.Comparators;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.PlacementSide;
import java.awt.geom.Rectangle2D;
import org.junit.jupiter.api.Test;

public class NestedGroupLayouterTest {
    /** A core that puts the visible nodes in a row, 10 apart, starting at (0, 0). */
    public static final LayoutStage ROW = new LayoutStage() {
        public void doLayout(LayoutGraph graph) {
            double x = 0;
            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                graph.setLocation(nc.node(), x, 0);
                x += graph.getWidth(nc.node()) + 10;
            }
        }

        public boolean canLayout(LayoutGraph graph) {
            return true;
        }
    };

    /**
     * Builds the node's bounds from location and size, for containment and intersection checks.
     */
    public static Rectangle2D box(LayoutGraph g, Node n) {
        return new Rectangle2D.Double(g.getX(n), g.getY(n), g.getWidth(n), g.getHeight(n));
    }

    public static void assertInside(LayoutGraph g, Node inner, Node group) {
        assertTrue(box(g, group).contains(box(g, inner)), inner + " outside " + group);
    }

    @Test
    void innerLevelIsLaidOutAloneAndMovesWithItsGroup() {
        Comparators g = new Comparators();
        Node outer = g.createNode();
        Node inner = g.createNode();
        Node a = g.createNode();
        Node b = g.createNode();
        Node c = g.createNode();
        Node d = g.createNode();
        Node e = g.createNode();
        g.createEdge(a, b);
        g.createEdge(c, d);
        GroupingLayoutWrapperTest.group(g, inner, a, b);
        // inner is listed as a member of outer, so it has to be laid out and sized before outer
        // can enclose it.
        GroupingLayoutWrapperTest.group(g, outer, inner, c, d);
        NestedGroupLayouter l = new NestedGroupLayouter(ROW);
        l.setGridSpacing(10);
        l.doLayout(g);
        assertInside(g, a, inner);
        assertInside(g, b, inner);
        assertInside(g, inner, outer);
        assertInside(g, c, outer);
        assertInside(g, d, outer);
        // a and b are laid out together in their own level, so ROW keeps them in one row with b to
        // the right.
        assertTrue(g.getY(a) == g.getY(b) && g.getX(b) > g.getX(a));
        // e belongs to no group, so it must stay clear of the outer box.
        assertTrue(!box(g, outer).intersects(box(g, e)));
        assertTrue(!box(g, inner).intersects(box(g, c)) && !box(g, inner).intersects(box(g, d)));
        // Grid spacing 10 snaps a's x to a multiple of 10.
        assertTrue(g.getX(a) % 10 == 0);
    }

    @Test
    void groupWithEdgesAtItsNodeIsLaidOutOnItsOwnLevel() {
        Comparators g = new Comparators();
        Node g1 = g.createNode();
        Node g2 = g.createNode();
        Node g3 = g.createNode();
        Node a = g.createNode();
        Node b = g.createNode();
        Node c = g.createNode();
        Node d = g.createNode();
        Node e = g.createNode();
        Node f = g.createNode();
        // An extra node with no group and no edges.
        g.createNode();
        g.setSize(a, 40, 20);
        g.setSize(d, 20, 50);
        // Edges attach directly to the group node g1: one to an outside node and one to the group
        // g2.
        g.createEdge(g1, f);
        g.createEdge(g1, g2);
        // Groups are registered innermost first, g3 before g2, which contains g3.
        GroupingLayoutWrapperTest.group(g, g1, a, b);
        GroupingLayoutWrapperTest.group(g, g3, d, e);
        GroupingLayoutWrapperTest.group(g, g2, c, g3);
        new NestedGroupLayouter(ROW).doLayout(g);
        assertInside(g, a, g1);
        assertInside(g, b, g1);
        assertInside(g, c, g2);
        assertInside(g, g3, g2);
        assertInside(g, d, g3);
        assertInside(g, e, g3);
    }

    @Test
    void withIncludeLabelsAGroupEnclosesTheLabelOfAMember() {
        Comparators g = new Comparators();
        Node group = g.createNode();
        Node a = g.createNode();
        PlacementSide label = new PlacementSide();
        // wider than a, and above it
        label.setBox(new RouteShape(-20, -20, 80, 20));
        g.setNodePorts(a, new BendPath[] {label});
        GroupingLayoutWrapperTest.group(g, group, a);
        NestedGroupLayouter l = new NestedGroupLayouter(ROW);
        l.setIncludeLabels(true);
        l.doLayout(g);
        // the label keeps its offset from a, which the layouter moved from (0, 0)
        NodeBox box = label.getBox().getBounds();
        // The label box is moved by a's final location, because the layouter moved a away from the
        // origin.
        Rectangle2D moved = new Rectangle2D.Double(box.getX() + g.getX(a), box.getY() + g.getY(a), box.getWidth(), box.getHeight());
        assertTrue(box(g, group).contains(moved), moved + " outside " + box(g, group));
    }
}
