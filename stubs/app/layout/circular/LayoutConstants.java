/*
 * Stand-in for the base of the circular layouters that OrganicCyclicLayouter extends: the plain
 * placement of nodes on a circle about the origin, and the radius, spacing, angle and sequence
 * settings. Nothing sets the graph or the settings here; the public circular layouter that would
 * is missing.
 */
package app.layout.circular;

import app.algo.NodeSequencer;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutGraph;

/** Places nodes on a circle about the origin. */
abstract class LayoutConstants implements NodeState {
    /** Guard flag; it stays 0. */
    static int flag;

    /** Guard flag; it stays 0. */
    static int guard;

    /** The graph of the current run. */
    protected LayoutGraph graph;

    private double angle;
    private double nodeSpacing = 30;
    private double spacing = 30;
    private boolean computeRadius = true;
    private double targetRadius = 200;
    private NodeSequencer sequenceProvider;

    /** Returns the angle at which the first node of a sequence is placed. */
    static double angleOffset(LayoutConstants constants) {
        return constants.angle;
    }

    /** Returns the graph of the current run. */
    LayoutGraph getGraph() { return graph; }

    /** Same as {@link #getGraph()}. */
    public LayoutGraph getLayoutGraph() { return getGraph(); }

    /** Sets the angle at which the first node of a sequence is placed. */
    void setAngle(double angle) { this.angle = angle; }

    /** Returns the wanted space between two nodes on the circle. */
    double getNodeSpacing() { return nodeSpacing; }

    /** Returns the wanted space between the circle and the nodes inside it. */
    double getSpacing() { return spacing; }

    /** Returns whether the radius follows from the nodes rather than from the target radius. */
    boolean isComputeRadius() { return computeRadius; }

    /** Returns the radius used when it is not computed. */
    double getTargetRadius() { return targetRadius; }

    /** Returns whether a sequence provider gives the order of the nodes. */
    boolean hasPriorSequence() { return getSequenceProvider() != null; }

    /** Returns the provider of the order of the nodes, or null. */
    NodeSequencer getSequenceProvider() { return sequenceProvider; }

    /** Returns the length of circle all nodes of the graph need: their larger sides plus the node spacing each. */
    double getNodePerimeter() {
        double sum = 0;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            sum += Math.max(graph.getWidth(n), graph.getHeight(n)) + nodeSpacing;
        }
        return sum;
    }

    /**
     * Places the nodes evenly on a circle, in their order, and returns its radius: at least the
     * given one and large enough for the nodes when the radius is computed, else the target radius.
     */
    double layoutRadial(NodeCursor nodes, double radius) {
        NodeList list = new NodeList(nodes);
        double r = getTargetRadius();
        if (isComputeRadius()) {
            double perimeter = 0;
            for (NodeCursor nc = list.nodes(); nc.ok(); nc.next()) {
                Node n = nc.node();
                perimeter += Math.max(graph.getWidth(n), graph.getHeight(n)) + nodeSpacing;
            }
            r = Math.max(radius, perimeter / (2 * Math.PI));
        }
        place(list, r);
        return r;
    }

    /** Places the nodes evenly on a circle, in their order, with the larger of the radius and the target radius. */
    void placeRadial(NodeCursor nodes, double radius) {
        place(new NodeList(nodes), Math.max(radius, getTargetRadius()));
    }

    private void place(NodeList nodes, double radius) {
        double step = 2 * Math.PI / Math.max(1, nodes.size());
        double a = angle;
        for (NodeCursor nc = nodes.nodes(); nc.ok(); nc.next()) {
            graph.setLocation(nc.node(), radius * Math.cos(a), radius * Math.sin(a));
            a += step;
        }
    }
}
