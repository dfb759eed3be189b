/*
 * Stand-in for the graph adapter service a layout operation may offer: it is given the graph
 * laid out.
 */
package a.h.b;

import app.realizer.DiagramGraph;

/**
 * A service that is given the graph of a layout run.
 */
public interface aY {
    /** Gives the service the graph. */
    void setGraph(DiagramGraph graph);
}
