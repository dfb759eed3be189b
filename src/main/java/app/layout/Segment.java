/*
 * Turns one path point into a sweep event at the point's x. When the sweep reaches it, sweep
 * stores the lane and grows the lane's bounds to take in the point. It then opens or closes, in
 * openSegments, the two edge segments that meet at the point. The segments array, indexed by edge
 * index and then by slot, is how a point finds its neighbours on the same path.
 */
package app.layout;

import app.geom.GeometryUtils;
import app.geom.Point;
import app.graph.ChangeList;
import app.graph.Edge;

import java.awt.geom.Rectangle2D;

/**
 * A point of an edge path in the lane sweep of {@link EdgeLabelLayout}: the source point (type 0,
 * index 0), a bend (type 1, index i for bend i) or the target point (type 2, index k for k bends).
 * Its slot in the edge's segment array is 0 for the source and index + 1 otherwise, and path point
 * {@code index} is the point before it. It also stands for the edge segment that ends at it.
 */
class Segment extends EdgeInterval {
    /**
     * One shared comparator decides which of two events the sweep meets first.
     */
    private static final EventComparator ORDER = new EventComparator(null);

    private final Edge edge;
    private final Point point;
    private int index;
    private final byte type;
    /** The lane the point lies in. */
    LayoutState lane;
    /** The corridor track of the segment that ends at this point, where it changes lane. */
    int track;
    /** The y where the segment that ends at this point crosses a lane boundary. */
    double crossing;

    Segment(Edge edge, Point point, int index, byte type) {
        super(point.x);
        this.edge = edge;
        this.point = point;
        this.index = index;
        this.type = type;
    }

    /** Returns the edge of the segment. */
    static Edge edgeOf(Segment segment) {
        return segment.edge;
    }

    /** Returns the path point of the segment. */
    static Point pointOf(Segment segment) {
        return segment.point;
    }

    /** Returns the index of the segment. */
    static int indexOf(Segment segment) {
        return segment.index;
    }

    /** Sets the index of the segment. */
    static void setIndex(Segment segment, int index) {
        segment.index = index;
    }

    /** Returns the type: 0 source, 1 bend, 2 target. */
    static byte typeOf(Segment segment) {
        return segment.type;
    }

    /**
     * Puts the point into the lane, and opens or closes the edge segments on both sides of it: a
     * segment opens at its end that comes first in the sweep and closes at the other.
     */
    void sweep(ChangeList openNodes, ChangeList openSegments, LayoutState lane, Segment[][] segments, LayoutState[] laneOfNode) {
        this.lane = lane;
        GeometryUtils.union(lane.bounds, new Rectangle2D.Double(point.x, point.y, 0.0, 0.0), lane.bounds);
        Segment[] path = segments[edge.index()];
        // With two bends the array has slots 0 to 3: source 0, bends 1 and 2, target 3.
        int slot = type == 0 ? 0 : index + 1;
        if (slot > 0) {
            // The segment from the previous point ends here and is keyed by this point.
            toggle(this, path[slot - 1], openSegments);
        }
        if (slot + 1 < path.length) {
            // The segment to the next point is keyed by that next point.
            toggle(path[slot + 1], path[slot + 1], openSegments);
        }
    }

    /** Closes the segment held by key if the neighbour was swept before this point, else opens it. */
    private void toggle(Segment key, Segment neighbour, ChangeList openSegments) {
        // This way a segment opens at whichever end comes first; if the source was met before a
        // bend, the source-to-bend segment closes at the bend.
        if (ORDER.compare(neighbour, this) < 0) {
            openSegments.remove(key);
        } else {
            openSegments.add(key);
        }
    }
}
