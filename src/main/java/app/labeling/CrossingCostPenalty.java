package app.labeling;

import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.ListCell;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * A penalty class for punishing crossings between the routed edge and other edges.
 */
class CrossingCostPenalty
        extends PenaltyBase
        implements PathListener {

    private double crossingWeight;

    /**
     * The listener is removed only if isEnabled still holds at finish or cancel, so crossingWeight
     * must not change between the start and the end of a labeling.
     */
    protected void startLabeling(final EdgeLabeling edgeLabeling) {
        super.startLabeling(edgeLabeling);
        crossingWeight = edgeLabeling.getContext().getConfig().getEdgeCrossingPenalty();
        if (isEnabled()) {
            edgeLabeling.getListeners().addListener((PathListener) this);
        }
    }

    protected void finishLabeling(final EdgeLabeling edgeLabeling) {
        super.finishLabeling(edgeLabeling);
        if (isEnabled()) {
            getLabeling().getListeners().removeListener((PathListener) this);
        }
    }

    protected void cancelLabeling(final EdgeLabeling edgeLabeling) {
        super.cancelLabeling(edgeLabeling);
        if (isEnabled()) {
            getLabeling().getListeners().removeListener((PathListener) this);
        }
    }

    private boolean isEnabled() {
        return crossingWeight > 0.0;
    }

    /**
     * When disabled, tNos keeps its previous values and only a zero is logged.
     */
    void computePenalties(final CandidatePath cPath, final LaneSource newSeg, final BendSet[] bNos, final EdgeCandidate[] bEcs, final double[] tNos, final double[] dContributions) {
        if (!isEnabled()) {
            logPenalties("crossing cost", 0.0, false);
            return;
        }

        super.computePenalties(cPath, newSeg, bNos, bEcs, tNos, dContributions);
    }

    /**
     * For a kind 0 candidate whose start and end bends differ, crossings are first counted with
     * the new bends. Each parent whose candidate is also kind 0 then has its crossings with the
     * old bends replaced by those with the new bends. Any other candidate is counted once between
     * its start and end ranges, and its crossing records are stored; a missing candidate adds none.
     */
    protected double computePenalty(final CandidatePath cPath, final LaneSource newSeg, final BendSet bNo, final EdgeCandidate bEc, final double tNo) {
        int crossings = 0;
        if (bEc != null && bEc.getKind() == 0 && !bEc.getStartBends().matches(bEc.getEndBends())) {
            // the bends of the old edge path
            BendRange oldBends = bEc.getStartBends().getRange();
            // the bends of the new edge
            BendRange newBends = bNo.getRange();
            // the crossings of the candidate edge with the old edges
            crossings += countCrossings(cPath, bEc, newBends, newBends, false);
            // for the previous candidates, we subtract the crossings with the old and add the crossings with the new bends
            boolean withoutCrossings = true;
            CandidatePath currentPath = cPath.getParent();
            EdgeCandidate prevEc = currentPath == null ? null : currentPath.getCandidate();
            while (withoutCrossings && currentPath != null && prevEc != null) {
                // the bends of the old old edge path
                final BendRange prevOldBends = oldBends;
                // the bends of the new old edge path
                final BendRange prevNewBends = newBends;
                // The first parent whose candidate is not kind 0 gets one last adjustment, using
                // its start range as both old and new range, and then the walk stops.
                withoutCrossings = prevEc.getKind() == 0;
                if (!withoutCrossings) {
                    BendRange bendRange = prevEc.getStartBends().getRange();
                    newBends = bendRange;
                    oldBends = bendRange;
                }
                crossings = crossings - countCrossings(currentPath, prevEc, oldBends, prevOldBends, false) + countCrossings(currentPath, prevEc, newBends, prevNewBends, false);
                currentPath = currentPath.getParent();
                prevEc = currentPath == null ? null : currentPath.getCandidate();
            }
        } else if (bEc != null) {
            crossings += countCrossings(cPath, bEc, bEc.getStartBends().getRange(), bEc.getEndBends().getRange(), true);
        }
        // The adjustments can drive the sum below zero, so it is clamped. For example, 3 crossings
        // at weight 1.5 cost 4.5, while a sum of -2 costs 0.
        final double crossingCost = Math.max(crossings, 0) * crossingWeight;
        logPenalty("crossing cost", crossingCost, false);
        return crossingCost;
    }

    /**
     * Internal helper method to count the crossings of the lane of a candidate path
     * with the given edge candidate.
     *
     * @param newEdgePathRootLane the candidate path whose lane is inspected
     * @param otherEc the edge candidate
     * @param newBendNumbers the new bend range
     * @param oldBendNumbers the old bend range
     * @param ratioTransferCandidateCrossings whether the crossing records are stored at the edge candidate
     * @return the number of crossings
     */
    private int countCrossings(CandidatePath newEdgePathRootLane, EdgeCandidate otherEc, BendRange newBendNumbers,
                               BendRange oldBendNumbers, boolean ratioTransferCandidateCrossings) {
        // Partners in one crossing group add their count only once; partners without a group
        // always add theirs.
        int crossings = 0;
        final LaneSource newEdgePathRoot = newEdgePathRootLane.getLane();
        final ChangeList crossingsCl = newEdgePathRoot.getSegment().getCrossings();
        if (crossingsCl == null || crossingsCl.isEmpty()) {
            return crossings;
        }
        ArrayList crossingRecords = null;
        if (ratioTransferCandidateCrossings) {
            crossingRecords = new ArrayList(crossingsCl.size());
        }
        // crossings that share the same crossing group are counted only once
        HashSet crossedEdges = new HashSet();

        for (ListCell cNodeCell = crossingsCl.firstCell(); cNodeCell != null; cNodeCell = cNodeCell.next()) {
            final EdgeCandidate crossingPartner = (EdgeCandidate) cNodeCell.getInfo();
            CrossingRecord intRec = findCrossingRecord(newEdgePathRootLane, getLabeling().getEdge(), crossingPartner.getEdge());
            final CrossingResult crossing = crossingPartner.getCrossingCounter().count(otherEc, intRec, newBendNumbers, oldBendNumbers);
            final CrossingGroup crossingReference = crossingPartner.getCrossingGroup();
            if (crossingReference == null || crossedEdges.add(crossingReference)) {
                crossings += crossing.getCount();
            }
            if (crossing.hasRecord()) {
                if (ratioTransferCandidateCrossings) {
                    crossingRecords.add(crossing.getRecord());
                }
            }
        }
        // Records are stored on otherEc only when some were found; otherwise an earlier list there
        // is kept. pathChanged later hands them on to the path.
        if (ratioTransferCandidateCrossings && !crossingRecords.isEmpty()) {
            otherEc.crossingRecords = crossingRecords;
        }

        return crossings;
    }

    /**
     * Looks for the crossing record of two edges among the crossing records of a candidate path.
     *
     * @param laneRoot the candidate path
     * @param eA the first edge
     * @param eB the second edge
     * @return the first crossing record for <code>eA</code> and <code>eB</code>, or <code>null</code>
     */
    private CrossingRecord findCrossingRecord(CandidatePath laneRoot, Edge eA, Edge eB) {
        // Only the ordered pair matches, so a record for (eB, eA) is not found.
        final ArrayList intersectionRecords = laneRoot.crossingRecords;
        if (intersectionRecords == null || intersectionRecords.isEmpty()) {
            return null;
        }
        for (int i = 0; i < intersectionRecords.size(); i++) {
            final CrossingRecord intRec = (CrossingRecord) intersectionRecords.get(i);
            if (intRec.getFirstEdge() == eA && intRec.getSecondEdge() == eB) {
                return intRec;
            }
        }
        return null;
    }

    /**
     * Root paths keep their own records. Other paths take the candidate's list object itself
     * rather than a copy, so both see any later change to it.
     */
    public void pathChanged(final CandidatePath cPath, final EdgeLabeling labeling, final byte event) {
        if (event != 0) {
            if (cPath.getParent() != null && cPath.getCandidate() != null) {
                // transfer crossing records
                cPath.crossingRecords = cPath.getCandidate().crossingRecords;
            }
        }
    }
}
