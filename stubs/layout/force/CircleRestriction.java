/*
 * Stand-in for the listener of the force-directed layout engine (see RestrictionVisitor) that
 * keeps every node inside an ellipse.
 */
package layout.force;

import app.graph.NodeCursor;

/** Moves every node that left the ellipse back to its border, towards the centre. */
public class CircleRestriction implements LayoutListener {
    private final double x;
    private final double y;
    private final double radiusX;
    private final double radiusY;

    /** Creates the listener for the ellipse about (x, y) with the two radii. */
    public CircleRestriction(double x, double y, double radiusX, double radiusY) {
        this.x = x;
        this.y = y;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    public void onIteration(ExtendedGraphContext context, LayoutData data) {
        for (NodeCursor nc = data.getGraph().nodes(); nc.ok(); nc.next()) {
            EdgeLayoutProxy p = data.proxyOf(nc.node());
            double dx = (p.getX() - x) / radiusX;
            double dy = (p.getY() - y) / radiusY;
            double d = Math.hypot(dx, dy);
            if (d > 1) {
                p.setPosition(x + (p.getX() - x) / d, y + (p.getY() - y) / d, p.getCenterZ());
            }
        }
    }
}
