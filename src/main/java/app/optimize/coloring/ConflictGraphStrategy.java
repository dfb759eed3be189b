package app.optimize.coloring;

import app.geom.NodeState;
import app.geom.NodeBox;
import app.geom.PointCursor;
import app.geom.RouteShape;
import app.geom.Point;
import app.geom.Segment;
import app.geom.SegmentCursor;
import app.geom.ListSorter;
import app.algo.LayerUtils;
import app.util.Log;
import app.util.MapFactory;
import app.util.Stopwatch;
import app.graph.ChangeList;
import app.graph.ConstraintCursor;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.BaseEditor;
import app.layout.BendPath;
import app.layout.ClearanceInfo;
import app.layout.LayoutGraph;
import app.layout.NodeMapping;
import app.layout.PathCostFunction;
import app.layout.StageContext;
import app.layout.grouping.ConnectivityHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for strategies that select candidates by means of a conflict graph.
 *
 */
public abstract class ConflictGraphStrategy extends BaseOptimizer {

  // Strategy constants; the first five index the rows of WEIGHT_TABLE.
  public static final byte STRATEGY_OFF = 0;

  public static final byte STRATEGY_LIGHT = 1;

  public static final byte STRATEGY_NORMAL = 2;

  public static final byte STRATEGY_COMPACT = 3;

  public static final byte STRATEGY_BALANCED = 4;

  /**
   * Disables the partition refinement and the strategy cost settings.
   */
  public static final byte STRATEGY_FULL = 5;

  EdgeBoolMap edgeCosts;

  private byte strategy = STRATEGY_OFF;
  private boolean applyRefinement = true;
  private ConnectivityHelper exclusionFilter = null;
  private double profitRatio = 0.1;

  // One row of cost weights per strategy
  private static final double[][] WEIGHT_TABLE = new double[][] {
      {5.0, 1.0,  1.0,  8.0, 3.0, 5.0, 2.0, 5.0,  3.0, 1.0},
      {5.0, 1.0,  1.0,  1.0, 1.0, 1.0, 1.0, 5.0,  3.0, 1.0},
      {1.0, 1.0,  1.0,  8.0, 3.0, 1.0, 1.0, 5.0,  1.0, 1.0},
      {1.0, 5.0,  1.0,  1.0, 1.0, 1.0, 0.0, 5.0,  1.0, 1.0},
      {1.0, 1.0,  1.0,  1.0, 1.0, 15.0,1.0, 5.0,  1.0, 1.0}};


  protected ConflictGraphStrategy() {}

  /**
   * Returns the profit ratio when using the cost function.
   */
  public double getProfitRatio() {
    return profitRatio;
  }

  /**
   * Sets the profit ratio when using a cost function; it must lie
   * between zero and one.
   *
   */
  public void setProfitRatio(double ratio) {
    // Both bounds are inclusive, so 0.0 and 1.0 are accepted.
    if (ratio > 1.0) {
      throw new IllegalArgumentException(
          "Custom profit ratio may not be greater than one: " + ratio);
    } else if (ratio < 0.0) {
      throw new IllegalArgumentException(
          "Negative custom profit ratio: " + ratio);
    } else {
      profitRatio = ratio;
    }
  }

  /**
   * Returns the algorithm strategy.
   */
  public byte getStrategy() {
    return strategy;
  }

  /**
   * Specifies the algorithm strategy.
   *
   * <p>Predefined strategy = {@value STRATEGY_OFF}, {@value STRATEGY_LIGHT},
   * {@value STRATEGY_NORMAL}, {@value STRATEGY_COMPACT}, {@value STRATEGY_BALANCED}
   * and {@value STRATEGY_FULL}.</p>
   *
   * @see #getStrategy()
   */
  public void setStrategy(byte value) {
    switch (value) {
      case STRATEGY_OFF:
      case STRATEGY_LIGHT:
      case STRATEGY_NORMAL:
      case STRATEGY_COMPACT:
      case STRATEGY_BALANCED:
      case STRATEGY_FULL:
        strategy = value;
        // Refinement is tied to the strategy. Only STRATEGY_FULL turns it off, and any other value
        // turns it back on.
        applyRefinement = (value != STRATEGY_FULL);
        break;
      default:
        throw new IllegalArgumentException(
            "Unknown optimization strategy: " + value);
    }
  }

  @Override
  public void setActive(boolean active) {
    super.setActive(active);
  }

  @Override
  public boolean isActive() {
    return super.isActive();
  }

  @Override
  public void setVisible(boolean visible) {
    super.setVisible(visible);
  }

  @Override
  public boolean isVisible() {
    return super.isVisible();
  }

  // padded bounds
  private boolean paddedBounds;

  /**
   * Returns whether candidate constraints use padded shapes.
   */
  public boolean isPadded() {
    return paddedBounds;
  }

  /**
   * Specifies whether candidate constraints use padded shapes.
   */
  public void setPadded(boolean padded) {
    paddedBounds = padded;
  }

  /**
   * Context instance of layout graph.
   */
  protected LayoutGraph context;
  protected EdgeLike graphBuilder;
  protected NodeIntMap nodeToVertex;
  protected Map vertexNodes;
  protected NodeIntMap groupIndex;

  /**
   * Builds the conflict graph for the components and selects the
   * candidates of the computed solution.
   */
  void runOptimization(LayoutGraph layout, Component2[] components) {
    // An empty array returns before any state is set up or replaced.
    if (components.length < 1) {
      return;
    }
    context = layout;
    vertexNodes = new HashMap();
    exclusionFilter = new ConnectivityHelper(layout);
    PathCostFunction costFunction = getCostFunction();
    boolean applyGrid = usePathCost;
    try {
      if (strategy != STRATEGY_FULL)
      setCostFunction(createSettings(components));

      // setup conflict graph nodes and constraints
      buildGraph(components);

      // get best candidates from all components
      pickBestEdges(components);

      // Refinement solves each partition separately instead of the whole conflict graph at once.
      if (applyRefinement) {
        Partition[] partitions = buildPartitions(components);
        for (int i = 0; i < partitions.length; i++) {
          partitions[i].prepare();
          partitions[i].complete();

          Component2[] sets = partitions[i].getComponents();
          NodeList solution = solve(sets);

          applySolution(sets, solution);
        }
      } else {
        NodeList solution = solve(components);
        applySolution(components, solution);
      }
      // cleanup memory - conflict graph no longer needed
      graphBuilder.clear();
      context = null;
    } finally {
      // Restores the cost function and usePathCost saved on entry, also when building or solving
      // throws.
      setCostFunction(costFunction);
      usePathCost = applyGrid;
      exclusionFilter.dispose();
    }
  }

  /**
   * Configures search settings by graph size and strategy and applies them
   * to the given layout.
   */
  void computeBounds(LayoutGraph layout, DataMap bounds, int extra) {
    SearchSettings h = new SearchSettings();
    int count = extra +
        layout.nodeCount() + layout.edgeCount();

    // The count includes extra. For example, 3000 nodes, 2500 edges and no extra give 5500, so
    // cells of 20.0.
    if (count > 5000) {
      h.setCellSize(20.0);
    } else if (count > 1000) {
      h.setCellSize(10.0);
    } else {
      h.setCellSize(5.0);
    }
    h.setMaxDistance(35.0);
    h.setMinDistance(5.0);

    h.setIncludeNodes(true);
    h.setIncludeEdges(true);

    // Strict mode is used only for STRATEGY_FULL and STRATEGY_OFF.
    boolean tableMode = (strategy == STRATEGY_FULL ||
        strategy == STRATEGY_OFF);
    h.setStrict(tableMode);
    h.apply(layout, bounds);
  }

  // Construct proper graph
  void buildGraph(Component2 [] components) {
    graphBuilder = new EdgeLike();
    edgeCosts = graphBuilder.createEdgeMap();
    nodeToVertex = graphBuilder.createNodeMap();
    groupIndex = graphBuilder.createNodeMap();

    // add a node for every candidate to conflict graph
    registerNodes(components);

    /** Collect constraints. */
    constructConflictGraph();
  }

  /**
   * For each unplaced component, keeps only the highest-cost candidate among those without
   * conflicts.
   */
  private void pickBestEdges(Component2[] components) {
    int i = 0;
    while (i < components.length) {
      Component2 component = components[i];
      // skip all components that are already placed
      if (component.isPlaced() || component.getCandidates() == null) {  /* nothing to do */ }
      else
      {
      ChangeList edges = component.getCandidates();
      // keep only the best candidate without conflicts
      double weighted = -1.0;
      Node bestNode = null;
      ListCell bestEdge = null;
      ListCell cell = edges.firstCell();
      while (cell != null) {
        BaseEditor band = (BaseEditor) cell.getInfo();
        Node node = (Node) vertexNodes.get(band);
        // Only candidates without conflict edges compete here, and conflicting ones are left for
        // the solver. The losers are removed from both the conflict graph and the candidate list.
        if (node.degree() != 0)  /* nothing to do */ ;else
        {
        double value = cost(band);
        if (value > weighted) {
          if (bestNode != null) {
            graphBuilder.removeNode(bestNode);
            edges.removeCell(bestEdge);
          }
          weighted = value;
          bestNode = node;
          bestEdge = cell;
        } else
        {
          graphBuilder.removeNode(node);
          edges.removeCell(cell);
        }
        }
        cell = cell.next();
      }
      }
      ++i;
    }
  }

  /**
   * Splits the conflict graph into connected partitions, keeping the
   * candidates of one component in the same partition.
   */
  private Partition[] buildPartitions(Component2[] components) {
    NodeIntMap mapSubgraph = graphBuilder.createNodeMap();
    Node[] tuples = new Node[components.length];
    for (int i = 0; i < components.length; i++) {
      tuples[i] = graphBuilder.createNode();
      mapSubgraph.setBool(tuples[i], true);
    }

    NodeCursor nc = graphBuilder.nodes();
    while (nc.ok()) {
      Node v = nc.node();
      // skip helper nodes
      if (mapSubgraph.getBool(v)) { /* nothing to do */ }
      else
      {
        int grp = groupIndex.getInt(v);
        // connect the node to the helper node of its component
        graphBuilder.createEdge(tuples[grp], v);
      }
      nc.next();
    }

    // compute the connected components
    NodeIntMap partitionIndex = MapFactory.createIndexMap(
        new int[graphBuilder.nodeCount()]);
    int partitions = LayerUtils.connectedComponents(graphBuilder, partitionIndex);
    Partition[] result = new Partition[partitions];
    for (int i = 0; i < partitions; i++) result[i] = new Partition(this);
    int[] mapTuples = new int[components.length];

    nc = graphBuilder.nodes();
    while (nc.ok()) {
      Node v = nc.node();
      // skip helper nodes
      if (mapSubgraph.getBool(v)) { /* nothing to do */ }
      else
      {
      // remember the partition of the node's component
      int no = partitionIndex.getInt(v);
      // All nodes of a component share a partition, so overwriting this entry stores the same
      // value. A component with no nodes keeps the default 0 and joins the first partition, while
      // its lone helper node forms a partition with no nodes.
      mapTuples[groupIndex.getInt(v)] = no;
      // add the node to its partition
      result[no].addNode(v);
      EdgeCursor ec = v.edges();
      while (ec.ok()) {
        Edge e = ec.edge();
        // add each edge once from its source, and skip helper edges and external edge references
        if (e.target() == v || partitionIndex.getInt(e.target()) != no) {/* nothing to do */}
        else
        {
        result[no].addEdge(e);
        }
        ec.next();
      }
      }

      nc.next();
    }
    // release the helper map
    graphBuilder.disposeNodeMap(mapSubgraph);
    // assign each component to its partition
    for (int i = 0; i < components.length; i++) {
      Component2 component = components[i];
      int no = mapTuples[i];
      result[no].addComponent(component);
    }
    // remove the helper nodes
    for (int i = 0; i < tuples.length; i++) {
      // The helpers are removed only after the connected components are known, so the solver never
      // sees them.
      graphBuilder.removeNode(tuples[i]);
    }
    return result;
  }

  /**
   * Returns the conflict graph nodes whose candidates are selected.
   */
  protected abstract NodeList solve(Component2[] components);

  /**
   * Selects the candidates of the solution nodes and places the
   * remaining components by default.
   */
  void applySolution(Component2[] components, NodeList result) {
    NodeCursor cursor = result.nodes();
    while (cursor.ok()) {
      int grp = groupIndex.getInt(cursor.node());
      Component2 component = components[grp];

      BaseEditor band = (BaseEditor)
          nodeToVertex.get(cursor.node());
      band.select();
      // mark the component as placed
      component.setPlaced(true);
      cursor.next();
    }
    // handle all components without selected candidate
    for (int i = 0; i < components.length; i++) {
      // Components placed before this call, or placed by the solution above, are left as they are.
      if (!components[i].isPlaced()) {
        components[i].applyDefault();
      }
    }
  }

  /**
   * Adds one conflict graph node for every candidate of the components.
   */
  void registerNodes(Component2[] components) {
    for (int i = 0; i < components.length; i++) {
      Component2 component = components[i];
      ChangeList edges = component.getCandidates();
      // Components without a candidate list get no nodes.
      if (edges == null) continue;
      ConstraintCursor ec = edges.cursor();
      while (ec.ok()) {
        BaseEditor band = (BaseEditor) ec.current();
        Node node = graphBuilder.createNode();
        nodeToVertex.set(node, band);
        vertexNodes.put(band, node);
        // remember the component of the node
        groupIndex.setInt(node, i);
        ec.next();
      }
    }
  }

  /**
   * Collects the constraints that create the edges of the conflict graph.
   */
  protected void constructConflictGraph() {
    Stopwatch timer = new Stopwatch();
    Log.debug(this, "create edges in conflict graph");

    // add edge and node constraints
    collectConflicts(context);
    Log.debug(this, "Time: " + timer);
  }

  /**
   * Returns the cost of each node's candidate minus its penalty.
   */
  protected NodeIntMap getNodeCosts() {
    NodeIntMap costs = graphBuilder.createNodeMap();
    NodeCursor nc = graphBuilder.nodes();
    while (nc.ok()) {
      Node vertex = nc.node();
      BaseEditor chart =
          (BaseEditor) nodeToVertex.get(vertex);
      // The penalty is subtracted from the cost, so a candidate's value can be negative.
      costs.setDouble(vertex,
          cost(chart) - chart.getPenalty());
      nc.next();
    }
    return costs;
  }

  // Collects constraints for nodes, edge segments and candidates and sorts them
  private void collectConflicts(LayoutGraph context) {
    ChangeList grid = new ChangeList();
    NodeCursor nc = context.nodes();
    while (nc.ok()) {
      Node v = nc.node();
      // save original position
      NodeBox oldBounds = context.getBox(v);
      // Kind 0 is the plain node box, 1 an edge segment, 2 a candidate and 3 a node box grown by
      // its clearance.
      grid.add(new Constraint(v, oldBounds, (byte) 0));

      ClearanceInfo insets = ClearanceInfo.forNode(
          context, v);
      // additionally add a bounds constraint for this node
      if (ClearanceInfo.EMPTY.equals(insets)) { /* nothing to do */ }
      else
      {
      // Grows the box by the clearance on each side. A 30 x 20 box at (10, 10) with insets left 2,
      // right 3, top 1 and bottom 4 becomes 35 x 25 at (8, 9).
      oldBounds = new NodeBox(
          oldBounds.getX() - insets.left,
          oldBounds.getY() - insets.top,
          oldBounds.getWidth() + insets.left + insets.right,
          oldBounds.getHeight() + insets.top + insets.bottom);
      grid.add(new Constraint(v, oldBounds, (byte) 3));
      }

      nc.next();
    }

    EdgeCursor ec = context.edges();
    while (ec.ok()) {
      Edge e = ec.edge();
      NodeState eds = context.getState(e);
      // The first point is read before the loop, so a path with n points gives n - 1 segment
      // constraints.
      PointCursor bc = eds.points();
      Point ps = (Point) bc.current();
      bc.next();
      while (bc.ok()) {
        Point pt = (Point) bc.current();
        // add one constraint per edge segment
        grid.add(new Constraint(e,
            new Segment(ps, pt),
            (byte) 1));
        ps = pt;
        bc.next();
      }
      ec.next();
    }

    // add candidate constraints
    nc = graphBuilder.nodes();
    while (nc.ok()) {
      Node v = nc.node();

      Edge constraint = null;
      BaseEditor edit =(BaseEditor)
          nodeToVertex.get(v);
      NodeMapping ext = edit.getOwner();
      // only candidates with a positive size
      if (!(edit.getWidth() > 0.0) ||
          !(edit.getHeight() > 0.0)) { /* nothing to do */ }
      else
      if (ext instanceof StageContext)
      {
      constraint = context.getEdge((StageContext) ext);
      if (paddedBounds) {
        double length = shortestDistance(context,
            edit, constraint);
        RouteShape shape = expandBounds(edit.getShape(), length);
        grid.add(new Constraint(
            constraint, edit, (byte) 2, shape));
      } else {
        grid.add(new Constraint(
            constraint, edit, (byte) 2));
      }
      }
      else
      if (ext instanceof BendPath)
      {
      BendPath bend = (BendPath) ext;

      Node node = context.getNode(bend);

      if (paddedBounds) {
        NodeBox box = this.context.getBox(node);
        RouteShape shape = expandBounds(
            edit.getShape(), Distances.boxDistance(box, edit.getShape()));
        grid.add(new Constraint(
            node, edit, (byte) 2, shape));
      } else {
        grid.add(new Constraint(
            node, edit, (byte) 2));
      }
      }
      else
      {
      // A candidate owned by neither an edge nor a node still gets a constraint, with no owner
      // element.
      grid.add(new Constraint(null, edit, (byte) 2));
      }
      nc.next();
    }
    // sort the collected constraints
    ListSorter.sort(grid,
        new EdgeComparator(this));
    addConflicts(grid);
  }

  /**
   * Sweeps the sorted constraints from left to right. Overlapping candidates of different labels
   * get a conflict edge; a candidate that meets a node box of another owner or an edge segment
   * gets the matching costs.
   */
  private void addConflicts(ChangeList grid) {
    for (int i = 0; i < grid.size(); i++) {
      Constraint a = (Constraint) grid.get(i);
      for (int j = i + 1; j < grid.size(); j++) {
        Constraint b = (Constraint) grid.get(j);
        if (b.box.getX() > a.box.getX() + a.box.getWidth()) {
          break;
        }
        if (a.kind == 2 && b.kind == 2) {
          addCandidateConflict(a, b);
        } else if (a.kind == 2) {
          addObstacleCost(a, b);
        } else if (b.kind == 2) {
          addObstacleCost(b, a);
        }
      }
    }
  }

  private void addCandidateConflict(Constraint a, Constraint b) {
    Node u = (Node) vertexNodes.get(a.candidate);
    Node w = (Node) vertexNodes.get(b.candidate);
    if (groupIndex.getInt(u) != groupIndex.getInt(w) && RouteShape.overlaps(a.shape, b.shape, -0.001)) {
      Edge f = graphBuilder.createEdge(u, w);
      addPairCost(a.candidate, b.candidate, f);
      addEdgeCost(a.candidate, b.candidate, ShapeMetrics.measure(a.shape, b.shape));
    }
  }

  private void addObstacleCost(Constraint c, Constraint o) {
    if (o.kind == 1) {
      if (RouteShape.crosses(c.shape, o.segment, 0)) {
        addSegmentCost(c.candidate, (Edge) o.owner, o.segment);
        addBoundedSegmentCost(c.candidate, c.shape, o.segment);
      }
    } else if (o.owner != c.owner && RouteShape.intersects(c.shape, o.box, -0.001)) {
      if (o.kind == 0) {
        addNodeCost(c.candidate, (Node) o.owner, o.box);
        addOverlapCost(c.candidate, (Node) o.owner, o.box);
      } else {
        addBoundedNodeCost(c.candidate, c.shape, (Node) o.owner, o.box);
      }
    }
  }

  private static RouteShape expandBounds(RouteShape shape, double half) {
    RouteShape expanded = new RouteShape(shape);
    // Adds the distance on both sides plus BOUNDARY_PADDING, so a 40 x 10 shape with half 5
    // becomes 70 x 40. The center is set after resizing, so the grown shape stays centered on the
    // old one.
    expanded.setSize(shape.getWidth() + 2 * half +
        BOUNDARY_PADDING, shape.getHeight() +
        2 * half + BOUNDARY_PADDING);
    expanded.setCenter(
        shape.getCenter());
    return expanded;
  }

  private static double shortestDistance(
      LayoutGraph layout, BaseEditor band, Edge edge) {
    // Returns Double.MAX_VALUE when the edge path has no segments.
    double min = Double.MAX_VALUE;
    NodeState data = layout.getState(edge);
    SegmentCursor sc = data.segments();
    while (sc.ok()) {
      Segment p = sc.segment();
      // find the smallest distance to the edge segments
      min = Math.min(
          Distances.segmentDistance(
          band.getShape(), p), min);
      sc.next();
    }
    return min;
  }

  /**
   * Returns the balance factor.
   */
  double getBalanceFactor() {
    return WEIGHT_TABLE[strategy][2];
  }

  PathCostFunction
      createSettings(Component2[] components) {
    // The table has rows only for strategies 0 to 4. This is reached only when the strategy is not
    // STRATEGY_FULL.
    PlacementCost h = new PlacementCost(
        components, context);
    h.setWeightArea(WEIGHT_TABLE[strategy][0]);
    h.setWeightOverlap(WEIGHT_TABLE[strategy][1]);
    // Column 4 feeds the length weight and column 3 the border weight, so for STRATEGY_NORMAL the
    // border weight is 8.0 and the length weight is 3.0. Column 2 is read by getBalanceFactor
    // instead.
    h.setWeightLength(WEIGHT_TABLE[strategy][4]);
    h.setWeightBorder(WEIGHT_TABLE[strategy][3]);
    h.setWeightSize(WEIGHT_TABLE[strategy][5]);
    h.setWeightCount(WEIGHT_TABLE[strategy][6]);
    h.setWeightLabel(WEIGHT_TABLE[strategy][7]);
    h.setWeightAngle(WEIGHT_TABLE[strategy][8]);
    h.setWeightPriority(WEIGHT_TABLE[strategy][9]);
    if (usePathCost) {
      // createSettings runs as the argument of setCostFunction, so getCostFunction here still
      // returns the function installed before this run, and that function becomes the base of the
      // new one.
      h.setDelegate(getCostFunction());
      h.setBlendFactor(profitRatio);
    }
    return h;
  }

  private static final byte COL_0 = 0;
  private static final byte COL_1 = 1;
  private static final byte COL_2 = 2;
  private static final byte COL_3 = 3;
  private static final byte COL_4 = 4;
  private static final byte COL_5 = 5;
  private static final byte COL_6 = 6;
  private static final byte COL_7 = 7;
  private static final byte COL_8 = 8;
  private static final byte COL_9 = 9;

  private void addEdgeCost(BaseEditor c,
      BaseEditor s, double val) {
    // The cast holds only while the PlacementCost from createSettings is installed.
    // runOptimization installs it for every strategy except STRATEGY_FULL, which is why each cost
    // helper has the same guard.
    if (strategy != STRATEGY_FULL)
    ((PlacementCost)getCostFunction()).accumulateConflict(c, s, val);
  }

  protected void addPairCost(
      BaseEditor c, BaseEditor e, Edge f) {
    if (strategy != STRATEGY_FULL) {
      double cost = ShapeMetrics.measure
          (c.getShape(), e.getShape());
      // The pair cost is stored on conflict edge f rather than passed to the cost function.
      edgeCosts.setDouble(f, cost);
    }
  }

  protected void addNodeCost(
      BaseEditor edit, Node v, NodeBox r) {
    if (strategy == STRATEGY_FULL) { /* nothing to do */ }
    else
    {
    // The filter is null before the first run. Nodes it excludes add no cost.
    if (exclusionFilter == null || !exclusionFilter.isExcluded(v))
    ((PlacementCost)getCostFunction()).accumulateOffset(edit, v, r);
    }
  }

  private void addBoundedNodeCost(
      BaseEditor edit, RouteShape l, Node v, NodeBox r) {
    if (strategy == STRATEGY_FULL) { /* nothing to do */ }
    else
    {
    if (exclusionFilter == null || !exclusionFilter.isExcluded(v))
      ((PlacementCost)getCostFunction()).accumulateRadius(edit, l, r);
    }
  }

  protected void addSegmentCost(
      BaseEditor edit, Edge e, Segment s) {
    if (strategy != STRATEGY_FULL)
     ((PlacementCost)getCostFunction()).accumulateLength(edit, e, s);
  }

  private void addBoundedSegmentCost(
      BaseEditor edit, RouteShape b, Segment l) {
    if (strategy != STRATEGY_FULL)
      ((PlacementCost)getCostFunction()).accumulateBend(edit, b, l);
  }

  protected void addOverlapCost(
      BaseEditor c, Node e, NodeBox r) {
    // Shapes that do not intersect the box within the 0.001 tolerance add no overlap cost.
    if (strategy == STRATEGY_FULL ||
        !RouteShape.intersects(
            c.getShape(), r, 0.001))
      return;
    ((PlacementCost)getCostFunction()).accumulateMove(
        c, e, context.getBox(e), r);
  }

  // accessors for helper classes of this package
  static boolean paddedOf(ConflictGraphStrategy owner) {
    return owner.paddedBounds;
  }

  static void forwardBoundedNodeCost(ConflictGraphStrategy owner,
      BaseEditor edit, RouteShape l, Node v, NodeBox r) {
    owner.addBoundedNodeCost(edit, l, v, r);
  }

  static void forwardEdgeCost(ConflictGraphStrategy owner,
      BaseEditor c, BaseEditor s, double val) {
    owner.addEdgeCost(c, s, val);
  }

  static void forwardBoundedSegmentCost(ConflictGraphStrategy owner,
      BaseEditor edit, RouteShape b, Segment l) {
    owner.addBoundedSegmentCost(edit, b, l);
  }

  private static final double BOUNDARY_PADDING = 20.0;
}
