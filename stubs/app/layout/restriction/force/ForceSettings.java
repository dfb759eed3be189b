/*
 * Stand-in for the settings rule of the force-directed layout engine (layout.force.RestrictionVisitor):
 * time limit, step size and tolerance of a run, and the time the last run took.
 */
package app.layout.restriction.force;

/** Time limit, step size and tolerance of a run of the engine, and the time the last run took. */
public class ForceSettings {
    private long timeLimit = 1000;
    private double stepSize = 0.1;
    private double tolerance = 0.01;
    private long elapsedTime;

    /** Sets the longest time a run may take, in milliseconds. */
    public void setTimeLimit(long timeLimit) { this.timeLimit = timeLimit; }

    /** Returns the longest time a run may take, in milliseconds. */
    public long getTimeLimit() { return timeLimit; }

    /** Sets the share of the force a node moves by in one step. */
    public void setStepSize(double stepSize) { this.stepSize = stepSize; }

    /** Returns the share of the force a node moves by in one step. */
    public double getStepSize() { return stepSize; }

    /** Sets the largest move, as a share of the spacing, at which a run counts as settled. */
    public void setTolerance(double tolerance) { this.tolerance = tolerance; }

    /** Returns the largest move, as a share of the spacing, at which a run counts as settled. */
    public double getTolerance() { return tolerance; }

    /** Records the time the last run took, in milliseconds. */
    public void setElapsedTime(long elapsedTime) { this.elapsedTime = elapsedTime; }

    /** Returns the time the last run took, in milliseconds. */
    public long getElapsedTime() { return elapsedTime; }
}
