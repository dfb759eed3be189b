/*
 * Stand-in for the base of the viewer's path segments: a segment of a GeneralPath that can give
 * its coordinates and append itself.
 */
package app.realizer;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * A segment of a path.
 */
abstract class PathSegment {
    /** Returns the type of the segment. */
    public abstract int getSegmentType();

    /** Writes the coordinates of the segment's points and returns the number of points. */
    public abstract int getCoords(double[] coords);

    /** Writes the coordinates as floats and returns the number of points. */
    public abstract int getCoordsFloat(float[] coords);

    /** Appends the segment to the path. */
    public abstract void appendTo(GeneralPath gp);

    abstract int getTransformedFloats(float[] coords, AffineTransform at);

    abstract int getTransformedDoubles(double[] coords, AffineTransform at);
}
