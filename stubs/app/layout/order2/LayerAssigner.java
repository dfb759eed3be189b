package app.layout.order2;

// Stand-in for the owner of the package-private ConditionalLayerBinder: it accepts the nodes of
// its set, or every node when the set is empty.

import app.graph.Node;

import java.util.HashSet;
import java.util.Set;

class LayerAssigner {
    final Set accepted = new HashSet();

    static boolean acceptsNode(LayerAssigner assigner, Node node) {
        return assigner.accepted.isEmpty() || assigner.accepted.contains(node);
    }
}
