/*
 * Stand-in for the per-edge state of the force-directed layout engine (see RestrictionVisitor).
 */
package layout.force;

import app.graph.Edge;

/** The engine's state of one edge. */
public class EdgeView {
    final Edge edge;
    double weight = 1;

    EdgeView(Edge edge) {
        this.edge = edge;
    }

    /** Returns the weight of the edge; 1 unless set. */
    public double weight() { return weight; }
}
