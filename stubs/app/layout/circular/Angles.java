/*
 * Stand-in for the angle helper of the circular layouters.
 */
package app.layout.circular;

/** Angle helper. */
final class Angles {
    /** Returns the angle brought into [0, 2 pi). */
    static double normalize(double angle) {
        double a = angle % (2 * Math.PI);
        return a < 0 ? a + 2 * Math.PI : a;
    }
}
