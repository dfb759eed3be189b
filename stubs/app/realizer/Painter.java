/*
 * Stand-in for a feature of the viewer's generic node realizer: the part that paints the node. A
 * configuration only holds it.
 */
package app.realizer;

/**
 * Feature of a generic node realizer that paints the node.
 */
public interface Painter {
}
