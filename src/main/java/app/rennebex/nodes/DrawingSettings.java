package app.rennebex.nodes;

/**
 * The settings of an orthogonal drawing that {@link LayoutSettings} hands to the orthogonal
 * layouter.
 */
public class DrawingSettings {
	private boolean compact;
	private int spacing;
	private short edgeStyle;
	private short portAssignerMode;
	private int orientation;

	/** Sets whether the drawing is compacted. */
	public void setCompact( boolean compact ) {
		this.compact = compact;
	}

	/** Sets the spacing between nodes. */
	public void setSpacing( int spacing ) {
		this.spacing = spacing;
	}

	/** Sets the edge style, one of the EDGE_STYLE constants of {@link LayoutConstants}. */
	public void setEdgeStyle( short edgeStyle ) {
		this.edgeStyle = edgeStyle;
	}

	/** Sets the port assigner mode, one of the PORT_ASSIGNER constants of {@link LayoutConstants}. */
	public void setPortAssignerMode( short portAssignerMode ) {
		this.portAssignerMode = portAssignerMode;
	}

	/** Sets the orientation, one of the ORIENTATION constants of {@link LayoutConstants}. */
	public void setOrientation( int orientation ) {
		this.orientation = orientation;
	}

}
