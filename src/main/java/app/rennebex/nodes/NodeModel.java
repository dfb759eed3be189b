/*
 * Gives per-node spacing, margin and size, plus global limit, degree and symmetry; implementations
 * store the context in setup, which isPlaced later reads.
 */
package app.rennebex.nodes;

import app.graph.Node;
import app.layout.rennebex.core.LayoutContext;

/**
 * Sizes and spacings of the nodes in a Rennebex drawing.
 */

interface NodeModel {
	public boolean isFixed();
	public void setup( LayoutContext c );
	public boolean isPlaced( Node v );
	public int getSpacing( Node v );
	public int getMargin( Node v );
	public boolean isDummy( Node v );
	
	public double getLimit();
	public int getDegree();
	public boolean isSymmetric();
	
	public int getWidth( Node v );
	public int getHeight( Node v );
	
	public void reset();
}
