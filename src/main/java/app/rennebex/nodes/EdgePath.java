/*
 * Records an ordered run of edges around one node together with its plane value. addEdge appends
 * to a list that getEdges returns directly, so callers see and may change that same list.
 * setSpacing accepts a value and does nothing with it.
 */
package app.rennebex.nodes;

import app.graph.Edge;
import app.graph.EdgeList;

/**
 * The edges around a node from one unfixed edge, through any fixed ones, to the next unfixed
 * edge, with the number of quarter turns between the two unfixed edges (the plane, one less than
 * the turns); the spacing they need is not kept, nothing reads it.
 */
class EdgePath {
	private final EdgeList edges = new EdgeList();
	/**
	 * 0 until setPlane is called; two unfixed edges three quarter turns apart give plane 2.
	 */
	private int plane;

	/** Appends an edge to the path. */
	public void addEdge( Edge e ) {
		edges.add( e );
	}

	/** Returns the edges of the path in their order around the node. */
	public EdgeList getEdges() {
		return edges;
	}

	/** Sets the plane: the quarter turns from the first to the last edge, minus one. */
	public void setPlane( int plane ) {
		this.plane = plane;
	}

	/** Returns the plane. */
	public int getPlane() {
		return plane;
	}

	/** Sets the spacing between the first and the last edge. */
	public void setSpacing( Integer spacing ) {
	}
}
