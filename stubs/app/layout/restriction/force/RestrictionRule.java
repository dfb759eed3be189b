/*
 * Stand-in for a rule of the force-directed layout engine (layout.force.RestrictionVisitor): a
 * radial rule pulls nodes into the band of a TrackedObserver, a distance rule pushes nodes closer
 * than the range of a ForceRange apart, each with its weight.
 */
package app.layout.restriction.force;

/** A radial or distance rule of the engine with its target and weight. */
public class RestrictionRule {
    /** Kind of rule that pulls nodes into the band of a TrackedObserver. */
    public static final int KIND_RADIAL = 0;
    /** Kind of rule that pushes nodes closer than the range of a ForceRange apart. */
    public static final int KIND_DISTANCE = 1;
    /** Mode: nodes move along the circle. */
    public static final int MODE_ROTATE = 0;
    /** Mode: nodes spread apart. */
    public static final int MODE_SPREAD = 1;

    private final Object target;
    private final int kind;
    private final double min;
    private final double max;
    private double weight = 1;

    /** Creates the rule of the kind for the target; for a distance rule, min and max bound the distances it acts on. */
    public RestrictionRule(Object target, int kind, double min, double max) {
        this.target = target;
        this.kind = kind;
        this.min = min;
        this.max = max;
    }

    /** Returns the target of the rule. */
    public Object getTarget() { return target; }

    /** Returns the kind of the rule. */
    public int getKind() { return kind; }

    /** Returns the smallest distance a distance rule acts on. */
    public double getMin() { return min; }

    /** Returns the largest distance a distance rule acts on. */
    public double getMax() { return max; }

    /** Sets the weight of the rule. */
    public void setWeight(double weight) { this.weight = weight; }

    /** Returns the weight of the rule. */
    public double getWeight() { return weight; }

    /** Sets the mode of the rule; the stand-in engine has no modes and ignores it. */
    public void setMode(int mode) { }
}
