/*
 * Stand-in for the partition grid support of the force-directed layouter that ForceCalculator
 * reads: the cell range of each node, and which pairs of nodes block each other.
 */
package layout.force;

import java.util.HashMap;
import java.util.Map;

/** Holds the cell range of each node of the partition grid. */
class PortAssigner {
    private final Map gridMap = new HashMap();

    /** Returns the cell range of each node wrapper. */
    static Map<NodeWrapper, CellRange> getGridMap(PortAssigner assigner) {
        return assigner.gridMap;
    }

    /** Returns whether the pair gets no pull: both nodes are fixed, so neither can move. */
    static boolean isBlocked(NodeWrapper from, NodeWrapper to) {
        return from.isFixed() && to.isFixed();
    }
}
