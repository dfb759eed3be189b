/*
 * Immutable pair of an edge and a boolean flag, read only through the static flagOf and edgeOf;
 * the package constructor ignores its PairAccess argument.
 */
package app.layout;

import app.graph.Edge;

class EdgeFlagPair
{
	private final boolean flag;
	private final Edge edge;

	private EdgeFlagPair( boolean flag, Edge edge )
	{
		this.flag = flag;
		this.edge = edge;
	}

	private boolean getFlag()
	{
		return flag;
	}

	private Edge getEdge()
	{
		return edge;
	}

	static boolean flagOf( EdgeFlagPair pair )
	{
		return pair.getFlag();
	}

	static Edge edgeOf( EdgeFlagPair pair )
	{
		return pair.getEdge();
	}

	EdgeFlagPair( boolean flag, Edge edge, PairAccess access )
	{
		this( flag, edge );
	}
}
