/*
 * Stand-in for the configuration handle of the missing path-search router core of app.labeling
 * that CostBase is configured with.
 */
package app.labeling;

/** Gives the router's settings. */
class RouterConfig {
  private final Metrics config;

  RouterConfig(Metrics config) {
    this.config = config;
  }

  Metrics getConfig() { return config; }
}
