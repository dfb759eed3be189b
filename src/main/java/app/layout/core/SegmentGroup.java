/*
 * Groups prioritized segments under an index and a start point truncated to whole coordinates. The
 * two public constructors add either one segment, or a segment followed by its owner segment.
 */
package app.layout.core;

import app.geom.Point;
import app.graph.ChangeList;

/**
 * a group of segments sharing a start point
 */
class SegmentGroup {

    final int startX;
    final int startY;
    
    final ChangeList segments;

    final int index;

    private SegmentGroup(final Point startPoint, final int index) {
        // The cast truncates toward zero: 12.9 becomes 12 and -3.7 becomes -3.
        this.startX = (int) startPoint.x;
        this.startY = (int) startPoint.y;
        this.index = index;
        this.segments = new ChangeList();
    }

    /**
     * creates a new segment group containing a single segment
     */
    SegmentGroup(final Point startPoint, final int index, final PrioritizedSegment segment) {
        this(startPoint, index);
        this.segments.add(segment);        
    }

    SegmentGroup(final Point startPoint, final int index, final PrioritizedSegment segment, final PrioritizedSegment segmentOwner) {
        this(startPoint, index);
        this.segments.add(segment);
        this.segments.add(segmentOwner);
    } 
}
