package app.rennebex.nodes;

import app.graph.NodeCursor;
import app.layout.rennebex.core.LayoutContext;

/**
 * Stand-in for the orthogonalisation engine that node models plug into: it sets its node model up
 * with the context, takes the largest spacing and margin the model gives a node, and then shapes
 * the edges as {@link RennebexLayouter} does.
 */
public class Descriptor extends RennebexLayouter {
	private NodeModel model;

	/** Sets the node model. */
	void setModel( NodeModel model ) {
		this.model = model;
	}

	public void setContext( LayoutContext context ) {
		super.setContext( context );
		if( model != null ) {
			model.setup( context );
		}
	}

	public void layout() {
		if( model != null ) {
			int spacing = 0;
			int margin = 0;
			for( NodeCursor nc = graph.nodes(); nc.ok(); nc.next() ) {
				spacing = Math.max( spacing, model.getSpacing( nc.node() ) );
				margin = Math.max( margin, model.getMargin( nc.node() ) );
			}
			setSpacing( spacing );
			setMargin( margin );
		}
		super.layout();
		if( model != null ) {
			model.reset();
		}
	}
}
