/*
 * Stand-in for the viewer's builder of the order in which nodes are drawn; the collector only
 * holds it.
 */
package app.realizer;

/**
 * Builds the drawing order of the nodes.
 */
class RenderOrderBuilder {
}
