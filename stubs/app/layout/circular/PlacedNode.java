/*
 * Stand-in for the items RadialDistanceFilter compares: a node with its position and whether it
 * is fixed.
 */
package app.layout.circular;

import app.geom.Point;
import app.graph.Node;

/** A node with its position and whether it is fixed. */
class PlacedNode {
    private Node node;
    private Point position;
    private boolean fixed;

    Node node() { return node; }

    Point position() { return position; }

    boolean isFixed() { return fixed; }
}
