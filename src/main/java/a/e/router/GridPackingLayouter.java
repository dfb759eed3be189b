package a.e.router;

import app.algo.GraphSnapshot;
import app.geom.Point;
import app.graph.ConstraintCursor;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.AbstractLayoutStage;
import app.layout.DelegatingLayouter;
import app.layout.LabelBoundsChecker;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.NodeLayout;
import app.util.Comparisons;
import app.util.MapFactory;
import app.util.NodeBuffer;
import app.util.PartitionHider;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GridPackingLayouter extends AbstractLayoutStage
{
    private static final boolean verbose = false;
    private int maxGridSize = 1000;

    /**
     * Create a new GridPackingLayouter type.
     * @param coreLayouter the core layouter.
     */   
    public GridPackingLayouter ( LayoutStage coreLayouter )
    {
        setDelegate (coreLayouter);
    }

    /**
     * Checks if the core layouter can process the graph.
     */    
    public boolean canLayout (LayoutGraph graph)
    {
        return getDelegate().canLayout(graph);
    }

    /**
     * Sets the minimum number of nodes plus edges from which the graph is routed
     * partition by partition. Smaller graphs are passed to the core layouter directly.
     */    
    public void setMaxGridSize (int size){    
        maxGridSize = size;
    }
    
    /**
     * Returns the minimum number of nodes plus edges from which the graph is routed
     * partition by partition.
     * The default is 1000.
     */    
    public int getMaxGridSize(){    
        return maxGridSize;
    }

    /**
     * Starts the layout process.
     */    
    public void doLayout (LayoutGraph graph)
    {
        
        // find the router in the delegate chain.
        OrthogonalEdgeRouter router = findOrthogonalRouter ();
        // Thrown before the graph is changed.
        if (router == null)
            throw new IllegalStateException ("No OrthogonalEdgeRouter in coreLayouter");
        
        if (!shouldUseRouter (graph, router))
        {
            getDelegate().doLayout (graph);
            return;
        }

        NodeIntMap partitionIds = graph.createNodeMap();

        Set cells = null;
        int cellCount = Integer.MAX_VALUE;
        int minSize = Math.min (getMaxGridSize()/4, 200);
        int bestSize = minSize;
        GraphSnapshot snapshot = GraphSnapshot.create (graph);
        // With the default maxGridSize of 1000 the trial sizes are 200, 400, 800 and 1600.
        for (int size = minSize; size <= Math.max (minSize, 2000); size = (int)(size * 2.0))
        {
            // Each trial starts from the same graph state, since computePartitions and findBestGrid
            // run on the graph as it was.
            snapshot.restore();
            int count = computePartitions (graph, partitionIds, size);
            int fillRate = graph.nodeCount() / count;
            cells = findBestGrid (graph, partitionIds);

            if (cells != null && cells.size() < cellCount && fillRate < cellCount)
            {
                cellCount = cells.size();
                bestSize = size;
            }
        }
        // Runs again with the chosen size, because partitionIds still holds the last trial's
        // partition.
        int partitionCount = computePartitions (graph, partitionIds, bestSize);
        cells = findBestGrid (graph, partitionIds);

        NodeIntMap partitionMarks = graph.createNodeMap();
        EdgeBoolMap edgeMarks = graph.createEdgeMap();
        EdgeList crossingEdges = new EdgeList();
        NodeList txNodes = new NodeList();
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next())
        {
            Edge e = ec.edge();
            if (partitionIds.getInt (e.source()) != partitionIds.getInt (e.target()))
            {
                edgeMarks.setBool (e, true);
                crossingEdges.add (e);
                partitionMarks.setBool (e.source(), true);
                partitionMarks.setBool (e.target(), true);
            }
        }

        NodeBuffer edgeBuffer = new NodeBuffer (graph);
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next())
            if (!edgeMarks.getBool (ec.edge()))
                edgeBuffer.hideEdge (ec.edge());

        NodeBuffer nodeBuffer = new NodeBuffer (graph);


        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next())
            if (!partitionMarks.getBool (nc.node()))
                nodeBuffer.hideNode (nc.node());

        List partitionFrames = null;

        // initial routing
        if (cells != null)
        {
            partitionFrames = new ArrayList (cells.size());
            for (Iterator it = cells.iterator(); it.hasNext(); )
            {
                Rectangle2D r2D = (Rectangle2D)it.next();
                // Each cell becomes a temporary node of the cell's size, marking the area of the
                // hidden partition nodes during the initial routing.
                Node n = graph.createNode();
                partitionFrames.add (n);
                graph.setSize (n, r2D.getWidth(), r2D.getHeight());
                graph.setLocation (n, r2D.getX(), r2D.getY());
            }
        }

        // The delegate now sees only the inter-partition edges, their endpoints and the frame
        // nodes.
        getDelegate().doLayout (graph);

        if (partitionFrames != null)
        {
            for (Iterator it = partitionFrames.iterator(); it.hasNext(); )
            {
                // Frame nodes go before anything is unhidden, so they never show up in the
                // partition passes.
                graph.removeNode ((Node)it.next());
            }
        }
        // Nodes were hidden after edges, so they come back first and every restored edge finds its
        // endpoints.
        nodeBuffer.unhideAll();
        edgeBuffer.unhideAll();

        byte mode = router.getRoutingMode();
        Object oldDataSlot = router.getSelectedEdgesKey();

        // need to remember any old data for this slot here.
        DataMap oldData = graph.getDataProvider (oldDataSlot);

        router.setRoutingMode ((byte) 2);
        graph.addDataProvider (oldDataSlot, edgeMarks);

        int i = 0;
        PartitionHider partitionHider = new PartitionHider (graph, partitionIds);
        // All partitions start hidden so each pass shows exactly one.
        partitionHider.hideAll();
        final NodeList addedNodes = new NodeList();
        final EdgeList addedEdges = new EdgeList();

        // route the inter-partition edges one partition at a time
        for (i = 0; i < partitionCount; ++i)
        {
            Integer partition = new Integer (i);
            partitionHider.unhide (partition);
            // Brings back the inter-partition edges that reach near the shown partition, with
            // their hidden endpoints.
            collectEdgesInBounds (addedEdges, addedNodes, crossingEdges, graph);

            getDelegate().doLayout (graph);
            // Hides what collectEdgesInBounds added, so the next pass starts from its partition
            // alone.
            removeQueued (addedEdges, addedNodes, graph);
            partitionHider.hide (partition);
        }
        partitionHider.unhideAll();
        
        if (oldData != null)
            graph.addDataProvider (oldDataSlot, oldData);
        else
            graph.removeDataProvider (oldDataSlot);
        
        router.setRoutingMode (mode);
        graph.disposeEdgeMap (edgeMarks);
        graph.disposeNodeMap (partitionMarks);
        graph.disposeNodeMap (partitionIds);
    }

    OrthogonalEdgeRouter findOrthogonalRouter ()
    {
        // The walk ends at the first stage that is not a DelegatingLayouter.
        for (LayoutStage lStage = getDelegate(); lStage instanceof DelegatingLayouter; )
        {
            if (lStage instanceof OrthogonalEdgeRouter)
                return (OrthogonalEdgeRouter)lStage;
            lStage = ((DelegatingLayouter)lStage).getDelegate();
        }
        return null;
    }
    
    void removeQueued (EdgeList edges, NodeList nodeList, LayoutGraph graph)
    {
        while (!edges.isEmpty())
            graph.hideEdge (edges.popEdge());
        while (!nodeList.isEmpty())
                graph.hideNode (nodeList.popNode());
    }

    void collectEdgesInBounds (EdgeList edgesInRectangle, NodeList nodesInRectangle, EdgeList allEdges, LayoutGraph graph)
    {
        Rectangle2D r2D = new Rectangle2D.Double();
        edgesInRectangle.clear();
        nodesInRectangle.clear();

        final Rectangle2D r = LabelBoundsChecker.getBoundingBox (graph, graph.nodes());
        // The box is computed once and widened by 10 on every side; (0,0,100,50) becomes
        // (-10,-10,120,70). Nodes reinserted below do not grow it.
        r.setFrame (r.getX()-10,r.getY()-10,r.getWidth()+20,r.getHeight()+20);

        for (EdgeCursor ec = allEdges.edges(); ec.ok(); ec.next())
        {
            Edge e = ec.edge();

            ConstraintCursor cc = graph.getEdgeLayout(e).points();
            boolean shouldAdd = false;
            // Stops at the first bend point inside the box.
            for (;!shouldAdd && cc.ok(); cc.next())
            {
                Point pt = (Point)cc.current();
                shouldAdd = r.contains (pt.x, pt.y);
            }

            if (shouldAdd)
            {
                edgesInRectangle.add(e);
                // Endpoints are reinserted before the edge, so the edge has both ends in the
                // graph, and are queued for hiding again.
                if (e.source().getGraph() == null)
                {
                    graph.reInsertNode(e.source());
                    nodesInRectangle.add(e.source());
                }
                if (e.target().getGraph() == null)
                {
                    graph.reInsertNode(e.target());
                    nodesInRectangle.add(e.target());
                }
                graph.reInsertEdge(e);
            }

            // Endpoints whose bounds meet the box are reinserted even when no bend point lies
            // inside; one already reinserted above is skipped by the null check.
            NodeLayout info = graph.getNodeLayout(e.source());
            
            r2D.setFrame(info.getX(),info.getY(),info.getWidth(),info.getHeight());

            if (e.source().getGraph() == null)
            {
                if (r.intersects(r2D))
                {
                    graph.reInsertNode(e.source());
                    nodesInRectangle.add(e.source());
                }
            }

            info = graph.getNodeLayout(e.target());
            r2D.setFrame(info.getX(),info.getY(),info.getWidth(),info.getHeight());

            if (e.target().getGraph() == null)
            {
                if (r.intersects(r2D))
                {
                    graph.reInsertNode(e.target());
                    nodesInRectangle.add(e.target());
                }
            }
        }
    }

    /**
     * Partitions the nodes into groups of at most maxSize nodes.
     * @param graph the main graph
     * @param place receives the partition index of each node.
     * @param maxSize the maximum number of nodes in a partition.
     * @return the number of partitions.
     */                
    int computePartitions ( LayoutGraph graph, NodeIntMap place, final int maxSize )
    {
        final Node[] nodeArray = graph.getNodeArray();
        Comparator xComp = new NodeCoordinateComparator (graph, true); 
        Comparator yComp = new NodeCoordinateComparator (graph, false); 

        return partitionNodes (place, maxSize, nodeArray, 0, nodeArray.length, xComp, yComp, true, 0);
    }

    /**
     * Recursively partitions the nodes in two halfs (sorting with comp1 or comp2 in each
     * recursive step, alternatingly) until a subpartition is small enough.
     * @param place receives the partition index of each node.
     * @param maxSize the maximum size of a partition before it has to be further subdivided into
     * partitions.
     * @param nodeArray an array of Node objects to work on. Will be reordered.
     * @param begin the first index in the array to be used in this invocation.
     * @param end the first index in the array to NOT be used in this invocation. Set this to
     * the size of the array at first.
     * @param comp1 the comparator used when sort is true.
     * @param comp2 the comparator used when sort is false.
     * @param sort selects the comparator for this step; it is flipped for the next step.
     * @param index the index of the next partition. (Set to zero to start with.)
     * @return the index following the last assigned partition.
     */        
    int partitionNodes (NodeIntMap place, int maxSize, Node[] nodeArray,
        int begin, int end, Comparator comp1, Comparator comp2, boolean sort, int index)
    {
        // if there are not too many nodes in the range we can make it a
        // real partition
        if ((end-begin-1) < maxSize)
        {
            for (int i = begin; i < end; ++i) place.setInt (nodeArray[i], index);
            ++index;
        }
        else
        {
            // Sorting only the range lets both halves be split further along the other axis.
            Comparisons.sortRange (nodeArray, begin, end, sort ? comp1 : comp2);
            index = partitionNodes (place, maxSize, nodeArray, begin, begin+(end-begin)/2, comp1, comp2, !sort, index);
            index = partitionNodes (place, maxSize, nodeArray, begin+(end-begin)/2, end, comp1, comp2, !sort,  index);
        }
        return index;
    }

    /** Returns the average node size = average of: average width + average height. */
    double averageNodeSize ( LayoutGraph graph )
    {
        if (graph.isEmpty())
            return 0.0;
            
        double sumn = 0;
        for ( NodeCursor nc = graph.nodes(); nc.ok(); nc.next())
        {
            sumn += graph.getWidth (nc.node()) + graph.getHeight (nc.node());
        }
        // Example: nodes 20x40 and 60x80 give 200 / 4 = 50.
        return sumn / (2*graph.nodeCount());
    }

    /** Returns the cell grid for the best cell size or null if there are no cells. */
    Set findBestGrid (LayoutGraph graph, DataMap partitionMap)
    {
        final double avgSize = averageNodeSize(graph);
        
        // find the nodes that are incident to an inter-partition edge
        NodeIntMap crossingNodes = MapFactory.createNodeMap( new boolean[graph.nodeCount()]);
        EdgeCursor edgeCursor  = graph.edges();
        for (; edgeCursor.ok();edgeCursor.next())
        {
            Edge edge = edgeCursor.edge();
            if (partitionMap.getInt (edge.source())
                !=
                partitionMap.getInt (edge.target()))
            {
                crossingNodes.setBool (edge.source(), true);
                crossingNodes.setBool (edge.target(), true);
            }
        }
        Set activeCells = buildGridCells (graph, crossingNodes, avgSize);
        if (activeCells == null) return null;
        double bestSize = avgSize;
        double bestCount = activeCells.size();
        // Tries halved sizes while above 10 and doubled sizes while below 1000; for an average of
        // 40 that is 20, then 80, 160, 320, 640. A strict comparison keeps the earlier size on
        // ties.
        for (double size = avgSize/2.0; size > 10.0; size /= 2.0)
        {
            Set newActiveCells = buildGridCells (graph, crossingNodes, size);
            if (newActiveCells != null && newActiveCells.size() < bestCount)
            {
                bestCount = newActiveCells.size();
                bestSize = size;
            }
        }
        for (double size = avgSize*2.0; size < 1000.0; size *= 2.0)
        {
            Set newActiveCells = buildGridCells (graph, crossingNodes, size);
            if (newActiveCells != null && newActiveCells.size() < bestCount)
            {
                bestCount = newActiveCells.size();
                bestSize = size;
            }
        }
        // Only counts were kept, so the winning grid is built again.
        activeCells = buildGridCells (graph, crossingNodes, bestSize);
        return activeCells;
    }

    /**
     * Collects the grid cells covered by the nodes that are not crossing nodes and merges
     * adjacent cells, first along rows, then along columns. Returns null if there are no cells.
     */
    Set buildGridCells (LayoutGraph graph, DataMap crossingGraphNodes, double cellSize)
    {
        Set cells = new HashSet();
        Set crossingCells = new HashSet();

        Rectangle2D.Double rect2D = new Rectangle2D.Double(0,0,0,0);
        NodeCursor nc = graph.nodes();
        for (;nc.ok(); nc.next())
        {
            Node n = nc.node();
            if (crossingGraphNodes.getBool (n))
            {
                final double x = graph.getX(n);
                final double y = graph.getY(n);

                final double w = graph.getWidth(n);
                final double h = graph.getHeight(n);

                // Covers the node with grid cells. Example: x=25, w=30, cellSize=10 gives columns
                // starting at 20, 30, 40 and 50, since 50 < 55.
                for (double x1 = (int)(x/cellSize)*cellSize; x1 < x+w; x1+=cellSize)
                {
                    for (double y1 = (int)(y/cellSize)*cellSize; y1 < y+h; y1+=cellSize)
                    {
                        rect2D.setFrame(x1, y1, cellSize, cellSize);
                        // rect2D is reused for every probe, so a copy from getBounds2D is stored,
                        // never rect2D itself.
                        if (!crossingCells.contains(rect2D))
                            crossingCells.add(rect2D.getBounds2D());
                    }
                }
            }
        }

        nodeLoop:
        for (nc = graph.nodes();nc.ok(); nc.next())
        {
            Node n = nc.node();
            if (crossingGraphNodes.getBool (n))
                continue;

            final double x = graph.getX(n);
            final double y = graph.getY(n);

            final double w = graph.getWidth(n);
            final double h = graph.getHeight(n);

            for (double x1 = (int)(x/cellSize)*cellSize; x1 < x+w; x1+=cellSize)
            {
                for (double y1 = (int)(y/cellSize)*cellSize; y1 < y+h; y1+=cellSize)
                {
                    rect2D.setFrame(x1, y1, cellSize, cellSize);
                    // A node sharing a cell with a crossing node adds its own bounds and skips its
                    // remaining cells; cells already added for it stay in the set.
                    if (crossingCells.contains(rect2D))
                    {
                        // the node shares a cell with a crossing node: use its own bounds
                        rect2D.setFrame(x,y,w,h);
                        cells.add(rect2D.getBounds2D());
                        continue nodeLoop;
                    }
                    if (!cells.contains(rect2D))
                        cells.add(rect2D.getBounds2D());
                }
            }
        }

        // No cells means every node is a crossing node; the null return also keeps list[0] below
        // from being read on an empty array.
        if (cells.isEmpty()) return null;

        Rectangle2D.Double[] list = (Rectangle2D.Double[])cells.toArray(new Rectangle2D.Double[cells.size()]);

        Comparisons.sort (list, new RectangleComparator(this));

        Rectangle2D.Double cr2D = list[0];
        for (int index = 1; index < list.length; ++index)
        {
            Rectangle2D.Double nr2D  = list[index];

            // Only neighbours in the sorted order are merged, and only when they touch edge to
            // edge on the same top row.
            if (cr2D.getMaxX() == nr2D.getMinX() && cr2D.getMinY() == nr2D.getMinY())
            {
                // Both rectangles leave the set before cr2D grows, because a rectangle's hash
                // follows its coordinates; mutating it while inside the HashSet would strand the
                // entry. The grown cr2D is added back and stays current, so a whole run of
                // neighbours collapses into one rectangle.
                cells.remove (cr2D);
                cells.remove (nr2D);
                cr2D.setFrame (cr2D.x, cr2D.y, cr2D.width+nr2D.width,cr2D.height);
                cells.add (cr2D);
            }
            else
                cr2D = nr2D;
        }

        list = (Rectangle2D.Double[])cells.toArray(new Rectangle2D.Double[cells.size()]);
        Comparisons.sort (list, new RectangleColumnComparator(this));

        cr2D = list[0];
        for (int index = 1; index < list.length; ++index)
        {
            Rectangle2D.Double nr2D  = list[index];

            // Stacks cells vertically only when their x extents are identical, so only equally
            // wide strips join.
            if (cr2D.getMaxY() == nr2D.getMinY() && cr2D.getMinX() == nr2D.getMinX() && cr2D.getMaxX() == nr2D.getMaxX())
            {
                cells.remove (cr2D);
                cells.remove (nr2D);
                cr2D.setFrame (cr2D.x, cr2D.y, cr2D.width,cr2D.height+nr2D.height);
                cells.add (cr2D);
            }
            else
                cr2D = nr2D;
        }

        return cells;
    }

    boolean shouldUseRouter (LayoutGraph graph, OrthogonalEdgeRouter router)
    {
        // Partitioned routing runs only in routing mode 0 and when nodes plus edges reach
        // maxGridSize.
        if (router.getRoutingMode() != 0)
            return false;
        if ((graph.nodeCount()+graph.edgeCount()) < getMaxGridSize())
            return false;
        return true;
    }


}
