/*
 * Stand-in for the view of the circular layouter that its pair helpers read: the graph of the run.
 */
package app.layout.circular;

import app.layout.LayoutGraph;

/** Gives the graph of the current run. */
interface NodeState {
    /** Returns the graph of the current run. */
    LayoutGraph getLayoutGraph();
}
