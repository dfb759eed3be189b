/*
 * Stand-in for the layer-item interface that the realizers of app.layout.core (package-private,
 * nothing runs them) implement; nothing calls through it.
 */
package app.layout.core;

/** Stand-in: a layer item. */
interface NodeRealizer {
}
