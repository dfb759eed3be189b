/*
 * Reshapes a graph that is already laid out but drawn too wide: it cuts the drawing at x positions
 * into lanes, places the lanes one below another, and reroutes the edges that cross a cut through
 * corridors beside the lanes. doLayout runs the delegate first and sweeps the node x-ranges to
 * find gaps. It then picks a lane width, either fixed or by bisection on the resulting aspect
 * ratio, and runs a fixed chain: lane assignment, boundary bends, crossings, tracks, lane offsets,
 * edge routing and node moves. The lanes are LayoutState objects shared by every step, each of
 * which reads or fills their index, boundaryX, bounds, offsets, crossings and pendingSegments. In
 * stacked mode odd lanes are turned 180 degrees, so the corridors alternate between the right and
 * left sides.
 */
package app.layout;

import app.geom.GeometryUtils;
import app.geom.Point;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;

import com.jetbrains.python.psi.c;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EdgeLabelLayout
extends AbstractLayoutStage {
    private static final long KEY = c.a(6758261650693393785L, 7586526368004895212L, null).a(55607407792829L);
    /**
     * Distance between neighbouring edge tracks in a corridor; a corridor holding k tracks is
     * (k-1) times this wide. The field is package-visible, so code in the same package can set it
     * without the non-negative check in setEdgeSpacing.
     */
    double edgeSpacing = 5.0;
    /**
     * Gap kept between one lane and the next, and between lane contents and the corridor beside
     * them; the setter rejects negative values.
     */
    private double nodeMargin = 10.0;
    /**
     * When true, odd lanes are turned 180 degrees within their bounds, so each corridor runs along
     * the side where both lanes' cut ends meet. When false, every lane keeps its orientation and a
     * corridor runs right of, below and left of the lanes it joins.
     */
    private boolean stacked = true;
    /**
     * When true, lanes are cut with the fixed targetWidth, and they are cut even if the drawing
     * already meets aspectRatio; when false, a lane width is searched for.
     */
    private boolean ratioMode;
    /**
     * Wanted width/height of the final drawing; doLayout inverts it when reversed is set.
     */
    private double aspectRatio = 1.0;
    /**
     * Lane width used only in ratio mode; unlike the other sizes it is not validated.
     */
    private double targetWidth = 500.0;
    /**
     * When true, the graph is transformed by two GraphMapper instances before the work and
     * restored afterwards.
     */
    private boolean reversed;

    public double getEdgeSpacing() {
        return this.edgeSpacing;
    }

    /**
     * Rejects negative spacing with an IllegalArgumentException that names the value. Zero is
     * accepted, and it puts all parallel tracks on the same line, since every track offset becomes
     * 0.
     */
    public void setEdgeSpacing(double spacing) {
        block1: {
            long l = KEY ^ 0x3b799ba2e075L;
            try {
                if (spacing >= 0.0) break block1;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw illegalArgumentException;
            }
            throw new IllegalArgumentException(new StringBuffer().append("Negative edge spacing: ").append(spacing).toString());
        }
        this.edgeSpacing = spacing;
    }

    public boolean isReversed() {
        return this.reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public double getNodeMargin() {
        return this.nodeMargin;
    }

    /**
     * Zero is accepted; a negative margin throws an IllegalArgumentException without a message.
     */
    public void setNodeMargin(double margin) {
        block1: {
            try {
                if (margin >= 0.0) break block1;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw illegalArgumentException;
            }
            throw new IllegalArgumentException();
        }
        this.nodeMargin = margin;
    }

    public boolean isStacked() {
        return this.stacked;
    }

    public boolean isRatioMode() {
        return this.ratioMode;
    }

    public void setRatioMode(boolean ratioMode) {
        this.ratioMode = ratioMode;
    }

    public double getAspectRatio() {
        return this.aspectRatio;
    }

    /**
     * Only strictly positive ratios are stored, since doLayout takes 1/aspectRatio when reversed
     * and the width search divides by the target ratio.
     */
    public void setAspectRatio(double ratio) {
        block1: {
            try {
                if (ratio > 0.0) break block1;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw illegalArgumentException;
            }
            throw new IllegalArgumentException();
        }
        this.aspectRatio = ratio;
    }

    public double getTargetWidth() {
        return this.targetWidth;
    }

    public void setTargetWidth(double width) {
        this.targetWidth = width;
    }

    public void setStacked(boolean stacked) {
        this.stacked = stacked;
    }

    /**
     * Accepts any graph unless a delegate is set and that delegate refuses it.
     */
    @Override
    public boolean canLayout(LayoutGraph layoutContext) {
        try {
            if (this.getDelegate() != null && !this.getDelegate().canLayout(layoutContext)) {
                return false;
            }
            return true;
        }
        catch (IllegalArgumentException illegalArgumentException) {
            throw illegalArgumentException;
        }
    }

    @Override
    public void doLayout(LayoutGraph layoutContext) {
        boolean bl = LayoutGraph.altFlow;
        // The delegate lays the graph out first; everything below only rearranges the result it
        // leaves.
        if (this.getDelegate() != null) {
            this.getDelegate().doLayout(layoutContext);
        }
        // A null or empty graph is left as the delegate made it. This return comes before any
        // mapper is applied, so nothing has to be restored.
        if (layoutContext == null || layoutContext.nodeCount() <= 0) {
            return;
        }
        double targetRatio = this.aspectRatio;
        GraphMapper graphMapper = null;
        GraphMapper graphMapper2 = null;
        // The mappers are applied in the order 2 then 1 and are restored at the end in the
        // opposite order. The ratio is inverted because the measurements below are taken on the
        // mapped graph.
        if (this.reversed) {
            graphMapper = new GraphMapper((byte)2);
            graphMapper2 = new GraphMapper((byte)1);
            graphMapper.apply(layoutContext);
            graphMapper2.apply(layoutContext);
            targetRatio = 1.0 / this.aspectRatio;
        }
        Rectangle rectangle = layoutContext.getBoundingBox();
        // For example, a 2000 by 500 bounding box gives 4.0, so with a target of 1.0 the drawing
        // counts as too wide and lanes are cut. A drawing already narrower than the target is left
        // alone unless ratioMode is set.
        double currentRatio = (double)rectangle.width / rectangle.height;
        EventComparator eventComparator = new EventComparator(null);
        if (this.ratioMode || targetRatio < currentRatio) {
            // One segment array per edge, indexed by edge.index() and filled by buildEdgeSegments;
            // it is sized by edgeArraySize so that every index fits.
            Segment[][] segmentArray = new Segment[layoutContext.edgeArraySize()][];
            ChangeList changeList = this.collectSweepEvents(layoutContext, segmentArray);
            changeList.sort(eventComparator);
            ArrayList<double[]> spans = new ArrayList<double[]>();
            int depth = 0;
            double spanStart = ((SweepEvent)changeList.first()).coordinate;
            LaneBoundary laneBoundary = null;
            ListCell cell = changeList.firstCell();
            int n;
            // collect the spans that are covered by overlapping nodes
            while (true) {
                if (cell == null) {
                    n = spans.size();
                    break;
                }
                SweepEvent sweepEvent = (SweepEvent)cell.value();
                n = sweepEvent.isStart ? 1 : 0;
                if (bl) break;
                if (n != 0) {
                    // A depth rise from zero opens a span: a LaneBoundary is inserted before the
                    // start event and stays open until the matching depth drop.
                    if (depth == 0) {
                        changeList.insertBefore(laneBoundary = new LaneBoundary(sweepEvent.coordinate, true), cell);
                        spanStart = sweepEvent.coordinate;
                    }
                    ++depth;
                } else if (--depth == 0) {
                    laneBoundary.closeCoordinate = sweepEvent.coordinate;
                    laneBoundary = null;
                    cell = changeList.insertAfter(new LaneBoundary(sweepEvent.coordinate, false), cell);
                    spans.add(new double[]{spanStart, sweepEvent.coordinate});
                }
                cell = cell.next();
            }
            // With fewer than two spans, no x-gap separates any two nodes, so no lanes are built
            // and the graph stays as the delegate left it.
            if (n > 1) {
                // Edge points are added only now, after the spans were found, so they do not
                // affect the depth count; the second sort merges them with the node events and the
                // boundaries.
                this.buildEdgeSegments(layoutContext, segmentArray, changeList);
                changeList.sort(eventComparator);
                // Indexed by node.index(); it is handed to lane creation, and
                // assignLanesToSegments reads it as each node's lane.
                LayoutState[] laneOfNode = new LayoutState[layoutContext.nodeArraySize()];
                // Ratio mode uses the fixed target width. Otherwise a lane width is searched for
                // that meets the target ratio.
                LayoutState[] lanes = this.ratioMode ? this.createLanes(changeList, segmentArray, laneOfNode, this.targetWidth) : this.computeLayoutBySearch(changeList, segmentArray, laneOfNode, targetRatio);
                // The steps below depend on each other's output. Bend insertion needs segment
                // lanes, track indices need the inserted boundary bends, and offsets need the
                // bounds grown by assignTracks. Routing must read the absolute end points before
                // adjustLabelBounds moves the nodes.
                this.assignLanesToSegments(layoutContext, laneOfNode, segmentArray);
                this.insertBendPoints(layoutContext, segmentArray, lanes);
                this.computeTrackIndices(layoutContext, segmentArray);
                this.assignTracks(lanes);
                this.computeLabelOffsets(lanes);
                this.routeEdges(layoutContext, segmentArray, lanes, laneOfNode);
                this.adjustLabelBounds(lanes, layoutContext);
                new BendSimplifier().doLayout(layoutContext);
            }
        }
        // Restoring happens whether or not lanes were cut, so a reversed run always undoes both
        // mappings it applied.
        if (this.reversed) {
            graphMapper2.restore(layoutContext);
            graphMapper.restore(layoutContext);
        }
    }

    /**
     * Searches for the lane width whose packed bounds come closest to targetRatio, measured by
     * relative error |ratio/targetRatio - 1|.
     */
    private LayoutState[] computeLayoutBySearch(ChangeList changeList, Segment[][] segmentArray, LayoutState[] laneOfNode, double targetRatio) {
        boolean bl = LayoutGraph.altFlow;
        // 50 is the narrowest width probed. If even those lanes come out wider than the target,
        // they are the best available and are returned.
        double minWidth = 50.0;
        LayoutState[] narrowLanes = this.createLanes(changeList, segmentArray, laneOfNode, minWidth);
        Rectangle2D.Double bounds = this.computeBounds(narrowLanes);
        double minWidthRatio = bounds.width / bounds.height;
        try {
            if (targetRatio < minWidthRatio) {
                return narrowLanes;
            }
        }
        catch (IllegalArgumentException illegalArgumentException) {
            throw illegalArgumentException;
        }
        // The widest probe spans from the first to the last sorted entry plus 1000, so no entry
        // reaches the first lane's usable end. A target above its ratio returns those lanes.
        double maxWidth = ((EdgeInterval)changeList.lastCell().value()).coordinate - ((EdgeInterval)changeList.firstCell().value()).coordinate + 1000.0;
        LayoutState[] wideLanes = this.createLanes(changeList, segmentArray, laneOfNode, maxWidth);
        bounds = this.computeBounds(wideLanes);
        double maxWidthRatio = bounds.width / bounds.height;
        try {
            if (targetRatio > maxWidthRatio) {
                return wideLanes;
            }
        }
        catch (IllegalArgumentException illegalArgumentException) {
            throw illegalArgumentException;
        }
        double bestWidth = maxWidth;
        double bestRatio = maxWidthRatio;
        // Of the two extremes, the one with the smaller relative error seeds the best result. For
        // target 1.0 with ratios 0.4 and 3.0 the errors are 0.6 and 2.0, so width 50 starts as the
        // best.
        if (Math.abs(minWidthRatio / targetRatio - 1.0) < Math.abs(bestRatio / targetRatio - 1.0)) {
            bestWidth = minWidth;
            bestRatio = minWidthRatio;
        }
        // bisect the lane width until the aspect ratio is close enough
        int n = 0;
        while (n < 20) {
            // Each probe halves [minWidth, maxWidth]: a result wider than the target lowers
            // maxWidth, otherwise minWidth rises. Starting from 50 and 2050 the first probe is
            // 1050. The loop ends after 20 probes or once the interval is under 10 wide.
            double width = 0.5 * maxWidth + 0.5 * minWidth;
            LayoutState[] lanes = this.createLanes(changeList, segmentArray, laneOfNode, width);
            if (bl) break;
            bounds = this.computeBounds(lanes);
            double ratio = bounds.width / bounds.height;
            // The closest probe is remembered on its own, since the last probe is not necessarily
            // the closest.
            if (Math.abs(ratio / targetRatio - 1.0) < Math.abs(bestRatio / targetRatio - 1.0)) {
                bestWidth = width;
                bestRatio = ratio;
            }
            if (ratio > targetRatio) {
                maxWidth = width;
                if (bl) {
                    minWidth = width;
                }
            } else {
                minWidth = width;
            }
            try {
                if (maxWidth - minWidth < 10.0) break;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw illegalArgumentException;
            }
            ++n;
            if (bl) break;
        }
        // Lanes are built once more with the best width, so the returned lanes match it rather
        // than the last probe.
        return this.createLanes(changeList, segmentArray, laneOfNode, bestWidth);
    }

    /**
     * Measures the whole packed drawing for a candidate lane set. Offsets are computed, each
     * lane's bounds are shifted by them and widened for corridors, and all are united; the offsets
     * are then set back to zero. Because of that reset, the lanes returned by the search carry no
     * offsets until doLayout's own computeLabelOffsets call.
     */
    private Rectangle2D.Double computeBounds(LayoutState[] layoutStateArray) {
        boolean bl = LayoutGraph.altFlow;
        this.computeLabelOffsets(layoutStateArray);
        Rectangle2D.Double bounds = new Rectangle2D.Double(0.0, 0.0, -1.0, -1.0);
        int n = 0;
        boolean bl2 = false;
        LayoutState layoutState = null;
        LayoutState layoutState2 = null;
        while (true) {
            if (n >= layoutStateArray.length) {
                n = 0;
                bl2 = false;
                break;
            }
            layoutState = layoutStateArray[n];
            // The stored bounds are cloned so that the shift and widening below do not alter the
            // lane itself.
            Rectangle2D.Double laneBounds = (Rectangle2D.Double)layoutState.bounds.clone();
            laneBounds.x += layoutState.offsetX;
            laneBounds.y += layoutState.offsetY;
            layoutState2 = layoutState;
            if (bl) {
                bl2 = true;
                break;
            }
            // room for the edges that pass this lane
            if (layoutState2.pendingSegments != null && layoutState.pendingSegments.size() > 0) {
                // Non-stacked corridors lie right of the lane. Stacked ones lie right of even
                // lanes and left of odd ones, matching where addRouteCorners puts them. The width
                // is edgeSpacing per passing segment plus nodeMargin, so 4 segments at spacing 5
                // with margin 10 add 30.
                if (!this.stacked) {
                    laneBounds.width += this.edgeSpacing * layoutState.pendingSegments.size() + this.nodeMargin;
                } else if ((n & 1) == 1) {
                    laneBounds.x -= this.edgeSpacing * layoutState.pendingSegments.size() + this.nodeMargin;
                    laneBounds.width += this.edgeSpacing * layoutState.pendingSegments.size() + this.nodeMargin;
                } else {
                    laneBounds.width += this.edgeSpacing * layoutState.pendingSegments.size() + this.nodeMargin;
                }
            }
            // In non-stacked mode the lane is also widened by the previous lane's corridor: on the
            // left for even n and on the right for odd n.
            if (n > 0 && !this.stacked) {
                LayoutState previous = layoutStateArray[n - 1];
                if (previous.pendingSegments != null && previous.pendingSegments.size() > 0) {
                    if ((n & 1) == 0) {
                        laneBounds.x -= this.edgeSpacing * previous.pendingSegments.size() + this.nodeMargin;
                        laneBounds.width += this.edgeSpacing * previous.pendingSegments.size() + this.nodeMargin;
                    } else {
                        laneBounds.width += this.edgeSpacing * previous.pendingSegments.size() + this.nodeMargin;
                    }
                }
            }
            GeometryUtils.union(bounds, laneBounds, bounds);
            ++n;
        }
        // reset the offsets that were only needed for measuring
        while (true) {
            if (bl2) {
                layoutState.offsetY = 0.0;
                layoutState2.offsetX = 0.0;
                ++n;
                if (bl) break;
                bl2 = false;
            } else if (n < layoutStateArray.length) {
                layoutState = layoutStateArray[n];
                layoutState2 = layoutState;
                bl2 = true;
            } else {
                break;
            }
        }
        return bounds;
    }

    private ChangeList collectSweepEvents(LayoutGraph layoutContext, Segment[][] segmentArray) {
        boolean bl = LayoutGraph.altFlow;
        ChangeList changeList = new ChangeList();
        NodeCursor nodeCursor = layoutContext.nodes();
        while (nodeCursor.ok()) {
            Node node = nodeCursor.node();
            NodeLayout nodeLayout = layoutContext.getNodeLayout(node);
            changeList.add(new SweepEvent(node, nodeLayout.getX(), true));
            if (bl) {
                return changeList;
            }
            changeList.add(new SweepEvent(node, nodeLayout.getX() + nodeLayout.getWidth(), false));
            nodeCursor.next();
        }
        return changeList;
    }

    private void buildEdgeSegments(LayoutGraph layoutContext, Segment[][] segmentArray, ChangeList changeList) {
        boolean bl = LayoutGraph.altFlow;
        EdgeCursor edgeCursor = layoutContext.edges();
        while (edgeCursor.ok()) {
            Edge edge = edgeCursor.edge();
            Segment[] segmentArray2 = new Segment[layoutContext.getEdgeLayout(edge).pointCount() + 2];
            segmentArray[edge.index()] = segmentArray2;
            segmentArray2[0] = new Segment(edge, layoutContext.getSourcePointAbs(edge), 0, (byte)0);
            changeList.add(segmentArray2[0]);
            ChangeList changeList2 = layoutContext.getPoints(edge);
            int n = 0;
            ListCell cell = changeList2.firstCell();
            while (cell != null) {
                Point point = (Point)cell.value();
                Segment segment = new Segment(edge, point, n, (byte)1);
                segmentArray2[n + 1] = segment;
                changeList.add(segment);
                cell = cell.next();
                ++n;
                if (bl) {
                    return;
                }
            }
            Segment segment = new Segment(edge, layoutContext.getTargetPointAbs(edge), n, (byte)2);
            segmentArray2[n + 1] = segment;
            changeList.add(segment);
            edgeCursor.next();
            if (bl) {
                return;
            }
        }
    }

    /**
     * Moves the nodes to their lane's place. Lane 0 stays where it is, and the other lanes are
     * shifted by their offsets. In stacked mode the nodes of odd lanes are turned 180 degrees
     * inside their lane bounds, and the relative port points of their edges are negated to match.
     */
    private void adjustLabelBounds(LayoutState[] layoutStateArray, LayoutGraph layoutContext) {
        boolean bl = LayoutGraph.altFlow;
        int n = 1;
        while (n < layoutStateArray.length) {
            LayoutState layoutState = layoutStateArray[n];
            if ((n & 1) == 0 || !this.stacked) {
                double d = layoutState.offsetX;
                double d2 = layoutState.offsetY;
                ListCell cell = layoutState.nodes.firstCell();
                while (cell != null) {
                    NodeLayout nodeLayout = layoutContext.getNodeLayout((Node)cell.value());
                    nodeLayout.setLocation(nodeLayout.getX() + d, nodeLayout.getY() + d2);
                    cell = cell.next();
                    if (bl) {
                        return;
                    }
                }
            } else {
                // odd lanes are mirrored when stacked
                ListCell cell = layoutState.nodes.firstCell();
                while (cell != null) {
                    Node node = (Node)cell.value();
                    NodeLayout nodeLayout = layoutContext.getNodeLayout(node);
                    // Each node's far corner maps to its new near corner: in a lane spanning x 0
                    // to 100, a node at x 10 with width 20 ends at x 70 plus the offset.
                    nodeLayout.setLocation(layoutState.bounds.x + layoutState.offsetX + (layoutState.bounds.getMaxX() - (nodeLayout.getX() + nodeLayout.getWidth())), layoutState.offsetY + layoutState.bounds.y + (layoutState.bounds.y + layoutState.bounds.height) - (nodeLayout.getY() + nodeLayout.getHeight()));
                    if (bl) {
                        return;
                    }
                    // Negating the port offsets turns them with the node, so edges still attach at
                    // the matching spot on it. A self-loop has its target negated here and its
                    // source below, each once.
                    for (Edge edge = node.firstInEdge(); edge != null; edge = edge.nextInEdge()) {
                        Point point = layoutContext.getTargetPointRel(edge);
                        layoutContext.setTargetPointRel(edge, new Point(-point.x, -point.y));
                    }
                    for (Edge edge = node.firstOutEdge(); edge != null; edge = edge.nextOutEdge()) {
                        Point point = layoutContext.getSourcePointRel(edge);
                        layoutContext.setSourcePointRel(edge, new Point(-point.x, -point.y));
                    }
                    cell = cell.next();
                }
            }
            ++n;
        }
    }

    /**
     * Rebuilds each edge's bend list in final coordinates. For each stored bend, corner points are
     * added when its lane differs from the previous point's lane. The bend itself is then
     * translated by its lane's offsets or, in a turned odd lane, reflected in the lane bounds.
     * Source and target are read in absolute form before any node moves, which is why doLayout
     * calls this before adjustLabelBounds.
     */
    private void routeEdges(LayoutGraph layoutContext, Segment[][] segmentArray, LayoutState[] layoutStateArray, LayoutState[] layoutStateArray2) {
        boolean bl = LayoutGraph.altFlow;
        EdgeCursor edgeCursor = layoutContext.edges();
        block0: while (true) {
            boolean bl2 = edgeCursor.ok();
            block1: while (bl2) {
                Edge edge = edgeCursor.edge();
                int n = 1;
                ChangeList changeList = layoutContext.getPoints(edge);
                ChangeList changeList2 = new ChangeList();
                Segment[] segmentArray2 = segmentArray[edge.index()];
                // Segment slot n matches bend n-1, since slot 0 holds the source; the walk starts
                // from the source's lane.
                LayoutState layoutState = segmentArray2[0].lane;
                Point point = layoutContext.getSourcePointAbs(edge);
                ListCell cell = changeList.firstCell();
                while (cell != null) {
                    Point point2 = (Point)cell.value();
                    Segment segment = segmentArray2[n];
                    LayoutState layoutState2 = segment.lane;
                    this.addRouteCorners(layoutState2, layoutState, layoutStateArray, point, point2, changeList2, segment.track);
                    point = point2;
                    layoutState = layoutState2;
                    bl2 = this.stacked;
                    if (bl) {
                        continue block1;
                    }
                    if (bl2 && (layoutState2.index & 1) != 0) {
                        // Reflection in the lane bounds: with bounds x 0 to 100, a bend at x 30
                        // ends up at 70 before the offset is added, and y is handled the same way.
                        double d = layoutState2.offsetY + layoutState2.bounds.y + (layoutState2.bounds.y + layoutState2.bounds.height - point2.y);
                        double d2 = layoutState2.bounds.x + layoutState2.offsetX + (layoutState2.bounds.getMaxX() - point2.x);
                        changeList2.add(new Point(d2, d));
                    } else {
                        changeList2.add(new Point(point2.x + layoutState2.offsetX, point2.y + layoutState2.offsetY));
                    }
                    cell = cell.next();
                    ++n;
                }
                Point point3 = layoutContext.getTargetPointAbs(edge);
                Segment segment = segmentArray2[segmentArray2.length - 1];
                LayoutState layoutState3 = segment.lane;
                try {
                    // Corners to the target are only needed if it lies in a different lane from
                    // the last bend, or from the source when there are no bends.
                    if (segmentArray2[segmentArray2.length - 1].lane != layoutState) {
                        this.addRouteCorners(layoutState3, layoutState, layoutStateArray, point, point3, changeList2, segment.track);
                    }
                }
                catch (IllegalArgumentException illegalArgumentException) {
                    throw illegalArgumentException;
                }
                // The new list replaces the old bends, including those inserted by
                // insertBendPoints.
                layoutContext.setPoints(edge, changeList2);
                edgeCursor.next();
                if (bl) {
                    return;
                }
                continue block0;
            }
            return;
        }
    }

    /**
     * Places the lanes. Lane n is moved so that its left edge lines up with lane n-1's placed left
     * edge and its top sits nodeMargin below lane n-1's placed bottom. Lanes are then shifted
     * right to make room for corridors on their left. Lane n's index is set to n here, while lane
     * 0 keeps the index and offsets it already has.
     */
    private void computeLabelOffsets(LayoutState[] layoutStateArray) {
        boolean bl = LayoutGraph.altFlow;
        int n = 1;
        int n2;
        while (true) {
            if (n >= layoutStateArray.length) {
                n2 = this.stacked ? 1 : 0;
                break;
            }
            LayoutState previous = layoutStateArray[n - 1];
            LayoutState lane = layoutStateArray[n];
            lane.index = n;
            double width = lane.bounds.width;
            n2 = width < 0.0 ? -1 : (width == 0.0 ? 0 : 1);
            if (bl) break;
            // A lane with negative width keeps its old offsets.
            if (n2 >= 0) {
                double offsetX = previous.bounds.x + previous.offsetX - lane.bounds.x;
                double offsetY;
                // For example, with the previous lane spanning y 0 to 200 at offset 0, a lane top
                // of 5 and a margin of 10, offsetY is 200 - 5 + 10 = 205.
                if (this.stacked) {
                    offsetY = previous.bounds.getMaxY() + previous.offsetY - lane.bounds.y + this.nodeMargin;
                } else {
                    int n3 = previous.pendingSegments.size();
                    if (n3 > 0) {
                        // The corridor below the previous lane adds (k-1)*edgeSpacing and a second
                        // margin. With 3 passing segments, spacing 5, margin 10, a previous bottom
                        // at 200 and a lane top at 0, offsetY is 200 + 10 + 20 = 230.
                        offsetY = previous.offsetY + previous.bounds.getMaxY() - lane.bounds.y + n3 * this.edgeSpacing - this.edgeSpacing + this.nodeMargin * 2.0;
                    } else {
                        offsetY = previous.offsetY + previous.bounds.getMaxY() - lane.bounds.y + this.nodeMargin;
                    }
                }
                lane.offsetX = offsetX;
                lane.offsetY = offsetY;
            }
            ++n;
        }
        // Non-stacked: each lane after one with passing segments moves right by that corridor's
        // width plus nodeMargin, clearing space on its left. This branch then returns, so the loop
        // below only runs in stacked mode.
        if (n2 == 0) {
            int n3 = 1;
            do {
                if (n3 >= layoutStateArray.length) {
                    return;
                }
                LayoutState layoutState = layoutStateArray[n3 - 1];
                LayoutState layoutState3 = layoutStateArray[n3];
                try {
                    if (layoutState.pendingSegments.size() > 0) {
                        layoutState3.offsetX += layoutState.pendingSegments.size() * this.edgeSpacing - this.edgeSpacing + this.nodeMargin;
                    }
                }
                catch (IllegalArgumentException illegalArgumentException) {
                    throw illegalArgumentException;
                }
                ++n3;
            } while (!bl);
        }
        // Stacked: the corridor after an odd lane runs on the left, so the odd lane and the even
        // lane after it both move right by its width. Odd n uses the lane's own pending segments
        // and even n uses those of lane n-1. Corridors after even lanes lie on the right and need
        // no shift, and lane 0 never moves.
        n = 1;
        while (n < layoutStateArray.length) {
            LayoutState layoutState = layoutStateArray[(n & 1) == 1 ? n : n - 1];
            LayoutState layoutState4 = layoutStateArray[n];
            try {
                if (layoutState.pendingSegments != null && layoutState.pendingSegments.size() > 0) {
                    layoutState4.offsetX += layoutState.pendingSegments.size() * this.edgeSpacing - this.edgeSpacing + this.nodeMargin;
                }
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw illegalArgumentException;
            }
            ++n;
            if (bl) break;
        }
    }

    /**
     * Numbers the crossings at each lane's right boundary so that equal crossing heights share a
     * track. It also grows the lane bounds so they cover the vertical range of those crossings.
     */
    private void assignTracks(LayoutState[] layoutStateArray) {
        boolean bl = LayoutGraph.altFlow;
        int n = 0;
        while (n < layoutStateArray.length) {
            LayoutState layoutState = layoutStateArray[n];
            layoutState.crossings.sort(new SegmentOrder(this));
            int track = -1;
            double maxY = -Double.MAX_VALUE;
            double minY = Double.MAX_VALUE;
            double lastCrossing = Double.MAX_VALUE;
            ListCell cell = layoutState.crossings.firstCell();
            int n3;
            while (true) {
                if (cell == null) {
                    n3 = layoutState.crossings.size();
                    break;
                }
                Segment segment = (Segment)cell.value();
                double crossing = segment.crossing;
                n3 = lastCrossing > crossing ? 1 : (lastCrossing == crossing ? 0 : -1);
                if (bl) break;
                // segments crossing at the same height share a track
                if (n3 != 0) {
                    // If the sorted crossings are 10, 10 and 30, they get tracks 0, 0 and 1.
                    // lastCrossing starts at Double.MAX_VALUE, so the first finite crossing opens
                    // track 0.
                    ++track;
                    lastCrossing = segment.crossing;
                }
                segment.track = track;
                maxY = Math.max(maxY, segment.crossing);
                minY = Math.min(minY, segment.crossing);
                cell = cell.next();
            }
            try {
                // With any crossings, a zero-width strip from minY to maxY is united into this
                // lane at its left boundary (lane n-1's boundaryX) and its right boundary. The
                // same strip goes into lane n+1 at this boundary, so both lanes reach the heights
                // where edges leave and enter. Lane 0 gets only the right strip.
                if (n3 > 0) {
                    if (n > 0) {
                        GeometryUtils.union(layoutState.bounds, new Rectangle2D.Double(layoutStateArray[n - 1].boundaryX, minY, 0.0, maxY - minY), layoutState.bounds);
                        GeometryUtils.union(layoutState.bounds, new Rectangle2D.Double(layoutState.boundaryX, minY, 0.0, maxY - minY), layoutState.bounds);
                    } else {
                        GeometryUtils.union(layoutState.bounds, new Rectangle2D.Double(layoutState.boundaryX, minY, 0.0, maxY - minY), layoutState.bounds);
                    }
                    if (n < layoutStateArray.length - 1) {
                        GeometryUtils.union(layoutStateArray[n + 1].bounds, new Rectangle2D.Double(layoutState.boundaryX, minY, 0.0, maxY - minY), layoutStateArray[n + 1].bounds);
                    }
                }
            }
            catch (IllegalArgumentException illegalArgumentException) {
                throw illegalArgumentException;
            }
            ++n;
            if (bl) {
                return;
            }
        }
    }

    /**
     * For each pair of consecutive edge points in different lanes, records on the later segment
     * the height where the line between them meets the lower-indexed lane's boundaryX. That
     * segment is then listed in that lane's crossings. The method relies on insertBendPoints
     * having reduced every lane step to one, so that boundary is the cut between the two lanes.
     */
    private void computeTrackIndices(LayoutGraph layoutContext, Segment[][] segmentArray) {
        boolean bl = LayoutGraph.altFlow;
        EdgeCursor edgeCursor = layoutContext.edges();
        block0: while (true) {
            int n = edgeCursor.ok() ? 1 : 0;
            block1: while (n != 0) {
                Segment[] segmentArray2 = segmentArray[edgeCursor.edge().index()];
                Segment segment = segmentArray2[0];
                int n2 = 1;
                while (n2 < segmentArray2.length) {
                    Segment segment2 = segmentArray2[n2];
                    int n3 = segment2.lane.index - segment.lane.index;
                    n = n3;
                    if (bl) {
                        continue block1;
                    }
                    if (n != 0) {
                        Point point = Segment.pointOf(segment);
                        Point point2 = Segment.pointOf(segment2);
                        LayoutState layoutState = n3 > 0 ? segment.lane : segment2.lane;
                        segment2.crossing = this.interpolateY(point2, point, layoutState);
                        layoutState.crossings.add(segment2);
                    }
                    segment = segment2;
                    ++n2;
                }
                edgeCursor.next();
                if (bl) {
                    return;
                }
                continue block0;
            }
            return;
        }
    }

    /**
     * Splits each edge piece that jumps over several lanes into one-lane steps, keeping the
     * segment array and the edge's bend list in step with each other.
     */
    private void insertBendPoints(LayoutGraph layoutContext, Segment[][] segmentArray, LayoutState[] layoutStateArray) {
        boolean bl = LayoutGraph.altFlow;
        EdgeCursor edgeCursor = layoutContext.edges();
        block0: while (true) {
            int n = edgeCursor.ok() ? 1 : 0;
            block1: while (n != 0) {
                Edge edge = edgeCursor.edge();
                Segment[] segmentArray2 = segmentArray[edge.index()];
                Segment segment = segmentArray2[0];
                int n2 = 1;
                while (n2 < segmentArray2.length) {
                    Segment segment2 = segmentArray2[n2];
                    n = segment2.lane.index - segment.lane.index;
                    if (bl) {
                        continue block1;
                    }
                    int n3 = n;
                    // a segment that skips lanes gets a bend point on every boundary in between
                    while (true) {
                        if (n3 > 1) {
                            // Moving right: the new point lies on the current lane's right
                            // boundary at the interpolated height and belongs to the next lane. It
                            // becomes the new start of the piece, so the next pass splits the
                            // rest. A piece from lane 0 to lane 3 gets two new points, owned by
                            // lanes 1 and 2.
                            List<Segment> list = new ArrayList<Segment>(Arrays.asList(segmentArray2));
                            LayoutState layoutState = layoutStateArray[segment.lane.index + 1];
                            Point point = Segment.pointOf(segment);
                            LayoutState layoutState2 = segment.lane;
                            double d = this.interpolateY(Segment.pointOf(segment2), point, layoutState2);
                            Point point2 = new Point(layoutState2.boundaryX, d);
                            Segment segment3 = segment = new Segment(edge, point2, n2, (byte)1);
                            segment3.lane = layoutState;
                            list.add(n2, segment3);
                            ChangeList changeList = layoutContext.getPoints(edge);
                            // The bend index is one less than the segment slot because slot 0
                            // holds the source end; the later segments are then renumbered to
                            // their new slots.
                            changeList.add(n2 - 1, point2);
                            layoutContext.setPoints(edge, changeList);
                            for (int n4 = n2 + 1; n4 < list.size(); ++n4) {
                                Segment.setIndex(list.get(n4), n4);
                            }
                            // The enlarged array replaces the edge's entry, so later steps see the
                            // inserted segments.
                            segmentArray2 = list.toArray(new Segment[list.size()]);
                            segmentArray[edge.index()] = segmentArray2;
                            ++n2;
                            --n3;
                        } else if (n3 < -1) {
                            List<Segment> list = new ArrayList<Segment>(Arrays.asList(segmentArray2));
                            // Moving left uses the boundary of the lane to the left, which is the
                            // cut between that lane and the current one; the new point belongs to
                            // that left lane.
                            LayoutState layoutState = layoutStateArray[segment.lane.index - 1];
                            Point point = Segment.pointOf(segment);
                            double d = this.interpolateY(Segment.pointOf(segment2), point, layoutState);
                            Point point3 = new Point(layoutState.boundaryX, d);
                            Segment segment3 = segment = new Segment(edge, point3, n2, (byte)1);
                            segment3.lane = layoutState;
                            list.add(n2, segment3);
                            ChangeList changeList = layoutContext.getPoints(edge);
                            changeList.add(n2 - 1, point3);
                            layoutContext.setPoints(edge, changeList);
                            for (int n4 = n2 + 1; n4 < list.size(); ++n4) {
                                Segment.setIndex(list.get(n4), n4);
                            }
                            segmentArray2 = list.toArray(new Segment[list.size()]);
                            segmentArray[edge.index()] = segmentArray2;
                            ++n2;
                            ++n3;
                        } else {
                            break;
                        }
                    }
                    // After splitting, n2 points at the original far segment again, and it becomes
                    // the start of the next piece.
                    segment = segmentArray2[n2];
                    ++n2;
                }
                edgeCursor.next();
                if (bl) {
                    return;
                }
                continue block0;
            }
            return;
        }
    }

    /**
     * Gives each edge's end entries the lane of the node they touch: target entries of in-edges
     * and source entries of out-edges. Bend entries keep whatever lanes they already have.
     */
    private void assignLanesToSegments(LayoutGraph layoutContext, LayoutState[] laneOfNode, Segment[][] segmentArray) {
        boolean bl = LayoutGraph.altFlow;
        NodeCursor nodeCursor = layoutContext.nodes();
        while (nodeCursor.ok()) {
            Node node = nodeCursor.node();
            LayoutState layoutState = laneOfNode[node.index()];
            Edge edge = node.firstInEdge();
            while (true) {
                if (edge == null) {
                    edge = node.firstOutEdge();
                    break;
                }
                Segment[] segmentArray2 = segmentArray[edge.index()];
                segmentArray2[segmentArray2.length - 1].lane = layoutState;
                edge = edge.nextInEdge();
                if (bl) break;
            }
            while (true) {
                if (edge == null) {
                    nodeCursor.next();
                    break;
                }
                segmentArray[edge.index()][0].lane = layoutState;
                edge = edge.nextOutEdge();
                if (bl) break;
            }
            if (bl) {
                return;
            }
        }
    }

    /**
     * Cuts the sorted intervals into lanes about laneWidth wide, returned in left-to-right order.
     * The lanes receive index, boundaryX, bounds and pendingSegments, which are the segments still
     * open at each cut.
     */
    private LayoutState[] createLanes(ChangeList changeList, Segment[][] segmentArray, LayoutState[] laneOfNode, double laneWidth) {
        boolean bl = LayoutGraph.altFlow;
        ArrayList<LayoutState> lanes = new ArrayList<LayoutState>();
        ChangeList openNodes = new ChangeList();
        ChangeList openSegments = new ChangeList();
        // lastX holds the previous entry's coordinate and maxEnd the furthest end seen so far;
        // both gate where a cut may fall.
        double lastX = -Double.MAX_VALUE;
        double laneStart = ((EdgeInterval)changeList.first()).coordinate;
        // reserved holds the corridor room of the previous cut. It is taken from the next lane's
        // width together with the room for the segments open now.
        double reserved = 0.0;
        // The first lane is made before any cut; later lanes come from createLane, which also sets
        // their index.
        LayoutState lane = new LayoutState(Double.MAX_VALUE);
        lanes.add(lane);
        double maxEnd = laneStart;
        ListCell cell = changeList.firstCell();
        while (cell != null) {
            EdgeInterval edgeInterval = (EdgeInterval)cell.value();
            if (bl) break;
            // a new lane can only start where no interval is open
            if (lastX < edgeInterval.coordinate && edgeInterval.coordinate > maxEnd) {
                int n = openSegments.size();
                // The room left for the open segments' corridor is (n-1)*edgeSpacing + nodeMargin,
                // or 0 when none are open. The usable width is never below 100. For example, a lane
                // width of 500 with 20 already reserved and 20 needed gives 460.
                double corridor = n > 0 ? n * this.edgeSpacing - this.edgeSpacing + this.nodeMargin : 0.0;
                double usableWidth = Math.max(laneWidth - reserved - corridor, 100.0);
                // While the entry lies past the usable end, the lane is closed there and a new one
                // starts at that x. Each pass moves laneStart by at least 100, so the loop ends.
                // An entry 1200 past laneStart, with usable width 500 and nothing open, closes two
                // lanes, at 500 and 1000.
                while (edgeInterval.coordinate >= laneStart + usableWidth) {
                    // The current open list becomes the closing lane's pendingSegments, and a new
                    // list built from it carries on as the open list.
                    ChangeList pending = openSegments;
                    openSegments = new ChangeList(openSegments);
                    lastX = Math.max(lastX, laneStart + usableWidth);
                    reserved = corridor;
                    laneStart = lastX;
                    usableWidth = Math.max(Math.max(laneWidth - reserved - corridor, 100.0), laneStart - edgeInterval.endCoordinate() + 1.0);
                    lane.pendingSegments = pending;
                    lane.boundaryX = lastX;
                    lane = this.createLane(lane, lanes, openSegments, lastX);
                }
                // An entry that starts inside the lane but ends past its usable end opens a new
                // lane at its own start, so it is not split across lanes. A lane is only added
                // when the current lane has non-negative height; otherwise laneStart and reserved
                // still move.
                if (edgeInterval.coordinate > laneStart && edgeInterval.endCoordinate() > laneStart + usableWidth) {
                    ChangeList pending = openSegments;
                    openSegments = new ChangeList(openSegments);
                    double cutX = edgeInterval.coordinate;
                    reserved = corridor;
                    laneStart = cutX;
                    if (lane.bounds.height >= 0.0) {
                        usableWidth = Math.max(Math.max(laneWidth - reserved - corridor, 100.0), laneStart - edgeInterval.endCoordinate() + 1.0);
                        lane.pendingSegments = pending;
                        lane.boundaryX = cutX;
                        lane = this.createLane(lane, lanes, openSegments, cutX);
                    }
                }
            }
            // The entry then joins the current lane through its own sweep, which also receives
            // laneOfNode and the segment arrays.
            maxEnd = Math.max(maxEnd, edgeInterval.endCoordinate());
            lastX = edgeInterval.coordinate;
            edgeInterval.sweep(openNodes, openSegments, lane, segmentArray, laneOfNode);
            cell = cell.next();
        }
        // The last lane's boundary is the last entry's coordinate.
        lane.boundaryX = lastX;
        return lanes.toArray(new LayoutState[lanes.size()]);
    }

    /**
     * Appends a new lane that starts at cutX. If segments are open at the cut, their heights at
     * previous's boundaryX are collected, and both the previous lane's bounds and the new lane's
     * bounds are made to reach that range.
     */
    private LayoutState createLane(LayoutState previous, ArrayList lanes, ChangeList openSegments, double cutX) {
        boolean bl = LayoutGraph.altFlow;
        LayoutState lane = new LayoutState(Double.MAX_VALUE);
        lane.index = lanes.size();
        lanes.add(lane);
        if (openSegments.size() > 0) {
            double minY = Double.MAX_VALUE;
            double maxY = -Double.MAX_VALUE;
            ListCell cell = openSegments.firstCell();
            while (cell != null) {
                Point point;
                Segment segment = (Segment)cell.value();
                Edge edge = Segment.edgeOf(segment);
                LayoutGraph layoutContext = (LayoutGraph)edge.getGraph();
                ChangeList path = layoutContext.getPointPath(edge);
                Point point2 = Segment.pointOf(segment);
                if (bl) {
                    return lane;
                }
                // A source entry (type 0) pairs with path entry 1; any other entry pairs with the
                // path entry at its own index.
                if (Segment.typeOf(segment) == 0) {
                    point = (Point)path.get(1);
                } else {
                    point = (Point)path.get(Segment.indexOf(segment));
                }
                double y = this.interpolateY(point2, point, previous);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                cell = cell.next();
            }
            Rectangle2D.Double bounds = previous.bounds;
            GeometryUtils.union(bounds, new Rectangle2D.Double(previous.boundaryX, minY, 1.0, maxY - minY), bounds);
            // The new lane's bounds start as a strip 1 wide at the cut; with no open segments they
            // stay as the constructor made them.
            lane.bounds.setFrame(cutX, minY, 1.0, maxY - minY);
        }
        return lane;
    }

    /** Y coordinate where the line through both points crosses the lane's boundary. */
    private double interpolateY(Point point, Point point2, LayoutState layoutState) {
        double d;
        // A vertical piece has no single crossing height, so the midpoint is used. Otherwise the
        // line is evaluated at boundaryX: points (0,0) and (100,50) with boundaryX 40 give 20.
        if (point.x == point2.x) {
            d = 0.5 * (point2.y + point.y);
            if (!LayoutGraph.altFlow) {
                return d;
            }
        }
        d = point2.y + (point.y - point2.y) * (layoutState.boundaryX - point2.x) / (point.x - point2.x);
        return d;
    }

    /**
     * Appends the corner points that carry an edge from fromLane to toLane, one lane boundary at a
     * time, with the track spacing parallel edges inside each corridor. Points are in final
     * coordinates: lane offsets are added, and points in turned odd lanes are reflected in their
     * lane bounds. Nothing is added when both lanes are the same.
     */
    private void addRouteCorners(LayoutState toLane, LayoutState fromLane, LayoutState[] lanes, Point point, Point point2, ChangeList bends, int track) {
        boolean bl = LayoutGraph.altFlow;
        int laneDelta = toLane.index - fromLane.index;
        if (laneDelta != 0) {
            // The track offset is subtracted from the corridor width,
            // (crossings-1)*edgeSpacing. Track 0 therefore runs outermost. For example, 3
            // crossings with spacing 5 put track 0 at +10 and track 2 at 0.
            double trackOffset = track * this.edgeSpacing;
            // Moving right, each step from lane i to lane i+1 uses lane i's crossings for the
            // corridor width and lane i's boundary for the crossing height.
            if (laneDelta > 0) {
                int i = fromLane.index;
                do {
                    if (i >= toLane.index) {
                        return;
                    }
                    LayoutState lane = lanes[i];
                    double corridor = lane.crossings.size() * this.edgeSpacing - this.edgeSpacing;
                    double crossingY = this.interpolateY(point, point2, lane);
                    LayoutState next = lanes[i + 1];
                    Rectangle2D.Double bounds = lane.bounds;
                    block0: {
                        block1: {
                            block2: {
                                if (!this.stacked) break block1;
                                // Steps are one lane wide here, so the target lane's parity is
                                // also the parity of lane i+1 and decides which side the corridor
                                // runs on.
                                if ((toLane.index & 1) != 1) break block2;
                                // Stacked, into an odd lane: leave lane i at its boundary, go
                                // right past both lanes' right edges plus nodeMargin, drop to the
                                // reflected height in the turned lane i+1 and enter it at the
                                // reflected boundary x.
                                bends.add(new Point(lane.boundaryX + lane.offsetX, crossingY + lane.offsetY));
                                double corridorX = Math.max(lane.bounds.getMaxX() + lane.offsetX + this.nodeMargin, next.bounds.getMaxX() + next.offsetX + this.nodeMargin);
                                bends.add(new Point(corridorX + corridor - trackOffset, crossingY + lane.offsetY));
                                double mirroredY = next.offsetY + next.bounds.y + (next.bounds.y + next.bounds.height - crossingY);
                                bends.add(new Point(corridorX + corridor - trackOffset, mirroredY));
                                bends.add(new Point(next.offsetX + next.bounds.x + (next.bounds.getMaxX() - lane.boundaryX), mirroredY));
                                if (!bl) break block0;
                            }
                            // Stacked, into an even lane: lane i is the turned one, so the edge
                            // leaves at its reflected boundary on the left, goes left past both
                            // lanes' left edges, and enters lane i+1 at the unreflected crossing.
                            double mirroredY = bounds.y + lane.offsetY + (bounds.y + bounds.height - crossingY);
                            bends.add(new Point(lane.bounds.x + lane.offsetX + (bounds.getMaxX() - lane.boundaryX), mirroredY));
                            double corridorX = Math.min(lane.bounds.x + lane.offsetX - this.nodeMargin, next.bounds.x + next.offsetX - this.nodeMargin);
                            bends.add(new Point(corridorX - trackOffset, mirroredY));
                            double nextY = crossingY + next.offsetY;
                            bends.add(new Point(corridorX - trackOffset, nextY));
                            bends.add(new Point(lane.boundaryX + next.offsetX, nextY));
                            if (!bl) break block0;
                        }
                        // Non-stacked: the edge goes right of lane i, down below it by nodeMargin
                        // plus the corridor, left past lane i+1's left edge, then to the crossing
                        // height and into lane i+1 at the cut. On the left side the track offset
                        // is also subtracted from x, so higher tracks sit further left there.
                        bends.add(new Point(lane.boundaryX + lane.offsetX, crossingY + lane.offsetY));
                        double corridorX = bounds.getMaxX() + lane.offsetX + this.nodeMargin;
                        bends.add(new Point(corridorX + corridor - trackOffset, crossingY + lane.offsetY));
                        double belowY = lane.offsetY + bounds.getMaxY() + this.nodeMargin + corridor - trackOffset;
                        bends.add(new Point(corridorX + corridor - trackOffset, belowY));
                        bends.add(new Point(next.bounds.x + next.offsetX - this.nodeMargin - trackOffset, belowY));
                        bends.add(new Point(next.bounds.x + next.offsetX - this.nodeMargin - trackOffset, crossingY + next.offsetY));
                        bends.add(new Point(lane.boundaryX + next.offsetX, crossingY + next.offsetY));
                    }
                    ++i;
                } while (!bl);
            }
            // Moving left, each step from lane i to lane i-1 uses lane i-1's crossings and
            // boundary, since the cut between them is lane i-1's right edge.
            int i = fromLane.index;
            do {
                if (i <= toLane.index) {
                    return;
                }
                LayoutState lane = lanes[i];
                LayoutState previous = lanes[i - 1];
                double corridor = previous.crossings.size() * this.edgeSpacing - this.edgeSpacing;
                double crossingY = this.interpolateY(point2, point, previous);
                block3: {
                    if (this.stacked) {
                        Rectangle2D.Double bounds = previous.bounds;
                        // Stacked, into an odd lane: lane i is unturned, so the edge leaves at the
                        // cut on its left, passes left of both lanes, and enters the turned lane
                        // i-1 at its reflected boundary.
                        if ((toLane.index & 1) == 1) {
                            double mirroredY = bounds.y + previous.offsetY + (bounds.y + bounds.height - crossingY);
                            bends.add(new Point(previous.boundaryX + lane.offsetX, crossingY + lane.offsetY));
                            double corridorX = Math.min(previous.bounds.x + previous.offsetX, lane.bounds.x + lane.offsetX);
                            bends.add(new Point(corridorX - this.nodeMargin - trackOffset, crossingY + lane.offsetY));
                            bends.add(new Point(corridorX - this.nodeMargin - trackOffset, mirroredY));
                            bends.add(new Point(previous.offsetX + previous.bounds.x + (previous.bounds.getMaxX() - previous.boundaryX), mirroredY));
                            if (!bl) break block3;
                        }
                        // Stacked, into an even lane: lane i is turned, so the edge leaves on its
                        // right at the reflected height, passes right of both lanes, and enters
                        // lane i-1 at its right boundary.
                        double previousY = crossingY + previous.offsetY;
                        double mirroredY = lane.offsetY + lane.bounds.y + (lane.bounds.y + lane.bounds.height - crossingY);
                        double corridorX = Math.max(lane.bounds.getMaxX() + lane.offsetX, previous.bounds.getMaxX() + previous.offsetX);
                        bends.add(new Point(lane.offsetX + lane.boundaryX + lane.bounds.getMaxX() - lane.boundaryX, mirroredY));
                        bends.add(new Point(corridorX + this.nodeMargin + corridor - trackOffset, mirroredY));
                        bends.add(new Point(corridorX + this.nodeMargin + corridor - trackOffset, previousY));
                        bends.add(new Point(previous.boundaryX + previous.offsetX, previousY));
                        if (!bl) break block3;
                    }
                    // Non-stacked, moving left: from the cut on lane i's left, the edge goes out
                    // past its left edge, down below lane i-1, right past lane i-1's right edge
                    // and back to its boundary at the crossing height.
                    bends.add(new Point(previous.boundaryX + lane.offsetX, crossingY + lane.offsetY));
                    bends.add(new Point(lane.bounds.x + lane.offsetX - this.nodeMargin - trackOffset, crossingY + lane.offsetY));
                    double belowY = previous.offsetY + previous.bounds.getMaxY() + this.nodeMargin + corridor - trackOffset;
                    bends.add(new Point(lane.bounds.x + lane.offsetX - this.nodeMargin - trackOffset, belowY));
                    bends.add(new Point(previous.bounds.getMaxX() + previous.offsetX + this.nodeMargin + corridor - trackOffset, belowY));
                    bends.add(new Point(previous.bounds.getMaxX() + previous.offsetX + this.nodeMargin + corridor - trackOffset, crossingY + previous.offsetY));
                    bends.add(new Point(previous.boundaryX + previous.offsetX, crossingY + previous.offsetY));
                }
                --i;
            } while (!bl);
        }
    }
}
