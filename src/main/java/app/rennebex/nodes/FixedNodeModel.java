package app.rennebex.nodes;

import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.rennebex.core.LayoutContext;
import app.util.Debug;

/**
 * An implementation of the <code>NodeModel</code> interface that enlarges placed nodes
 * and derives its sizes from their port limits.
 * 
 */

class FixedNodeModel implements NodeModel {
	
	/**
	 * Set only in setup and never below 1.
	 */
	private int maxLimit;
	private int nodeSize;
	/**
	 * Zero until setup runs, then 2 for both spacing and margin.
	 */
	private int spacingFactor = 0;
	private LayoutContext layoutContext;
	
	public FixedNodeModel( int nodeSize ) {
		this.nodeSize = nodeSize;
	}
	
	/** @see app.rennebex.nodes.NodeModel#isFixed() */
	public boolean isFixed() {
		return( false );
	}
	
	/** @see app.rennebex.nodes.NodeModel#setup(LayoutContext) */
	public void setup( LayoutContext context ) {
		Debug.trace(this, "Rennebex Node Model !");
		// store context for further queries
		layoutContext = context;
		// compute the largest port limit of the placed nodes
		maxLimit= 1;
		LayoutGraph lg = (LayoutGraph) context.getGraph();
		NodeCursor nc = context.getGraph().nodes();
		while( nc.ok() ) {
			Node v = nc.node();
			if (context.isPlaced(v)){
				// Placed nodes are resized to one and a half times nodeSize; nodeSize 10 gives 15
				// by 15.
				lg.setSize(nc.node(),1.5 * nodeSize, 1.5 * nodeSize);
				// Only columns 0 and 2 of each of the four rows are read, so each row needs at
				// least three entries.
				int[][] node_limits = context.getPortLimits(v);
				for ( int o = 0; o < 4; o++ ) {
					maxLimit = Math.max( maxLimit, node_limits[o][0] );
					maxLimit = Math.max( maxLimit, node_limits[o][2] );
				}
			}
			nc.next();
		}
		spacingFactor = 2;
	}

	/** @see app.rennebex.nodes.NodeModel#isPlaced(Node) */
	public boolean isPlaced( Node v ) {
		// setup must run first; before that layoutContext is null.
		return layoutContext.isPlaced(v);
	}
	
	/** @see app.rennebex.nodes.NodeModel#getSpacing(Node) */
	public int getSpacing( Node v ) {
		return( spacingFactor );
	}

	/** @see app.rennebex.nodes.NodeModel#getMargin(Node) */
	public int getMargin( Node v ) {
		return( spacingFactor );
	}
	
	/** @see app.rennebex.nodes.NodeModel#getLimit() */
	public double getLimit() {
		// Twice the largest limit, for example 3 gives 6.
		return( 2 * maxLimit );
	}
	
	/** @see app.rennebex.nodes.NodeModel#getDegree() */
	public int getDegree() {
		return( 2 );
	}
	
	/** @see app.rennebex.nodes.NodeModel#isSymmetric() */
	public boolean isSymmetric() {
		return( true );
	}

	/** @see app.rennebex.nodes.NodeModel#getWidth(Node) */
	public int getWidth( Node v ) {
		return( maxLimit );
	}

	/** @see app.rennebex.nodes.NodeModel#getHeight(Node) */
	public int getHeight( Node v ) {
		return( maxLimit );
	}	
	
	/** @see app.rennebex.nodes.NodeModel#isDummy(Node) */
	public boolean isDummy( Node v ) {
		// In this model a node counts as a dummy exactly when it is placed.
		return( isPlaced( v ) );
	}	
	
	/** @see app.rennebex.nodes.NodeModel#reset() */
	public void reset() {
	}

}
