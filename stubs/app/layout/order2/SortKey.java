package app.layout.order2;

// Stand-in for the marker interface of the package-private SequenceItem.

interface SortKey {
}
