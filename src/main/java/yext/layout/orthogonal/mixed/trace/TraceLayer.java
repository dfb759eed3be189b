/*
 * Keeps traced edges in an EdgeList: add appends, contains asks the list, and dispose empties it;
 * the graph passed to the constructor is neither stored nor read.
 */
package yext.layout.orthogonal.mixed.trace;

import app.graph.Edge;
import app.graph.EdgeList;
import app.layout.LayoutGraph;

/**
 * The layer of trace edges of the mixed orthogonal layout: the edges of the graph that the
 * partitioner traced between partitions.
 */
public class TraceLayer
{
    private final EdgeList edges = new EdgeList();

    /** Creates the empty layer of the graph. */
    public TraceLayer( LayoutGraph graph )
    {
    }

    /** Adds a traced edge. */
    public void add( Edge edge )
    {
        edges.add( edge );
    }

    /** Returns whether the edge is traced. */
    public boolean contains( Edge edge )
    {
        return edges.contains( edge );
    }

    /** Lets go of the edges. */
    public void dispose()
    {
        edges.clear();
    }
}
