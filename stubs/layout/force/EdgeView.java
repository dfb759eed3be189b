/*
 * Stand-in for the per-edge state of the force-directed layout engine (see RestrictionVisitor).
 */
package layout.force;

/** The engine's state of one edge. */
public class EdgeView {
    double weight = 1;

    /** Returns the weight of the edge; 1 unless set. */
    public double weight() { return weight; }
}
