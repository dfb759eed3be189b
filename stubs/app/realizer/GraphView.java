/*
 * Stand-in for the Swing graph view component: it only knows the graph it shows.
 */
package app.realizer;

/**
 * A view showing a graph.
 */
public class GraphView {
    private final DiagramGraph graph;

    /** Creates a view of the graph. */
    public GraphView(DiagramGraph graph) {
        this.graph = graph;
    }

    /** Returns the graph the view shows. */
    public DiagramGraph getGraph() {
        return graph;
    }
}
