package app.graph;

/**
 * A {@link DataMap} that holds values for nodes.
 */
public interface NodeMap extends DataMap {
}
