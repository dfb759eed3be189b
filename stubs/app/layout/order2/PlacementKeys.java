package app.layout.order2;

// Stand-in for the key under which the package-private LayerCompactor finds the layer constraints
// of the nodes: graph data whose value maps each node to a list of SequenceItems.

class PlacementKeys {
    static final Object PLACEMENT_KEY = "app.layout.order2.PlacementKeys.PLACEMENT_KEY";
}
