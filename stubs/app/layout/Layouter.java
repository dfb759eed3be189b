/*
 * Stand-in for the viewer's layout bridge: the object that runs layouts for a view graph on the
 * layout graph it keeps. It only knows that graph.
 */
package app.layout;

/**
 * Runs layouts on a layout graph.
 */
public class Layouter {
    private final LayoutGraph graph;

    /** Creates the layouter of the graph. */
    public Layouter(LayoutGraph graph) {
        this.graph = graph;
    }

    /** Returns the graph the layouter works on. */
    public LayoutGraph getGraph() {
        return graph;
    }
}
