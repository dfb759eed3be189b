/*
 * Stand-in for a feature of the viewer's generic node realizer: the part that finds the resize handle under a point. A
 * configuration only holds it.
 */
package app.realizer;

/**
 * Feature of a generic node realizer that finds the resize handle under a point.
 */
public interface HotSpotHitTest {
}
