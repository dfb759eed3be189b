/*
 * Stand-in for the order of the nodes within a layer that core/RowLayouter (package-private,
 * nothing runs it) hands to the layer orderer: by node index.
 */
package app.layout.order;

import app.graph.Node;
import app.util.Comparisons;

import java.util.Comparator;

/** Stand-in: orders nodes by their index. */
public class OrderComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        return Comparisons.compare(((Node) o1).index(), ((Node) o2).index());
    }
}
