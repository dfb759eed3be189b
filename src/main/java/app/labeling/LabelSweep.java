package app.labeling;

import app.geom.NodeBox;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.ListCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Places labels along the sides of a node while keeping them apart from the
 * labels of neighbouring nodes.
 */
class LabelSweep {

  /**
   * Static accessors give other classes in this package access to private state. The setters
   * return the value they assign.
   */
  static ChangeList sweepResultOf(LabelSweep self) {
    return self.sweepResult;
  }

  static ChangeList setSweepResultOf(LabelSweep self, ChangeList value) {
    return self.sweepResult = value;
  }

  static ChangeList rightBoundsOf(LabelSweep self) {
    return self.getRightBounds();
  }

  static ChangeList leftBoundsOf(LabelSweep self) {
    return self.getLeftBounds();
  }

  static double spacingOf(LabelSweep self) {
    return self.minDistance;
  }

  static void updateExtremeOf(LabelSweep self, int pos, double value,
      boolean exact) {
    self.updateExtreme(pos, value, exact);
  }

  static List setLeftIntervalsOf(LabelSweep self, List value) {
    return self.leftIntervals = value;
  }

  static List setRightIntervalsOf(LabelSweep self, List value) {
    return self.rightIntervals = value;
  }

  static Boundary gridOf(LabelSweep self) {
    return self.grid;
  }

  static ListCell insertIntervalOf(LabelSweep self, SideLayouter interval,
      ChangeList target) {
    return self.insertInterval(interval, target);
  }

  static ChangeList rightSetOf(LabelSweep self) {
    return self.rightSet;
  }

  static double extremeOf(LabelSweep self, int orientation) {
    return self.getExtreme(orientation);
  }

  static ChangeList leftSetOf(LabelSweep self) {
    return self.leftSet;
  }

  private final LaneSource node;

  private final Boundary grid;

  private ChangeList sweepResult;

  private ChangeList leftSet;

  private ChangeList rightSet;

  private double minDistance;

  private List leftIntervals;

  private List rightIntervals;

  private static final int LEFT = 0;

  private static final int UP = 1;

  private static final int RIGHT = 2;

  private static final int DOWN = 3;

  private double[] extremes;

  private double[] bounds;

  private boolean[] dirty;

  private ArrayList[] neighbours;

  /**
   * Standard constructor.
   * 
   * @param node
   *          the node that the labels have to be placed at
   * @param minDistance
   *          minimum distance between an assigned label and other labels
   *          around the node
   * @param grid
   *          if not <code>null</code>, positions are snapped to this grid
   */
  LabelSweep(LaneSource node, double minDistance, Boundary grid) {

    this.node = node;

    this.grid = grid;
    if (grid != null) {
      // Rounds the spacing up to a whole number of grid cells. For example, spacing 10 and
      // minDistance 15 give ceil(1.5) * 10 = 20.
      this.minDistance = (grid.getSpacing()) * (Math.ceil(minDistance / grid.getSpacing()));
    } else {
      this.minDistance = minDistance;
    }

    // Min sides (LEFT, UP) start at -MAX and max sides at +MAX. A first non-exact updateExtreme
    // therefore always replaces them, and an unset neighbour never narrows a bound in
    // propagateBound.
    this.extremes = new double[] { -Double.MAX_VALUE, -Double.MAX_VALUE,
        Double.MAX_VALUE, Double.MAX_VALUE };
    // Indexed by the LEFT, UP, RIGHT, DOWN constants, so the array order must match their values.
    this.bounds = new double[] { node.getMinX(), node.getMinY(), node.getMaxX(),
        node.getMaxY() };

    // All sides start clean. A bound is recomputed only after a neighbour marks it dirty through
    // markNeighboursDirty.
    dirty = new boolean[4];

  }

  /**
   * Returns the left label set, creating it if needed.
   */
  private ChangeList getLeftBounds() {
    if (leftSet == null)
      leftSet = new ChangeList();

    return leftSet;
  }

  /**
   * Returns the right label set, creating it if needed.
   */
  private ChangeList getRightBounds() {
    if (rightSet == null)
      rightSet = new ChangeList();

    return rightSet;
  }

  /**
   * Return the opposite orientation.
   */
  private static int opposite(int orientation) {
    // Relies on the numbering 0..3: LEFT and RIGHT are 2 apart, as are UP and DOWN.
    return ((orientation) + 2) % 4;
  }

  /**
   * Return whether the given orientation points towards smaller coordinates.
   */
  private static boolean isMinSide(int orientation) {
    // Relies on LEFT and UP having the two lowest values.
    return orientation <= UP;
  }

  /**
   * Return whether the given orientation prevails in the vertical direction.
   */
  private static boolean isVertical(int orientation) {
    return orientation == UP || orientation == DOWN;
  }

  /**
   * Return array of adjacent nodes for each orientation.
   */
  private ArrayList[] getNeighbours() {
    // Computed once on first use and cached. Nothing in this class rebuilds it.
    if (neighbours != null)
      return neighbours;

    neighbours = new ArrayList[4];

    // The query box is the node grown by minDistance on every side. The node itself is part of the
    // result, so it is skipped below.
    for (Iterator it = ((List) node.getSpatialIndex().getIntersecting(
        new NodeBox(node.getMinX() - minDistance, node.getMinY() - minDistance,
            node.getWidth() + 2 * minDistance, node.getHeight() + 2 * minDistance)))
        .iterator(); it.hasNext(); ) {

      LaneSource other = (LaneSource) it.next();
      if (node == other) {
        continue;
      }

      // A diagonal node is added to two lists. A node whose x and y ranges both overlap this node
      // is added to none.
      if (node.getMinX() >= other.getMaxX()) {
        addNeighbour(other, LEFT);
      }

      if (node.getMaxX() <= other.getMinX()) {
        addNeighbour(other, RIGHT);
      }

      if (node.getMinY() >= other.getMaxY()) {
        addNeighbour(other, UP);
      }

      if (node.getMaxY() <= other.getMinY()) {
        addNeighbour(other, DOWN);
      }
    }

    return neighbours;
  }

  /**
   * Add a new neighbor.
   */
  private void addNeighbour(LaneSource node, int orientation) {
    ArrayList list = this.neighbours[orientation];
    if (list == null) {
      neighbours[orientation] = list = new ArrayList(3);
    }

    list.add(node);
  }

  /**
   * Return the extremum for the given node and orientation.
   */
  private double getSideValue(LaneSource node, int orientation) {
    // Any value outside 0..3 falls through to the DOWN case and reads max Y.
    switch (orientation) {
    case LEFT:
      return node.getMinX();
    case UP:
      return node.getMinY();
    case RIGHT:
      return node.getMaxX();
    case DOWN:
    default:
      return node.getMaxY();
    }
  }

  /**
   * Returns the result stored by the interval layouter.
   */
  public ChangeList getSweepResult() {
    return sweepResult;
  }

  /**
   * Checks for each of the given labels whether it fits into the free
   * intervals on its side of the node.
   * 
   * @return for each label whether it fits
   */
  public boolean[] placeLabels(LabelItem[] labels, boolean[] simple) {
    boolean[] onLeft = new boolean[labels.length];

    // labels must be non-empty. The first label decides the side for all of them, and horizontal
    // labels use leftIntervals.
    boolean needLeft = !labels[0].isVertical();

    // Dirty bounds must be propagated first. Otherwise the cached intervals below would be reused
    // with stale bounds.
    clearIntervals(needLeft);

    if (needLeft && leftIntervals == null) {
      setIntervals(new Bounds(bounds[LEFT], bounds[RIGHT]), true);
    }

    if (!needLeft && rightIntervals == null) {
      setIntervals(new Bounds(bounds[UP], bounds[DOWN]), false);
    }

    for (int i = 0; i < labels.length; i++) {
      List intervals = needLeft ? leftIntervals : rightIntervals;
      LabelItem label = labels[i];
      boolean isSimple = simple != null && simple[i];

      onLeft[i] = fitLabel(label, intervals, isSimple);
    }

    return onLeft;
  }

  /**
   * Checks for each of the given labels whether it fits into the free
   * intervals that remain when the given additional labels are placed as well.
   * 
   * @return for each label whether it fits
   */
  public boolean[] placeWithIntervals(LabelItem[] labels, List simple) {
    // Here a vertical first label selects leftSet, which is the reverse of the test in
    // placeLabels.
    boolean onLeft = labels[0].isVertical();

    ChangeList freeSpace = onLeft ? leftSet : rightSet;

    // Simple labels go into a new list, so leftSet and rightSet themselves are not extended.
    ChangeList intervals = freeSpace != null ? new ChangeList(freeSpace)
        : new ChangeList();

    for (Iterator it = simple.iterator(); it.hasNext();) {
      LabelItem label = (LabelItem) it.next();
      if (label.isVertical() != onLeft)
        continue;

      insertInterval(new SideLayouter(label, grid), intervals);
    }

    // The result is ignored. The call only refreshes the bounds read on the next line.
    clearIntervals(!onLeft);

    List newIntervals = computeFreeIntervals(onLeft ? new Bounds(
        bounds[UP], bounds[DOWN]) : new Bounds(bounds[LEFT],
        bounds[RIGHT]), intervals, !onLeft);

    boolean[] placed = new boolean[labels.length];
    for (int i = 0; i < labels.length; i++) {
      LabelItem label = labels[i];
      boolean isSimple = false;

      placed[i] = fitLabel(label, newIntervals, isSimple);
    }

    return placed;
  }

  /**
   * Checks whether the given label's bounds fit between the given blocked
   * intervals.
   */
  private boolean fitLabel(LabelItem label, List intervals, boolean isSimple) {
    boolean needLeft = !label.isVertical();

    // Obtain label bounds, snapped to the grid unless the label is simple
    boolean needPadding = grid != null && !isSimple;
    // A null snap means the label has no grid position on this side, so it does not fit.
    Bounds labelBounds = needPadding ? grid.snap(label.getBounds(),
        needLeft) : label.getBounds();
    if (labelBounds == null)
      return false;

    // restrict the label range to the node side
    double min = Math.max(labelBounds.getMin(), needLeft ? bounds[LEFT]
        : bounds[UP]);
    double max = Math.min(labelBounds.getMax(), needLeft ? bounds[RIGHT]
        : bounds[DOWN]);

    if (min > max)
      return false;

    // the first interval reaching beyond the label's start decides
    for (Iterator it = intervals.iterator(); it.hasNext();) {
      Bounds interval = (Bounds) it.next();

      // Intervals must be sorted ascending. Only the first interval ending after the label start
      // is tested, and an empty list always fits.
      if (!(interval.getMax() > min))
        continue;

      // the label does not fit if the interval covers it completely
      return !(interval.getMin() < min && interval.getMax() > max);
    }

    return true;
  }

  /**
   * Remove the intervals that must be updated due to dirty node bounds.
   * 
   * @param leftSide
   *          if <code>true</code> the intervals along the horizontal bounds
   *          are checked, otherwise those along the vertical bounds
   */
  private void clearIntervals(boolean leftSide) {
    if (leftSide) {
      // Both sides are always recomputed, so RIGHT is refreshed even when LEFT changes, and the
      // same holds for DOWN after UP.
      if (!propagateBound(LEFT) & !propagateBound(RIGHT))
        return;

      leftIntervals = null;

    } else {
      if (!propagateBound(UP) & !propagateBound(DOWN))
        return;

      rightIntervals = null;

    }
  }

  /**
   * If needed, recompute the bound value of this node with respect to the given
   * orientation.
   */
  private boolean propagateBound(int orientation) {
    if (!dirty[orientation])
      return false;

    double value = getSideValue(node, orientation);

    ArrayList neighbors = getNeighbours()[orientation];
    if (neighbors != null) {
      for (int k = 0; k < neighbors.size(); k++) {
        LaneSource neighbor = (LaneSource) neighbors.get(k);
        double nv = neighbor.getSweep().extremes[orientation];

        // A min side takes the largest value and a max side the smallest, so a bound only moves
        // inward. For example, node minX 0 and neighbour extreme 12 give bounds[LEFT] = 12.
        value = isMinSide(orientation) ? Math.max(value, nv) : Math.min(value, nv);
      }
    }

    // dirty is cleared only when the value changes. An unchanged dirty side is recomputed on every
    // later call.
    if (bounds[orientation] != value) {
      bounds[orientation] = value;
      dirty[orientation] = false;
      return true;
    }

    return false;
  }

  /**
   * Registers the given edge route with this sweep.
   */
  public void register(EdgeRoute segment) {
    Registration r = new Registration(this, segment);
    // The registration is initialized before it is added to the edge's list.
    r.initialize();

    registerWith(r, segment.getEdge());
  }

  /**
   * Place this registration in the list of registrations for the given edge.
   */
  private static void registerWith(Registration segment, Edge edge) {
    // The graph must provide a map under Metrics.SWEEP_KEY. A per-edge list is created on the
    // first registration.
    EdgeBoolMap m = (EdgeBoolMap) edge.getGraph().getDataProvider(Metrics.SWEEP_KEY);
    ArrayList list = (ArrayList) m.get(edge);

    if (list == null) {
      list = new ArrayList(5);

      m.set(edge, list);
    }

    list.add(segment);
  }

  /**
   * Insert the given interval.
   * 
   * @return the element of the list created to contain the interval
   */
  private ListCell insertInterval(SideLayouter interval,
      ChangeList target) {
    Bounds bounds = interval.interval;
    double min = bounds.getMin();
    double max = bounds.getMax();

    ListCell cell = target.firstCell();
    Bounds other = cell != null ? ((SideLayouter) cell.getInfo()).interval : null;

    // Keeps the list sorted by max, then by min. A new interval goes after existing entries with
    // equal max and equal or smaller min.
    while (other != null
        && (other.getMax() < max || other.getMax() == max && other.getMin() <= min)) {

      cell = cell.next();
      other = cell != null ? ((SideLayouter) cell.getInfo()).interval : null;
    }

    return cell != null ? target.insertBefore(interval, cell) : target
        .addLast(interval);
  }

  /**
   * Return the most extreme side for the given orientation.
   */
  private double getExtreme(int orientation) {
    boolean vertical = isVertical(orientation);
    boolean min = isMinSide(orientation);
    double e = min ? Double.MAX_VALUE : -Double.MAX_VALUE;

    // Vertical orientations read leftSet and horizontal ones read rightSet. A null or empty set
    // returns the start sentinel.
    ChangeList labels = vertical ? leftSet : rightSet;

    if (labels == null)
      return e;

    for (Iterator it = labels.iterator(); it.hasNext();) {
      SideLayouter label = (SideLayouter) it.next();
      e = min ? Math.min(e, label.interval.getMin()) : Math.max(e, label.interval.getMax());
    }

    return e;
  }

  /**
   * Update the most extreme value for the given orientation to the given new
   * value.
   * 
   * @param pos
   *          the orientation
   * @param value
   *          the new value for the most extreme label at this node side
   * @param exact
   *          hard constraint that exactly this value must be achieved
   */
  private void updateExtreme(int pos, double value, boolean exact) {
    double current = extremes[pos];

    // An exact value replaces any different one. Otherwise a min side only grows and a max side
    // only shrinks.
    if (!(exact && value != current || !exact && (isMinSide(pos) ? (value > current)
        : (value < current))))
      return;

    extremes[pos] = value;

    double border = getSideValue(node, opposite(pos));

    int s = isMinSide(pos) ? 1 : -1;

    // Neighbours are marked only when the old or new extreme lies beyond this node's opposite
    // side.
    if (s * border < s * current || s * border < s * value)
      markNeighboursDirty(pos);

  }

  /**
   * Mark the given side of all neighboring nodes positioned at the opposite
   * side as dirty.
   */
  private void markNeighboursDirty(int pos) {
    // Neighbours on the opposite side hold this node in their list for pos, so their pos bound
    // depends on extremes[pos].
    ArrayList neighbors = getNeighbours()[opposite(pos)];
    if (neighbors == null)
      return;

    for (int i = 0; i < neighbors.size(); i++) {
      LaneSource neighbor = (LaneSource) neighbors.get(i);

      neighbor.getSweep().dirty[pos] = true;
    }
  }

  /**
   * Compute the free intervals that can be used on the given side.
   */
  private void setIntervals(Bounds available, boolean tileable) {
    // tileable reads rightSet and stores into leftIntervals. Otherwise leftSet is stored into
    // rightIntervals.
    ChangeList freeSpace = tileable ? rightSet : leftSet;

    List intervals = computeFreeIntervals(available, freeSpace, tileable);

    if (tileable)
      leftIntervals = intervals;
    else
      rightIntervals = intervals;

  }

  /**
   * Computes the blocked intervals resulting from the given labels within the
   * available range.
   */
  private List computeFreeIntervals(Bounds available, List freespace,
      boolean tileable) {
    if (freespace == null || freespace.isEmpty()) {
      // This list is shared and immutable, so callers must not add to it.
      return Collections.EMPTY_LIST;
    }

    ChangeList result = new ChangeList();
    Bounds bounds = grid != null ? grid.snap(available, tileable)
        : available;

    // no valid interval position in this direction
    if (bounds == null) {
      // The range is widened by minDistance at both ends, so the strict containment test in
      // fitLabel blocks every label inside it.
      result.add(new Bounds(available.getMin() - minDistance,
          available.getMax() + minDistance));
      return result;
    }

    // layout all labels within the available range
    layoutIntervals(freespace, bounds, tileable);

    // merge the ranges of labels that do not leave enough space
    mainloop: for (Iterator it = freespace.iterator(); it.hasNext();) {
      SideLayouter label = (SideLayouter) it.next();

      // A label keeps its range only if at least 2 * minDistance separates its placements. For
      // example, placedMin 10, placedMax 14 and minDistance 5 block [9,15].
      if (!(label.placedMax - label.placedMin < 2 * minDistance))
        continue mainloop;

      double min = label.placedMax - minDistance;
      double max = label.placedMin + minDistance;

      ListCell successor = null;
      ListCell cell = result.firstCell();

      while (cell != null) {
        Bounds current = (Bounds) cell.getInfo();

        // Touching intervals are not merged, and the result stays sorted and disjoint.
        if (current.getMin() >= max) {
          successor = cell;
          break;
        }

        if (current.getMax() <= min) {
          cell = cell.next();
          continue;
        }

        min = Math.min(min, current.getMin());
        max = Math.max(max, current.getMax());

        ListCell n = cell;
        cell = cell.next();
        result.removeCell(n);
      }

      Bounds interval = new Bounds(min, max);

      if (successor != null)
        result.insertBefore(interval, successor);
      else
        result.addLast(interval);
    }

    return result;
  }

  /**
   * Layout all intervals within the given bounds, once from the start and once
   * from the end.
   */
  private void layoutIntervals(List list, Bounds bounds,
      boolean align) {
    ChangeList labels = new ChangeList(list);

    // The forward pass packs labels from the start, each at least minDistance after the previous
    // one. For example, starts 3 and 5 with minDistance 10 are placed at 3 and 13.
    double max = bounds.getMin();
    
    while (!labels.isEmpty()) {
      SideLayouter label = pickLeftmost(labels, max);
      label.placedMin = Math.max(max, label.interval.getMin());

      max = label.placedMin + minDistance;
      max = ceilToGrid(max, align);
    }

    // A new list again, because the forward pass emptied the previous one.
    labels = new ChangeList(list);

    double min = bounds.getMax();
    while (!labels.isEmpty()) {
      SideLayouter label = pickRightmost(labels, min);
      label.placedMax = Math.min(min, label.interval.getMax());

      min = label.placedMax - minDistance;
      min = floorToGrid(min, align);
    }
  }

  /**
   * Removes and returns the leftmost label, stopping early at the first label
   * that starts at or before the given value.
   */
  private SideLayouter pickLeftmost(ChangeList list, double min) {
    ListCell label = null;
    SideLayouter res = null;

    double max = Double.MAX_VALUE;

    // The list is sorted by max, not min, so the whole list is scanned. On ties the earliest label
    // wins.
    for (ListCell c = list.firstCell(); c != null;) {
      SideLayouter current = (SideLayouter) c.getInfo();

      if (current.interval.getMin() < max) {
        label = c;
        res = current;
        max = res.interval.getMin();

        if (max <= min) {
          break;
        }
      }

      c = c.next();
    }

    // Callers only call this on a non-empty list, so a label is always found.
    return (SideLayouter) list.removeCell(label);
  }

  /**
   * Removes and returns the rightmost label, stopping early at the first label
   * that ends at or after the given value.
   */
  private SideLayouter pickRightmost(ChangeList list, double max) {
    ListCell label = null;
    SideLayouter res = null;

    double min = -Double.MAX_VALUE;

    for (ListCell c = list.lastCell(); c != null;) {
      SideLayouter current = (SideLayouter) c.getInfo();

      if (current.interval.getMax() > min) {
        label = c;
        res = current;
        min = res.interval.getMax();

        if (min >= max) {
          break;
        }
      }

      c = c.previous();
    }

    return (SideLayouter) list.removeCell(label);
  }

  /**
   * Round up to the next grid value.
   */
  private double ceilToGrid(double min, boolean align) {
    if (grid == null)
      return min;

    double origin = align ? grid.getOriginX() : grid.getOriginY();
    double cell = grid.getSpacing();

    min = min - origin;
    // For example, origin 2, spacing 10 and value 15 give ceil(1.3) * 10 + 2 = 22. align selects
    // the X origin.
    min = Math.ceil(min / cell) * cell + origin;
    return min;
  }

  /**
   * Round down to the next grid value.
   */
  private double floorToGrid(double max, boolean align) {
    if (grid == null)
      return max;

    double origin = align ? grid.getOriginX() : grid.getOriginY();
    double cell = grid.getSpacing();

    max = max - origin;
    // For example, origin 2, spacing 10 and value 15 give floor(1.3) * 10 + 2 = 12.
    max = Math.floor(max / cell) * cell + origin;
    return max;
  }

}
