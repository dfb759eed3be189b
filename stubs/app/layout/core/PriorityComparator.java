/*
 * Stand-in for the order of the candidate segments of core/SegmentBuilder (package-private,
 * nothing runs it): by priority, then by start and end point.
 */
package app.layout.core;

import java.util.Comparator;

/** Stand-in: orders PrioritizedSegments. */
class PriorityComparator implements Comparator {
    PriorityComparator(Object owner) {
    }

    public int compare(Object o1, Object o2) {
        PrioritizedSegment a = (PrioritizedSegment) o1;
        PrioritizedSegment b = (PrioritizedSegment) o2;
        int c = Integer.compare(a.getPriority(), b.getPriority());
        if (c == 0) {
            c = Double.compare(a.getStart().x, b.getStart().x);
        }
        if (c == 0) {
            c = Double.compare(a.getStart().y, b.getStart().y);
        }
        if (c == 0) {
            c = Double.compare(a.getEnd().x, b.getEnd().x);
        }
        if (c == 0) {
            c = Double.compare(a.getEnd().y, b.getEnd().y);
        }
        return c;
    }
}
