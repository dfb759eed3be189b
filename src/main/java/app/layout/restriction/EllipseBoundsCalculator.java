/*
 * Computes group-node bounds as the bounding box of an ellipse grown to cover every member. A 1 by
 * 1 ellipse placed at the center of the inset default bounds is enlarged by each member in turn. A
 * member contributes the points from its ShapePointProvider, registered under
 * shapePointProviderKey, or else the four corners of its node layout when it has no provider or
 * its list is empty or null. The ellipse's bounding rectangle is then handed to expandBounds.
 */
package app.layout.restriction;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;
import app.layout.grouping.InsetGroupBoundsProvider;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class EllipseBoundsCalculator extends InsetGroupBoundsProvider
{
    /**
     * Key used to identify data used by this class
     */
    public static final Object shapePointProviderKey = "y.layout.organic.EllipticalGroupBoundsCalculator#SHAPE_POINT_PROVIDER_DPKEY";    

    /**
     * Creates a new bounds calculator instance
     */
    public EllipseBoundsCalculator ()
    {
        super ();
    }
    
    public Rectangle2D boundsOf (LayoutGraph graph, Node groupNode, NodeList members)
    {
        boolean d = RestrictionContext.debugFlag;
        DataMap sppProvider = graph.getDataProvider (shapePointProviderKey);
        
        // Start with default bounds
        Rectangle2D mb = super.boundsOf (graph, groupNode, members);
        // Initialize ellipse using default bounds center
        Ellipse2D.Double bounds = 
            new Ellipse2D.Double (mb.getCenterX (), mb.getCenterY (), 1, 1);
        
        // Inflate ellipse to include all children shapes
        NodeCursor nc = members.nodes ();
        while (nc.ok())
        {
            boolean sppAdded = false;
            if (sppProvider != null)
            {
                ShapePointProvider spp = (ShapePointProvider)sppProvider.get (nc.node());
                if (spp != null)
                {
                    List list = spp.getShapePoints (graph, nc.node());
                    if (list != null && !list.isEmpty ())
                    {
                        int i = 0;
                        while (i < list.size())
                        {
                            Point p = (Point)list.get (i);
                            include (bounds, p.x, p.y);
                            i++;
                            if (d) break;
                        }
                        sppAdded = true;
                    }
                }
            }
            // This covers a missing provider map, a node without a provider, and a provider
            // returning null or an empty list.
            if (!sppAdded)
            {
                NodeLayout nlData = graph.getLayout((Object) nc.node ());
                include (bounds, nlData.getX (), nlData.getY ());
                include (bounds, nlData.getX () + nlData.getWidth (), nlData.getY ());
                include (bounds, nlData.getX (), nlData.getY () + nlData.getHeight ());
                include (bounds, nlData.getX () + nlData.getWidth (), nlData.getY () + nlData.getHeight ());
            }
          
            nc.next();
            if (d) break;
        }  
        // calculate enclosing box width, height, position
        return expandBounds (graph, groupNode, members, bounds.getBounds2D ());
    }
    
    /**
     * Scales the ellipse about its center until an outside point lies on its boundary; points
     * already inside change nothing. len is the point's distance in semi-axis units, and each
     * semi-axis grows by (len - 1) times itself, so center and aspect ratio stay fixed. Example:
     * semi-axes 1 and 2 centered at (0, 0) with point (3, 0) give len 3, newW 2 and newH 4, so the
     * frame becomes 6 wide and 12 high.
     */
    void include (Ellipse2D.Double ellipse, double x, double y)
    {
        if (!ellipse.contains (x, y))
        {
            double w = ellipse.getWidth ()/2.0;
            double h= ellipse.getHeight ()/2.0;
            double cX = ellipse.getCenterX ();
            double cY = ellipse.getCenterY ();
            double nx = (x - cX)/w;
            double ny = (y - cY)/h;
            double len = Math.sqrt (nx*nx+ny*ny);
            double newW = (len -1)*w;
            double newH = (len -1)*h;
            ellipse.setFrame(ellipse.getX ()-newW, ellipse.getY ()-newH, ellipse.getWidth()+newW*2, ellipse.getHeight()+newH*2);    
        }
    }
        
}
