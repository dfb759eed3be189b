/*
 * Maintains per-node and per-edge arrays of label layouts in maps kept on the Comparators graph,
 * along with owner maps that are keyed by label. Adding a label first checks the owner map, which
 * rejects a label already registered anywhere in the graph. It then replaces the owner's array
 * with one that is one slot longer and has the label at the end, and records the node or edge as
 * the label's owner. The remove methods only drop the owner entry.
 */
package app.layout;

import app.graph.Edge;
import app.graph.Node;

import com.jetbrains.python.psi.c;

class LabelLayoutRegistry extends AbstractLabelRegistry
{
	private final Comparators owner;
	private static final long keySeed = c.a( -3624126362129353727L, 3401232799574881596L, null ).a( 196640230616451L );

	private LabelLayoutRegistry( Comparators owner )
	{
		this.owner = owner;
	}

	/**
	 * Returns the Comparators instance passed to the constructor, typed as a LayoutGraph.
	 */
	public LayoutGraph getGraph()
	{
		return owner;
	}

	public void addNodeLabelLayout( Node node, BendPath label )
	{
		long key = keySeed ^ 0x22dbcf054346L;
		LayoutGraph graph = getGraph();
		try
		{
			if ( containsNodeLabelLayout( graph, label ) )
			{
				throw new IllegalArgumentException( "NodeLabelLayout already added!" );
			}
		}
		catch ( IllegalArgumentException e )
		{
			throw e;
		}
		// A node without an array is treated as having none, so its first label yields a one-slot
		// array. For a node with two labels, the old pair is copied into slots 0 and 1 and the new
		// label goes into slot 2.
		BendPath[] labelLayouts = getNodeLabelLayouts( graph, node );
		if ( labelLayouts == null )
		{
			labelLayouts = new BendPath[ 0 ];
		}
		BendPath[] nextLabelLayouts = new BendPath[ labelLayouts.length + 1 ];
		// The new array is stored before it is filled; the copy and the appended label are then
		// written into that same array object.
		setNodeLabelLayouts( graph, node, nextLabelLayouts );
		System.arraycopy( labelLayouts, 0, nextLabelLayouts, 0, labelLayouts.length );
		nextLabelLayouts[ labelLayouts.length ] = label;
		registerNodeLabelOwner( graph, node, label );
	}

	public void addEdgeLabelLayout( Edge edge, StageContext label )
	{
		long key = keySeed ^ 0x2f337320ea35L;
		LayoutGraph graph = getGraph();
		try
		{
			if ( containsEdgeLabelLayout( graph, label ) )
			{
				throw new IllegalArgumentException( "EdgeLabelLayout already added!" );
			}
		}
		catch ( IllegalArgumentException e )
		{
			throw e;
		}
		// Follows the same steps as for node labels, using the edge arrays and the edge owner map.
		StageContext[] labelLayouts = getEdgeLabelLayouts( graph, edge );
		if ( labelLayouts == null )
		{
			labelLayouts = new StageContext[ 0 ];
		}
		StageContext[] nextLabelLayouts = new StageContext[ labelLayouts.length + 1 ];
		setEdgeLabelLayouts( graph, edge, nextLabelLayouts );
		System.arraycopy( labelLayouts, 0, nextLabelLayouts, 0, labelLayouts.length );
		nextLabelLayouts[ labelLayouts.length ] = label;
		registerEdgeLabelOwner( graph, edge, label );
	}

	private void registerNodeLabelOwner( LayoutGraph graph, Node node, BendPath label )
	{
		((Comparators)graph).nodeLabelOwners.put( label, node );
	}

	private boolean containsNodeLabelLayout( LayoutGraph graph, BendPath label )
	{
		return ((Comparators)graph).nodeLabelOwners.containsKey( label );
	}

	private void registerEdgeLabelOwner( LayoutGraph graph, Edge edge, StageContext label )
	{
		((Comparators)graph).edgeLabelOwners.put( label, edge );
	}

	private boolean containsEdgeLabelLayout( LayoutGraph graph, StageContext label )
	{
		return ((Comparators)graph).edgeLabelOwners.containsKey( label );
	}

	void setNodeLabelLayouts( LayoutGraph graph, Node node, BendPath[] arr )
	{
		((Comparators)graph).nodeLabelLayouts.set( node, arr );
	}

	BendPath[] getNodeLabelLayouts( LayoutGraph graph, Node node )
	{
		return (BendPath[])((Comparators)graph).nodeLabelLayouts.get( node );
	}

	/**
	 * Only the owner entry is dropped and the node's array is left as it was, so the duplicate
	 * check no longer sees the label and it can be added again.
	 */
	void removeNodeLabelLayout( LayoutGraph graph, BendPath label )
	{
		((Comparators)graph).nodeLabelOwners.remove( label );
	}

	void setEdgeLabelLayouts( LayoutGraph graph, Edge edge, StageContext[] arr )
	{
		((Comparators)graph).edgeLabelLayouts.set( edge, arr );
	}

	StageContext[] getEdgeLabelLayouts( LayoutGraph graph, Edge edge )
	{
		return (StageContext[])((Comparators)graph).edgeLabelLayouts.get( edge );
	}

	/**
	 * As with node labels, only the owner entry is removed and the edge's array is not changed.
	 */
	void removeEdgeLabelLayout( LayoutGraph graph, StageContext label )
	{
		((Comparators)graph).edgeLabelOwners.remove( label );
	}

	/**
	 * The RegistryAccess argument is ignored.
	 */
	LabelLayoutRegistry( Comparators owner, RegistryAccess access )
	{
		this( owner );
	}
}
