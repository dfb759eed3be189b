/*
 * Gives a group node the inset default bounds of its members, except that a group without members
 * keeps the rectangle of its own current node layout.
 */
package app.layout.restriction;

import app.graph.Node;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;
import app.layout.grouping.InsetGroupBoundsProvider;

import java.awt.geom.Rectangle2D;

class RectangleBoundsCalculator extends InsetGroupBoundsProvider
{
    private final RestrictionHost owner;
    RectangleBoundsCalculator (RestrictionHost _owner)
    {
        owner = _owner;
    } 
    public Rectangle2D boundsOf(LayoutGraph graph, Node group, NodeList members)
    {
        // Returning the group's own frame for an empty group means this provider neither collapses
        // nor moves it.
        if (!members.isEmpty())
            return super.boundsOf(graph, group, members);
        else
        {
            // empty group, use the bounds of the group node itself
            NodeLayout nlData = graph.getNodeLayout(group);
            Rectangle2D.Double bounds = new Rectangle2D.Double(
                    nlData.getX(), 
                    nlData.getY(),
                    nlData.getWidth(), 
                    nlData.getHeight()
                );
            return bounds;
        }
    }
}
