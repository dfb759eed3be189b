/*
 * Mutable rectangle holding left, top, right and bottom edge coordinates as doubles.
 */
package app.optimize.coloring;

final class Box {

    double left, top, right, bottom;

    public Box(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
