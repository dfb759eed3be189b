/*
 * Stand-in for a feature of the viewer's generic node realizer: the part that gives the minimum and maximum size. A
 * configuration only holds it.
 */
package app.realizer;

/**
 * Feature of a generic node realizer that gives the minimum and maximum size.
 */
public interface SizeConstraintProvider {
}
