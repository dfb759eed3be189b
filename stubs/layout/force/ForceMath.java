/*
 * Stand-in for the arithmetic helper of the force calculators.
 */
package layout.force;

/** Arithmetic helper of the force calculators. */
final class ForceMath {
    /** Returns value raised to the exponent. */
    static double applyExponent(double value, int exponent) {
        return Math.pow(value, exponent);
    }
}
