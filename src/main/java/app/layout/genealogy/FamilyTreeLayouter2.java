/*
 * Lays out a genealogy graph in which the family-type data provider marks each node as a family
 * node or as an individual, with a family's parents as its predecessors and its children as its
 * successors. doLayoutCore first sets any existing grouping aside by hiding the group nodes and
 * the edges between group and normal nodes. prepareLayout and initFamilyGroups then cluster
 * families with their parents into dummy group nodes, add port and sequence constraints, and
 * register all of it as graph data providers. A GroupingLayouter over a multiplexer and the core
 * layouter places the nodes. Afterwards the providers are released, the input grouping is
 * restored, helper and dummy nodes are removed, and the set-aside edges are routed orthogonally.
 * The instance fields carry state between these steps; they are rebuilt on each call and disposed
 * in releaseProviders.
 */
package app.layout.genealogy;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.GraphStructureException;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.graph.ObjectMap;
import app.geom.NodeBox2;
import app.geom.Point;
import app.layout.DelegatingLayouter;
import app.layout.EdgeSide;
import app.layout.GraphMapper;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.MultiStageLayouter;
import app.layout.MultiplexerLayoutStage;
import app.layout.PortConstraintKeys;
import app.layout.grouping.ConnectivityHelper;
import app.layout.grouping.GroupingKeys;
import app.layout.grouping.GroupingLayouter;
import app.layout.order.Flags;
import app.layout.order2.EdgeLayoutDescriptor;
import app.layout.order2.PortAssigner;
import app.layout.order2.PortSides;
import app.layout.order2.SequenceConstraints;
import app.layout.router.ChangeEvent;
import a.e.router.OrthogonalEdgeRouter;
import app.util.MapFactory;
import app.util.NodeBuffer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FamilyTreeLayouter2 extends MultiStageLayouter
{
    /**
     * Key of the provider that doLayoutCore requires. A node whose value equals familyValue is a
     * family node and any other value marks an individual; maleValue also affects how children are
     * ordered in prepareLayout.
     */
    public static final String familyTypeKey = "y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE";
    public static final String familyValue = "FAMILY";
    public static final String maleValue = "MALE";
    public static final String femaleValue = "FEMALE";
    /**
     * Alignment constants become port assigner alignments 0.0, 0.5 and 1.0 in getCoreLayouter and
     * setAlignment, and setAlignment rejects any other value.
     */
    public static final int ALIGN_MIN = -1;
    public static final int ALIGN_CENTER = 0;
    public static final int ALIGN_MAX = 1;
    /**
     * Source group id of every out-edge of a family node: CG followed by the family's index.
     * Registered under sourceGroupIdKey.
     */
    private EdgeBoolMap cgLabels;
    /**
     * Target group id, set on edges to ungrouped children and on just the first edge into each
     * family group. Registered under targetGroupIdKey.
     */
    private EdgeBoolMap familyLabels;
    /**
     * Port side constraints for the edge ends. splitGroup also writes these, so prepareLayout
     * creates both maps before it calls initFamilyGroups.
     */
    private EdgeBoolMap sourceAnchors;
    private EdgeBoolMap targetAnchors;
    /**
     * Maps each member of a family group to the family stage under the multiplexer's layouter key.
     */
    private NodeIntMap layouterMap;
    /**
     * Node id per node for the family grouping: n plus the node index, or the GN id for a dummy
     * group node.
     */
    private NodeIntMap nodeLabels;
    /**
     * Parent id per node, which is the GN id of its family group; read again when target group ids
     * are assigned.
     */
    private NodeIntMap groupLabels;
    /**
     * Group flag, true only for the dummy group nodes made in initFamilyGroups.
     */
    private NodeIntMap dummyFlags;
    /**
     * Zero insets shared by each family group node and its members.
     */
    private NodeIntMap nodeBounds;
    /**
     * In-degree (parents) and out-degree (children) of each family node, captured before anything
     * is hidden.
     */
    private NodeIntMap sourcePorts;
    private NodeIntMap targetPorts;
    /**
     * Built lazily by getCoreLayouter unless setCoreLayouter supplied a stage.
     */
    private LayoutStage coreLayouter;
    private boolean layoutEnabled;
    private double layerSpacing;
    private double nodeSpacing;
    private boolean compact;
    private boolean reverseEdges;
    private int alignment;
    /**
     * With mode 0, no sequence constraints are built and the core layouter may be used directly.
     * In prepareLayout, modes 3 and 4 reverse the child ordering applied for modes 1 and 2.
     */
    public static final int FAMILY_MODE_0 = 0;
    public static final int FAMILY_MODE_1 = 1;
    public static final int FAMILY_MODE_2 = 2;
    public static final int FAMILY_MODE_3 = 3;
    public static final int FAMILY_MODE_4 = 4;
    private int familyMode;
    private SequenceConstraints sequenceConstraints;
    /**
     * Marks indexed by node.index(). A node reachable through several partners therefore joins
     * only the first cluster that reaches it.
     */
    private boolean[] visited;
    /**
     * NodeLists of size above one, each becoming one group; rootNodes holds their dummy group
     * nodes at the same indices.
     */
    private ArrayList familyGroups;

    private NodeList rootNodes;
    public static boolean stateFlag;
    private static final long seed = com.jetbrains.python.psi.c.a(3857523714111748984L, -9005347911671073303L, null)
            .a(222762066282621L);

    /**
     * Defaults are 30 between layers, 10 between nodes, compact on, center alignment and family
     * mode 0. Postprocessing is switched off, and the core layouter is left for getCoreLayouter to
     * build.
     */
    public FamilyTreeLayouter2() {
        boolean flag = stateFlag;
        this.layoutEnabled = true;
        this.layerSpacing = 30.0D;
        this.nodeSpacing = 10.0D;
        this.compact = true;
        this.reverseEdges = false;
        this.alignment = 0;
        this.familyMode = 0;
        this.sequenceConstraints = null;
        this.setPostprocessingEnabled(false);
        ((GraphMapper)this.getOrientationLayouter()).setMirrorMask(12);
        this.coreLayouter = null;
        if (EdgeLike.count != 0) {
            stateFlag = !flag;
        }

    }

    /**
     * Builds the default core layouter once and caches it, so a later alignment change reaches it
     * only through setAlignment. First segments are at least 60 long and last segments at least
     * 20. The alignment constant becomes a port alignment, e.g. ALIGN_MAX gives 1.0. A stage given
     * to setCoreLayouter is returned unchanged.
     */
    public LayoutStage getCoreLayouter() {
        if (this.coreLayouter == null) {
            Flags layouter = new Flags();
            EdgeLayoutDescriptor edgeDescriptor = layouter.getEdgeLayoutDescriptor();
            edgeDescriptor.setPortSides(new PortSides((byte)0));
            edgeDescriptor.setMinimumFirstSegmentLength(60.0D);
            edgeDescriptor.setMinimumLastSegmentLength(20.0D);
            PortAssigner portAssigner = layouter.getPortAssigner();
            switch(this.alignment) {
                case -1:
                    portAssigner.setAlignment(0.0D);
                    break;
                case 0:
                    portAssigner.setAlignment(0.5D);
                    break;
                case 1:
                    portAssigner.setAlignment(1.0D);
                    break;
                default:
                    break;
            }

            this.coreLayouter = layouter;
        }

        return this.coreLayouter;
    }

    /**
     * True only when layout is enabled, the family mode is 0, and the core layouter is a Flags
     * instance after unwrapping at most one DelegatingLayouter. doLayoutCore uses the result to
     * switch the GroupingLayouter's core layouter on or off.
     */
    private boolean canUseCoreLayouter() {
        try {
            if (!this.layoutEnabled || this.familyMode != 0) {
                return false;
            }

            LayoutStage layouter = this.getCoreLayouter();
            if (layouter instanceof DelegatingLayouter) {
                layouter = ((DelegatingLayouter)layouter).getDelegate();
            }

            return layouter instanceof Flags;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * A stage that is not a Flags instance makes canUseCoreLayouter return false and skips
     * sequence constraints in prepareLayout.
     */
    public void setCoreLayouter(LayoutStage layouter) {
        this.coreLayouter = layouter;
    }

    /**
     * A negative spacing throws before the field changes, so the old value stays; 0 is accepted.
     */
    public void setLayerSpacing(double spacing) {
        try {
            if (spacing < 0.0D) {
                throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        this.layerSpacing = spacing;
    }

    public double getLayerSpacing() {
        return this.layerSpacing;
    }

    /**
     * Same rule as setLayerSpacing: a negative value throws and 0 is accepted.
     */
    public void setNodeSpacing(double spacing) {
        try {
            if (spacing < 0.0D) {
                throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        this.nodeSpacing = spacing;
    }

    public double getNodeSpacing() {
        return this.nodeSpacing;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public boolean isCompact() {
        return this.compact;
    }

    public void setReverseEdges(boolean reverseEdges) {
        this.reverseEdges = reverseEdges;
    }

    public boolean isReverseEdges() {
        return this.reverseEdges;
    }

    public int getAlignment() {
        return this.alignment;
    }

    /**
     * Validates first, so an unknown value throws before any state changes. A cached Flags core
     * layouter gets the new port alignment at once, and one not built yet picks it up in
     * getCoreLayouter. A custom stage, including a Flags wrapped in a DelegatingLayouter, is left
     * as it is.
     */
    public void setAlignment(int alignment)
    {
        double portAlignment;
        switch(alignment)
        {
            case -1:
                portAlignment = 0.0D;
                break;
            case 0:
                portAlignment = 0.5D;
                break;
            case 1:
                portAlignment = 1.0D;
                break;
            default:
                throw new IllegalArgumentException("Unknown alignment.");
        }
        try
        {
            if (this.coreLayouter != null)
            {
                if (this.coreLayouter instanceof Flags) {
                    ((Flags)this.coreLayouter).getPortAssigner().setAlignment(portAlignment);
                }
            }
        }
        catch(IllegalArgumentException e)
        {
            throw e;
        }
        this.alignment = alignment;
    }

    public void setEdgeRoutingEnabled(boolean enabled) {
        super.setEdgeRoutingEnabled(enabled);
    }

    public void setPreprocessingEnabled(boolean enabled) {
        super.setPreprocessingEnabled(enabled);
    }

    /**
     * Checks the shape the layouter expects. A family node has at most two parents and none of
     * them is a family, and an individual has only family nodes as parents. For example, A and B
     * pointing to family F, which points to child C, passes; an edge from A straight to C fails,
     * because C then has an individual parent. A family's children and the edges leaving
     * individuals are not inspected.
     */
    public boolean canLayoutCore(LayoutGraph graph)
    {
        DataMap familyTypes = graph.getDataProvider(familyTypeKey);

        try
        {
            if (familyTypes == null)
            {
                return false;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }

        NodeCursor nodes = graph.nodes();

        while (nodes.ok())
        {
            Node node = nodes.node();
            NodeCursor parents = node.predecessors();
            if (familyValue.equals(familyTypes.get(node)))
            {
                // a family node has at most two parents, none of them a family
                if (parents.size() > 2)
                {
                    return false;
                }

                while (parents.ok()) {
                    if (familyValue.equals(familyTypes.get(parents.node())))
                    {
                        return false;
                    }

                    parents.next();
                }
            }
            else
            {
                // an individual only descends from family nodes
                while (parents.ok()) {
                    if (!familyValue.equals(familyTypes.get(parents.node())))
                    {
                        return false;
                    }

                    parents.next();
                }
            }

            nodes.next();
        }

        return true;
    }

    public int getFamilyMode() {
        return this.familyMode;
    }

    /**
     * Accepts only 0 to 4; any other value throws and leaves the mode unchanged.
     */
    public void setFamilyMode(int familyMode) {
        try {
            switch(familyMode) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    this.familyMode = familyMode;
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Stores each family node's in-degree, its number of parents, in a fresh map that
     * getSourcePorts exposes. Individuals get no entry, and nothing is stored when the family-type
     * provider is missing.
     */
    private void initSourcePorts(LayoutGraph graph)
    {
        boolean flag = stateFlag;
        this.sourcePorts = MapFactory.createNodeMap();
        DataMap familyTypes = graph.getDataProvider(familyTypeKey);
        if (familyTypes != null)
        {
            NodeCursor nodes = graph.nodes();

            while (nodes.ok())
            {
                Node node = nodes.node();
                try
                {
                    if (familyValue.equals(familyTypes.get(node)))
                    {
                        this.sourcePorts.setInt(node, node.inDegree());
                    }
                }
                catch (IllegalArgumentException e)
                {
                    throw e;
                }

                nodes.next();
                if (flag)
                {
                    break;
                }
            }

        }
    }

    /**
     * Counterpart of initSourcePorts that stores each family node's out-degree, its number of
     * children.
     */
    private void initTargetPorts(LayoutGraph graph) {
        boolean flag = stateFlag;
        this.targetPorts = MapFactory.createNodeMap();
        DataMap familyTypes = graph.getDataProvider(familyTypeKey);
        if (familyTypes != null) {
            NodeCursor nodes = graph.nodes();

            while(nodes.ok()) {
                Node node = nodes.node();

                try {
                    if (familyValue.equals(familyTypes.get(node))) {
                        this.targetPorts.setInt(node, node.outDegree());
                    }
                } catch (IllegalArgumentException e) {
                    throw e;
                }

                nodes.next();
                if (flag) {
                    break;
                }
            }

        }
    }

    /**
     * Runs the whole layout. The order of steps matters because the family grouping is registered
     * under the same grouping keys as the input grouping, which therefore has to be taken off
     * first and put back last.
     */
    protected void doLayoutCore(LayoutGraph graph)
    {
        // Fails before any change to the graph when the family-type provider is absent.
        if (graph.getDataProvider(familyTypeKey) == null) {
            throw new IllegalStateException("DataProvider y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE is not registered to the graph.");
        }

        // nodeHider hides the input group nodes and later the helper groups, and edgeHider hides
        // edges between a group node and a normal node; both are undone after the layout.
        NodeBuffer nodeHider = new NodeBuffer(graph);
        DataMap groupDp = graph.getDataProvider(GroupingKeys.groupKey);
        DataMap parentIdDp = graph.getDataProvider(GroupingKeys.parentIdKey);
        DataMap nodeIdDp = graph.getDataProvider(GroupingKeys.nodeIdKey);
        DataMap insetsDp = graph.getDataProvider(GroupingKeys.groupInsetsKey);
        NodeBuffer edgeHider = new NodeBuffer(graph);
        EdgeBoolMap crossingEdges = null;
        // Local copies of the input grouping, adjusted below to include the family groups and
        // handed to GroupLayouter: group flag, parent id, node id and insets per node, plus the
        // input group nodes looked up by id.
        NodeIntMap groupFlags = MapFactory.createNodeMap();
        NodeIntMap parentIds = MapFactory.createNodeMap();
        NodeIntMap nodeIds = MapFactory.createNodeMap();
        NodeIntMap groupInsets = MapFactory.createNodeMap();
        ObjectMap nodesById = MapFactory.createObjectMap();
        NodeList helperGroupNodes = null;
        // Degrees are read before anything is hidden, so they count every parent and child.
        this.initSourcePorts(graph);
        this.initTargetPorts(graph);

        if (groupDp != null) {
            // hide edges that connect a group node with a normal node, they are routed afterwards
            crossingEdges = graph.createEdgeMap();
            boolean hasCrossingEdges = false;
            EdgeCursor edges = graph.edges();

            while(edges.ok()) {
                Edge edge = edges.edge();

                // An edge is crossing when exactly one end is a group node, e.g. from group G to
                // individual A. Edges with two normal ends or two group ends stay visible.
                if (groupDp.getBool(edge.source()) != groupDp.getBool(edge.target())) {
                    crossingEdges.setBool(edge, true);
                    edgeHider.hideEdge(edge);
                    hasCrossingEdges = true;
                } else {
                    crossingEdges.setBool(edge, false);
                }

                edges.next();
            }

            // Without crossing edges the map is disposed, which skips the routing step at the end.
            if (!hasCrossingEdges) {
                graph.disposeEdgeMap(crossingEdges);
                crossingEdges = null;
            }

            // hide the original group nodes and remember their grouping data
            NodeCursor nodes = graph.nodes();

            while(nodes.ok()) {
                Node node = nodes.node();

                if (groupDp.getBool(node)) {
                    // Recorded before hiding, so the grouping data stays at hand after the node
                    // leaves the graph.
                    nodesById.set(nodeIdDp.get(node), node);
                    nodeHider.hideNode(node);
                    groupFlags.setBool(node, true);
                    parentIds.set(node, parentIdDp.get(node));
                    nodeIds.set(node, nodeIdDp.get(node));
                    groupInsets.set(node, insetsDp.get(node));
                }

                nodes.next();
            }

            // The input providers are taken off so initFamilyGroups can register the family groups
            // under the same keys. The DataMap objects are still read below and are re-added in
            // the finally block.
            try {
                if (groupDp != null) {
                    graph.removeDataProvider(GroupingKeys.groupKey);
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }

            try {
                if (parentIdDp != null) {
                    graph.removeDataProvider(GroupingKeys.parentIdKey);
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }

            try {
                if (nodeIdDp != null) {
                    graph.removeDataProvider(GroupingKeys.nodeIdKey);
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }

            try {
                if (insetsDp != null) {
                    graph.removeDataProvider(GroupingKeys.groupInsetsKey);
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }

        // Created before prepareLayout because initFamilyGroups assigns this stage to every family
        // group member through the multiplexer key.
        FamilyTreeStage groupLayouter = new FamilyTreeStage(this, null);
        this.prepareLayout(graph, groupLayouter);

        // Merges the two hierarchies. ConnectivityHelper reads the family grouping now on the
        // graph, and each family group node is given a parent inside the input grouping.
        if (groupDp != null)
        {
            ConnectivityHelper grouping = new ConnectivityHelper(graph);
            NodeCursor nodes = graph.nodes();

            while (nodes.ok())
            {
                Node node = nodes.node();

                if (grouping.isGroupNode(node)) {
                    // children of this group node that belong to distinct original groups
                    ArrayList children = new ArrayList();
                    // A family group node is not an input group itself; it borrows the input
                    // parent of one of its members.
                    groupFlags.setBool(node, false);
                    Iterator iterator = grouping.getChildren(node).iterator();

                    while (iterator.hasNext())
                    {
                        Node child = (Node) iterator.next();
                        // Keeps one member per distinct input parent id, comparing ids by
                        // reference; members with no input parent are skipped.
                        Object parentId = parentIdDp.get(child);

                        if (parentId == null) {
                            continue;
                        }

                        for (int i = 0; i < children.size(); ++i) {
                            if (parentId == parentIdDp.get(children.get(i))) {
                                parentId = null;
                                break;
                            }
                        }

                        if (parentId != null) {
                            children.add(child);
                        }
                    }

                    // No member has an input parent, so the family group takes the ids of its
                    // first member.
                    if (children.size() == 0) {
                        Node firstChild = grouping.getChildren(node).firstNode();
                        parentIds.set(node, parentIdDp.get(firstChild));
                        nodeIds.set(node, nodeIdDp.get(firstChild));
                    } else {
                        parentIds.set(node, parentIdDp.get(children.get(0)));
                        nodeIds.set(node, nodeIdDp.get(children.get(0)));

                        if (children.size() > 1) {
                            // Drops each member whose input group is the direct parent of another
                            // member's input group, keeping the deeper one. For example, with a in
                            // Ga and b in Gb, where Gb is the parent of Ga, only a is left. The
                            // indices step back after each removal so no entry is skipped.
                            for (int i = 0; i < children.size(); ++i) {
                                Node parent = (Node) nodesById.get(parentIdDp.get(children.get(i)));

                                for (int j = 0; j < children.size(); ++j) {
                                    if (nodeIdDp.get((Node) nodesById.get(parentIdDp.get(children.get(j))))
                                            .equals(parentIdDp.get(parent))) {
                                        children.remove(j);
                                        if (j < i) {
                                            --i;
                                        }
                                        --j;
                                    }
                                }
                            }

                            parentIds.set(node, parentIdDp.get(children.get(0)));
                            nodeIds.set(node, nodeIdDp.get(children.get(0)));

                            // The members still lie in different input groups, so a helper group
                            // is created to hold them; its node id is the helper node itself.
                            if (children.size() != 1) {
                                if (helperGroupNodes == null) {
                                    helperGroupNodes = new NodeList();
                                }

                                Node helperGroup = graph.createNode();
                                helperGroupNodes.add(helperGroup);
                                groupFlags.setBool(helperGroup, true);
                                nodeIds.set(helperGroup, helperGroup);

                                // replace the entries by ancestors that share a common parent group
                                for (int index = 1; index < children.size(); ++index) {
                                    Node ancestor = (Node) children.get(0);
                                    boolean found = false;

                                    // Walks up from the first entry until some ancestor of the
                                    // current entry has the same parent. Example: a in G1 and b in
                                    // G2, both groups inside P. For ancestor a, b's chain G2, P
                                    // never has parent G1. For ancestor G1, G2 is found under P,
                                    // so the entries become G1 and G2.
                                    while (ancestor != null) {
                                        Node ancestorParent = (Node) nodesById.get(parentIdDp.get(ancestor));
                                        Node other = (Node) children.get(index);

                                        while (other != null) {
                                            Node otherParent = (Node) nodesById.get(parentIdDp.get(other));

                                            if (otherParent == ancestorParent) {
                                                if (children.get(0) != ancestor) {
                                                    for (int k = 0; k < index; ++k) {
                                                        children.set(k, ancestor);
                                                    }
                                                }

                                                children.set(index, other);
                                                found = true;
                                                break;
                                            }

                                            other = otherParent;
                                        }

                                        if (found) {
                                            break;
                                        }

                                        for (int k = 0; k < index; ++k) {
                                            children.set(k, ancestor);
                                        }

                                        ancestor = ancestorParent;
                                    }
                                }

                                // Each resulting entry, a member or an input group, moves under
                                // the helper group, which in turn sits in the first entry's input
                                // parent (P in the example).
                                for (int i = 0; i < children.size(); ++i) {
                                    parentIds.set(children.get(i), helperGroup);
                                }

                                parentIds.set(helperGroup, parentIdDp.get(children.get(0)));
                                // Hidden through nodeHider like the input group nodes, and removed
                                // after the layout.
                                nodeHider.hideNode(helperGroup);
                            }
                        }
                    }
                } else {
                    // Ordinary nodes keep their input parent and node ids.
                    groupFlags.setBool(node, false);
                    parentIds.set(node, parentIdDp.get(node));
                    nodeIds.set(node, nodeIdDp.get(node));
                }

                nodes.next();
            }

            grouping.dispose();
        }

        // The recorder wraps the core layouter, and GroupLayouter, the multiplexer's delegate,
        // gets the hidden nodes and the adjusted grouping. GroupingLayouter drives the hierarchy
        // and uses its core layouter only when canUseCoreLayouter allows.
        NodeLayoutRecorder coreStage = new NodeLayoutRecorder(this, this.getCoreLayouter());
        GroupLayouter contentLayouter = new GroupLayouter(this, coreStage, nodeHider, groupDp,
                groupFlags, parentIds, nodeIds, groupInsets);
        MultiplexerLayoutStage multiplexer = new MultiplexerLayoutStage();
        multiplexer.setDelegate(contentLayouter);
        GroupingLayouter groupedLayouter = new GroupingLayouter(multiplexer);
        groupedLayouter.setCoreLayouterEnabled(this.canUseCoreLayouter());

        try {
            new FamilyTreeLayouter(this, groupedLayouter, groupLayouter, coreStage).doLayout(graph);
        } finally {
            // releaseProviders must run before the input providers are re-added, since it removes
            // whatever is registered under the grouping keys. Being in finally, the restore also
            // happens when the layout throws.
            this.releaseProviders(graph);

            if (groupDp != null) {
                graph.addDataProvider(GroupingKeys.groupKey, groupDp);
            }

            if (parentIdDp != null) {
                graph.addDataProvider(GroupingKeys.parentIdKey, parentIdDp);
            }

            if (nodeIdDp != null) {
                graph.addDataProvider(GroupingKeys.nodeIdKey, nodeIdDp);
            }

            if (insetsDp != null) {
                graph.addDataProvider(GroupingKeys.groupInsetsKey, insetsDp);
            }
        }

        // Helper groups were hidden through nodeHider, so they are back in the graph only after
        // unhideAll and can be removed then.
        nodeHider.unhideAll();

        if (helperGroupNodes != null) {
            for (int i = 0; i < helperGroupNodes.size(); ++i) {
                graph.removeNode((Node) helperGroupNodes.get(i));
            }
        }

        // Edges are unhidden after the nodes so that both ends of each crossing edge exist again.
        edgeHider.unhideAll();

        // Removes the dummy family group nodes, one per entry of familyGroups, held at the same
        // index in rootNodes.
        if (this.familyGroups != null) {
            for (int i = 0; i < this.familyGroups.size(); ++i) {
                graph.removeNode((Node) this.rootNodes.get(i));
            }
        }

        // The router is limited to the crossing edges by registering their map under the
        // affected-edges key. The key is removed and the map disposed even when routing throws.
        if (crossingEdges != null) {
            graph.addDataProvider(ChangeEvent.affectedEdgesKey, crossingEdges);
            OrthogonalEdgeRouter router = new OrthogonalEdgeRouter();
            router.setSelectedEdgesKey(ChangeEvent.affectedEdgesKey);

            try {
                router.doLayout(graph);
            } finally {
                graph.removeDataProvider(ChangeEvent.affectedEdgesKey);
                graph.disposeEdgeMap(crossingEdges);
            }
        }
    }

    /**
     * Creates the per-edge port group ids and port constraints, sequence constraints when the
     * family mode is not 0 and the core layouter is a Flags instance, and the family groups, then
     * registers the edge maps. releaseProviders undoes all of it.
     */
    private void prepareLayout(LayoutGraph graph, LayoutStage groupLayouter)
    {
        DataMap familyTypes = graph.getDataProvider(familyTypeKey);

        try {
            this.cgLabels = graph.createEdgeMap();
            this.familyLabels = graph.createEdgeMap();
            this.sourceAnchors = graph.createEdgeMap();
            this.targetAnchors = graph.createEdgeMap();
            // getCoreLayouter builds and caches coreLayouter, so the cast below reads the same
            // object.
            if (this.getCoreLayouter() instanceof Flags) {
                if (this.familyMode != 0) {
                    this.sequenceConstraints = ((Flags)this.coreLayouter).createSequenceConstraints(graph);
                }
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        // Must run before the edge loop, because it fills groupLabels, which the target group ids
        // read.
        this.initFamilyGroups(graph, groupLayouter);
        NodeCursor nodes = graph.nodes();

        while (nodes.ok()) {
            Node node = nodes.node();

            if (familyValue.equals(graph.getDataProvider(familyTypeKey).get(node))) {
                // The first child is the reference for sequence constraints; every later child of
                // the family is placed before or after it.
                EdgeCursor childEdges = node.outEdges();
                Node firstChild = null;

                while (childEdges.ok()) {
                    Node child = childEdges.edge().target();

                    if (firstChild == null) {
                        firstChild = child;
                    }

                    try {
                        // edges leave the family node at the bottom and enter the child at the top
                        graph.setSourcePointRel(childEdges.edge(), new Point(0.0D, graph.getSize(childEdges.edge().source()).getHeight() / 2.0D));
                        // Relative points are offsets from the node center. A child 40 high gets
                        // (0, -20), its top middle, and the family end gets plus half the family
                        // node's height.
                        graph.setTargetPointRel(childEdges.edge(), new Point(0.0D, -graph.getSize(childEdges.edge().target()).getHeight() / 2.0D));
                        this.sourceAnchors.set(childEdges.edge(), EdgeSide.create((byte) 2, true));
                        this.targetAnchors.set(childEdges.edge(), EdgeSide.create((byte) 1, true));

                        if (this.sequenceConstraints != null && firstChild != child) {
                            boolean alternateOrder;
                            if (this.familyMode != 4 && this.familyMode != 3) {
                                alternateOrder = false;
                            } else {
                                alternateOrder = true;
                            }

                            // Example: in mode 1 a male child gives false != true, so
                            // placeBefore(firstChild, child) is used, and a female child gets
                            // placeAfter. Modes 3 and 4 flip both cases, and the first child
                            // itself gets no constraint.
                            if (alternateOrder != maleValue.equals(familyTypes.get(child))) {
                                this.sequenceConstraints.placeBefore(firstChild, child);
                            } else {
                                this.sequenceConstraints.placeAfter(firstChild, child);
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        throw e;
                    }

                    childEdges.next();
                }

                // For family 7 with children C1 and C2 in one family group and C3 ungrouped, all
                // three edges get source group CG7. As target group, C1 and C3 get CG7 and C2 gets
                // none, because the group of C1 is already used.
                ArrayList usedGroups = new ArrayList();
                String label = "CG" + node.index();
                EdgeCursor edges = node.outEdges();

                while (edges.ok()) {
                    Edge edge = edges.edge();
                    this.cgLabels.set(edge, label);
                    Object group = this.groupLabels.get(edge.target());

                    try {
                        if (group == null || usedGroups.indexOf(group) == -1) {
                            this.familyLabels.set(edge, label);
                            if (group != null) {
                                usedGroups.add(group);
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        throw e;
                    }

                    edges.next();
                }
            }

            nodes.next();
        }

        graph.addDataProvider(PortConstraintKeys.sourceGroupIdKey, this.cgLabels);
        graph.addDataProvider(PortConstraintKeys.targetGroupIdKey, this.familyLabels);
        graph.addDataProvider(PortConstraintKeys.sourcePortConstraintKey, this.sourceAnchors);
        graph.addDataProvider(PortConstraintKeys.targetPortConstraintKey, this.targetAnchors);
    }

    /**
     * Clusters nodes along parent-to-family edges and splits clusters that hold both a family and
     * its child. Each part with more than one node becomes a group with a new dummy group node.
     * Clusters follow node cursor order, and a node already visited yields an empty cluster, which
     * splitGroup leaves as is.
     */
    private void initFamilyGroups(LayoutGraph graph, LayoutStage layoutStage)
    {
        this.visited = new boolean[graph.nodeCount()];
        this.familyGroups = new ArrayList();
        ArrayList groupIds = new ArrayList();
        this.rootNodes = new NodeList();
        this.nodeLabels = graph.createNodeMap();
        this.groupLabels = graph.createNodeMap();
        this.dummyFlags = graph.createNodeMap();
        this.layouterMap = graph.createNodeMap();
        this.nodeBounds = graph.createNodeMap();
        NodeCursor nodes = graph.nodes();

        while (nodes.ok())
        {
            NodeList cluster = new NodeList();
            Node node = nodes.node();

            try
            {
                // Every node gets a node id of n plus its index, e.g. n4.
                this.nodeLabels.set(node, "n" + node.index());
                boolean isFamily = familyValue.equals(graph.getDataProvider(familyTypeKey).get(node));

                if (isFamily)
                {
                    this.collectFamilyCluster(node, cluster);
                }
                else
                {
                    this.collectParentCluster(node, cluster);
                }
            }
            catch (IllegalArgumentException e)
            {
                throw e;
            }

            ArrayList parts = new ArrayList();
            parts.add(cluster);
            this.splitGroup(cluster, parts);

            for (int i = 0; i < parts.size(); ++i)
            {
                NodeList part = (NodeList) parts.get(i);

                // Single nodes, such as an individual with no family, stay ungrouped. Ids list
                // each member index followed by a slash; e.g. members 1, 3, 2 give GN1/3/2/.
                if (part.size() > 1) {
                    StringBuffer buffer = new StringBuffer("GN");

                    for (int j = 0; j < part.size(); ++j) {
                        buffer.append(String.valueOf(((Node) part.get(j)).index()));
                        buffer.append('/');
                    }

                    groupIds.add(buffer.toString());
                    this.familyGroups.add(part);
                }
            }

            nodes.next();
        }

        for (int i = 0; i < this.familyGroups.size(); ++i)
        {
            // One zero-inset box is shared by the group node and all its members.
            NodeBox2 insets = new NodeBox2(0.0D, 0.0D, 0.0D, 0.0D);
            Node groupNode = graph.createNode();
            NodeList group = (NodeList) this.familyGroups.get(i);
            this.rootNodes.add(groupNode);

            for (int j = 0; j < group.size(); ++j) {
                Node member = (Node) group.get(j);

                try {
                    this.groupLabels.set(member, groupIds.get(i));
                    this.layouterMap.set(member, layoutStage);
                    this.nodeBounds.set(member, insets);
                } catch (IllegalArgumentException e) {
                    throw e;
                }
            }

            this.nodeBounds.set(groupNode, insets);
            this.dummyFlags.setBool(groupNode, true);
            this.nodeLabels.set(groupNode, groupIds.get(i));
        }

        graph.addDataProvider(GroupingKeys.nodeIdKey, this.nodeLabels);
        graph.addDataProvider(GroupingKeys.parentIdKey, this.groupLabels);
        graph.addDataProvider(GroupingKeys.groupKey, this.dummyFlags);
        graph.addDataProvider(GroupingKeys.groupInsetsKey, this.nodeBounds);
        graph.addDataProvider(MultiplexerLayoutStage.layouterDataKey, this.layouterMap);
    }

    /**
     * Adds a family node and then, depth first, its parents and their other families; a visited
     * family returns at once. A non-family node here means one individual points to another, which
     * throws GraphStructureException. A third parent also throws, but only after it has been
     * collected.
     */
    private void collectFamilyCluster(Node node, NodeList cluster) {
        boolean flag = stateFlag;

        try {
            if (familyValue.equals(node.getGraph().getDataProvider(familyTypeKey).get(node)) == true) {
                if (this.visited[node.index()] == true) {
                    return;
                } else {
                    cluster.add(node);
                    this.visited[node.index()] = true;
                    int parentCount = 0;
                    NodeCursor parents = node.predecessors();

                    while(true) {
                        if (!parents.ok()) {
                            return;
                        }

                        this.collectParentCluster(parents.node(), cluster);

                        ++parentCount;
                        if (parentCount > 2) {
                            throw new GraphStructureException("Family node has more than two parent nodes");
                        }

                        parents.next();
                        if (flag) {
                            break;
                        }
                    }
                }
            }

            throw new GraphStructureException("Direct link between two individuals");
        }
        catch (IllegalArgumentException e) {
            throw e;
        }
    }


    /**
     * Counterpart for individuals: adds the node and follows its out-edges to the families it is a
     * parent of, not to the family it descends from. A family node arriving here means two
     * families are linked directly.
     */
    private void collectParentCluster(Node node, NodeList cluster)
    {
        boolean flag = stateFlag;

        try {
            if (familyValue.equals(node.getGraph().getDataProvider(familyTypeKey).get(node)) == false) {
                if (this.visited[node.index()] == true) {
                    return;
                } else {
                    cluster.add(node);
                    this.visited[node.index()] = true;
                    NodeCursor families = node.successors();

                    while (true) {
                        if (!families.ok()) {
                            return;
                        }

                        this.collectFamilyCluster(families.node(), cluster);
                        families.next();
                        if (flag) {
                            break;
                        }
                    }
                }
            }


            throw new GraphStructureException("Direct link between two family nodes");
        }
        catch (IllegalArgumentException e) {
            throw e;
        }

    }

    /**
     * Splits a cluster that holds a family node and one of its own children. The child and its
     * families move to a new part, together with partners whose other marriages do not lead back
     * to the parent family. A partner who does lead back stays behind, and the shared family's
     * edges from that partner get free ports. Both parts are split again, and the new part is
     * appended; the input list is changed in place and is already in groups.
     */
    private void splitGroup(NodeList group, ArrayList groups)
    {
        int childIndex = -1;
        int familyIndex;

        // find the first family node with a child inside the group
        search:
        for (familyIndex = 0; familyIndex < group.size(); ++familyIndex) {
            Node candidate = (Node) group.get(familyIndex);

            if (familyValue.equals(candidate.getGraph().getDataProvider(familyTypeKey).get(candidate)) == true) {
                NodeCursor children = candidate.successors();

                while (children.ok()) {
                    childIndex = group.indexOf(children.node());
                    if (childIndex > -1) {
                        break search;
                    }

                    children.next();
                }
            }
        }

        try {
            if (childIndex == -1) {
                return;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        NodeList split = new NodeList();
        Node family = (Node) group.get(familyIndex);
        Node child = (Node) group.get(childIndex);
        NodeList detachedFamilies = new NodeList();
        group.remove(child);
        split.add(child);
        NodeCursor childFamilies = child.successors();

        while (childFamilies.ok()) {
            Node childFamily = childFamilies.node();
            group.remove(childFamily);
            split.add(childFamily);
            NodeCursor partners = childFamily.predecessors();

            while (partners.ok()) {
                Node partner = partners.node();

                try {
                    if (partner != child) {
                        // isReachable is false only when the partner's other marriages lead back
                        // to the parent family, which keeps the partner in the old part.
                        if (this.isReachable(childFamily, partner, family, child) == true) {
                            this.collectSubtree(childFamily, group, split);
                        } else {
                            detachedFamilies.add(childFamily);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw e;
                }

                partners.next();
            }

            childFamilies.next();
        }

        // edges from partners into detached families get free ports
        NodeCursor detached = detachedFamilies.nodes();

        while (detached.ok()) {
            EdgeCursor inEdges = detached.node().inEdges();

            while (inEdges.ok()) {
                Node source = inEdges.edge().source();

                // Only edges from the other partner are freed: both relative points go to the node
                // centers and both ends get side constraint 0. The child's own edge keeps its
                // anchors.
                if (source != child) {
                    LayoutGraph graph = (LayoutGraph) child.getGraph();
                    graph.setSourcePointRel(inEdges.edge(), new Point(0.0D, 0.0D));
                    graph.setTargetPointRel(inEdges.edge(), new Point(0.0D, 0.0D));
                    this.sourceAnchors.set(inEdges.edge(), EdgeSide.create((byte) 0, true));
                    this.targetAnchors.set(inEdges.edge(), EdgeSide.create((byte) 0, true));
                }

                inEdges.next();
            }

            detached.next();
        }

        this.splitGroup(group, groups);
        this.splitGroup(split, groups);
        groups.add(split);
    }

    /**
     * Starts the walk with a fresh set of visited family-partner pairs.
     */
    private boolean isReachable(Node family, Node partner, Node stopFamily, Node target) {
        return this.isReachableVia(family, partner, stopFamily, target, new HashSet());
    }

    /**
     * Walks from partner through their other families and those families' other parents. It
     * returns false as soon as it meets stopFamily, and any false from a branch ends the whole
     * walk. It returns true when it meets target, revisits a pair (which also stops cycles through
     * remarriages), or runs out of families.
     */
    private boolean isReachableVia(Node family, Node partner, Node stopFamily, Node target, Set visitedPairs)
    {
        try {
            if (visitedPairs.add(new NodePair(family, partner)) != true) {
                return true;
            }
        }
        catch (IllegalArgumentException e) {
            throw e;
        }

        NodeCursor families = partner.successors();

        while (families.ok()) {
            Node nextFamily = families.node();

            if (nextFamily != family) {
                if (nextFamily == stopFamily) {
                    return false;
                }

                NodeCursor parents = nextFamily.predecessors();

                while (parents.ok()) {
                    Node parent = parents.node();

                    if (parent != partner) {
                        if (parent == target) {
                            return true;
                        }

                        if (this.isReachableVia(nextFamily, parent, stopFamily, target, visitedPairs) != true) {
                            return false;
                        }
                    }

                    parents.next();
                }
            }

            families.next();
        }

        return true;
    }

    /**
     * Moves each parent of family that is still in source, then each of their families still in
     * source, and recurses from those families. Anything not in source stays, so no node moves
     * twice.
     */
    private void collectSubtree(Node family, NodeList source, NodeList target) {
        NodeCursor parents = family.predecessors();

        while (parents.ok()) {
            Node parent = parents.node();

            if (source.indexOf(parent) >= 0) {
                source.remove(parent);
                target.add(parent);
                NodeCursor families = parent.successors();

                while (families.ok()) {
                    Node nextFamily = families.node();
                    if (source.indexOf(nextFamily) > -1) {
                        source.remove(nextFamily);
                        target.add(nextFamily);
                        this.collectSubtree(nextFamily, source, target);
                    }

                    families.next();
                }
            }

            parents.next();
        }
    }

    /**
     * Removes and disposes each map registered by prepareLayout and initFamilyGroups and clears
     * its field, so a second call does nothing. Sequence constraints are disposed as well.
     */
    private void releaseProviders(LayoutGraph graph)
    {
        try {
            if (this.cgLabels != null) {
                graph.removeDataProvider(PortConstraintKeys.sourceGroupIdKey);
                graph.disposeEdgeMap(this.cgLabels);
                this.cgLabels = null;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }

        try
        {
            if (this.familyLabels != null) {
                graph.removeDataProvider(PortConstraintKeys.targetGroupIdKey);
                graph.disposeEdgeMap(this.familyLabels);
                this.familyLabels = null;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }

        try
        {
            if (this.sourceAnchors != null) {
                graph.removeDataProvider(PortConstraintKeys.sourcePortConstraintKey);
                graph.disposeEdgeMap(this.sourceAnchors);
                this.sourceAnchors = null;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }

        try
        {
            if (this.targetAnchors != null) {
                graph.removeDataProvider(PortConstraintKeys.targetPortConstraintKey);
                graph.disposeEdgeMap(this.targetAnchors);
                this.targetAnchors = null;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }

        try
        {
            if (this.nodeBounds != null) {
                graph.removeDataProvider(GroupingKeys.groupInsetsKey);
                graph.disposeNodeMap(this.nodeBounds);
                this.nodeBounds = null;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }

        try
        {
            if (this.layouterMap != null) {
                graph.removeDataProvider(MultiplexerLayoutStage.layouterDataKey);
                graph.disposeNodeMap(this.layouterMap);
                this.layouterMap = null;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }

        try
        {
            if (this.nodeLabels != null) {
                graph.removeDataProvider(GroupingKeys.nodeIdKey);
                graph.disposeNodeMap(this.nodeLabels);
                this.nodeLabels = null;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }

        try
        {
            if (this.groupLabels != null) {
                graph.removeDataProvider(GroupingKeys.parentIdKey);
                graph.disposeNodeMap(this.groupLabels);
                this.groupLabels = null;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }

        try
        {
            if (this.dummyFlags != null) {
                graph.removeDataProvider(GroupingKeys.groupKey);
                graph.disposeNodeMap(this.dummyFlags);
                this.dummyFlags = null;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }

        try
        {
            if (this.sequenceConstraints != null) {
                this.sequenceConstraints.dispose();
                this.sequenceConstraints = null;
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
    }

    /**
     * Static accessors give other classes of the package read access to private state.
     * getRootNodes returns the dummy group nodes in familyGroups order, and getTargetAnchors and
     * getNodeBounds return null once releaseProviders has run.
     */
    static boolean isCoreLayoutSupported(FamilyTreeLayouter2 layouter)
    {
        return layouter.canUseCoreLayouter();
    }

    static NodeList getRootNodes(FamilyTreeLayouter2 layouter)
    {
        return layouter.rootNodes;
    }

    static EdgeBoolMap getTargetAnchors(FamilyTreeLayouter2 layouter)
    {
        return layouter.targetAnchors;
    }

    static NodeIntMap getNodeBounds(FamilyTreeLayouter2 layouter)
    {
        return layouter.nodeBounds;
    }

    static NodeIntMap getSourcePorts(FamilyTreeLayouter2 layouter)
    {
        return layouter.sourcePorts;
    }

    static boolean isCompactOf(FamilyTreeLayouter2 layouter)
    {
        return layouter.compact;
    }

    static NodeIntMap getTargetPorts(FamilyTreeLayouter2 layouter)
    {
        return layouter.targetPorts;
    }

    static double getNodeSpacingOf(FamilyTreeLayouter2 layouter)
    {
        return layouter.nodeSpacing;
    }

    static double getLayerSpacingOf(FamilyTreeLayouter2 layouter)
    {
        return layouter.layerSpacing;
    }

    static int getAlignmentOf(FamilyTreeLayouter2 layouter)
    {
        return layouter.alignment;
    }

    static boolean isReverseEdgesOf(FamilyTreeLayouter2 layouter)
    {
        return layouter.reverseEdges;
    }

    static int getFamilyModeOf(FamilyTreeLayouter2 layouter)
    {
        return layouter.familyMode;
    }
}
