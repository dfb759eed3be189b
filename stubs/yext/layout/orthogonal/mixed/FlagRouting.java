package yext.layout.orthogonal.mixed;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.NodeIntMap;
import app.layout.LayoutGraph;
import app.layout.rennebex.core.LayoutContext;
import yext.layout.orthogonal.mixed.trace.TraceLayer;
import yext.layout.orthogonal.pipeline.DataMapEdgeRouter;
import yext.layout.orthogonal.rennebex.EdgeRouter;

/**
 * Stand-in for the router of the mixed orthogonal layout when orthogonal routing is off: it hands
 * every edge that its mark map does not mark to its edge router, and counts the bends as cost. Its
 * other settings are not used.
 */
class FlagRouting implements DataMapEdgeRouter
{
    private DataMap markMap;
    private EdgeRouter edgeRouter;
    private LayoutContext context;
    private int cost;

    void setBalance( boolean balance ) { }

    void setLayer( TraceLayer layer ) { }

    void setMarks( EdgeBoolMap marks ) { }

    void setHideEdges( boolean hideEdges ) { }

    void setLeftMap( EdgeBoolMap leftMap ) { }

    void setNodeMap( NodeIntMap nodeMap ) { }

    void setMarkMap( EdgeBoolMap markMap ) { this.markMap = markMap; }

    void setSpacing( int spacing ) { }

    void setEdgeRouter( EdgeRouter edgeRouter ) { this.edgeRouter = edgeRouter; }

    public void setContext( LayoutContext context ) { this.context = context; }

    public void setWeights( EdgeBoolMap weights ) { }

    public void layout()
    {
        LayoutGraph graph = context.getGraph();
        cost = 0;
        for ( EdgeCursor ec = graph.edges(); ec.ok(); ec.next() )
        {
            Edge e = ec.edge();
            if ( !markMap.getBool( e ) )
            {
                edgeRouter.route( graph, e );
                cost += graph.getEdgeLayout( e ).pointCount();
            }
        }
    }

    public int getCost() { return cost; }
}
