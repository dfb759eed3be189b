/*
 * A boolean node map: a node is marked when its id, read from ids, is in parentIds.
 */
package app.rennebex.nodes;

import app.graph.DataMap;
import app.util.DoubleProvider;

import java.util.Set;

/**
 * Marks the nodes whose id is among the given parent ids, that is the group nodes.
 */
class ParentNodeFilter extends DoubleProvider {
	private final DataMap ids;
	private final Set parentIds;

	/** Creates the filter from the node ids and the set of ids used as parent ids. */
	ParentNodeFilter( DataMap ids, Set parentIds ) {
		this.ids = ids;
		this.parentIds = parentIds;
	}

	public boolean getBool( Object node ) {
		Object id = ids.get( node );
		// A node without an id is never marked; matching relies on the set's own contains test.
		return id != null && parentIds.contains( id );
	}
}
