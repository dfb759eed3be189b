package app.layout.grouping;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import app.layout.Comparators;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import org.junit.jupiter.api.Test;

class FixedGroupLayoutStageTest {
    @Test
    void fixedGroupKeepsItsInsideAndEdgesGetTheirEndsBack() {
        Comparators g = new Comparators();
        Node grp = g.createNode();
        Node a = g.createNode();
        Node b = g.createNode();
        Node c = g.createNode();
        g.setLocation(grp, -10, -10);
        g.setSize(grp, 100, 60);
        g.setLocation(a, 0, 0);
        g.setLocation(b, 40, 5);
        Edge e = g.createEdge(c, a);
        GroupingLayoutWrapperTest.group(g, grp, a, b);
        NodeMap fixed = g.createNodeMap();
        fixed.setBool(grp, true);
        g.addDataProvider(FixedGroupLayoutStage.FIXED_GROUPS_KEY, fixed);
        int[] seen = new int[1];
        FixedGroupLayoutStage stage = new FixedGroupLayoutStage(new LayoutStage() {
            public void doLayout(LayoutGraph graph) {
                seen[0] = graph.nodeCount();
                assertEquals(grp, e.target());
                for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                    graph.setLocation(nc.node(), graph.getX(nc.node()) + 200, graph.getY(nc.node()) + 100);
                }
            }

            public boolean canLayout(LayoutGraph graph) {
                return true;
            }
        });
        stage.doLayout(g);
        assertEquals(2, seen[0]);
        assertEquals(a, e.target());
        assertEquals(g.getX(grp) + 10, g.getX(a), 1e-9);
        assertEquals(g.getY(grp) + 10, g.getY(a), 1e-9);
        assertEquals(g.getX(a) + 40, g.getX(b), 1e-9);
        assertEquals(190, g.getX(grp), 1e-9);
    }
}
