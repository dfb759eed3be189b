/*
 * Checks SelectionLayout on a group grp holding a, with edge b to grp ending at the group and edge
 * a to b not. stage wraps a Runnable as a LayoutStage that always reports it can lay out. The
 * delegate records the edge count it sees, and the core reads the selection provider under
 * getSelectionKey. The test expects the delegate to see one edge and the core to find the group
 * edge present and selected, with the plain edge unselected. Afterwards the provider must be gone,
 * and the graph's edgeSelection must mark only the group edge.
 */
package app.layout.selection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.layout.Comparators;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.grouping.GroupingLayoutWrapperTest;
import org.junit.jupiter.api.Test;

class SelectionLayoutTest {
    static LayoutStage stage(Runnable r) {
        return new LayoutStage() {
            public void doLayout(LayoutGraph graph) {
                r.run();
            }

            public boolean canLayout(LayoutGraph graph) {
                return true;
            }
        };
    }

    @Test
    void edgesAtGroupsAreHiddenForTheCoreThenRoutedAndSelected() {
        Comparators g = new Comparators();
        Node grp = g.createNode();
        Node a = g.createNode();
        Node b = g.createNode();
        Edge atGroup = g.createEdge(b, grp);
        Edge plain = g.createEdge(a, b);
        GroupingLayoutWrapperTest.group(g, grp, a);
        SelectionLayout s = new SelectionLayout();
        // Starts at -1, so a delegate that never runs fails the check.
        int[] coreEdges = {-1};
        boolean[] routed = new boolean[2];
        s.setDelegate(stage(() -> coreEdges[0] = g.edgeCount()));
        s.setCoreLayout(stage(() -> {
            DataMap sel = g.getDataProvider(s.getSelectionKey());
            // contains is checked first, so the group edge must be back in the graph by the time
            // the core runs.
            routed[0] = g.contains(atGroup) && sel.getBool(atGroup);
            routed[1] = sel.getBool(plain);
        }));
        s.doLayout(g);
        assertEquals(1, coreEdges[0]);
        assertTrue(routed[0]);
        assertFalse(routed[1]);
        // The selection provider must be removed once the layout finishes.
        assertEquals(null, g.getDataProvider(s.getSelectionKey()));
        assertTrue(g.edgeSelection().getBool(atGroup) && !g.edgeSelection().getBool(plain));
    }
}
