/*
 * Records dummy nodes in two structures: a NodeList keeps them in insertion order, and a HashMap
 * from each dummy to its edge answers get. Putting the same dummy twice lists it twice, while the
 * map keeps only the last edge.
 */
package app.layout.order2;

import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeList;

import java.util.HashMap;
import java.util.Map;

/**
 * The dummy nodes a router made, each with the edge it stands for.
 */
public class DummyNodeMap {
    private final NodeList nodes = new NodeList();
    private final Map edges = new HashMap();

    /** Records the dummy node for the edge. */
    public void put(Node dummy, Edge edge) {
        nodes.add(dummy);
        edges.put(dummy, edge);
    }

    /** Returns the edge the dummy stands for, or null. */
    public Edge get(Node dummy) {
        return (Edge) edges.get(dummy);
    }

    /** Returns the dummy nodes in the order they were recorded. */
    public NodeList getNodes() {
        return nodes;
    }
}
