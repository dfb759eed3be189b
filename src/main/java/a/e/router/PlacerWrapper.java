/*
 * Collects the collinear bends taken out of one segment of an edge path so they can be put back
 * later. Callers add each bend's distance from the segment start, then setEndpoints turns these in
 * place into fractions of the segment length.
 */
package a.e.router;

import app.geom.Point;
import app.graph.Edge;

import java.util.ArrayList;
import java.util.List;

/**
 * The collinear bends removed from one segment of an edge path: the segment's end index in the
 * path and, for each bend, its distance from the segment start, turned into a fraction of the
 * segment by {@link #setEndpoints(Point, Point)}.
 */
class PlacerWrapper {
  final Edge edge;
  final int index;
  final List bends = new ArrayList();

  PlacerWrapper(Edge edge, int index) {
    this.edge = edge;
    this.index = index;
  }

  /** Returns whether there is no bend to put back. */
  boolean isDegenerate() {
    return bends.isEmpty();
  }

  /** Turns each stored distance from p0 into the fraction of the segment from p0 to p1. */
  void setEndpoints(Point p0, Point p1) {
    // Call this once, after all distances are added, since a second call would divide the
    // fractions again. Example: length 10 and distance 4 give 0.4; a zero-length segment gives 0
    // for every bend.
    double length = p0.distanceTo(p1);
    for (int i = 0; i < bends.size(); i++) {
      double distance = ((Double) bends.get(i)).doubleValue();
      bends.set(i, Double.valueOf(length == 0 ? 0 : distance / length));
    }
  }
}
