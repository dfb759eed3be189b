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
 * every edge that its mark map does not mark to its edge router, and counts the bends as cost.
 */
class FlagRouting implements DataMapEdgeRouter
{
    private boolean balance;
    private TraceLayer layer;
    private DataMap marks;
    private boolean hideEdges;
    private DataMap leftMap;
    private NodeIntMap nodeMap;
    private DataMap markMap;
    private int spacing;
    private EdgeRouter edgeRouter;
    private DataMap weights;
    private LayoutContext context;
    private int cost;

    void setBalance( boolean balance ) { this.balance = balance; }

    void setLayer( TraceLayer layer ) { this.layer = layer; }

    void setMarks( EdgeBoolMap marks ) { this.marks = marks; }

    void setHideEdges( boolean hideEdges ) { this.hideEdges = hideEdges; }

    void setLeftMap( EdgeBoolMap leftMap ) { this.leftMap = leftMap; }

    void setNodeMap( NodeIntMap nodeMap ) { this.nodeMap = nodeMap; }

    void setMarkMap( EdgeBoolMap markMap ) { this.markMap = markMap; }

    void setSpacing( int spacing ) { this.spacing = spacing; }

    void setEdgeRouter( EdgeRouter edgeRouter ) { this.edgeRouter = edgeRouter; }

    public void setContext( LayoutContext context ) { this.context = context; }

    public void setWeights( EdgeBoolMap weights ) { this.weights = weights; }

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
