/*
 * Stand-in for the configuration handle of the missing path-search router core of app.labeling
 * that CostBase is configured with.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package app.labeling;

/** Gives the router's settings. */
class RouterConfig {
  private Metrics config;

  Metrics getConfig() { return config; }
}
