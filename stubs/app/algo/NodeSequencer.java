/*
 * Stand-in for the interface of the node orders the circular layouter follows (also named
 * SequenceProvider); AngleSequencer implements it.
 */
package app.algo;

import app.graph.EdgeLike;
import app.graph.NodeCursor;

/** Gives the nodes of a graph in an order. */
public interface NodeSequencer {
    /** Returns the nodes of the graph in order. */
    NodeCursor sequence(EdgeLike graph);

    /** Same as {@link #sequence(EdgeLike)}. */
    default NodeCursor provideSequence(EdgeLike graph) { return sequence(graph); }
}
