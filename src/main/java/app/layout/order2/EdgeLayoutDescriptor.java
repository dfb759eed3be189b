/*
 * Holds two per-edge layout values, the minimum lengths of the first and last segments, behind
 * plain getters and setters. Nothing here checks a value, so zero or negative lengths are kept as
 * given.
 */
package app.layout.order2;

/**
 * Settings for the edges of a layered layout: the minimum lengths of their first and last
 * segments.
 */
public class EdgeLayoutDescriptor {
    /**
     * Both minimums start at 10.0 and keep that value until a setter replaces it.
     */
    private double minimumFirstSegmentLength = 10.0;
    private double minimumLastSegmentLength = 10.0;

    /** Does nothing: the layout reads no port sides. */
    public void setPortSides(PortSides portSides) {
    }

    /** Returns the minimum length of the segment that leaves the source. */
    public double getMinimumFirstSegmentLength() {
        return minimumFirstSegmentLength;
    }

    /** Sets the minimum length of the segment that leaves the source. */
    public void setMinimumFirstSegmentLength(double length) {
        this.minimumFirstSegmentLength = length;
    }

    /** Returns the minimum length of the segment that enters the target. */
    public double getMinimumLastSegmentLength() {
        return minimumLastSegmentLength;
    }

    /** Sets the minimum length of the segment that enters the target. */
    public void setMinimumLastSegmentLength(double length) {
        this.minimumLastSegmentLength = length;
    }
}
