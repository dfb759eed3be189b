package yext.layout.orthogonal.rennebex;

import app.graph.Edge;
import app.layout.LayoutGraph;

/**
 * Routes single edges of a graph whose nodes are placed.
 */
public interface EdgeRouter
{
    /** Gives the edge a path between its nodes. */
    void route( LayoutGraph graph, Edge edge );
}
