/*
 * Grows nodes outward on each side. expand rounds each requested amount up to a whole multiple of
 * the grid, moves the node's location left and up by the left and top growth, enlarges its size by
 * both sides, and returns the amounts as a NodeExpansion. After dispose the graph is gone, so
 * expand must not be called again.
 */
package app.rennebex.nodes;

import app.graph.Node;
import app.layout.LayoutGraph;

/**
 * Enlarges nodes of a graph on each side, by at least the asked amount and by whole grid
 * spacings, so that a node on the grid stays on it.
 */
class ChangeEvent {
	private LayoutGraph graph;
	private final int gridSpacing;

	/** Creates the engine for the graph and the grid spacing; a spacing below 1 means no grid. */
	ChangeEvent( LayoutGraph graph, int gridSpacing ) {
		this.graph = graph;
		this.gridSpacing = gridSpacing;
	}

	/** Enlarges the node by the given amounts, each rounded up to the grid, and returns what it did. */
	NodeExpansion expand( Node node, double dtop, double dbottom, double dleft, double dright ) {
		NodeExpansion e = new NodeExpansion( toGrid( dtop ), toGrid( dbottom ), toGrid( dleft ), toGrid( dright ) );
		// The location moves first by left and top, so together with the size change below each
		// side grows outward by its own amount.
		graph.setLocation( node, graph.getX( node ) - e.getLeft(), graph.getY( node ) - e.getTop() );
		graph.setSize( node,
			graph.getWidth( node ) + e.getLeft() + e.getRight(),
			graph.getHeight( node ) + e.getTop() + e.getBottom() );
		return e;
	}

	private double toGrid( double d ) {
		if( d <= 0 ) return 0;
		// Zero and negative asks give 0; with spacing 10, 12 becomes ceil(1.2)*10 = 20 and 10
		// stays 10.
		return gridSpacing < 1 ? d : Math.ceil( d / gridSpacing ) * gridSpacing;
	}

	/** Lets go of the graph. */
	void dispose() {
		graph = null;
	}
}
