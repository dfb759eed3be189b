package app.layout.order;

import app.graph.Edge;
import app.layout.EdgeSide;
import app.util.OrderingTag;

import java.util.Comparator;

/**
 * Orders edges so that those on a strong side come before all others.
 */
class SelectiveComparator implements Comparator, OrderingTag {
    Comparator primaryComparator;
    Comparator secondaryComparator;
    private final PortIndex portIndex;

    SelectiveComparator(PortIndex portIndex, Comparator pri, Comparator sec) {
        this.portIndex = portIndex;
        this.primaryComparator = pri;
        this.secondaryComparator = sec;
    }

    /**
     * Edges whose side is strong come first and are ordered by the secondary
     * comparator; all other edges follow in the order of the primary comparator.
     *
     * @param arg0
     *            an edge
     * @param arg1
     *            an edge
     * @return a negative integer, zero, or a positive integer as the first
     *         argument is less than, equal to, or greater than the second.
     */
    public int compare(Object arg0, Object arg1) {
        EdgeSide side0 = portIndex.sideOf((Edge) arg0);
        EdgeSide side1 = portIndex.sideOf((Edge) arg1);
        // An edge whose side is null counts as not strong.
        if (side0 != null && side0.isStrong()) {
            if (side1 != null && side1.isStrong()) {
                return this.secondaryComparator.compare(arg0, arg1);
            } else {
                // A strong edge sorts before a non-strong one, whatever the two comparators would
                // say.
                return -1;
            }
        }
        if (side1 != null && side1.isStrong()) {
            return 1;
        }
        // neither side is strong
        return this.primaryComparator.compare(arg0, arg1);
    }
}
