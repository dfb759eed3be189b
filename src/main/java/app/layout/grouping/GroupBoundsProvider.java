package app.layout.grouping;

import app.graph.Node;
import app.graph.NodeList;
import app.layout.LayoutGraph;

import java.awt.geom.Rectangle2D;

/**
 * This class is an interface for classes that are able to determine the bounding box of group node.
 */
public interface GroupBoundsProvider {
    /**
     * Returns the bounds of a group node comprising the given child nodes.
     * @param graph the graph that contains the group node and its children
     * @param groupNode the group node
     * @param childNodes the children of the group node
     * @return the bounding box of the group node
     */
    Rectangle2D boundsOf(LayoutGraph graph, Node groupNode, NodeList childNodes);
}
