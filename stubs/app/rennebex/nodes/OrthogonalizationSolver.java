package app.rennebex.nodes;

import app.graph.ChangeList;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.layout.LayoutGraph;
import app.layout.rennebex.core.LayoutContext;

/**
 * Stand-in for the orthogonalisation solver (a min-cost flow): it gives every edge a side at its
 * source and at its target. Around each node the sides follow the paths of the path map: each path
 * turns by its plane plus one quarter turns, adjusted so that the turns around the node add up to
 * one full turn. A breadth-first pass then turns the sides of each node so that the edges it
 * reaches run straight where they can. The result map gets an int array {source side, target side}
 * per edge, with the two ends of a self-loop on different sides; the cost counts one bend for
 * perpendicular sides and two for parallel ones that don't face each other, twice on the edges of
 * the cost map.
 */
class OrthogonalizationSolver {
	private LayoutContext context;
	private DataMap pathMap;
	private DataMap costMap;
	private DataMap resultMap;
	private boolean verbose;
	private int cost;

	void setContext( LayoutContext context ) { this.context = context; }

	void setPathMap( NodeIntMap pathMap ) { this.pathMap = pathMap; }

	void setCostMap( EdgeBoolMap costMap ) { this.costMap = costMap; }

	/** Sets the map of the space around the nodes; the stand-in does not use it. */
	void setSpaceMap( DataMap spaceMap ) { }

	void setVerbose( boolean verbose ) { this.verbose = verbose; }

	void setResultMap( EdgeBoolMap resultMap ) { this.resultMap = resultMap; }

	int getCost() { return cost; }

	void solve() {
		LayoutGraph graph = context.getGraph();
		EdgeMap atSource = graph.createEdgeMap();
		EdgeMap atTarget = graph.createEdgeMap();
		for( NodeCursor nc = graph.nodes(); nc.ok(); nc.next() ) {
			assignLocalSides( nc.node(), atSource, atTarget );
		}
		// turn each node's sides so that the edges of a spanning forest run straight
		NodeMap turn = graph.createNodeMap();
		for( NodeCursor nc = graph.nodes(); nc.ok(); nc.next() ) {
			if( turn.get( nc.node() ) != null ) continue;
			turn.setInt( nc.node(), 0 );
			NodeList queue = new NodeList( nc.node() );
			while( !queue.isEmpty() ) {
				Node v = queue.popNode();
				for( EdgeCursor ec = v.edges(); ec.ok(); ec.next() ) {
					Edge e = ec.edge();
					Node w = e.opposite( v );
					if( turn.get( w ) != null ) continue;
					Object here = v == e.source() ? atSource.get( e ) : atTarget.get( e );
					Object there = v == e.source() ? atTarget.get( e ) : atSource.get( e );
					int t = 0;
					if( here != null && there != null ) {
						t = ( (Integer)here ).intValue() + turn.getInt( v ) + 2 - ( (Integer)there ).intValue();
					}
					turn.setInt( w, t );
					queue.add( w );
				}
			}
		}
		cost = 0;
		for( EdgeCursor ec = graph.edges(); ec.ok(); ec.next() ) {
			Edge e = ec.edge();
			Object s = atSource.get( e );
			Object t = atTarget.get( e );
			int src = s == null ? -1 : ( (Integer)s ).intValue() + turn.getInt( e.source() );
			int tgt = t == null ? -1 : ( (Integer)t ).intValue() + turn.getInt( e.target() );
			if( src < 0 && tgt < 0 ) {
				src = 0;
			}
			if( src < 0 ) src = tgt + 2;
			if( tgt < 0 ) tgt = src + 2;
			src = ( ( src % 4 ) + 4 ) % 4;
			tgt = ( ( tgt % 4 ) + 4 ) % 4;
			if( e.isSelfLoop() && tgt == src ) tgt = ( src + 1 ) % 4;
			resultMap.set( e, new int[] { src, tgt } );
			int diff = ( tgt - src + 4 ) % 4;
			int bends = diff == 2 ? 0 : ( diff == 0 ? 2 : 1 );
			cost += costMap.getBool( e ) ? 2 * bends : bends;
		}
		graph.disposeEdgeMap( atSource );
		graph.disposeEdgeMap( atTarget );
		graph.disposeNodeMap( turn );
		if( verbose ) {
			System.out.println( "orthogonalization cost " + cost );
		}
	}

	/** Gives the edges around v local sides 0..3 from the planes of v's paths. */
	private void assignLocalSides( Node v, EdgeMap atSource, EdgeMap atTarget ) {
		ChangeList paths = (ChangeList)pathMap.get( v );
		if( paths == null || paths.isEmpty() ) return;
		int k = paths.size();
		int[] turns = new int[ k ];
		int sum = 0;
		for( int i = 0; i < k; i++ ) {
			turns[ i ] = Math.max( k <= 4 ? 1 : 0, Math.min( 3, ( (EdgePath)paths.get( i ) ).getPlane() + 1 ) );
			sum += turns[ i ];
		}
		while( sum != 4 ) {
			int pick = 0;
			for( int i = 1; i < k; i++ ) {
				if( sum > 4 ? turns[ i ] > turns[ pick ] : turns[ i ] < turns[ pick ] ) pick = i;
			}
			turns[ pick ] += sum > 4 ? -1 : 1;
			sum += sum > 4 ? -1 : 1;
		}
		int side = 0;
		for( int i = 0; i < k; i++ ) {
			EdgePath p = (EdgePath)paths.get( i );
			for( int j = 0; j < p.getEdges().size() - 1; j++ ) {
				setSide( v, (Edge)p.getEdges().get( j ), side, atSource, atTarget );
			}
			side += turns[ i ];
		}
	}

	private static void setSide( Node v, Edge e, int side, EdgeMap atSource, EdgeMap atTarget ) {
		if( e.source() == v && atSource.get( e ) == null ) {
			atSource.setInt( e, side );
		} else if( e.target() == v && atTarget.get( e ) == null ) {
			atTarget.setInt( e, side );
		}
	}
}
