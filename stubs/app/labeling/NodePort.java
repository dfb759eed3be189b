/*
 * Stand-in for a port of the missing path-search router core of app.labeling: the list of routes
 * that leave it (not the NodePort of app.graph.routing or layout.force).
 */
package app.labeling;

import java.util.ArrayList;

/** The routes at a port, in order. */
class NodePort extends ArrayList<Route> {
}
