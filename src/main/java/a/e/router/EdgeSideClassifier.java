package a.e.router;

import app.geom.Point;

/*
 * Holds the owner and the end points of an edge and classifies the end
 * points relative to a coordinate.
 */
class EdgeSideClassifier {
  final static byte BOTH_BELOW = 0, START_BELOW_END_ABOVE = 1,
      START_ABOVE_END_BELOW = 2, BOTH_ABOVE = 3;
  Object owner;
  Point start;
  Point end;
  int index;

  EdgeSideClassifier(Object owner, Point start, Point end) {
    this.owner = owner;
    this.start = start;
    this.end = end;
  }

  /*
   * Computes on which side of the given coordinate the end points lie.
   * Returns one of the constants of this class.
   */
  byte classify(double x) {
    // Only y coordinates are compared. An end point exactly at x counts as above.
    if (start.y < x) {
      if (end.y < x) {
        return BOTH_BELOW;
      } else {
        return START_BELOW_END_ABOVE;
      }
    } else {
      if (end.y < x) {
        return START_ABOVE_END_BELOW;
      } else {
        return BOTH_ABOVE;
      }
    }
  }
}
