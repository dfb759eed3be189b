/*
 * Stand-in for a feature of the viewer's generic node realizer: the part that grows a rectangle by the painted area. A
 * configuration only holds it.
 */
package app.realizer;

/**
 * Feature of a generic node realizer that grows a rectangle by the painted area.
 */
public interface UnionRectCalculator {
}
