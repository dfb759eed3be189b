package yext.layout.orthogonal.rennebex;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import app.layout.LayoutGraph;
import yext.layout.orthogonal.pipeline.Pipeline;
import yext.layout.orthogonal.pipeline.PipelineStep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the node sorting and placement step of the orthogonal pipeline (layering with
 * crossing reduction): it gives each node the longest path from a source as its layer, orders each
 * layer by the order map under {@link RennebexOptions#ORDER_KEY} and then by index, and puts the
 * layers from top to bottom, the pipeline's layer spacing apart, with the nodes of a layer side by
 * side the same spacing apart (centred about x = 0 if the pipeline says so, on the grid of the
 * spacing if it says so).
 */
public class NodeSorter implements PipelineStep
{
    public void execute( final LayoutGraph graph, Pipeline pipeline )
    {
        int spacing = Math.max( 1, pipeline.getLayerSpacing() );
        NodeMap layer = graph.createNodeMap();
        // longest path layering; an edge on a cycle is followed once per node at most
        int n = graph.nodeCount();
        for ( int round = 0; round < n; round++ )
        {
            boolean changed = false;
            for ( EdgeCursor ec = graph.edges(); ec.ok(); ec.next() )
            {
                Edge e = ec.edge();
                int l = layer.getInt( e.source() ) + 1;
                if ( !e.isSelfLoop() && layer.getInt( e.target() ) < l && l < n )
                {
                    layer.setInt( e.target(), l );
                    changed = true;
                }
            }
            if ( !changed )
            {
                break;
            }
        }
        final DataMap order = graph.getDataProvider( RennebexOptions.ORDER_KEY );
        List layers = new ArrayList();
        for ( NodeCursor nc = graph.nodes(); nc.ok(); nc.next() )
        {
            int l = layer.getInt( nc.node() );
            while ( layers.size() <= l )
            {
                layers.add( new ArrayList() );
            }
            ( (List)layers.get( l ) ).add( nc.node() );
        }
        double y = 0;
        for ( int i = 0; i < layers.size(); i++ )
        {
            List nodes = (List)layers.get( i );
            Collections.sort( nodes, new Comparator()
            {
                public int compare( Object a, Object b )
                {
                    Node v = (Node)a;
                    Node w = (Node)b;
                    int c = order == null ? 0 : Integer.compare( order.getInt( v ), order.getInt( w ) );
                    return c != 0 ? c : Integer.compare( v.index(), w.index() );
                }
            } );
            double width = 0;
            double height = 0;
            for ( int j = 0; j < nodes.size(); j++ )
            {
                width += ( j > 0 ? spacing : 0 ) + graph.getWidth( (Node)nodes.get( j ) );
                height = Math.max( height, graph.getHeight( (Node)nodes.get( j ) ) );
            }
            double x = pipeline.isCenterNodes() ? -width / 2 : 0;
            for ( int j = 0; j < nodes.size(); j++ )
            {
                Node v = (Node)nodes.get( j );
                double nx = pipeline.isSnapToGrid() ? Math.ceil( x / spacing ) * spacing : x;
                graph.setLocation( v, nx, y );
                x = nx + graph.getWidth( v ) + spacing;
            }
            y += height + spacing;
            if ( pipeline.isSnapToGrid() )
            {
                y = Math.ceil( y / spacing ) * spacing;
            }
        }
        graph.disposeNodeMap( layer );
    }
}
