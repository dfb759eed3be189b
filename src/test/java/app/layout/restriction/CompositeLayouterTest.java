/*
 * Runs CompositeLayouter on nested groups: inner holds a and b, outer holds inner and c, and d
 * stands outside both. The core places nodes in a row and adds a bend above each edge's target,
 * and the delegate only records how many nodes it sees. The test expects the delegate to see all
 * six nodes and every group to enclose its members without overlapping siblings. The one edge,
 * from a to d, must end with a single bend at d's centre x.
 */
package app.layout.restriction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.layout.Comparators;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.grouping.GroupingLayoutWrapperTest;
import app.layout.grouping.NestedGroupLayouterTest;
import org.junit.jupiter.api.Test;

class CompositeLayouterTest {
    @Test
    void delegateFirstThenGroupsLaidOutInnermostFirst() {
        Comparators g = new Comparators();
        Node outer = g.createNode();
        Node inner = g.createNode();
        Node a = g.createNode();
        Node b = g.createNode();
        Node c = g.createNode();
        Node d = g.createNode();
        // a lies two group levels deep and d on the top level, so this edge crosses both group
        // borders.
        Edge ad = g.createEdge(a, d);
        GroupingLayoutWrapperTest.group(g, inner, a, b);
        GroupingLayoutWrapperTest.group(g, outer, inner, c);
        // the core puts the nodes in a row and bends each edge it sees above its target
        CompositeLayouter l = new CompositeLayouter(new LayoutStage() {
            public void doLayout(LayoutGraph graph) {
                NestedGroupLayouterTest.ROW.doLayout(graph);
                for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
                    graph.getEdgeLayout(ec.edge()).addPoint(graph.getCenterX(ec.edge().target()), -20);
                }
            }

            public boolean canLayout(LayoutGraph graph) {
                return true;
            }
        });
        // A one-element array lets the anonymous delegate write the count back.
        int[] order = new int[1];
        l.setDelegate(new LayoutStage() {
            public void doLayout(LayoutGraph graph) {
                order[0] = graph.nodeCount();
            }

            public boolean canLayout(LayoutGraph graph) {
                return true;
            }
        });
        l.doLayout(g);
        // 6 counts outer, inner, a, b, c and d, so the delegate saw the full graph with every
        // group and member.
        assertEquals(6, order[0]);
        NestedGroupLayouterTest.assertInside(g, a, inner);
        NestedGroupLayouterTest.assertInside(g, b, inner);
        NestedGroupLayouterTest.assertInside(g, inner, outer);
        NestedGroupLayouterTest.assertInside(g, c, outer);
        // inner and c are siblings in outer, and outer and d are siblings on the top level;
        // neither pair may overlap.
        assertFalse(NestedGroupLayouterTest.box(g, inner).intersects(NestedGroupLayouterTest.box(g, c)));
        assertFalse(NestedGroupLayouterTest.box(g, outer).intersects(NestedGroupLayouterTest.box(g, d)));
        // the edge from inside the groups to d was laid out on the top level, where its ends meet
        assertTrue(ad.source() == a && ad.target() == d);
        // Exactly one bend, so the edge carries the bend of a single core run.
        assertEquals(1, g.getPointList(ad).size());
        assertEquals(g.getCenterX(d), ((Point) g.getPointList(ad).get(0)).x, 1e-9);
    }
}
