/*
 * Stand-in for the stage that scales a layout: it moves the node centres away from or towards the
 * origin by the ratio. With clamping on (the default), a ratio that is not a positive finite
 * number leaves the layout as it is.
 */
package app.layout.transform;

import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;

/** Scales the node positions about the origin. */
public class Compactor {
    private double ratio = 1;
    private boolean clamp = true;

    /** Sets the factor the positions are multiplied by. */
    public void setRatio(double ratio) { this.ratio = ratio; }

    /** Sets whether a ratio that is not a positive finite number is ignored. */
    public void setClamp(boolean clamp) { this.clamp = clamp; }

    /** Scales the node centres of the graph about the origin. */
    public void apply(LayoutGraph graph) {
        if (clamp && !(ratio > 0 && ratio < Double.POSITIVE_INFINITY)) {
            return;
        }
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            graph.setCenter(n, graph.getCenterX(n) * ratio, graph.getCenterY(n) * ratio);
        }
    }
}
