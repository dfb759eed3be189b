/*
 * Stand-in for the node proxy through which listeners of the force-directed layout engine (see
 * RestrictionVisitor) change a node's state.
 */
package layout.force;

import app.graph.Node;

/** Changes the engine's state of one node. */
public class EdgeLayoutProxy extends NodeWrapper {
    EdgeLayoutProxy(Node node, double x, double y, double radius) {
        super(node, x, y, radius);
    }

    /** Returns the x coordinate of the node's centre. */
    public double getX() { return getCenterX(); }

    /** Returns the y coordinate of the node's centre. */
    public double getY() { return getCenterY(); }

    /** Moves the node's centre to (x, y, z). */
    public void setPosition(double x, double y, double z) {
        position.x = x;
        position.y = y;
        position.z = z;
    }

    /** Sets whether the node stays where it is. */
    public void setFixed(boolean fixed) { this.fixed = fixed; }

    /** Takes the wrapper of the node's parent group; the engine does not read it. */
    public void setParent(NodeWrapper parent) { }

    /** Sets the mass of the node. */
    public void setMass(double mass) { this.mass = mass; }

    /** Sets the radius of the node. */
    public void setRadius(double radius) { this.radius = radius; }

    /** Sets the weight of the node. */
    public void setWeight(double weight) { this.weight = weight; }

    /** Sets the share of each move the node resists: 0 moves freely, 1 stays. */
    public void setInertia(double inertia) { this.inertia = inertia; }

    /** Takes the stress of the node; the engine does not read it. */
    public void setStress(double stress) { }
}
