/*
 * Routes the edges of a node that sits between an upper and a lower node box. routeBetween builds
 * a box for the node above and one for the node below, and calls routeEdge on each to sort its
 * edges by the facing ports and apply its change event. It then computes clearances, shifts the
 * boxes vertically and merges them into the middle box. Clearances come from computeClearance, or
 * maxOverlap in mode 2, widened by computeTopClearance or computeBottomClearance. routeOuter and
 * routeByMode turn ports into bend point chains through a placement strategy, and addSegment
 * writes them into edge paths and box outlines. Most methods read the static Toggles.ENABLED flag
 * on entry, and routeBetween may invert it at its end.
 */
package app.graph.routing;

import app.util.NodeBuffer;
import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.GraphToggles;
import app.graph.Node;
import app.layout.EdgePath;
import app.layout.LayoutGraph;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for edge routers that route the edges of a node between
 * neighbouring node boxes. Concrete subclasses implement
 * {@link #route(Node, LayoutContext2)}.
 *
 * <p>The routing mode of the context selects how the segments are placed:
 * 0 places plain or offset segments, 1 places spaced segments and
 * 2 places the chains given by the placement strategy.</p>
 */
abstract class EdgeRouter implements NodeComparator {

	/**
	 * Subclasses produce the routed NodeBox for a node from the given context.
	 */
	public abstract NodeBox route(Node node, LayoutContext2 context);
	

    /**
     * The tolerance value used for floating point comparisons.
     * Two coordinates that differ by less than this value are
     * considered equal.
     */
    static final double TOLERANCE = 0.01;

    /**
     * Creates a comparator for sorting the edges of a node by the
     * given ports and the given edge order.
     *
     * @param ports the list of ports
     * @param order the edge order
     * @return a comparator for the provided list
     */
    public static Comparator portComparator(List ports, EdgeBoolMap order) {
        // Each call builds a new PortOrderComparator; routeEdge uses it to sort in-edges by the
        // lower ports of the box above and out-edges by the upper ports of the box below.
        return new PortOrderComparator(ports, order);
    }
    
    /**
     * Either box may be null. routeBetween passes a null nbTop for the upper node and a null
     * nbBottom for the lower node, which only works when that node has no in-edges or no out-edges
     * respectively, since the degree checks guard every access to a box.
     */
    public static void routeEdge(Node node,      
                                 NodeBox nbTop, NodeBox nbBottom, LayoutContext2 context) {
        boolean v = Toggles.ENABLED;
        
        LayoutGraph lg = context.graph();
        
        EdgeBoolMap split = context.splitData();
        EdgeBoolMap order = context.edgeOrder();
        
        // Split edges hidden here are unhidden in the final loop, which also copies the end points
        // of their parts onto them.
        NodeBuffer splitEdges = new NodeBuffer(lg);
        
        //hide the split edges while the node is routed
        for (EdgeCursor it = node.edges(); it.ok(); it.next()) {
            Edge e = it.edge();
            // An edge counts as split only if its split data entry is a SplitMark; any other
            // value, including null, leaves the edge visible.
            boolean isSplit = split.get(e) instanceof SplitMark;
            if (v) break;
            
            if (isSplit) {
                splitEdges.hide(e);
            }
        }
        
        //sort the in-edges by the lower ports of the box above
        if (node.inDegree() > 0) {
            Comparator cmp = portComparator(nbTop.lowerPorts(), order);
            node.sortInEdges(cmp);
        }
        
        //sort the out-edges by the upper ports of the box below
        if (node.outDegree() > 0) {
            Comparator cmp = portComparator(nbBottom.upperPorts(), order);
            node.sortOutEdges(cmp);
        }
        
        RoutePolicy policy = context.policy();
        
        ChangeEvent e; 
        
        // Locked or excluded nodes get a fresh AttachEvent with side 0 in place of the event the
        // context holds for them.
        if (policy.isLocked(node) || policy.isExcluded(node)) {
            e = new AttachEvent((byte) 0);
            if (v) {
                e = context.eventFor(node);
            }
        } else {
            e = context.eventFor(node);
        }
        
        //a routable attach event gets the ports of the neighbouring boxes
        boolean isAttachEvent = e instanceof AttachEvent;
        
        // isRoutable narrows attach events further; any other event is applied without port data.
        if (isAttachEvent) {
            isAttachEvent = context.isRoutable((AttachEvent)e);
        }
        
        // Ports are set only for directions in which the node has edges, so a null neighbour box
        // is never read.
        if (isAttachEvent) {
            AttachEvent ae = (AttachEvent)e;
            
            if (node.inDegree() > 0) {
                ae.setInPorts(nbTop.lowerPorts());
            }
            
            if (node.outDegree() > 0) {
                ae.setOutPorts(nbBottom.upperPorts());
            }    
                        
        }
        
        // When it is a routable attach event, the event works with the ports set above.
        e.apply(lg, node);
        
        if (isAttachEvent) {
            //avoid circular references after routing
            AttachEvent ae = (AttachEvent)e;
            
            // The degree checks match the ones used when setting, so only ports that were set are
            // cleared.
            if (node.inDegree() > 0) {
                ae.setInPorts(null);
            }
            
            if (node.outDegree() > 0) {
                ae.setOutPorts(null);
            }            
        }
        
        //restore the split edges and take over the ports of their parts
        for (EdgeCursor it = splitEdges.hiddenEdges(); it.ok(); it.next()) {
            Edge unsplit = it.edge();
            splitEdges.unhide(unsplit);
            
            // The source point is taken from part(true) and the target point from part(false), so
            // the restored edge starts and ends where its two parts did.
            Object splitObj = split.get(unsplit);
            
            if (splitObj instanceof SplitMark) {
                SplitMark spMark = (SplitMark)splitObj;
                
                lg.setSourcePointRel(unsplit, lg.getSourcePointRel(spMark.part(true)));
                lg.setTargetPointRel(unsplit, lg.getTargetPointRel(spMark.part(false)));
            }
            
            if (v) break;
        }
        
    }

    /**
     * Order matters here. The upper box is routed, shifted and merged into nbTop before the lower
     * box is built, because the lower box is centred on nbTop's stage and its clearance reads
     * nbTop after that merge.
     */
    public void routeBetween(NodeBox nbTop, Node n, Node end, LayoutContext2 context) {
        boolean v = Toggles.ENABLED;
        final LayoutGraph lg = context.graph();
        
        //enable multiedge support
        boolean support_multi_edge = context.multiEdgeSupport();
        
        // build the box of the upper node
        final NodeBox nbT1 = context.createBox(n);
        nbT1.include(n, lg);    
        // Centres the new box horizontally on nbTop's stage; for example, stage centres 100 and 60
        // give dx 40, which moves the box right by 40.
        double dx = nbTop.stage().centerX() - nbT1.stage().centerX();
        nbT1.translate(dx, 0.0);    
        
        // n is routed with no box above, so it must have no in-edges; its out-edges are sorted by
        // nbTop's upper ports.
        routeEdge(n, null, nbTop, context);
        if (support_multi_edge) {
            NodeOrderContext no = new NodeOrderContext(n, lg, context.portOrder(), context.splitData());
            // With multi-edge support, the order of n's edges is recomputed against nbTop's upper
            // ports only, with null for the lower side.
            no.computeOrder(nbT1, context, null, nbTop.upperPorts());
        }
        
        // move the upper box above the clearance
        final List upperOut = nbTop.upperPorts();
        final double tClearance = computeClearance(upperOut, lg, true, context, nbT1);
        final double tshift = computeTopClearance(nbTop, tClearance, context);
        // Puts the upper box's bottom tshift above nbTop's top; for example, top 200, tshift 30
        // and bottom 150 translate it by 200-30-150=20.
        nbT1.translate(0, nbTop.top() - tshift - nbT1.bottom());

        nbTop.include(n, lg);
        nbTop.merge(nbT1, false);
        
        // upper box is ready now do the same for lower box
        final NodeBox nbBottom = context.createBox(end);
        nbBottom.include(end, lg);    
        dx = nbTop.stage().centerX() - nbBottom.stage().centerX();
        nbBottom.translate(dx, 0.0);    
        
        // end is routed with no box below, so it must have no out-edges; its in-edges are sorted
        // by nbTop's lower ports.
        routeEdge(end, nbTop, null, context);
       
       if (support_multi_edge) {
            NodeOrderContext no = new NodeOrderContext(end, lg, context.portOrder(), context.splitData());
            no.computeOrder(nbBottom, context, nbTop.lowerPorts(), null);
        }
       
       // move the lower box below the clearance
       final List lowerPorts = nbTop.lowerPorts();
       final double bClearance = computeClearance(lowerPorts, lg, false, context, nbBottom);
       
        final double shift = computeBottomClearance(nbTop, bClearance, context);
        // Puts the lower box's top shift below nbTop's bottom; for example, bottom 300, shift 25
        // and top 310 move it by 300+25-310=15.
        nbBottom.translate(0, nbTop.bottom() + shift - nbBottom.top());
    
        nbTop.include(end, lg);
        nbTop.merge(nbBottom, false);
        
        // Both placements draw their lines into nbTop and record the edges there. The upper or
        // lower box only reaches the placement strategy: NodeState over nbTop's upper ports here,
        // and PlacerWrapper over its lower ports next.
        routeOuter(nbT1, nbTop, nbTop, context);
        
        routeByMode(nbBottom, nbTop, nbTop, context);
        
        // The shared flag is inverted only when GraphToggles.count is non-zero, and every later
        // read of Toggles.ENABLED sees the new value.
        if (GraphToggles.count != 0) {
            Toggles.ENABLED = !v;
        }
    }
    
    
    /**
     * Needs at least one upper port, because the first port is read before the size check and an
     * empty list throws IndexOutOfBoundsException.
     */
    public double computeTopClearance(NodeBox nb, double base, LayoutContext2 context) {
		boolean v = Toggles.ENABLED;

        final List ports = nb.upperPorts();
        final NodePort firstPort = (NodePort)ports.get(0);
        // a single straight edge only needs the plain clearance
        if (ports.size() <= 1 && context.graph().getSourcePointAbs(firstPort.edge()).getX() == firstPort.x()) {
            ClearanceInfo info = context.clearance(firstPort.edge());
            LayoutStage stage = nb.stage();
            // Without a stage no free space is credited.
            final double freeSpace = stage != null ? stage.minY() - nb.top() : 0.0;
            final double clearance = Math.max(context.minClearance(), 
                Math.max(info.lateral(), 
                Math.max(info.top(), info.bottom())));
            return Math.max(0.0, clearance - freeSpace);
            
        }
                
        final LayoutGraph lg = context.graph();
        
        double max_top = 0.0;
        double max_body = 0.0; 
        double min_clear = 0.0;

        for (Iterator it = ports.iterator(); it.hasNext(); ) {
            final NodePort p = (NodePort)it.next();
            final Edge outE = p.edge();
            final ClearanceInfo info = context.clearance(outE);
            
            max_top = Math.max(max_top, info.top());
            
            // xOffset is the horizontal run of the edge. gap is the port y, less half the target
            // height and the target point offset, measured from the box top; a larger gap lowers
            // both needs below.
            final double xOffset = Math.abs(p.x() - lg.getSourcePointAbs(outE).getX());

            final double y_clearance = lg.getHeight(outE.target()) * 0.5 +
                lg.getTargetPointRel(outE).getY();
            
            final double gap = p.y() - y_clearance - nb.top();
            
            // Lateral clearance counts only beyond the room already present; for example, lateral
            // 30, xOffset 10 and gap 5 need 15.
            min_clear = Math.max(min_clear, Math.max(0.0, info.lateral() - xOffset - gap));
            
            max_body = Math.max(max_body, Math.max(0.0, info.bottom() - gap));
            
            if (v) return max_body;
        }
        
        // The result is the larger of minClearance, the lateral need and a stacked height, where
        // each extent is floored at minDistance. For example, minDistance 5, max_top 12, base 10
        // and max_body 0 give 12+10+5=27.
        return Math.max(context.minClearance(), Math.max(min_clear, 
            Math.max(max_top, context.minDistance()) + base + Math.max(max_body, 
                context.minDistance())));

    }
    
    /**
     * Mirrors computeTopClearance for the lower ports. It uses the edge target x, the stage's maxY
     * and the source node's height, and swaps the top and bottom extents in the final sum; it also
     * needs a non-empty port list.
     */
    public double computeBottomClearance(NodeBox nb, double base, LayoutContext2 context) {
		boolean v = Toggles.ENABLED;

        final List ports = nb.lowerPorts();
        final NodePort firstPort = (NodePort)ports.get(0);

        // a single straight edge only needs the plain clearance
        if (ports.size() <= 1 && context.graph().getTargetPointAbs(firstPort.edge()).getX() == firstPort.x()) {
            ClearanceInfo info = context.clearance(firstPort.edge());
            LayoutStage stage = nb.stage();
            final double freeSpace = nb.stage() != null ? nb.bottom() - stage.maxY() : 0.0;
            final double clearance = Math.max(context.minClearance(), 
                Math.max(info.lateral(), 
                Math.max(info.top(), info.bottom())));
            return Math.max(0.0, clearance - freeSpace);
            
        }
        
        double max_bottom = 0.0;
        double max_body = 0.0; 
        double min_clear = 0.0;

        for (Iterator it = ports.iterator(); it.hasNext(); ) {
            final NodePort p = (NodePort)it.next();
            final Edge outE = p.edge();
            final Node n = outE.source();
            final ClearanceInfo info = context.clearance(outE);
            
            max_bottom = Math.max(max_bottom, info.bottom());
            
            final double xOffset = Math.abs(context.graph().getTargetPointAbs(outE).getX() - p.x());

            final double y_clearance = context.graph().getHeight(n) * 0.5 -
                context.graph().getSourcePointRel(outE).getY();
            
            // b_diff is the room between the box bottom and the port y plus half the source height
            // minus the source point offset.
            final double b_diff = nb.bottom() - (p.y() + y_clearance);
            
            min_clear = Math.max(min_clear, Math.max(0.0, info.lateral() - xOffset - b_diff));
            
            max_body = Math.max(max_body, Math.max(0.0, info.top() - b_diff));
            
            if (v) return max_body;
        }
        
        return Math.max(context.minClearance(), Math.max(min_clear, 
            Math.max(max_body, context.minDistance()) + base + Math.max(max_bottom, 
                context.minDistance())));
        
    }

	/**
	 * Returns the vertical room needed for the given ports. When up is true the span runs from
	 * edge source to port, otherwise from port to edge target. Outside mode 2 the first port's
	 * edge picks the node whose segmentation and smart-spacing flags apply, so the list must not
	 * be empty.
	 */
	public static double computeClearance(List edges, LayoutGraph g, boolean up, LayoutContext2 context, NodeBox nb) {
		boolean v = Toggles.ENABLED;

        final byte mode = context.routingMode();
        
        //simple placement
        if (mode == 2) {
            return maxOverlap(edges, up, context);
        }
        
        final Edge firstNodeEdge = ((NodePort)edges.get(0)).edge();
        final Node node = up ? firstNodeEdge.source() : firstNodeEdge.target();
        
        double max = 0.0;

		double sp = context.edgeSpacing();
        // only the spaced mode uses the edge spacing
        if (mode != 1) {
            sp = 0;
        }

        final boolean segmented = context.isSegmented(node);
        
        double downCount = 0.0;
        double upCount = 0.0;

        final boolean smart = context.isSmartSpacing(node);
        boolean useSmart = smart;
        
        for (Iterator it = edges.iterator(); it.hasNext(); ) {
            final NodePort p_et = (NodePort)it.next();
            final Edge et = p_et.edge();
            if (v) {
                useSmart = up;
                break;
            }
            
            double a,b;
            
            // a is always the upper end and b the lower end, so a < b counts toward downCount, a >
            // b toward upCount, and equal x counts toward neither.
            if (up) {
                a = g.getSourcePointAbs(et).getX();
                b = p_et.x();
            } else {
                a = p_et.x();
                b = g.getTargetPointAbs(et).getX();
            }
            
            // The top or bottom extent decides whether an end lying near a box side must be
            // avoided.
            final ClearanceInfo ci = context.clearance(p_et.edge());
            
            //the edge passes the box or ends close to its border
            final boolean doAvoid = Math.abs(a-b) > TOLERANCE && (
                (up && ((nb.left() < a && nb.right() > a) || Math.abs(b - (b > a ?
                    nb.right() : nb.left())) < ci.top())) 
                || (!up && ((nb.left() < b && nb.right() > b) || Math.abs(a - (b > a ?
                    nb.left() : nb.right())) < ci.bottom())));
            
            // Direction counts are kept only for smart spacing on non-segmented nodes, which is
            // the only case in which they are used.
            if (smart && !segmented) {
                // count the edges going down and up
                if (a < b) {
                    downCount += 1.0;
                } else if (a > b) {
                    upCount += 1.0;
                }
            }
            
            // In mode 0 only segmented edges that must avoid the box add clearance, and they add
            // minDistance.
            if (mode == 0) {
                if (segmented && doAvoid) {
                    max = Math.max(max, context.minDistance());
                }
            } else if (mode == 1) {
                // For example, with sp 10: a segmented edge that must avoid needs 30 and other
                // segmented edges need 10, while non-segmented spans over 21 need 20 and shorter
                // ones need their span, at least 10.
                if (segmented) {
                    if (doAvoid) {
                        // more clearance for crossing edges
                        max = Math.max(max, sp * 3);
                    } else {
                        max = Math.max(max, sp);
                    }
                } else if (Math.abs(b - a) > (2 * sp + 1)) {
                    // wide span
                    max = Math.max(max, 2 * sp);
                } else {
                    max = Math.max(max, Math.max(Math.abs(b-a), sp));
                }
            }
            
        }                      
        
        if (useSmart && !segmented) {
            //add clearance per edge
            final double offset = context.multiEdgeOffset();

            // For example, offset 4 with three down edges and one up edge gives downExtra 8 and
            // upExtra 0, so 8 is added; one edge per direction adds nothing, and zero edges give a
            // negative extra that is clamped to 0.
            final double downExtra = (downCount - 1.0) * offset;
            final double upExtra = (upCount - 1.0) * offset;
            
            return max + Math.max(0.0, Math.max(upExtra, downExtra));
        }
        
		return max;
        
    }
	
    /**
     * Case 1 leaves the switch to place spaced segments, case 2 places direct chains, and any
     * other mode places plain segments; the PlacerWrapper strategy covers nb's lower ports.
     */
    private static void routeByMode(NodeBox top, NodeBox nb, NodeBox parent, LayoutContext2 context) {
		boolean v = Toggles.ENABLED;
        PlacerWrapper state = new PlacerWrapper(nb.lowerPorts(), top, context);
		switch(context.routingMode()) {
		case 1:
			break;
		case 2:
			placeSimple(nb, parent, state, context);
			return;
		default:
			placeSegments(nb, parent, state, context);
            if (v) break;
			return;
		}
		placeSpacedSegments(nb, parent, state, context);
		if (!v) return;
		placeSimple(nb, parent, state, context);
    }
    
    /**
     * Same dispatch as routeByMode, but with a NodeState strategy over nb's upper ports.
     */
    private static void routeOuter(NodeBox top, NodeBox nb, NodeBox parent, LayoutContext2 context) {
		boolean v = Toggles.ENABLED;
        NodeState state = new NodeState(nb.upperPorts(), top, context);
		switch(context.routingMode()) {
		case 1:
			break;
		case 2:
			placeSimple(nb, parent, state, context);
			return;
		default:
			placeSegments(nb, parent, state, context);
            if (v) break;
			return;
		}
		placeSpacedSegments(nb, parent, state, context);
		if (!v) return;
		placeSimple(nb, parent, state, context);
    }
    
    /**
     * For each port, the strategy supplies the end points and a channel y between them. The chain
     * built from them goes into the edge path and the routed box, and the edge is then recorded in
     * upper.
     */
    private static void placeSegments(NodeBox upper, NodeBox routed, PlacementStrategy strategy, LayoutContext2 context) {
		boolean v = Toggles.ENABLED;
        LayoutGraph lg = context.graph();
        List edges = strategy.ports();
        RoutePolicy rp = context.policy();
		Iterator it = edges.iterator();
		while(it.hasNext()) {
            NodePort p_et = (NodePort)it.next();
			Edge e = p_et.edge();
            EdgePath path = lg.getEdgeLayout(e);
            Point a = strategy.startPoint(lg, p_et);
            Point b = strategy.endPoint(lg, p_et);
			final double x1 = a.getX();
			final double x2 = b.getX();
			double y = strategy.channelY(a, b, e);
            final ClearanceInfo clearanceInfo = context.clearance(e);
			Node node = strategy.routingNode(e);
            boolean segmented = context.isSegmented(node);

            //depending on segmentation policy resort 
            //to other routing strategies
            if (segmented) {
                // An offset chain is used only for segmented nodes that are neither excluded nor
                // locked and that the strategy allows to offset. Otherwise a simple chain is used,
                // and an edge whose ends are within TOLERANCE in x gets no segment at all.
                if (!rp.isExcluded(node) && !rp.isLocked(node) && strategy.canOffset(x1, x2, clearanceInfo)) {
                    addSegment(routed, a, b
                        , path, strategy.offsetChain(x1, x2, y
                        , clearanceInfo));
                } else if (Math.abs(x2-x1) > TOLERANCE) {
                    // simple segmented connector
                    addSegment(routed, a, b
                       , path, strategy.simpleChain(x1, x2, y));
                }
            } else {
                // fallback to line
                List chain = new ArrayList();
                // ignore direct lines only
                if (Math.abs(a.getX() - b.getX()) > TOLERANCE) {
                    chain.add(new Point(a.getX(), y));
                    chain.add(new Point(b.getX(), y));
                }
            
                // With an empty chain, addSegment only draws the straight line from a to b, with
                // no bend points in the path.
                addSegment(routed, a, b, path, chain);
            }
            upper.addEdge(e);
            if (v) break;
		}
    }
    
	/**
	 * The shape is chosen per edge in this order: a straight line for vertical edges, the
	 * segmented chains of placeSegments, a small jog for close ends, and otherwise a four-bend jog
	 * offset by the edge spacing.
	 */
	private static void placeSpacedSegments(NodeBox mid, NodeBox nbUpper, PlacementStrategy strategy, LayoutContext2 context) {
		boolean v = Toggles.ENABLED;
        LayoutGraph lg = context.graph();
        List edges = strategy.ports();
		double sp = context.edgeSpacing();
        RoutePolicy rp = context.policy();
         
        Iterator it = edges.iterator();
		while(it.hasNext()) {
            NodePort p_et = (NodePort)it.next();
			Edge e = p_et.edge();
			
            Point a = strategy.startPoint(lg, p_et);
            Point b = strategy.endPoint(lg, p_et);
			final double x1 = a.getX(); 
			final double y1 = a.getY(); 
			final double x2 = b.getX();
			final double y2 = b.getY();

			double h = strategy.channelY(a, b, e);

            EdgePath path = lg.getEdgeLayout(e);

			// special handling for straight lines
			if (Math.abs(x2-x1) < TOLERANCE) {
                // Vertical edges get only a line in the box and no bend points in the edge path.
                nbUpper.addLine(x1, y1, x2, y2);
            } else if (context.isSegmented(strategy.routingNode(e))) {

                final Node node = strategy.routingNode(e);
                final ClearanceInfo clearanceInfo = context.clearance(e);

                //depending on segmentation policy resort 
                //to other routing strategies
                if (!rp.isExcluded(node) && !rp.isLocked(node) && strategy.canOffset(x1, x2, clearanceInfo)) {
                    addSegment(nbUpper, a, b
                        , path, strategy.offsetChain(x1, x2, h
                        , clearanceInfo));
                } else if (Math.abs(x2-x1) > TOLERANCE) {
                    // simple segmented connector
                    addSegment(nbUpper, a, b
                       , path, strategy.simpleChain(x1, x2, h));
                }

            } else if (Math.abs(x1 - x2) < 2 * sp + 1 ) {
                // the ends are too close for a full jog, use a smaller spacing
                final double h_s = Math.min(sp, Math.abs(x2-x1) * 0.5);
                // For example, with sp 10, x1 0 and x2 12: 12 < 21, so h_s = min(10, 6) = 6 and
                // the bends sit at h-6 and h+6.
                final double h1 = h - h_s;
                final double h2 = h + h_s;
                
                List chain = new ArrayList();
                
                chain.add(new Point(x1, h1));
                chain.add(new Point(x2, h2));
                
                addSegment(nbUpper, a, b, path, chain);
			} else {
                // parallel routes should follow their direction
                List chain = new ArrayList();
                // For example, with sp 10, x1 0, x2 50 and h 100, the bends are (0,90), (10,100),
                // (40,100), (50,110); for a leftward edge the middle points step inward from the
                // other side.
                chain.add(new Point(x1,h - sp));
                if (a.getX() < b.getX()) {
                    chain.add(new Point(x1 + sp, h));
                    chain.add(new Point(x2 - sp, h));
                } else {
                    chain.add(new Point(x1 - sp, h));			
                    chain.add(new Point(x2 + sp, h));
                }
                chain.add(new Point(x2,h + sp));
                addSegment(nbUpper, a, b, path, chain);
            }
            
            mid.addEdge(e);
            
            if (v) break;
        }
        
    }
	
	/**
	 * The strategy's directChain alone decides the bend points, so no clearance, segmentation or
	 * policy checks apply here.
	 */
	private static void placeSimple(NodeBox mid, NodeBox nbUpper, PlacementStrategy strategy, LayoutContext2 context) {
		boolean vv = Toggles.ENABLED;
        LayoutGraph lg = context.graph();
        List edges = strategy.ports();
		for (Iterator it = edges.iterator(); it.hasNext(); ) {
            NodePort p_et = (NodePort)it.next();
			Edge e = p_et.edge();
			
            Point a = strategy.startPoint(lg, p_et);
            Point b = strategy.endPoint(lg, p_et);
			
			List chain = strategy.directChain(e, a.getX(), b.getX());
			
            addSegment(nbUpper, a, b, lg.getEdgeLayout(e), chain);
			mid.addEdge(e);
			
			if (vv) break;
		}
        
    }
	
	/**
	 * Starting from a, each via point is appended to the edge path and joined in the box to the
	 * previous point; the final line joins the last point to b, so an empty list draws just a to
	 * b.
	 */
	private static void addSegment(NodeBox nbUpper, Point a, Point b, EdgePath chain, List via) {
		boolean v = Toggles.ENABLED;
        // add chain of bend points to path and pick them from last added point
        Point last = a;
		for (Iterator itp = via.iterator(); itp.hasNext(); ) {
			Point point = (Point) itp.next();
			chain.addPoint(point.getX(), point.getY());
			nbUpper.addLine(last.getX(), last.getY(), point.getX(), point.getY());
			
			last = point;    
            if (v) return;
		}
        
        // handle last segment to the end point
        nbUpper.addLine(last.getX(), last.getY(), b.getX(), b.getY());
    }
	
	/**
	 * Returns the largest top clearance over the ports' edges, or 0 for an empty list.
	 */
	static double maxTopExtent(List outEdges, LayoutContext2 context) {
        boolean v = Toggles.ENABLED;

		double result = 0;
		// compute the maximum top clearance over all ports
		for (Iterator it = outEdges.iterator(); it.hasNext(); ) {
			NodePort np = (NodePort)it.next();
			result = Math.max(result, context.clearance(np.edge()).top());

            if (v) break;
        }
		return result;
	}
	
    /*
	 * Same as maxTopExtent except it is for the lower direction.
	 */
	static double maxBottomExtent(List outEdges, LayoutContext2 context) {
		boolean v = Toggles.ENABLED;
        // Because the result starts at 0, an empty list yields 0 and negative extents never count.
        double result = 0;
		// compute the maximum bottom clearance over all ports
		for (Iterator it = outEdges.iterator(); it.hasNext(); ) {
			NodePort np = (NodePort)it.next();
			result = Math.max(result, context.clearance(np.edge()).bottom());

            if (v) break;
		}
		return result;
	}
     
    /**
     * For each port, x is the edge's horizontal span on the chosen side. Within overlapRadius r
     * the need is the circle height sqrt(r²-x²), compared with slopeFactor*x; for example, r 5, x
     * 3 and slope 0.5 give max(4, 1.5) = 4, while x 6 gives 3.
     */
    static double maxOverlap(List ports, boolean up, LayoutContext2 context) {

        final LayoutGraph lg = context.graph();

		boolean v = Toggles.ENABLED;
        double max = 0.0;
        for (Iterator lit = ports.iterator(); lit.hasNext(); ) {
            NodePort et = (NodePort)lit.next();
            Edge e = et.edge();
            final double x = Math.abs((up ? (lg.getSourcePointAbs(e)).getX() : et.x()) -  
                (up ? et.x() : (lg.getTargetPointAbs(e)).getX()));
            
            final double r = context.overlapRadius();
            final double overlap = x < r ? Math.sqrt(Math.pow(r, 2.0) - Math.pow(x, 2.0)) : 0.0;
            max = Math.max(max, Math.max(overlap, context.slopeFactor() * x));
            if (v) break;
        }        

        return max;

    }

}
