package app.rennebex.nodes;

/**
 * A rewriting rule over the entry list of a rectangle decomposition.
 */
interface PortEntry {
}
