/*
 * Stand-in for the node realizer of the Swing graph viewer, which paints a node and keeps its
 * bounds. It keeps the bounds, an optional nested group state and the node it is bound to; nothing
 * gives it a label text here, and it paints nothing.
 */
package app.realizer;

import a.h.group.GroupState;
import app.graph.Node;
import app.layout.NodeLayout;

import java.awt.geom.Rectangle2D;

/**
 * The bounds and label of a node shown in a view. A new realizer is a 30 x 30 box at (0, 0).
 */
public class NodeRealizer implements NodeLayout {
    /** Guard flag of the viewer; it stays false. */
    public static boolean flowFlag;

    private double x;
    private double y;
    private double width = 30;
    private double height = 30;
    private String labelText;
    private GroupState nestedState;
    private Node node;

    /** Binds the realizer to the node it shows. */
    public void bind(Node node) {
        this.node = node;
    }

    /** Returns the node the realizer is bound to, or null. */
    public Node getMappedNode() {
        return node;
    }

    /** Returns the number of labels: 1 with a label text, else 0. */
    public int labelCount() {
        return labelText == null ? 0 : 1;
    }

    /** Returns the label text, or null. */
    public String getLabelText() {
        return labelText;
    }

    /** Returns the state of the group nested in the node, or null for a plain node. */
    public GroupState getNestedState() {
        return nestedState;
    }

    /** Sets the state of the group nested in the node. */
    public void setNestedState(GroupState state) {
        this.nestedState = state;
    }

    /** Measures the realizer and writes its bounds into the rectangle. */
    public void measure(Rectangle2D.Double r) {
        r.setRect(getX(), getY(), getWidth(), getHeight());
    }

    /** Returns a copy of the bounds. */
    public Rectangle2D.Double getBounds() {
        return new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight());
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
