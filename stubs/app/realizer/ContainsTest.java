/*
 * Stand-in for a feature of the viewer's generic node realizer: the part that tells whether a point lies in the node. A
 * configuration only holds it.
 */
package app.realizer;

/**
 * Feature of a generic node realizer that tells whether a point lies in the node.
 */
public interface ContainsTest {
}
