package app.layout.order2;

import app.graph.Node;
import app.util.Comparisons;
import java.util.Comparator;

/**
 * Comparator that compares two nodes based on their index stored in an external int array.
 */
final class IndexComparator implements Comparator {
    final int[] indices;

    IndexComparator(int[] indices) {
        this.indices = indices;
    }

    /**
     * Orders nodes by indices[node.index()], so the array must cover every compared node's index.
     */
    public int compare(Object lhs, Object rhs) {
        return Comparisons.compare(indices[((Node) lhs).index()],
                indices[((Node) rhs).index()]);
    }
}
