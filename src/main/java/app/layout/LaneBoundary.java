/*
 * Records where a node span opens or closes for the lane sweep. Its end is kept in a separate,
 * changeable field rather than tied to the event's own position.
 */
package app.layout;

import app.graph.ChangeList;

/**
 * The begin or end of a span of overlapping nodes in the lane sweep of {@link EdgeLabelLayout}. A
 * begin boundary reaches up to the end of its span, so no lane is cut inside the span.
 */
class LaneBoundary extends EdgeInterval {
    /** Whether the boundary begins its span. */
    final boolean begin;
    /** The x coordinate where the span ends. */
    double closeCoordinate;

    LaneBoundary(double coordinate, boolean begin) {
        super(coordinate);
        this.begin = begin;
        // Starts as a zero-length interval that ends where it begins, and stays so until
        // closeCoordinate is reassigned.
        this.closeCoordinate = coordinate;
    }

    /** Returns the end of the span. */
    double endCoordinate() {
        return closeCoordinate;
    }

    /** A boundary only keeps the cuts out of its span; it puts nothing into the lane. */
    void sweep(ChangeList openNodes, ChangeList openSegments, LayoutState lane, Segment[][] segments, LayoutState[] laneOfNode) {
    }
}
