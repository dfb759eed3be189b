package app.layout.order2;

// Stand-in for the edge-data view with its own port sides and candidates that the package-private
// ExpandableSequenceNode creates.

import app.graph.Edge;
import app.layout.EdgeSide;

import java.util.Collection;

class SequenceNodeState extends SequenceNodeBase {
    private final EdgeSide sourceSide;
    private final Collection sourceCandidates;
    private final EdgeSide targetSide;
    private final Collection targetCandidates;
    private boolean expanded;

    SequenceNodeState(Edge edge, NodeState state, EdgeSide sourceSide, Collection sourceCandidates, EdgeSide targetSide,
            Collection targetCandidates) {
        super(edge, state);
        this.sourceSide = sourceSide;
        this.sourceCandidates = sourceCandidates;
        this.targetSide = targetSide;
        this.targetCandidates = targetCandidates;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public EdgeSide getSourceEdge() {
        return sourceSide;
    }

    public EdgeSide getTargetEdge() {
        return targetSide;
    }

    public Collection getSourceEdges() {
        return sourceCandidates;
    }

    public Collection getTargetEdges() {
        return targetCandidates;
    }
}
