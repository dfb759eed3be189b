package yext.layout.orthogonal.mixed;

import app.graph.EdgeBoolMap;
import app.layout.LayoutGraph;

/**
 * Stand-in for the listener of the edge partitioner of the mixed orthogonal layout; the
 * partitioner stand-in tells it nothing, so it holds nothing.
 */
class PartitionListener
{
    PartitionListener( OrthogonalMixedLayouter layouter, LayoutGraph graph, EdgeBoolMap inversedEdges, Object unused )
    {
    }
}
