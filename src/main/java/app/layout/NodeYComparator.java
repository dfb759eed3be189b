package app.layout;

import app.util.Comparisons;

import java.util.Comparator;

/**
 * Compares node indices according to the y-coordinates of their entries.
 */
class NodeYComparator implements Comparator {

    private final NodeOrder nodeOrder;

    NodeYComparator(final NodeOrder nodeOrder) {
        this.nodeOrder = nodeOrder;
    }

    /**
     * Compares two node indices according to the y-coordinate.
     * @param o1 First node index.
     * @param o2 Second node index.
     */
    public int compare(Object o1, Object o2) {
        // Arguments must be Integer indices into the NodeOrder entries; null or out-of-range
        // indices throw. Sorts by ascending y.
        final int i1 = (Integer) o1;
        final int i2 = (Integer) o2;

        return Comparisons.compare(NodeOrder.entriesOf(nodeOrder)[i1].location.y, NodeOrder.entriesOf(nodeOrder)[i2].location.y);
    }
}
