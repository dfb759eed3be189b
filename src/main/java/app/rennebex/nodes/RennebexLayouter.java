package app.rennebex.nodes;

import app.geom.Vector2D;
import app.graph.ChangeList;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.layout.LayoutGraph;
import app.layout.rennebex.core.Direction;
import app.layout.rennebex.core.LayoutContext;
import app.layout.rennebex.core.LayoutEngine;

/**
 *
 *    This is the implementation of the Rennebex algorithm.
 *
 */

public class RennebexLayouter implements LayoutEngine, yext.layout.orthogonal.pipeline.DataMapEdgeRouter {

	/**
	 * Shared by every instance and passed to the solver as its verbose flag, so solver output
	 * stays off unless this is changed.
	 */
	private static boolean ready=false;

	private int cost = 0;
	private int spacing = 10;
	private int margin = 5;
	private int padding = 2;

	protected LayoutContext context;

	protected DataMap weights;

	protected EdgeLike graph;

	/**
	 * Creates a new layouter object
	 */
	public RennebexLayouter() {
		// Default fixed-edge data until setWeights replaces it.
		weights = new FixedEdgeProvider( this );
	}

	/** @see LayoutEngine#setContext(LayoutContext) */
	public void setContext( LayoutContext _context ) {
		context = _context;
		// setContext must run before layout, which reads graph and context without checks.
		graph = context.getGraph();
	}

	/** @see LayoutEngine#getCost() */
	public int getCost() {
		return( cost );
	}

	/** @see LayoutEngine#setWeights(EdgeBoolMap) */
	public void setWeights( EdgeBoolMap _weights ) {
		weights = _weights;
	}

	/**
	 * Set the spacing.
	 * @param _spacing the space
	 */
	public void setSpacing( int _spacing ) {
		spacing = _spacing;
	}

	/**
	 * Retrieve the spacing.
	 * @return the spacing used in this layout
	 */
	public int getSpacing() {
		return( spacing );
	}

	/**
	 * Set the margin.
	 * @param _margin the margin
	 */
	public void setMargin( int _margin ) {
		margin = _margin;
	}

	/**
	 * Retrieve the margin.
	 * @return the margin
	 */
	public int getMargin() {
		return( margin );
	}

	/**
	 * Set the padding.
	 * @param _padding the padding
	 */
	public void setPadding( int _padding ) {
		padding = _padding;
	}

	/**
	 * Retrieve the padding.
	 * @return the padding used in this layout
	 */
	public int getPadding() {
		return( padding );
	}

	/** @see LayoutEngine#layout() */
	public void layout() {
		// layout requires the context graph to be a LayoutGraph; any other EdgeLike fails this
		// cast.
		LayoutGraph Lgraph = (LayoutGraph) graph;
		NodeIntMap mapping = graph.createNodeMap();
		EdgeBoolMap angle = graph.createEdgeMap();
		// determine the edge angles

		computeAngles( Lgraph, angle, weights, mapping );


		// This local edge map shadows the cost field, which is only set from the solver at the
		// end.
		EdgeBoolMap cost = graph.createEdgeMap();
		accumulateCosts( cost );

		// Each edge gets twice margin plus padding; with the defaults 5 and 2 that is 14.
		int dummySpace = 2 * ( margin + padding );
		EdgeBoolMap edgeSpace = Lgraph.createEdgeMap();
		EdgeCursor ec = Lgraph.edges();
		while( ec.ok() ) {
			edgeSpace.setInt( ec.edge(), dummySpace);
			ec.next();
		}

		// solve the orthogonalization problem
		OrthogonalizationSolver solver = new OrthogonalizationSolver();
		solver.setContext( context );
		solver.setPathMap( mapping );
		solver.setCostMap( cost );
		solver.setSpaceMap( (DataMap) edgeSpace );
		solver.setVerbose(ready);
		EdgeBoolMap usedPorts = graph.createEdgeMap();
		solver.setResultMap( usedPorts );
		solver.solve();
		// postprocessing: choose the rotation that fits the original angles best
		chooseOrientation( usedPorts, angle );

		context.commit( weights );

		graph.disposeEdgeMap( usedPorts );
		graph.disposeEdgeMap( angle );
		graph.disposeNodeMap( mapping );
		graph.disposeEdgeMap( cost );

		// Until the first layout finishes, getCost returns 0.
		this.cost = solver.getCost();

		Lgraph.disposeEdgeMap(edgeSpace);
	}

	/**
	 * Marks the mapped edges of nodes with fixed ports whose target node is not fixed.
	 */
	private void accumulateCosts( EdgeBoolMap cost ) {
		NodeCursor nc = graph.nodes();
		while( nc.ok() ) {
			Node v = nc.node();
			if( context.hasFixedPorts( v ) ) {
				EdgeCursor ec = v.edges();
				while( ec.ok() ) {
					Edge e = ec.edge();
					// Edges whose target is v itself are never marked, because v has fixed ports
					// and so counts as fixed.
					if( !isFixed( e.target() ) ) {
						cost.setBool( context.getMappedEdge( e ), true );
					}
					ec.next();
				}
			}
			nc.next();
		}
	}

	/**
	 * Finds the rotation of the drawing whose edge directions differ least from the
	 * original angles and applies it to the port assignment in <code>flags</code>.
	 * @param flags the port assignment
	 * @param angle		the edge angles
	 */
	private void chooseOrientation( EdgeBoolMap flags, EdgeBoolMap angle ) {
		// The first edge is the reference edge for every rotation tried below.
		Edge e = graph.edges().edge();
		double min = Double.MAX_VALUE;
		Direction best = null;
		// Tries all four rotations. Because the comparison is strict, a tie keeps the lower index.
		for( int i = 0; i < 4; i++ ) {
			Direction new_orient =
				Direction.fromIndex(i);
			context.applyOrientation( flags, e, new_orient );
			// compute the sum of differences between original and new angles
			double diff = 0.0;
			EdgeCursor ec = graph.edges();
			while( ec.ok() ) {
				Edge edge = ec.edge();
				// Edges that are fixed, or whose mapped edge is fixed, do not count toward the
				// difference.
				if( !weights.getBool( edge ) && !weights.getBool( context.getMappedEdge( edge ) ) ) {
					Direction or = context.getOrientation( edge );
					// Angle of the opposite direction: index times a quarter turn, so index 1
					// gives pi/2.
					double cur_from_y = or.rotate( 2 ).index() * Math.PI / 2.0;
					double org_from_y = angle.getDouble( edge );
					// Edges whose stored angle is NaN are skipped.
					if( !Double.isNaN( org_from_y ) ) {
						double diff_angle = Vector2D.addAngles( cur_from_y, -org_from_y );
						// A difference above pi is counted the short way round, so 3pi/2 counts as
						// pi/2.
						if( diff_angle > Math.PI )
							diff_angle = 2 * Math.PI - diff_angle;
						diff += diff_angle;
					}
				}
				ec.next();
			}
			// observe this rotation ?
			if( diff < min ) {
				min = diff;
				best = new_orient;
			}
		}
		// The loop leaves the last rotation tried applied, so the best one is applied again here.
		context.applyOrientation( flags, e, best );
		context.refresh();
	}

	/** Whether the node is a port node or has fixed ports. */
	private boolean isFixed( Node v ) {
		return( context.isPortNode( v ) || context.hasFixedPorts( v ) );
	}

	/**
	 * Computes the angles of the edges that are not fixed and, for each node, the paths
	 * between its consecutive unfixed edges with their plane and spacing.
	 * @param g2  		the graph
	 * @param angle 		the angle
	 * @param fixed 		the status
	 * @param mapping	the mapping
	 */
	private void computeAngles( LayoutGraph g2, EdgeBoolMap angle, DataMap fixed,  NodeIntMap mapping ) {
		// initialize angles of the edges that are not fixed
		double[] angle_nr = new double[ g2.edgeCount() ];
		// Edge angles are measured against the unit y vector.
		Vector2D angle_1 = new Vector2D( 0.0, 1.0 );
		EdgeCursor ec = g2.edges();
		while( ec.ok() ) {
			Edge e = ec.edge();
			if( !fixed.getBool( e ) ) {
				Vector2D angle_2 = new Vector2D(
					g2.getSourcePointAbs( e ),
					g2.getTargetPointAbs( e ) );
				double a = Vector2D.angle( angle_1, angle_2 );
				// Entries are indexed by e.index(), so indices must stay below edgeCount. Entries
				// for fixed edges keep 0.0.
				angle_nr[ e.index() ] = a;
				angle.setDouble( e, a );
			}
			ec.next();
		}
		// iterate through all nodes
		NodeCursor nc = g2.nodes();
		while( nc.ok() ) {
			Node v = nc.node();
			// find all unassigned edges
			ChangeList unassigned = new ChangeList();
			int unassigned_deg = 0;
			ec = v.edges();
			while( ec.ok() )
			{
				boolean isFixed = fixed.getBool( ec.edge());
				if( !isFixed ) unassigned_deg++;
				ec.next();
			}
			// at least 2 unassigned edges ?
			if( unassigned_deg >= 2 ) {
				// move to the first unassigned edge
				ec = v.edges();
				// This ends because at least two unfixed edges exist.
				while( fixed.getBool( ec.edge() ) )
					ec.next();
				// build path
				EdgePath P = new EdgePath();
				P.addEdge( ec.edge() );
				Edge[] e = new Edge[2];
				e[0] = ec.edge();
				ec.next();
				// Steps degree times with cyclic wrap, so the walk closes the last path back at
				// the first unfixed edge. Each path runs from one unfixed edge, through any fixed
				// ones, to the next unfixed edge.
				for( int r = 0; r < v.degree(); r++ ) {
					e[1] = ec.edge();
					P.addEdge(e[1]);
					if( !fixed.getBool( e[1] ) ) {
						// compute orientation
						int plane = 0;
						double alpha = Vector2D.addAngles( angle_nr[e[1].index()], -angle_nr[e[0].index()] );
						// Equal angles leave the turn ambiguous; precedes decides between plane -1
						// and 3.
						if( alpha == 0 ) {
							if ( Vector2D.precedes( new Vector2D(g2.getSegment(e[0])), new Vector2D(g2.getSegment(e[1]))))
							{ plane = -1; }
							else
						{ plane = 3; }
						} else {
							// Rounds alpha to whole quarter turns, then subtracts one: pi/2 gives
							// 0, pi gives 1, 3pi/2 gives 2.
							plane = (int)Math.floor(2 * alpha / Math.PI + 0.5) - 1;
						}
						P.setPlane(plane);
						if(context.hasFixedPorts(v)){
							// With margin 5 and padding 2, plane 0 gets 6 and plane 2 gets max(0,
							// -6) = 0.
							if(plane == 0) P.setSpacing(new Integer(Math.max(0, 2*(margin - padding))));
							else if(plane == 2) P.setSpacing(new Integer(Math.max(0, 2*(padding - margin))));
							else P.setSpacing(new Integer(spacing));
						}else{
							P.setSpacing(new Integer(spacing));
						}
						unassigned.add( P );
						// The next path starts with the closing edge, so neighbouring paths share
						// that edge.
						P = new EdgePath();
						P.addEdge(e[1]);
						e[0] = e[1];
					}
					ec.cyclicNext();
				}
			}
			mapping.set( v, unassigned );
			nc.next();
		}
	}
}
