/*
 * Stand-in for a feature of the viewer's generic node realizer: the part that handles the buttons drawn on the node. A
 * configuration only holds it.
 */
package app.realizer;

/**
 * Feature of a generic node realizer that handles the buttons drawn on the node.
 */
public interface ButtonHandler {
}
