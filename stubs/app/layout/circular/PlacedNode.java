/*
 * Stand-in for the items RadialDistanceFilter compares: a node with its position and whether it
 * is fixed.
 */
package app.layout.circular;

import app.geom.Point;
import app.graph.Node;

/** A node with its position and whether it is fixed. */
class PlacedNode {
    private final Node node;
    private final Point position;
    private final boolean fixed;

    PlacedNode(Node node, Point position, boolean fixed) {
        this.node = node;
        this.position = position;
        this.fixed = fixed;
    }

    Node node() { return node; }

    Point position() { return position; }

    boolean isFixed() { return fixed; }
}
