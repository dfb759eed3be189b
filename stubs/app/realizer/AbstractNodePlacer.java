/*
 * Stand-in for the animator listener of the viewer's layout operation; headless no animation
 * runs, so it holds nothing.
 */
package app.realizer;

import java.util.EventListener;

/**
 * Listens to the animator of a layout operation.
 */
class AbstractNodePlacer implements EventListener {
    AbstractNodePlacer(CallbackOperation operation) {
    }
}
