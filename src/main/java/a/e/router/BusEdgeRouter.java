package a.e.router;

import app.graph.ChangeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.ObjectMap;
import app.geom.EdgeBox;
import app.geom.Point;
import app.layout.LabelBoundsChecker;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

// Helper class of the bus router that computes the track segments.
// It is package private and not meant to be used by client code.

class BusEdgeRouter {
  // possible sides
  private final static byte CENTER = 0;
  /**
   * Only addSegments calls sidePoint here, and it passes CENTER; sidePoint handles the other sides
   * and returns null for any other value.
   */
  private final static byte RIGHT = 1;
  private final static byte BOTTOM = 2;
  private final static byte LEFT = 3;
  private final static byte TOP = 4;

  // Per node, the distance of a track to the node's bounds is capped at
  // spacingRatio times the extent of the routing area before it is added
  // to the track's total distance.
  private final double spacingRatio;

  /**
   * filterByCost keeps tracks only while their cost is strictly above this limit, though the first
   * track is kept regardless.
   */
  private double costLimit;
  /**
   * Caps the tracks kept per orientation and sizes the route lists, so it must not be negative
   * when routing.
   */
  private int maxPerSide;
  private boolean compact;
  
  /**
   * The rectangle around all graph elements without the routing area.
   */
  private Rectangle2D nodeBounds;

  /**
   * The rectangle around all graph elements including the routing area.
   */
  private Rectangle2D expandedBounds;
  
  private final RouterSettings settings;

  private static final long KEY = com.jetbrains.python.psi.c.a(3385529751062617304L, -5716726286422018141L, null)
      .a(65555898889048L);

  
  /**
   * costLimit and maxPerSide start at 0. With maxPerSide 0, assignTracks keeps no track by the
   * limit and falls back to the first one of each side.
   */
  BusEdgeRouter(RouterSettings settings) {
    this.settings = settings;
    spacingRatio = 0.4;
    compact = false;
  }

  int getMaxPerSide() {
    return maxPerSide;
  }

  void setMaxPerSide(int maxPerSide) {
    this.maxPerSide = maxPerSide;
  }

  double getCostLimit() {
    return costLimit;
  }

  void setCostLimit(double costLimit) {
    this.costLimit = costLimit;
  }

  boolean isCompact() {
    return compact;
  }

  void setCompact(boolean compact) {
    this.compact = compact;
  }

  // Do the actual routing. It first collects all free segments for
  // placing tracks, then it places them and builds the list of track
  // segments.
  List route(LayoutGraph graph, NodeCursor nc) {
    // collect nodes/bounds
    computeBounds(graph, nc);
    
    // collect segments
    boolean[] vertical = { true, false };
    // Index 0 holds the vertical side and index 1 the horizontal one; all the parallel arrays
    // below use this order.
    List[] segmentsForSides = new List[] { new ChangeList(), new ChangeList() };
    routeSide(graph, vertical[0], segmentsForSides[0]);
    routeSide(graph, vertical[1], segmentsForSides[1]);

    // compute tracks
    List[] tracksForSides = new List[] { new ChangeList(), new ChangeList() };
    // With the grid on, rectangles that cannot be snapped give no segment, so a side may end up
    // empty.
    addSegments(segmentsForSides[0], tracksForSides[0], vertical[0],
        settings.isGridEnabled());
    addSegments(segmentsForSides[1], tracksForSides[1], vertical[1],
        settings.isGridEnabled());
    if (anyEmpty(tracksForSides) && settings.isGridEnabled()) {
      tracksForSides[0].clear();
      tracksForSides[1].clear();
      addSegments(segmentsForSides[0], tracksForSides[0], vertical[0], false);
      addSegments(segmentsForSides[1], tracksForSides[1], vertical[1], false);
    }

    // If a side still has no track, a 20 unit segment through the centre of expandedBounds goes
    // into the first list. assignTracks then returns at least one route and skips any list that is
    // still empty.
    if (anyEmpty(tracksForSides)) {
      // we couldn't find segments
      Segment s = new Segment(expandedBounds.getCenterX() - 10,
          expandedBounds.getCenterY(), expandedBounds.getCenterX() + 10,
          expandedBounds.getCenterY());
      tracksForSides[0].add(new TrackSegment(s, true, expandedBounds));
    }

    // assignTracks removes the nodes of rejected tracks from the graph.
    return assignTracks(graph, tracksForSides, nc);
  }

  private void showDebugBoxes(LayoutGraph graph, List[] segmentsForSides) {
    long key = KEY ^ 0x53b896fe4c26L;
    String DEBUG_KEY = "y.layout.router.BusRouter.DEBUG_INFO_DPKEY";
    ObjectMap debugProvider = (ObjectMap) graph.getDataProvider(DEBUG_KEY);
    for (int i = 0; i < segmentsForSides.length; i++) {
      Iterator bbIter = segmentsForSides[i].iterator();
      while (bbIter.hasNext()) {
        Rectangle2D bb = (Rectangle2D) bbIter.next();
        Node n = graph.createNode();
        graph.setSize(n, bb.getWidth(), bb.getHeight());
        graph.setLocation(n, bb.getX(), bb.getY());
        debugProvider.set(n, "bbRectangle");
      }
    }
  }

  // iterate over the orientation array and construct the edge routes
  List buildRoutes(LayoutGraph graph, List[] tracksForSide) {
    // The lists here hold EdgeBox objects, unlike the TrackSegment lists used by route.
    List routes = new ArrayList(maxPerSide * 2);
    boolean[] vertical = { true, false };
    for (int i = 0; i < vertical.length; i++) {
      List track = tracksForSide[i];
      if (track.isEmpty()) {
        continue;
      }
      Collections.sort(track, new EdgeBoxComparator(this));
      Iterator iterator = track.iterator(); 
      int count = 0;
      while (iterator.hasNext()) {
        EdgeBox eb = (EdgeBox) iterator.next();
        // count > 0 lets the first box of every non-empty side through, even when maxPerSide is 0
        // or its cost is below costLimit.
        if (count > 0 && (eb.getCost() < costLimit || count >= maxPerSide)) {
          break;
        }

        Point p1 = eb.getStart();
        Point p2 = eb.getEnd();
        TrackSegment trackSegment = new TrackSegment(new Segment(p1.getX(),
            p1.getY(), p2.getX(), p2.getY()));
        trackSegment.createNode(graph);
        routes.add(trackSegment);
        ++count;
      }
    }
    return routes;
  }

  private void computeBounds(LayoutGraph graph, NodeCursor nc) {
    nodeBounds = LabelBoundsChecker.getBoundingBox(graph, nc);
    // The larger of margin and minimum distance is used. For example, with margin 10, minimum
    // distance 15 and no grid, expand is 30, so 100x50 node bounds grow to 160x110.
    int margin = Math.max(settings.getMargin(), settings.getMinimumDistance());
    double expand = settings.isGridEnabled() ? margin + settings.getGridSpacing()
        : margin * 2;
    expandedBounds = new Rectangle2D.Double(
        nodeBounds.getX() - expand, nodeBounds.getY() - expand,
        nodeBounds.getWidth() + expand * 2, nodeBounds.getHeight()
            + expand * 2);
  }

  // fetch free segments for a given side
  private void routeSide(final LayoutGraph graph, boolean vertical,
      final List rectangles) {
    // All nodes and edges of the graph are scanned, not only those of nc, and the free rectangles
    // found are added to rectangles.
    RectangleScanner.scan(new RectangleCollector(this, rectangles), graph, vertical,
        expandedBounds, graph.nodes(), graph.edges());
  }

  // create TrackSegments from the given rectangles
  private void addSegments(Collection rectangles, List trackList,
      boolean vertical, boolean useGrid) {
    for (Iterator bbIter = rectangles.iterator(); bbIter.hasNext();) {
      Rectangle2D bb = (Rectangle2D) bbIter.next();
      Segment s = sidePoint(bb, CENTER, vertical, useGrid, settings.getGrid()
          .getOrigin(), settings.getGridSpacing());
      if (s == null) {
        continue;
      }
      // A track is exact when its rectangle lies entirely outside nodeBounds, that is, within the
      // routing margin.
      boolean exact = !nodeBounds.intersects(bb);
      TrackSegment trackSegment = new TrackSegment(s, exact, bb);
      trackList.add(trackSegment);
    }
  }

  // This is the second step in routing. For each side the TrackSegments are
  // filtered by cost and ordered by their distance to the nodes. A TrackSegment
  // is kept if the side limit is not reached and it does not lie too close to an
  // already kept parallel one; otherwise its node is removed from the graph.
  // The kept TrackSegments are returned.
  private List assignTracks(LayoutGraph graph, List[] tracksForSide,
      NodeCursor nc) {
    // the path distances for all nodes
    NodeIntMap distances = graph.createNodeMap();
    List routes = new ArrayList(2 * maxPerSide);
    for (int v = 0, len = tracksForSide.length; v < len; v++) {
      List tracks = tracksForSide[v];
      if (tracks.size() == 0) {
        continue;
      }

      // filterByCost sorts tracks in place. Tracks it drops never get a node, so only tracks in
      // ordered are candidates for removeNode below.
      ArrayList ordered = filterByCost(tracks);
      computeTrackPositions(graph, ordered, nc, distances);

      int used = 0;
      boolean firstKept = false;
      for (int i = 0; i < ordered.size(); i++) {
        TrackSegment ts = (TrackSegment) ordered.get(i);
        // The check runs against routes from every side handled so far, but isFree only compares
        // segments of the same orientation.
        if (used < maxPerSide && isFree(routes, ts)) {
          routes.add(ts);
          firstKept |= i == 0;
          used++;
        } else if (i > 0) {
          graph.removeNode(ts.getNode());
        }
      }
      // For example, when maxPerSide is 0 nothing is kept by the loop, so the track nearest by
      // distance is still returned.
      if (used == 0) {
        // add at least the first segment
        routes.add(ordered.get(0));
      } else if (!firstKept) {
        graph.removeNode(((TrackSegment) ordered.get(0)).getNode());
      }
    }
    // The map is disposed right after this sort, so the comparator must not be used later.
    Collections.sort(routes, createDistanceComparator(distances));
    graph.disposeNodeMap(distances);
    return routes;
  }

  private ArrayList filterByCost(List tracks) {
    Collections.sort(tracks, new SegmentComparator(this));
    ArrayList ordered = new ArrayList(tracks.size());
    Iterator iterator = tracks.iterator();
    // keep the tracks whose cost exceeds costLimit, but at least one
    while (iterator.hasNext()) {
      TrackSegment ts = (TrackSegment) iterator.next();
      // The loop stops at the first track whose cost is not above costLimit, so its result depends
      // on the order set by SegmentComparator.
      if (ts.getCost() > costLimit || ordered.isEmpty()) {
        ordered.add(ts);
      } else {
        break;
      }
    }
    return ordered;
  }

  private void computeTrackPositions(LayoutGraph graph, List ordered,
      NodeCursor nc, NodeIntMap distances) {
    if (ordered.isEmpty())
      return;

    // cache the bounds of all nodes
    NodeIntMap boundingBoxes = graph.createNodeMap();

    // Only the nodes of nc are cached, so only they count toward a track's distance.
    for (nc.toFirst(); nc.ok(); nc.next()) {
      Node node = nc.node();
      boundingBoxes.set(node, toRectangle(graph.getLayout(node)));
    }
    // For example, if expandedBounds is 500 wide, one node adds at most 200 to the x part of a
    // track's distance.
    double maxFractionX = spacingRatio * expandedBounds.getWidth();
    double maxFractionY = spacingRatio * expandedBounds.getHeight();

    // sum up the capped distances of each track to all nodes
    for (Iterator iterator = ordered.iterator(); iterator.hasNext();) {
      TrackSegment segment = (TrackSegment) iterator.next();
      segment.createNode(graph);
      double totalDistance = 0;
      for (nc.toFirst(); nc.ok(); nc.next()) {
        Rectangle2D targetBB = (Rectangle2D) boundingBoxes
            .get(nc.node());
        // gap is 0 when the extents overlap. Its sign only gives the direction, so the absolute
        // value is used.
        double distX = Math.abs(gap(segment.getBounds(), targetBB, true));
        double distY = Math.abs(gap(segment.getBounds(), targetBB, false));
        totalDistance += Math.min(distX, maxFractionX);
        totalDistance += Math.min(distY, maxFractionY);
      }
      // The total is rounded to the nearest whole number: 12.5 becomes 13, 12.4 becomes 12.
      distances.setDouble(segment.getNode(), Math.floor(totalDistance + 0.5));
    }
    graph.disposeNodeMap(boundingBoxes);
    Collections.sort(ordered, createDistanceComparator(distances));
  }

  // false if a segment of the same orientation lies less than
  // 2 * minimum distance away from ts
  private boolean isFree(Collection routes, TrackSegment ts) {
    for (Iterator iterator = routes.iterator(); iterator.hasNext();) {
      TrackSegment current = (TrackSegment) iterator.next();
      // For example, with a minimum distance of 5 and an existing track at 100, positions strictly
      // between 90 and 110 are rejected; 90 and 110 themselves pass.
      if (current.isVertical() == ts.isVertical()
          && current.getPosition() - 2.0 * settings.getMinimumDistance() < ts.getPosition()
          && ts.getPosition() < current.getPosition() + 2.0 * settings.getMinimumDistance()) {
        return false;
      }
    }
    return true;
  }

  // the signed gap between the extents of h1 and h2 on the x axis
  // (xAxis true) or the y axis
  private static double overlap(Segment h1, Segment h2, boolean xAxis) {
    double startH1 = xAxis ? h1.getX1() : h1.getY1();
    double endH1 = xAxis ? h1.getX2() : h1.getY2();
    double minH1 = Math.min(startH1, endH1);
    double maxH1 = Math.max(startH1, endH1);
    double startH2 = xAxis ? h2.getX1() : h2.getY1();
    double endH2 = xAxis ? h2.getX2() : h2.getY2();
    return intervalGap(minH1, maxH1, Math.min(startH2, endH2), Math.max(startH2, endH2));
  }

  // the signed gap between the rectangles on the x axis (xAxis true) or
  // the y axis
  private static double gap(Rectangle2D h1, Rectangle2D h2, boolean xAxis) {
    double minH1 = xAxis ? h1.getX() : h1.getY();
    double maxH1 = xAxis ? h1.getX() + h1.getWidth() : h1.getY()
        + h1.getHeight();

    double minH2 = xAxis ? h2.getX() : h2.getY();
    double maxH2 = xAxis ? h2.getX() + h2.getWidth() : h2.getY()
        + h2.getHeight();

    return intervalGap(minH1, maxH1, minH2, maxH2);
  }

  // negative if the second interval lies before the first, positive if it
  // lies after it, zero if they overlap
  private static double intervalGap(double min1, double max1, double min2, double max2) {
    // For example, (10,20) with (0,5) gives -5, (10,20) with (25,30) gives 5, and touching
    // intervals (10,20) with (20,30) give 0.
    if (max2 < min1) {
      return max2 - min1;
    }
    if (max1 < min2) {
      return min2 - max1;
    }
    return 0.0;
  }

  // orders tracks by the given distances
  private Comparator createDistanceComparator(final NodeIntMap distances) {
    return new TrackOrderComparator(this, distances);
  }

  // creates the segment on the given side of the rectangle, optionally
  // snapped to the grid; null if there is none
  static Segment sidePoint(Rectangle2D bb, byte side, boolean vertical, boolean useGrid,
      Point gridOrigin, int gridSpacing) {
    double fixed;
    boolean isVertical;
    switch (side) {
    default:
      return null;
    case CENTER:
      isVertical = vertical;
      fixed = (vertical ? Math.ceil(bb.getCenterY()) : Math.ceil(bb
          .getCenterX()));
      break;
    case LEFT:
      fixed = Math.ceil(bb.getMinX());
      isVertical = false;
      break;
    case TOP:
      fixed = Math.ceil(bb.getMinY());
      isVertical = true;
      break;
    case RIGHT:
      fixed = Math.floor(bb.getMaxX());
      isVertical = false;
      break;
    case BOTTOM:
      fixed = Math.floor(bb.getMaxY());
      isVertical = true;
    }

    double i1 = isVertical ? Math.ceil(bb.getMinX()) : Math.ceil(bb
        .getMinY());
    double i2 = isVertical ? Math.floor(bb.getMaxX()) : Math.floor(bb
        .getMaxY());
    if (useGrid) {
      // The grid origin coordinate is truncated to an int before snapping.
      int shift = (int) (isVertical ? gridOrigin.getX() : gridOrigin.getY());

      double adjPos = RouterSettings.snapToGrid(fixed, shift, gridSpacing,
          isVertical ? bb.getMinY() : bb.getMinX(),
          isVertical ? bb.getMaxY() : bb.getMaxX());

      i1 = RouterSettings.snapBound(i1, shift, gridSpacing, true);
      i2 = RouterSettings.snapBound(i2, shift, gridSpacing, false);

      // A NaN result or bounds that cross mean no grid position fits inside bb. The caller then
      // skips the rectangle.
      if (Double.isNaN(adjPos) || Double.isNaN(i1) || Double.isNaN(i2)
          || i2 < i1) {
        return null;
      }
      fixed = adjPos;
    }
    return isVertical ? new Segment(i1, fixed, i2, fixed) : new Segment(
        fixed, i1, fixed, i2);
  }

  // transforms NodeLayout to rectangle
  static Rectangle2D toRectangle(NodeLayout nl) {
    return new Rectangle2D.Double(nl.getX(), nl.getY(),
        nl.getWidth(), nl.getHeight());
  }

  // checks if an array of data structs is empty at any index
  static boolean anyEmpty(Collection[] lists) {
    // A null array counts as empty; its elements must not be null.
    if (lists == null) {
      return true;
    }
    for (int i = 0; i < lists.length; i++) {
      if (lists[i].isEmpty()) {
        return true;
      }
    }
    return false;
  }
}
