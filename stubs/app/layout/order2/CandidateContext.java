package app.layout.order2;

// Stand-in for the owner of the package-private CandidateSelector: the layout orientation and port
// spacing it reads, and the side an edge end gets from a chosen candidate.

import app.graph.Edge;
import app.layout.EdgeLabel;
import app.layout.EdgeSide;
import app.layout.LayoutGraph;

class CandidateContext {
    private byte direction;
    private double spacing;

    /** Returns the side of the candidate for the edge end, or null without a candidate. */
    static EdgeSide chooseEdgeSide(CandidateContext owner, LayoutGraph graph, Edge edge, EdgeLabel pick, boolean source) {
        return pick != null ? pick.getPortSide(owner.direction) : null;
    }

    /** Returns whether the edge end has no side of its own, so a candidate must give it one. */
    static boolean needsFallback(Edge edge, boolean source, LayoutContext layout) {
        NodeState state = layout.getEdgeData(edge);
        return (source ? state.getSourceSide() : state.getTargetSide()) == null;
    }

    /** Returns the layout orientation. */
    static byte getDirection(CandidateContext owner) {
        return owner.direction;
    }

    /** Returns the spacing between ports. */
    static double getSpacing(CandidateContext owner) {
        return owner.spacing;
    }
}
