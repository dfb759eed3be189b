/*
 * Lays out a graph so that a chosen subset of nodes sits on a circle and the remaining nodes
 * settle inside it under force rules. layoutRadial and placeRadial are the entry points. For small
 * graphs they fall back to the inherited radial placement. Otherwise they chain passes: an
 * optional initial pass with a force layout plus a circular layout, a radial pass that picks rim
 * nodes and runs the restriction visitor with a radial rule, and an organic pass that spreads
 * nodes, removes overlaps and sets the final radius. The passes share state through fields, mainly
 * the fixedNodes map, the rim order in currentSequence and the input order in originalSequence;
 * fixedNodes exists only between its creation and release in an entry point. Static accessors at
 * the end expose this state to package helpers that are built with this instance.
 */
package app.layout.circular;

import app.algo.LayerUtils;
import app.algo.NodeSequencer;
import app.algo.TreeChecks;
import app.graph.ChangeList;
import app.graph.ConstraintCursor;
import app.graph.DataMap;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.graph.SequenceData;
import app.geom.IntersectionCalculator;
import app.geom.NodeBox;
import app.geom.Point;
import app.layout.LabelBoundsChecker;
import app.layout.LayoutGraph;
import app.layout.restriction.NodeGeometryData;
import app.layout.restriction.RestrictionContext;
import app.layout.restriction.force.ForceRange;
import app.layout.restriction.force.ForceSchedule;
import app.layout.restriction.force.ForceSettings;
import app.layout.restriction.force.RestrictionRule;
import layout.force.RestrictionVisitor;
import app.layout.restriction.force.TrackedObserver;
import app.layout.transform.Compactor;
import app.util.Comparisons;
import app.util.NodeBuffer;
import app.util.SeededRandom;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * The inherited members supply the plain radial placement (layoutRadial, placeRadial), the start
 * angle (setAngle) and the spacing and radius settings that the passes below read.
 */
class OrganicCyclicLayouter extends LayoutConstants
{
  /**
   * Rim nodes in the order they are placed around the circle. Several methods replace this list
   * rather than edit it, and the inherited radial placement is always applied to whatever list it
   * holds at that moment.
   */
  private NodeList currentSequence;

  /**
   * Input order of the nodes. placeNodesOnRings uses each node's index in this list to measure
   * cyclic distances to its neighbours.
   */
  private NodeList originalSequence;

  /**
   * Boolean node map that marks rim nodes. It is created at the start of layoutRadial or
   * placeRadial and released at their end, so the helpers that read it work only during a run.
   */
  private NodeIntMap fixedNodes;

  /**
   * Graph size captured at the start of a run; improveSequence stops inserting once the rim
   * reaches this many nodes.
   */
  private int nodeCount;

  /**
   * Nodes the caller wants on the rim. Both placeNodesOnRings and arrangeCenterSubgraph mark them
   * fixed before choosing any others. layoutRadial replaces null with an empty list.
   */
  private NodeList peripheralSequence;

  /**
   * When true, layoutRadial runs runInitialPass before the radial pass, and placeRadial skips ring
   * selection in favour of the initial pass.
   */
  private boolean keepExisting = false;

  /**
   * Node map that exists only while runRadialPass executes the visitor; helpers read it through
   * nodeOrderOf.
   */
  private NodeIntMap nodeOrder;

  /**
   * Upper bound on the radius-growth iterations in runOrganicPass that push overlapping nodes
   * apart.
   */
  private static final int MAX_PASSES = 5;

  /**
   * Lower bound on the rim radius, set in layoutRadial; the organic pass compacts the layout
   * toward it.
   */
  private double minRadius;

  /**
   * Observer behind the current radial restriction rule. The radial and organic passes each
   * replace it, and helpers reach it through radialLayouterOf.
   */
  private TrackedObserver radialLayouter;

  /**
   * Data key under which applyPostProcessing looks for a SequenceData provider to receive the
   * final rim order.
   */
  private static final Object peripheralKey =
          "y.layout.circular.OrganicCyclicLayouter.PERIPHERAL_SEQUENCE_DPKEY";


  OrganicCyclicLayouter()
  {
    // Starts with an empty list so getCurrentSequence and the time-limit formula in layoutRadial
    // see a non-null sequence before the first run.
    currentSequence = new NodeList();
  }


  public boolean isKeepExisting()
  {
    return keepExisting;
  }

  public void setKeepExisting(final boolean b)
  {
    keepExisting = b;
  }

  public NodeList getCurrentSequence()
  {
    // Returns the field itself; a later run assigns a new list instead of changing this one.
    return currentSequence;
  }

  /**
   * Sets the sequence of nodes to be used for the peripheral layout step.
   */
  public void setPeripheralSequence(final NodeList sequence)
  {
    // Stored as given. placeNodesOnRings and arrangeCenterSubgraph later read this list and mark
    // its nodes fixed.
    peripheralSequence = sequence;
  }

  public void setTimeLimit(final RestrictionVisitor visitor, final long time)
  {
    ((ForceSettings) visitor.getSettings()).setTimeLimit(time);
  }


  /**
   * @param nodes       the nodes to be laid out of this layouter
   * @return the radius of the resulting layout
   */
  @Override
  double layoutRadial(final NodeCursor nodes, final double radus)
  {
    // The smallest circle whose circumference holds the node perimeter, unless the requested
    // radius is larger. For example, a perimeter of 628 gives about 100, so a request of 80
    // becomes 100.
    minRadius = Math.max(getNodePerimeter() / (2.0d * Math.PI), radus);
    if (peripheralSequence == null)
    {
      peripheralSequence = new NodeList();
    }
    final LayoutGraph graph = getGraph();
    // Rim size target is 1 + 4(√n − 1), truncated, or the caller's peripheral count if that is
    // larger. For example, n = 25 gives 1 + 4·4 = 17.
    final int NUMBER_OF_PERIPHERAL_NODES = Math.max(peripheralSequence.size(),
    (int) ((1 + 4.0d * (Math.sqrt(graph.nodeCount()) - 1))));
    nodeCount = graph.nodeCount();
    originalSequence = new NodeList(nodes);
    // Falls back to the plain placement when n ≤ 8 or n is below the rim target. The start angle
    // π/n offsets the first node by half a slot. For example, n = 9 gives a target of 9, so the
    // multi-pass path runs.
    if (!(graph.nodeCount() > 8
          && graph.nodeCount() > NUMBER_OF_PERIPHERAL_NODES
    - 1))
    {
      setAngle(Math.PI / graph.nodeCount());
      currentSequence = originalSequence;
      return super.layoutRadial(originalSequence.cursor(), radus);
    }
    // Created here and released after the organic pass, so every pass in between shares one set of
    // rim marks.
    fixedNodes = graph.createNodeMap();
    final RestrictionVisitor visitor = new RestrictionVisitor(false);
    final ForceSchedule schedule = new ForceSchedule();
    visitor.addRule(schedule);
    visitor.setFastMode(true);
    // Time budget in ms is 1000·(n − k)^0.75 with a floor of 500, where k is the size of the
    // sequence left over from a previous run. For example, n = 100 with an empty sequence gives
    // about 31623.
    final long timelimit =
    Math.max((long) (1000.0d * Math.pow(graph.nodeCount() - currentSequence.size(),
    0.75d)), 500L);
    final ForceSettings recorder = new ForceSettings();
    recorder.setTimeLimit(timelimit);
    recorder.setStepSize(0.05);
    recorder.setTolerance(0.03);
    visitor.addRule(recorder);
    // These rules stay on the visitor for all later executions in this run; the pass-specific
    // rules are added and removed around them.
    visitor.addRule(new CenterSnapper());
    visitor.addRule(new UnitNodeSizer(this));
    double targetRadius;
    // With keepExisting, the circular layout of the initial pass supplies the radius handed to the
    // organic pass; otherwise the radial pass computes it from the ring selection.
    if (keepExisting)
    {
      targetRadius = runInitialPass(visitor, schedule);
      if (guard != 0)
      {
        targetRadius = runRadialPass(visitor, radus, NUMBER_OF_PERIPHERAL_NODES, schedule);
      }
    }
    else
    {
      targetRadius = runRadialPass(visitor, radus, NUMBER_OF_PERIPHERAL_NODES, schedule);
    }
    // The organic pass uses the node spacing as its repulsion range, and its return value is the
    // final radius reported to the caller.
    final double retval =
    runOrganicPass(visitor, targetRadius, schedule, getNodeSpacing());
    // Stores the rim order before fixedNodes is released; applyPostProcessing reads only
    // currentSequence.
    applyPostProcessing();
    graph.releaseNodeMap(fixedNodes);
    return retval;
  }

  /**
   * The initial pass arranges the graph and runs a circular layout on it.
   */
  private double runInitialPass(final RestrictionVisitor visitor, final ForceSchedule schedule)
  {
    final LayoutGraph graph = getGraph();
    // Without a prior sequence, positions come from a force layout over a temporarily connected
    // graph.
    if (!hasPriorSequence())
    {
      currentSequence = new NodeList();
      // makeConnected returns the helper edges it added; they are removed after the force layout
      // so the caller's graph keeps its own edges.
      EdgeList edgeList = LayerUtils.makeConnected(graph);
      final RestrictionContext ctx = new RestrictionContext();
      ctx.setStiffness(0.3d);
      ctx.setDirected(true);
      ctx.setNormalized(true);
      ctx.setDamping(0.5d);
      ctx.setMinDistance(getNodeSpacing());
      ctx.setMaxDistance(getNodeSpacing());
      // The context is prepared after its parameters are set and before doLayout runs; min and max
      // distance both equal the node spacing.
      ctx.prepare();
      ctx.doLayout(graph);
      if (edgeList.size() > 0)
      {
        final EdgeCursor edges = edgeList.cursor();
        while (edges.valid())
        {
          graph.removeEdge(edges.edge());
          edges.next();
          if (guard != 0)
          {
            break;
          }
        }
      }
      // With a fixed radius, the layout is compacted so that its farthest node lands on the target
      // radius. For example, a target of 200 and a measured 400 give a ratio of 0.5.
      if (!isComputeRadius())
      {
        final double actualRadius = computeMaxRadius();
        final Compactor comp = new Compactor();
        comp.setRatio(getTargetRadius() / actualRadius);
        comp.apply(graph);
      }
    }
    final CircularLayouter circLayouter = new CircularLayouter();
    circLayouter.setListener(fixedNodes);
    circLayouter.setUseComputedRadius(isComputeRadius());
    // Moves the bounding-box centre to the origin, because computeMaxRadius, the angle
    // computations and the scaling helpers all measure from (0, 0).
    final Rectangle2D bounds = LabelBoundsChecker.computeBounds(graph, graph.nodes());
    final Point bbCenter = new Point(bounds.getCenterX(), bounds.getCenterY());
    final double dx = bbCenter.getX();
    final double dy = bbCenter.getY();
    final NodeCursor nodes = graph.nodes();
    while (nodes.valid())
    {
      graph.translateNode(nodes.node(), -dx, -dy);
      nodes.next();
      if (guard != 0)
      {
        break;
      }
    }
    // Uses the configured spacing for a fresh layout. With a prior sequence it uses half the
    // bounding-box diagonal instead; for example, bounds of 300×400 give √(150² + 200²) = 250.
    if (!hasPriorSequence())
    {
      circLayouter.setSpacing(getSpacing());
      circLayouter.setConverged(false);
    }
    else
    {
      final double h = bounds.getHeight() / 2;
      final double w = bounds.getWidth() / 2;
      final double spacingAdj = Math.sqrt(h * h + w * w);
      circLayouter.setSpacing(spacingAdj);
      circLayouter.setConverged(false);
    }
    // The base radius is forced only when the radius is not computed; otherwise the circular
    // layouter chooses its own.
    if (!isComputeRadius())
    {
      circLayouter.setBaseRadius(getTargetRadius());
    }
    circLayouter.doLayout(graph);
    // The circular layouter's node order becomes the rim order, and its radius is the value
    // returned to layoutRadial.
    currentSequence = circLayouter.getResult();
    return circLayouter.getCurrentRadius();
  }

  /**
   * The second pass arranges the nodes in a radial layout which is then
   * optionally optimized by placement.
   */
  private double runRadialPass(final RestrictionVisitor visitor, final double radius, final int numberPeripheral,
  final ForceSchedule schedule)
  {
    final LayoutGraph graph = getGraph();
    // Lives only until the visitor has run; it is released a few steps later, before any rim
    // fixing.
    nodeOrder = graph.createNodeMap();
    final NodeSequencer seqProvider = getSequenceProvider();
    double currentRadius;
    // With a prior sequence from an angle sequencer, the rim is rebuilt from current positions.
    // The start angle is the first rim node's angle around the sequencer centre, so the existing
    // rotation is kept.
    if (hasPriorSequence() && seqProvider instanceof AngleSequencer)
    {
      arrangeCenterSubgraph();
      final Node first = currentSequence.firstNode();
      final double cx = ((AngleSequencer) seqProvider).getCenter().getX();
      final double cy = ((AngleSequencer) seqProvider).getCenter().getY();
      setAngle(Math.atan2(graph.getY(first) - cy, graph.getX(first) - cx));
      currentRadius = super.layoutRadial(currentSequence.cursor(), radius);
      if (guard != 0)
      {
        placeNodesOnRings(numberPeripheral, graph.nodeCount());
        setAngle(Math.PI / currentSequence.cursor().size());
        currentRadius = super.layoutRadial(currentSequence.cursor(), radius);
      }
    }
    else
    {
      // Otherwise rim nodes are chosen by ring selection, and the start angle π/k for k rim nodes
      // offsets the first node by half a slot.
      placeNodesOnRings(numberPeripheral, graph.nodeCount());
      setAngle(Math.PI / currentSequence.cursor().size());
      currentRadius = super.layoutRadial(currentSequence.cursor(), radius);
    }
    // Moves all non-rim nodes to the origin so the force simulation starts from the placed rim.
    clearUnfixedPositions();
    // Radial target band centred on the rim radius with a spread of 20 %. For example, a radius of
    // 100 gives base 100 and spread 20.
    radialLayouter = new ChangeEvent(this);
    radialLayouter.setBase(currentRadius);
    radialLayouter.setSpread(currentRadius * 0.2d);
    final RestrictionRule restrRule =
    new RestrictionRule(radialLayouter, RestrictionRule.KIND_RADIAL, 0.0, 1.0);
    restrRule.setWeight(1.0);
    restrRule.setMode(RestrictionRule.MODE_ROTATE);
    visitor.addRule(restrRule);
    // The scale listener and the radial rule are removed right after execution, so the organic
    // pass starts without them.
    final ScaleStep scaleStep = new ScaleStep(this);
    visitor.insertListener(scaleStep);
    scaleStep.setScale(currentRadius);
    scaleStep.setFactor(currentRadius * 0.2d);
    visitor.setSpacing(getNodeSpacing());
    visitor.setMinSpacing(getNodeSpacing());
    schedule.setInitialFactor(2.0d);
    visitor.execute(graph);
    visitor.removeListener(scaleStep);
    visitor.removeRule(restrRule);
    graph.releaseNodeMap(nodeOrder);
    // After the simulation, nodes within max(spacing/2, node spacing) of the farthest node become
    // rim nodes. For example, a max of 150 with spacings 40 and 30 fixes nodes at a distance of
    // 120 or more.
    final double maxRadius = computeMaxRadius();
    fixOuterNodes(maxRadius, Math.max(getSpacing() / 2.0d, getNodeSpacing()));
    // improveSequence splices in free nodes between rim neighbours. The rim is then re-placed
    // starting from the first node's angle about the origin, so its rotation is preserved.
    improveSequence();
    final Node first = currentSequence.firstNode();
    setAngle(Math.atan2(graph.getY(first), graph.getX(first)));
    return super.layoutRadial(currentSequence.cursor(), maxRadius);
  }

  /**
   * The final pass removes overlaps and optionally contracts the radius.
   */
  private double runOrganicPass(final RestrictionVisitor visitor, double radus, final ForceSchedule schedule,
  final double spacing)
  {
    final LayoutGraph graph = getGraph();
    // With a computed radius and a prior sequence, the radius is first raised so the circle can
    // hold the node perimeter.
    if (isComputeRadius() && hasPriorSequence())
    {
      radus = Math.max(radus, getNodePerimeter() / (2.0d * Math.PI));
    }
    // Shrinks an oversized layout toward minRadius with clamping off. For example, a radius of 150
    // and minRadius 100 give a factor of about 0.667.
    if (isComputeRadius() && radus > minRadius)
    {
      final double factor = minRadius / radus;
      final Compactor comp = new Compactor();
      comp.setRatio(factor);
      comp.setClamp(false);
      comp.apply(graph);
      radus = minRadius;
    }
    schedule.setFinalFactor(3.0);
    visitor.setMinSpacing(spacing);
    visitor.setSpacing(spacing);
    // Repulsion rule acting up to max(spacing, getSpacing()) with range spacing at weight 0.25, to
    // spread nodes that are too close.
    final ForceRange range = new ForceRange();
    final RestrictionRule repulsionRule =
    new RestrictionRule(range, RestrictionRule.KIND_DISTANCE, 0.0, Math.max(spacing, getSpacing()));
    ((ForceRange) repulsionRule.getTarget()).setRange(spacing);
    repulsionRule.setWeight(0.25);
    repulsionRule.setMode(RestrictionRule.MODE_SPREAD);
    visitor.addRule(repulsionRule);
    // Radial band just inside the radius. For example, radius 100, spacing 20 and getSpacing 30
    // give an offset of 15, so base 85 and spread 15.
    radialLayouter = new TrackedObserver();
    final double maxoffsEt = Math.max(spacing / 2, getSpacing() / 2);
    radialLayouter.setBase(radus - maxoffsEt);
    radialLayouter.setSpread(maxoffsEt);
    final RestrictionRule radialRule =
    new RestrictionRule(radialLayouter, RestrictionRule.KIND_RADIAL, 0.0, 1.0);
    visitor.addRule(radialRule);
    radialRule.setWeight(1.0);
    long timeLimit;
    // A computed radius without keepExisting reuses the time already spent by the visitor;
    // otherwise the budget is 1000·(n − k)^0.75, for example 8000 ms for n = 20 and k = 4. Either
    // way the floor is 200 ms.
    if (isComputeRadius() && !keepExisting)
    {
      timeLimit = visitor.getStatistics().getElapsedTime();
      if (guard != 0)
      {
        timeLimit = (long) (1000.0d * Math.pow(graph.nodeCount() - currentSequence.size(), 0.75d));
      }
    }
    else
    {
      timeLimit = (long) (1000.0d * Math.pow(graph.nodeCount() - currentSequence.size(), 0.75d));
    }
    setTimeLimit(visitor, Math.max(200L, timeLimit));
    visitor.execute(graph);
    if (isComputeRadius())
    {
      // The fixed seed makes this geometry step give the same result on repeated runs.
      final SeededRandom seedGen = new SeededRandom(42L);
      final NodeGeometryData layoutPass = new NodeGeometryData(seedGen, spacing);
      layoutPass.doLayout(graph);
    }
    // Keeps the radius before re-measuring, so the compression ratio below can compare against it.
    final double targetR = radus;
    double actualRadius = computeMaxRadius();
    // Re-fixes nodes within getSpacing()/2 of the farthest node and rebuilds the rim sorted by
    // angle.
    fixOuterNodes(actualRadius, getSpacing() / 2);
    final Node firstNode = currentSequence.firstNode();
    final double dx = graph.getX(firstNode);
    final double dy = graph.getY(firstNode);
    final double firstAngle = Math.atan2(dy, dx);
    // With a computed radius, the rim radius is taken from the inherited layoutRadial; otherwise
    // placeRadial is called with 0 as the radius argument.
    if (isComputeRadius())
    {
      setAngle(firstAngle);
      actualRadius = super.layoutRadial(currentSequence.cursor(), actualRadius);
      if (guard != 0)
      {
        setAngle(firstAngle);
        super.placeRadial(currentSequence.cursor(), 0.0);
      }
    }
    else
    {
      setAngle(firstAngle);
      super.placeRadial(currentSequence.cursor(), 0.0);
    }
    // Largest width or height among rim nodes, used as both the compression margin and the growth
    // step below.
    double maxCompressionDistance = 0.0;
    final NodeCursor nc = currentSequence.cursor();
    while (nc.valid())
    {
      final NodeBox box = graph.getNodeBox(nc.node());
      maxCompressionDistance = Math.max(maxCompressionDistance, box.getHeight());
      maxCompressionDistance = Math.max(maxCompressionDistance, box.getWidth());
      nc.next();
      if (guard != 0)
      {
        break;
      }
    }
    // A ratio above 1 means the rim ended more than one node size beyond the target, so inner
    // nodes are scaled by the same ratio to fill it. For example, actual 220, margin 20 and target
    // 100 double their positions.
    final double compressionRatio = (actualRadius - maxCompressionDistance) / targetR;
    if (compressionRatio > 1.0d)
    {
      scaleUnfixedNodes(compressionRatio);
    }
    if (isComputeRadius())
    {
      // Boxes are enlarged by spacing/2 per side, so intersecting pairs are nodes closer than the
      // spacing. Pairs that are no longer near are pruned at once.
      final ChangeList nodeBoxes = buildNodeBoxes(graph.nodes(), spacing);
      pruneCandidates(nodeBoxes, spacing);
      double prevRadius = actualRadius;
      // Each round grows the radius by max(margin/5, 5) and scales all positions to match. For
      // example, radius 200 with a step of 10 scales by 1.05.
      final double step = Math.max(maxCompressionDistance / 5.0d, 5.0d);
      int i = 0;
      do
      {
        // Stops when no close pairs remain or after MAX_PASSES growth rounds (i runs 0..4),
        // returning the radius reached.
        if (nodeBoxes.isEmpty() || i++ >= MAX_PASSES)
        {
          return prevRadius;
        }
        final double r = prevRadius + step;
        scaleNodePositions(r / prevRadius);
        pruneCandidates(nodeBoxes, spacing);
        prevRadius = r;
      }
      while (guard == 0);
    }
    // Reached only when the radius is not computed; the radius measured after the organic pass is
    // returned unchanged.
    return actualRadius;
  }

  private void scaleNodePositions(final double d)
  {
    // Scales every node, rim nodes included, about the origin; scaleUnfixedNodes leaves rim nodes
    // in place.
    final LayoutGraph graph = getGraph();
    final NodeCursor nc = graph.nodes();
    while (nc.valid())
    {
      final Node n = nc.node();
      graph.setPosition(n, graph.getX(n) * d, graph.getY(n) * d);
      nc.next();
      if (guard != 0)
      {
        break;
      }
    }
  }


  /**
   * Returns a copy of the rectangle enlarged by the given offset on each side.
   */
  private static NodeBox expandRectangle(final NodeBox rect, final double offs)
  {
    // For example, a 10×10 box at (0,0) with offset 5 becomes a 20×20 box at (−5,−5).
    final NodeBox newBox = new NodeBox(rect.getX() - offs, rect.getY() - offs, rect.getWidth() + offs * 2,
    rect.getHeight() + offs * 2);
    return newBox;
  }

  /**
   * Removes the node pairs that are no longer near each other from the candidate list.
   */
  private void pruneCandidates(final ChangeList candidates, final double offs)
  {
    // Entries whose node pair no longer passes isNear for this offset are removed, so the growth
    // loop in runOrganicPass ends once the list is empty.
    final ConstraintCursor cc = candidates.cursor();
    while (cc.valid())
    {
      final NodePairProximity snap = (NodePairProximity) cc.get();
      if (!snap.isNear(offs))
      {
        candidates.removeAt(cc);
      }
      cc.next();
      if (guard != 0)
      {
        break;
      }
    }
  }

  /**
   * Builds (node, enlarged box) entries for the given nodes and returns the
   * candidate pairs collected from them.
   */
  private ChangeList buildNodeBoxes(final NodeCursor nc, final double minspt)
  {
    final ChangeList boxes = new ChangeList();
    // Half the spacing per box, so two enlarged boxes meet exactly when their nodes are closer
    // than the spacing.
    final double offs = minspt * 0.5d;
    while (nc.valid())
    {
      final Node n = nc.node();
      boxes.add(new BundleEntry(n, expandRectangle(getGraph().getNodeBox(n), offs)));
      nc.next();
      if (guard != 0)
      {
        break;
      }
    }
    final BundleCollector apply = new BundleCollector(this);
    // The calculator reports intersecting boxes to the collector, and the collector's pair list is
    // returned as the candidates.
    IntersectionCalculator.findIntersections(boxes, apply);
    return apply.getEdges();
  }

  /**
   * Selects the nodes of the peripheral sequence. Nodes are ranked by the summed
   * cyclic distance to their neighbors in the original sequence; among the first
   * max nodes in rank order the first fixedMax are fixed, and after that only
   * nodes with a rank of at most zero.
   */
  private void placeNodesOnRings(final int fixedMax, final int max)
  {
    final LayoutGraph graph = getGraph();
    // Holds each node's rank for the sort below and is released at the end of the method.
    final NodeIntMap treeOrder = graph.createNodeMap();
    int i = 0;
    final int n = graph.nodeCount();
    int j;
    // Caller-chosen rim nodes are fixed first, so they get rank −1 below.
    if (peripheralSequence != null)
    {
      for (final Iterator it = peripheralSequence.iterator(); it.hasNext(); )
      {
        final Node node = (Node) it.next();
        if (guard != 0)
        {
          break;
        }
        fixedNodes.setBool(node, true);
      }
    }
    final Node[] peripheralCirc = originalSequence.toNodeArray();
    // Index of each node in the input order, used for the cyclic distances.
    final NodeIntMap nodeMap = graph.createNodeMap();
    int id = 0;
    NodeCursor nc;
    for (nc = originalSequence.cursor(); nc.valid(); nc.next())
    {
      nodeMap.setInt(nc.node(), id);
      ++id;
      if (guard != 0)
      {
        break;
      }
    }
    final boolean isTree = TreeChecks.isTree(graph);
    for (i = 0, j = peripheralCirc.length; i < j; ++i)
    {
      final Node m = peripheralCirc[i];
      // Already fixed nodes get rank −1 so the ascending sort puts them first.
      if (fixedNodes.getBool(m))
      {
        treeOrder.setInt(m, -1);
        if (guard == 0)
        {
          continue;
        }
      }
      // In a tree, leaves get rank 0, so the selection below always admits them.
      if (isTree && m.degree() == 1)
      {
        treeOrder.setInt(m, 0);
        if (guard == 0)
        {
          continue;
        }
      }
      id = 0;
      // Sums, over the node's edges, the cyclic gap to each neighbour minus one; neighbours
      // adjacent in the input order add 0. For example, with n = 10, indices 8 and 1 are 3 apart,
      // which adds 2.
      for (EdgeCursor e = m.edges(); e.valid(); e.next())
      {
        final int q = nodeMap.getInt(e.edge().opposite(m));
        int fixed;
        if (i > q)
        {
          fixed = Math.min(i - q, q + n - i) - 1;
          if (guard != 0)
          {
            fixed = Math.min(q - i, n + i - q) - 1;
          }
        }
        else
        {
          fixed = Math.min(q - i, n + i - q) - 1;
        }
        id += fixed;
        if (guard != 0)
        {
          break;
        }
      }
      treeOrder.setInt(m, id);
    }
    // Ascending rank: nodes whose neighbours are close in the input order come first.
    Comparisons.sort(peripheralCirc, Comparisons.valueComparator(treeOrder));
    int offsET = 0;
    for (i = 0; i < max; ++i)
    {
      final Node m = peripheralCirc[i];
      // The first fixedMax nodes in rank order are taken unconditionally; after that, only nodes
      // with a rank of 0 or less are taken.
      if (offsET < fixedMax || treeOrder.getInt(m) <= 0)
      {
        fixedNodes.setBool(m, true);
        ++offsET;
      }
      if (guard != 0)
      {
        break;
      }
    }
    // The new rim keeps the input order, restricted to the fixed nodes.
    final NodeList newSequence = new NodeList();
    for (nc = originalSequence.cursor(); nc.valid(); nc.next())
    {
      final Node m = nc.node();
      if (fixedNodes.getBool(m))
      {
        newSequence.add(m);
      }
      if (guard != 0)
      {
        break;
      }
    }
    currentSequence = newSequence;
    if (currentSequence.size() <= max)
    {
      improveSequence();
    }
    graph.releaseNodeMap(treeOrder);
    graph.releaseNodeMap(nodeMap);
  }

  /**
   * Inserts free nodes whose two fixed neighbors are consecutive in the current
   * sequence next to those neighbors and marks them fixed. Repeats while nodes
   * get inserted and the sequence is shorter than the node count.
   */
  private void improveSequence()
  {
    // Nothing to insert once the rim already holds nodeCount nodes.
    if (currentSequence.size() >= nodeCount)
    {
      return;
    }
    final NodeList freeNodes = new NodeList();
    for (NodeCursor nc = getGraph().nodes(); nc.valid(); nc.next())
    {
      final Node n = nc.node();
      final boolean selectedNode = fixedNodes.getBool(n);
      if (guard != 0)
      {
        break;
      }
      if (!selectedNode)
      {
        freeNodes.add(n);
      }
    }
    boolean changed;
    // Repeats because an inserted node becomes fixed and can be one of the two fixed neighbours of
    // another free node in the next round.
    do
    {
      changed = false;
      for (NodeCursor nc = freeNodes.cursor(); nc.valid(); nc.next())
      {
        final Node n = nc.node();
        final NodeList fixedNeighbors = new NodeList();
        for (NodeCursor nnc = n.neighbors(); nnc.valid(); nnc.next())
        {
          final Node p = nnc.node();
          if (fixedNodes.getBool(p))
          {
            fixedNeighbors.add(p);
          }
          if (guard != 0)
          {
            break;
          }
        }
        // Only a node with exactly two fixed neighbours qualifies; the two pairedCell checks cover
        // both orders of those neighbours in the rim.
        if (fixedNeighbors.size() == 2)
        {
          final Node n1 = fixedNeighbors.firstNode();
          final Node n2 = fixedNeighbors.lastNode();
          final ListCell n1Pos = currentSequence.cellOf(n1);
          final ListCell n2Pos = currentSequence.cellOf(n2);
          if (currentSequence.pairedCell(n1Pos) == n2Pos)
          {
            currentSequence.assign(n, n1Pos);
            fixedNodes.setBool(n, true);
            freeNodes.remove(n);
            changed = true;
          }
          else if (currentSequence.pairedCell(n2Pos) == n1Pos)
          {
            currentSequence.assign(n, n2Pos);
            fixedNodes.setBool(n, true);
            freeNodes.remove(n);
            changed = true;
          }
        }
        // Returns as soon as the rim is full, even in the middle of a round.
        if (currentSequence.size() >= nodeCount)
        {
          return;
        }
        if (guard != 0)
        {
          break;
        }
      }
    }
    while (changed);
  }

  /**
   * Scales the positions of all unfixed nodes by the given factor.
   */
  private void scaleUnfixedNodes(final double factor)
  {
    final LayoutGraph graph = getGraph();
    // Scales about the origin, so inner nodes move outward or inward relative to the rim centre.
    for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next())
    {
      final Node n = nc.node();
      if (!fixedNodes.getBool(n))
      {
        graph.setPosition(n, graph.getX(n) * factor, graph.getY(n) * factor);
      }
      if (guard != 0)
      {
        break;
      }
    }
  }

  /**
   * determines the current maximum radius of this layout
   */
  private double computeMaxRadius()
  {
    // Largest distance of a node position from the origin, or 0 for an empty graph; this relies on
    // the layout being centred at (0, 0).
    double retRadius = 0;
    final LayoutGraph g = getGraph();
    for (NodeCursor nc = g.nodes(); nc.valid(); nc.next())
    {
      final Node v = nc.node();
      final double dx = g.getX(v);
      final double dy = g.getY(v);
      retRadius = Math.max(retRadius, Math.sqrt(dx * dx + dy * dy));
      if (guard != 0)
      {
        break;
      }
    }
    return retRadius;
  }

  /**
   * Fixes all nodes whose distance from the center is at least
   * majRadius - borderSpace and makes the fixed nodes the current sequence.
   */
  private void fixOuterNodes(final double majRadius, final double borderSpace)
  {
    final NodeList candidates = new NodeList();
    final LayoutGraph g = getGraph();
    // Nodes that are already fixed stay in the candidate list even when they lie inside the
    // threshold.
    final double threshold = majRadius - borderSpace;
    for (NodeCursor nc = g.nodes(); nc.valid(); nc.next())
    {
      final Node v = nc.node();
      final double dx = g.getX(v);
      final double dy = g.getY(v);
      final double distFromCentEr = Math.sqrt(dx * dx + dy * dy);
      if (guard != 0)
      {
        return;
      }
      if (distFromCentEr >= threshold)
      {
        fixedNodes.setBool(v, true);
      }
      if (fixedNodes.getBool(v))
      {
        candidates.add(v);
      }
    }
    // the fixed nodes, sorted by angle, become the current sequence
    Comparisons.sort(candidates, new AngleComparator(this, g));
    currentSequence = candidates;
  }

  /**
   * Places the nodes using a fresh set of fixed nodes.
   */
  @Override
  void placeRadial(final NodeCursor nodes, final double radius)
  {
    final LayoutGraph graph = getGraph();
    // A fresh map for this run, released after the passes finish and before post-processing.
    fixedNodes = graph.createNodeMap();
    originalSequence = new NodeList(nodes);
    final RestrictionVisitor visitor = new RestrictionVisitor(false);
    final ForceSchedule schedule = new ForceSchedule();
    visitor.addRule(schedule);
    visitor.setFastMode(true);
    visitor.addRule(new CenterSnapper());
    visitor.addRule(new UnitNodeSizer(this));
    nodeCount = graph.nodeCount();
    double targetSpacing;
    if (!keepExisting)
    {
      // Ring selection fixes at least the first 8 ranked nodes.
      placeNodesOnRings(8, nodeCount);
      // With at most 8 nodes, or with every node already on the rim, the plain placement in input
      // order is used instead.
      if (graph.nodeCount() <= 8
      || graph.nodeCount() <= currentSequence.size())
      {
        setAngle(Math.PI / graph.nodeCount());
        super.placeRadial(originalSequence.cursor(), 0.0);
        currentSequence = originalSequence;
        return;
      }
      setAngle(Math.PI / currentSequence.size());
      super.placeRadial(currentSequence.cursor(), 0.0);
      clearUnfixedPositions();
      // Spacing shrinks with graph size; for example, a target radius of 300 with 9 nodes gives
      // 100.
      targetSpacing = getTargetRadius() / Math.sqrt(graph.nodeCount());
      runOrganicPass(visitor, getTargetRadius(), schedule, targetSpacing);
      if (guard != 0)
      {
        runInitialPass(visitor, schedule);
        targetSpacing = getTargetRadius() / Math.sqrt(graph.nodeCount());
        runOrganicPass(visitor, getTargetRadius(), schedule, targetSpacing);
      }
    }
    else
    {
      runInitialPass(visitor, schedule);
      targetSpacing = getTargetRadius() / Math.sqrt(graph.nodeCount());
      runOrganicPass(visitor, getTargetRadius(), schedule, targetSpacing);
    }
    graph.releaseNodeMap(fixedNodes);
    applyPostProcessing();
  }

  private void applyPostProcessing()
  {
    final LayoutGraph graph = getGraph();
    // Only a SequenceData registered under the key receives the rim order; any other data, or
    // none, is ignored.
    final DataMap o = graph.getData(peripheralKey);
    if (o != null && o instanceof SequenceData)
    {
      ((SequenceData) o).store(graph, currentSequence);
    }
  }

  /**
   * clear the positions of unfixed nodes
   */
  void clearUnfixedPositions()
  {
    // Moves every non-rim node to the origin and leaves rim nodes in place.
    final LayoutGraph g = getGraph();
    final NodeCursor nc = g.nodes();
    while (nc.valid())
    {
      final Node v = nc.node();
      if (!fixedNodes.getBool(v))
      {
        g.setPosition(v, 0.0, 0.0);
      }
      nc.next();
      if (guard != 0)
      {
        break;
      }
    }
  }

  /**
   * Lays out the nodes near the average distance from the barycenter on a
   * circle, fixes the outer nodes and rebuilds the original and current
   * sequences.
   */
  private void arrangeCenterSubgraph()
  {
    final LayoutGraph graph = getGraph();
    // Barycentre of all nodes, used to measure each node's radius.
    final Point barycenter = computeCentroid(graph.nodes());
    double sumOfRadii = 0.0;
    double sumOfSquares = 0.0;
    final double n = graph.nodeCount();
    double avg;
    double stddev;
    NodeCursor nc;
    Node m;
    for (nc = graph.nodes(); nc.valid(); nc.next())
    {
      m = nc.node();
      final double r = barycenter.distanceTo(graph.getNodePoint(m));
      sumOfRadii += r;
      sumOfSquares += r * r;
      if (guard != 0)
      {
        break;
      }
    }
    // Mean radius and sample variance (nΣr² − (Σr)²)/(n(n−1)); a small negative result from
    // rounding is clamped to 0. For example, radii 1, 2 and 3 give a mean of 2 and a standard
    // deviation of 1.
    avg = sumOfRadii / n;
    stddev = (n * sumOfSquares - sumOfRadii * sumOfRadii) / (n * (n - 1));
    if (stddev < 0)
    {
      stddev = 0;
    }
    stddev = Math.sqrt(stddev);
    final NodeList hidden = new NodeList();
    // Nodes more than two standard deviations from the mean radius are hidden during the circular
    // layout; no node is hidden when the deviation is 0.1 or less.
    if (stddev > 0.1d)
    {
      for (nc = graph.nodes(); nc.valid(); nc.next())
      {
        m = nc.node();
        final double r = barycenter.distanceTo(graph.getNodePoint(m));
        if (r < avg - 2.0d * stddev || r > avg + 2.0d * stddev)
        {
          hidden.add(m);
        }
      }
    }
    // Hides the outliers while the circular layout runs on the barycentre with the mean radius,
    // then restores them.
    final NodeBuffer buffer = new NodeBuffer(graph);
    buffer.hideNodes(hidden);
    final CircularLayouter circLayouter = new CircularLayouter();
    circLayouter.setConverged(true);
    circLayouter.setCenter(barycenter);
    circLayouter.setListener(fixedNodes);
    circLayouter.setUseComputedRadius(false);
    circLayouter.setBaseRadius(avg);
    circLayouter.setSpacing(avg);
    circLayouter.setConverged(true);
    circLayouter.doLayout(graph);
    final NodeList sequence = circLayouter.getResult();
    buffer.restoreNodes();
    // Recomputes the centre and mean radius from the circle's nodes only; nodes within
    // getSpacing() inside that radius, or beyond it, are fixed.
    final Point newBarycenter = computeCentroid(sequence.cursor());
    double sum = 0;
    final double count = sequence.size();
    for (nc = sequence.cursor(); nc.valid(); nc.next())
    {
      sum += newBarycenter.distanceTo(graph.getNodePoint(nc.node()));
      if (guard != 0)
      {
        break;
      }
    }
    avg = sum / count;
    for (nc = graph.nodes(); nc.valid(); nc.next())
    {
      m = nc.node();
      final double distance = newBarycenter.distanceTo(graph.getNodePoint(m));
      if (guard != 0)
      {
        break;
      }
      if (distance >= avg - getSpacing())
      {
        fixedNodes.setBool(m, true);
      }
    }
    if (peripheralSequence != null)
    {
      for (final Iterator it = peripheralSequence.iterator(); it.hasNext(); )
      {
        fixedNodes.setBool((Node) it.next(), true);
        if (guard != 0)
        {
          break;
        }
      }
    }
    currentSequence = new NodeList();
    final NodeSequencer prov = getSequenceProvider();
    // Re-centres the angle sequencer so the input order it provides is measured around the new
    // barycentre.
    if (prov instanceof AngleSequencer)
    {
      ((AngleSequencer) prov).setCenter(new Point(newBarycenter.getX(), newBarycenter.getY()));
    }
    // Rebuilds both sequences: the input order from the provider, and the rim as its fixed nodes
    // in that order.
    originalSequence = new NodeList(prov.provideSequence(graph));
    for (nc = originalSequence.cursor(); nc.valid(); nc.next())
    {
      m = nc.node();
      if (fixedNodes.getBool(m))
      {
        currentSequence.append(m);
      }
      if (guard != 0)
      {
        break;
      }
    }
  }

  /**
   * @return the center of the bounding box of the graph
   */
  private Point computeCenter()
  {
    final LayoutGraph graph = getGraph();
    // Centre of the bounding box returned by LabelBoundsChecker.computeBounds for all nodes.
    final Rectangle2D bounds = LabelBoundsChecker.computeBounds(graph, graph.nodes());
    final Point center = new Point(bounds.getCenterX(), bounds.getCenterY());
    return center;
  }


  /**
   * @return the barycenter of the given nodes
   */
  private Point computeCentroid(final NodeCursor nodes)
  {
    final LayoutGraph graph = getGraph();
    double cx;
    double cy;
    cx = (cy = 0);
    // Rewinds first so a cursor that was already advanced still averages all its nodes. An empty
    // cursor gives 0/0, which is NaN.
    nodes.rewind();
    while (nodes.valid())
    {
      final Node n = nodes.node();
      cx += graph.getX(n);
      cy += graph.getY(n);
      nodes.next();
      if (guard != 0)
      {
        break;
      }
    }
    cx /= nodes.size();
    cy /= nodes.size();
    return new Point(cx, cy);
  }

  static NodeList sequenceOf(final OrganicCyclicLayouter that)
  {
    // Package-level access for helper classes built with this instance; it returns the live field,
    // as do the three accessors below.
    return that.currentSequence;
  }

  static NodeIntMap nodeOrderOf(final OrganicCyclicLayouter that)
  {
    return that.nodeOrder;
  }

  static NodeIntMap fixedNodesOf(final OrganicCyclicLayouter that)
  {
    return that.fixedNodes;
  }

  static TrackedObserver radialLayouterOf(final OrganicCyclicLayouter that)
  {
    return that.radialLayouter;
  }

}
