/*
 * Recomputes node layers by turning the current levels into an ordering problem on a constraint
 * graph and solving it. compact drives the run: it records node and edge order and has
 * compactSubtree, compactEdges, compactLayers, createSpacerNodes and applyEdgeConstraints add
 * constraints. It then runs the solver, deletes temporary nodes and removed edges, rebuilds the
 * layer list from the result and restores the recorded order. The constraint methods share
 * leftNodes, rightNodes and ranks, which map each group to the nodes bounding its content and
 * those bounds to levels; compactSubtree fills them before compactLayers and the later methods
 * read them. keepLayers and nodeWrapperMap are per-run fields assigned in compact and consulted by
 * the constraint methods.
 */
package app.layout.order2;

import app.graph.ChangeList;
import app.graph.ConstraintCursor;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.grouping.ConnectivityHelper;
import app.layout.grouping.GroupingKeys;
import app.layout.order.BendCounter;
import app.layout.order.CompactionSolver;
import app.layout.order.ConstraintGraph;
import app.layout.partition.ClassGroup;
import app.layout.partition.GraphClassifier;
import app.util.Comparisons;

import java.util.Collection;
import java.util.HashMap;

/**
 * Holds the state of one compaction run: keepLayers and nodeWrapperMap are assigned by compact and
 * read by the constraint-building methods, which depend on compact having set both before they are
 * called.
 */
class LayerCompactor
{
    /**
     * Data map of per-node and per-graph flags; when it is null, isKeptInLayer reports false for
     * every node, so no group keeps its layering.
     */
    private DataMap keepLayers;

    // maps nodes to the objects that represent them in the constraint graph
    DataMap nodeWrapperMap;

    /**
     * The constructor is private, so instances are created only by code inside this class.
     */
    private LayerCompactor()
    {
    }

    /**
     * Reassigns layers: records the current orders, builds constraints from levels, groups,
     * spacers and placement data, solves them, removes temporary nodes and edges, rebuilds layers
     * from the result and restores node and edge orders. Early returns happen before any temporary
     * map other than nodeWrapperMap is created.
     */
    public void compact(LayoutGraph graph, LayeringOptions layers, LayoutContext context)
    {
        // Without an incremental data map there is nothing to compact, and returning here leaves
        // no stage prepared and no maps to dispose.
        DataMap incrementalMap = graph.getDataMap(Flags2.INCREMENTAL_KEY);

        if (incrementalMap == null) return;

        // Every constraint method translates nodes through this map, so it has to exist before
        // compactSubtree and the other methods run.
        nodeWrapperMap = new NodeMapper(this);

        // The stage is stored with the graph itself as key; prepare here is matched by a finish
        // call on each path that continues past this point.
        IncrementalStage incremental = (IncrementalStage) incrementalMap.get(graph);
        incremental.prepare();


        if (!incremental.isIncremental())
        {
            // if we are not performing incremental node placement we leave the layering untouched
            incremental.finish();
            return;
        }

        // Graphs that contain groups also keep their layering; the stage is finished before
        // returning.
        if (ConnectivityHelper.hasGroups(graph))
        {
            incremental.finish();
            return;
        }

        // May be null, in which case isKeptInLayer treats every group and the graph itself as not
        // kept.
        keepLayers = graph.getDataMap("y.layout.hierarchic.incremental.LayerCompactor.KEEP_LAYERS_DPKEY");

        // Per group, the node bounding its content on the low and on the high side; filled by
        // compactSubtree and read by compactLayers, createSpacerNodes and applyEdgeConstraints.
        NodeIntMap leftNodes = graph.createNodeIntMap();
        NodeIntMap rightNodes = graph.createNodeIntMap();

        // Holds each node's index from before helpers and spacers are added, letting sortNodes
        // restore the original node order at the end.
        NodeIntMap positions = graph.createNodeIntMap();
       // Per edge, the value written below for its place in the target's in-edge list or the
       // source's out-edge list, used to sort the edge lists back afterwards.
       EdgeBoolMap inEdgePositions = graph.createEdgeBoolMap();
        EdgeBoolMap outEdgePositions = graph.createEdgeBoolMap();

        // initialize node and edge order
        NodeList[] nodeLayers = new NodeList[layers.size()];
        Edge e;
        // The layer node lists are kept in nodeLayers and iterated again after solving to put each
        // node into its new layer.
        for (int i = 0; i < layers.size(); i++)
        {
            NodeCursor nc = (nodeLayers[i] = layers.get(i).getNodes()).cursor();
            while (nc.ok())
            {
                Node node = nc.node();

                positions.set(node, node.index());

                int j = 0;

                // For each edge, the index is its position in its target's in-edge list. The second
                // loop restarts the counter at 0 for the position in the out-edge list.
                for (e = node.firstInEdge(); e != null; e = e.nextInEdge(), j++)
                   inEdgePositions.set(e, j);

                for (e = node.firstOutEdge(), j = 0; e != null; e = e.nextOutEdge(), j++)
                outEdgePositions.set(e, j);

                nc.next();
            }
        }

        ConstraintGraph cg;


        // The solver and the constraint graph live only for this call; cg is cleared once the new
        // layers are built.
        CompactionSolver solver = new CompactionSolver();

        
            // The constraint graph is created from the layout graph before any helper or spacer
            // node exists.
            cg = CompactionSolver.createConstraintGraph(graph);

        // Collects the helper nodes that compactChildren creates per group; they are removed from
        // the graph after solving.
        NodeList helpers = new NodeList();

        // For helper and bound nodes, the lowest or highest level of the group content they stand
        // for; compactLayers compares group spans through it.
        NodeIntMap ranks = graph.createNodeIntMap();

        // replace edge order map
        DataMap edgeOrderDp = graph.getDataMap(GroupingKeys.nodeIdKey);
        // The previous map under nodeIdKey is wrapped and replaced while constraints are built,
        // and put back once applyEdgeConstraints returns.
        OriginalIdMap remapper = new OriginalIdMap(this, edgeOrderDp);

        graph.setData(GroupingKeys.nodeIdKey, remapper);

        // bound every group by a pair of left and right helper nodes
        compactSubtree(graph, cg, context, null, leftNodes, rightNodes, helpers, ranks);

        // add constraints for edges between non-group nodes
        compactEdges(graph, cg, context);

        // add constraints for edges at group nodes
        compactLayers(graph, leftNodes, rightNodes, context, cg, ranks);

        // create dummy spacers
        Node[] spacerNodes = createSpacerNodes(graph, leftNodes, rightNodes, cg);

        // copy layerer-related edge constraints
        applyEdgeConstraints(graph, leftNodes, rightNodes, cg, context, layers.size());

        // restore edge order map
        graph.setData(GroupingKeys.nodeIdKey, edgeOrderDp);

        // The incremental stage is finished once all constraints are built and before the solver
        // runs.
        incremental.finish();

        // assignedLayers receives the solver's assignment; removed collects edges that are deleted
        // from the graph after solving.
        NodeIntMap assignedLayers = graph.createNodeIntMap();
        EdgeList removed = new EdgeList();

        solver.setExact(true);

        // run the compaction algorithm
        DataMap oldStageMap = graph.getDataMap(LayoutStage.STAGE_KEY);

        // nodeWrapperMap is installed under the stage key only for the solve call; the finally
        // block removes it and restores any earlier map even when solve throws, so the graph does
        // not keep this run's mapping.
        graph.setData(LayoutStage.STAGE_KEY, nodeWrapperMap);

        try
        {
            solver.solve(graph, assignedLayers, removed);
        }
        finally
        {
            graph.removeData(LayoutStage.STAGE_KEY);

            if (oldStageMap != null)
            {
            graph.setData(LayoutStage.STAGE_KEY, oldStageMap);
            }
        }

        // Edges the solver placed in removed are deleted from the graph.
        EdgeCursor ec = removed.cursor();

        while (ec.ok())
        {
            graph.removeEdge(ec.edge());
            ec.next();
        }

        // Helper nodes are removed before layers are rebuilt; they never appear in nodeLayers, so
        // they receive no layer.
        NodeCursor nc = helpers.cursor();

        while (nc.ok())
        {
            graph.removeNode(nc.node());
            nc.next();
        }

        // spacerNodes is null when GraphClassifier.classify returned null, and then no spacers
        // were created.
        if (spacerNodes != null)
        {
            for (int i = 0; i < spacerNodes.length; i++)
            graph.removeNode(spacerNodes[i]);
        }

        // create new layers from layer order
        NodeIntMap layerings = graph.createNodeIntMap();

        // count fills layerings with a layer index per node and returns maxLayer, which becomes
        // the number of new layers.
        int maxLayer = new BendCounter().count(graph, assignedLayers, layerings);

        // The size is captured before the loop because each remove(0) shrinks the list, which
        // would cut the loop short if the bound were read on each pass.
        int layerCount = layers.size();

        for (int i = 0; i < layerCount; i++)
            layers.remove(0);

        // Inserts maxLayer empty layers; with maxLayer 3 the list holds layers 0, 1 and 2, so
        // every value in layerings must lie in 0..maxLayer-1 for the get below.
        for (int i = 0; i < maxLayer; i++)
            layers.insertLayerAt((byte) 0, 0);

        // Nodes are added in the order of the old layers, so nodes sharing a new layer keep their
        // relative order from before.
        for (int i = 0; i < nodeLayers.length; i++)
        {
            nc = nodeLayers[i].cursor();

            while (nc.ok())
            {
                Node node = nc.node();

                layers.get(layerings.getInt(node)).add(node);
                nc.next();
            }
        }

        // The constraint graph and the solver-related maps are released before the orders are
        // restored.
        cg.clear();
        graph.dispose(assignedLayers);
        graph.dispose(layerings);
        graph.dispose(ranks);

        // NodeInserter compares by the recorded indices, putting nodes back in their order from
        // before compaction.
        graph.sortNodes(new NodeInserter(this, positions));

        nc = graph.nodeCursor();

        while (nc.ok())
        {
            Node n1 = nc.node();

            // Every node gets back the in-edge and out-edge order recorded above.
            n1.sortInEdges(new NodeInserter(this, inEdgePositions));
            n1.sortOutEdges(new NodeInserter(this, outEdgePositions));

            nc.next();
        }

        // dispose maps
        graph.dispose(positions);
        graph.dispose(inEdgePositions);
        graph.dispose(outEdgePositions);

        // The bound maps are disposed last, since nothing reads them after the constraints are
        // built.
        graph.dispose(rightNodes);
        graph.dispose(leftNodes);
    }

    /**
     * For each group node with both bounds, looks at each incident edge and adds constraints
     * between the group's bounds and the other end's bounds, depending on whether their level
     * spans are disjoint or overlap. addedEdges marks handled edges, so an edge between two
     * groups, seen from both ends, yields constraints once.
     */
    protected void compactLayers(LayoutGraph graph, NodeIntMap leftNodes, NodeIntMap rightNodes, LayoutContext context, ConstraintGraph cg, NodeIntMap ranks)
    {
        ConnectivityHelper conn = new ConnectivityHelper(graph);

        EdgeBoolMap addedEdges = graph.createEdgeBoolMap();

        for (NodeCursor nc = graph.nodeCursor(); nc.ok(); nc.next())
        {
            Node n1 = nc.node();

            if (conn.isGroupNode(n1))
            {
                Node left1 = (Node) leftNodes.get(n1);
                Node right1 = (Node) rightNodes.get(n1);

                if (left1 != null && right1 != null)
                {
                    int low1 = ranks.getInt(left1);
                    int high1 = ranks.getInt(right1);

                    // The incident edges are copied into an EdgeList before iterating.
                    for (EdgeCursor ec = new EdgeList(n1.edges()).cursor(); ec.ok(); ec.next())
                    {
                        Edge e = ec.edge();

                        if (!addedEdges.getBool(e))
                        {
                            Node n2 = e.opposite(n1);

                            Node nca = findCommonAncestor(n1, n2, conn);

                            // Edges are skipped when one end is an ancestor of the other, or when
                            // the parents of both ends keep their layers; the edge is still marked
                            // as handled.
                            if ((nca == n1 || nca == n2) || (isKeptInLayer(conn.parentOf(n1), graph, conn) && isKeptInLayer(conn.parentOf(n2), graph, conn)))
                            {
                            addedEdges.set(e, true);

                                continue;
                            }

                            Node left2 = n2;
                            Node right2 = n2;

                            int low2, high2;

                            // A group end contributes its bounds and their ranks; where a bound is
                            // missing, that side uses the group's own level. A plain node uses its
                            // level for both sides.
                            if (conn.isGroupNode(n2))
                            {
                                Node n2Left = (Node) leftNodes.get(n2);

                                if (n2Left != null)
                                {
                                    left2 = n2Left;
                                    low2 = ranks.getInt(left2);
                                }
                                else
                                {
                                    low2 = context.infoOf(n2).getLevel();
                                }

                                Node n2Right = (Node) rightNodes.get(n2);

                                if (n2Right != null)
                                {
                                    right2 = n2Right;
                                    high2 = ranks.getInt(right2);
                                }
                                else
                                {
                                    high2 = context.infoOf(n2).getLevel();
                                }
                            }
                            else
                            {
                                low2 = context.infoOf(left2).getLevel();
                                high2 = context.infoOf(right2).getLevel();
                            }

                            // The group spans levels low1..high1 and the other end low2..high2.
                            // Disjoint ranges get a gap of 1 in level order. For example, a group
                            // at 2..4 and a node at 6 give right1 before left2 with gap 1.
                            // Overlapping ranges only align the bounds with gap 0: a group at 2..4
                            // and a node at 3 put left1 before the node and the node before right1.
                            if (high1 < low2) cg.addConstraint(nodeWrapperMap.get(right1), nodeWrapperMap.get(left2), 1);

                            else if (high2 < low1) cg.addConstraint(nodeWrapperMap.get(right2), nodeWrapperMap.get(left1), 1);

                            else
                            {
                                // Equal lows or equal highs add no constraint on that side; for
                                // example, lows 3 and 3 leave only the highs to be compared.
                                if (low1 < low2) cg.addConstraint(nodeWrapperMap.get(left1), nodeWrapperMap.get(left2), 0);
                                else if (low1 > low2)
                            cg.addReverseConstraint(nodeWrapperMap.get(left1), nodeWrapperMap.get(left2), 0);

                                if (high1 < high2) cg.addConstraint(nodeWrapperMap.get(right1), nodeWrapperMap.get(right2), 0);

                                else if (high1 > high2) 
                                    cg.addReverseConstraint(nodeWrapperMap.get(right1), nodeWrapperMap.get(right2), 0);
                            }

                            addedEdges.set(e, true);
                        }
                    }
                }
            }
        }

        graph.dispose(addedEdges);

        conn.release();
    }

    /**
     * Walks first's parent chain counting each node by index, then walks second's chain and
     * returns the first counted node, the lowest shared ancestor. For example, a node with parents
     * g1 then g2 and another whose parent is g1 give g1. Returns null when either is null or the
     * chains share no node; the array is sized by nodeCount, so indices must stay below it.
     */
    private static Node findCommonAncestor(Node first, Node second, ConnectivityHelper info)
    {
        if (first == second) return first;
        if (first == null || second == null) return null;

        int[] found = new int[first.graph().nodeCount()];

        for (Node p = first; p != null; p = info.parentOf(p))
        {
            found[p.index()]++;
        }

        for (Node p = second; p != null; p = info.parentOf(p))
        {
            if (found[p.index()] > 0) return p;
        }

        return null;
    }

    /**
     * Handles group n, which is null for the top level, where isKeptInLayer reads the graph's
     * flag. A kept group gets its members ordered by processNodeGroup and its subgroups visited
     * only when Flags2.ENABLED; other groups go to compactChildren, which adds helper bounds. Each
     * call creates its own ConnectivityHelper and releases it before returning.
     */
    protected void compactSubtree(LayoutGraph graph, ConstraintGraph cg, LayoutContext context, Node n, NodeIntMap leftNodes, NodeIntMap rightNodes, NodeList helpers, NodeIntMap ranks)
    {
        ConnectivityHelper info = new ConnectivityHelper(graph);

        if (isKeptInLayer(n, graph, info))
        {
            processNodeGroup(graph, cg, info, context, n, leftNodes, rightNodes, helpers, ranks);

            if (Flags2.ENABLED)
            compactChildren(info, n, graph, cg, context, leftNodes, rightNodes, helpers, ranks);
        }
        else
        {
            compactChildren(info, n, graph, cg, context, leftNodes, rightNodes, helpers, ranks);
        }

        info.release();
    }

    /**
     * Recurses into group children first, so each child's helpers and ranks exist before this
     * group reads them.
     */
    private void compactChildren(ConnectivityHelper info, Node n, LayoutGraph graph, ConstraintGraph cg, LayoutContext context, NodeIntMap leftNodes, NodeIntMap rightNodes, NodeList helpers, NodeIntMap ranks)
    {
        for (NodeCursor nc = info.childrenOf(n).cursor(); nc.ok(); nc.next())
        {
            Node n1 = nc.node();

            if (info.isGroupNode(n1))
            {
                compactSubtree(graph, cg, context, n1, leftNodes, rightNodes, helpers, ranks);
            }
        }

        // For a real group, two helper nodes at the origin bound it: each child, or each child
        // group's helpers, is constrained to lie between them with gap 0.
        if (n != null)
        {
            Node n1 = graph.createNode();

            graph.setLocation(n1, 0.0, 0.0);

            Node n2 = graph.createNode();

            graph.setLocation(n2, 0.0, 0.0);

            leftNodes.set(n, n1);
            rightNodes.set(n, n2);

            helpers.add(n1);
            helpers.add(n2);

            // l1 and l2 become the lowest and highest level among the children; children at levels
            // 2 and 5, for example, give ranks 2 and 5. With no children they stay at
            // Integer.MAX_VALUE and 0.
            int l1 = 0x7fffffff, l2 = 0;

            for (NodeCursor nc = info.childrenOf(n).cursor(); nc.ok(); nc.next())
            {
                Node n3 = nc.node();

                Node childLeft, childRight;

                if (!info.isGroupNode(n3))
                {
                    cg.addConstraint(nodeWrapperMap.get(n1), nodeWrapperMap.get(n3), 0);
                    cg.addReverseConstraint(nodeWrapperMap.get(n2), nodeWrapperMap.get(n3), 0);

                    l1 = Math.min(l1, context.infoOf(n3).getLevel());

                    l2 = Math.max(l2, context.infoOf(n3).getLevel());
                }
                else
                {
                    childLeft = (Node) leftNodes.get(n3);
                    cg.addConstraint(nodeWrapperMap.get(n1), nodeWrapperMap.get(childLeft), 0);
                    childRight = (Node) rightNodes.get(n3);
                    cg.addReverseConstraint(nodeWrapperMap.get(n2), nodeWrapperMap.get(childRight), 0);

                    l1 = Math.min(l1, ranks.getInt(childLeft));

                    l2 = Math.max(l2, ranks.getInt(childRight));
                }
            }

            // The left helper precedes the right one, with a fourth argument that grows with
            // graph.edgeCount().
            cg.addConstraint(nodeWrapperMap.get(n1), nodeWrapperMap.get(n2), 0, 1000 * graph.edgeCount());

            ranks.set(n1, l1);
            ranks.set(n2, l2);
        }
    }

    /**
     * Sets the group's bounds from its actual members via assignBounds, then orders its non-group
     * members by level. The first member seen at a level stands for that level, and later members
     * at the same level are constrained after it. For example, a and b at level 1 and c at level 3
     * put a before b, then chain a and c in comparator order with gap 1 and weight min(1000 *
     * edgeCount, Integer.MAX_VALUE - 1).
     */
    private void processNodeGroup(LayoutGraph graph, ConstraintGraph cg, ConnectivityHelper conn, LayoutContext context, Node n1, NodeIntMap leftNodes, NodeIntMap rightNodes, NodeList helpers, NodeIntMap ranks)
    {
        assignBounds(graph, n1, conn, context, leftNodes, rightNodes, ranks);

        NodeList childList = conn.groupMembersOf(n1);
        HashMap childMap = new HashMap();

        NodeCursor nc;

        for (nc = childList.cursor(); nc.ok(); nc.next())
        {
            Node n2 = nc.node();

            if (!conn.isGroupNode(n2))
            {
                // Integer keys compare by value in the HashMap, so members with equal levels share
                // one entry.
                Integer level = new Integer(context.infoOf(n2).getLevel());

                Node n3 = (Node) childMap.get(level);

                if (n3 != null)
                {
                    cg.addConstraint(nodeWrapperMap.get(n3), nodeWrapperMap.get(n2));
                }
                else
                childMap.put(level, n2);
            }
        }

        if (childMap.size() > 0)
        {
            Collection<Node> c = childMap.values();
            Node[] na = (Node[]) c.toArray(new Node[c.size()]);

            Comparisons.sort(na, new NodeComparator(this, context));

            if (na.length > 1)
            {
                for (int i = 1; i < na.length; i++)
                {
                    Node n2 = na[i];

                    cg.addConstraint(nodeWrapperMap.get(na[i - 1]), nodeWrapperMap.get(n2), 1, Math.min(1000 * graph.edgeCount(), Integer.MAX_VALUE - 1));
                }
            }
        }
    }

    /**
     * Recursively picks, for group n1, the member with the lowest level as left bound and the one
     * with the highest as right bound, using nested groups' own bounds. Strict comparisons keep
     * the first child on ties: children at levels 4, 2, 2 and 7 give the first child at 2 and the
     * child at 7. l2 starts at -1 so the first non-negative level sets right. For n1 null nothing
     * is stored.
     */
    private void assignBounds(LayoutGraph graph, Node n1, ConnectivityHelper info, LayoutContext context, NodeIntMap leftNodes, NodeIntMap rightNodes, NodeIntMap ranks)
    {
        int l1 = 0x7fffffff, l2 = -1;

        Node childLeft, childRight;

        Node left = null, right = null;

        int childLow, childHigh;

        for (NodeCursor nc = info.childrenOf(n1).cursor(); nc.ok(); nc.next())
        {
            Node child = nc.node();

            if (info.isGroupNode(child))
            {
                assignBounds(graph, child, info, context, leftNodes, rightNodes, ranks);

                childLeft = (Node) leftNodes.get(child);
                childRight = (Node) rightNodes.get(child);

                childLow = ranks.getInt(childLeft);
                childHigh = ranks.getInt(childRight);
            }
            else
            {
                childLow = childHigh = context.infoOf(childRight = childLeft = child).getLevel();
            }

            if (childHigh > l2)
            {
                right = childRight;

                l2 = childHigh;
            }

            if (childLow < l1)
            {
                left = childLeft;

                l1 = childLow;
            }
        }

        if (n1 != null)
        {
            leftNodes.set(n1, left);
            rightNodes.set(n1, right);

            // Here ranks is keyed by the bound nodes themselves, which are group members rather
            // than helpers.
            ranks.set(left, l1);
            ranks.set(right, l2);
        }
    }

    /**
     * Gives the level used to compare placement constraints. A group with no non-group member
     * falls back to its own info, and -1 is returned when the context has no info for the chosen
     * node.
     */
    private int computeLayerIndex(Node n, ConnectivityHelper info, LayoutContext context)
    {
        Node n1 = n;

        // a group takes the layer of its first non-group member
        if (info != null && info.isGroupNode(n))
        {
            NodeCursor nc = info.groupMembersOf(n).cursor();

            while (nc.ok())
            {
                Node n2 = nc.node();

                if (!info.isGroupNode(n2))
                {
                    n1 = n2;

                    break;
                }
                
                nc.next();
            }
        }

        RouteContext rc = context.infoOf(n1);

        if (rc != null)
        return rc.getLevel();

        else
        return -1;
    }

    /**
     * Creates size - 1 spacer nodes from the classifier's groups, chains them, and constrains each
     * classified node against them according to its LayerRange. Returns null, adding nothing, when
     * classify returns null.
     */
    private Node[] createSpacerNodes(LayoutGraph graph, NodeIntMap leftNodes, NodeIntMap rightNodes, ConstraintGraph cg)
    {
        GraphClassifier classifier = GraphClassifier.classify(graph);

        if (classifier != null)
        {
            ConnectivityHelper conn = new ConnectivityHelper(graph);

            Node[] nodes = graph.toNodeArray();

            int size = classifier.getGroups().size();

            Node[] spacers = new Node[size - 1];

            for (int i = 0; i < spacers.length; i++)
            {
                Node n = graph.createNode();

                spacers[i] = n;

                // Consecutive spacers are chained, fixing their order s0, s1 and onward.
                if (i > 0) cg.chain(spacers[i - 1], spacers[i]);    
            }

            DataMap ecdp = graph.getDataMap(GraphClassifier.CLASS_GROUP_KEY);

            for (int i = 0; i < nodes.length; i++)
            {
                Node n1 = nodes[i];

                ClassGroup cci = (ClassGroup) ecdp.get(n1);

                if (cci != null)
                {
                // With size 3 there are spacers s0 and s1; a node whose range is 1..1 gets s0
                // before it and itself before s1, each with gap 1. A range starting at 0 adds no
                // lower constraint and one ending at size - 1 none on the upper side. Group nodes
                // use their left or right bound instead.
                LayerRange ri = LayerRange.rangeOf(n1, graph);

                    if (ri.getMin() > 0)
                    {
                        cg.addReverseConstraint(conn.isGroupNode(n1) ? leftNodes.get(n1) : n1, spacers[ri.getMin()-1], 1);
                    }

                    if (ri.getMax() < size - 1)
                    {
                        cg.addConstraint(conn.isGroupNode(n1) ? rightNodes.get(n1) : n1, spacers[ri.getMax()], 1);
                    }
                }
            }

            conn.release();

            return spacers;
        }

        return null;
    }

    /**
     * Turns the placement constraints stored for the graph into constraint-graph entries. Each
     * node's ChangeList holds SequenceItems whose kind picks the rule: 0 for a shared level, -1
     * and 1 for a minimum level distance in one direction, 2 and -2 for fixing a top-level node on
     * level 0 or the last level. Other kinds and other list values are ignored; without a
     * constraint map nothing is added.
     */
    private void applyEdgeConstraints(LayoutGraph graph, NodeIntMap leftNodes, NodeIntMap rightNodes, ConstraintGraph cg, LayoutContext context, int layerCount)
    {
        DataMap placementMap = graph.getDataMap(PlacementKeys.PLACEMENT_KEY);

        if (placementMap == null) return;

        DataMap constraintMap = (DataMap) placementMap.get(graph);

        if (constraintMap == null) return;

        DataMap stageMap = graph.getDataMap(LayoutStage.STAGE_KEY);

        // nodeMap translates the keys used by the constraint map, stage-mapped objects or the
        // nodes themselves when unmapped, back to this graph's nodes so item values can be
        // resolved.
        HashMap nodeMap = new HashMap();

        if (stageMap != null)
        {
            for (NodeCursor inner = graph.nodeCursor(); inner.ok(); inner.next())
            {
                Node n1 = inner.node();

                nodeMap.put(stageMap.get(n1) == null ? n1 : stageMap.get(n1), n1);
            }
        }
        else
        {
            for (NodeCursor inner = graph.nodeCursor(); inner.ok(); inner.next())
            {
                Node n1 = inner.node();

                nodeMap.put(n1, n1);
            }
        }

        ConnectivityHelper info = new ConnectivityHelper(graph);

        NodeCursor nc;

        SequenceItem ri;

        for (nc = graph.nodeCursor(); nc.ok(); nc.next())
        {
            Node n = nc.node();

            // The list is looked up with the same key rule used to build nodeMap.
            ChangeList constraintList = (ChangeList) constraintMap.get((stageMap == null || stageMap.get(n) == null) ? n : stageMap.get(n));

            if (constraintList != null)
            {
                int nodeLevel = computeLayerIndex(n, info, context);

                for (ConstraintCursor cc = constraintList.cursor(); cc.ok(); cc.next())
                {
                    Object o = cc.value();

                    if (o instanceof SequenceItem)
                    {
                        ri = (SequenceItem) o;

                        Node n1 = (Node) nodeMap.get(ri.getValue());

                        switch (ri.getKind())
                        {
                            // Kind 0 applies only when both ends share a level; n1, or its group's
                            // left bound, is placed before n or n's left bound.
                            case 0:
                            {
                                Node nBound = n;
                                Node n1Bound = n1;

                                if (nodeLevel != computeLayerIndex(n1, info, context)) continue;

                                if (info.isGroupNode(n) && info.isGroupNode(n1))
                                {
                                    nBound = (Node) leftNodes.get(n);
                                    n1Bound = (Node) leftNodes.get(n1);

                                    if (nBound == null || n1Bound == null) continue;

                                    cg.addConstraint(n1Bound, nBound);

                                    continue;
                                }

                                if (info.isGroupNode(n))
                                {
                                    nBound = (Node) leftNodes.get(n);

                                    if (nBound == null) continue;

                                    cg.addConstraint(n1, nBound);

                                    continue;
                                }

                                if (info.isGroupNode(n1))
                                {
                                    n1Bound = (Node) leftNodes.get(n1);

                                    if (n1Bound == null) continue;

                                    cg.addConstraint(n1Bound, n);

                                    continue;
                                }

                                cg.addConstraint(n1, n);

                                continue;
                            }

                            case -1:
                            {
                                // Kind -1 applies when n1's level is not below n's; the gap is the
                                // smaller of the item's position and the level distance, so levels
                                // 2 and 5 with position 1 give min(1, 3) = 1. n, or its right
                                // bound, goes before n1 or its left bound.
                                int l1 = computeLayerIndex(n1, info, context);

                                if (l1 < nodeLevel) continue;

                                int minLayerDifference = Math.min(ri.getPosition(), l1 - nodeLevel);

                                if (info.isGroupNode(n) && info.isGroupNode(n1))
                                {

                                    Node nBound = (Node) rightNodes.get(n);
                                    Node n1Bound = (Node) leftNodes.get(n1);

                                    if (nBound == null || n1Bound == null) continue;

                                    cg.addReverseConstraint(n1Bound, nBound, minLayerDifference, ri.getOffset());

                                    continue;
                                }

                                if (info.isGroupNode(n))
                                {
                                    Node nBound = (Node) rightNodes.get(n);

                                    if (nBound == null) continue;

                                    cg.addReverseConstraint(n1, nBound, minLayerDifference, ri.getOffset());

                                    continue;
                                }

                                if (info.isGroupNode(n1))
                                {
                                    Node n1Bound = (Node) leftNodes.get(n1);

                                    if (n1Bound == null) continue;

                                    cg.addReverseConstraint(n1Bound, n, minLayerDifference, ri.getOffset());

                                    continue;
                                }

                                cg.addReverseConstraint(n1, n, minLayerDifference, ri.getOffset());

                                continue;
                            }
                            case 1:
                            {
                                // Kind 1 mirrors -1: n1's level must not be above n's, and n1 or
                                // its right bound goes before n or its left bound, with gap
                                // min(position, nodeLevel - l1).
                                int l1 = computeLayerIndex(n1, info, context);

                                if (l1 > nodeLevel) continue;

                                int minLayerDifference = Math.min(ri.getPosition(), nodeLevel - l1);

                                if (info.isGroupNode(n) && info.isGroupNode(n1))
                                {
                                    Node nBound = (Node) leftNodes.get(n);
                                    Node n1Bound = (Node) rightNodes.get(n1);

                                    if (nBound == null || n1Bound == null) continue;

                                    cg.addConstraint(n1Bound, nBound, minLayerDifference, ri.getOffset());

                                    continue;
                                }

                                if (info.isGroupNode(n))
                                {
                                    Node nBound = (Node) leftNodes.get(n);

                                    if (nBound == null) continue;

                                    cg.addConstraint(n1, nBound, minLayerDifference, ri.getOffset());

                                    continue;
                                }

                                if (info.isGroupNode(n1))
                                {
                                    Node n1Bound = (Node) rightNodes.get(n1);

                                    if (n1Bound == null) continue;

                                    cg.addConstraint(n1Bound, n, minLayerDifference, ri.getOffset());

                                    continue;
                                }

                                cg.addConstraint(n1, n, minLayerDifference, ri.getOffset());

                                continue;
                            }
                            case 2:
                            {
                                // Only top-level nodes on level 0 are fixed left; a group is fixed
                                // through its left bound.
                                if (nodeLevel != 0 || info.parentOf(n) != null) continue;

                                if (info.isGroupNode(n))
                                {
                                    cg.fixLeft((Node) leftNodes.get(n));

                                    continue;
                                }

                                cg.fixLeft(n);

                                continue;
                            }

                            case -2:
                            {
                                // Only top-level nodes on the last level are fixed right. For a
                                // group its left bound is fixed, and when Flags2.ENABLED the group
                                // node itself as well.
                                if (nodeLevel != layerCount - 1 || info.parentOf(n) != null) continue;

                                if (info.isGroupNode(n))
                                {
                                    cg.fixRight((Node) leftNodes.get(n));

                                    if (!Flags2.ENABLED) continue;
                                }

                                cg.fixRight(n);

                                continue;
                            }
                            default:
                                continue;
                        }
                    }
                }
            }
        }

        info.release();
    }

    /**
     * Adds constraints for each edge whose ends both have route info and neither is a group. Ends
     * sharing a parent that does not keep its layer go lower level before higher with gap 1,
     * weighted 100 * edgeCount when the source is lower; equal levels put source before target.
     * Ends with different parents, at least one not kept, follow the same level rule without the
     * weight. Ends sharing a kept parent get no constraint.
     */
    protected void compactEdges(LayoutGraph graph, ConstraintGraph cg, LayoutContext context)
    {
        ConnectivityHelper conn = new ConnectivityHelper(graph);

        for (EdgeCursor ec = graph.edgeCursor(); ec.ok(); ec.next())
        {
            Edge e = ec.edge();

            Node n1 = e.source();
            Node n2 = e.target();

            RouteContext i1 = context.infoOf(n1);
            RouteContext i2 = context.infoOf(n2);

            if (i1 != null && i2 != null)
            {
                // don't add constraints for edges to groups
                if (conn.isGroupNode(n1) || conn.isGroupNode(n2))
                {
                    continue;
                }

                int l1 = i1.getLevel();
                int l2 = i2.getLevel();

                Node p1 = conn.parentOf(n1);
                Node p2 = conn.parentOf(n2);

                Object o1 = nodeWrapperMap.get(n1);
                Object o2 = nodeWrapperMap.get(n2);

                if (p1 == p2)
                {
                    if (!isKeptInLayer(p1, graph, conn))
                    {

                        if (l1 < l2)
                        {
                            cg.addConstraint(o1, o2, 1, 100 * graph.edgeCount());

                                continue;
                        }

                        if (l2 < l1)
                        {
                            cg.addConstraint(o2, o1, 1);

                                continue;
                        }

                        cg.addConstraint(o1, o2);

                                continue;
                    }
                }

                if (p1 != p2 && (!isKeptInLayer(p1, graph, conn) || !isKeptInLayer(p2, graph, conn)))
                {
                    if (l1 < l2)
                    {
                        cg.addConstraint(o1, o2, 1);

                        continue;
                    }

                    if (l2 < l1)
                    {
                        cg.addConstraint(o2, o1, 1);

                        // When Flags2.ENABLED, this case also falls through to the plain
                        // source-before-target constraint below.
                        if (!Flags2.ENABLED) continue;

                    }

                    cg.addConstraint(o1, o2);
                }
            }
        }

        conn.release();
    }

    // a node keeps its layer if it or one of its ancestors is marked; top level uses the graph's flag
    private boolean isKeptInLayer(Node n, EdgeLike owner, ConnectivityHelper conn)
    {
        // Without a keep map, nothing is kept.
        if (keepLayers == null) return false;

        // Reaching null means the top of the parent chain, so the owner's flag decides; each call
        // in this class passes the layout graph as owner.
        if (n == null) return keepLayers.getBool(owner);

        return (keepLayers.getBool(n) || isKeptInLayer(conn.parentOf(n), owner, conn));
    }


}
