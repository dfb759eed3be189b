/*
 * Builds a path with two bounds: index 0 spans the corners of the first proxy and index 1 those of
 * the second, which also receives the points; the no-argument form has no layout.
 */
package app.layout.tree;

import app.geom.Point;

class SegmentPath extends BoundPath {
    SegmentPath() {
        super(null);
    }

    SegmentPath(NodeProxy boundBox, NodeProxy center) {
        super(center);
        Helper rb = new Helper();
        rb.addPoint(new Point(boundBox.getMinX(), boundBox.getMinY()));
        rb.addPoint(new Point(boundBox.getMaxX(), boundBox.getMaxY()));
        this.addBound(rb);
        Helper rb2 = new Helper();
        rb2.addPoint(new Point(center.getMinX(), center.getMinY()));
        rb2.addPoint(new Point(center.getMaxX(), center.getMaxY()));
        this.addBound(rb2);
    }
}
