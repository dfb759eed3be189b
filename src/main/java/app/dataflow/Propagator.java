package app.dataflow;

/**
 * Carries the data of edges over to the edges that replace them when edges are split or merged.
 */
public interface Propagator {
}
