package app.rennebex.nodes;

import app.layout.LayoutGraph;
import app.layout.MultiStageLayouter;
import app.layout.rennebex.core.LayoutEngine;
import app.layout.rennebex.core.LayoutResult;
import app.layout.rennebex.core.OrthogonalLayouter;
import app.layout.placement.FlexibleNodePlacer;
import app.layout.placement.NodePlacer;
import app.layout.placement.SimpleNodePlacer;

/**
 * Class managing some settings related to the layout.
 */

public class LayoutSettings extends MultiStageLayouter implements LayoutConstants {
	
	/** engine-type to use */
	protected short engineType = ENGINE_TYPE_0;
	
	/** style of edges */
	protected short edgeStyle = EDGE_STYLE_0;
	
	/** mode used for node placement */
	protected short placerMode = PLACER_MODE_0;

	
	/** assign mode of ports */
	protected short portAssignerMode = PORT_ASSIGNER_0;
	
	/** orientation of the drawing */
	private int orientation = ORIENTATION_3;
	
	/**
	 * Used as both the grid spacing and the drawing-settings spacing.
	 */
	private int spacing = 25;
 
	private LayoutResult layoutResult = null;
	
	private boolean compact = false;
	
	public LayoutSettings(){
		// Starts with every stage disabled.
		disableAllStages();
	}
	
	/**
	 * @return Returns the spacing.
	 */
	public int getSpacing() {
		return spacing;
	}
	/**
	 * @param _spacing The spacing to set.
	 */
	public void setSpacing(int _spacing) {
		spacing = _spacing;
	}
	
	/**
	 * @param engine_type The engine_type to set.
	 */
	public void setEngineType(short engine_type) {
		this.engineType = engine_type;
	}
	/**
	 * @return Returns the engine_type.
	 */
	public short getEngineType() {
		return engineType;
	}
	/**
	 * @return Returns the edge style.
	 */
	public short getEdgeStyle() {
		return edgeStyle;
	}
	/**
	 * @param _edgeStyle The edge style to set.
	 */
	public void setEdgeStyle(short _edgeStyle) {
		edgeStyle = _edgeStyle;
	}
	/**
	 * @return Returns the placer_mode.
	 */
	public short getPlacerMode() {
		return placerMode;
	}
	/**
	 * @param placer_mode The placer_mode to set.
	 */
	public void setPlacerMode(short placer_mode) {
		this.placerMode = placer_mode;
	}
	
	/** Sets a new port assigner mode. One of PORT_ASSIGNER_0 .. PORT_ASSIGNER_4. */
	public void setPortAssignerMode( short mode ) {
		portAssignerMode = mode;
	}

	/** @return the current port assigner mode */
	public short getPortAssignerMode() {
		return( portAssignerMode );
	}

	
	/**
	 * Sets the orientation of the drawing. 
	 * @param orientation One of ORIENTATION_0 .. ORIENTATION_3.
	 */
	public void setOrientation( int orientation ) {
		this.orientation = orientation;
	}
	
	/** Returns the current orientation. */
	public byte getOrientation() {
		return( (byte)orientation );
	}
	
	/**
	 * Only forwarded to the drawing settings.
	 */
	public void setCompact( boolean c ) {
		compact = c;
	}
	
	/** Returns the result of the layout process. */
	public LayoutResult getLayoutResult() {
		// null until doLayoutCore has run.
		return layoutResult;
	}

	
	/**
	 * @see MultiStageLayouter#canLayoutCore(LayoutGraph)
	 */
	public boolean canLayoutCore( LayoutGraph g ) {
		return true;
	}
	
	/**
	 * @see MultiStageLayouter#doLayoutCore(LayoutGraph)
	 */
	public void doLayoutCore( LayoutGraph g ) {
		// Create the core algorithms
		OrthogonalLayouter placer = new OrthogonalLayouter();
		placer.setGridSpacing( spacing );
		// For unknown modes or types, the factories return null, and the result is passed on
		// unchecked.
		NodePlacer layouterStage = createNodePlacer();
		LayoutEngine engine = createEngine();
        DrawingSettings settings = createSettings();
		settings.setCompact( compact );
		// Goes through the getter so that subclass overrides apply.
		settings.setSpacing( getSpacing());
		settings.setEdgeStyle( edgeStyle );
		settings.setPortAssignerMode( portAssignerMode );
		settings.setOrientation( orientation );
		
		placer.setNodePlacer( layouterStage );
		placer.setEngine( engine );
		placer.setSettings( settings );
		placer.doLayout( g );
		layoutResult = placer.getResult();
	}
	
	
	//----------------------------------------------------------------
	// Factory-Methods
	//----------------------------------------------------------------
	
	/**
	 * @return Returns the NodePlacer as specified in the layout settings
	 */
	protected NodePlacer createNodePlacer() {
		switch ( getPlacerMode() ) {
			case PLACER_MODE_0: {
				FlexibleNodePlacer nplacer = new FlexibleNodePlacer();
				nplacer.setEnabled( true );
				nplacer.setOrdered( true );
				nplacer.setBalanced( true );
				// Only the balanced modes set the iteration limit to -1; the unbalanced ones keep
				// the placer default.
				nplacer.setIterationLimit( -1 );
				return nplacer;
			}
			case PLACER_MODE_1: {
				FlexibleNodePlacer nplacer = new FlexibleNodePlacer();
				nplacer.setEnabled( true );
				nplacer.setOrdered( true );
				nplacer.setBalanced( false );
				return nplacer;
			}
			case PLACER_MODE_2: {
				FlexibleNodePlacer nplacer = new FlexibleNodePlacer();
				nplacer.setEnabled( true );
				nplacer.setOrdered( false );
				nplacer.setBalanced( true );
				nplacer.setIterationLimit( -1 );
				return nplacer;
			}
			case PLACER_MODE_3: {
				FlexibleNodePlacer nplacer = new FlexibleNodePlacer();
				nplacer.setEnabled( true );
				nplacer.setOrdered( false );
				nplacer.setBalanced( false );
				return nplacer;
			}
			case PLACER_MODE_4:
				return new SimpleNodePlacer();
			default:
				return null;
		}
	}
	
	/**
	 * @return Returns the Engine as specified in the layout settings
	 */
	protected LayoutEngine createEngine() {
		switch ( getEngineType() ) {
			case ENGINE_TYPE_0: {
				Descriptor engine = new Descriptor();
				engine.setModel( new LeafNodeModel() );
				return engine;
			}
			case ENGINE_TYPE_1: {
				Descriptor engine = new Descriptor();
                engine.setModel(new FixedNodeModel( getSpacing() ));
				return engine;
			}
			default:
				return null;
		}
	}
	
	/**
	 * Create a new settings object for the drawing.
	 */
	protected DrawingSettings createSettings() {
		// Subclasses can override this to supply a different settings object.
		DrawingSettings settings = new DrawingSettings();	
		return settings;
	}
	

}
