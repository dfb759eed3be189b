/*
 * Stand-in for the viewer's subgraph layouter: it lays out the part of a graph made of the marked
 * nodes and edges with its core. The other nodes and edges are hidden while the core runs and come
 * back afterwards. The layout is computed on the given graph itself.
 */
package app.layout;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.util.NodeBuffer;

/**
 * Runs a layout stage on the marked part of a graph.
 */
public class SubgraphLayouter {
    private final LayoutStage core;

    /** Creates the layouter with the stage it runs. */
    public SubgraphLayouter(LayoutStage core) {
        this.core = core;
    }

    /**
     * Runs the core on the nodes and edges of g that the providers mark; the layout graph of the
     * view is not used by this stand-in.
     */
    public void layout(LayoutGraph g, DataProvider nodes, DataProvider edges, LayoutGraph layoutGraph) {
        NodeBuffer hider = new NodeBuffer(g);
        for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
            Node v = nc.node();
            if (!nodes.getBool(v)) {
                hider.hide(v);
            }
        }
        for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            if (!edges.getBool(e)) {
                hider.hide(e);
            }
        }
        try {
            core.doLayout(g);
        } finally {
            hider.unhideAll();
        }
    }
}
