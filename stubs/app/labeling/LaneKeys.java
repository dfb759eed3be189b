/*
 * Stand-in for the lane keys of the missing path-search router core of app.labeling.
 */
package app.labeling;

/** Keys of the node lists stored at lanes. */
class LaneKeys {
  /** The nodes a lane is taken into, as a list. */
  static final Object INCLUDED_NODES = "app.labeling.LaneKeys.INCLUDED_NODES";

  /** The nodes a lane is kept out of, as a list. */
  static final Object EXCLUDED_NODES = "app.labeling.LaneKeys.EXCLUDED_NODES";
}
