package app.util;

// Stand-in for the marker interface of the package-private ordering comparators of
// app.layout.order and order2.

/**
 * Marks comparators that order the elements of a layered layout.
 */
public interface OrderingTag {
}
