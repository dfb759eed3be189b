package app.graph;

/**
 * A {@link DataMap} that holds values for edges, mostly booleans.
 */
public interface EdgeBoolMap extends DataMap {
}
