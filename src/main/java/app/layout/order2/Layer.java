/*
 * Declares a layer as an ordered node list that can be appended to and knows its index, with a
 * default that reports no partition row.
 */
package app.layout.order2;

import app.graph.Node;
import app.graph.NodeList;

/**
 * One layer of the incremental layered layout: its nodes in their order.
 */
public interface Layer {
    /** Returns the nodes of the layer in their order. */
    NodeList getNodes();

    /** Appends the node to the layer. */
    void add(Node node);

    /** Returns the index of the layer in its list. */
    int getIndex();

    /** Returns the partition row of the layer; a layer outside any partition grid returns null. */
    default app.layout.partition.EdgeInfo getEdgeInfo() {
        // The null default means the layer lies in no grid row; an implementation inside a grid
        // overrides this.
        return null;
    }
}
