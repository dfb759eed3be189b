/*
 * Static helpers that place points, neighbour nodes and edge ends relative to a node's bounding
 * box, using one bit flag per side and their union for "no single side". getSide and decideSide
 * classify a point. getFeasibleSides narrows a port's side toward a neighbour. collectNodesInSide
 * and getFreeRegion find the nodes beyond one side and the gap between them and the node. Both
 * computeSideByEdges variants tally votes per side and return the side with the most. No state is
 * kept between calls.
 */
package a.e.router;

import app.layout.EdgeLabel;
import app.layout.LabelBoundsChecker;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;
import app.geom.Point;
import app.graph.ChangeList;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

import java.awt.geom.Rectangle2D;
import java.util.Collection;

/**
 * Calculates the side of a node at which an edge connects to it.
 */
class SideCalculator {
  // constants for the sides of a rectangle
  private static final byte NORTH = 1;
  private static final byte SOUTH = 2;
  private static final byte EAST = 4;
  private static final byte WEST = 8;
  /**
   * Union of the four flags (15), returned when no single side applies.
   */
  private static final byte ALL_SIDES = 1 | 2 | 4 | 8;

  /**
   * Gets the "sector" in which the port lies, that is the side of the node the port lies at.
   */
  public static byte getSide(LayoutGraph layout, Node n, Point p) {
    NodeLayout nl = layout.getNodeLayout(n);
    double x = nl.getX();
    double y = nl.getY();
    double rx = x + nl.getWidth();
    double ry = y + nl.getHeight();
    // Checks run west, east, north, south, so a point both left of and above the box reports WEST;
    // a point inside or on the border gives ALL_SIDES.
    if (p.x < x) {
      return WEST;
    }
    if (p.x > rx) {
      return EAST;
    }
    if (p.y < y) {
      return NORTH;
    }
    if (p.y > ry) {
      return SOUTH;
    }
    return ALL_SIDES;
  }

  /**
   * If possible, computes the side in which the neighboring node lies as seen from the given port,
   * depending on the side of the node the port lies at.
   */
  public static byte getFeasibleSides(LayoutGraph layout, Node n, Point p, Node neighbor) {
    NodeLayout nlNeighbor = layout.getNodeLayout(neighbor);
    double minX = nlNeighbor.getX();
    double minY = nlNeighbor.getY();
    double maxX = minX + nlNeighbor.getWidth();
    double maxY = minY + nlNeighbor.getHeight();
    // A port inside the node matches no case and yields ALL_SIDES.
    byte side = getSide(layout, n, p);
    switch (side) {
      case NORTH:
        // Both x bounds below p.x means the neighbour lies wholly to the left of the port.
        if (minX < p.x && maxX < p.x)
          return WEST;
        if (minX > p.x && maxX > p.x)
          return EAST;
        if (maxY < p.y)
          return NORTH;
        if (minY > p.y)
          return SOUTH;
      case SOUTH:
        if (minX < p.x && maxX < p.x)
          return WEST;
        if (minX > p.x && maxX > p.x)
          return EAST;
        if (maxY < p.y)
          return NORTH;
        if (minY > p.y)
          return SOUTH;
      case WEST:
        // Ports on the west or east side test y first, so a neighbour wholly above or below wins
        // over one in front of the port.
        if (minY < p.y && maxY < p.y)
          return NORTH;
        if (minY > p.y && maxY > p.y)
          return SOUTH;
        if (maxX < p.x)
          return WEST;
        if (minX > p.x)
          return EAST;
      case EAST:
        if (minY < p.y && maxY < p.y)
          return NORTH;
        if (minY > p.y && maxY > p.y)
          return SOUTH;
        if (maxX < p.x)
          return WEST;
        if (minX > p.x)
          return EAST;
        break;
    }
    return ALL_SIDES;
  }

  /**
   * Gets the free area in the given side of the node.
   */
  public static Rectangle2D getFreeRegion(LayoutGraph layout, Node node, NodeList neighbors, byte side) {
    // r encloses the neighbours as computed by boundsOf; the area runs from the node's side to the
    // near edge of r and spans the union of both extents along that side.
    Rectangle2D r = LabelBoundsChecker.boundsOf(layout, neighbors.cursor());
    Rectangle2D area = new Rectangle2D.Double();
    // Any other side value leaves the area as the default zero-size frame.
    switch (side) {
      // For example, with node top 100 and r spanning y 20 to 50, the area starts at y0 = 50 with
      // h0 = 50; if r reaches past the node the height comes out negative.
      case NORTH:
        double x0 = Math.min(layout.getX(node), r.getX());
        double y0 = r.getY() + r.getHeight();
        double w0 = Math.max(layout.getX(node) + layout.getWidth(node), r.getX() + r.getWidth()) - x0;
        double h0 = layout.getY(node) - y0;
        area.setFrame(x0, y0, w0, h0);
        break;
      case SOUTH:
        x0 = Math.min(layout.getX(node), r.getX());
        y0 = layout.getY(node) + layout.getHeight(node);
        w0 = Math.max(layout.getX(node) + layout.getWidth(node), r.getX() + r.getWidth()) - x0;
        h0 = r.getY() - y0;
        area.setFrame(x0, y0, w0, h0);
        break;
      // West and east use the union of the y ranges, with the width being the gap between the
      // right edge of r and the node's left, or between the node's right and r's left.
      case WEST:
        x0 = r.getX() + r.getWidth();
        y0 = Math.min(r.getY(), layout.getY(node));
        w0 = layout.getX(node) - (r.getX() + r.getWidth());
        h0 = Math.max(layout.getY(node) + layout.getHeight(node), r.getY() + r.getHeight()) - y0;
        area.setFrame(x0, y0, w0, h0);
        break;
      case EAST:
        x0 = layout.getX(node) + layout.getWidth(node);
        y0 = Math.min(r.getY(), layout.getY(node));
        w0 = r.getX() - x0;
        h0 = Math.max(layout.getY(node) + layout.getHeight(node), r.getY() + r.getHeight()) - y0;
        area.setFrame(x0, y0, w0, h0);
        break;
    }
    return area;
  }

  /**
   * Collects all nodes lying in the given direction from the given node.
   */
  public static NodeList collectNodesInSide(LayoutGraph layout, Node node, NodeList nodes, byte side, double borderSpacing) {
    // A node qualifies only when it lies wholly beyond that side plus borderSpacing; for NORTH
    // with node top 100 and spacing 10, another node's bottom must be at or above 90.
    NodeLayout nl = layout.getNodeLayout(node);
    double minX = nl.getX();
    double minY = nl.getY();
    double maxX = minX + nl.getWidth();
    double maxY = minY + nl.getHeight();
    NodeList resultArray = new NodeList();
    NodeCursor cursor = nodes.cursor();
    while (cursor.valid()) {
      Node other = cursor.node();
      NodeLayout nlOther = layout.getNodeLayout(other);
      // Any other side value adds nothing, so the result is empty.
      switch (side) {
        case NORTH:
          if (minY - borderSpacing >= nlOther.getY() + nlOther.getHeight()) {
            resultArray.add(other);
          }
          break;
        case SOUTH:
          if (maxY + borderSpacing <= nlOther.getY()) {
            resultArray.add(other);
          }
          break;
        case WEST:
          if (minX - borderSpacing >= nlOther.getX() + nlOther.getWidth()) {
            resultArray.add(other);
          }
          break;
        case EAST:
          if (maxX + borderSpacing <= nlOther.getX()) {
            resultArray.add(other);
          }
          break;
      }
      cursor.next();
    }
    return resultArray;
  }

  /**
   * Computes the side where the given node most edges lead to.
   */
  public static byte computeSideByEdges(LayoutGraph layout, Node node, EdgeList edgeList, boolean source) {
    // Each edge votes for every side that its far end node lies wholly beyond, so a diagonal
    // neighbour votes twice; source = true takes the target as the far end.
    NodeLayout nl = layout.getNodeLayout(node);
    double minX = nl.getX();
    double minY = nl.getY();
    double maxX = minX + nl.getWidth();
    double maxY = minY + nl.getHeight();
    // counts per side: 0 = north, 1 = south, 2 = west, 3 = east
    double[] spreads = new double[4];
    EdgeCursor cursor =  edgeList.edges();
    while (cursor.valid()) {
      NodeLayout nl2 = layout.getNodeLayout(source ? cursor.edge().target() : cursor.edge().source());
      if(nl2.getY() + nl2.getHeight() < minY)
        spreads[0]++;
      if(nl2.getY() > maxY)
        spreads[1]++;
      if(nl2.getX() + nl2.getWidth() < minX)
        spreads[2]++;
      if(nl2.getX() > maxX)
        spreads[3]++;
      cursor.next();
    }
    // Ties keep the earlier side in the order north, south, west, east, so with no votes the
    // result is NORTH.
    double large = spreads[0];
    int side = NORTH;
    if (spreads[1] > large) {
      large = spreads[1];
      side = SOUTH;
    }
    if (spreads[2] > large) {
      large = spreads[2];
      side = WEST;
    }
    if (spreads[3] > large) {
      large = spreads[3];
      side = EAST;
    }
    return (byte) side;
  }

  /**
   * Returns the first label that is not hidden, or the first label if all are hidden.
   */
  private static EdgeLabel findVisibleLabel(Edge edge, boolean source, EdgeLike labeled) {
    // A missing map, a missing entry or an empty collection gives null.
    DataMap labelMap =  labeled.getDataMap(source ? EdgeLabel.SOURCE_LABEL : EdgeLabel.TARGET_LABEL);
    if (labelMap != null && labelMap.get(edge) != null) {
      Collection labels = (Collection) labelMap.get(edge);
      if(labels.isEmpty()) {
        return null;
      }
      EdgeLabel uniqueLabel = null;
      for (EdgeLabel label : (Collection<EdgeLabel>)labels) {
        if (uniqueLabel == null) {
          uniqueLabel = label;
        }
        if (!label.isHidden()) {
          uniqueLabel = label;
          break;
        }
      }
      return uniqueLabel;
    }
    return null;
  }

  /**
   * A label matching all four sides states no preference and is left out of the voting.
   */
  private static boolean hasAllFlags(EdgeLabel label) {
    return label.matches(EAST)
        && label.matches(WEST)
        && label.matches(NORTH)
        && label.matches(SOUTH);
  }


  /**
   * Computes the side where the given node most edges lead to.
   */
  public static byte computeSideByEdges(LayoutGraph layout, Node node, EdgeList edgeList) {
    NodeLayout nl = layout.getNodeLayout(node);
    double minX = nl.getX();
    double minY = nl.getY();
    double maxX = minX + nl.getWidth();
    double maxY = minY + nl.getHeight();
    // counts per side: 0 = north, 1 = south, 2 = west, 3 = east
    double[] spreads = new double[4];
    EdgeCursor cursor =  edgeList.edges();
    // The target label of the first edge votes directly for each side it matches.
    EdgeLabel el = findVisibleLabel(edgeList.firstEdge(), false, layout);
    if (el != null && !hasAllFlags(el)) {
      if (el.matches(NORTH))
        spreads[0]++;
      if (el.matches(SOUTH))
        spreads[1]++;
      if (el.matches(WEST))
        spreads[2]++;
      if (el.matches(EAST))
        spreads[3]++;
    }
    while (cursor.valid()) {
      Edge e = cursor.edge();
      // Source labels vote for the opposite side: a label matching SOUTH adds to the north count,
      // and so on.
      el = findVisibleLabel(e, true, layout);
      if (el != null && !hasAllFlags(el)) {
        if (el.matches(SOUTH))
          spreads[0]++;
        if(el.matches(NORTH))
          spreads[1]++;
        if(el.matches(EAST))
          spreads[2]++;
        if(el.matches(WEST))
          spreads[3]++;
      }
      // This variant always takes the target as the far end.
      NodeLayout nl2 = layout.getNodeLayout(e.target());
      if (nl2.getY() + nl2.getHeight() < minY)
        spreads[0]++;
      if (nl2.getY() > maxY)
        spreads[1]++;
      if (nl2.getX() + nl2.getWidth() < minX)
        spreads[2]++;
      if (nl2.getX() > maxX)
        spreads[3]++;
      cursor.next();
    }
    // Adds half a vote to both sides across the spread. For example, north 2 and west 2 with
    // vertically spread targets give west 2.5, so WEST wins the tie.
    if(isVertical(layout, edgeList)) {
      spreads[2] += 0.5;
      spreads[3] += 0.5;
    } else {
      spreads[0] += 0.5;
      spreads[1] += 0.5;
    }
    double large = spreads[0];
    int side = NORTH;
    if (spreads[1] > large) {
      large = spreads[1];
      side = SOUTH;
    }
    if (spreads[2] > large) {
      large = spreads[2];
      side = WEST;
    }
    if (spreads[3] > large) {
      large = spreads[3];
      side = EAST;
    }
    return (byte) side;
  }

  /**
   * Answers whether the centers of the edges' targets vary more vertically than horizontally.
   */
  static boolean isVertical(LayoutGraph layout, EdgeList edgeList) {
    // Compares sums of squared deviations of the target centers; equal spreads give false. On an
    // empty list both sums stay zero, so the result is false.
    double meanX = 0;
    double meanY = 0;
    EdgeCursor cursor =  edgeList.edges();
    while (cursor.valid()) {
      Edge e = cursor.edge();
      meanX += layout.getCenterX(e.target());
      meanY += layout.getCenterY(e.target());
      cursor.next();
    }
    meanX /= edgeList.size();
    meanY /= edgeList.size();
    double varX = 0;
    double varY = 0;
    cursor =  edgeList.edges();
    while (cursor.valid()) {
      double diffX = meanX - layout.getCenterX(cursor.edge().target());
      varX =  varX + diffX * diffX;
      double diffY = meanY - layout.getCenterY(cursor.edge().target());
      varY = varY + diffY * diffY;
      cursor.next();
    }
    return varY > varX;
  }

  /**
   * Gets the opposite side of the given side.
   */
  public static byte opposite(byte side) {
    // Any value other than a single side, including ALL_SIDES, maps to ALL_SIDES.
    switch (side) {
      case NORTH: return SOUTH;
      case SOUTH: return NORTH;
      case EAST: return WEST;
      case WEST: return EAST;
      default: return ALL_SIDES;
    }
  }

  /**
   * Uses exact floating-point equality with no tolerance.
   */
  public static boolean sameX(Point p1, Point p2) {
    return p1.x == p2.x;
  }

  public static boolean sameY(Point p1, Point p2) {
    return p1.y == p2.y;
  }

  /**
   * Computes the suitable side of a node from given node and sequence of edge points.
   */
  public static byte decideSide(LayoutGraph lc, Node node, ChangeList edgePoints) {
    // Reads only the first two points, so the list needs at least two. Equal x picks NORTH or
    // SOUTH by the first point's y against the node center, otherwise WEST or EAST by x; a point
    // exactly at the center gives SOUTH or EAST.
    Point p1 = (Point) edgePoints.get(0);
    Point p2 = (Point) edgePoints.get(1);
    if(p1.x == p2.x) {
      // same X, compare with Y.
      return p1.y < lc.getCenterY(node) ? NORTH : SOUTH;
    } else {
      return p1.x < lc.getCenterX(node) ? WEST : EAST;
    }
  }
}
