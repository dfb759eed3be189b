/*
 * Compares edges in two steps. First comes the int of each edge in the optional order data of the
 * GraphLayoutState. On a tie, the per-node value at the index of the node that end() picks
 * decides; that node is the target here, and subclasses override end() to pick another.
 */
package app.layout.order2;

import app.graph.Edge;
import app.util.Comparisons;

import java.util.Comparator;

/**
 * Orders edges by their value in the user's edge order data, then by the node value of their
 * targets.
 */
public class PrimaryComparator implements Comparator {
    private final int[] values;
    private GraphLayoutState state;

    /** Creates the comparator over the per-node values. */
    public PrimaryComparator(int[] values) {
        this.values = values;
    }

    /** Returns the per-node values. */
    public int[] getValues() {
        return values;
    }

    /** Sets the state whose order data is compared first. */
    public void setState(GraphLayoutState state) {
        this.state = state;
    }

    /** Returns the node whose value orders the edge. */
    Object end(Edge e) {
        return e.target();
    }

    public int compare(Object o1, Object o2) {
        Edge e1 = (Edge) o1;
        Edge e2 = (Edge) o2;
        // Without a state or its order data, only the node values decide. Example: orders 3 and 3
        // tie, so targets with values 1 and 4 give a negative result.
        if (state != null && state.order != null) {
            int c = Comparisons.compare(state.order.getInt(e1), state.order.getInt(e2));
            if (c != 0) {
                return c;
            }
        }
        // The node index must lie inside the values array, or the array access throws and the
        // compare fails.
        return Comparisons.compare(values[((app.graph.Node) end(e1)).index()], values[((app.graph.Node) end(e2)).index()]);
    }
}
