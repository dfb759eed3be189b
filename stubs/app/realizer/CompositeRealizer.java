/*
 * Stand-in for the viewer's composite realizer, which shows a node through one of several
 * realizers. Measuring gives it the size of the current one.
 */
package app.realizer;

import java.awt.geom.Rectangle2D;

/**
 * A realizer made of several realizers, one of which is current.
 */
public class CompositeRealizer extends NodeRealizer {
    private final NodeRealizer[] realizers;
    private NodeRealizer current;
    private boolean labelModelEnabled;

    /** Creates a composite of the realizers; the last one is current. */
    public CompositeRealizer(NodeRealizer[] realizers) {
        this.realizers = realizers;
        setCurrentRealizer(realizers[realizers.length - 1]);
    }

    /** Returns the realizer at the index. */
    public NodeRealizer getRealizerAt(int index) {
        return realizers[index];
    }

    /** Makes the realizer current; the label model is switched off. */
    public void setCurrentRealizer(NodeRealizer realizer) {
        this.current = realizer;
        this.labelModelEnabled = false;
    }

    /** Returns whether the label model is switched on. */
    public boolean isLabelModelEnabled() {
        return labelModelEnabled;
    }

    /** Switches the label model on or off. */
    public void setLabelModelEnabled(boolean enabled) {
        this.labelModelEnabled = enabled;
    }

    /** Takes the size of the current realizer, keeping the upper left corner, then measures. */
    public void measure(Rectangle2D.Double r) {
        setSize(current.getWidth(), current.getHeight());
        super.measure(r);
    }
}
