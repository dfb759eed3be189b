/*
 * Shared base for bundle layout stages. It keeps per-node BundleNodeData with previous, next and
 * parent links, walks chains along those links, and turns control points into edge bends.
 * Subclasses supply createEdgeSpline; drawBundleEdges calls it for each edge, smooths the result
 * with createSmoothPath, and writes the inner points as bends. createSmoothPath uses a quadratic
 * Bézier for three control points or a chain of cubic B-spline segments for more, then prunes
 * points near the ends and simplifies the polyline. applyBundling runs an EdgeLengthStage on edges
 * whose style is augmenting, and static helpers derive arc midpoints, anchor points and bend
 * points from node centers.
 */
package app.layout.circular;

import app.geom.GeometryUtils;
import app.geom.Point;
import app.geom.Vector;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.BundleSettings;
import app.layout.BundleStyle;
import app.layout.EdgeLengthStage;
import app.layout.EdgePath;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.util.MapFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;

abstract class BundleLayouterBase implements LayoutStage {
   /**
    * Side codes for getNodeSide and collectSideChain: 0 follows the previous link, 1 the next
    * link, and 2 the parent link.
    */
   protected static final byte SIDE_PREVIOUS = 0;
   protected static final byte SIDE_NEXT = 1;
   protected static final byte SIDE_PARENT = 2;
   /**
    * Holds one BundleNodeData per node; initNodeData must run before any chain walk, since
    * getNodeSide reads the data without a null check.
    */
   protected NodeIntMap nodeData;
   protected LayoutGraph layoutGraph;
   protected BundleSettings settings;
   static final Object EDGE_BUNDLING_KEY = "y.layout.circular.BundleLayouter.EDGE_BUNDLING_DPKEY";

   /**
    * An edge counts as bundled when its source node is a bundle node; the target is not checked.
    */
   protected boolean isBundledEdge(Edge edge) {
      return this.isBundledNode(edge.source());
   }

   protected boolean isBundledNode(Node node) {
      // Type 0 marks a bundle node; nodes set up by initNodeData have type 1, and nodes without
      // data are not bundled.
      return this.getNodeData(node) != null && this.getNodeData(node).getType() == 0;
   }

   /**
    * Finds where two chains meet. In mode 0 the first node's previous-chain is scanned against the
    * second node's next-chain, and a node matches if it or its left node lies in that chain; any
    * other mode scans both parent chains and needs the node itself. A chain of size one means its
    * start has no link on that side, and that start is returned at once. Returns null when nothing
    * matches.
    */
   protected Node findBundleNeighbor(Node first, Node second, byte mode) {
      int flags = ClearanceInfo.flags;
      NodeList firstChain;
      NodeList secondChain;
      if (mode == 0) {
         firstChain = this.collectSideChain(first, (byte)0);
         secondChain = this.collectSideChain(second, (byte)1);
         if (flags != 0) {
            firstChain = this.collectSideChain(first, (byte)2);
            secondChain = this.collectSideChain(second, (byte)2);
         }
      } else {
         firstChain = this.collectSideChain(first, (byte)2);
         secondChain = this.collectSideChain(second, (byte)2);
      }

      // A hash set keeps each membership test cheap while the first chain is walked.
      HashSet secondNodes = new HashSet(secondChain);
      if (firstChain.size() == 1) {
         return first;
      } else if (secondChain.size() == 1) {
         return second;
      } else {
         Node result = null;
         Iterator iterator = firstChain.iterator();

         while(iterator.hasNext()) {
            Node node = (Node)iterator.next();
            if (mode == 0) {
               if (!secondNodes.contains(this.getNodeData(node).getLeftNode()) && !secondNodes.contains(node)) {
                  continue;
               }

               return node;
            }

            // For parent chains A, P, R and B, P, R the first shared node, P, is returned, which
            // is the nearest common ancestor.
            if (secondNodes.contains(node)) {
               return node;
            }
         }

         return result;
      }
   }

   protected void initNodeData() {
      int flags = ClearanceInfo.flags;
      NodeCursor nodes = this.layoutGraph.nodes();

      while(nodes.valid()) {
         // Every node starts as type 1 with no links, so isBundledNode is false until its data is
         // replaced.
         BundleNodeData data = new BundleNodeData(1);
         this.nodeData.set(nodes.node(), data);
         nodes.next();
         if (flags != 0) {
            break;
         }
      }

   }

   /**
    * Returns start followed by each node reached by repeatedly following the given side link until
    * a null link. For example, previous links C to B to A to null give C, B, A.
    */
   protected NodeList collectSideChain(Node start, byte side) {
      int flags = ClearanceInfo.flags;
      NodeList chain = new NodeList();
      chain.add(start);
      Node current = this.getNodeSide(start, side);

      while(current != null) {
         if (flags != 0) {
            return chain;
         }

         chain.add(current);
         current = this.getNodeSide(current, side);
         if (flags != 0) {
            break;
         }
      }

      return chain;
   }

   /**
    * Returns start, then the nodes reached along the side link, and ends with end; if start equals
    * end, the path holds just that node.
    */
   protected NodeList collectPath(Node start, Node end, byte side) {
      int flags = ClearanceInfo.flags;
      NodeList path = new NodeList();
      Node current = start;
      boolean done = false;

      while(!done) {
         if (flags != 0) {
            return path;
         }

         path.add(current);
         if (!current.equals(end)) {
            current = this.getNodeSide(current, side);
            if (flags == 0) {
               continue;
            }
         }

         done = true;
         if (flags != 0) {
            break;
         }
      }

      return path;
   }

   protected BundleNodeData getNodeData(Node node) {
      return (BundleNodeData)this.nodeData.get(node);
   }

   protected void setNodeData(Node node, BundleNodeData data) {
      this.nodeData.set(node, data);
   }

   /**
    * Runs an EdgeLengthStage with the given length, limited to the edges whose bundle style
    * reports augmenting. The selection is passed by installing the map under the stage's own key
    * for the single call and removing it afterwards, so the graph keeps no extra provider. If no
    * edge qualifies, the stage is not run.
    */
   protected void applyBundling(LayoutGraph graph, EdgeCursor edges, double length) {
      int flags = ClearanceInfo.flags;
      EdgeLengthStage lengthStage = new EdgeLengthStage();
      lengthStage.setLength(length);
      Object key = lengthStage.getKey();
      EdgeBoolMap selectedEdges = MapFactory.createEdgeBoolMap();
      boolean anySelected = false;
      boolean apply;

      while(true) {
         if (edges.valid()) {
            Edge edge = edges.edge();
            apply = this.getBundleInfo(graph, edge).isAugmenting();
            if (flags != 0) {
               break;
            }

            if (apply) {
               selectedEdges.setBool(edge, true);
               anySelected = true;
            }

            edges.next();
            if (flags == 0) {
               continue;
            }
         }

         // apply is reused here: after the scan it holds whether any edge was selected.
         apply = anySelected;
         break;
      }

      if (apply) {
         graph.setDataProvider(key, selectedEdges);
         lengthStage.doLayout(graph);
         graph.removeDataProvider(key);
      }

   }

   /**
    * For each edge, asks the subclass for control points using the configured spacing and the
    * style's smooth flag, then replaces the edge's bends with the inner points of the smoothed
    * curve. A null or empty list does nothing.
    */
   protected void drawBundleEdges(LayoutGraph graph, EdgeList edges) {
      int flags = ClearanceInfo.flags;
      if (edges != null && !edges.isEmpty()) {
         EdgeCursor cursor = edges.cursor();

         while(cursor.valid()) {
            Edge edge = cursor.edge();
            BundleStyle style = this.getBundleInfo(graph, edge);
            Point[] controlPoints = this.createEdgeSpline(edge, this.settings.getSpacing(), style.isSmooth());
            EdgePath path = graph.getPath(edge);
            // Old bends are cleared first, so the new points replace them rather than add to them.
            path.clear();
            ArrayList points = createSmoothPath(controlPoints);

            // the end points are skipped, only inner points become bends
            int index = 1;
            while(true) {
               if (index < points.size() - 1) {
                  Point point = (Point)points.get(index);
                  path.addPoint(point.x, point.y);
                  ++index;
                  if (flags != 0) {
                     break;
                  }

                  if (flags == 0) {
                     continue;
                  }
               }

               // Once an edge's points are written, the outer cursor moves on to the next edge.
               cursor.next();
               break;
            }

            if (flags != 0) {
               return;
            }
         }

      }
   }

   protected abstract Point[] createEdgeSpline(Edge edge, double spacing, boolean smooth);

   /**
    * Side 0 reads the previous link, 1 the next link, and any other value the parent link; the
    * node must already have data.
    */
   private Node getNodeSide(Node node, byte side) {
      BundleNodeData data = this.getNodeData(node);
      return side == 0 ? data.getPrevNode() : (side == 1 ? data.getNextNode() : data.getParentNode());
   }

   // uniform cubic B-spline segment through four control points
   private static Point evaluateBSpline(Point[] controlPoints, double t) {
      // The matrix is the uniform cubic B-spline basis scaled by 6, hence the division by 6, and
      // powers holds t³, t², t and 1. At t = 0 the point is (P0 + 4P1 + P2)/6, and at t = 1 it is
      // (P1 + 4P2 + P3)/6.
      double[][] basis = new double[][]{{-1.0, 3.0, -3.0, 1.0}, {3.0, -6.0, 3.0, 0.0}, {-3.0, 0.0, 3.0, 0.0}, {1.0, 4.0, 1.0, 0.0}};
      double[][] powers = new double[][]{{Math.pow(t, 3.0), Math.pow(t, 2.0), t, 1.0}};
      double[][] xs = new double[][]{{controlPoints[0].x}, {controlPoints[1].x}, {controlPoints[2].x}, {controlPoints[3].x}};
      double[][] ys = new double[][]{{controlPoints[0].y}, {controlPoints[1].y}, {controlPoints[2].y}, {controlPoints[3].y}};
      double x = multiplyMatrices(multiplyMatrices(powers, basis), xs)[0][0] / 6.0;
      double y = multiplyMatrices(multiplyMatrices(powers, basis), ys)[0][0] / 6.0;
      return new Point(x, y);
   }

   /**
    * Quadratic Bézier: it gives the first point at t = 0 and the third at t = 1, and at t = 0.5 it
    * weighs start a quarter, control a half and end a quarter.
    */
   private static Point evaluateQuadratic(Point[] controlPoints, double t) {
      Point start = controlPoints[0];
      Point control = controlPoints[1];
      Point end = controlPoints[2];
      double x = (1.0 - t) * (1.0 - t) * start.x + 2.0 * (1.0 - t) * t * control.x + t * t * end.x;
      double y = (1.0 - t) * (1.0 - t) * start.y + 2.0 * (1.0 - t) * t * control.y + t * t * end.y;
      return new Point(x, y);
   }

   /**
    * Row-by-column product. The column count of left must equal the row count of right, and the
    * result has left's rows and right's columns; for example, 1×4 times 4×4 gives 1×4.
    */
   private static double[][] multiplyMatrices(double[][] left, double[][] right) {
      double[][] result = new double[left.length][right[0].length];

      for(int row = 0; row < left.length; ++row) {
         for(int column = 0; column < right[0].length; ++column) {
            result[row][column] = 0.0;

            for(int inner = 0; inner < left[0].length; ++inner) {
               result[row][column] += left[row][inner] * right[inner][column];
            }
         }
      }

      return result;
   }

   private static ArrayList removeClosePoints(ArrayList points, double minDistance) {
      int flags = ClearanceInfo.flags;
      boolean done = false;

      while(!done) {
         boolean removed = false;

         for(int index = 0; index < points.size() - 1 && flags == 0; ++index) {
            if (!removed && ((Point)points.get(index)).distance((Point)points.get(index + 1)) < minDistance) {
               points.remove(index + 1);
               removed = true;
            }
         }

         if (!removed) {
            done = true;
         }

         if (flags != 0) {
            break;
         }
      }

      return points;
   }

   // drops the points lying too close to the first or to the last point
   private static void removeNearEnds(ArrayList points, double minDistance) {
      int flags = ClearanceInfo.flags;
      // Lists shorter than three are left alone. The forward pass removes points after the first
      // until one is at least minDistance from it, and the first point itself stays. The second
      // size check skips the backward pass, which works the same way from the last point, when
      // fewer than three points remain.
      if (points.size() >= 3) {
         Iterator iterator = points.iterator();
         Point first = (Point)iterator.next();

         while(iterator.hasNext()) {
            if (!(first.distance((Point)iterator.next()) < minDistance)) {
               break;
            }

            iterator.remove();
            if (flags != 0) {
               break;
            }
         }

         if (points.size() >= 3) {
            ListIterator backward = points.listIterator(points.size());
            Point last = (Point)backward.previous();

            while(backward.hasPrevious() && last.distance((Point)backward.previous()) < minDistance) {
               backward.remove();
               if (flags != 0) {
                  break;
               }
            }

         }
      }
   }

   // recursive polyline simplification keeping the points farthest from the chord
   private static ArrayList simplifyPolyline(ArrayList points, int from, int to, float tolerance) {
      // Within from to to, the inner point spanning the largest triangleArea with the two ends
      // splits the range when that area exceeds tolerance; otherwise only the two ends are kept.
      // Both halves include the split point, so it appears twice in the joined result. A range
      // with no inner points keeps just its ends.
      int flags = ClearanceInfo.flags;
      float maxArea = 0.0F;
      int farthest = from;
      ArrayList result = new ArrayList();

      for(int index = from + 1; index < to; ++index) {
         Point point = (Point)points.get(index);
         Point start = (Point)points.get(from);
         Point end = (Point)points.get(to);
         float area = (float)GeometryUtils.triangleArea(point.x, point.y, start.x, start.y, end.x, end.y);
         if (flags != 0) {
            break;
         }

         if (area > maxArea) {
            farthest = index;
            maxArea = area;
         }
      }

      if (maxArea > tolerance) {
         ArrayList firstPart = simplifyPolyline(points, from, farthest, tolerance);
         ArrayList secondPart = simplifyPolyline(points, farthest, to, tolerance);
         result.addAll(firstPart);
         result.addAll(secondPart);
      } else {
         result.add(points.get(from));
         result.add(points.get(to));
      }

      return result;
   }

   /**
    * Uses the edge's style from the STYLE_KEY provider when both the provider and the entry exist;
    * otherwise it builds a new style from the settings' default.
    */
   private BundleStyle getBundleInfo(LayoutGraph graph, Edge edge) {
      DataMap styles = graph.getDataProvider(BundleSettings.STYLE_KEY);
      if (styles != null) {
         Object style = styles.get(edge);
         if (style != null) {
            return (BundleStyle)style;
         }
      }

      return new BundleStyle(this.settings.getDefaultStyle());
   }

   /**
    * Fewer than three control points give an empty list, so drawBundleEdges writes no bends. Three
    * points sample the quadratic from t = 0 in steps of 0.01, and more points slide a B-spline
    * window along the sequence. Both branches then drop points closer than 5 to the ends and
    * simplify with tolerance 1.
    */
   static ArrayList createSmoothPath(Point[] controlPoints) {
      int flags = ClearanceInfo.flags;
      ArrayList points = new ArrayList();
      int length = controlPoints.length;
      if (controlPoints.length < 3) {
         return points;
      } else if (length == 3) {
         points.add(evaluateQuadratic(controlPoints, 0.0));

         for(double t = 0.01; t <= 1.0; t += 0.01) {
            points.add(evaluateQuadratic(controlPoints, t));
            if (flags != 0) {
               return simplifyPolyline(points, 0, points.size() - 1, 1.0F);
            }
         }

         removeNearEnds(points, 5.0);
         return simplifyPolyline(points, 0, points.size() - 1, 1.0F);
      } else {
         // sliding window of four control points, the first one repeated at the start
         Point[] window = new Point[4];

         // The first three window slots all hold the first control point; with window P0, P0, P0,
         // P1 the curve at t = 0 is (P0 + 4P0 + P0)/6 = P0, so it starts exactly there.
         for(int index = 0; index < window.length - 1; ++index) {
            window[index] = controlPoints[0];
            if (flags != 0) {
               return simplifyPolyline(points, 0, points.size() - 1, 1.0F);
            }

            if (flags != 0) {
               break;
            }
         }

         Point segmentStart = window[0];
         Point splinePoint = null;

         // The loop runs length + 1 times, and once the input is used up the last control point is
         // repeated, so the final window ends exactly on it. Each pass adds the segment start and
         // ten samples at t = 0.1 to 1.0, and the last sample becomes the next start, so junction
         // points appear twice. Four control points give 5 × 11 = 55 points.
         for(int index = 1; index < controlPoints.length + 2; ++index) {
            if (index < length) {
               window[3] = controlPoints[index];
               if (flags != 0) {
                  window[3] = controlPoints[length - 1];
               }
            } else {
               window[3] = controlPoints[length - 1];
            }

            points.add(segmentStart);

            for(double step = 1.0; step <= 10.0; step += 1.0) {
               splinePoint = evaluateBSpline(window, step / 10.0);
               points.add(splinePoint);
               if (flags != 0) {
                  break;
               }
            }

            segmentStart = splinePoint;
            window[0] = window[1];
            window[1] = window[2];
            window[2] = window[3];
            if (flags != 0) {
               break;
            }
         }

         removeNearEnds(points, 5.0);
         return simplifyPolyline(points, 0, points.size() - 1, 1.0F);
      }
   }

   // blends each inner point with its position on the straight line between the end points
   static Point[] interpolatePoints(ArrayList points, double factor) {
      // A factor of 1 keeps the points as they are, and 0 spreads the inner points evenly on the
      // segment between the ends; the ends are copied unchanged. With ends (0,0) and (10,0),
      // middle point (5,4) and factor 0.5, the middle becomes (5,2).
      int flags = ClearanceInfo.flags;
      Point[] result = new Point[points.size()];
      int last = points.size() - 1;
      result[0] = (Point)points.get(0);
      result[last] = (Point)points.get(last);

      for(int index = 1; index < last; ++index) {
         Point point = (Point)points.get(index);
         double x = factor * point.x + (1.0 - factor) * (result[0].x + (double)index / last * (result[last].x - result[0].x));
         double y = factor * point.y + (1.0 - factor) * (result[0].y + (double)index / last * (result[last].y - result[0].y));
         if (flags != 0) {
            return result;
         }

         result[index] = new Point(x, y);
         if (flags != 0) {
            break;
         }
      }

      return result;
   }

   /**
    * Takes angleBetween from first to second when it is at most π, otherwise from second to first.
    * It turns that base vector by half the angle plus the offset angle from GeometryUtils and
    * normalizes it. For an angle of π/2 and a zero offset angle, first is turned by π/4.
    */
   static Vector computeArcMidpoint(Vector first, Vector second, double offset) {
      double angle;
      Vector base;
      if (Vector.angleBetween(first, second) <= 3.141592653589793) {
         angle = Vector.angleBetween(first, second);
         base = first;
         if (ClearanceInfo.flags != 0) {
            angle = Vector.angleBetween(second, first);
            base = second;
         }
      } else {
         angle = Vector.angleBetween(second, first);
         base = second;
      }

      Vector result = base.rotate(angle / 2.0 + GeometryUtils.angleOffset(offset));
      result.normalize();
      return result;
   }

   /**
    * Advances the given cursor, which must be on the first node. Fewer than two nodes give null,
    * and two give the midpoint of their centers. Three or more use the first three centers and
    * intersect the perpendicular bisectors of the two chords, which yields the center of the
    * circle through them.
    */
   static Point createAnchorPath(NodeCursor nodes, LayoutGraph graph) {
      if (nodes.size() < 2) {
         return null;
      } else if (nodes.size() == 2) {
         Point first = graph.getCenter(nodes.node());
         nodes.next();
         return Point.midpoint(first, graph.getCenter(nodes.node()));
      } else {
         Point first = graph.getCenter(nodes.node());
         nodes.next();
         Point second = graph.getCenter(nodes.node());
         nodes.next();
         Point third = graph.getCenter(nodes.node());
         return GeometryUtils.intersect(Point.midpoint(first, second), Vector.perpendicular(new Vector(first, second)), Point.midpoint(second, third), Vector.perpendicular(new Vector(second, third)));
      }
   }

   /**
    * Rotates a horizontal reference vector by the angle angleBetween finds toward the other node's
    * center, then normalizes and scales it. The result therefore always lies exactly distance from
    * the node's center, whatever width and height are.
    */
   static Point computeBendPoint(LayoutGraph graph, Node node, Node other, double width, double height, double distance) {
      Point center = graph.getCenter(node);
      Point otherCenter = graph.getCenter(other);
      double halfSize = Math.min(width, height) / 2.0;
      Point reference = new Point(center.x + halfSize, center.y);
      Vector referenceVector = new Vector(reference, center);
      Vector direction = referenceVector.rotate(Vector.angleBetween(referenceVector, new Vector(otherCenter, center)));
      direction.normalize();
      direction.scale(distance);
      return new Point(center.x + direction.getX(), center.y + direction.getY());
   }
}
