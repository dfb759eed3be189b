package app.graph;

/**
 * A {@link DataMap} that holds values for nodes, mostly ints.
 */
public interface NodeIntMap extends DataMap {
}
