package app.layout.order2;

// Stand-in for the order that the package-private LayerCompactor restores after its helper nodes
// are gone: nodes, in-edges and out-edges by the int each had in the map, smallest first.

import app.graph.DataMap;
import java.util.Comparator;

class NodeInserter implements Comparator {
    private final DataMap positions;

    NodeInserter(LayerCompactor owner, DataMap positions) {
        this.positions = positions;
    }

    public int compare(Object first, Object second) {
        return Integer.compare(positions.getInt(first), positions.getInt(second));
    }
}
