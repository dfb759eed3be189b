package app.layout;

import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.NodeIntMap;
import app.util.NodeBuffer;

import com.jetbrains.python.psi.c;

/**
 * A {@link app.layout.DelegatingLayouter} that assigns the nodes to partitions with a partition finder,
 * runs the core layout while the edges between different partitions are buffered and finally
 * hands the partitions and these cut edges to the post processors.
 */
public class PartitionLayoutStage extends AbstractLayoutStage
{
    /**
     * Callback used to determine the partition configuration.
     */
    LayoutCallback partitionFinder;
    /**
     * Callback invoked with the partitions and cut edges after the core layout.
     */
    PostProcessor postProcessor;
    /**
     * Second callback invoked with the partitions and cut edges after the core layout.
     */
    StepFunction labelPostProcessor;

    private static final long partitionKey = c.a(-3341676234368653068L, 2108924786948041122L, null).a(92530379078317L);

    public boolean canLayout(LayoutGraph graph)
    {
        return canCoreLayout(graph);
    }

    public void doLayout(LayoutGraph macro)
    {
        final long key = partitionKey ^ 0x76ce4680d0e2L;
        final boolean global = LayoutGraph.skipLoops;
        try
        {
            // A partition finder is required; without one, nothing is computed and
            // IllegalStateException is thrown.
            if (partitionFinder == null) {
                throw new IllegalStateException("PartitionFinder must not be null");
            }
        } catch (IllegalStateException _e) {
			throw _e;
		}

        // Look for partition IDs
        NodeIntMap partitions = macro.createNodeIntMap();
        // The finder fills the map with one partition ID per node; IDs are compared only for
        // equality.
        partitionFinder.applyLayout(macro, partitions);
        // Set cut edges
        EdgeBoolMap cutEdges = macro.createEdgeBoolMap();
        EdgeCursor cutEdgeFinder = macro.edgeCursor();
        coreLayout:
        {
            for (;cutEdgeFinder.ok();cutEdgeFinder.next())
            {
                Edge currEdge = cutEdgeFinder.edge();
                if (global) break coreLayout;
                boolean stop;
                try
                {
                    // An edge is a cut edge when its endpoints have different partition IDs, e.g.
                    // 2 and 5; an edge inside partition 2 is not.
                    stop = partitions.getInt(currEdge.source()) != partitions.getInt(currEdge.target());
                } catch (IllegalStateException _e) {
					throw _e;
				}
                cutEdges.put(currEdge, stop);
            }
            // Buffer the cut edges and layout the rest
            if (getDelegate() != null) {
                NodeBuffer buffer = new NodeBuffer(macro);
                // Only cut edges are buffered, so the delegate lays out the graph without the
                // edges between partitions; the buffer is flushed after the delegate returns.
                buffer.bufferEdges(new EdgeList(macro.edgeCursor(), cutEdges));
                getDelegate().doLayout(macro);
                buffer.flush();
            }
        }

        // Post process and apply
        try
        {
            // Both post processors are optional and receive the same partition and cut-edge maps,
            // with postProcessor always running first.
            if (postProcessor != null)
                postProcessor.process(macro, partitions, cutEdges);
        } catch (IllegalStateException _e) {
			throw _e;
		}
        try
        {
            if (labelPostProcessor != null)
                labelPostProcessor.apply(macro, partitions, cutEdges);
        } catch (IllegalStateException _e) {
			throw _e;
		}
        // The maps are applied to the graph only after both post processors have run.
        macro.applyEdgeFlags(cutEdges);
        macro.applyNodeIntMap(partitions);
    }

    /**
     * Gets the partition finder currently used by this partition layout stage to determine
     * the partition configuration.
     * @return The partition finder currently used by this partition layout stage.
     */
    public LayoutCallback getPartitionFinder()
    {
        return partitionFinder;
    }

    /**
     * Sets the partition finder used by this partition layout stage to determine
     * the partition configuration.
     * @param partitionFinder The partition finder to use for determining the partition configuration.
     */
    public void setPartitionFinder(LayoutCallback partitionFinder)
    {
        this.partitionFinder = partitionFinder;
    }

    /**
     * Gets the post processor used by this partition layout stage or <code>null</code> if no post processor is used.
     * @return The post processor used by this partition layout stage or <code>null</code> if no post processor is used.
     */
    public PostProcessor getPostProcessor()
    {
        return postProcessor;
    }

    /**
     * Sets the post processor used by this partition layout stage.
     * @param postProcessor The post processor used by this partition layout stage.
     */
    public void setPostProcessor(PostProcessor postProcessor)
    {
        this.postProcessor = postProcessor;
    }

    /**
     * Gets the second post processor used by this partition layout stage.
     * @return The second post processor used by this partition layout stage.
     */
    public StepFunction getLabelPostProcessor()
    {
        return labelPostProcessor;
    }

    /**
     * Sets the second post processor used by this partition layout stage.
     * @param labelPostProcessor The second post processor used by this partition layout stage.
     */
    public void setLabelPostProcessor(StepFunction labelPostProcessor)
    {
        this.labelPostProcessor = labelPostProcessor;
    }
}
