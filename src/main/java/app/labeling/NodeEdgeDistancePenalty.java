package app.labeling;

import app.graph.Edge;
import app.graph.Node;
import app.geom.NodeBox;
import app.layout.EdgeLabel;
import app.layout.NodeMargins;
import app.layout.grouping.ConnectivityHelper;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Penalty for candidate paths whose lanes run too close to nodes.
 */
class NodeEdgeDistancePenalty
        extends PenaltyBase {
    // the penalty taken from the settings
    private double penalty;
    // we cache the source and target node of the current edge
    private Node sourceNode;
    private Node targetNode;
    // the region of the current labeling
    private NodeBox labelRegion;
    // the grouping information of the router context
    private ConnectivityHelper routeContext;
    // only active for a positive penalty
    private boolean active;
    // keep track of the label set
    private LabelSet labelSet;
    /**
     * Decides in computePenalties whether each candidate is scored on its own or all candidates
     * share one value.
     */
    private boolean hasLabels;

    // take care to reset internal data structures
    protected void reset() {
        // penalty and active are not cleared here; startLabeling sets both again for every edge
        // before any scoring.
        super.reset();
        sourceNode = null;
        targetNode = null;
        labelRegion = null;
        routeContext = null;
        labelSet = null;
        hasLabels = false;
    }

    protected void init(final RouterContext context) {
        super.init(context);
        // This is set once per context, not per edge, and reset clears it. After a reset, init has
        // to run again before any node is tested for being a group node.
        this.routeContext = context.getHierarchy();
    }

    protected void startLabeling(final EdgeLabeling edgeLabeling) {
        super.startLabeling(edgeLabeling);
        this.penalty = edgeLabeling.getContext().getConfig().getNodeToEdgeDistancePenalty();

        // A zero or negative setting disables the penalty. The early return leaves the node,
        // region and label fields as they were, so code that reads them may only run while active.
        this.active = this.penalty > 0.0;
        if (!this.active) {
            return;
        }

        final Edge edge = getLabeling().getEdge();
        this.sourceNode = edge.source();
        this.targetNode = edge.target();
        this.labelRegion = edgeLabeling.getRegion().getBounds();

        this.labelSet = this.getContext().getWrapper(edge);
        // This is evaluated once per edge. A set holding only null labels or labels with placement
        // 255 counts as having no labels.
        this.hasLabels = hasValidLabels(labelSet);
    }

    private static boolean hasValidLabels(LabelSet labels) {
        final Iterator iterator = labels.getLabels(false).iterator();
        while (iterator.hasNext()) {
            final EdgeLabel edgeLabel = (EdgeLabel) iterator.next();
            if (edgeLabel != null && edgeLabel.getPlacement() != 255) {
                return true;
            }
        }
        return false;
    }

    /**
     * The result is 0, penalty or twice penalty. A root path is never punished, because both
     * checks need a previous lane.
     */
    protected double getPathPenalty(final CandidatePath segment) {
        if (!active) {
            return 0;
        }
        // without a parent path there is no penalty
        if (segment.getParent() == null) {
            return 0;
        }

        double penaltyValue = 0;
        // punish if the lane runs into a nearby node
        if (isInside(segment.getLane())) {
            penaltyValue += penalty;
        }
        // punish if the step from the parent path to the lane comes too close to a node
        if (isTooClose(segment.getParent(), segment.getLane(), segment.getBends())) {
            penaltyValue += penalty;
        }
        return penaltyValue;
    }

    // returns if the lane runs into a nearby node that is neither a group node nor an end node of the edge.
    private boolean isInside(final LaneSource laneSource) {
        // Only the first qualifying neighbour is tested. If it overlaps an assigned label or lies
        // near the label region, the lane is not punished, even when a later neighbour would
        // qualify.
        Node toNode = null;
        // we look for a neighbour
        for (final Node node : (List<Node>) getNeighbors(laneSource)) {
            if (routeContext.isGroupNode(node)) {
                continue;
            }
            if (node == sourceNode || node == targetNode) {
                continue;
            }
            toNode = node;
            break;
        }
        return (toNode != null) && !overlapsLabel(toNode) && !isNearRegion(toNode);
    }

    /**
     * Without labels the result does not depend on the bend set, so one check with a null bend set
     * serves every candidate. The null bend set also skips the label-room test in isTooClose.
     */
    void computePenalties(final CandidatePath ePaths, final LaneSource last, final BendSet[] bNos, final EdgeCandidate[] bEcs, final double[] tNos, final double[] dContributions) {
        // with labels, the base class computes the penalty for each candidate
        if (hasLabels) {
            super.computePenalties(ePaths, last, bNos, bEcs, tNos, dContributions);
            return;
        }
        double value = 0;
        if (active && isTooClose(ePaths, last, null)) {
            value = penalty;
        }
        // A positive value overwrites every entry of tNos; a zero value leaves the array
        // untouched.
        if (value > 0) {
            Arrays.fill(tNos, value);
        }
        logPenalties("punish minimal node to edge distance", value, false);
    }

    protected double computePenalty(final CandidatePath cPath, final LaneSource newSeg, final BendSet bNo, final EdgeCandidate bEc, final double tNo) {
        double penaltyValue = 0;
        if (active && isTooClose(cPath, newSeg, bNo)) {
            penaltyValue = penalty;
        }
        logPenalty("punish minimal node to edge distance", penaltyValue, false);
        return penaltyValue;
    }

    /**
     * bendNo may be null, which disables only the label-room test.
     */
    private boolean isTooClose(final CandidatePath previousPath, final LaneSource newSegment, final BendSet bendNo) {
        // the LaneSource with which previous lane segment ends
        final LaneSource lastSeg = previousPath.getLane();
        final List predecessors = getEnclosingNodes(lastSeg);
        final List neighbours = getNeighbors(lastSeg);
        final List successors = getNeighbors(newSegment);
        // a node near the new lane that is not near the previous lane
        final Node candidate = findCandidate(neighbours, successors, predecessors);
        // A node new to the step that is away from the label region and clear of assigned labels
        // is always punished.
        if (candidate != null && !isNearRegion(candidate) && !overlapsLabel(candidate)) {
            return true;
        }
        // near the label region, only punish if no label fits between the two lanes
        if (candidate != null && isNearRegion(candidate) && bendNo != null && !hasRoomFor(lastSeg, newSegment, bendNo)) {
            return true;
        }
        // a node near the previous lane that the new lane leaves behind
        final Node free = findFree(neighbours, successors, getEnclosingNodes(newSegment));
        // A node left behind is punished only if it is near the label region or overlaps a label,
        // and the path has already moved away from both end nodes.
        if (free != null) {
            if (!isNearRegion(free) && !overlapsLabel(free)) {
                return false;
            }
            if (!leavesEndpoints(previousPath)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * A flag stays true only while every lane so far is the matching end lane or lies near that
     * end node. The walk ends early once both flags are false, since further lanes cannot change
     * the result.
     */
    private boolean leavesEndpoints(CandidatePath edgePath) {
        // true if some lane of the path is neither the source lane nor near the source node
        // and some lane of the path is neither the target lane nor near the target node
        boolean foldsBackSource = true;
        boolean foldsBackTarget = true;
        final EdgeLabeling labeling = getLabeling();
        for (CandidatePath path = edgePath; foldsBackSource | foldsBackTarget && path != null; path = path.getParent()) {
            final LaneSource laneSource = path.getLane();
            foldsBackSource &= labeling.isSourceLane(laneSource) || getNeighbors(laneSource).contains(sourceNode);
            foldsBackTarget &= labeling.isTargetLane(laneSource) || getNeighbors(laneSource).contains(targetNode);
        }
        return !foldsBackSource && !foldsBackTarget;
    }

    private boolean isNearRegion(final Node node) {
        return touchesRegion(labelRegion, node);
    }

    /**
     * An empty label set counts as room, so the label-room test never punishes an edge without
     * labels.
     */
    private boolean hasRoomFor(final LaneSource previousSegment, final LaneSource lastSegment, final BendSet bNo) {
        return labelSet.getLabels(false).size() == 0 ||
               labelSet.getLabelsBetween(previousSegment, lastSegment, bNo, false).size() != 0;
    }

    /**
     * Only assigned labels are tested; with none, the node box is not fetched.
     */
    private boolean overlapsLabel(Node node) {
        // check if the node interferes with the assigned labels
        final List labels = labelSet.getAssignedLabels(false);
        if (labels.isEmpty()) {
            return false;
        }
        final NodeBox nodeShape = getContext().getGraph().getBox(node);
        for (EdgeLabel label : (List<EdgeLabel>) labels) {
            if (nodeShape.intersects(labelSet.getLabelBox(label, false))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The node box grows by the minimum node distance plus the halo on each side, as in
     * LabelCandidateCollector.fillIndex. Example: box (10, 20, 30, 40), distance 5, halo left 2,
     * top 1, right 3, bottom 4 gives (3, 14, 45, 55).
     */
    private boolean touchesRegion(NodeBox context, Node node) {
        final double d = getContext().getConfig().getMinimumNodeDistance();
        final NodeBox box = getContext().getGraph().getBox(node);
        final NodeMargins concreteSpace = NodeMargins.getHalo(getContext().getGraph(), node);
        return new NodeBox(box.getX() - d - concreteSpace.left, box.getY() - d - concreteSpace.top,
                           box.getWidth() + 2.0 * d + concreteSpace.left + concreteSpace.right, box.getHeight() + 2.0 * d + concreteSpace.top
                                                                                  + concreteSpace.bottom).overlaps(context);
    }

    /**
     * Callers pass the neighbours of the previous lane, the neighbours of the new lane and the
     * nodes enclosing the previous lane. An enclosing node qualifies only if the source node also
     * encloses the previous lane and the new lane has at least two neighbours.
     */
    private Node findCandidate(final List firstAvoid, final List secondAvoid, final List thirdAvoid) {
        // look for a node in the second list that is neither a group node nor an element of the first list
        for (final Node candidate : (List<Node>) secondAvoid) {
            if (routeContext.isGroupNode(candidate) || firstAvoid.contains(candidate)) {
                continue;
            }
            if (!thirdAvoid.contains(candidate)) {
                return candidate;
            }
            // a node of the third list only counts if the third list contains the source node
            // and the second list has further nodes
            if (!thirdAvoid.contains(sourceNode) || secondAvoid.size() <= 1) {
                continue;
            }
            return candidate;
        }
        return null;
    }

    /**
     * This returns the first non-group node of the first list that is in neither other list, so
     * list order decides which node is reported.
     */
    private Node findFree(final List first, final List second, final List third) {
        for (final Node node : (List<Node>) first) {
            if (routeContext.isGroupNode(node)) {
                continue;
            }
            if (second.contains(node) || third.contains(node)) {
                continue;
            }
            return node;
        }
        return null;
    }

    /**
     * These lists are written by LabelCandidateCollector.annotateLane: nodes whose enlarged boxes
     * cover the lane, without the nodes incident to it.
     */
    private List getNeighbors(final LaneSource ls) {
        return (List) ls.get(LabelKeys.NEARBY_NODES);
    }

    private List getEnclosingNodes(final LaneSource ls) {
        return (List) ls.get(LabelKeys.ENCLOSING_NODES);
    }

}
