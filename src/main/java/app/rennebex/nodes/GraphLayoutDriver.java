/*
 * Grows node boxes to cover their insets and label boxes, and later rebuilds those boxes from the
 * recorded growth. For each node not flagged by the filter from buildEdgeSet, run takes the union
 * of the padded bounds and the label boxes. When that union differs from the node's rectangle, run
 * passes the four side deltas to a ChangeEvent engine and keeps the returned NodeExpansion in
 * routes. computeRoutes reads routes, so it gives adjusted boxes only after run; dispose releases
 * the engine.
 */
package app.rennebex.nodes;

import app.geom.NodeBox;
import app.geom.Point;
import app.graph.ChangeList;
import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.layout.LabelDataKeys;
import app.layout.LayerList;
import app.layout.LayoutGraph;
import app.layout.NodeInsets;
import app.layout.grouping.GroupingKeys;
import app.util.MapFactory;
import app.util.ValueWrapper;

import java.util.HashSet;
import java.util.Set;

/**
 * Driver class for the <code>ChangeEvent</code> algorithm.
 */
public class GraphLayoutDriver {

	/**
	 * Created anew by each run that finds labels or insets; null again after dispose.
	 */
	private ChangeEvent engine;
    
	
    /**
     * Holds a NodeExpansion only for nodes whose box changed in run; nodes whose box already
     * matched get no entry.
     */
    private NodeIntMap routes;

    /**
	 * Returns a map marking the nodes whose id is used as a parent id.
	 */
	private static DataMap buildEdgeSet( LayoutGraph graph ) {
		DataMap parents = graph.getDataProvider( GroupingKeys.parentIdKey );
		DataMap ids = graph.getDataProvider( GroupingKeys.nodeIdKey );
		if( ( ids == null ) || ( parents == null ) ) {
			// Without both the id map and the parent map no filter is built, and a wrapped FALSE
			// is returned instead.
			return( ValueWrapper.wrap( Boolean.FALSE ) );
		}		
		Set toRemove = new HashSet();
		NodeCursor nc = graph.nodes();
		while( nc.ok() ) {
			Node v = nc.node();
			// Each node's parent value goes into the set, which collapses duplicates.
			toRemove.add( parents.get( v ) );
			nc.next();
		}
		return( new ParentNodeFilter( ids, toRemove ) );
	}
	
    public void run( LayoutGraph graph, int gridSpacing ) {
		boolean doLayout =
			( graph.getDataProvider( LabelDataKeys.nodeLabelKey ) != null ) ||
			NodeInsets.hasInsets( graph );
		if( doLayout ) {
			DataMap specialNodes = buildEdgeSet( graph );
			engine = new ChangeEvent( graph, gridSpacing );
			routes = MapFactory.createNodeMap();
			NodeCursor nc = graph.nodes();
			while( nc.ok() ) {
				Node node = nc.node();
				
				if( !specialNodes.getBool( node ) ) {
					NodeBox box = NodeInsets.getPaddedBounds( graph, node );
					DataMap labelArray = graph.getDataProvider( LabelDataKeys.nodeLabelKey );
					if( labelArray != null && labelArray.get( node ) != null ) {
						LayerList[] labelGroups = (LayerList[])labelArray.get( nc.node() );
						for( int i = 0; i < labelGroups.length; i++ ) {
							// Label bounds are relative to the node center, so they are shifted by
							// it before the union.
							box = union( box, translate( labelGroups[i].getBox().getBounds(), graph.getCenter( node ) ) );
						}
					}
					NodeBox oldBox = graph.getRectangle( node );
					if( !oldBox.equals( box ) ) {
						// Each delta is how far the new box reaches past that side of the old one:
						// old x=10, width 20 and new x=5, width 30 give dleft 5 and dright 5.
						double dtop = oldBox.getY() - box.getY();
						double dbottom = ( box.getY() + box.getHeight() ) - oldBox.getY() - oldBox.getHeight();
						double dleft = oldBox.getX() - box.getX();
						double dright = ( box.getX() + box.getWidth() ) - oldBox.getX() - oldBox.getWidth();
						NodeExpansion routing = engine.expand( node, dtop, dbottom, dleft, dright );
						routes.set( node, routing );
					}
				}
				nc.next();
			}
		}
	}
	
    /**
	 * Disposes any resources allocated.
	 */
	public void dispose()
	{
		if( engine != null )
		{
			engine.dispose();
			engine = null;
		}
	}
	
    /**
     * Returns the adjusted node box with its insets followed by the label boxes of the given node.
     */
    public ChangeList computeRoutes( LayoutGraph graph, Node node ) {
    	ChangeList result = new ChangeList();
		NodeExpansion routing = ( routes != null ) ? ((NodeExpansion)routes.get(node)) : null;
		// If there is no stored expansion, or the labels and insets are gone, only the node's
		// rectangle is returned.
		if( ( routing == null ) || !needsRouting( graph ) ) {
			result.add(graph.getRectangle( node ));
			return((result));
		}
		// Moves each side inward by the stored deltas; the label boxes are then placed around the
		// center of this adjusted box, not the original one.
		NodeBox box = applyAdjustment( graph.getRectangle( node ), routing );
		Point relCenter = centerOf( box );
			// Insets widen the adjusted box by left+right and top+bottom; null insets leave it
			// unchanged.
			result.add(applyPadding( box, NodeInsets.getInsets( graph, node ) ));
			DataMap labelArray = graph.getDataProvider( LabelDataKeys.nodeLabelKey );
		if( ( labelArray != null ) && ( labelArray.get( node ) != null ) ) {
			LayerList[] labelGroups = (LayerList[])labelArray.get( node );
			if( labelGroups != null && labelGroups.length > 0 ) {
				for( int i = 0; i < labelGroups.length; ++i ) {
					NodeBox labelBox = translate( labelGroups[i].getBox().getBounds(), relCenter );
					result.add(labelBox);
				}
			}
		}
	return result ;
    }

    private static NodeBox applyPadding( NodeBox box, NodeInsets geom ) {
		if( geom == null ) return( box );
		return( new NodeBox( 
			box.x - geom.left,
			box.y - geom.top,
			box.width + geom.left + geom.right,
			box.height + geom.top + geom.bottom ) );
	}
	
	private static NodeBox applyAdjustment( NodeBox box, NodeExpansion routing ) {
		double dtop = routing.getTop();
		double dbottom = routing.getBottom();
		double dleft = routing.getLeft();
		double dright = routing.getRight();
		return( new NodeBox( 
			box.getX() + dleft, 
			box.getY() + dtop, 
			box.getWidth() - dleft - dright, 
			box.getHeight() - dtop - dbottom ) );
	}
	
	private static boolean needsRouting( LayoutGraph graph ) {
		return ( graph.getDataProvider( LabelDataKeys.nodeLabelKey ) != null ) ||
			NodeInsets.hasInsets( graph );
	}
    
    private static Point centerOf( NodeBox box ) {
		return( new Point( 
			box.getX() + 0.5 * box.getWidth(),
			box.getY() + 0.5 * box.getHeight() ) );
	}
	
	private static NodeBox translate( NodeBox box, Point center ) {
		return( new NodeBox(
			center.x + box.x,
			center.y + box.y,
			box.getWidth(),
			box.getHeight() ) );
	}
    
    /**
     * Smallest box holding both: (0,0,10,10) and (5,5,10,10) give (0,0,15,15).
     */
    private static NodeBox union( NodeBox b1, NodeBox b2 ) {
    	double l = Math.min( b1.getX(), b2.getX() );
    	double r = Math.max( b1.getX() + b1.getWidth(), b2.getX() + b2.getWidth() );
    	double t = Math.min( b1.getY(), b2.getY() );
    	double up = Math.max( b1.getY() + b1.getHeight(), b2.getY() + b2.getHeight() );
    	return( new NodeBox( l, t, r - l, up - t ) );
    }
}
