/*
 * Stand-in for the visible area that core/SegmentBuilder (package-private, nothing runs it) reads.
 */
package app.layout.core;

/** Stand-in: the visible area and its boundary line. */
interface Viewport {
    double getLeft();

    double getTop();

    double getWidth();

    double getHeight();

    /** Returns the boundary line whose value is the current view centre. */
    Boundary getBoundary();

    /** Stand-in: a line at a coordinate. */
    interface Boundary {
        double value();
    }
}
