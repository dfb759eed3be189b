/*
 * Confines the layout to an axis-parallel rectangle given by its upper-left corner x, y and its
 * width and height. One RectangleRestriction listener over that rectangle serves as both pre- and
 * post-listener; install adds it on both sides and uninstall removes it from both on the same
 * visitor. configure records the same rectangle in the visitor's restriction data.
 */
package app.layout.restriction;

import app.layout.LayoutGraph;
import layout.force.LayoutListener;
import layout.force.RectangleRestriction;
import layout.force.RestrictionVisitor;

import java.awt.geom.Rectangle2D;

class RectangularCageRestriction extends OutputRestriction
{
    private LayoutListener listener;
    private final double x, y, width, height;

    private static final long key = com.jetbrains.python.psi.c.a(1048604572239649675L, 8607033490265628206L, null).a(215027187893102L);

    
    /**
     * The parameters come in the order x, y, width, height, with x and y as the upper-left corner
     * rather than a center.
     */
    RectangularCageRestriction(double x_, double y_, double width_, double height_) 
    { 
        x = x_;
        y = y_;
        width = width_;
        height = height_;
        listener = new RectangleRestriction(new Rectangle2D.Double (x, y, width, height));
    }
    
    void configure(RestrictionVisitor v)
    {
        restrictionData(v).setRectangle(x, y, width, height);
    }

    void install(RestrictionVisitor v, LayoutGraph g)
    {
        v.addPreListener(listener);
        // The same listener instance is registered twice, so it runs both before and after each
        // step.
        v.addPostListener(listener);
    }

    void uninstall(RestrictionVisitor v, LayoutGraph g)
    {
        v.removePreListener (listener);
        v.removePostListener (listener);
    }

    public String toString() 
    {
        long l = key ^ 0xd817fa47360L;
        StringBuffer b = new StringBuffer();
        b.append("Rectangular Cage OutputRestriction")
            .append(" x:").append(x)
            .append(" y:").append(y)
            .append(" w:").append(width)
            .append(" h:").append(height);
        return b.toString();
    }
}
