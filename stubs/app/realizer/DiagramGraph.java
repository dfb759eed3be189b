/*
 * Stand-in for the view graph of the Swing graph viewer: a layout graph whose node boxes are the
 * realizers of its nodes, with a selection, change brackets and the group provider of the view.
 * It draws nothing; updateViews has no view to repaint.
 */
package app.realizer;

import a.h.group.GroupProvider;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.layout.Comparators;
import app.layout.NodeLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * A graph shown in a view: each node has a realizer that holds its box, and nodes can be selected.
 */
public class DiagramGraph extends Comparators {
    private final NodeMap realizers = createNodeMap();
    private final Set selection = new HashSet();
    private GroupProvider groupProvider;
    private int changeDepth;

    /** Returns the realizer of the node; a node without one gets a new {@link NodeRealizer}. */
    public NodeRealizer getRealizer(Node v) {
        NodeRealizer r = (NodeRealizer) realizers.get(v);
        if (r == null) {
            r = new NodeRealizer();
            setRealizer(v, r);
        }
        return r;
    }

    /** Sets the realizer of the node and binds it to the node. */
    public void setRealizer(Node v, NodeRealizer r) {
        realizers.set(v, r);
        r.bind(v);
    }

    /** Returns the realizer of the node: it holds the node's box. */
    public NodeLayout getNodeLayout(Node v) {
        return getRealizer(v);
    }

    /** Returns whether the node is selected. */
    public boolean isSelected(Node v) {
        return selection.contains(v);
    }

    /** Selects or deselects the node. */
    public void setSelected(Node v, boolean selected) {
        if (selected) {
            selection.add(v);
        } else {
            selection.remove(v);
        }
    }

    /** Returns a cursor over the selected nodes, in node order. */
    public NodeCursor selectedNodes() {
        NodeList l = new NodeList();
        for (NodeCursor nc = nodes(); nc.ok(); nc.next()) {
            if (isSelected(nc.node())) {
                l.add(nc.node());
            }
        }
        return l.nodes();
    }

    /** Selects exactly the nodes the cursor passes. */
    public void selectOnly(NodeCursor nc) {
        selection.clear();
        for (nc.toFirst(); nc.ok(); nc.next()) {
            selection.add(nc.node());
        }
    }

    /** Opens a change bracket; brackets nest. */
    public void beginChange() {
        changeDepth++;
    }

    /** Closes the innermost change bracket. */
    public void endChange() {
        changeDepth--;
    }

    /** Returns whether a change bracket is open. */
    public boolean isChanging() {
        return changeDepth > 0;
    }

    /** Asks the views of the graph to repaint; headless there is none. */
    public void updateViews() {
    }

    /** Returns the node of this graph that stands for the given node: the node itself if it belongs here, else null. */
    public Node mapNode(Node v) {
        return v != null && contains(v) ? v : null;
    }

    /** Returns the group provider of the graph, or null. */
    public GroupProvider getGroupProvider() {
        return groupProvider;
    }

    /** Sets the group provider of the graph. */
    public void setGroupProvider(GroupProvider provider) {
        this.groupProvider = provider;
    }
}
