package app.rennebex.nodes;

/**
 * The settings of an orthogonal drawing that {@link LayoutSettings} hands to the orthogonal
 * layouter; the layouter reads none of them, so none is kept.
 */
public class DrawingSettings {
	/** Sets whether the drawing is compacted. */
	public void setCompact( boolean compact ) {
	}

	/** Sets the spacing between nodes. */
	public void setSpacing( int spacing ) {
	}

	/** Sets the edge style, one of the EDGE_STYLE constants of {@link LayoutConstants}. */
	public void setEdgeStyle( short edgeStyle ) {
	}

	/** Sets the port assigner mode, one of the PORT_ASSIGNER constants of {@link LayoutConstants}. */
	public void setPortAssignerMode( short portAssignerMode ) {
	}

	/** Sets the orientation, one of the ORIENTATION constants of {@link LayoutConstants}. */
	public void setOrientation( int orientation ) {
	}

}
