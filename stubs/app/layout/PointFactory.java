/*
 * Stand-in for the viewer's point factory.
 */
package app.layout;

import app.geom.Point;

/**
 * Creates points.
 */
public final class PointFactory {
    /** Returns the point (x, y). */
    public static Point create(double x, double y) {
        return new Point(x, y);
    }
}
