/*
 * Stand-in for the bounds feature of the viewer's generic node realizer: it updates the bounds of
 * a realizer when the realizer gets a new configuration.
 */
package app.realizer;

/**
 * Feature of a generic node realizer that keeps its bounds up to date.
 */
public interface BoundsHandler {
    /** Updates the bounds of the realizer. */
    void update(GenericNodeRealizer realizer);
}
