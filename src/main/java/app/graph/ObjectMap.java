package app.graph;

/**
 * A {@link DataMap} that holds values for any objects.
 */
public interface ObjectMap extends DataMap {
}
