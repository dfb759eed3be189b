/*
 * Base of the events that a lane sweep processes in x order. Each subclass decides in sweep() how
 * its event updates the open nodes, the open segments and the lane of each node. A lane can be cut
 * only at an x that no event's range covers, so endCoordinate() is where a subclass widens its
 * range to keep a cut from splitting it.
 */
package app.layout;

import app.graph.ChangeList;

/**
 * An event of the lane sweep of {@link EdgeLabelLayout}: it sits at an x coordinate and may reach
 * up to an end coordinate; a lane can only be cut where no event reaches over the cut.
 */
abstract class EdgeInterval {
    /** The x coordinate of the event. */
    double coordinate;

    EdgeInterval(double coordinate) {
        this.coordinate = coordinate;
    }

    /** Returns the x coordinate up to which the event reaches; by default its own coordinate. */
    double endCoordinate() {
        // A plain event covers no range beyond its own x; for example, coordinate 40 gives end 40.
        return coordinate;
    }

    /**
     * Puts the event into the lane the sweep is in.
     *
     * @param openNodes the nodes whose box the sweep line crosses
     * @param openSegments the edge segments the sweep line crosses, each held by the segment event
     *     at its later path point
     * @param lane the current lane
     * @param segments the segment events per edge index, in path order
     * @param laneOfNode the lane per node index
     */
    abstract void sweep(ChangeList openNodes, ChangeList openSegments, LayoutState lane, Segment[][] segments, LayoutState[] laneOfNode);
}
