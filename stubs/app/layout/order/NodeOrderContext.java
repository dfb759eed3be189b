package app.layout.order;

// Stand-in for the owner of the package-private NodePosComparator; it only passes itself along.

class NodeOrderContext {
}
