/*
 * Immutable polyline held in its own array, so later changes to the source list do not affect it.
 * Segments and the reversed path are built on demand, and segment i joins points i and i + 1.
 */
package app.geom;

import java.util.ArrayList;
import java.util.List;

/**
 * An immutable sequence of points: a polyline.
 */
public class PointPath {
  private final Point[] points;

  /** Creates the polyline through the points of the list, in its order. */
  public PointPath(List points) {
    // Copying through a new ArrayList gives an array that is independent of the list; an element
    // that is not a Point makes toArray throw ArrayStoreException.
    this.points = (Point[]) new ArrayList(points).toArray(new Point[points.size()]);
  }

  /** Returns the number of points. */
  public int size() { return points.length; }

  /** Returns the first point. */
  public Point first() { return points[0]; }

  /** Returns the last point. */
  public Point last() { return points[points.length - 1]; }

  /** Same as {@link #size()}. */
  public int pointCount() { return size(); }

  /** Returns the segment from the point at the index to the next one. */
  public Segment getSegment(int index) { return new Segment(points[index], points[index + 1]); }

  /** Returns the number of segments, one less than the number of points. */
  public int segmentCount() { return points.length - 1; }

  /** Returns the polyline through the same points in reverse order. */
  public PointPath reverse() {
    // The points are gathered backwards into a list, which the constructor copies again; both
    // paths share the same immutable Point objects.
    List l = new ArrayList();
    for (int i = points.length - 1; i >= 0; i--) {
      l.add(points[i]);
    }
    return new PointPath(l);
  }

  /** Returns a cursor over the segments between consecutive points. */
  public SegmentCursor segments() { return new SegmentCursor(points); }
}
