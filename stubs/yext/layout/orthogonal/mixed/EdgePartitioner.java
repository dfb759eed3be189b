package yext.layout.orthogonal.mixed;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.EdgePath;
import app.layout.LayoutGraph;
import yext.layout.orthogonal.mixed.trace.TraceLayer;

/**
 * Stand-in for the edge partitioner of the mixed orthogonal layout: when enabled the partitions
 * are the connected components, numbered in node order, else all nodes form partition 0; the traced edges are those whose ends lie in
 * different partitions; after the layout, {@link #apply} puts the partitions side by side from
 * left to right, a spacing apart.
 */
class EdgePartitioner
{
    private boolean enabled;
    private final int spacing = 20;

    /** Sets the listener; the stand-in tells it nothing. */
    void setListener( PartitionListener listener ) { }

    void setEnabled( boolean enabled ) { this.enabled = enabled; }

    int getSpacing() { return spacing; }

    /** Numbers the connected components of the graph into the partition values. */
    void partition( LayoutGraph graph, NodeIntMap values, DataMap sourceGroup, DataMap targetGroup, NodeIntMap order )
    {
        if ( !enabled )
        {
            for ( NodeCursor nc = graph.nodes(); nc.ok(); nc.next() )
            {
                values.setInt( nc.node(), 0 );
            }
            return;
        }
        DataMap seen = graph.createNodeMap();
        int count = 0;
        for ( NodeCursor nc = graph.nodes(); nc.ok(); nc.next() )
        {
            if ( seen.getBool( nc.node() ) ) continue;
            NodeList queue = new NodeList( nc.node() );
            seen.setBool( nc.node(), true );
            while ( !queue.isEmpty() )
            {
                Node v = queue.popNode();
                values.setInt( v, count );
                for ( NodeCursor n = v.neighbors(); n.ok(); n.next() )
                {
                    if ( !seen.getBool( n.node() ) )
                    {
                        seen.setBool( n.node(), true );
                        queue.add( n.node() );
                    }
                }
            }
            count++;
        }
    }

    /** Traces and marks the edges between partitions; none is hidden. */
    void partition( LayoutGraph graph, TraceLayer layer, EdgeBoolMap marks, NodeIntMap values, EdgeBoolMap hidden )
    {
        for ( EdgeCursor ec = graph.edges(); ec.ok(); ec.next() )
        {
            Edge e = ec.edge();
            boolean between = values.getInt( e.source() ) != values.getInt( e.target() );
            marks.setBool( e, between );
            hidden.setBool( e, false );
            if ( between )
            {
                layer.add( e );
            }
        }
    }

    /** Moves each partition, with the bends of its edges, right of the one before. */
    void apply( LayoutGraph graph, NodeIntMap values )
    {
        double next = 0;
        for ( int p = 0; ; p++ )
        {
            double minX = Double.MAX_VALUE;
            double maxX = -Double.MAX_VALUE;
            for ( NodeCursor nc = graph.nodes(); nc.ok(); nc.next() )
            {
                if ( values.getInt( nc.node() ) == p )
                {
                    minX = Math.min( minX, graph.getX( nc.node() ) );
                    maxX = Math.max( maxX, graph.getX( nc.node() ) + graph.getWidth( nc.node() ) );
                }
            }
            if ( minX > maxX ) return;
            double dx = next - minX;
            for ( NodeCursor nc = graph.nodes(); nc.ok(); nc.next() )
            {
                Node v = nc.node();
                if ( values.getInt( v ) != p ) continue;
                graph.setLocation( v, graph.getX( v ) + dx, graph.getY( v ) );
                for ( EdgeCursor ec = v.outEdges(); ec.ok(); ec.next() )
                {
                    EdgePath path = graph.getEdgeLayout( ec.edge() );
                    for ( int i = 0; i < path.pointCount(); i++ )
                    {
                        path.setPoint( i, path.getPoint( i ).x + dx, path.getPoint( i ).y );
                    }
                }
            }
            next = maxX + dx + spacing;
        }
    }

    /** Ends the run; the stand-in has nothing to release. */
    void finish( LayoutGraph graph )
    {
    }
}
