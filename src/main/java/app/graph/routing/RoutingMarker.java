/*
 * Declares an empty package-private marker class without any members.
 */
package app.graph.routing;

class RoutingMarker {
}
