/*
 * Stand-in for the target of a radial rule of the force-directed layout engine
 * (layout.force.RestrictionVisitor): the band of distances from the origin the nodes are pulled into.
 */
package app.layout.restriction.force;

import app.graph.Node;

/** The band from base - spread to base + spread of distances from the origin. */
public class TrackedObserver {
    private double base;
    private double spread;

    /** Sets the middle of the band. */
    public void setBase(double base) { this.base = base; }

    /** Same as {@link #setBase(double)}. */
    public void setScale(double scale) { setBase(scale); }

    /** Sets the half width of the band. */
    public void setSpread(double spread) { this.spread = spread; }

    /** Returns the middle of the band. */
    public double getBase() { return base; }

    /** Returns the distance from the origin the node at the given distance is pulled to: the nearest one in the band. */
    public double target(Node node, double distance) {
        return Math.max(base - spread, Math.min(base + spread, distance));
    }
}
