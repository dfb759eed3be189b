/*
 * Stand-in for the routes and port entities that the missing path-search router core of
 * app.labeling keeps per edge and per port.
 */
package app.labeling;

import app.graph.ChangeList;

import java.util.HashMap;

/** The routes of an edge or port and the port entity of each. */
class TreeLayoutSupport {
  /** The routes, in order. */
  final ChangeList routes = new ChangeList();

  private final HashMap entities = new HashMap();

  /** Returns the port entity of the route, or null. */
  LabeledEntityFactory getEntity(Route route) {
    return (LabeledEntityFactory) entities.get(route);
  }
}
