package app.layout.grouping;

import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeList;

/**
 * Struct for storing a group node together with a list of nodes
 * and two lists of edges.
 */
final class GroupRecord {
    EdgeList innerNodes;
    Node group;
    EdgeList outerNodes;
    NodeList groupBounds;

    /**
     * Only group and groupBounds are set here. Despite their names, innerNodes and outerNodes hold
     * edges and start null.
     */
    GroupRecord(Node node, NodeList boundsNodes) {
        group = node;
        groupBounds = boundsNodes;
    }
}
