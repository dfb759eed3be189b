/*
 * A boolean edge map that answers each call from the layouter's current context instead of a
 * stored table, so it follows any change of that context.
 */
package app.rennebex.nodes;

import app.graph.Edge;
import app.util.DoubleProvider;

/**
 * The default map of fixed edges of a {@link RennebexLayouter}: an edge is fixed when both its
 * end nodes have fixed ports in the layouter's context.
 */
class FixedEdgeProvider extends DoubleProvider {
	private final RennebexLayouter layouter;

	/** Creates the map for the layouter; it reads the layouter's current context. */
	FixedEdgeProvider( RennebexLayouter layouter ) {
		this.layouter = layouter;
	}

	public boolean getBool( Object key ) {
		// Keys that are not edges, and calls made while no context is set, answer false rather
		// than throwing.
		if( !( key instanceof Edge ) || layouter.context == null ) {
			return false;
		}
		Edge e = (Edge)key;
		// Both ends need fixed ports; one fixed end is not enough.
		return layouter.context.hasFixedPorts( e.source() ) && layouter.context.hasFixedPorts( e.target() );
	}
}
