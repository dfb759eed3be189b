package app.layout.order2;

// Stand-in for the outlines of a label box that the package-private SequenceLabelPlacer merges
// into a node's side envelopes: each side of the box's bounds as a flat line.

import app.geom.Envelope;
import app.geom.NodeBox;
import app.geom.RouteShape;

class ShapeOutlines {
    /** The upper side: over x, at the top y. */
    static Envelope top(RouteShape shape) {
        NodeBox b = shape.getBounds();
        return new Envelope(b.x, b.x + b.width, b.y);
    }

    /** The lower side: over x, at the bottom y. */
    static Envelope bottom(RouteShape shape) {
        NodeBox b = shape.getBounds();
        return new Envelope(b.x, b.x + b.width, b.y + b.height);
    }

    /** The left side: over y, at the left x. */
    static Envelope left(RouteShape shape) {
        NodeBox b = shape.getBounds();
        return new Envelope(b.y, b.y + b.height, b.x);
    }

    /** The right side: over y, at the right x. */
    static Envelope right(RouteShape shape) {
        NodeBox b = shape.getBounds();
        return new Envelope(b.y, b.y + b.height, b.x + b.width);
    }
}
