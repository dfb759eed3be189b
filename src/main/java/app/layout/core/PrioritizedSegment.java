package app.layout.core;

import app.geom.Point;
import app.geom.LineSegment;

import java.util.Comparator;

/**
 * a segment with a priority
 */
class PrioritizedSegment extends LineSegment {

    /**
     * A single shared comparator that orders the segment sets built in SegmentBuilder.
     */
    final static Comparator ORDER = new PriorityComparator(null);
    
    private final int priority;
    private final LineSegment parentSegment;

    /**
     * creates a new segment with a specific priority
     */
    PrioritizedSegment(final Point start, final Point end, final int priority) {
        super(start, end);

        // Segments made with this constructor have no parent.
        this.parentSegment = null;

        this.priority = priority;
    }

    PrioritizedSegment(final Point start, final Point end, final int priority, final LineSegment parentSegment) {
        super(start, end);

        this.priority = priority;
        this.parentSegment = parentSegment;        
    }


    /**
     * determines if the segment is horizontal
     * @return true if start and end share the same y coordinate
     */
    public boolean isHorizontal() {
        // Uses exact double comparison, so a zero-length segment also counts as horizontal.
        return this.getStart().y == this.getEnd().y;
    }

    /**
     * gets the priority for ordering
     * @return the priority for ordering
     */
    public int getPriority() {
        return this.priority;
    }

    /**
     * @return the parent segment
     */
    public LineSegment getParentSegment() {
        return this.parentSegment;
    }

    /* --------------------------------------------------------- */
    /* -------------------- hashCode and Equals ---------------- */
    /* --------------------------------------------------------- */


    /*
     * @see LineSegment#toString()
     */
    public String toString() {
        return new StringBuffer()
            .append(this.getStart()).append( " ")
            .append(this.getEnd())
            .append(" priority: ").append(this.priority)
            .toString();
    }

    /**
     * Equality needs the same priority and the same endpoints. parentSegment is ignored, so
     * segments that differ only in parent are equal.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if ((object == null) || (getClass() != object.getClass())) {
            return false;
        }

        final PrioritizedSegment segment = (PrioritizedSegment) object;

        if (this.priority != segment.priority) {
            return false;
        }

        if (!this.getStart().equals(segment.getStart()) || !this.getEnd().equals(segment.getEnd())) {
            return false;
        }
        
        return true;
    }


    /**
     * Combines the same fields that equals compares, which keeps it consistent with equals.
     */
    public int hashCode() {
        int result = this.priority;

        result = (31 * result) + this.getStart().hashCode();
        result = (31 * result) + this.getEnd().hashCode();
        
        return result;
    }
}
