/*
 * Finds where an edge leaves or enters a node by testing its end segment against the four sides of
 * the node box grown by 2, and stores the resulting EdgeSide per edge in a source map and a target
 * map.
 */
package app.layout;

import app.geom.GeometryUtils;
import app.geom.LineSegment;
import app.geom.Point;
import app.geom.PointPath;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.Node;

/**
 * Simple building block that assigns sides to edges at source- and/or target.
 */
public class SideAssigner {
    public EdgeSide computeSide(LayoutGraph g, Edge e, boolean atSource, boolean vertical)
    {
      Node adj = atSource? e.source() : e.target();
      // node bounds, enlarged by 2 on each side
      double x = g.getX(adj) - 2.0;
      double y = g.getY(adj) - 2.0;
      // Width and height get 4 because the corner already moved back by 2: x 10 with width 30
      // gives a box from 8 to 42.
      double x2 = x + g.getWidth(adj) + 4.0;
      double y2 = y + g.getHeight(adj) + 4.0;

      LineSegment seg;
      Point from, to;
      PointPath path = g.getSegments(e);
      if(atSource) {
        seg = path.getSegment(0);
        if(LayoutGraph.altMode) {
          seg = path.getSegment(path.pointCount() - 2);
        }
      } else {
        // With segments between consecutive points, a path of 4 points has segments 0 to 2, so
        // this picks the last one, next to the target.
        seg = path.getSegment(path.pointCount() - 2);
      }
      from = seg.getStart();
      to = seg.getEnd();
      
      //check left
      if(GeometryUtils.segmentsIntersect(x, y, x, y2, from.x, from.y, to.x, to.y)) {
        return EdgeSide.create((byte) 8, vertical);
      }
      //check top
      if(GeometryUtils.segmentsIntersect(x, y, x2, y, from.x, from.y, to.x, to.y)) {
        return EdgeSide.create((byte) 1, vertical);
      }
      //check bottom
      if(GeometryUtils.segmentsIntersect(x2, y2, x, y2, from.x, from.y, to.x, to.y)) {
        return EdgeSide.create((byte) 2, vertical);
      }
      //check right
      if(GeometryUtils.segmentsIntersect(x2, y2, x2, y, from.x, from.y, to.x, to.y)) {
        return EdgeSide.create((byte) 4, vertical);
      }
      //no side crossed
      return EdgeSide.create((byte) 0, vertical);
    }
    
    public void assignSides(LayoutGraph g, EdgeBoolMap source, EdgeBoolMap target)
    {
      assignSides(g, g.edges(), source, false, target, false);
    }
    
    public void assignSides(LayoutGraph g, EdgeCursor targets, EdgeBoolMap source, boolean defSourceSide, EdgeBoolMap target, boolean defTargetSide)
    {
      boolean altMode = LayoutGraph.altMode;
      while(targets.ok()) {
        Edge e = targets.edge();
        source.set(e, computeSide(g, e, true, defSourceSide));
        target.set(e, computeSide(g, e, false, defTargetSide));
        targets.next();
        if(altMode) break;
      }
    }

}
