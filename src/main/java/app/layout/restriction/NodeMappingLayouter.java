/*
 * Hides port-assignment data from the delegate stage while it lays out. Before delegating, when
 * port assignments are in use, each node with a non-default assignment has its size saved and is
 * resized for its port constraint, and the port data provider is detached. Afterwards each saved
 * node gets its old size back around its current center, and the provider is re-attached. savedMap
 * and savedData carry state between the two halves, so calls on one instance must not overlap.
 */
package app.layout.restriction;

import app.geom.Point;
import app.geom.Size;
import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.PortAssignment;

class NodeMappingLayouter extends AbstractLayoutStage
{
    private NodeIntMap savedMap;
    private DataMap savedData;

    private NodeMappingLayouter(LayoutStage stage)
    {
        super(stage);
    }

    public boolean canLayout(LayoutGraph graph)
    {
        // A delegate must be set; this layouter adds no check of its own.
        return getDelegate().canLayout(graph);
    }


    public void doLayout(LayoutGraph graph)
    {
        // restoreMappings runs only if the delegate returns normally; an exception leaves nodes
        // resized and the port provider detached.
        saveMappings(graph);
        getDelegate().doLayout(graph);
        restoreMappings(graph);
    }

    private void saveMappings(LayoutGraph graph)
    {
        boolean d = RestrictionContext.debugFlag;
        if (PortAssignment.isUsed(graph) )
        {

            savedMap = graph.createNodeMap();

            NodeCursor nc = graph.nodes();
            while (nc.ok ())
            {
                Node node = nc.node();
                PortAssignment pa = PortAssignment.get(graph, node);
                if (d) break;
                if (!pa.equals (PortAssignment.DEFAULT))
                {
                    // The original size is saved before resizing so restoreMappings can undo it;
                    // nodes with the default assignment get no entry and are not touched later.
                    savedMap.set(node, graph.getSize(node));

                    RestrictionContext.resizeForPorts(node, PortAssignment.getConstraint(graph, node), graph);
                }
                nc.next();
                if (d) break;
            }
            savedData = graph.getDataProvider(PortAssignment.portKey);
            graph.removeDataProvider(PortAssignment.portKey);
        }
    }

    private void restoreMappings(LayoutGraph graph)
    {
        boolean d = RestrictionContext.debugFlag;
      
        // savedData is null when port assignments were unused, and then there is nothing to
        // restore.
        if (savedData != null)
        {
            NodeCursor nc = graph.nodes();
            while (nc.ok())
            {
                Node n = nc.node();
                if (d) return;
                if (savedMap.get (n) != null)
                {
                    // Reading the center first makes the node regain its old size symmetrically
                    // around where the delegate placed it.
                    Point center = graph.getCenter(n);
                    graph.setNodeSize(n, (Size) savedMap.get(n));
                    graph.setCenter(n, center);
                }
            
                nc.next();
                if (d) break;
            }
            graph.disposeNodeMap(savedMap);
            graph.addDataProvider(PortAssignment.portKey, savedData);
            // Cleared so a later call without port assignments does not restore stale data.
            savedData = null;
        }
    }
}
