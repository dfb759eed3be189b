/*
 * Stand-in for one run of a layout stage on the graph of a view, as the viewer's layout runner
 * starts it: the hooks around the run and the fields its subclasses read. Tasks are run as soon as
 * they are queued.
 */
package app.realizer;

import app.layout.ContextLayoutWrapper;
import app.layout.LayoutStage;

import java.util.HashMap;
import java.util.Map;

/**
 * One layout run on the graph of a view.
 */
abstract class LayoutOperation {
    /** Services of the run, keyed by their class. */
    final Map services = new HashMap();
    /** The graph laid out. */
    final DiagramGraph graph;
    /** The view showing the graph. */
    final GraphView view;
    /** The outcome of the run, or null. */
    Object outcome;

    LayoutOperation(LayoutRunner runner, GraphView view, DiagramGraph graph, LayoutStage stage, boolean buffered) {
        this.view = view;
        this.graph = graph;
    }

    /** Called with the computed layout before it is shown. */
    protected abstract void prepare(ContextLayoutWrapper context);

    /** Called when the run starts listening for its end; does nothing here. */
    void startListening() {
    }

    /** Called with the computed layout when the run ends. */
    protected abstract void finishListening(ContextLayoutWrapper context);

    /** Queues the task; this stand-in runs it at once. */
    void enqueue(Runnable task) {
        task.run();
    }

    /** Called when the run is complete; does nothing here. */
    protected void complete() {
    }
}
