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

    /** Creates the route from source to target. */
    public Route(Node source, Node target) {
    }
}
