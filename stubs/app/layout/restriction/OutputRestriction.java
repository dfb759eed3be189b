/*
 * Stand-in for the base of the output-area restrictions of a force-directed layout (the cage
 * restrictions of this package, which nothing creates): the area data they write into reads
 * nothing back, so it keeps nothing.
 */
package app.layout.restriction;

import layout.force.RestrictionVisitor;

/** Stand-in: an area the layout must stay in. */
abstract class OutputRestriction {
    /** Returns the area data of the engine. */
    static Area restrictionData(RestrictionVisitor v) {
        return new Area();
    }

    /** Stand-in: the area of an engine, a circle, a rectangle or none; nothing reads it. */
    static class Area {
        void setCircle(double x, double y, double radius) {
        }

        void setRectangle(double x, double y, double width, double height) {
        }

        void clear() {
        }
    }
}
