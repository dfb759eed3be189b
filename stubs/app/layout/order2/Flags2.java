package app.layout.order2;

// Stand-in for the core of the incremental layered layouter (layer assignment, layer arrangement
// and routing of grouped graphs); only LayeredEdgeRouter calls its steps. Its guard flags stay
// false, the only value the code is correct at. Its steps are the plainest ones: the inner
// strategy assigns the layers, each layer is ordered by x and every edge is drawn straight.

import app.graph.DataProvider;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeMap;
import app.layout.LayoutGraph;
import app.layout.grouping.ConnectivityHelper;
import java.util.Comparator;

/**
 * Guard flags, data keys and steps of the incremental layered layouter.
 */
public final class Flags2 {
    /** Guard flag; it stays false. */
    public static boolean FLAG;
    /** Guard flag; it stays false. */
    public static boolean ALT_FLOW;
    /** Guard flag; it stays false. */
    public static boolean ENABLED;
    /** Guard flag; it stays false. */
    public static boolean stop;

    /** Key of the graph data that holds the {@link GroupingSupport}. */
    public static final Object GROUP_KEY = "groupingSupport";
    /** Key of the node data that marks incrementally laid out nodes. */
    public static final Object INCREMENTAL_KEY = "app.layout.order2.Flags2.INCREMENTAL_KEY";
    /** Key of the node data that holds each node's {@link PortAssigner}. */
    public static final Object PORT_ASSIGNER_KEY = "app.layout.order2.Flags2.PORT_ASSIGNER_KEY";
    /** Key of the node data that marks the partial nodes while the nodes of the layers are ordered. */
    public static final Object PARTIAL_NODE_KEY = "app.layout.order2.Flags2.PARTIAL_NODE_KEY";

    /** Which sub-layer takes the nodes merged into a layer: 18 the first, 66 the middle, 34 the last. */
    private int mode;

    /** Returns the sub-layer mode of the layouter. */
    static int getMode(Flags2 owner) {
        return owner.mode;
    }

    /** Creates the self-loop router of the layouter. */
    EdgeRouter createRouter(GridSupport grid, LabelPlacer labels) {
        return new EdgeRouter((byte) 0, mode, grid, labels);
    }

    /** Lays out the graph in layers: the inner strategy assigns them, then they are arranged and routed. */
    static void assignLayers(Flags2 owner, LayoutGraph graph, DataProvider nodeKeys, RankingStrategy inner,
            LayeringOptions layers, LayoutContext context, RankingStrategy outer, NodeMap layerOrder,
            GroupingSupport grouping, Object unused) {
        inner.applyLayout(graph, layers, context);
        arrangeLayers(owner, graph, layers);
        routeUngrouped(owner, outer, graph, layers, context, getGroups(owner, graph, nodeKeys), layerOrder, grouping);
    }

    /** Returns the side groups of the nodes; the stand-in puts no node into a side group. */
    static NodeListGroups getGroups(Flags2 owner, LayoutGraph graph, DataProvider nodeKeys) {
        return new NodeListGroups();
    }

    /** Orders the nodes of each layer by the x of their centres. */
    static void arrangeLayers(Flags2 owner, final LayoutGraph graph, LayeringOptions layers) {
        for (int i = 0; i < layers.size(); i++) {
            layers.get(i).getNodes().sort(new Comparator() {
                public int compare(Object a, Object b) {
                    return Double.compare(graph.getCenterX((Node) a), graph.getCenterX((Node) b));
                }
            });
        }
    }

    /** Routes the edges of the group's content; the stand-in routes them like an ungrouped graph. */
    static void routeLayers(Flags2 owner, RankingStrategy outer, LayoutGraph graph, LayeringOptions layers,
            LayoutContext context, NodeListGroups groups, NodeMap layerOrder, ConnectivityHelper helper, Node group) {
        routeUngrouped(owner, outer, graph, layers, context, groups, layerOrder, null);
    }

    /** Routes the edges of the graph; the stand-in draws every edge straight. */
    static void routeUngrouped(Flags2 owner, RankingStrategy outer, LayoutGraph graph, LayeringOptions layers,
            LayoutContext context, NodeListGroups groups, NodeMap layerOrder, GroupingSupport grouping) {
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            graph.getPath(ec.edge()).clearPoints();
        }
    }
}
