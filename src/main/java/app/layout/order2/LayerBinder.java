/*
 * A node traversal that, for each visited node, removes the node's list cell from the list of the
 * layer one below its own index and adds it to that list again.
 */
package app.layout.order2;

import app.algo.NodeTraversal;
import app.graph.ChangeList;
import app.graph.ListCell;
import app.graph.Node;

/**
 * Simple adapter that moves the cell of a node within the list of the node's preceding layer.
 */
class LayerBinder extends NodeTraversal {
    private final ListCell[] cells;
    private final int[] layerIndex;
    private final ChangeList[] layers;
    private final LayerAssignerBase assigner;

    LayerBinder(LayerAssignerBase assigner, ListCell[] cells, int[] layerIndex, ChangeList[] layers) {
        this.assigner = assigner;
        this.cells = cells;
        this.layerIndex = layerIndex;
        this.layers = layers;
    }

    protected void visit(Node node, int layer) {
        ListCell lm = cells[node.index()];
        // A node whose layerIndex is 3 uses layers[2]; a node at index 0 gives -1 and is left
        // untouched.
        int slot = layerIndex[node.index()] - 1;
        if (slot >= 0) {
            ChangeList li = layers[slot];
            // Removal comes first so the cell is taken out of that list before it is added back.
            li.removeCell(lm);
            li.addCell(lm);
        }
    }
}
