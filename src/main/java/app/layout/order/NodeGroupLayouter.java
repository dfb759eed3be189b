package app.layout.order;

import app.graph.DataMap;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.PortConstraintKeys;
import app.layout.LayoutStage;
import app.layout.LayoutGraph;

/**
 * A layerer that lets a {@link GroupingStrategy} assign the layers and
 * delegates {@link #doLayout(LayoutGraph)} to its {@link LayouterHost}.
 */
final class NodeGroupLayouter extends CompositeLayerer implements LayoutStage {
    /**
     * This strategy receives every call to groupByLayer.
     */
    GroupingStrategy delegate;

    /**
     * A context object that is passed to the delegate.
     */
    Object context;
    private final LayouterHost host;

    /**
     * @param delegate
     *            the strategy that assigns the layers.
     */
    public NodeGroupLayouter(LayouterHost host, GroupingStrategy delegate) {
        super(host);
        this.host = host;
        this.delegate = delegate;
    }

    /**
     * Lets the delegate assign the layers and returns the nodes of every layer.
     */
    public NodeList[] groupByLayer(LayoutGraph graph, NodeIntMap layers, int layerCount) {

        // The data providers come from the host's graph, not from the graph passed in. The context
        // is handed over as it is, and it may be null.
        this.delegate.assignLayers(this.context, graph, layers, layerCount, this.sourceNodes, this.targetNodes,
          LayouterHost.getGraph(this.host).getDataProvider(LayoutStage.NODE_ID_KEY),
          LayouterHost.getGraph(this.host).getDataProvider(LayoutStage.EDGE_ID_KEY),
          LayouterHost.getGraph(this.host).getDataProvider(PortConstraintKeys.sourcePortConstraintKey),
          LayouterHost.getGraph(this.host).getDataProvider(PortConstraintKeys.targetPortConstraintKey),
          LayouterHost.getGraph(this.host).getDataProvider(PortConstraintKeys.sourceGroupIdKey),
          LayouterHost.getGraph(this.host).getDataProvider(PortConstraintKeys.targetGroupIdKey));
        // Every layer gets a list, even if no node ends up in it.
        NodeList[] newGroups = new NodeList[layerCount];
        for (int i = 0; i < newGroups.length; i++) {
            newGroups[i] = new NodeList();
        }
        for (NodeCursor nc1 = graph.nodes(); nc1.ok(); nc1.next()) {
            // Every layer index must lie in 0..layerCount-1. Any other value makes the array
            // access throw.
            newGroups[layers.getInt(nc1.node())].add(nc1.node());
        }
        return newGroups;
    }

    /**
     * Does nothing, so this stage places no nodes.
     */
    public void applyLayout(LayoutGraph graph, NodeList[] groups, DataMap dataMap) {

    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    /**
     * Delegates to the host.
     */
    public void doLayout(LayoutGraph graph) {
        this.host.layoutDelegate(graph);
    }

}
