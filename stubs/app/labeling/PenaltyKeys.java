/*
 * Stand-in for the penalty keys of the missing path-search router core of app.labeling.
 */
package app.labeling;

/** Keys of the penalty data stored at lanes. */
class PenaltyKeys {
  /** Same as {@link LabelKeys#CROSSED_LABEL_FACTORS}. */
  static final Object CROSSING_PENALTY = LabelKeys.CROSSED_LABEL_FACTORS;
}
