package app.rennebex.nodes;

import app.graph.Node;
import app.layout.rennebex.core.LayoutContext;

/**
 * An implementation of the <code>NodeModel</code> interface with fixed nodes of zero size.
 */

class LeafNodeModel implements NodeModel {

	/**
	 * Set by setup; isPlaced cannot be used before that.
	 */
	private LayoutContext layoutContext;
	
	/** @see app.rennebex.nodes.NodeModel#isFixed() */
	public boolean isFixed() {
		// Fixed, zero-size nodes with no spacing or margin that are never dummies; limit and
		// degree are 1, against FixedNodeModel's 2.
		return( true );
	}
	
	/** @see app.rennebex.nodes.NodeModel#setup(LayoutContext) */
	public void setup( LayoutContext c ) {
		// store context for further queries
		layoutContext = c;
	}
	
	/** @see app.rennebex.nodes.NodeModel#isPlaced(Node) */
	public boolean isPlaced( Node v ) {
		return layoutContext.isPlaced(v);
	}

	/** @see app.rennebex.nodes.NodeModel#getSpacing(Node) */
	public int getSpacing( Node v ) {
		return( 0 );
	}

	/** @see app.rennebex.nodes.NodeModel#getMargin(Node) */
	public int getMargin( Node v ) {
		return( 0 );
	}

	/** @see app.rennebex.nodes.NodeModel#isDummy(Node) */
	public boolean isDummy( Node v ) {
		return( false );
	}	
	
	/** @see app.rennebex.nodes.NodeModel#getLimit() */
	public double getLimit() {
		return( 1 );
	}
	
	/** @see app.rennebex.nodes.NodeModel#getDegree() */
	public int getDegree() {
		return( 1 );
	}
	
	/** @see app.rennebex.nodes.NodeModel#isSymmetric() */
	public boolean isSymmetric() {
		return( false );
	}

	/** @see app.rennebex.nodes.NodeModel#getWidth(Node) */
	public int getWidth( Node v ) {
		return( 0 );
	}

	/** @see app.rennebex.nodes.NodeModel#getHeight(Node) */
	public int getHeight( Node v ) {
		return( 0 );
	}	
	
	/** @see app.rennebex.nodes.NodeModel#reset() */
	public void reset() {
	}
}
