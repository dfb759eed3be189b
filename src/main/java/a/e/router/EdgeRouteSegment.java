package a.e.router;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.layout.LayoutGraph;
import app.geom.Bounded;
import app.geom.LineSegment;
import app.geom.NodeBox;
import app.geom.Point;
import app.graph.ChangeList;
import app.graph.Edge;

class EdgeRouteSegment implements Bounded {
  private final LineSegment segment;
  private final Edge edge;
  private final NodeBox bounds;
  private final Set visitedPoints;

  /**
   * The edge's graph must be a LayoutGraph and its path must hold exactly two points. Sorting
   * makes the segment and the box independent of the edge direction.
   */
  EdgeRouteSegment(Edge edge) {
    final Point[] crossPoints = PointArrays.toArray(((LayoutGraph) edge.getGraph()).getPointPath(edge));
    if (crossPoints.length != 2) {
      throw new IllegalArgumentException("Edge path length must be equal to 2.");
    }
    Arrays.sort(crossPoints);
    this.edge = edge;
    segment = new LineSegment(crossPoints[0].x, crossPoints[0].y, crossPoints[1].x, crossPoints[1].y);
    bounds = new NodeBox(crossPoints[0].x, crossPoints[0].y, crossPoints[1].x - crossPoints[0].x, crossPoints[1].y - crossPoints[0].y);
    visitedPoints = new HashSet();
  }

  public NodeBox getBounds() {
    return bounds;
  }

    LineSegment getSegment() {
      return segment;
    }

    Edge getEdge() {
      return edge;
    }

    /**
     * Registers a point visited on this edge.
     */
    void addPoint(Point p1) {
      visitedPoints.add(p1);
    }

    /**
     * Gets the visited points together with the end points of the edge.
     * @return a sorted list of points.
     */
    ChangeList getUnvisitedEndpoints() {
      ChangeList path = new ChangeList(visitedPoints);
      Point[] epoints = PointArrays.toArray(((LayoutGraph)edge.getGraph()).getPointPath(edge));
      try {
        if(!visitedPoints.contains(epoints[0])) path.add(epoints[0]);
      } catch (IllegalArgumentException e) {
        throw e;
      }
      try {
        if(!visitedPoints.contains(epoints[epoints.length - 1])) path.add(epoints[epoints.length - 1]);
      } catch (IllegalArgumentException e) {
        throw e;
      }
      Collections.sort(path);
      return path;
    }
  }
