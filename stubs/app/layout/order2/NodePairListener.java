package app.layout.order2;

// Stand-in for the listener interface of node pairs that the package-private NodeCollector
// implements.

interface NodePairListener {
}
