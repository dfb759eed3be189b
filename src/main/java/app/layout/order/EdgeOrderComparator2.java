package app.layout.order;

import app.graph.Edge;
import app.util.Comparisons;

import java.util.Comparator;

class EdgeOrderComparator2 implements Comparator {
    private final GraphLayoutState state;

    EdgeOrderComparator2(GraphLayoutState state) {
        this.state = state;
    }

    /**
     * Compares two edges by a cascade of keys from the layout state: the primary
     * edge rank, the edge group rank, the rank of the source node, the secondary
     * edge rank and the tie rank. For the group and tie ranks, edges with a
     * positive rank come before edges without one.
     *
     * @param o1
     *            an edge
     * @param o2
     *            an edge
     * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater than the second.
     */
    public int compare(final Object o1, final Object o2) {
        Edge e1 = (Edge) o1, e2 = (Edge) o2;
        // Edge and node indices are used directly as array positions. The state arrays must
        // therefore cover every index in the graph.
        int e1Key = e1.index();
        int e2Key = e2.index();
        int comparison = Comparisons.compare(this.state.primaryEdgeRank[e1Key], this.state.primaryEdgeRank[e2Key]);
        if (comparison != 0) { return comparison; }
        // edges with a positive group rank come first
        int n1 = this.state.edgeGroupRank[e1Key];
        int n2 = this.state.edgeGroupRank[e2Key];
        // A rank of zero or less means the edge has no group. Two such edges fall through to the
        // next key.
        if (n1 > 0) {
            if (n2 > 0) {
                return Comparisons.compare(n1, n2);
            } else {
                return -1;
            }
        } else if (n2 > 0) { return 1; }
        // The rank of the source node is compared here, not the rank of the target node.
        comparison = Comparisons.compare(this.state.nodeRank[e1.source().index()], this.state.nodeRank[e2.source().index()]);
        if (comparison != 0) { return comparison; }
        comparison = Comparisons.compare(this.state.secondaryEdgeRank[e1Key], this.state.secondaryEdgeRank[e2Key]);
        if (comparison != 0) { return comparison; }

        n1 = this.state.edgeTieRank[e1Key];
        n2 = this.state.edgeTieRank[e2Key];
        // The tie rank follows the same positive-first rule as the group rank.
        if (n1 > 0) {
            if (n2 > 0) {
                return Comparisons.compare(n1, n2);
            } else {
                return -1;
            }
        } else if (n2 > 0) {
            return 1;
        }
        // Edges that are equal on every key compare as equal.
        return 0;
    }

}
