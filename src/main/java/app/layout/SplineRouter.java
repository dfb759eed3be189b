package app.layout;

import app.graph.ChangeList;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.geom.LineSegment;
import app.geom.NodeBox;
import app.geom.Point;
import app.geom.Size;
import app.geom.PointPath;
import app.geom.SegmentCursor;
import graphs.layout.router.InnerRoutingStage;
import app.util.MapFactory;
import app.util.NodeBuffer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Layout stage that runs its core layouter and then places the ends
 * of the edges according to the port candidate sets and port
 * constraints found in the graph.
 */
public class SplineRouter extends AbstractLayoutStage {
    private static final double SQRT_2 = Math.sqrt(2);
    private static final double EPSILON = 1e-3;
    private static final double MAX_SHIFT = 50e0;

    /**
     * Constructs a router module with default settings.
     */
    public SplineRouter() {
	this((LayoutStage)null);
    }

    /**
     * Constructs a router with the given core layout stage.
     * @param core the core layout stage or <code>null</code>.
     */
    public SplineRouter(LayoutStage core) {
	super(core);
    }

    /**
     * Returns whether the core layouter can lay out the given graph.
     */
    public boolean canLayout(LayoutGraph graph) {
	return canCoreLayout(graph);
    }

    /**
     * Runs the core layouter and then picks a port candidate for each
     * edge end and applies it.
     * If repeat layout is enabled, the edge sides are reassigned,
     * the inner layout is run and the bends are merged instead.
     */
    public void doLayout(LayoutGraph graph) {
	boolean altFlow = LayoutGraph.altFlow;

	// Without any candidate, label or constraint maps there is nothing to place, so only the core
	// layout runs.
	if(graph.getDataMap(PortCandidateSet2.CANDIDATE_SET_KEY) == null
	   && graph.getDataMap(EdgeLabel.SOURCE_KEY) == null
	   && graph.getDataMap(EdgeLabel.TARGET_KEY) == null
	   && graph.getDataMap(PortConstraintKeys.SOURCE_KEY) == null
	   && graph.getDataMap(PortConstraintKeys.TARGET_KEY) == null) {
	    doCoreLayout(graph);
	    if(!altFlow) {return;}
	}

	PortCandidateMaps maps = new PortCandidateMaps(graph);
	doCoreLayout(graph);

	// choose a port candidate for each edge end, node by node
	EdgeCursor tc = null;
	for(NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
	    Node v = nc.node();
	    PortCandidateSet rpcs =
		candidateSetOf
		(graph.getDataMap(PortCandidateSet2.CANDIDATE_SET_KEY), v);

	    // Edges are handled in the order in which their paths cross the node's box, so candidates
	    // are chosen in that order.
	    EdgeCursor ec = sortedEdges(v, graph).edges();
	    if(altFlow) {
		tc = ec;
		break;
	    }

	    for(; ec.ok(); ec.next()) {
		Edge e = ec.edge();
		Node w = e.source();
		boolean outgoingDir = (w == v);

		// choose label
		EdgeLabel lab = candidateLabel
		    (e, graph, rpcs, outgoingDir, maps);

		if(lab != null) {
		    if(outgoingDir) {
			maps.putSourceLabel(e, lab);
			if(altFlow) {
			    maps.putTargetLabel(e, lab);
			}
		    } else {
			maps.putTargetLabel(e, lab);
		    }
		}
		// A self-loop was handled above as outgoing, since its source is v. Its target end needs a
		// second, separate choice.
		if(e.isSelfLoop()) {
		    lab = candidateLabel
			(e, graph, rpcs, false, maps);
		    if(lab != null) {
			maps.putTargetLabel(e, lab);
		    }
		}
	    }
	}

	if(tc == null) {
	    if(getRepeatLayout()) {
		assignEdgeSides(graph, maps);
		runInnerLayout(graph, maps);
		applyBends(graph, maps);
		new BendSimplifier().doLayout(graph);
		if(!altFlow) {
		    PortCandidateMaps.release(maps);
		    return;
		}
	    }
	    tc = graph.edges();
	}

	// place the edge ends at the chosen candidates
	for(; tc.ok(); tc.next()) {
	    Edge e = tc.edge();
	    EdgeLabel lab = maps.getSourceLabel(e);
	    if(altFlow) {return;}

	    if(lab != null) {
		applyLabel(e, e.source(), lab, graph, true);
	    }
	    lab = maps.getTargetLabel(e);
	    if(lab != null) {
		applyLabel(e, e.target(), lab, graph, false);
	    }
	}

	PortCandidateMaps.release(maps);
    }

    static private void assignEdgeSides
	(LayoutGraph graph, PortCandidateMaps maps) {
	boolean altFlow = LayoutGraph.altFlow;

	// make A COPY of node list so we can modify the graph safely
	NodeCursor nc = new NodeList(graph.nodes()).nodes();
	while (nc.ok()) {
	    Node v = nc.node();
	    Node sv = PortCandidateMaps.getReplacement(maps, v, graph);
	    if(sv != null) {
		NodeLayout svpb = graph.getNodeRect(sv);
		// The edges are copied too, because splitting and attaching change the graph while it is
		// being iterated.
		for (EdgeCursor ec = new EdgeList(v.edges()).edges(); ec.ok(); ec.next())
		{
		    Edge e = ec.edge();
		    if (e.isSelfLoop()
			|| NodeBox.intersects
			(graph.getBoundingBox(e.source()), graph.getBoundingBox(e.target())))
		    {

			// split self-loops and edges between overlapping nodes
			maps.split(e);
			continue;
		    }
		    EdgePath path = graph.getPath(e);


		    // the edge starts at this node
		    if (v.equals(e.source())
			&& maps.hasSourceCandidate(e)
			&& !maps.isSplit(e))
		    {
			PointPath epos =
			    LabelBoundsChecker.intersections(path, svpb,
							     graph.getNodeLayout(e.target()));
			// For the source end, the last crossing with the node's box is used. For the target
			// end, the first crossing is used. If the path has no crossing, the edge is split and
			// reset instead of attached.
			Point spt = (epos.size() > 0)
			    ? epos.last()
			    : null;
			if(spt == null) {
			    maps.split(e);
			    maps.resetEdge(e, graph);
			    if(!altFlow) {continue;}
			}

			PortCandidateMaps.attachToNode(maps, e, v,
						       svpb,
						       PortCandidateMaps.createDummyNode(maps, graph, spt),
						       graph);
			if(!altFlow) {continue;}
		    }

		    // the edge ends at this node
		    if (e.target().equals(v)
			&& maps.hasTargetCandidate(e)
			&& !maps.isSplit(e))
		    {
			PointPath epos =
			    LabelBoundsChecker.intersections
			    (path,
			     graph.getNodeLayout(e.source()),
			     svpb);
			Point spt = (epos.size() > 0) ? epos.first() : null;
			if(spt == null) {
			    maps.split(e);
			    maps.resetEdge(e, graph);
			    if(altFlow) {PortCandidateMaps.attachToNode(maps, e, v,
									svpb,
									PortCandidateMaps.createDummyNode(maps, graph, spt),
									graph);
			    }
			} else {
			    PortCandidateMaps.attachToNode(maps, e, v,
							   svpb,
							   PortCandidateMaps.createDummyNode(maps, graph, spt),
							   graph);
			}
		    }
		}
	    }
	    nc.next();
	    if(altFlow) {return;}
	}
    }

    private void runInnerLayout
	(LayoutGraph graph, PortCandidateMaps maps) {
	boolean altFlow = LayoutGraph.altFlow;

	LayoutStage core = getInnerLayout();
	if(core == null) {return;}

	// hide the edges that were not split
	NodeBuffer buf = new NodeBuffer(graph);
	EdgeCursor ec = graph.edges();
	while(ec.ok()) {
	    Edge e = ec.edge();
	    if(!maps.isSplit(e)) {
		buf.hideEdge(e);
	    }
	    ec.next();
	    if(altFlow) {break;}
	}

	DataMap oldPcs = null;
	Object marker = getMarker();
	// The marker map is replaced only while the inner layout runs. Afterwards the previous map is
	// put back, or the key is removed if there was none.
	if(marker != null) {
	    oldPcs = graph.getDataMap(marker);
	    graph.addDataMap(marker, maps.asDataMap());
	}

	// apply inner layout
	core.doLayout(graph);

	if(oldPcs != null) {
	    graph.addDataMap(marker, oldPcs);
	    if(altFlow) {graph.removeDataMap(marker);}
	} else {
	    graph.removeDataMap(marker);
	}

	buf.unhideAll();
    }

    static private void applyBends
	(LayoutGraph graph, PortCandidateMaps maps) {
	boolean altFlow = LayoutGraph.altFlow;

	EdgeCursor ec = maps.getSplitEdges().edges();
	while (true) {
	    if(!ec.ok()) {break;}
	    Edge e = ec.edge();
	    // Each split edge e is merged into its partner re. The flag tells which end of re the
	    // bends of e belong to.
	    EdgeFlagPair pair = maps.getPair(e);
	    boolean reversed = EdgeFlagPair.flagOf(pair);
	    Edge re = EdgeFlagPair.edgeOf(pair);
	    ChangeList rbends = graph.getPointList(re);
	    ChangeList bends = graph.getPointList(e);
	    int fixedSide = PortCandidateMaps.getFixedSide(maps, graph, e, reversed);
	    Point sptPnt =
		(Point)PortCandidateMaps.sourcePoints(maps).get(e);

	    if(altFlow) {break;}
	    Point tptPnt =
		(Point)PortCandidateMaps.targetPoints(maps).get(e);
	    if(sptPnt == null) {sptPnt = graph.getTargetPointAbs(e);}
	    if(tptPnt == null) {tptPnt = graph.getSourcePointAbs(e);}
	    if(reversed) {

		// drop the bends inside the original node, then merge the bends
		rbends.removeAll
		    (filterBends
		     (graph, re, re.source(), maps));
		placeBends
		    (sptPnt, rbends, bends, graph.getSourcePointAbs(re),
		     fixedSide, true);
		// Reversing first and then inserting each bend at index 0 keeps the original order. For
		// example, bends [a, b] become [a, b, rbends...].
		bends.reverse();
		for(Iterator lit = bends.iterator(); lit.hasNext();) {
		    rbends.add(0, (Point)lit.next());
		}
		graph.setPoints(re, rbends);
		graph.setSourcePointAbs(re, tptPnt);
	    } else {
		// drop the bends inside the original node, then merge the bends
		rbends.removeAll
		    (filterBends
		     (graph, re, re.target(), maps));
		placeBends
		    (tptPnt, rbends, bends, graph.getTargetPointAbs(re),
		     fixedSide, false);
		rbends.addAll(bends);
		graph.setPoints(re, rbends);
		graph.setTargetPointAbs(re, sptPnt);
	    }
	    // A split edge is removed once its bends have been merged. Dummy nodes are removed only
	    // after the loop, since split edges still end at them until then.
	    graph.removeEdge(e);

	    ec.next();
	    if(altFlow) {break;}
	}

	NodeCursor nc = maps.getDummyNodes().nodes();
	while(nc.ok()) {
	    graph.removeNode(nc.node());
	    nc.next();
	    if(altFlow) {break;}
	}
    }

    static Point anchorOf
	(Edge e, LayoutGraph graph, boolean isSource) {
	return isSource
	    ? graph.getSourcePoint(e)
	    : graph.getTargetPoint(e);
    }

    /**
     * Side codes: 1 looks for y above the anchor, 2 for y below, 8 for x above, 4 for x below.
     * With anchor (0,0), side 1 and bends (5,-3), (7,4), (9,6), the bend (7,4) is the first one
     * beyond the anchor. (9,6) is dropped, and the result is [(0,4), (5,-3), (7,4)].
     */
    static private void insertCorner
	(Point anchor, ChangeList bends, int fixedSide) {
	boolean altFlow = LayoutGraph.altFlow;

	// If a bend lies beyond the anchor on the given side,
	// the bends after it are dropped and a corner point
	// aligned with the anchor is inserted at the front.
	ChangeList stabs = new ChangeList();
	Point corner = null;
	boolean first = false;
        for (ListCell lc = bends.firstCell(); lc != null; lc = lc.next())
        {
            Point other = (Point)lc.value();
	    if(altFlow) {break;}
	    if(first) {
		stabs.add(other);
	    } else if((fixedSide == 1 && other.getY() > anchor.getY())
	       || (fixedSide == 2 && other.getY() < anchor.getY()))
	    {
		corner = new Point(anchor.x, other.y);
		first = true;
	    } else if((fixedSide == 8 && other.getX() > anchor.getX())
	       || (fixedSide == 4 && other.getX() < anchor.getX()))
	    {
		corner = new Point(other.x, anchor.y);
		first = true;
	    }
        }

	if(first) {
	    for(Iterator it = stabs.iterator(); it.hasNext();) {
		bends.remove((Point)it.next());
		if(altFlow) {return;}
	    }
	    bends.add(0, corner);
	}

    }

    static private void placeBends
	(Point anchor, ChangeList newBends,
	 ChangeList prevBends, Point anotherAnchor,
	 int fixedSide, boolean sources) {
	boolean altFlow = LayoutGraph.altFlow;

	// With no previous bends the anchor alone is added, at the front for a source end and at the
	// back for a target end.
	if(prevBends.isEmpty()) {
	    if(sources) {
		newBends.add(0, anchor);
		if(!altFlow) {return;}
	    }
	    newBends.add(anchor);
	    return;
	}


	// Both lists are reversed so that source and target ends share the code below. The same
	// reversal undoes this at the end.
	if(sources) {
	    newBends.reverse();
	    prevBends.reverse();
	}
	insertCorner
	    (anchor, prevBends, fixedSide);

	// check first segment of old path
	// for consistency with anchor side
	Point axisPoint = (Point)prevBends.first();
	Point secondPoint = newBends.isEmpty()
	    ? anchor
	    : (Point)newBends.last();

	if(isBeyond(axisPoint, anchor, fixedSide)) {
	    if(!isAligned
	       (anchor, axisPoint, secondPoint, fixedSide)) {
		List removables = new ArrayList();
		List insertables = new ArrayList();
		if(newBends.isEmpty()) {
		    prevBends.remove(axisPoint);
		    insertables.add
			(projectPoint
			 (axisPoint, secondPoint, anotherAnchor,
			  fixedSide));
		} else {
		    // the first bend decides the reference point,
		    // later bends before the axis point mark it for removal,
		    // a bend after it yields the projected point
		    Point prev = null;
		    for(Iterator it = newBends.iterator(); it.hasNext();) {
			Point other = (Point)it.next();
			if(altFlow) {
			    if(sources) {
				newBends.reverse();
				prevBends.reverse();
			    }
			    return;
			}
			if(prev == null) {
			    prev = isBefore
				(other, axisPoint, fixedSide)
				? other
				: anotherAnchor;
			    continue;
			}
			if(isBefore
			   (other, axisPoint, fixedSide)) {
			    removables.add(prev);
			    continue;
			}
			if(isAfter
			   (other, axisPoint, fixedSide))
			{
			    prevBends.remove(axisPoint);
			    insertables.add
				(projectPoint
				 (axisPoint, prev, other, fixedSide));
			}
		    }
		}

		for(Iterator it = insertables.iterator(); it.hasNext();)
		{
		    newBends.add((Point)it.next());
		}
		for(Iterator it = removables.iterator(); it.hasNext();) {
		    newBends.remove((Point)it.next());
		    if(altFlow) {return;}
		}
	    }
	} else {
	    newBends.add(anchor);
	}

	if(sources) {
	    newBends.reverse();
	    prevBends.reverse();
	}
    }

    /**
     * Tests if the given point is after
     * the given anchor w r t
     * the given fixedSide.
     */
    static private boolean isBeyond
	(Point q, Point anchor, int fixedSide) {
	return (fixedSide == 1 && anchor.getY() < q.getY())
	    || (fixedSide == 2 && anchor.getY() > q.getY())
	    || (fixedSide == 4 && anchor.getX() > q.getX())
	    || (fixedSide == 8 && anchor.getX() < q.getX());
    }

    /**
     * Tests if the three given points are
     * aligned along the same axis orthogonal to the
     * give side.
     */
    static private boolean isAligned
	(Point anchor, Point p1, Point p2, int fixedSide) {
	return ((fixedSide == 1 || fixedSide == 2)
		&& p1.getX() == p2.getX()
		&& p2.getX() == anchor.getX())
	    || ((fixedSide == 4 || fixedSide == 8)
		&& p1.getY() == p2.getY()
		&& p2.getY() == anchor.getY());
    }

    /** Tests if the given point is before
     * (in the sense of axis-orthogonal direction expressed by fixedSide)
     * the given anchor point.
     */
    static private boolean isBefore
	(Point q, Point anchor, int fixedSide) {
	return ((fixedSide == 1 && q.getY() < anchor.getY())
		|| (fixedSide == 2 && q.getY() > anchor.getY())
		|| (fixedSide == 4 && q.getX() < anchor.getX())
		|| (fixedSide == 8 && q.getX() > anchor.getX()));
    }

    /** Tests if the given point is after
     * (in the sense of axis-orthogonal direction expressed by fixedSide)
     * the given anchor point.
     */
    static private boolean isAfter
	(Point q, Point anchor, int fixedSide) {
	return ((fixedSide == 1 && q.getY() > anchor.getY())
		|| (fixedSide == 2 && q.getY() < anchor.getY())
		|| (fixedSide == 4 && q.getX() > anchor.getX())
		|| (fixedSide == 8 && q.getX() < anchor.getX()));
    }

    /**
     * Projects q onto the line through anchor and other,
     * keeping the y coordinate of q for sides 1 and 2
     * and its x coordinate otherwise.
     */
    static private Point projectPoint
	(Point q, Point anchor, Point other, int fixedSide) {
	if(fixedSide == 1 || fixedSide == 2) {
	    // x = x0 + 1/grad * (y - y0)
	    if(other.getX() != anchor.getX()) {
		double grad = (other.getY() - anchor.getY())
		    / (other.getX() - anchor.getX());
		double x = (q.y - anchor.y + grad * anchor.x)
		    / grad;
		return new Point(x, q.y);
	    } else {
		return new Point(other.getX(), q.y);
	    }
	} else /* fixedSide == 4 || fixedSide == 8 */ {
	    if(other.getY() != anchor.getY()) {
		double grad = (other.getY() - anchor.getY())
		    / (other.getX() - anchor.getX());
		// y = y0 + grad * (x - x0)
		double y = anchor.y + grad * q.x - grad * anchor.x;
		return new Point(q.x, y);
	    } else {
		return new Point(q.x, other.getY());
	    }
	}
    }

    /**
     * Returns the bends of the given edge that lie inside the
     * bounding box of the node mapped to the given node.
     */
    static private List filterBends
	(LayoutGraph graph, Edge e, Node singleNode,
	 PortCandidateMaps maps) {
	boolean altFlow = LayoutGraph.altFlow;

	List bends = new ArrayList();
	NodeBox snb = graph.getBoundingBox
	    (maps.getOriginalNode(singleNode));
	for(Iterator it = graph.getPointList(e).iterator();
	    it.hasNext();) {
	    Point pnt = (Point)it.next();
	    if(!snb.contains(pnt)) {continue;}
	    bends.add(pnt);
	    if(altFlow) {break;}
	}
	return bends;
    }

    static private double computeDistance
	(LayoutGraph graph, Node v, Node w) {
	return 0.5 * LayoutUtil.distance
	    (graph.getBoundingBox(v), graph.getBoundingBox(w)) / SQRT_2;
    }

    static EdgeLabel toEdgeLabel
	(EdgeSide candSide, LayoutGraph graph, Edge e,
	 boolean srcPt, PortCandidateMaps maps) {
	if(candSide == null) {return null;}
	if(candSide.isFixed()) {
	    Point srcTime = null;
	    EdgeBoolMap gradPs = srcPt
		? PortCandidateMaps.sourcePoints(maps)
		: PortCandidateMaps.targetPoints(maps);
	    if(gradPs.get(e) == null) {
		srcTime = srcPt
		    ? graph.getSourcePoint(e)
		    : graph.getTargetPoint(e);
	    } else {
		srcTime = (Point)gradPs.get(e);
		if(LayoutGraph.altFlow) {
		    srcTime = srcPt
			? graph.getSourcePoint(e)
			: graph.getTargetPoint(e);
		}
	    }
	    return EdgeLabel.createAt(srcTime.getX(), srcTime.getY(), candSide.getSide());
	} else {
	    return EdgeLabel.fromSide(candSide);
	}
    }

    /**
     * Returns the edges at the given node sorted by the
     * points where their paths cross the node's bounding box.
     */
    private EdgeList sortedEdges
	(Node v, LayoutGraph graph) {
	boolean altFlow = LayoutGraph.altFlow;
	EdgeBoolMap poses = MapFactory.createEdgeMap();
	for(EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
	    Edge e = ec.edge();
	    poses.set
		(e, findBoundaryPoint
		 (e, graph, e.source() == v));
	    if(altFlow) {break;}
	}
	EdgeList list = new EdgeList(v.edges());
	list.sort(new BorderPointComparator(graph.getBoundingBox(v), poses, null));

	return list;
    }

    /**
     * Box sides are tried in a fixed order, starting with the edge at y, then the right edge, the
     * edge at y + height, and the left edge. The first hit on the first segment that meets the box
     * wins. The result is null when no segment meets the box.
     */
    static private Point findBoundaryPoint
	(Edge e, LayoutGraph graph, boolean forSource) {
	boolean altFlow = LayoutGraph.altFlow;
	PointPath path = forSource
	    ? new PointPath(graph.getPointPath(e))
	    : new PointPath(graph.getPointPath(e)).reverse();
	NodeBox vbb = forSource
	    ? graph.getBoundingBox(e.source())
	    : graph.getBoundingBox(e.target());
	Point lb = new Point(vbb.getX(), vbb.getY());
	Point rb = new Point(vbb.getX() + vbb.getWidth(), vbb.getY());
	Point lt = new Point(vbb.getX() + vbb.getWidth(),
			    vbb.getY() + vbb.getHeight());
	Point rt = new Point(vbb.getX(), vbb.getY() + vbb.getHeight());

	// search for a path segment that intersects
	// the node's bounding box
	for(SegmentCursor sc = path.segments(); sc.ok(); sc.next()) {
	    LineSegment seg = sc.segment();
	    if(seg.intersects(vbb)) {
		Point pnt = firstIntersection
		    (seg, new LineSegment(lb, rb));
		if(pnt != null) {return pnt;}
		pnt = firstIntersection
		    (seg, new LineSegment(rb, lt));
		if(pnt != null) {return pnt;}
		pnt = firstIntersection
		    (seg, new LineSegment(lt, rt));
		if(pnt != null) {return pnt;}
		pnt = firstIntersection
		    (seg, new LineSegment(rt, lb));
		if(pnt != null) {return pnt;}
	    }
	    if(altFlow) {break;}
	}

	return null;
    }

    /**
     * Segment ends lying on the side are preferred, so a path that starts exactly on the border
     * returns that point.
     */
    static private Point firstIntersection
	(LineSegment seg, LineSegment otherSeg) {

	if(otherSeg.contains(seg.getFirstEnd())) {return seg.getFirstEnd();}
	if(otherSeg.contains(seg.getSecondEnd())) {return seg.getSecondEnd();}
	return LineSegment.intersection(seg, otherSeg);
    }

    static private EdgeLabel candidateLabel
	(Edge e, LayoutGraph graph, PortCandidateSet rpcs, boolean source, PortCandidateMaps maps) {
	return PortCandidateSet.findCandidateFor(rpcs, e, source, graph, maps);
    }

    static private void applyLabel(Edge e, Node v, EdgeLabel lab, LayoutGraph graph, boolean source) {
	boolean altFlow = LayoutGraph.altFlow;

	if(lab == null) {return;}
	Size svs = graph.getSize(v);

	// current end point of the edge
	Point lp = anchorOf(e, graph, source);
	// Explicit coordinates take precedence over a side. For a side, only one coordinate moves, to
	// half the node's size from its center. For example, a node 30 high at side 1 gets y = -15,
	// and the other coordinate is kept.
	if(lab.hasCoordinates()) {
	    lp = new Point(lab.getX(), lab.getY());
	} else if(lab.isAtSide(1)) {
	    lp = new Point(lp.getX(), -svs.getHeight() * 0.5);
	} else if(lab.isAtSide(2)) {
	    lp = new Point(lp.getX(), svs.getHeight() * 0.5);
	} else if(lab.isAtSide(8)) {
	    lp = new Point(-svs.getWidth() * 0.5,
			   lp.getY());
	} else if(lab.isAtSide(4)) {
	    lp = new Point(svs.getWidth() * 0.5,
			   lp.getY());
	}
	if(source) {
	    graph.setSourcePointRel(e, lp);
	    if(!altFlow) {return;}
	}
	graph.setTargetPointRel(e, lp);
    }

    /**
     * Returns a candidate set built from the node's entry in the
     * given map, or an empty one.
     */
    static private PortCandidateSet candidateSetOf
	(DataMap gromps, Node v) {
	if(gromps != null) {
	    // check for candidate set added to nodes
	    PortCandidateSet2 globalCandSet
		= (PortCandidateSet2)gromps.get(v);
	    if (globalCandSet != null) {
		return new PortCandidateSet(globalCandSet.iterator(), null);
	    }
	}
	return new PortCandidateSet();
    }

    /**
     * The default inner layout and marker key both come from InnerRoutingStage.
     */
    private LayoutStage innerLayout =
	new InnerRoutingStage();

    private LayoutStage getInnerLayout() {return innerLayout;}

    private void setInnerLayout(LayoutStage layout) {
	this.innerLayout = layout;
    }

    private Object marker = InnerRoutingStage.MARKER_KEY;

    private Object getMarker() {return marker;}
    private void setMarker(Object marker) {this.marker = marker;}

    private boolean repeatLayout = false;

    /**
     * Returns whether the repeat layout step is enabled.
     * @see #setRepeatLayout(boolean repeats)
     */
    public boolean getRepeatLayout() {
	return repeatLayout;
    }
    /**
     * Sets whether the repeat layout step is enabled.
     */
    public void setRepeatLayout(boolean repeat) {
	this.repeatLayout = repeat;
    }
}
