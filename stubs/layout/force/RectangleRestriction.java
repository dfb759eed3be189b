/*
 * Stand-in for the listener of the force-directed layout engine (see RestrictionVisitor) that
 * keeps every node inside a rectangle.
 */
package layout.force;

import app.graph.NodeCursor;

import java.awt.geom.Rectangle2D;

/** Moves every node that left the rectangle back to its border. */
public class RectangleRestriction implements LayoutListener {
    private final Rectangle2D bounds;

    /** Creates the listener for the rectangle. */
    public RectangleRestriction(Rectangle2D bounds) {
        this.bounds = bounds;
    }

    public void onIteration(ExtendedGraphContext context, LayoutData data) {
        for (NodeCursor nc = data.getGraph().nodes(); nc.ok(); nc.next()) {
            EdgeLayoutProxy p = data.proxyOf(nc.node());
            double x = Math.max(bounds.getMinX(), Math.min(bounds.getMaxX(), p.getX()));
            double y = Math.max(bounds.getMinY(), Math.min(bounds.getMaxY(), p.getY()));
            p.setPosition(x, y, p.getCenterZ());
        }
    }
}
