/*
 * Turns the label crossing factors stored on a lane segment into one crossing cost, scaled by the
 * configured label crossing penalty, and gives that same cost to every candidate.
 */
package app.labeling;

import java.util.Arrays;
import java.util.List;

class EdgeLabelCrossingPenalty
        extends PenaltyBase {
    private double crossingCost;
    private boolean enabled;

    protected void startLabeling(final EdgeLabeling edgeLabeling) {
        super.startLabeling(edgeLabeling);
        this.crossingCost = this.getLabeling().getContext().getConfig().getLabelCrossingPenalty();
        // A zero or negative configured penalty disables the cost.
        this.enabled = this.crossingCost > 0;
    }

    void computePenalties(final CandidatePath cPath, final LaneSource newSeg, final BendSet[] bNos, final EdgeCandidate[] bEcs, final double[] tNos, final double[] dContributions) {
        final double value = this.computeCrossingCost(newSeg);
        logPenalties("punish edge label crossing", value, false);
        if (value > 0) {
            // When the cost is zero, tNos keeps whatever values it already holds.
            Arrays.fill(tNos, value);
        }
    }

    private double computeCrossingCost(final LaneSource seg) {
        if (!enabled) {
            return 0;
        }
        final List crossings = (List) seg.get(LabelKeys.LABEL_CROSSING_COSTS);
        if (crossings == null || crossings.size() == 0) {
            return 0;
        }

        double sum = 0;
        // Each factor is scaled separately and the results are summed; for a penalty of 2.0 and
        // factors [1.0, 0.5] the cost is 2.0 + 1.0 = 3.0.
        for (final double crossingPenalty : (List<Double>) crossings) {
            sum += crossingCost * crossingPenalty;
        }
        return sum;
    }

}
