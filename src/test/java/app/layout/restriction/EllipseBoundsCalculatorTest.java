/*
 * Checks EllipseBoundsCalculator.boundsOf. The ellipse drawn inside the returned bounds, less the
 * insets, must hold each member's corners, and points from a ShapePointProvider registered under
 * shapePointProviderKey must count as well. inEllipse shrinks by 14.99 rather than 15, so a point
 * lying exactly on the ellipse still counts as inside.
 */
package app.layout.restriction;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.graph.Node;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.layout.Comparators;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import org.junit.jupiter.api.Test;

class EllipseBoundsCalculatorTest {
    static boolean inEllipse(Rectangle2D r, double x, double y) {
        // the ellipse lies inside the bounds less the default insets of 15
        return new Ellipse2D.Double(r.getX() + 14.99, r.getY() + 14.99, r.getWidth() - 29.98, r.getHeight() - 29.98).contains(x, y);
    }

    @Test
    void ellipseHoldsMemberCornersOrTheirShapePoints() {
        Comparators g = new Comparators();
        Node group = g.createNode();
        Node a = g.createNode();
        Node b = g.createNode();
        Node c = g.createNode();
        // a stays at the origin. The test points below are each node's upper-left and lower-right
        // corners for a 30 by 30 box: (0, 0)/(30, 30), (100, 40)/(130, 70) and (60, 0)/(90, 30).
        g.setLocation(b, 100, 40);
        g.setLocation(c, 60, 0);
        NodeList members = new NodeList(new Node[] {a, b, c});
        EllipseBoundsCalculator calc = new EllipseBoundsCalculator();
        Rectangle2D plain = calc.boundsOf(g, group, members);
        for (double[] p : new double[][] {{0, 0}, {30, 30}, {100, 40}, {130, 70}, {60, 0}, {90, 30}}) {
            assertTrue(inEllipse(plain, p[0], p[1]), p[0] + "," + p[1]);
        }

        NodeMap shapes = g.createNodeMap();
        // The provider returns the single point (250, 35) for any node, but it is registered for c
        // only.
        ShapePointProvider spp = (graph, n) -> Collections.singletonList(new Point(250, 35));
        shapes.set(c, spp);
        g.addDataProvider(EllipseBoundsCalculator.shapePointProviderKey, shapes);
        Rectangle2D shaped = calc.boundsOf(g, group, members);
        // The point must fall inside the new ellipse and outside the old one, so it is the shape
        // point that grew the bounds.
        assertTrue(inEllipse(shaped, 250, 35) && !inEllipse(plain, 250, 35));
    }

    @Test
    void aCornerInLineWithTheCentreGrowsTheEllipseToo() {
        Comparators g = new Comparators();
        Node group = g.createNode();
        Node a = g.createNode();
        Node b = g.createNode();
        g.setSize(a, 10, 10);
        g.setSize(b, 10, 10);
        // a covers (0, 10) to (10, 20), and b covers (0, -1) to (10, 9).
        g.setLocation(a, 0, 10);
        g.setLocation(b, 0, -1);
        // a's upper left corner (0, 10) lies level with the centre the ellipse starts from
        Rectangle2D r = new EllipseBoundsCalculator().boundsOf(g, group, new NodeList(new Node[] {a, b}));
        // All four outer corners of the two nodes must lie inside.
        for (double[] p : new double[][] {{0, 10}, {10, 20}, {0, -1}, {10, 9}}) {
            assertTrue(inEllipse(r, p[0], p[1]), p[0] + "," + p[1] + " " + r);
        }
    }
}
