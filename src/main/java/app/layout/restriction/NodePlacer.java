/*
 * Prepares a grouped graph so that each connected component is laid out as its own group, and
 * later undoes this. placeNodes records for every node whether it is a group and who its parent
 * is. It adds temporary edges linking outside neighbours to top-level groups, hides the groups'
 * contents, and partitions what remains into components. It then removes the temporary edges,
 * creates one 1 by 1 dummy group node per component, and reparents each placeable node to its
 * component's dummy. The group, parent, node-id and restriction maps are registered through a
 * DataProviderStore. release deletes the dummies and restores the earlier providers, so it must
 * follow placeNodes.
 */
package app.layout.restriction;

import app.algo.Partitioner;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.layout.grouping.ConnectivityHelper;
import app.layout.grouping.GroupingKeys;
import app.util.DataProviderStore;
import app.util.MapFactory;
import app.util.NodeBuffer;

class NodePlacer
{
    private final RestrictionContext context;
    private LayoutGraph graph;
    private DataProviderStore layoutStore;
    private Node[] dummyNodes;
    
    public NodePlacer (RestrictionContext _context, LayoutGraph _graph)
    {
        context = _context;
        graph = _graph;
        dummyNodes = null;
        layoutStore = null;
    }
    
    /**
     * A null placeableNodes means every node is placeable; when it is non-null, the dummies are
     * marked placeable too, and the map itself is registered under restrictionKey.
     */
    public void placeNodes (NodeIntMap placeableNodes)
    {
        boolean d = RestrictionContext.debugFlag;
        
        NodeList mappableNodes = new NodeList();
        NodeList nodesInGroups = new NodeList();

        // Initialization of the node maps

        NodeIntMap isGroupNode = MapFactory.createNodeMap ();
        NodeIntMap groupParent = MapFactory.createNodeMap ();
        NodeIntMap dummiesIndex = MapFactory.createNodeMap ();
        ConnectivityHelper hierarchy = new ConnectivityHelper (graph);

        NodeCursor nc = graph.nodes();
        while (nc.ok())
        {
            Node node = nc.node();

            // default is inactive
            dummiesIndex.setInt (node, -1);

            if (placeableNodes == null || placeableNodes.getBool (node))
                mappableNodes.add (node);

            // remember group membership
            isGroupNode.setBool (node, hierarchy.isGroupNode (node));
            groupParent.set (node, hierarchy.getParent (node));

            // Only groups directly below the root are collected; nested groups go along with them
            // when their descendants are hidden.
            if (hierarchy.isGroupNode (node) && hierarchy.getParent (node) == hierarchy.getRoot ())
                nodesInGroups.add (node);

            nc.next();
            if (d)
            {
                EdgeLike.counter++;
                break;
            }
        }

        // temporary edges from the sources of entering edges to the top-level groups
        EdgeList structural = new EdgeList();
        NodeCursor insideExternals = nodesInGroups.nodes();
        while (insideExternals.ok())
        {
            Node group = insideExternals.node();

            // For each edge the helper reports as entering the group whose target is not the group
            // itself, a temporary edge from the outside source to the group is created. This keeps
            // the group linked to that source once its contents are hidden.
            EdgeCursor children = hierarchy.enteringEdges (group).edges();
            while (children.ok())
            {
                Edge parentEdge = children.edge();
                Node child = parentEdge.target();
                if (child != group)
                    structural.add (graph.createEdge (parentEdge.source(), group));

                children.next();
                if (d) break;
            }
            insideExternals.next();
            if (d) break;
        }

        hierarchy.dispose(); // "hierarchy" destroyed here.

        hierarchy = new ConnectivityHelper (graph); // recreated

        // temporary edges from the top-level groups to the targets of leaving edges
        NodeCursor bottomMostExternalNode = nodesInGroups.nodes();
        while (bottomMostExternalNode.ok())
        {
            Node group = bottomMostExternalNode.node();

            EdgeCursor levelsUp = hierarchy.leavingEdges (group).edges();
            while (levelsUp.ok())
            {
                Edge parentEdge = levelsUp.edge();
                Node child = parentEdge.source();
                // Mirrors the entering case: the group gets a temporary edge to the target of each
                // leaving edge whose source lies inside it.
                if (child != group)
                    structural.add (graph.createEdge (group, parentEdge.target()));

                levelsUp.next();
                if (d) break;
            }
            bottomMostExternalNode.next();
            if (d) break;
        }

        // hide the contents of the top-level groups
        NodeBuffer edges = new NodeBuffer (graph);
        
        NodeCursor allSons =  nodesInGroups.nodes();
        while (allSons.ok())
        {
            Node son = allSons.node();

            // Hiding every descendant makes the partition see each top-level group as a single
            // node with its temporary edges.
            edges.add (hierarchy.getDescendants (son));

            allSons.next();
            if (d) break;
        }
        hierarchy.dispose();

        // assign a component index to the nodes
        int bigNodes = Partitioner.partition(graph, dummiesIndex, 
            RestrictionContext.componentLimit(context), 0, Integer.MAX_VALUE, false);

        // The hidden contents come back before the temporary edges are removed and before any
        // dummy is created, so the graph regains its original nodes and edges.
        edges.restore();
    
        // remove the temporary edges
        EdgeCursor edgesRestoring = structural.edges();
        while (edgesRestoring.ok())
        {
            graph.removeEdge(edgesRestoring.edge());
            edgesRestoring.next();
            if (d) break;
        }

        // allocate one dummy node per component
        dummyNodes = new Node[bigNodes];
        layoutStore = new DataProviderStore(graph);
        
        // populating new dummy nodes
        int l = 0;
        while (l < dummyNodes.length)
        {
            dummyNodes[l] = graph.createNode();
            graph.setSize(dummyNodes[l], 1.0, 1.0);

            // Flagging each dummy as a group lets it serve as the parent of its component's nodes.
            isGroupNode.setBool (dummyNodes[l], true);
            if (placeableNodes != null)
                placeableNodes.setBool (dummyNodes[l], true);

            l++;
            if (d) break;
        }

        // register group level information
        layoutStore.add (GroupingKeys.groupKey, isGroupNode);

        NodeCursor dd = mappableNodes.nodes();
        while (dd.ok())
        {
            Node n = dd.node();

            int local = dummiesIndex.getInt (n);
            if (d) return;
            // Nodes left at -1 keep the parent recorded from the hierarchy above.
            if (local >= 0)
                groupParent.set (n, dummyNodes[local]);
            dd.next();
            if (d) break;
        }
        
        layoutStore.add (GroupingKeys.parentIdKey, groupParent);
        layoutStore.add (GroupingKeys.nodeIdKey, new NodeIdProvider(this));
        // layoutStore.restore in release brings back whatever these keys held before, so every key
        // replaced here is registered through the store.
        layoutStore.add (RestrictionContext.restrictionKey, placeableNodes);
    }

    /**
     * Removes every dummy node, then restores the data providers replaced through layoutStore;
     * fields still null are skipped, so a call without placeNodes has no effect.
     */
    public void release()
    {
        boolean d = RestrictionContext.debugFlag;
        if (dummyNodes != null)
        {
            int i = 0;
            while (i < dummyNodes.length)
            {
                graph.removeNode (dummyNodes[i]);
                i++;
                if (d) return;
            }
        }
        if (layoutStore != null)
            layoutStore.restore();
    }
}
