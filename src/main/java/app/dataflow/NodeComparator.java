package app.dataflow;

/**
 * The key of a value that an edge carries through the steps that split and merge edges.
 */
public interface NodeComparator {
}
