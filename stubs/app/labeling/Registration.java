/*
 * Stand-in for the registration of an edge route with the label sweep of a lane in the missing
 * path-search router core of app.labeling; the stand-in only keeps both.
 */
package app.labeling;

/** Links an edge route to a label sweep. */
class Registration {
  private final LabelSweep sweep;
  private final EdgeRoute route;

  Registration(LabelSweep sweep, EdgeRoute route) {
    this.sweep = sweep;
    this.route = route;
  }

  /** Prepares the registration; the stand-in has nothing to prepare. */
  void initialize() {
  }
}
