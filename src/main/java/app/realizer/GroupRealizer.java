/*
 * Lays out the stage's edges. With group routing on and a group hierarchy on the view graph, it
 * gathers the edges' end nodes, using hierarchy representatives where an edge has them, and adds
 * every ancestor of those nodes. It then hands nodes and edges to a SubgraphLayouter driving a
 * GroupRouter on the layout graph. Otherwise it gathers the plain source and target nodes and
 * passes them with the edges to SimpleEdgeRouter. routeBetween supplies GroupRouter routes for
 * single node pairs.
 */
package app.realizer;

import app.graph.Edge;
import app.graph.Node;
import app.layout.DataProviders;
import app.layout.Layouter;
import app.layout.SubgraphLayouter;
import app.realizer.hierarchy.GroupHierarchy;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Processes the edge set of the stage. If group routing is enabled and the graph
 * has a group hierarchy, the end nodes of the edges and their ancestors are
 * taken into account.
 */
public class GroupRealizer extends EdgeLayoutStage {
    private boolean routeGroups;

    public GroupRealizer(ViewGraph graph) {
        this(graph, graph.getLayouter());
    }
    
    public GroupRealizer(ViewGraph graph, Layouter layouter) {
        this(graph, layouter, (ViewGraph)layouter.getGraph());
    }
    
    public GroupRealizer(
        ViewGraph graph, Layouter layouter, ViewGraph layoutGraph
    ) {
        super(graph, layouter, layoutGraph);
    }
    
    public boolean getRouteGroups() {
        return routeGroups;
    }
    
    public void setRouteGroups(boolean routeGroups) {
        this.routeGroups = routeGroups;
    }
    
    protected Route routeBetween(Node node1, Node node2) {
        return GroupRouter.createRoute(node1, node2);
    }

    protected void computeLayout() {
        boolean retval = Route.flag;
        // An empty edge set leaves nothing to route, so neither branch runs.
        if(edges.isEmpty()) return;
        ViewGraph g = getGraph();
        GroupHierarchy faceMap = g.getHierarchy();
        if(getRouteGroups() && faceMap != null) {
            ViewGraph nodeGraph = getLayoutGraph();
            // The layout graph gets a GroupHierarchy of its own when it has none, before the
            // subgraph layout runs on it.
            if(nodeGraph.getHierarchy() == null)
                new GroupHierarchy(nodeGraph);
            // Collect the end nodes of the edges, using the hierarchy's representatives where it has them
            Set edgeNodes = new LinkedHashSet();
            for(Iterator it = this.edges.iterator(); it.hasNext();) {
                if(retval) return;
                Edge edge = (Edge)it.next();
                // Edges with representatives contribute those nodes instead of their own source
                // and target; the continue skips adding the plain end nodes.
                if(faceMap.hasRepresentatives(edge)) {
                    edgeNodes.add(faceMap.getSourceRepresentative(edge));
                    edgeNodes.add(faceMap.getTargetRepresentative(edge));
                    if(!retval) continue;
                }
                edgeNodes.add(edge.source());
                edgeNodes.add(edge.target());
            }
            // Collect all ancestors of these nodes
            Set tmp = new LinkedHashSet();
            // Seeding null makes the parent walk below stop both at an ancestor already collected
            // and where getParent returns null, because add then returns false. Ancestors shared
            // by several nodes are therefore walked only once.
            tmp.add(null);
            for(Iterator it = edgeNodes.iterator(); it.hasNext();) {
                if(retval) break;
                Node startNode = (Node)it.next();
                Node node = faceMap.getParent(startNode);
                while(!retval && tmp.add(node)) {
                    node = faceMap.getParent(node);
                    if(retval) break;
                }
                if(retval) break;
            }
            if(!retval) {
                // The null seed is dropped before the ancestors join the node set given to the
                // layouter.
                tmp.remove(null);
                edgeNodes.addAll(tmp);
                // Lay out the edges together with the collected nodes
                new SubgraphLayouter(
                    new GroupRouter(this)
                ).layout(g, DataProviders.forNodes(edgeNodes), DataProviders.forEdges(this.edges), nodeGraph);
                if(retval) return;
            }
        } else {
            // Without group routing only the end nodes are needed; the LinkedHashSet drops
            // duplicates and keeps edge order.
            Set nodes = new LinkedHashSet();
            for(Iterator it = this.edges.iterator(); it.hasNext();) {
                Edge edge = (Edge)it.next();
                nodes.add(edge.source());
                nodes.add(edge.target());
                if(retval) return;
                if(retval) break;
            }
            SimpleEdgeRouter.route(nodes, this.edges);
            
            return;
        }
    }

}
