package app.layout.order2;

// Stand-in for the base of the package-private edge-data views (Left/Right/TailSequenceNode): it
// answers every question with the wrapped edge data.

import app.graph.Edge;
import app.layout.EdgeSide;

import java.util.Collection;

class SequenceNodeBase implements NodeState {
    final NodeState state;
    boolean upperDefault;

    SequenceNodeBase(Edge edge, NodeState state) {
        this.state = state;
    }

    NodeState getState() {
        return state;
    }

    boolean isUpperDefault() {
        return upperDefault;
    }

    void setUpperDefault(boolean upperDefault) {
        this.upperDefault = upperDefault;
    }

    public boolean isReversed() {
        return state.isReversed();
    }

    public Edge getOriginalEdge() {
        return state.getOriginalEdge();
    }

    public EdgeSide getSourceEdge() {
        return state.getSourceEdge();
    }

    public EdgeSide getTargetEdge() {
        return state.getTargetEdge();
    }

    public Collection getSourceEdges() {
        return state.getSourceEdges();
    }

    public Collection getTargetEdges() {
        return state.getTargetEdges();
    }

    public SortableItem getLeft() {
        return state.getLeft();
    }

    public SortableItem getRight() {
        return state.getRight();
    }

    public boolean isExpanded() {
        return state.isExpanded();
    }

    public Object getGroup() {
        return state.getGroup();
    }

    public Object getSourceLabel() {
        return state.getSourceLabel();
    }

    public Object getLabel() {
        return state.getLabel();
    }
}
