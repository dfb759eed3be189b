package app.layout.order2;

import app.algo.NodeTraversal;
import app.graph.ChangeList;
import app.graph.ListCell;
import app.graph.Node;

/**
 * Simple adapter that moves the cell of a node within the list of the node's preceding layer
 * if the layer assigner accepts the node.
 */
class ConditionalLayerBinder extends NodeTraversal {
    private final ListCell[] cells;
    private final int[] layerIndex;
    private final ChangeList[] layers;
    private final LayerAssigner assigner;

    ConditionalLayerBinder(LayerAssigner assigner, ListCell[] cells, int[] layerIndex, ChangeList[] layers) {
        this.assigner = assigner;
        this.cells = cells;
        this.layerIndex = layerIndex;
        this.layers = layers;
    }

    /**
     * Removes and re-adds the node's cell in the list at layerIndex - 1. Nodes at index 0 or
     * below, and nodes the assigner rejects, stay where they are.
     */
    protected void visit(Node node, int layer) {
        ListCell lm = cells[node.index()];
        int slot = layerIndex[node.index()] - 1;
        if (slot >= 0) {
            ChangeList li = layers[slot];
            if (LayerAssigner.acceptsNode(assigner, node)) {
                li.removeCell(lm);
                li.addCell(lm);
            }
        }
    }
}
