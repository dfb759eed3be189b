package app.layout.grouping;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.util.NodeBuffer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the inside arrangement of fixed groups. The groups flagged under {@link #FIXED_GROUPS_KEY}
 * are laid out by the core as single nodes: their content is hidden and the edges that cross their
 * border are attached to the group node. Afterwards the content is moved back to where it lay
 * relative to the group node, and the edges get their original ends back.
 */
public class FixedGroupLayoutStage extends AbstractLayoutStage {
    /** Key of the node data that flags the fixed group nodes. */
    public static final Object FIXED_GROUPS_KEY = "app.layout.grouping.FixedGroupLayoutStage.FIXED_GROUPS_KEY";

    private final Map groupOffsets = new HashMap();
    private final Map originalTargets = new HashMap();
    private final Map originalSources = new HashMap();

    /** Creates the stage without core layouter. */
    public FixedGroupLayoutStage() {
    }

    /** Creates the stage around the given core layouter. */
    public FixedGroupLayoutStage(LayoutStage core) {
        super(core);
    }

    /** Returns the offsets of the fixed groups' content from their group nodes. */
    static Map groupOffsets(FixedGroupLayoutStage stage) {
        return stage.groupOffsets;
    }

    /** Returns the original targets of the edges attached to a group node. */
    static Map originalTargets(FixedGroupLayoutStage stage) {
        return stage.originalTargets;
    }

    /** Returns the original sources of the edges attached to a group node. */
    static Map originalSources(FixedGroupLayoutStage stage) {
        return stage.originalSources;
    }

    /** Returns whether the core can lay out the graph. */
    public boolean canLayout(LayoutGraph graph) {
        return canCoreLayout(graph);
    }

    /** Runs the core with the fixed groups as single nodes, then restores their content. */
    public void doLayout(LayoutGraph graph) {
        DataMap fixed = graph.getDataProvider(FIXED_GROUPS_KEY);
        if (fixed == null || ConnectivityHelper.isFlat(graph)) {
            doCoreLayout(graph);
            return;
        }
        ConnectivityHelper grouping = new ConnectivityHelper(graph);
        NodeList fixedGroups = new NodeList();
        visitGroups(grouping, null, new GroupPositionVisitor(this, fixed, fixedGroups, new boolean[] {true}, grouping, graph));

        NodeBuffer content = new NodeBuffer(graph);
        for (NodeCursor nc = fixedGroups.nodes(); nc.ok(); nc.next()) {
            content.hide(grouping.getDescendants(nc.node()).nodes());
        }
        doCoreLayout(graph);
        content.unhideAll();

        visitGroups(grouping, null, new FixedGroupPlacer(this, graph, grouping));
        for (Iterator it = originalTargets.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            Edge e = (Edge) entry.getKey();
            graph.changeEdge(e, e.source(), (Node) entry.getValue());
        }
        for (Iterator it = originalSources.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            Edge e = (Edge) entry.getKey();
            graph.changeEdge(e, (Node) entry.getValue(), e.target());
        }
        groupOffsets.clear();
        originalTargets.clear();
        originalSources.clear();
        grouping.dispose();
    }

    /**
     * Visits the groups below the given one, outermost first; the inside of a group the visitor
     * accepts is not entered.
     */
    private static void visitGroups(ConnectivityHelper grouping, Node group, GroupVisitor visitor) {
        for (NodeCursor nc = grouping.getChildren(group).nodes(); nc.ok(); nc.next()) {
            Node child = nc.node();
            if (grouping.isGroupNode(child)) {
                if (visitor.accept(child)) {
                    visitor.visit(child);
                } else {
                    visitGroups(grouping, child, visitor);
                }
            }
        }
    }
}
