/*
 * Stand-in for the base of the extensions of the missing path-search router core of app.labeling:
 * it keeps the context and the data of the current round.
 */
package app.labeling;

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
}
