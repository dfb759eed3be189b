/*
 * Stand-in for the route between two nodes that the viewer's group router hands out.
 */
package app.realizer;

import app.graph.Node;

/**
 * A route from one node to another.
 */
public class Route {
    /** Guard flag of the viewer's routing; it stays false. */
    public static boolean flag;

    private final Node source;
    private final Node target;

    /** Creates the route from source to target. */
    public Route(Node source, Node target) {
        this.source = source;
        this.target = target;
    }

    /** Returns the node the route starts at. */
    public Node getSource() {
        return source;
    }

    /** Returns the node the route ends at. */
    public Node getTarget() {
        return target;
    }
}
