/*
 * Stand-in for the lane property keys of the missing path-search router core of app.labeling.
 */
package app.labeling;

/** Keys of the data stored at lanes. */
class LabelKeys {
  /** The nodes near a lane that are not incident to it, as a list. */
  static final Object NEARBY_NODES = "app.labeling.LabelKeys.NEARBY_NODES";

  /** The nodes that enclose a lane, as a list. */
  static final Object ENCLOSING_NODES = "app.labeling.LabelKeys.ENCLOSING_NODES";

  /** The node labels whose boxes cover a lane, as a list. */
  static final Object CROSSED_LABELS = "app.labeling.LabelKeys.CROSSED_LABELS";

  /** The crossing cost factors of the labels under {@link #CROSSED_LABELS}, as a list of Double. */
  static final Object CROSSED_LABEL_FACTORS = "app.labeling.LabelKeys.CROSSED_LABEL_FACTORS";

  /** Same as {@link #CROSSED_LABEL_FACTORS}. */
  static final Object LABEL_CROSSING_COSTS = CROSSED_LABEL_FACTORS;
}
