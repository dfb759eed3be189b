/*
 * Stand-in for the base of the penalties of the missing path-search router core of app.labeling in
 * its other form (CrossingPenalty): it keeps the router configuration and traces nothing.
 */
package app.labeling;

/** A cost of the router, configured once per run. */
class CostBase {
  private RouterConfig router;

  /** Keeps the configuration of the router. */
  protected void configure(RouterConfig config) {
    this.router = config;
  }

  RouterConfig getRouter() { return router; }

  /** Traces a cost; the stand-in traces nothing. */
  void trace(String name, double value, boolean always) {
  }
}
