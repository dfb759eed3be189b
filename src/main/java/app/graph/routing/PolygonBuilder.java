package app.graph.routing;

import app.geom.Envelope;
import app.geom.NodeBox;
import app.geom.Point;
import app.geom.RouteShape;

/**
 * Helper class for creating the envelopes of routing shapes.
 */
class PolygonBuilder {
	/**
	 * Epsilon used for coordinate comparisons. Two coordinates are 
	 * considered equal if their difference is less than the epsilon.
	 */
	private static final double EPSILON = 0.001;

    /**
     * Prevent class creation
     */
    private PolygonBuilder() {
    }
    
    /**
     * Creates the top envelope for a shape. A
     * new instance is created for each call.
     *
     * @param poly The current shape.
     * @return The generated envelope.
     * @see Envelope
     */
    static Envelope buildTopEnvelope(RouteShape poly) {
        // An axis-aligned shape uses its bounding box, so the envelope is a single flat span.
        if (isAxisAligned(poly)) {
            NodeBox nb = poly.getBounds();
            return new Envelope(nb.getX(), 
                nb.getX() + nb.getWidth(), nb.getY());
            
        }
        
        ChildArranger ca = new ChildArranger(poly);
        Point p0 = ca.rightCorner();
        Point p1 = ca.leftCorner();
        Point p2 = ca.topCorner();
        
        // The base runs between the right and left corners at the larger y of the two. The two
        // slanted segments meet at the top corner.
        Envelope n = new Envelope(p0.x, p1.x, 
            Math.max(p0.y, p1.y));
        
        n.addSegment(p0.x, p2.x, p0.y, 
            slope(p0, p2));
        
        n.addSegment(p2.x, p1.x, p2.y, 
            slope(p2, p1));
        
        return n;
    }

    /**
     * Creates the right envelope for a shape. A
     * new instance is created for each call.
     *
     * @param poly The current shape.
     * @return The generated envelope.
     * @see Envelope
     */
    static Envelope buildRightEnvelope(RouteShape poly) {
        if (isAxisAligned(poly)) {
            NodeBox nb = poly.getBounds();
            return new Envelope(nb.getY(), 
                nb.getY() + nb.getHeight(), nb.getX() + nb.getWidth());
            
        }
        
        ChildArranger ca = new ChildArranger(poly);
        Point p0 = ca.rightCorner();
        Point p1 = ca.bottomCorner();
        Point p2 = ca.topCorner();
        
        // Side envelopes are indexed by y, so their slopes are inverted to dx per dy.
        Envelope n = new Envelope(p2.y, p1.y, 
            Math.max(p2.x, p1.x));
        
        n.addSegment(p2.y, p0.y, p2.x, 
            invert(slope(p2, p0)));
        
        n.addSegment(p0.y, p1.y, p0.x, 
            invert(slope(p0, p1)));
        
        return n;
    }

    /**
     * Creates the left envelope for a shape. A
     * new instance is created for each call.
     *
     * @param poly The current shape.
     * @return The generated envelope.
     * @see Envelope
     */
    static Envelope buildLeftEnvelope(RouteShape poly) {
        if (isAxisAligned(poly)) {
            NodeBox nb = poly.getBounds();
            return new Envelope(nb.getY(), 
                nb.getY() + nb.getHeight(), 
                nb.getX());
            
        }
        
        ChildArranger ca = new ChildArranger(poly);
        Point p0 = ca.leftCorner();
        Point p1 = ca.bottomCorner();
        Point p2 = ca.topCorner();
        
        Envelope n = new Envelope(p2.y, p1.y, 
            Math.min(p2.x, p1.x));
        
        n.addSegment(p2.y, p0.y, p2.x, 
            invert(slope(p2, p0)));
        
        n.addSegment(p0.y, p1.y, p0.x, 
            invert(slope(p0, p1)));
        
        return n;
    }

    /**
     * Uses 0 and Double.MAX_VALUE as markers for horizontal and vertical, so they swap instead of
     * dividing. Any other value is reciprocated, so 2 becomes 0.5.
     */
    private static double invert(double i) {
        if (i == 0.0) {
            return Double.MAX_VALUE;
        } else if (i == Double.MAX_VALUE) {
            return 0.0;
        } else {
            return 1.0 / i;
        }
    }

    /**
     * Creates the bottom envelope for a shape. A
     * new instance is created for each call.
     *
     * @param poly The current shape.
     * @return The generated envelope.
     * @see Envelope
     */
    static Envelope buildBottomEnvelope(RouteShape poly) {
        if (isAxisAligned(poly)) {
            NodeBox nb = poly.getBounds();
            return new Envelope(nb.getX(), 
                nb.getX() + nb.getWidth(), nb.getY() + nb.getHeight());
            
        }
        
        ChildArranger ca = new ChildArranger(poly);
        Point p0 = ca.rightCorner();
        Point p1 = ca.leftCorner();
        Point p2 = ca.bottomCorner();
        
        Envelope n = new Envelope(p0.x, p1.x, 
            Math.min(p0.y, p1.y));

        n.addSegment(p0.x, p2.x, p0.y, 
            slope(p0, p2));
        
        n.addSegment(p2.x, p1.x, p2.y, 
            slope(p2, p1));
        
        return n;
    }
    
    /**
     * The y test comes first, so points that nearly coincide give 0 rather than MAX_VALUE.
     */
    private static double slope(Point p0, Point p1) {
        if (nearlyEqual(p0.y, p1.y))
            return 0.0;
        
        if (nearlyEqual(p0.x, p1.x))
            return Double.MAX_VALUE;
        
        return (p1.y - p0.y) / (p1.x - p0.x);
        
    }
    /**
     * Compare with regard to a predefined precision
     * given in terms of a constant EPSILON.
     * @param a The first value to be compared
     * @param b The second value to be compared
     * @return True if the difference is less than EPSILON
     */
    private static boolean nearlyEqual(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }

    /**
     * Tests if the direction vector of the shape is
     * aligned with one of the coordinate axes.
     * @param poly the current shape
     * @return true if the direction is axis aligned
     */
    private static boolean isAxisAligned(RouteShape poly) {
        final double x = poly.getDirectionX();
        final double y = poly.getDirectionY();
        
        // Matches only unit directions within EPSILON, so (0, 2) is not treated as aligned.
        return nearlyEqual(x, 0.0) 
                && ( nearlyEqual(y, 1.0) 
                || nearlyEqual(y, -1.0))
            
            || nearlyEqual(y, 0.0) 
                && ( nearlyEqual(x, 1.0) 
                || nearlyEqual(x, -1.0));
        
    }
}
