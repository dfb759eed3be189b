/*
 * Holds an edge with two point offsets and turns them into a segment between absolute points.
 * buildPath adds the source offset to the current source center and the target offset to the
 * target center, so the segment follows the nodes if they move between calls. For example, a
 * center of (10,10) plus an offset of (2,0) gives (12,10).
 */
package app.layout.circular;

import app.geom.Point;
import app.geom.Segment;
import app.graph.Edge;
import app.layout.LayoutGraph;

class BundlePathBuilder {
   private Edge edge;
   private Point sourcePoint;
   private Point targetPoint;

   BundlePathBuilder(Edge edge, Point sourcePoint, Point targetPoint) {
      this.edge = edge;
      this.sourcePoint = sourcePoint;
      this.targetPoint = targetPoint;
   }

   Segment buildPath(LayoutGraph graph) {
      Point sourceCenter = graph.getCenter(this.edge.source());
      Point targetCenter = graph.getCenter(this.edge.target());
      return new Segment(Point.add(sourceCenter, this.sourcePoint), Point.add(targetCenter, this.targetPoint));
   }
}
