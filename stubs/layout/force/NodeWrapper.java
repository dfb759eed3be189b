/*
 * Stand-in for the per-node state of the force-directed layout engine (see RestrictionVisitor):
 * position, radius, weight and whether the node may move.
 */
package layout.force;

import app.graph.Node;

/** The engine's state of one node. */
public class NodeWrapper {
    final Node node;
    final Point3D position;
    double radius;
    double weight = 1;
    double mass = 1;
    double inertia;
    boolean fixed;
    int layer;

    NodeWrapper(Node node, double x, double y, double radius) {
        this.node = node;
        this.position = new Point3D(x, y, 0);
        this.radius = radius;
    }

    /** Returns the node. */
    public Node getNode() { return node; }

    /** Returns the position of the node's centre. */
    public Point3D getPosition() { return position; }

    /** Returns the x coordinate of the node's centre. */
    public double getCenterX() { return position.x; }

    /** Returns the y coordinate of the node's centre. */
    public double getCenterY() { return position.y; }

    /** Returns the z coordinate of the node's centre. */
    public double getCenterZ() { return position.z; }

    /** Returns the radius of the node. */
    public double getRadius() { return radius; }

    /** Returns the weight of the node. */
    public double weight() { return weight; }

    /** Returns whether the node stays where it is. */
    public boolean isFixed() { return fixed; }

    /** Returns the layer of the node; 0 unless set. */
    public int getLayer() { return layer; }
}
