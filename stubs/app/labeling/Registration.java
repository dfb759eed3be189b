/*
 * Stand-in for the registration of an edge route with the label sweep of a lane in the missing
 * path-search router core of app.labeling; the stand-in keeps neither.
 */
package app.labeling;

/** Links an edge route to a label sweep. */
class Registration {
  Registration(LabelSweep sweep, EdgeRoute route) {
  }

  /** Prepares the registration; the stand-in has nothing to prepare. */
  void initialize() {
  }
}
