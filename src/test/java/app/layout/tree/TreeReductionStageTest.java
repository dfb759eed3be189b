/*
 * Checks TreeReductionStage, which gives its delegate a spanning tree and brings the other edges
 * back afterwards. The first test marks a to c as non-tree and wraps a TreeLayouter in a core that
 * records whether the graph it got is a tree and which edges it holds. It expects the tree without
 * ac, all six edges restored, and bends only on tree edges. The other tests cover a graph of two
 * components and non-tree edges routed through enabled EdgeSpecs without a child stage.
 */
package app.layout.tree;

import static app.layout.tree.TreeLayouterTest.assertNoOverlap;
import static app.layout.tree.TreeLayouterTest.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import app.graph.Edge;
import app.graph.EdgeMap;
import app.graph.Node;
import app.layout.Comparators;
import app.layout.EdgeSpec;
import app.layout.EdgeSpecSettings;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TreeReductionStageTest {
    @Test
    void coreSeesASpanningTreeAndTheOtherEdgesAreRoutedAfterIt() {
        Comparators g = new Comparators();
        Node a = node(g, 30, 30);
        Node b = node(g, 30, 30);
        Node c = node(g, 30, 30);
        Node d = node(g, 30, 30);
        // Four nodes with six edges, including the cycle a, c, d back to a, so the graph is no
        // tree.
        g.createEdge(a, b);
        Edge ac = g.createEdge(a, c);
        g.createEdge(b, d);
        g.createEdge(c, d);
        g.createEdge(d, a);
        g.createEdge(c, b);
        EdgeMap marked = g.createEdgeMap();
        marked.setBool(ac, true);
        g.addDataProvider(TreeReductionStage.NON_TREE_EDGES_DPKEY, marked);
        List seen = new ArrayList();
        List treeEdges = new ArrayList();
        TreeLayouter tree = new TreeLayouter();
        LayoutStage core = new LayoutStage() {
            public void doLayout(LayoutGraph graph) {
                seen.add(Boolean.valueOf(tree.canLayout(graph)));
                treeEdges.addAll(java.util.Arrays.asList(graph.getEdgeArray()));
                tree.doLayout(graph);
            }

            public boolean canLayout(LayoutGraph graph) {
                return tree.canLayout(graph);
            }
        };
        TreeReductionStage stage = new TreeReductionStage();
        stage.setDelegate(core);
        // The child stage made by createChildStage routes the edges that were left out of the
        // tree.
        stage.setChildStage(stage.createChildStage());

        stage.doLayout(g);

        // The first call to the core must already see a graph the tree layouter accepts.
        assertEquals(Boolean.TRUE, seen.get(0));
        assertFalse(treeEdges.contains(ac));
        // A spanning tree of four nodes has three edges.
        assertEquals(g.nodeCount() - 1, treeEdges.size());
        assertEquals(6, g.edgeCount());
        assertNoOverlap(g);
        // tree edges run through the placers' connectors; the child stage routed the others straight
        for (Edge e : g.getEdgeArray()) {
            // Bends mark tree edges: an edge has points exactly when the core saw it. The others
            // were routed straight, with no points.
            assertEquals(treeEdges.contains(e), g.getPath(e).pointCount() > 0, e.toString());
        }
    }

    @Test
    void aGraphWithTwoComponentsIsConnectedOnlyWhileTheSpanningTreeIsChosen() {
        Comparators g = new Comparators();
        Node a = node(g, 20, 20);
        Node b = node(g, 20, 20);
        Node c = node(g, 20, 20);
        Node d = node(g, 20, 20);
        g.createEdge(a, b);
        g.createEdge(c, d);
        // Two components, a–b and c with d in both directions, so there are three edges across two
        // parts.
        g.createEdge(d, c);
        TreeReductionStage stage = new TreeReductionStage();
        stage.setDelegate(new TreeLayouter());
        stage.doLayout(g);
        // No edge added to join the components may remain; the count returns to 3.
        assertEquals(3, g.edgeCount());
        assertNoOverlap(g);
    }

    @Test
    void enabledSpecsOnTwoNonTreeEdgesLetTheContextStageRouteThem() {
        Comparators g = new Comparators();
        Node a = node(g, 20, 20);
        Node b = node(g, 20, 20);
        Node c = node(g, 20, 20);
        Node d = node(g, 20, 20);
        g.createEdge(a, b);
        g.createEdge(a, c);
        g.createEdge(b, d);
        // a to b, a to c and b to d form the tree, and these two close cycles.
        Edge[] nonTree = {g.createEdge(c, d), g.createEdge(d, a)};
        EdgeMap marked = g.createEdgeMap();
        EdgeMap specs = g.createEdgeMap();
        for (Edge e : nonTree) {
            marked.setBool(e, true);
            EdgeSpec spec = new EdgeSpec();
            spec.setEnabled(true);
            specs.set(e, spec);
            // A stale bend at (-1000, -1000) is set before layout so a rerouted path can be told
            // apart from an untouched one.
            g.getPath(e).addPoint(-1000, -1000);
        }
        g.addDataProvider(TreeReductionStage.NON_TREE_EDGES_DPKEY, marked);
        g.addDataProvider(EdgeSpecSettings.EDGE_SPEC_DPKEY, specs);
        TreeReductionStage stage = new TreeReductionStage();
        stage.setDelegate(new TreeLayouter());

        stage.doLayout(g);

        // no child stage: only the context stage can have replaced the stale bend
        assertNoOverlap(g);
        for (Edge e : nonTree) {
            for (int i = 0; i < g.getPath(e).pointCount(); i++) {
                // No point may keep x = -1000, so the stale bend must have been replaced.
                assertNotEquals(-1000, g.getPath(e).getPoint(i).x, e.toString());
            }
        }
    }
}
