package app.graph;

/**
 * Values attached to objects, mostly nodes and edges, that can be read and written.
 */
public interface DataMap extends DataProvider, DataAcceptor {
}
