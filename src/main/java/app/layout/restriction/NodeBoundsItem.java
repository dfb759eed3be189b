/*
 * Wraps one node for overlap detection. It holds the node's bounding box grown by half of the
 * owner's ratio on each side, plus a flag read from the graph's restriction map. Because each box
 * grows by half the ratio, two boxes intersect when their nodes are less than the full ratio
 * apart.
 */
package app.layout.restriction;

import app.geom.BoundedItem;
import app.geom.NodeBox;
import app.geom.Point;
import app.graph.DataMap;
import app.graph.Node;
import app.layout.LayoutGraph;

class NodeBoundsItem implements BoundedItem 
{
    private final Node node;
    private final NodeBox bounds;
    private final boolean unrestricted;
    private final TimeLimitedLayouter owner;

    NodeBoundsItem(TimeLimitedLayouter _owner, Node _node, LayoutGraph graph)
    {
        owner = _owner;
        node = _node;
        bounds = inflate(graph.getBoundingBox(node), owner.getRatio() * 0.5);

        //check if node is restricted
        DataMap restricted = graph.getDataProvider (RestrictionContext.restrictionKey);
        // With no restriction map every node counts as unrestricted; otherwise the map's boolean
        // for the node is taken as is.
        unrestricted = (restricted == null) || restricted.getBool (node);
    }
    
    public NodeBox getBounds() { return bounds; }
    public boolean getUnrestricted() { return unrestricted; }
    public Node getNode() { return node; }

    /**
     * Example: location (10, 10) and size 20 by 20 with margin 2 give location (8, 8) and size 24
     * by 24.
     */
    private NodeBox inflate(NodeBox box, double margin)
    {
        Point c = box.getLocation();
        return new NodeBox(c.getX()-margin, c.getY()-margin,
                             box.getWidth() + 2*margin, box.getHeight() + 2*margin);
    }
}
