/*
 * Stand-in for a feature of the viewer's generic node realizer: the part that places the labels. A
 * configuration only holds it.
 */
package app.realizer;

/**
 * Feature of a generic node realizer that places the labels.
 */
public interface LabelBoundsHandler {
}
