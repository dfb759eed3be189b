package app.layout.order2;

// Stand-in for the order in which the package-private LayerCompactor chains the members of a
// group: by their layer, lowest first.

import app.graph.Node;
import java.util.Comparator;

class NodeComparator implements Comparator {
    private final LayoutContext context;

    NodeComparator(LayerCompactor owner, LayoutContext context) {
        this.context = context;
    }

    public int compare(Object first, Object second) {
        return Integer.compare(context.infoOf((Node) first).getLevel(), context.infoOf((Node) second).getLevel());
    }
}
