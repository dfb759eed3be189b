package app.rennebex.nodes;

import app.graph.ChangeList;

/**
 * A rewriting rule over the entry list of a rectangle decomposition.
 */
interface PortEntry {
	/** Rewrites the list if its first entries match the rule; returns whether the rule applied. */
	boolean apply( ChangeList ruleList );
}
