package app.layout.order2;

// Stand-in for the owner of the package-private LayerBinder; it only passes itself along.

class LayerAssignerBase {
}
