package app.layout.order;

// Stand-in for the step of the layer compaction that only the package-private order2
// LayerCompactor runs after the solve: it numbers the layers that are in use, so that no layer
// stays empty.

import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.layout.LayoutGraph;
import java.util.TreeSet;

/** Turns solved layer values into consecutive layer indices. */
public class BendCounter {
    /** Writes each node's rank among the values in use to out and returns the number of values. */
    public int count(LayoutGraph graph, NodeIntMap in, NodeIntMap out) {
        TreeSet values = new TreeSet();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            values.add(Integer.valueOf(in.getInt(nc.node())));
        }
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            out.setInt(nc.node(), values.headSet(Integer.valueOf(in.getInt(nc.node()))).size());
        }
        return values.size();
    }
}
