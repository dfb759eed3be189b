package app.layout.order2;

// Stand-in for a port slot of the package-private self-loop EdgeRouter: the loop ends counted into
// it get points spread evenly along one side of the node (0 top, 1 right, 2 bottom, 3 left), in
// the order they are handed out.

import app.geom.Point;
import app.graph.Edge;
import app.layout.NodeLayout;

class PointSlot {
    private final RouteSource source;
    private final int side;
    private int count;
    private int used;

    PointSlot(RouteSource source, int side) {
        this.source = source;
        this.side = side;
    }

    /** Counts one more loop end into the slot. */
    void add(Edge edge) {
        count++;
    }

    /** Returns the place of the next end along the side, between 0 and 1. */
    double nextOffset() {
        return (double) ++used / (count + 1);
    }

    /** Returns the point at the place along the side, the distance outside the node, relative to its centre. */
    Point toPoint(double offset, double distance) {
        NodeLayout box = source.getLayout();
        double w = box.getWidth();
        double h = box.getHeight();
        switch (side) {
            case 0:
                return new Point(-w / 2 + offset * w, -h / 2 - distance);
            case 1:
                return new Point(w / 2 + distance, -h / 2 + offset * h);
            case 2:
                return new Point(w / 2 - offset * w, h / 2 + distance);
            default:
                return new Point(-w / 2 - distance, h / 2 - offset * h);
        }
    }
}
