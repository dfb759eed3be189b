/*
 * Stand-in for the port entity of the missing path-search router core of app.labeling: the
 * interval that a port gives one of its routes.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package app.labeling;

/** The interval of a route at a port. */
class LabeledEntityFactory {
  private RouteInterval interval;

  RouteInterval getInterval() { return interval; }
}
