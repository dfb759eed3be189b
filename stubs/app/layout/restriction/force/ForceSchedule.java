/*
 * Stand-in for the schedule rule of the force-directed layout engine (layout.force.RestrictionVisitor):
 * the factor on the step size, going from the initial to the final factor during a run.
 */
package app.layout.restriction.force;

/** The factor on the step size during a run, from the initial to the final one. */
public class ForceSchedule {
    private double initialFactor = 1;
    private double finalFactor = 1;

    /** Sets the factor at the start of a run. */
    public void setInitialFactor(double factor) { initialFactor = factor; }

    /** Sets the factor at the end of a run. */
    public void setFinalFactor(double factor) { finalFactor = factor; }

    /** Returns the factor at the given progress, from 0 at the start to 1 at the end. */
    public double factor(double progress) {
        return initialFactor + (finalFactor - initialFactor) * progress;
    }
}
