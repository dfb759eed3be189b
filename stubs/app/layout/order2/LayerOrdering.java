package app.layout.order2;

// Stand-in for the owner of the package-private LayerIdComparator; it only passes itself along.

class LayerOrdering {
}
