/*
 * Scores candidate label placements, each a BaseEditor, as a weighted average of penalty and
 * preference terms. The constructor gives each member of the components a dense array index and
 * remembers its component, then precomputes an alignment and a position score per candidate from
 * the graph geometry. The accumulate methods add geometric penalties into four per-candidate
 * arrays. cost folds these together with the candidate's own score, component size and area,
 * optionally blending in a delegate. A BaseEditor not passed to the constructor has no index, so
 * its lookups throw NullPointerException.
 */
package app.optimize.coloring;

import app.geom.GeometryUtils;
import app.geom.NodeBox;
import app.geom.NodeState;
import app.geom.Point;
import app.geom.PointCursor;
import app.geom.RouteShape;
import app.geom.Segment;
import app.geom.SegmentCursor;
import app.geom.Vector2D;
import app.graph.ChangeList;
import app.graph.ConstraintCursor;
import app.graph.Edge;
import app.graph.Node;
import app.layout.Anchors;
import app.layout.BendPath;
import app.layout.BaseEditor;
import app.layout.LayoutGraph;
import app.layout.LayoutOptions;
import app.layout.NodeMapping;
import app.layout.PathCostFunction;
import app.layout.StageContext;

import java.util.HashMap;
import java.util.Map;

class PlacementCost implements PathCostFunction {

    /**
     * Term weights for cost; the constructor sets the defaults, and cost divides by their sum,
     * with weightArea scaled by priority and weightLength by distance.
     */
    private double weightArea;
    private double weightOverlap;
    private double weightLength;
    private double weightBorder;
    private double weightSize;
    private double weightCount;
    private double weightLabel;
    private double weightAngle;
    private double weightPriority;

    /**
     * Share of the delegate's cost in the blended result; 0 leaves the delegate unused.
     */
    private double blendFactor;
    /**
     * Added to the label spacing to form the clearance within which overlapPenalty returns its
     * full penalty of 1.
     */
    static final double minGap = 15;
    /**
     * Difference at which alignmentScore drops to 0, and the lower bound of the falloff length in
     * overlapPenalty.
     */
    static final double maxDistance = 100;
    /**
     * Tolerance for treating a segment's dy or extent as zero and an angle as 0, 180 or 360
     * degrees.
     */
    private static final double epsilon = 0.51;
    private static final int fallbackRange = 40;

    public double getBlendFactor() {
        return blendFactor;
    }

    /**
     * While debugFlag is zero the value is clamped to 0..1, e.g. 1.5 stores 1 and -0.2 stores 0.
     */
    public void setBlendFactor(double blendFactor) {
        int flag = BaseOptimizer.debugFlag;
        if (blendFactor < 0) {
            this.blendFactor = 0;
            if (flag == 0) {
                return;
            }
        }
        if (blendFactor > 1) {
            this.blendFactor = 1;
            if (flag == 0) {
                return;
            }
        }
        this.blendFactor = blendFactor;
    }

    /**
     * Accumulated per-candidate penalties, indexed through indexMap; cost turns a value x into 1 -
     * x, and into 0 once x exceeds 1, so 0.3 contributes 0.7 and 1.2 contributes nothing.
     */
    private double[] leftCosts;
    private double[] moveCosts;
    private double[] lengthCosts;
    private double[] bendCosts;

    /**
     * Fixed by fillScores at construction: alignmentScore goes into areaScores and positionScore
     * into proximityScores.
     */
    private double[] areaScores;
    private double[] proximityScores;
    /**
     * Candidate to array index, filled by indexLabels before any array is read.
     */
    private Map indexMap = new HashMap();
    /**
     * Candidate to its Component2, whose member count feeds the group term of cost.
     */
    private Map groupMap = new HashMap();
    private PathCostFunction delegate;
    /**
     * Largest shape area over the first member of each component; the size term in cost is
     * relative to it.
     */
    private double maxSize;

    public PlacementCost(Component2[] components, LayoutGraph g) {
        this.weightArea = 3;
        this.weightOverlap = 3;
        this.weightLength = 1.5;
        this.weightBorder = 1;
        this.weightSize = 1;
        this.weightCount = 2;
        this.weightLabel = 1;
        this.weightAngle = 1;
        this.weightPriority = 1;
        this.blendFactor = 0.1;
        this.maxSize = maxArea(components);
        // indexLabels must fill indexMap and return the candidate count before the arrays are
        // sized and fillScores looks up indices.
        int total = indexLabels(components);
        this.leftCosts = new double[total];
        this.moveCosts = new double[total];
        this.lengthCosts = new double[total];
        this.bendCosts = new double[total];
        this.areaScores = new double[total];
        this.proximityScores = new double[total];
        this.fillScores(components, g);
    }

    public double getWeightArea() {
        return weightArea;
    }

    public void setWeightArea(double weightArea) {
        this.weightArea = weightArea;
    }

    public double getWeightAngle() {
        return weightAngle;
    }

    public void setWeightAngle(double weightAngle) {
        this.weightAngle = weightAngle;
    }

    public double getWeightLength() {
        return weightLength;
    }

    public void setWeightLength(double weightLength) {
        this.weightLength = weightLength;
    }

    public double getWeightSize() {
        return weightSize;
    }

    public void setWeightSize(double weightSize) {
        this.weightSize = weightSize;
    }

    public double getWeightCount() {
        return weightCount;
    }

    public void setWeightCount(double weightCount) {
        this.weightCount = weightCount;
    }

    public double getWeightLabel() {
        return weightLabel;
    }

    public void setWeightLabel(double weightLabel) {
        this.weightLabel = weightLabel;
    }

    public double getWeightPriority() {
        return weightPriority;
    }

    public void setWeightPriority(double weightPriority) {
        this.weightPriority = weightPriority;
    }

    public double getWeightOverlap() {
        return weightOverlap;
    }

    public void setWeightOverlap(double weightOverlap) {
        this.weightOverlap = weightOverlap;
    }

    public double getWeightBorder() {
        return weightBorder;
    }

    public void setWeightBorder(double weightBorder) {
        this.weightBorder = weightBorder;
    }

    /**
     * With the default weights, priority 1 and distance 0, weightSum is 3 + 0 + 10 = 13, and each
     * weighted term below is divided by it.
     */
    public double cost(BaseEditor h) {
        double weightSum = weightArea * h.getPriority() + weightLength * h.getDistance() + weightLabel
                + weightCount + weightSize + weightAngle + weightPriority + weightOverlap
                + weightBorder;
        // Reached only when the configured weights, priority and distance sum to zero; returning 0
        // avoids the division.
        if (weightSum == 0) {
            return 0;
        } else {
            double weighted = h.getScore() * weightPriority;
            int index = ((Integer) indexMap.get(h)).intValue();
            weighted += this.proximityScores[index] * weightLabel + this.areaScores[index] * weightAngle;
            // The length and area terms scale with distance and priority just as their weights do
            // in weightSum.
            weighted += (lengthCosts[index] > 1 ? 0 : 1 - lengthCosts[index]) * weightLength * h.getDistance();
            weighted += (leftCosts[index] > 1 ? 0 : 1 - leftCosts[index]) * weightArea * h.getPriority();
            weighted += (moveCosts[index] > 1 ? 0 : 1 - moveCosts[index]) * weightOverlap;
            weighted += (bendCosts[index] > 1 ? 0 : 1 - bendCosts[index]) * weightBorder;
            // Smaller components weigh more: a lone candidate adds the full weightCount, and one
            // of four members adds a quarter.
            weighted += 1.0 / ((Component2) groupMap.get(h)).getMembers().size() * weightCount;
            // Area relative to maxSize, so the largest first-member area earns the full
            // weightSize.
            weighted += h.getShape().getWidth() * h.getShape().getHeight() / maxSize * weightSize;
            weighted /= weightSum;
            // Linear blend; e.g. delegate 0.8, own 0.4 and blendFactor 0.1 give 0.08 + 0.36 =
            // 0.44.
            if (delegate != null && blendFactor > 0) {
                weighted = delegate.cost(h) * blendFactor + weighted * (1 - blendFactor);
            }
            return weighted;
        }
    }

    /**
     * Compares the smallest corner-to-segment distance along the edge path with the spacing; e.g.
     * distance 30 and spacing 10 give diff 20 and score 1 - 20 / 100 = 0.8. Diffs of maxDistance
     * or more score 0, and so do mappings other than StageContext.
     */
    private double alignmentScore(LayoutGraph g, BaseEditor h) {
        NodeMapping n = h.getMapping();
        Point[] labelCorners;
        double min;
        double distance;
        double diff;
        PointCursor curs;
        if (n instanceof StageContext) {
            labelCorners = RouteShape.corners(h.getShape());
            min = Double.MAX_VALUE;
            curs = g.getState(edgeOf(n, g)).points();
            // The first point is consumed before the loop so each pass forms the segment prev to
            // current; with a single point min stays Double.MAX_VALUE and the score is 0.
            Point prev = curs.current();
            curs.advance();
            while (curs.hasNext()) {
                Segment segment = new Segment(prev, curs.current());
                for (int i = 0; i < labelCorners.length; ++i) {
                    distance = (Distances.distance(segment, labelCorners[i]));
                    int cmp = distance < min ? -1 : (distance == min ? 0 : 1);
                    if (cmp < 0) {
                        min = distance;
                    }
                }
                prev = curs.current();
                curs.advance();
            }
            diff = Math.abs(min - Math.max(0, ((StageContext) n).getLayoutContext().getSpacing()));

            return diff > maxDistance ? 0 : 1 - diff / maxDistance;
        } else {
            return 0;
        }
    }

    /**
     * Total length of the edge's segments, which stretches the falloff in overlapPenalty.
     */
    private double sumSegmentLength(LayoutGraph g, Edge edge) {
        NodeState state = g.getState(edge);
        double sum = 0;
        SegmentCursor c = state.segments();
        while (c.hasNext()) {
            sum += c.current().getLength();
            if (BaseOptimizer.debugFlag != 0) {
                return sum;
            }
            c.advance();
        }
        return sum;
    }

    private static Edge edgeOf(NodeMapping b, LayoutGraph g) {
        return g.getEdge((StageContext) b);
    }

    /**
     * With partial selections on both axes the two penalties are averaged, with one such axis only
     * its penalty is used, with none the score is 1, and mappings other than StageContext score 0.
     */
    private double positionScore(LayoutGraph g, BaseEditor h) {
        NodeMapping n = h.getMapping();
        double overlap, proxy;
        if (n instanceof StageContext) {
            boolean overlapBorder;
            boolean proximityBorder;
            LayoutOptions opt = ((StageContext) n).getLayoutContext();
            Edge edge = edgeOf(n, g);
            // only a partial selection of the flags (neither all nor none) is scored
            overlapBorder = !(opt.isLeft() && opt.isCenterX() && opt.isRight()
                    || !opt.isLeft() && !opt.isCenterX() && !opt.isRight());
            proximityBorder = !(opt.isTop() && opt.isCenterY() && opt.isBottom()
                    || !opt.isTop() && !opt.isCenterY() && !opt.isBottom());
            if (overlapBorder && proximityBorder) {
                overlap = overlapPenalty(g, edge, h, opt);
                proxy = proximityScore(g, edge, h, opt);
                return (overlap + proxy) * 0.5;
            } else if (overlapBorder) {
                return overlapPenalty(g, edge, h, opt);
            } else if (proximityBorder) {
                return proximityScore(g, edge, h, opt);
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    /**
     * Starts at 1 and multiplies in offset / steepness for each enabled reference point closer
     * than steepness, then returns 1 - score, so nearer labels cost more; within minDistance of an
     * enabled endpoint anchor the penalty is 1 at once.
     */
    private double overlapPenalty(LayoutGraph g, Edge edge, BaseEditor h, LayoutOptions cfg) {
        double score = 1;
        double totalLength = sumSegmentLength(g, edge);
        double minDistance = minGap + Math.max(0, cfg.getSpacing());
        // E.g. spacing 5 gives minDistance 20, and a 300-long edge gives steepness max(100, 60) =
        // 100, so a label 50 from the source anchor scores 0.5 and has a penalty of 0.5.
        double steepness = Math.max(maxDistance, totalLength * 0.2);
        RouteShape labelShape = h.getShape();
        double offset;
        if (cfg.isLeft()) {
            offset = (Distances.distance(Anchors.anchorOf(g, edge.getSource()), labelShape));
            if (offset <= minDistance) {
                return 1;
            }
            if (offset < steepness) {
                score *= offset / steepness;
            }
        }
        if (cfg.isRight()) {
            offset = (Distances.distance(Anchors.anchorOf(g, edge.getTarget()), labelShape));
            if (offset <= minDistance) {
                return 1;
            }
            if (offset < steepness) {
                score *= offset / steepness;
            }
        }
        if (cfg.isCenterX()) {
            NodeState state = g.getState(edge);
            // Middle segment index floor((size - 1) / 2), e.g. 2 for size 5 and 1 for size 4; this
            // reference has no minDistance shortcut.
            Segment mid = state.segment((int) Math.floor((state.getSize() - 1) * 0.5));
            offset = Distances.distance(labelShape, Point.midpoint(mid.getStart(), mid.getEnd()));
            if (offset < steepness) {
                score *= offset / steepness;
            }
        }
        return 1 - score;
    }

    /**
     * When getCount exceeds 1, a segment scores only if it is nearer than maxGap, its box meets
     * the label box and it blocks the label. It then scores 1 if crossesDirection holds and 0.5
     * otherwise, and the highest score wins. With a single count only the first segment is tested,
     * giving 1 or 0.
     */
    private double proximityScore(LayoutGraph g, Edge edge, BaseEditor h, LayoutOptions opt) {
        NodeState state = g.getState(edge);
        if (state.getCount() > 1) {
            double score = 0;
            int secIndex = 0;
            // E.g. spacing 3 gives maxGap 4.02; a negative spacing uses fallbackRange.
            double maxGap = opt.getSpacing() < 0 ? fallbackRange : opt.getSpacing() + 1.02;

            SegmentCursor segments = state.segments();
            while (segments.hasNext()) {
                Segment segment = segments.current();
                double dist = Distances.distance(h.getShape(), segment);

                if (BaseOptimizer.debugFlag != 0) {
                    return dist;
                }

                if (dist < maxGap) {
                    if (intersects(h.getBox(), segment) && isBlocked(h, segment)) {
                        if (crossesDirection(segment, h)) {
                            score = Math.max(score, 1);
                            if (BaseOptimizer.debugFlag != 0) {
                                score = Math.max(score, 0.5);
                            }
                        } else {
                            score = Math.max(score, 0.5);
                        }
                    }
                }

                segments.advance();
                ++secIndex;
                if (BaseOptimizer.debugFlag != 0) {
                    return score;
                }
            }
            return score;
        } else {
            Segment first = state.segment(0);
            return isBlocked(h, first) ? 1 : 0;
        }
    }

    /**
     * A nearly horizontal segment needs only x overlap, a nearly vertical one only y overlap, and
     * any other needs either. Touching counts only when b starts first: b at x 0 width 10 meets e
     * at x 10, but b at x 10 misses e at x 0 width 10.
     */
    private static boolean intersects(NodeBox b, Segment s) {
        NodeBox e = s.getBox();
        boolean intersectX = b.getX() < e.getX() ? b.getX() + b.getWidth() >= e.getX() : e.getX() + e.getWidth() > b.getX();
        boolean intersectY = b.getY() < e.getY() ? b.getY() + b.getHeight() >= e.getY() : e.getY() + e.getHeight() > b.getY();
        if (e.getHeight() < epsilon) {
            return intersectX;
        } else if (e.getWidth() < epsilon) {
            return intersectY;
        } else {
            return intersectX || intersectY;
        }
    }

    /**
     * A label direction of (-1, 0) always counts; otherwise the segment direction plus the label
     * direction with x negated must point within epsilon of 0, 180 or 360 degrees.
     */
    private static boolean crossesDirection(Segment s, BaseEditor h) {
        RouteShape labelShape = h.getShape();
        if (labelShape.getDirectionY() == 0 && labelShape.getDirectionX() == -1) {
            return true;
        }
        Vector2D sumDir = Vector2D.add(s.getDirection(), new Vector2D(-labelShape.getDirectionX(), labelShape.getDirectionY()));
        double angle = GeometryUtils.angle(sumDir);

        return angle < epsilon || Math.abs(angle - 180) < epsilon || Math.abs(angle - 360) < epsilon;
    }

    /**
     * Mappings other than StageContext are always blocked. A label crossing the segment answers
     * with isCenterY alone. Otherwise horizontal segments compare the label origin's y with the
     * segment's y, and sloped ones use the origin's side from orientation.
     */
    private static boolean isBlocked(BaseEditor h, Segment s) {
        if (!(h.getMapping() instanceof StageContext)) {
            return true;
        }
        LayoutOptions cfg = ((StageContext) h.getMapping()).getLayoutContext();
        RouteShape labelShape = h.getShape();
        Point corner = labelShape.getOrigin();
        boolean goesLeft = s.getDx() < 0;
        boolean goesRight = s.getDx() > 0;
        // Segments with |dy| up to epsilon count as horizontal, so goesUp and goesDown are both
        // false for them.
        boolean horizontal = !(s.getDy() < -epsilon) && !(s.getDy() > epsilon);
        boolean goesUp = s.getDy() < -epsilon;
        boolean goesDown = s.getDy() > epsilon;
        boolean isLeft = cfg.isOuter();
        boolean isTop = cfg.isInner();
        boolean isRight = cfg.isFixed();
        boolean isBottom = cfg.isTop();
        boolean isCenterX = cfg.isCenterY();
        boolean isCenterY = cfg.isBottom();
        if (RouteShape.crosses(labelShape, s, -1.02)) {
            return isCenterY;
        }
        if (horizontal) {
            double segmentY = s.getStart().getY();
            double labelY = corner.getY();
            if (isBottom && isTop && labelY < segmentY) {
                return true;
            }
            if (isBottom && isRight && labelY > segmentY) {
                return true;
            }
            if (isBottom && isLeft && goesRight && labelY < segmentY) {
                return true;
            }
            if (isBottom && isLeft && goesLeft && labelY > segmentY) {
                return true;
            }
            if (isCenterX && isTop && labelY > segmentY) {
                return true;
            }
            if (isCenterX && isRight && labelY < segmentY) {
                return true;
            }
            if (isCenterX && isLeft && goesRight && labelY > segmentY) {
                return true;
            }
            if (isCenterX && isLeft && goesLeft && labelY < segmentY) {
                return true;
            }
        } else {
            // The line always runs toward decreasing y, start to end when going up and end to
            // start otherwise, so dir does not depend on the segment's own direction.
            int dir = orientation(goesUp ? s.getStart().x : s.getEnd().x, goesUp ? s.getStart().y : s.getEnd().y, goesUp ? s.getEnd().x : s.getStart().x, goesUp ? s.getEnd().y : s.getStart().y, corner.x, corner.y);
            if (dir > 0) {
                if (isTop && isBottom) {
                    return true;
                }
                if (isRight && isBottom) {
                    return true;
                }
                if (isLeft && goesUp && isBottom) {
                    return true;
                }
                if (isLeft && goesDown && isCenterX) {
                    return true;
                }
            } else {
                if (isTop && isCenterX) {
                    return true;
                }
                if (isRight && isCenterX) {
                    return true;
                }
                if (isLeft && goesUp && isCenterX) {
                    return true;
                }
                if (isLeft && goesDown && isBottom) {
                    return true;
                }
            }
        }
        return false;
    }

    // Side of point (x3, y3) relative to the line (x1, y1)-(x2, y2); collinear points beyond the end count as positive
    static int orientation(double x1, double y1, double x2, double y2, double x3, double y3) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double px = x3 - x1;
        double py = y3 - y1;
        // E.g. for the line (0,0)-(1,0), point (0,1) gives -1, (2,0) gives 1, (0.5,0) gives 0 and
        // (-1,0) behind the start gives -1.
        double cross = px * dy - py * dx;
        if (cross == 0) {
            cross = px * dx + py * dy;
            if (cross > 0) {
                cross = (px - dx) * dx + (py - dy) * dy;
                if (cross < 0) {
                    cross = 0;
                }
            }
        }
        return cross < 0 ? -1 : (cross > 0 ? 1 : 0);
    }

    /**
     * Needs indexMap from indexLabels and stores each candidate's two scores at its index.
     */
    private void fillScores(Component2[] components, LayoutGraph g) {
        for (int i = 0; i != components.length; ++i) {
            ConstraintCursor c = components[i].getMembers().cursor();
            while (c.hasNext()) {
                BaseEditor h = (BaseEditor) c.current();
                int index = ((Integer) indexMap.get(h)).intValue();
                this.areaScores[index] = alignmentScore(g, h);
                this.proximityScores[index] = positionScore(g, h);
                c.advance();
                if (BaseOptimizer.debugFlag != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Candidates are numbered consecutively in component order; a BaseEditor listed twice is
     * re-mapped to its later index and component, leaving the earlier slot unused.
     */
    private int indexLabels(Component2[] components) {
        int index = 0;
        outer:
        for (int i = 0; i != components.length; ++i) {
            Component2 component = components[i];
            ConstraintCursor c = component.getMembers().cursor();
            while (c.hasNext()) {
                BaseEditor h = (BaseEditor) c.current();

                indexMap.put(h, new Integer(index++));
                groupMap.put(h, component);

                c.advance();
                if (BaseOptimizer.debugFlag != 0) {
                    break outer;
                }
            }
        }
        return index;
    }

    /**
     * Adds to leftCosts, which cost weighs with weightArea and priority.
     */
    void accumulateOffset(BaseEditor h, Node o, NodeBox box) {
        int index = ((Integer) indexMap.get(h)).intValue();
        double offset = ShapeMetrics.measure(h.getShape(), box);
        this.leftCosts[index] += offset;
    }

    /**
     * Measures the given shape, not the candidate's current one, and adds the result to bendCosts,
     * which accumulateBend and accumulateConflict also feed.
     */
    void accumulateRadius(BaseEditor h, RouteShape orig, NodeBox box) {
        int index = ((Integer) indexMap.get(h)).intValue();
        double penalty = ShapeMetrics.measure(orig, box);
        this.bendCosts[index] += penalty;
    }

    /**
     * The change can be negative, which lowers moveCosts and raises its term in cost above
     * weightOverlap.
     */
    void accumulateMove(BaseEditor h, Node o, NodeBox from, NodeBox to) {
        int index = ((Integer) indexMap.get(h)).intValue();
        RouteShape l = h.getShape();
        double oldPenalty = ShapeMetrics.measure(l, from);
        double newPenalty = ShapeMetrics.measure(l, to);
        this.moveCosts[index] += newPenalty - oldPenalty;
    }

    /**
     * A segment of the label's own edge costs half, e.g. a measure of 0.6 adds 0.3.
     */
    void accumulateLength(BaseEditor h, Edge e, Segment segment) {
        int index = ((Integer) indexMap.get(h)).intValue();
        double cost = ShapeMetrics.measure(h.getShape(), segment);
        boolean isEdge = h.getMapping() != null && h.getMapping() instanceof StageContext;
        if (isEdge) {
            StageContext context = (StageContext) h.getMapping();
            if (e.getGraph() != null && e.getGraph() instanceof LayoutGraph && e.equals(((LayoutGraph) e.getGraph()).getEdge(context))) {
                cost = cost / 2;
            }
        }
        this.lengthCosts[index] += cost;
    }

    /**
     * StageContext mappings take the full measure, BendPath mappings 0.33 of it, and others add
     * nothing.
     */
    void accumulateBend(BaseEditor h, RouteShape before, Segment after) {
        double ang = ShapeMetrics.measure(before, after);
        int index = ((Integer) indexMap.get(h)).intValue();
        if (h.getMapping() instanceof StageContext) {
            this.bendCosts[index] += ang;
            if (BaseOptimizer.debugFlag == 0) {
                return;
            }
        }
        if (h.getMapping() instanceof BendPath) {
            this.bendCosts[index] += ang * 0.33;
        }
    }

    /**
     * Only penalties above 0.5 count, and then each side gains a flat 0.1 whatever the size; the
     * same candidate passed twice gains 0.2.
     */
    void accumulateConflict(BaseEditor from, BaseEditor a, double penalty) {
        if (penalty > 0.5) {
            this.bendCosts[((Integer) indexMap.get(from)).intValue()] += 0.1;
            this.bendCosts[((Integer) indexMap.get(a)).intValue()] += 0.1;
        }
    }

    /**
     * Only the first member of each component is measured, and empty components are skipped while
     * debugFlag is zero.
     */
    private double maxArea(Component2[] components) {
        double max = 0;
        for (int i = 0; i < components.length; ++i) {
            ChangeList members = components[i].getMembers();
            if (members.isEmpty()) {
                if (BaseOptimizer.debugFlag != 0) {
                    break;
                } else {
                    continue;
                }
            }
            BaseEditor h = (BaseEditor) members.first();
            double area = h.getShape().getWidth() * h.getShape().getHeight();
            if (area > max) {
                max = area;
            }
            if (BaseOptimizer.debugFlag != 0) {
                break;
            }
        }
        return max;
    }

    public void setDelegate(PathCostFunction delegate) {
        this.delegate = delegate;
    }
}
