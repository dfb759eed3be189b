/*
 * Stand-in for the step of the incremental layered layout that orders the nodes within each layer
 * (crossing minimisation, part of a whole engine); only core/RowLayouter (package-private, nothing
 * runs it) calls it. Each node of the graph in no layer yet goes to the layer below its placed
 * predecessors (a new last layer if there is none), then every layer is sorted by the comparator.
 */
package app.layout.order.model;

import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.layout.LayoutGraph;
import app.layout.order2.LayeringOptions;
import app.layout.order2.LayoutContext;
import app.util.MapFactory;

import java.util.Comparator;

/** Stand-in: fills and sorts the layers. */
public class NodeOrderer {
    private final Comparator comparator;

    /** Creates an orderer that sorts each layer by the comparator. */
    public NodeOrderer(Comparator comparator) {
        this.comparator = comparator;
    }

    /** Puts the nodes in no layer into one and sorts the nodes of every layer. */
    public void order(LayoutGraph graph, LayeringOptions layers, LayoutContext context) {
        // layer index + 1 of each placed node; 0 for a node in no layer
        NodeIntMap layerOf = MapFactory.nodeIntMap();
        for (int i = 0; i < layers.size(); i++) {
            for (NodeCursor nc = layers.get(i).getNodes().cursor(); nc.ok(); nc.next()) {
                layerOf.setInt(nc.node(), i + 1);
            }
        }
        for (NodeCursor nc = graph.nodeCursor(); nc.ok(); nc.next()) {
            Node v = nc.node();
            if (layerOf.getInt(v) == 0) {
                int index = 0;
                for (EdgeCursor ec = v.inEdges(); ec.ok(); ec.next()) {
                    index = Math.max(index, layerOf.getInt(ec.edge().source()));
                }
                if (index == layers.size()) {
                    layers.insertLayer((byte) 0, index);
                }
                layers.get(index).add(v);
                layerOf.setInt(v, index + 1);
            }
        }
        for (int i = 0; i < layers.size(); i++) {
            layers.get(i).getNodes().sort(comparator);
        }
    }
}
