/*
 * Stand-in for the target of a distance rule of the force-directed layout engine
 * (layout.force.RestrictionVisitor): the distance below which two nodes push each other apart.
 */
package app.layout.restriction.force;

/** The distance below which two nodes push each other apart. */
public class ForceRange {
    private double range;

    /** Sets the distance below which two nodes push each other apart. */
    public void setRange(double range) { this.range = range; }

    /** Returns the distance below which two nodes push each other apart. */
    public double getRange() { return range; }
}
