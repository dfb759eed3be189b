/*
 * Sorts crossing segments by their crossing field, smallest y first.
 */
package app.layout;

import app.util.Comparisons;

import java.util.Comparator;

/**
 * Orders the segments that cross a lane boundary by the y of their crossing, top first.
 */
class SegmentOrder implements Comparator {
    SegmentOrder(EdgeLabelLayout layout) {
    }

    public int compare(Object a, Object b) {
        // Only crossing is compared; the segments' edges and lanes play no part.
        return Comparisons.compare(((Segment) a).crossing, ((Segment) b).crossing);
    }
}
