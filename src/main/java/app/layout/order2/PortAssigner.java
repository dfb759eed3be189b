/*
 * Holds node layout settings. The alignment starts at 0.5 and is the only value with a setter, so
 * side, spacing and placement keep Java's default of 0. getPortOffset ignores its arguments and
 * always gives the origin.
 */
package app.layout.order2;

import app.geom.Point;

/**
 * Layout settings of the nodes of a layered layout: where a node lies within the height of its
 * layer (0 top, 0.5 centre, 1 bottom), its port side and the minimum space beside it.
 */
public class PortAssigner {
    private double alignment = 0.5;
    private byte side;
    private double spacing;
    private byte placement;

    /** Returns the alignment of the node within its layer: 0 top, 0.5 centre, 1 bottom. */
    public double getAlignment() {
        return alignment;
    }

    /** Sets the alignment of the node within its layer: 0 top, 0.5 centre, 1 bottom. */
    public void setAlignment(double alignment) {
        // The value is stored without a check; the 0 to 1 range in the doc is not enforced, so a
        // value outside it is kept as given.
        this.alignment = alignment;
    }

    /** Returns the side of the node's ports. */
    public byte getSide() {
        return side;
    }

    /** Returns the minimum space beside the node. */
    public double getSpacing() {
        return spacing;
    }

    /** Returns the label placement code of the node; this descriptor keeps 0. */
    public byte getPlacement() {
        return placement;
    }

    /**
     * Returns the offset of a port from the node centre; this descriptor knows no node size, so the
     * port lies at the centre.
     */
    public Point getPortOffset(byte side, double alignment) {
        // Returns Point.ORIGIN for every side and alignment.
        return Point.ORIGIN;
    }
}
