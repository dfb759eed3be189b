/*
 * Stand-in for the range of partition grid cells a node covers, as ForceCalculator reads it: its
 * top and bottom rows and its left and right columns.
 */
package layout.force;

import app.layout.partition.EdgeInfo;
import app.layout.partition.NodeInfo;

/** The rows and columns of the partition grid a node covers. */
class CellRange {
    private final EdgeInfo top;
    private final EdgeInfo bottom;
    private final NodeInfo left;
    private final NodeInfo right;

    CellRange(EdgeInfo top, EdgeInfo bottom, NodeInfo left, NodeInfo right) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    EdgeInfo top() { return top; }

    EdgeInfo bottom() { return bottom; }

    NodeInfo left() { return left; }

    NodeInfo right() { return right; }
}
