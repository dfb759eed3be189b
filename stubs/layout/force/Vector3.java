/*
 * Stand-in for the force vector of the force-directed layout engine (see RestrictionVisitor): a
 * point in space that forces are added to.
 */
package layout.force;

/** A vector in space that forces are summed in. */
public class Vector3 extends Point3D {
    /** Creates the zero vector. */
    public Vector3() {
        super(0, 0, 0);
    }

    /** Sets the vector back to zero. */
    public void reset() {
        x = 0;
        y = 0;
        z = 0;
    }

    /** Adds the given vector. */
    public void add(Point3D p) {
        add(p.x, p.y, p.z);
    }

    /** Adds (dx, dy, dz). */
    public void add(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
    }
}
