package app.labeling;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Penalty for crossings of node labels.
 */
class CrossingPenalty extends CostBase {

  private double strength;

  private boolean isApplying;

  protected void configure(RouterConfig config) {
    super.configure(config);

    this.strength = getRouter().getConfig().getPenalties().getNodeLabelCrossingPenalty();
    // A strength of zero or less disables the penalty, and crossingCost then returns 0.
    this.isApplying = strength > 0d;
  }

  void applyPenalty(PenaltyContext context, LaneSource source,
      LabelItem[] candidates, EdgeRoute[] transits, double[] result, double[] charges) {
    double crossing = crossingCost(source);

    trace("punish node label crossing", crossing, false);

    // Every candidate gets the same value. result is left untouched when the cost is zero.
    if (crossing > 0d)
      Arrays.fill(result, crossing);
  }
  
  /**
   * Sums up the crossing counts stored at the given node, weighted by the
   * configured strength.
   * 
   * @param candidateNode the node to get the crossing counts from.
   */
  private double crossingCost(LaneSource candidateNode) {
    if (!isApplying) {
      return 0d;
    }
    
    final List crossingCount = (List) candidateNode.getData(PenaltyKeys
        .CROSSING_PENALTY);
    
    if (crossingCount == null || crossingCount.size() == 0) {
      return 0d;
    }
    
    double crossing = 0d;
    for (final Iterator iter = crossingCount.iterator(); iter.hasNext();) {
      // Entries must be Double. For example, counts 2 and 3 with strength 0.5 give 2.5.
      crossing += ((Double) iter.next()).doubleValue() * strength;
    }
    
    return crossing;
  }

}
