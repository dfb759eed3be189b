/*
 * Stand-in for the stage that gives the edges marked under its key a length: it moves the target
 * of each marked edge along the edge until the two node centres are the length apart.
 */
package app.layout;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;

/** Gives the marked edges the set length by moving their targets. */
public class EdgeLengthStage implements LayoutStage {
    private double length;

    /** Sets the length of the marked edges. */
    public void setLength(double length) { this.length = length; }

    /** Returns the key of the edge data that marks the edges. */
    public Object getKey() { return "app.layout.EdgeLengthStage.KEY"; }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        DataMap marked = graph.getDataProvider(getKey());
        if (marked == null) {
            return;
        }
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            Node s = e.source();
            Node t = e.target();
            double dx = graph.getCenterX(t) - graph.getCenterX(s);
            double dy = graph.getCenterY(t) - graph.getCenterY(s);
            double d = Math.hypot(dx, dy);
            if (marked.getBool(e) && s != t && d > 0) {
                graph.setCenter(t, graph.getCenterX(s) + dx * length / d, graph.getCenterY(s) + dy * length / d);
            }
        }
    }
}
