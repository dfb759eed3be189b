/*
 * Stand-in for the base of the output-area restrictions of a force-directed layout (the cage
 * restrictions of this package, which nothing creates): it keeps, per engine, the area the
 * layout must stay in, and installs nothing by default.
 */
package app.layout.restriction;

import app.layout.LayoutGraph;
import layout.force.RestrictionVisitor;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.Map;
import java.util.WeakHashMap;

/** Stand-in: an area the layout must stay in. */
abstract class OutputRestriction {
    private static final Map AREAS = new WeakHashMap();

    /** Returns the area data of the engine, created empty on first use. */
    static Area restrictionData(RestrictionVisitor v) {
        Area a = (Area) AREAS.get(v);
        if (a == null) {
            a = new Area();
            AREAS.put(v, a);
        }
        return a;
    }

    /** Writes the area of this restriction into the engine's area data. */
    abstract void configure(RestrictionVisitor v);

    /** Adds this restriction's listeners to the engine; none by default. */
    void install(RestrictionVisitor v, LayoutGraph g) {
    }

    /** Removes this restriction's listeners from the engine; none by default. */
    void uninstall(RestrictionVisitor v, LayoutGraph g) {
    }

    /** Stand-in: the area of an engine, a circle, a rectangle or none. */
    static class Area {
        Shape shape;

        void setCircle(double x, double y, double radius) {
            shape = new Ellipse2D.Double(x - radius, y - radius, 2 * radius, 2 * radius);
        }

        void setRectangle(double x, double y, double width, double height) {
            shape = new Rectangle2D.Double(x, y, width, height);
        }

        void clear() {
            shape = null;
        }
    }
}
