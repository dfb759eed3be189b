/*
 * Stand-in for a feature of the viewer's generic node realizer: the part that intersects a line with the node's outline. A
 * configuration only holds it.
 */
package app.realizer;

/**
 * Feature of a generic node realizer that intersects a line with the node's outline.
 */
public interface IntersectionTest {
}
