/*
 * Stand-in for the port assignment of a node that restriction/NodeMappingLayouter reads, which
 * nothing creates: an assignment is registered per node under portKey and carries the constraint
 * (a Size the node must have at least for its ports).
 */
package app.layout;

import app.graph.DataProvider;
import app.graph.Graph;
import app.graph.Node;

/** Stand-in: the port assignment of a node. */
public class PortAssignment {
    /** Key of the node data that holds the port assignments. */
    public static final Object portKey = "app.layout.PortAssignment.portKey";

    /** The assignment of a node without one. */
    public static final PortAssignment DEFAULT = new PortAssignment(null);

    private final Object constraint;

    /** Creates an assignment with the given constraint. */
    public PortAssignment(Object constraint) {
        this.constraint = constraint;
    }

    /** Returns whether the graph holds port assignments. */
    public static boolean isUsed(Graph graph) {
        return graph.getDataProvider(portKey) != null;
    }

    /** Returns the assignment of the node, or DEFAULT. */
    public static PortAssignment get(Graph graph, Node node) {
        DataProvider dp = graph.getDataProvider(portKey);
        Object a = dp == null ? null : dp.get(node);
        return a instanceof PortAssignment ? (PortAssignment) a : DEFAULT;
    }

    /** Returns the constraint of the node's assignment, or null. */
    public static Object getConstraint(Graph graph, Node node) {
        return get(graph, node).constraint;
    }
}
