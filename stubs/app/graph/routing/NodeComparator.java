/*
 * Stand-in for the interface of the box routers of app.graph.routing, which is missing; the
 * abstract EdgeRouter implements it and nothing calls through it.
 */
package app.graph.routing;

/** Stand-in: a router of the edges between stacked boxes. */
interface NodeComparator {
}
