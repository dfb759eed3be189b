/*
 * Stand-in for a feature of the viewer's generic node realizer: the part that edits the node in place. A
 * configuration only holds it.
 */
package app.realizer;

/**
 * Feature of a generic node realizer that edits the node in place.
 */
public interface EditFeature {
}
