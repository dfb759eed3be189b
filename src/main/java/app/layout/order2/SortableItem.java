package app.layout.order2;

/**
 * A swimlane context of the incremental layered layout: a range of columns that nodes and edge
 * dummies are kept in.
 */
public interface SortableItem extends Comparable {
    /** Returns whether the item is flagged. */
    boolean isFlagged();

    /** Returns the range of partition columns the item covers in the given row. */
    IntPair getRange(app.layout.partition.EdgeInfo row);
}
