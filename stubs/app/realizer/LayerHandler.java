/*
 * Stand-in for a feature of the viewer's generic node realizer: the part that gives the drawing layer. A
 * configuration only holds it.
 */
package app.realizer;

/**
 * Feature of a generic node realizer that gives the drawing layer.
 */
public interface LayerHandler {
}
