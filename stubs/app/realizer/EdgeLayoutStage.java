/*
 * Stand-in for the viewer's edge layout stage: it lays out a set of edges of a view graph; a
 * subclass says how in computeLayout.
 */
package app.realizer;

import app.layout.Layouter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Lays out a set of edges of a view graph.
 */
public abstract class EdgeLayoutStage {
    /** The edges to lay out. */
    protected Collection edges = new ArrayList();
    private final ViewGraph graph;
    private final ViewGraph layoutGraph;

    /** Creates the stage for the view graph, its layouter and the graph the layouter works on. */
    protected EdgeLayoutStage(ViewGraph graph, Layouter layouter, ViewGraph layoutGraph) {
        this.graph = graph;
        this.layoutGraph = layoutGraph;
    }

    /** Returns the view graph. */
    public ViewGraph getGraph() {
        return graph;
    }

    /** Returns the graph the layouter works on. */
    public ViewGraph getLayoutGraph() {
        return layoutGraph;
    }

    /** Lays out the given edges of the view graph. */
    public void layoutEdges(Collection edges) {
        this.edges = edges;
        computeLayout();
    }

    /** Computes the layout of the edges in {@link #edges}. */
    protected abstract void computeLayout();
}
