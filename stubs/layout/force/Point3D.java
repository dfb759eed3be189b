/*
 * Stand-in for the point type of the force-directed layout engine (see RestrictionVisitor): a point
 * in space.
 */
package layout.force;

/** A point in space. */
public class Point3D {
    double x;
    double y;
    double z;

    /** Creates the point (x, y, z). */
    public Point3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Returns the x coordinate. */
    public double getX() { return x; }

    /** Returns the y coordinate. */
    public double getY() { return y; }

    /** Returns the z coordinate. */
    public double getZ() { return z; }
}
