/*
 * Stand-in for the viewer's proxy realizer, which shows a node through another realizer. Bounds,
 * label, nested state and measuring go to the wrapped realizer.
 */
package app.realizer;

import a.h.group.GroupState;
import app.graph.Node;

import java.awt.geom.Rectangle2D;

/**
 * A realizer that hands every call to the realizer it wraps.
 */
public class NodeRealizerProxy extends NodeRealizer {
    private final NodeRealizer realizer;

    /** Wraps the realizer; the flag is not used by this stand-in. */
    public NodeRealizerProxy(NodeRealizer realizer, boolean flag) {
        this.realizer = realizer;
    }

    public void bind(Node node) {
        realizer.bind(node);
    }

    public Node getMappedNode() {
        return realizer.getMappedNode();
    }

    public int labelCount() {
        return realizer.labelCount();
    }

    public String getLabelText() {
        return realizer.getLabelText();
    }

    public GroupState getNestedState() {
        return realizer.getNestedState();
    }

    public void measure(Rectangle2D.Double r) {
        realizer.measure(r);
    }

    public double getX() {
        return realizer.getX();
    }

    public double getY() {
        return realizer.getY();
    }

    public double getWidth() {
        return realizer.getWidth();
    }

    public double getHeight() {
        return realizer.getHeight();
    }

    public void setSize(double width, double height) {
        realizer.setSize(width, height);
    }

    public void setLocation(double x, double y) {
        realizer.setLocation(x, y);
    }
}
