/*
 * Stores a label's placement as a distance, an angle and a rotation, all measured from the
 * direction of an edge's first segment, and turns such data back into a label shape. createLookup
 * measures the label against the segment that runs from the source anchor to the first bend, or to
 * the target anchor when the path has no bends. createWrapper rebuilds the same segment and adds
 * the stored angle to its direction, so for an unchanged path it places the label where
 * createLookup measured it.
 */
package app.layout;

import app.graph.ChangeList;
import app.geom.Size;
import app.geom.NodeBox;
import app.geom.Point;
import app.geom.RouteShape;

/**
 * The <code>LabelBendPlacer</code> places labels relative to the first
 * segment of an edge path, described by a distance and an angle.
 *
 */
public class LabelBendPlacer implements StageFactory {

    /**
     * createWrapper uses this when no placement data is passed; the angle 20 goes straight into
     * cos and sin, so it is read as radians.
     */
    public Object getDefaultValue() {
        return new BendData(20, 20, 0);
    }

    public Object createLookup(RouteShape labelBounds, EdgePath path, NodeLayout labelRect, NodeLayout targetRect) {
        // angle of the first path segment
        if (LabelBoundsChecker.isInvalid(labelBounds)) {
            throw new IllegalArgumentException("Invalid label bounds: " + labelBounds);
        }
        // The reference segment starts at the path's source point added to the center of
        // labelRect.
        Point sp = path.getSourcePoint();
        Point sc = new Point(
                sp.getX() + labelRect.getX() + labelRect.getWidth() / 2.0,
                sp.getY() + labelRect.getY() + labelRect.getHeight() / 2.0);
        Point tp;
        if (path.pointCount() == 0) {
            tp = path.getTargetPoint();
            tp = new Point(
                    tp.getX() + targetRect.getX() + targetRect.getWidth() / 2.0,
                    tp.getY() + targetRect.getY() + targetRect.getHeight() / 2.0);
            if (LayoutGraph.shortCircuit) tp = path.getPoint(0);
        } else {
            tp = path.getPoint(0);
        }
        // Example: sc=(0,0) and tp=(10,0) give edgeAngle 0, and a label centered at (0,20) then
        // yields angle π/2 and radIn 20.
        double edgeAngle = angleBetween(sc, tp);
        double angle;
        double radIn;
        {
            NodeBox b = labelBounds.getBounds();
            Point center = new Point(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2);
            angle = angleBetween(sc, center) - edgeAngle;
            final double dx = center.getX() - sc.getX();
            final double dy = center.getY() - sc.getY();
            radIn = ((dx == 0.0) && (dy == 0.0)) ? 0.0 : Math.sqrt(dx * dx + dy * dy);
        }
        return createBend(radIn, angle, labelBounds.getRotation());
    }


    private Object createBend(double distance, double angle, double rotation) {
        return new BendData(distance, angle, rotation);
    }

    /**
     * Returns the direction from srP to trP in radians, within -π..π, and 0 when the two points
     * coincide.
     */
    private double angleBetween(Point srP, Point trP) {
        double dx = trP.getX() - srP.getX();
        double dy = trP.getY() - srP.getY();
        return (dx == 0.0 && dy == 0.0) ? 0.0 : Math.atan2(dy, dx);
    }

    public RouteShape createWrapper(Size label, EdgePath path, NodeLayout labelRect, NodeLayout targetRect, Object intermediate) {
        Point sp = path.getSourcePoint();
        Point sc = new Point(
                sp.getX() + labelRect.getX() + labelRect.getWidth() / 2.0,
                sp.getY() + labelRect.getY() + labelRect.getHeight() / 2.0);
        Point tp;
        if (path.pointCount() == 0) {
            tp = path.getTargetPoint();
            tp = new Point(
                    tp.getX() + targetRect.getX() + targetRect.getWidth() / 2.0,
                    tp.getY() + targetRect.getY() + targetRect.getHeight() / 2.0);
            if (LayoutGraph.shortCircuit) tp = path.getPoint(0);
        } else {
            tp = path.getPoint(0);
        }
        double edgeAngle = angleBetween(sc, tp);
        BendData bd = (intermediate != null) ? (BendData) intermediate : (BendData) getDefaultValue();
        // Turning the segment direction by the stored angle and walking the stored distance from
        // sc puts the label center back where createLookup measured it; with the example above,
        // (0,0) plus 20·(cos π/2, sin π/2) gives (0,20).
        edgeAngle += bd.angle;
        final double cos = Math.cos(edgeAngle);
        final double sin = Math.sin(edgeAngle);
        RouteShape labelBounds = new RouteShape(0, 0, label.getWidth(), label.getHeight());
        labelBounds.setRotation(bd.getRotation());
        NodeBox b = labelBounds.getBounds();
        // sp is the top-left corner of the rotated bounds; adding half the size back means the
        // center lands at sc plus distance along the angle.
        sp = new Point(sc.getX() + cos * bd.distance - b.getWidth() * .5, sc.getY() + sin * bd.distance - b.getHeight() * .5);
        labelBounds.setCenter(sp.x + b.getWidth() * .5, sp.y + b.getHeight() * .5);
        return labelBounds;
    }

    /**
     * Always returns a one-element list holding a PathNodeBuilder built from the context's box,
     * its model parameter and whether its layout is directed.
     */
    public ChangeList createMapping(StageContext p, EdgePath path, NodeLayout labelRect, NodeLayout targetRect) {
        final ChangeList result = new ChangeList();
        final boolean isDirected = p.getLayoutContext().isDirected();
        result.add(new PathNodeBuilder(p.getBox(), p.getModelParameter(), p, isDirected));
        return result;
    }
}
