package app.graph;

/**
 * A {@link DataMap} that holds values for edges.
 */
public interface EdgeMap extends DataMap {
}
