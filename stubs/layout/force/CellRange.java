/*
 * Stand-in for the range of partition grid cells a node covers, as ForceCalculator reads it: its
 * top and bottom rows and its left and right columns.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package layout.force;

import app.layout.partition.EdgeInfo;
import app.layout.partition.NodeInfo;

/** The rows and columns of the partition grid a node covers. */
class CellRange {
    private EdgeInfo top;
    private EdgeInfo bottom;
    private NodeInfo left;
    private NodeInfo right;

    EdgeInfo top() { return top; }

    EdgeInfo bottom() { return bottom; }

    NodeInfo left() { return left; }

    NodeInfo right() { return right; }
}
