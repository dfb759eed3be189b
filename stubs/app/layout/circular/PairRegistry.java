/*
 * Stand-in for the owner of PairAcceptor and AngleOrderComparator: the graph, the map of the
 * overlapping pairs found, the elements whose pairs count, and the overlap tests.
 */
package app.layout.circular;

import app.geom.NodeBox;
import app.geom.Point;
import app.geom.Segment;
import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The overlapping pairs of a graph. */
class PairRegistry {
    private LayoutGraph graph;
    private final Map pairs = new HashMap();
    private final Set relevant = new HashSet();

    static LayoutGraph graph(PairRegistry registry) {
        return registry.graph;
    }

    static Map pairMap(PairRegistry registry) {
        return registry.pairs;
    }

    /** Returns the direction from center to p, in [0, 2 pi). */
    static double angle(Point center, Point p) {
        return Angles.normalize(Math.atan2(p.y - center.y, p.x - center.x));
    }

    /** Returns whether the pair counts: one of the two elements is marked relevant. */
    static boolean isRelevant(PairRegistry registry, Vertex a, Vertex b) {
        return registry.relevant.contains(a.element()) || registry.relevant.contains(b.element());
    }

    /** Returns whether the label's box overlaps the node's box. */
    static boolean overlapsLabel(PairRegistry registry, Vertex node, Vertex label) {
        return NodeBox.intersects(node.box(), label.box());
    }

    /** Returns whether the two nodes' boxes overlap. */
    static boolean nodesOverlap(PairRegistry registry, Vertex a, Vertex b) {
        return NodeBox.intersects(registry.graph.getBox((Node) a.element()), registry.graph.getBox((Node) b.element()));
    }

    /** Returns whether the segment crosses the node's box. */
    static boolean nodeOverlapsEdge(PairRegistry registry, Node node, Segment segment) {
        return segment.intersects(registry.graph.getBox(node));
    }
}
