/*
 * Picks a port candidate for one end of an edge and tracks how often each registered candidate may
 * still be used. The constructor wraps each CandidateEntry in a StageSpec, then keeps the specs in
 * a sorted list and in a map from candidate to spec. findCandidateFor gathers the edge's
 * candidates, filters them by the end's EdgeSide constraint and preferred point, and then takeBest
 * picks the cheapest one that still has capacity and uses up one unit of it. Because calls share
 * this state, the order in which edges are processed changes which candidates remain.
 */
package app.layout;

import app.graph.ChangeList;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.geom.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Chooses port candidates for edge ends from a set of {@link CandidateEntry} objects.
 */
class PortCandidateSet {

    /**
     * Specs of candidates that still have capacity, in CandidateComparator order; takeBest removes
     * a spec once its count reaches zero, which drops that candidate from orderCandidates.
     */
    private final ChangeList candidates;  /*StageSpec*/
    /**
     * Entries are never removed here, so a used-up candidate keeps its spec with a count of zero
     * or less and takeBest skips it. A duplicate candidate maps to the last spec added for it.
     */
    private final HashMap entries;           /*candidate -> StageSpec*/

    /**
     * With no entries both structures stay empty, so orderCandidates returns its input unchanged
     * and takeBest treats every candidate as unlimited.
     */
    public PortCandidateSet() {
        this(null);
    }

    private PortCandidateSet(final Iterator entryIterator) {
        boolean z = LayoutGraph.shortCircuit;
        candidates = new ChangeList();
        entries = new HashMap();

        if (entryIterator != null) {
            while (entryIterator.hasNext()) {
                final CandidateEntry entry = (CandidateEntry) entryIterator.next();
                final StageSpec spec = new StageSpec(entry);
                candidates.add(spec);
                entries.put(entry.getCandidate(), spec);
                if (z) {
                    return;
                }

                if (z) {
                    break;
                }
            }
            candidates.sort(new CandidateComparator(null));
        }
    }

    private EdgeLabel findCandidate(final Edge edge, final boolean isSource, final LayoutGraph graph, final PortCandidateMaps candidateMaps) {
        final EdgeSide side = candidateConstraint(edge, graph, isSource);
        // The preferred point comes from the per-edge source or target point map; when that map
        // has no point for the edge, SplineRouter supplies the edge's anchor.
        final Point port = (Point) ((isSource) ? PortCandidateMaps.sourcePointsOf(candidateMaps).get(edge) : PortCandidateMaps.targetPointsOf(candidateMaps).get(edge));

        return findCandidate(edge, graph, isSource, candidateMaps, side, (port != null) ? port : SplineRouter.anchorOf(edge, graph, isSource));
    }

    private EdgeLabel findCandidate(final Edge edge, final LayoutGraph graph, final boolean isSource, final PortCandidateMaps candidateMaps,
                                    final EdgeSide constraint, final Point preferredPoint) {
        final Collection candidateColl = collectCandidates(edge, graph, isSource, candidateMaps);
        if (candidateColl != null && !candidateColl.isEmpty()) {
            final Collection filtered = filterCandidates(candidateColl, constraint, preferredPoint);

            // When nothing passes the filter, the constraint is dropped and the choice is made
            // among this set's ordered candidates; if none of them has capacity left, SplineRouter
            // builds the label from the constraint.
            if (filtered.isEmpty()) {
                final EdgeLabel cand = takeBest(orderCandidates(candidateColl));
                return (cand == null) ? SplineRouter.toEdgeLabel(constraint, graph, edge, isSource, candidateMaps) : cand;
            }

            // With no constraint every candidate passes the filter. When useCandidateOrder is set,
            // the choice is made among this set's ordered candidates, where the order only breaks
            // cost ties, and the filtered collection is used only if that yields nothing.
            if (constraint == null && PortCandidateMaps.useCandidateOrder(candidateMaps, edge, isSource)) {
                final EdgeLabel cand = takeBest(orderCandidates(candidateColl));
                if (cand != null) {
                    return cand;
                }
            }
            return takeBest(filtered);
        }
        // Reached when neither the edge nor its end node supplies any candidates.
        return SplineRouter.toEdgeLabel(constraint, graph, edge, isSource, candidateMaps);
    }

    private static EdgeSide candidateConstraint(final Edge edge, final LayoutGraph graph, final boolean isSource) {
        if (isSource) {
            return EdgeSide.sourceConstraint(graph, edge);
        } else {
            return EdgeSide.targetConstraint(graph, edge);
        }
    }

    /**
     * Returns all entries which comply to the {@link EdgeSide}.
     * @param candidates Candidate entries.
     * @param constraint Alignment to perform.
     * @param preferredPoint Port location preferred by the edge.
     * @return All entries which comply to the aligment.
     */
    private Collection filterCandidates(final Collection candidates, final EdgeSide constraint, final Point preferredPoint) {
        boolean z = LayoutGraph.shortCircuit;
        Collection filtered = new ArrayList();

        for (final Iterator i = candidates.iterator(); i.hasNext(); ) {
            final EdgeLabel candidate = (EdgeLabel) i.next();
            if (!(constraint == null || matchesConstraint(candidate, constraint, preferredPoint))) {
                continue;
            }

            filtered.add(candidate);
            if (z) {
                break;
            }
        }
        return filtered;
    }

    /**
     * Return all given candidates that are contained in this set, with the order
     * of {@link #candidates} retained.
     */
    private Collection orderCandidates(final Collection candidates) {
        boolean z = LayoutGraph.shortCircuit;
        ArrayList ordered = new ArrayList();

        // An empty set has nothing to order by, so the caller's collection is passed through as
        // is, including candidates that were never registered.
        if (this.candidates.isEmpty()) {
            return candidates;
        }

        HashSet cand = new HashSet(candidates);
        for (final Iterator i = this.candidates.iterator(); i.hasNext(); ) {
            final EdgeLabel labBuer = ((StageSpec) i.next()).getCandidate();
            if (!cand.contains(labBuer)) {
                continue;
            }
            ordered.add(labBuer);
            if (z) {
                break;
            }
        }
        return ordered;
    }

    /**
     * Checks whether a candidate matches the {@link EdgeSide}
     * using the exact location of the candidate if it is fixed.
     * @param candidate Candidate to be checked.
     * @param constraint General constraint for the candidate.
     * @param preferredPoint Location preferred by the edge.
     */
    private boolean matchesConstraint(final EdgeLabel candidate, final EdgeSide constraint, final Point preferredPoint) {
        // A fixed constraint matches only a fixed candidate whose offsets equal preferredPoint
        // exactly, and the sides must also agree unless the constraint allows any side. Example:
        // with a fixed constraint and preferred point (5,0), a fixed candidate with offsets (5,0)
        // on the constraint's side matches, while an unfixed candidate fails.
        final int preferredSide = candidate.getDirection((byte) 0);
        final double prefX = (candidate.isFixed()) ? candidate.getXOffset((byte) 0, 4) : 0.0;
        final double prefY = (candidate.isFixed()) ? candidate.getYOffset((byte) 0, 4) : 0.0;
        return (!constraint.isFixed() || (candidate.isFixed() && prefX == preferredPoint.x && prefY == preferredPoint.y)) && (constraint.isAnySide() || preferredSide == constraint.getSide());
    }

    /**
     * Returns the candidate with the lowest cost among those that have capacity left,
     * and uses up one unit of its capacity.
     *
     * @return The chosen candidate or <code>null</code>.
     */
    private EdgeLabel takeBest(final Collection candidates) {
        boolean z = LayoutGraph.shortCircuit;
        EdgeLabel bestCandidate = null;
        // The start is the lowest double, so any score above it wins. Scores are negated costs, so
        // the highest score is the lowest cost, and because the comparison is strict the first
        // candidate wins a tie.
        double bestScore = -1.7976931348623157E308;

        for (final Iterator i = candidates.iterator(); i.hasNext();) {
            final EdgeLabel candidate = (EdgeLabel) i.next();
            StageSpec cap = (StageSpec) entries.get(candidate);
            // A candidate without a spec is not counted and always qualifies; a registered one
            // needs a positive remaining count.
            if (cap == null || cap.edgesDist > 0) {
                final double score = -candidate.getCost();
                if (score > bestScore) {
                    bestScore = score;
                    bestCandidate = candidate;
                }
            }
            if (z) {
                break;
            }
        }

        // Only a registered winner is charged one unit; when its count reaches zero, its spec
        // leaves the ordered list.
        final StageSpec cap = (StageSpec) entries.get(bestCandidate);
        if (cap != null) {
            cap.edgesDist--;
            if (cap.edgesDist <= 0) {
                this.candidates.remove(cap);
            }
        }
        return bestCandidate;
    }

    /**
     * Returns the candidates stored for the edge or, if there are none, the candidates
     * of the edge's end node.
     * @return Candidate set.
     */
    private static Collection collectCandidates(final Edge edge, final LayoutGraph graph, final boolean isSource, final PortCandidateMaps candidateMaps) {
        boolean z = LayoutGraph.shortCircuit;
        // Per-edge candidates take precedence, and an empty per-edge collection counts as none.
        DataMap map = isSource ? candidateMaps.getSourceCandidates() : candidateMaps.getTargetCandidates();
        Collection candidates = null;

        if (map != null) {
            candidates = (Collection) map.get(edge);
        }

        if (candidates == null || candidates.isEmpty()) {
            // The end node's candidate set is found through CANDIDATE_SET_KEY, and only the
            // candidate of each entry is copied, not its connection count.
            final PortCandidateSet2 set = findCandidateSource(isSource ? edge.source() : edge.target(), graph);
            if (set != null) {

                candidates = new ArrayList();
                for (Iterator cnd = set.iterator(); cnd.hasNext(); ) {
                    final CandidateEntry entry = (CandidateEntry) cnd.next();
                    if (z) {
                        return candidates;
                    }
                    candidates.add(entry.getCandidate());
                    if (z) {
                        break;
                    }
                }
            }
        }
        // The result may be null or an empty collection; findCandidate treats both as having no
        // candidates.
        return candidates;
    }


    private static PortCandidateSet2 findCandidateSource(final Node owner, final LayoutGraph graph) {
        final DataMap candidateMap = graph.getDataProvider(PortCandidateSet2.CANDIDATE_SET_KEY);
        return (candidateMap != null) ? (PortCandidateSet2) candidateMap.get(owner) : null;
    }

    /**
     * Each call may use up capacity, so its result depends on the calls made before it.
     */
    static EdgeLabel findCandidateFor(PortCandidateSet set, Edge edge, boolean isSource, LayoutGraph graph, PortCandidateMaps candidateMaps) {
        return set.findCandidate(edge, isSource, graph, candidateMaps);
    }

    PortCandidateSet(Iterator entryIterator, SourceSet sourceSet) {
        this(entryIterator);
    }
}
