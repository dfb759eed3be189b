/*
 * Numeric codes that select the layout's placer mode, port assigner, edge style, engine type and
 * orientation. Each group counts up from 0, so a value is only distinct within its own group.
 */
package app.rennebex.nodes;

/**
 * Interface containing constant values needed for layout.
 * 
 */

public interface LayoutConstants {

	public static final short PLACER_MODE_0	= 0;
	public static final short PLACER_MODE_1 = 1;
	public static final short PLACER_MODE_2 = 2;
	public static final short PLACER_MODE_3 = 3;
	public static final short PLACER_MODE_4 = 4;
	
	public static final short PORT_ASSIGNER_0 = 0;
	public static final short PORT_ASSIGNER_1 = 1;
	public static final short PORT_ASSIGNER_2 = 2;
	public static final short PORT_ASSIGNER_3 = 3;
	public static final short PORT_ASSIGNER_4 = 4;
	
	public static final short EDGE_STYLE_0 = 0;
	public static final short EDGE_STYLE_1 = 1;
	public static final short EDGE_STYLE_2 = 2;
	
	/**
	 * Type 0 builds a Descriptor with a LeafNodeModel, type 1 with a FixedNodeModel.
	 */
	public static final short ENGINE_TYPE_0 = 0;
	public static final short ENGINE_TYPE_1 = 1;
	
	/**
	 * Orientation codes are int, unlike the short codes above.
	 */
	public static final int ORIENTATION_0 = 0;
	public static final int ORIENTATION_1 = 1;
	public static final int ORIENTATION_2 = 2;
	public static final int ORIENTATION_3 = 3;
	
}
