/*
 * Stand-in for the base of the extensions of the missing path-search router core of app.labeling:
 * it keeps the context and the data of the current round; its hooks do nothing.
 */
package app.labeling;

import java.util.List;

/** Hooks that the router calls while it routes. */
class RouterExtension {
  private RouterContext context;
  private RoutingData data;

  /** Keeps the context of the routing. */
  protected void install(RouterContext context) {
    this.context = context;
  }

  /** Forgets the context. */
  protected void uninstall() {
    context = null;
    data = null;
  }

  RouterContext getContext() { return context; }

  RoutingData getData() { return data; }

  /** Keeps the data of the round whose distances are applied. */
  protected void applyDistances(RoutingData data) {
    this.data = data;
  }

  /** Keeps the data of the round whose current edge changed. */
  protected void updateCurrentGroup(RoutingData data) {
    this.data = data;
  }

  /** Called after an edge is routed; the base does nothing. */
  protected void afterRoute(RoutingData data) {
  }

  /** Called when the routes of the round are final; the base does nothing. */
  protected void routeGroups(RoutingData data) {
  }

  /** Returns the extra spacing of the route; the base adds none. */
  protected double getSpacing(Route route) {
    return 0;
  }

  /** Adds routes that the current edge has to respect; the base adds none. */
  protected void addGroupRoutes(List routes) {
  }
}
