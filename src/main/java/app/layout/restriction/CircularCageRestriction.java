/*
 * Confines the layout to a circular cage with the given center and radius. The constructor builds
 * two listeners from the same geometry: a square RectangleRestriction that bounds the circle, and
 * a CircleRestriction. install adds the square as a pre-listener and the circle as a
 * post-listener, and uninstall removes that same pair, so the two calls belong together on one
 * visitor. configure separately records the circle in the visitor's restriction data.
 */
package app.layout.restriction;

import app.layout.LayoutGraph;
import layout.force.CircleRestriction;
import layout.force.LayoutListener;
import layout.force.RectangleRestriction;
import layout.force.RestrictionVisitor;

import java.awt.geom.Rectangle2D;

class CircularCageRestriction extends OutputRestriction
{
    private LayoutListener rectangle;
    private LayoutListener circle;

    private final double x, y, radius;
    
    private static final long key = com.jetbrains.python.psi.c.a(3246702323272450188L, 2271426873261927099L, null).a(196935011761153L);
    
    /**
     * The parameters come in the order x, radius, y, unlike the x, y, radius order of the fields
     * and of configure.
     */
    CircularCageRestriction (double x_, double radius_, double y_) 
    { 
        x = x_;
        radius = radius_;
        y = y_;
        // The square is the circle's bounding box: center (10, 20) with radius 5 gives the frame
        // (5, 15, 10, 10), spanning x 5 to 15 and y 15 to 25.
        rectangle = new RectangleRestriction(new Rectangle2D.Double (x-radius, y-radius, radius*2, radius*2));
        circle = new CircleRestriction(x, y, radius, radius);
    }
    
    void configure(RestrictionVisitor v)
    {
        restrictionData(v).setCircle(x, y, radius);
    }

    void install(RestrictionVisitor v, LayoutGraph g)
    {
        v.addPreListener (rectangle);
        v.addPostListener (circle);
    }

    void uninstall(RestrictionVisitor v, LayoutGraph g)
    {
        v.removePreListener (rectangle);
        v.removePostListener (circle);
    }
    
    
    public String toString() 
    {
        long l = key ^ 0x3393ec4def47L;
        StringBuffer b = new StringBuffer();
        b.append("Circular Cage OutputRestriction")
            .append(" center x:").append(x)
            .append(" center y:").append(y)
            .append(" radius:").append(radius);
        return b.toString();
    }
}
