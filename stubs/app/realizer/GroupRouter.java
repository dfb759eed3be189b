/*
 * Stand-in for the viewer's group-aware edge router. It hands the graph to the orthogonal edge
 * router, which routes every edge of the graph it is given with one or two bends.
 */
package app.realizer;

import a.e.router.OrthogonalEdgeRouter;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;

/**
 * Routes the edges of a graph orthogonally, for an edge layout stage.
 */
public class GroupRouter implements LayoutStage {
    /** Creates the router for the stage. */
    public GroupRouter(EdgeLayoutStage stage) {
    }

    /** Returns a route from the first node to the second. */
    public static Route createRoute(Node node1, Node node2) {
        return new Route(node1, node2);
    }

    /** Routes every edge of the graph orthogonally. */
    public void doLayout(LayoutGraph graph) {
        new OrthogonalEdgeRouter().doLayout(graph);
    }

    /** Returns true: any graph can be routed. */
    public boolean canLayout(LayoutGraph graph) {
        return true;
    }
}
