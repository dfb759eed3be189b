/*
 * Tests GroupingLayoutWrapper and provides group(), the helper the other grouping tests use to
 * register group keys. The wrapper hides group nodes and the group key from its core stage, lets
 * the core place the members, and then sizes each group node around them. The tests check what the
 * core sees, the resulting group box, and that canLayout leaves the graph unchanged.
 */
package app.layout.grouping;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Node;
import app.graph.NodeMap;
import app.layout.Comparators;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import org.junit.jupiter.api.Test;

public class GroupingLayoutWrapperTest {
    /** Registers the grouping keys: ids are the nodes, the given nodes lie in the group. */
    public static void group(Comparators g, Node group, Node... members) {
        // An existing group map is reused, so repeated calls add groups instead of replacing them.
        // Nested groups rely on this.
        NodeMap groups = g.getDataProvider(GroupingKeys.groupKey) == null ? g.createNodeMap()
            : (NodeMap) g.getDataProvider(GroupingKeys.groupKey);
        NodeMap ids = g.createNodeMap();
        // Parent ids are reused the same way, so a group node can itself be a member of a later
        // group.
        NodeMap parents = g.getDataProvider(GroupingKeys.parentIdKey) == null ? g.createNodeMap()
            : (NodeMap) g.getDataProvider(GroupingKeys.parentIdKey);
        // The id map is rebuilt on every call, with each node as its own id, so nodes created
        // after an earlier call still get ids.
        for (Node n : g.getNodeArray()) {
            ids.set(n, n);
        }
        groups.setBool(group, true);
        for (Node m : members) {
            parents.set(m, group);
        }
        g.addDataProvider(GroupingKeys.groupKey, groups);
        g.addDataProvider(GroupingKeys.nodeIdKey, ids);
        g.addDataProvider(GroupingKeys.parentIdKey, parents);
    }

    @Test
    void delegateSeesNoGroupAndGroupIsSizedAroundMembers() {
        Comparators g = new Comparators();
        Node grp = g.createNode();
        Node a = g.createNode();
        Node b = g.createNode();
        g.createEdge(a, b);
        group(g, grp, a, b);
        int[] seen = new int[1];
        LayoutStage core = new LayoutStage() {
            public void doLayout(LayoutGraph graph) {
                // The core counts only a and b, because the group node is hidden from it.
                seen[0] = graph.nodeCount();
                // The core must not see the group key either.
                assertEquals(null, graph.getDataProvider(GroupingKeys.groupKey));
                graph.setLocation(a, 0, 0);
                graph.setLocation(b, 100, 50);
            }

            public boolean canLayout(LayoutGraph graph) {
                return true;
            }
        };
        new GroupingLayoutWrapper(core).doLayout(g);
        assertEquals(2, seen[0]);
        assertEquals(3, g.nodeCount());
        // With the default 30 by 30 size, the members span 0..130 by 0..80. Adding 15 on each side
        // gives x and y -15, width 160 and height 110.
        assertEquals(-15, g.getX(grp), 1e-9);
        assertEquals(-15, g.getY(grp), 1e-9);
        assertEquals(160, g.getWidth(grp), 1e-9);
        assertEquals(110, g.getHeight(grp), 1e-9);
        // No edge is added or left behind by the wrapper.
        assertEquals(1, g.edgeCount());
    }

    @Test
    void canLayoutLeavesTheGroupAsItWas() {
        Comparators g = new Comparators();
        Node grp = g.createNode();
        Node a = g.createNode();
        g.setLocation(a, 100, 100);
        group(g, grp, a);
        g.setSize(grp, 10, 10);
        LayoutStage core = new LayoutStage() {
            public void doLayout(LayoutGraph graph) {
            }

            public boolean canLayout(LayoutGraph graph) {
                return true;
            }
        };
        // canLayout is called on its own, with no doLayout.
        assertEquals(true, new GroupingLayoutWrapper(core).canLayout(g));
        // The group keeps its location and its 10 width, even though its member sits at 100, so
        // canLayout did not size it.
        assertEquals(0, g.getX(grp), 1e-9);
        assertEquals(10, g.getWidth(grp), 1e-9);
        // The group node hidden for the check is back, so the count is 2 again.
        assertEquals(2, g.nodeCount());
    }
}
