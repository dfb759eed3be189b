/*
 * Orders edges through a chain of comparators, each consulted only when all earlier ones tie:
 * primary through Comparators.compareEdges with the order array, then quaternary, then special
 * handling when a target's order value is negative, then secondary on the targets, fallback, the
 * tie breaker, and finally the edge index. The tie breaker is the only field that can change,
 * through getTieBreaker and setTieBreaker.
 */
package app.layout.order2;

import java.util.Comparator;
import app.graph.Edge;
import app.graph.Node;
import app.util.Comparisons;
import app.util.OrderingTag;

final class NodeOrderComparator implements Comparator, OrderingTag {
    private final Comparator primary, secondary, tertiary, quaternary, fallback;
    private Comparator tieBreaker;
    /**
     * Maps a node index to its order value; a negative value sends the comparison into the
     * neighbouring in-edge branches below.
     */
    private final int[] order;
    private final LayoutContext nodeInfo;

    NodeOrderComparator(int[] node2index,
                        Comparator primary, Comparator secondary,
                        Comparator tertiary, Comparator quaternary, Comparator fallback,
                        Comparator tieBreaker, LayoutContext nodeInfo) {
        this.order = node2index;
        this.nodeInfo = nodeInfo;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.tieBreaker = tieBreaker;
        this.fallback = fallback;
    }

    public Comparator getTieBreaker() {
        return tieBreaker;
    }

    public void setTieBreaker(Comparator c) {
        tieBreaker = c;
    }

    public int compare(Object o1, Object o2) {
        Edge e1 = (Edge) o1;
        Edge e2 = (Edge) o2;

        Node src1 = e1.source(), src2 = e2.source();
        Node tgt1 = e1.target(), tgt2 = e2.target();

        int c = Comparators.compareEdges(e1, e2, primary, order, nodeInfo);
        if (c == 0) {
            c = quaternary.compare(e1, e2);
            if (c == 0) {
                // targets without an order index are dummy nodes

                if (order[tgt1.index()] < 0) {
                    // A negative-order target needs another in-edge: the next one, or the previous
                    // one if there is no next, stands in, and its source is used as the reference
                    // node.
                    Edge a1 = e1.nextInEdge();
                    if (a1 == null) {
                        a1 = e1.prevInEdge();
                    }
                    Node a = a1.source();

                    if (order[tgt2.index()] < 0) {
                        Edge b1 = e2.nextInEdge();
                        if (b1 == null) {
                            b1 = e2.prevInEdge();
                        }
                        Node b = b1.source();

                        // ac and bc tell, under secondary, on which side of its neighbour's source
                        // each edge's own source lies.
                        int ac = secondary.compare(src1, a);
                        int bc = secondary.compare(src2, b);
                        if (ac < 0) {
                            // e1's source is before its neighbour's and e2's is after, so e1 sorts
                            // after e2.
                            if (bc > 0) return 1;
                        } else {
                            // e1's source is not before its neighbour's and e2's is before, so e1
                            // sorts before e2.
                            if (bc < 0) return -1;
                        }
                        // Neighbour sources are compared in reverse argument order, b against a.
                        c = secondary.compare(b, a);
                        if (c != 0)
                            return c;

                        c = tertiary.compare(b1, a1);
                        if (c != 0)
                            return c;

                        c = quaternary.compare(b1, a1);
                        if (c != 0)
                            return c;

                        // fall back to the target indices
                        int indexOrder = Comparisons.compare(tgt1.index(), tgt2.index());

                        // the sign of the first source comparison decides the direction
                        return ac * indexOrder;
                    } else {
                        // Only e1 reaches a negative-order target, so the result is its
                        // neighbour's source compared with e1's own source.
                        return secondary.compare(a, src1);
                    }
                } else if (order[tgt2.index()] < 0) {
                    Edge b1 = e2.nextInEdge();
                    if (b1 == null) {
                        b1 = e2.prevInEdge();
                    }
                    Node b = b1.source();
                    // Only e2 reaches a negative-order target, so the result is e2's source
                    // compared with its neighbour's source.
                    return secondary.compare(src2, b);
                }

                // no dummy nodes
                c = secondary.compare(tgt1, tgt2);
                if (c != 0)
                    return c;

                c = fallback.compare(e1, e2);
                if (c != 0)
                    return c;

                c = tieBreaker.compare(e1, e2);
                if (c != 0)
                    return c;

                // The edge index makes the order total when every comparator ties.
                return Comparisons.compare(e1.index(), e2.index());
            }
            return c;
        }
        return c;
    }
}
