/*
 * Stand-in for the visible area that core/SegmentBuilder (package-private, nothing runs it) keeps
 * its candidate segments in: a rectangle, whose boundary value is its vertical centre.
 */
package app.layout.core;

/** Stand-in: the visible area. */
class Viewport {
    private double left;
    private double top;
    private double width;
    private double height;

    double getLeft() {
        return left;
    }

    double getTop() {
        return top;
    }

    double getWidth() {
        return width;
    }

    double getHeight() {
        return height;
    }

    /** Returns the boundary line through the centre of the area. */
    Boundary getBoundary() {
        return new Boundary(top + height / 2);
    }

    /** A horizontal line of the area. */
    static class Boundary {
        private final double value;

        Boundary(double value) {
            this.value = value;
        }

        /** Returns the y coordinate of the line. */
        double value() {
            return value;
        }
    }
}
