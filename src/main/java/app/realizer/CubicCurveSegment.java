/*
 * Holds one cubic curve segment as two control points and an end point, and hands them out as a
 * path element: appended to a GeneralPath, copied into float or double arrays, or copied and then
 * transformed in place.
 */
package app.realizer;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * A Segment of a GeneralPath.
 */
 final class CubicCurveSegment extends PathSegment {
    double x1;
    double y1;
    double x2;
    double y2;
    double x3;
    double y3;

    // pathsegment Implementing methods

    public int getSegmentType() {
        return 2;
    }

    public int getCoords(double[] coords) {
        coords[0] = x1;
        coords[1] = y1;
        coords[2] = x2;
        coords[3] = y2;
        coords[4] = x3;
        coords[5] = y3;

        // Returns the number of points written, three, so the caller's array needs at least six
        // slots.
        return 3;
    }

    public void appendTo(GeneralPath gp) {
        // GeneralPath.curveTo is called with floats here, so the coordinates lose double
        // precision.
        gp.curveTo((float) x1, (float) y1, (float) x2, (float) y2, (float) x3,
                   (float) y3);
    }

    public int getCoordsFloat(float[] coords) {
        coords[0] = (float) x1;
        coords[1] = (float) y1;
        coords[2] = (float) x2;
        coords[3] = (float) y2;
        coords[4] = (float) x3;
        coords[5] = (float) y3;

        return 3;
    }

    int getTransformedFloats(float[] coords, AffineTransform at) {
        coords[0] = (float) x1;
        coords[1] = (float) y1;
        coords[2] = (float) x2;
        coords[3] = (float) y2;
        coords[4] = (float) x3;
        coords[5] = (float) y3;

        // Transforms the three points in place in the caller's array, overwriting the values
        // copied just above.
        at.transform(coords, 0, coords, 0, 3);

        return 3;
    }

    int getTransformedDoubles(double[] coords, AffineTransform at) {
        coords[0] = x1;
        coords[1] = y1;
        coords[2] = x2;
        coords[3] = y2;
        coords[4] = x3;
        coords[5] = y3;

        at.transform(coords, 0, coords, 0, 3);

        return 3;
    }
}
