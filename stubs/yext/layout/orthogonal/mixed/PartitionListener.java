package yext.layout.orthogonal.mixed;

import app.graph.EdgeBoolMap;
import app.layout.LayoutGraph;

/**
 * Stand-in for the listener of the edge partitioner of the mixed orthogonal layout: it holds the
 * layouter, the graph and the map of inverted edges for the partitioner.
 */
class PartitionListener
{
    private final OrthogonalMixedLayouter layouter;
    private final LayoutGraph graph;
    private final EdgeBoolMap inversedEdges;

    PartitionListener( OrthogonalMixedLayouter layouter, LayoutGraph graph, EdgeBoolMap inversedEdges, Object unused )
    {
        this.layouter = layouter;
        this.graph = graph;
        this.inversedEdges = inversedEdges;
    }
}
