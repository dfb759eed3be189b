package yext.layout.orthogonal.rennebex;

import app.geom.Point;
import app.graph.Edge;
import app.layout.EdgePath;
import app.layout.LayoutGraph;

/**
 * Stand-in for the default edge router of the mixed orthogonal layout: it routes an edge from the
 * centre of its source horizontally to the x of its target's centre and from there vertically, so
 * with at most one bend.
 */
public class TreeLayoutSupport implements EdgeRouter
{
    public void route( LayoutGraph graph, Edge edge )
    {
        graph.setSourcePointRel( edge, Point.ORIGIN );
        graph.setTargetPointRel( edge, Point.ORIGIN );
        EdgePath path = graph.getEdgeLayout( edge );
        path.clearPoints();
        Point s = graph.getCenter( edge.source() );
        Point t = graph.getCenter( edge.target() );
        if ( s.x != t.x && s.y != t.y )
        {
            path.addPoint( t.x, s.y );
        }
    }
}
