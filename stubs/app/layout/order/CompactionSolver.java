package app.layout.order;

// Stand-in for the solver of the layer compaction that only the package-private order2
// LayerCompactor runs: an optimising solver would outgrow its caller. This one gives every node the
// lowest layer that the constraints allow (longest paths, at most one pass per node, so a cycle of
// constraints stops growing), then moves the nodes pinned to the first layer to the lowest and
// those pinned to the last layer to the highest layer. It removes no edge.

import app.graph.DataMap;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.util.ValueWrapper;
import java.util.HashMap;
import java.util.Map;

/** Assigns layers that keep the constraints of a {@link ConstraintGraph}. */
public class CompactionSolver {
    private static final Object GRAPH_KEY = "app.layout.order.CompactionSolver.GRAPH_KEY";

    /** Creates the constraint graph that {@link #solve} will read for the graph. */
    public static ConstraintGraph createConstraintGraph(LayoutGraph graph) {
        ConstraintGraph cg = new ConstraintGraph();
        graph.addDataProvider(GRAPH_KEY, ValueWrapper.of(cg));
        return cg;
    }

    /** The stand-in always keeps the constraints exactly. */
    public void setExact(boolean exact) {
    }

    /**
     * Writes each node's layer to the map. Constraint ends are nodes or the objects that stand for
     * them under {@link LayoutStage#STAGE_KEY}.
     */
    public void solve(LayoutGraph graph, NodeIntMap layers, EdgeList removed) {
        ConstraintGraph cg = (ConstraintGraph) graph.getDataProvider(GRAPH_KEY).get(graph);
        graph.removeDataProvider(GRAPH_KEY);
        DataMap stage = graph.getDataProvider(LayoutStage.STAGE_KEY);
        Map nodes = new HashMap();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Object key = stage != null && stage.get(nc.node()) != null ? stage.get(nc.node()) : nc.node();
            nodes.put(key, nc.node());
            layers.setInt(nc.node(), 0);
        }
        boolean changed = true;
        for (int pass = 0; changed && pass < graph.nodeCount(); pass++) {
            changed = false;
            for (int i = 0; i < cg.constraints.size(); i++) {
                Object[] c = (Object[]) cg.constraints.get(i);
                Node a = (Node) nodes.get(c[0]);
                Node b = (Node) nodes.get(c[1]);
                int min = a != null ? layers.getInt(a) + ((Integer) c[2]).intValue() : 0;
                if (b != null && layers.getInt(b) < min) {
                    layers.setInt(b, min);
                    changed = true;
                }
            }
        }
        int max = 0;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            max = Math.max(max, layers.getInt(nc.node()));
        }
        for (int i = 0; i < cg.left.size(); i++) {
            layers.setInt(cg.left.get(i), 0);
        }
        for (int i = 0; i < cg.right.size(); i++) {
            layers.setInt(cg.right.get(i), max);
        }
    }
}
