/*
 * Stand-in for the animator listener of the viewer's layout operation; it only holds the
 * operation.
 */
package app.realizer;

import java.util.EventListener;

/**
 * Listens to the animator of a layout operation.
 */
class AbstractNodePlacer implements EventListener {
    final CallbackOperation operation;

    AbstractNodePlacer(CallbackOperation operation) {
        this.operation = operation;
    }
}
