/*
 * Declares read-only per-edge data for the layered layout. Source and target side, port
 * candidates, labels and group may all be absent, and the getters then return null. The default
 * aliases forward to the side and candidate getters, so an implementation supplies only the
 * abstract methods.
 */
package app.layout.order2;

import app.graph.Edge;
import app.layout.EdgeSide;

import java.util.Collection;

/**
 * The data that the incremental layered layout keeps per edge: its original edge, whether it was
 * reversed, the port sides and candidates at both ends, its group, labels and swimlane contexts.
 */
public interface NodeState {
    /** Returns whether the edge was reversed by the layering. */
    boolean isReversed();

    /** Returns the edge of the input graph that this edge stands for. */
    Edge getOriginalEdge();

    /** Returns the port side at the source, or null. */
    EdgeSide getSourceEdge();

    /** Returns the port side at the target, or null. */
    EdgeSide getTargetEdge();

    /** Returns the port candidates at the source, or null. */
    Collection getSourceEdges();

    /** Returns the port candidates at the target, or null. */
    Collection getTargetEdges();

    /** Returns the swimlane context at the source end. */
    SortableItem getLeft();

    /** Returns the swimlane context at the target end. */
    SortableItem getRight();

    /** Returns whether the edge is expanded (its ends swapped). */
    boolean isExpanded();

    /** Returns the group the edge belongs to, or null. */
    Object getGroup();

    /** Returns the label data at the source, or null. */
    Object getSourceLabel();

    /** Returns the label data at the target, or null. */
    Object getLabel();

    /** Same as {@link #getSourceEdge()}. */
    default EdgeSide getSourceSide() {
        // The aliases return exactly what the abstract getter returns, including null when no side
        // is set.
        return getSourceEdge();
    }

    /** Same as {@link #getTargetEdge()}. */
    default EdgeSide getTargetSide() {
        return getTargetEdge();
    }

    /** Same as {@link #getSourceEdges()}. */
    default Collection getSourceCandidates() {
        // The candidate collections are raw and may be null, so callers check for null before
        // iterating.
        return getSourceEdges();
    }

    /** Same as {@link #getTargetEdges()}. */
    default Collection getTargetCandidates() {
        return getTargetEdges();
    }
}
