package app.layout.order2;

// Stand-in for the channel router that the package-private self-loop EdgeRouter calls for the
// loops of one node: a full router that searches channels past labels and other loops would
// outgrow its caller. This one takes each loop from its source port straight out to a ring around
// the node, follows the ring clockwise to the side of the target port and goes straight in; the
// k-th loop of the node runs on a ring k edge spacings wider. It reads none of the data that the
// caller registers under the keys.

import app.geom.Envelope;
import app.geom.Point;
import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node;
import app.layout.EdgePath;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;

class ChannelRouter {
    static final Object LABEL_KEY = "app.layout.order2.ChannelRouter.LABEL_KEY";
    static final Object PATH_KEY = "app.layout.order2.ChannelRouter.PATH_KEY";
    static final Object BEND_KEY = "app.layout.order2.ChannelRouter.BEND_KEY";
    static final Object CHANNEL_KEY = "app.layout.order2.ChannelRouter.CHANNEL_KEY";
    static final Object CROSS_KEY = "app.layout.order2.ChannelRouter.CROSS_KEY";
    static final Object SPACING_KEY = "app.layout.order2.ChannelRouter.SPACING_KEY";

    private final double nodeSpacing;
    private final double edgeSpacing;

    ChannelRouter(double nodeSpacing, double edgeSpacing) {
        this.nodeSpacing = nodeSpacing;
        this.edgeSpacing = edgeSpacing;
    }

    /** The stand-in routes without the layer data. */
    void setLayerAssignment(LayoutContext layers) {
    }

    /** The stand-in routes the same way in every orientation. */
    void setOrientation(byte orientation) {
    }

    /** The stand-in routes the same way in every mode. */
    void setMode(int mode) {
    }

    /** Routes the loops of the cell chain around the node; their ports are already set. */
    void route(LayoutGraph graph, Node node, ListCell cell, PortFinder sources, TargetPortFinder targets,
            Envelope[] area, LabelPlacer labels, GridSupport grid) {
        NodeLayout box = graph.getLayout((Object) node);
        double d = nodeSpacing;
        for (; cell != null; cell = cell.next(), d += edgeSpacing) {
            Edge e = (Edge) cell.getInfo();
            double x0 = box.getX() - d;
            double y0 = box.getY() - d;
            double x1 = box.getX() + box.getWidth() + d;
            double y1 = box.getY() + box.getHeight() + d;
            Point s = graph.getSourcePointAbs(e);
            Point t = graph.getTargetPointAbs(e);
            int side = sideOf(box, s);
            int last = sideOf(box, t);
            EdgePath path = graph.getPath(e);
            path.clearPoints();
            addOnRing(path, side, s, x0, y0, x1, y1);
            // clockwise: top, right, bottom, left; corner i ends side i
            for (; side != last; side = (side + 1) % 4) {
                path.addPoint(side == 0 || side == 1 ? x1 : x0, side == 1 || side == 2 ? y1 : y0);
            }
            addOnRing(path, last, t, x0, y0, x1, y1);
        }
    }

    /** Returns the side of the box (0 top, 1 right, 2 bottom, 3 left) nearest to the point. */
    private static int sideOf(NodeLayout box, Point p) {
        double[] dist = {p.y - box.getY(), box.getX() + box.getWidth() - p.x,
            box.getY() + box.getHeight() - p.y, p.x - box.getX()};
        int side = 0;
        for (int i = 1; i < 4; i++) {
            if (dist[i] < dist[side]) {
                side = i;
            }
        }
        return side;
    }

    /** Adds the point moved straight out onto the ring side. */
    private static void addOnRing(EdgePath path, int side, Point p, double x0, double y0, double x1, double y1) {
        if (side == 0 || side == 2) {
            path.addPoint(p.x, side == 0 ? y0 : y1);
        } else {
            path.addPoint(side == 1 ? x1 : x0, p.y);
        }
    }
}
