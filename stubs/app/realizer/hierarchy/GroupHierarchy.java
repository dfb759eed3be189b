/*
 * Stand-in for the group hierarchy of the graph viewer: the parent group node of each node, and
 * for edges that cross a closed group the nodes that stand for their ends (none here: nothing sets
 * them). Creating one over a view graph makes it that graph's hierarchy.
 */
package app.realizer.hierarchy;

import app.graph.Edge;
import app.graph.Node;
import app.realizer.ViewGraph;

import java.util.HashMap;
import java.util.Map;

/**
 * The nesting of the nodes of a view graph in group nodes.
 */
public class GroupHierarchy {
    private final Map parents = new HashMap();
    private final Map sourceRepresentatives = new HashMap();
    private final Map targetRepresentatives = new HashMap();

    /** Creates an empty hierarchy and makes it the graph's hierarchy. */
    public GroupHierarchy(ViewGraph graph) {
        graph.setHierarchy(this);
    }

    /** Returns the group node that holds the node, or null at the top level. */
    public Node getParent(Node v) {
        return (Node) parents.get(v);
    }

    /** Puts the node into the group node; null puts it at the top level. */
    public void setParent(Node v, Node parent) {
        parents.put(v, parent);
    }

    /** Returns whether other nodes stand for the ends of the edge. */
    public boolean hasRepresentatives(Edge e) {
        return sourceRepresentatives.containsKey(e);
    }

    /** Returns the node that stands for the source of the edge. */
    public Node getSourceRepresentative(Edge e) {
        return (Node) sourceRepresentatives.get(e);
    }

    /** Returns the node that stands for the target of the edge. */
    public Node getTargetRepresentative(Edge e) {
        return (Node) targetRepresentatives.get(e);
    }
}
