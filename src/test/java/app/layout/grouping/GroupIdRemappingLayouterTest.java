/*
 * Tests that GroupIdRemappingLayouter turns parent ids into temporary edges while its delegate
 * runs. It builds one group with two members and one real edge, and a delegate records the edge
 * count and checks that each member has an edge to the group node. After the layout only the real
 * edge remains.
 */
package app.layout.grouping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import app.graph.Node;
import app.layout.Comparators;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import org.junit.jupiter.api.Test;

class GroupIdRemappingLayouterTest {
    @Test
    void parentIdsBecomeTemporaryChildToParentEdges() {
        Comparators g = new Comparators();
        Node grp = g.createNode();
        Node a = g.createNode();
        Node b = g.createNode();
        g.createEdge(a, b);
        GroupingLayoutWrapperTest.group(g, grp, a, b);
        // A one-element array lets the anonymous delegate hand the count back, since a local
        // captured by it cannot be reassigned.
        int[] edges = new int[1];
        GroupIdRemappingLayouter l = new GroupIdRemappingLayouter();
        l.setDelegate(new LayoutStage() {
            public void doLayout(LayoutGraph graph) {
                edges[0] = graph.edgeCount();
                assertNotNull(a.getEdgeTo(grp));
                assertNotNull(b.getEdgeTo(grp));
            }

            public boolean canLayout(LayoutGraph graph) {
                return true;
            }
        });
        l.doLayout(g);
        // One real edge plus one temporary edge for each of the two members gives 3.
        assertEquals(3, edges[0]);
        assertEquals(1, g.edgeCount());
        // The member-to-group edge is gone once doLayout returns.
        assertEquals(null, a.getEdgeTo(grp));
    }
}
