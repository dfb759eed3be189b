/*
 * Stand-in for the node data under which OrganicCyclicLayouter hands back the sequence of the
 * nodes it put on the circle.
 */
package app.graph;

/** Takes the sequence of nodes a layouter put on its circle. */
public interface SequenceData extends DataMap {
    /** Stores the sequence of nodes of the graph. */
    void store(EdgeLike graph, NodeList sequence);
}
