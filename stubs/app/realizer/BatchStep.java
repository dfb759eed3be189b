/*
 * Stand-in for the step of an incremental placement that finishes a batch of nodes: it is done
 * once every node of the batch is marked as placed.
 */
package app.realizer;

import app.graph.Node;

import java.util.List;

/**
 * Finishes a batch of nodes.
 */
class BatchStep implements LaneBounds {
    private final Placement placement;
    private final List batch;

    BatchStep(Placement placement, List batch) {
        this.placement = placement;
        this.batch = batch;
    }

    public boolean advance() {
        for (int i = 0; i < batch.size(); i++) {
            if (!placement.current.get(((Node) batch.get(i)).index())) {
                return false;
            }
        }
        return true;
    }
}
