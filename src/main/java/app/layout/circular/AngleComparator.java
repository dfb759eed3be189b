/*
 * Orders nodes by the polar angle of their centers about the origin, smallest angle first.
 */
package app.layout.circular;

import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.Comparator;

class AngleComparator implements Comparator {

    private final LayoutGraph graph;
    private final OrganicCyclicLayouter layouter;

    AngleComparator(OrganicCyclicLayouter topologyLayouter, LayoutGraph aGraph) {
        this.layouter = topologyLayouter;
        graph = aGraph;
    }

    public int compare(Object o, Object o1) {
        Node first = (Node) o;
        Node second = (Node) o1;
        // atan2 takes y first and returns values from -π to π, so a center at (-1, -0.001) sorts
        // near the start and one at (-1, 0) sorts last with π.
        double angle1 = Math.atan2(graph.getCenterY(first), graph.getCenterX(first));
        double angle2 = Math.atan2(graph.getCenterY(second), graph.getCenterX(second));
        if (angle1 < angle2) {
            return -1;
        }
        if (angle1 > angle2) {
            return 1;
        }
        return 0;
    }
}
