/*
 * Picks the side an edge end attaches to from candidate labels, taken from the edge's data or else
 * from the end node's candidate set. The preferred side on the edge filters labels by index and,
 * for exact sides, by port coordinates, and the cheapest remaining label becomes a side through
 * CandidateContext.chooseEdgeSide. Candidates given at construction carry remaining counts that
 * each pick lowers, so state carries over between select calls on one instance.
 */
package app.layout.order2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

class CandidateSelector {
    private final CandidateContext owner;
    /**
     * Holds the constructor's candidates as CapacityEntry objects in CandidateOrder;
     * rankCandidates follows this order and takeBest removes an entry once its count reaches zero.
     */
    private final app.graph.ChangeList entries;
    /**
     * Maps each candidate's getCandidate() value to its entry so takeBest can find a label's
     * remaining count; labels without an entry are never limited.
     */
    private final HashMap entriesByKey;

    public CandidateSelector(CandidateContext owner) {
        this(owner, null);
    }

    private CandidateSelector(CandidateContext owner, Iterator candidates) {
        this.owner = owner;
        this.entries = new app.graph.ChangeList();
        this.entriesByKey = new HashMap();
        if (candidates != null) {
            while (candidates.hasNext()) {
                app.layout.CandidateEntry candidate = (app.layout.CandidateEntry) candidates.next();
                CapacityEntry entry = new CapacityEntry(candidate, null);
                entries.add(entry);
                entriesByKey.put(candidate.getCandidate(), entry);
            }
            entries.sort(new CandidateOrder(null));
        }

    }

    /**
     * Chooses the side for the source or target end of the given edge.
     */
    private app.layout.EdgeSide chooseTarget(app.graph.Edge edge, boolean source, app.layout.LayoutGraph graph, LayoutContext layout, app.graph.DataProvider nodeInformation) {
        app.layout.EdgeSide offer = pickPreferred(edge, source, layout);
        app.geom.Point portCord = source ? graph.getSourcePoint(edge) : graph.getTargetPoint(edge);
        Collection labels = collectCandidates(edge, source, layout, nodeInformation);
        // With no candidates the preferred side, which may be null, is returned unchanged.
        if (labels == null || labels.isEmpty()) {
            return offer;
        }
        // A null offer lets every label through the filter, so matches is empty only when a
        // preferred side exists and no label fits it; the preferred side is then kept.
        Collection matches = filterCandidates(labels, offer, portCord);
        if (matches.isEmpty()) {
            if (offer != null) {
                return offer;
            }
            app.layout.EdgeSide fallback = pickFallback(labels, graph, layout, edge, source);
            if (fallback != null) {
                return fallback;
            }
            app.layout.EdgeLabel pick = takeBest(matches);
            return CandidateContext.chooseEdgeSide(owner, graph, edge, pick, source);
        } else {
            app.layout.EdgeSide fallback = null;
            // Fallback is tried only without a preferred side; otherwise, or if it yields null,
            // the cheapest matching label decides.
            if (offer == null) {
                fallback = pickFallback(labels, graph, layout, edge, source);
            }
            if (fallback != null) {
                return fallback;
            } else {
                app.layout.EdgeLabel pick = takeBest(matches);
                return CandidateContext.chooseEdgeSide(owner, graph, edge, pick, source);
            }
        }
    }

    private app.layout.EdgeSide pickFallback(Collection labels, app.layout.LayoutGraph graph, LayoutContext layout, app.graph.Edge edge, boolean outgoing) {
        // Applies only when CandidateContext.needsFallback holds; a null result means the caller
        // makes its own choice from the matches.
        if (CandidateContext.needsFallback(edge, outgoing, layout)) {
            Collection ranked = rankCandidates(labels);
            app.layout.EdgeLabel pick = takeBest(ranked);
            if (pick != null) {
                return CandidateContext.chooseEdgeSide(owner, graph, edge, pick, outgoing);
            }

        }

        return null;
    }

    private app.layout.EdgeSide pickPreferred(app.graph.Edge edge, boolean outgoing, LayoutContext layout) {
        return outgoing ? layout.getEdgeData(edge).getSourceSide() : layout.getEdgeData(edge).getTargetSide();
    }

    private Collection filterCandidates(Collection labels, app.layout.EdgeSide side, app.geom.Point endpoint) {
        Collection result = new ArrayList();
        for (app.layout.EdgeLabel label : (Collection<app.layout.EdgeLabel>) labels) {
            if (side == null || matchesCandidate(label, side, endpoint)) {
                result.add(label);
            }
        }

        return result;
    }

    private Collection rankCandidates(Collection labels) {
        ArrayList ordered = new ArrayList();
        // Without tracked entries the labels come back as given; otherwise only labels that still
        // have an entry survive, in sorted entry order, and that order settles cost ties in
        // takeBest, where the first best label wins.
        if (entries.isEmpty()) {
            return labels;
        }
        HashSet pool = new HashSet(labels);
        for (CapacityEntry entry : (Iterable<CapacityEntry>) entries) {
            app.layout.EdgeLabel label = CapacityEntry.labelOf(entry);
            if (pool.contains(label)) {
                ordered.add(label);
            }
        }

        return ordered;
    }

    private boolean matchesCandidate(app.layout.EdgeLabel label, app.layout.EdgeSide side, app.geom.Point endpoint) {
        // Matches when an exact side finds the label ported at exactly the endpoint's coordinates,
        // and the side is a wildcard or has the label's index; unported labels keep x and y at 0.0
        // and fail any exact side.
        int idx = label.getIndex(CandidateContext.getDirection(owner));
        double x = 0.0;
        double y = label.isPorted() ? label.getY(CandidateContext.getDirection(owner), CandidateContext.getSpacing(owner)) : 0.0;

        if (label.isPorted()) {
            x = label.getX(CandidateContext.getDirection(owner), CandidateContext.getSpacing(owner));
        }

        return (!side.isExact() || label.isPorted() && y == endpoint.y && x == endpoint.x)
                && (side.isWildcard() || idx == side.getIndex());
    }

    private app.layout.EdgeLabel takeBest(Collection candidates) {
        app.layout.EdgeLabel best = null;
        // Labels score by negated cost, so the lowest cost wins: costs 3, 1, 1 score -3, -1, -1
        // and the second label is chosen, since ties keep the first. A cost of positive infinity
        // or NaN never beats the start, and no usable label yields null.
        double score = -1.7976931348623157E308;

        CapacityEntry tracker;
        for (Iterator it = candidates.iterator(); it.hasNext(); ) {
            app.layout.EdgeLabel label = (app.layout.EdgeLabel) it.next();
            tracker = (CapacityEntry) entriesByKey.get(label);
            if (tracker != null && ((CapacityEntry) tracker).remaining <= 0) {
                continue;
            }

            double current = -label.getCost();
            if (current > score) {
                score = current;
                best = label;
            }
        }

        // The chosen label's count drops by one; at 1 it reaches 0, the entry leaves entries, and
        // from then on ranking omits it and picks skip it.
        tracker = (CapacityEntry) entriesByKey.get(best);
        if (tracker != null) {
            ((CapacityEntry) tracker).remaining--;
            if (((CapacityEntry) tracker).remaining <= 0) {
                entries.remove(tracker);
            }
        }

        return best;
    }

    private Collection collectCandidates(app.graph.Edge edge, boolean source, LayoutContext layout, app.graph.DataProvider nodeInformation) {
        // Candidates on the edge data win; the node's candidate set is read only when they are
        // null or empty.
        Collection labels = source ? layout.getEdgeData(edge).getSourceCandidates() : layout.getEdgeData(edge).getTargetCandidates();
        if (labels != null && !labels.isEmpty()) {
            return labels;
        }

        app.graph.Node target = source ? edge.source() : edge.target();
        app.layout.PortCandidateSet2 nodeInfo = lookupNodeInfo(target, nodeInformation);
        if (nodeInfo != null) {
            labels = new ArrayList();
            Iterator it = nodeInfo.iterator();

            while (it.hasNext()) {
                app.layout.CandidateEntry candidate = (app.layout.CandidateEntry) it.next();
                labels.add(candidate.getCandidate());
            }

            return labels;
        } else {
            return labels;
        }
    }

    private app.layout.PortCandidateSet2 lookupNodeInfo(app.graph.Node node, app.graph.DataProvider nodeInformation) {
        return nodeInformation != null ? (app.layout.PortCandidateSet2) nodeInformation.get(node) : null;
    }

    CandidateSelector(CandidateContext owner, Iterator candidates, DummyHolder marker) {
        this(owner, candidates);
    }

    static app.layout.EdgeSide select(CandidateSelector selector, app.graph.Edge edge, boolean source, app.layout.LayoutGraph graph, LayoutContext layout, app.graph.DataProvider nodeInformation) {
        return selector.chooseTarget(edge, source, graph, layout, nodeInformation);
    }
}
