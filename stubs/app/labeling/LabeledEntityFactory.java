/*
 * Stand-in for the port entity of the missing path-search router core of app.labeling: the
 * interval that a port gives one of its routes.
 */
package app.labeling;

/** The interval of a route at a port. */
class LabeledEntityFactory {
  private final RouteInterval interval;

  LabeledEntityFactory(RouteInterval interval) {
    this.interval = interval;
  }

  RouteInterval getInterval() { return interval; }
}
