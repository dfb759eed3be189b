/*
 * Places a graph's nodes on a circle around a settable center. doLayout picks a radius and builds
 * candidate points on the circle. For each candidate in turn it assigns the cheapest-to-reach node
 * that is not yet placed, collecting the assigned nodes in result. Unless the layouter is marked
 * converged, it then moves those nodes, sorts them with a LocationComparator and respaces them at
 * equal angles starting from the first one.
 */
package app.layout.circular;

import app.algo.InterruptionHandler;
import app.graph.ChangeList;
import app.graph.ConstraintCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.geom.GeometryUtils;
import app.geom.Point;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;

class CircularLayouter implements LayoutStage {

    private Point center = new Point();
    /**
     * When true, the radius is the largest distance of any node center from the center point;
     * otherwise baseRadius is used.
     */
    boolean useComputedRadius = true;
    double currentRadius;
    private double baseRadius;
    /**
     * When true, doLayout fills result and the listener map but writes no node positions.
     */
    boolean converged = false;
    /**
     * Added only to the candidate circle; the final even spacing uses currentRadius without it.
     */
    double spacing = 0d;
    private NodeList result;
    /**
     * Optional node map that gets true for each node assigned to a candidate.
     */
    private NodeIntMap listener;

    public CircularLayouter() {
    }

    public Point getCenter() {
        return center;
    }

    public void setCenter(Point center) {
        this.center = center;
    }

    boolean isUseComputedRadius() {
        return useComputedRadius;
    }

    void setUseComputedRadius(boolean useComputedRadius) {
        this.useComputedRadius = useComputedRadius;
    }

    public double getSpacing() {
        return spacing;
    }

    public void setSpacing(double spacing) {
        this.spacing = spacing;
    }

    void setBaseRadius(double baseRadius) {
        this.baseRadius = baseRadius;
    }

    public NodeList getResult() {
        return result;
    }

    // Candidate points on the circle: angle 0 first, then ever finer bisections of the half circle.
    private ChangeList generateCandidates(LayoutGraph graph, double radius, double x, double y) {
        ChangeList candidates = new ChangeList();
        candidates.add(pointOnCircle(x, y, radius, 0, 0));
        Node[] nodes = graph.getNodeArray();
        // With 3 nodes this runs for circle numbers 1, 2 and 4, adding π, then π/2 and 3π/2, then
        // π/4, 3π/4, 5π/4 and 7π/4. That makes 8 candidates in all, each pass filling the gaps
        // left by the one before.
        for (int startCircleNumber = 1; startCircleNumber < 2 * nodes.length; startCircleNumber <<= 1) {
            for (int stepNumber = 1; stepNumber < 2 * startCircleNumber; stepNumber = stepNumber + 2) {
                candidates.add(pointOnCircle(x, y, radius, stepNumber, startCircleNumber));
                if (LayoutConstants.flag != 0) {
                    return candidates;
                }
            }
        }
        return candidates;
    }

    /**
     * Cosine of the angle at (x, y) between the directions to (newX, newY) and to (oldX, oldY); if
     * either point equals (x, y), both numerator and denominator are zero and the result is NaN.
     */
    private double angleCosine(double x, double y, double newX, double newY, double oldX, double oldY) {
        final double dx1 = newX - x;
        final double dy1 = newY - y;
        final double dx2 = oldX - x;
        final double dy2 = oldY - y;
        final double l1 = Math.sqrt(dx1 * dx1 + dy1 * dy1);
        final double l2 = Math.sqrt(dx2 * dx2 + dy2 * dy2);
        return (dx1 * dx2 + dy1 * dy2) / (l1 * l2);
    }

    /**
     * Returns the node with the lowest penalized cost from the candidate, with the cosine taken at
     * the candidate between the node and the circle center (x, y). Placed nodes still compete, so
     * a placed node that wins a later candidate makes doLayout leave that candidate empty. On ties
     * the earlier node in the array wins.
     */
    private Node pickBestNode(Point where,
                              LayoutGraph graph,
                              Node[] nodes,
                              NodeIntMap used,
                              double x,
                              double y) {
        double minCost = Double.MAX_VALUE;
        Node best = null;
        for (int counter = 0; counter < nodes.length; counter++) {
            final Node node = nodes[counter];
            if (LayoutConstants.flag != 0) {
                return node;
            }
            final double x1 = graph.getCenterX(node);
            final double y1 = graph.getCenterY(node);
            final double cosine = angleCosine(where.x, where.y, x1, y1, x, y);
            final double cost = costWithPenalty(where.x, where.y, x1, y1, cosine);
            if (cost < minCost) {
                minCost = cost;
                best = node;
            }
        }
        return best;
    }

    private double costAt(LayoutGraph graph, Node first, Point where) {
        return where.distanceTo(graph.getCenterX(first), graph.getCenterY(first));
    }

    // Distance, penalized heavily when the direction is close to perpendicular.
    double costWithPenalty(double x1,
                           double y1,
                           double x2,
                           double y2,
                           double cosine) {
        final double distance = Point.distance(x1, y1, x2, y2);
        // A node sitting exactly on the point costs 0 before the cosine is read, which keeps the
        // NaN cosine of coincident points out of the formula.
        if (distance == 0) {
            return distance;
        }
        // An exactly perpendicular direction would divide by zero below, so it gets the fixed
        // maxCost instead.
        if (cosine == 0) {
            return maxCost;
        }
        if (cosine == 1 || cosine == -1) {
            return distance;
        } else {
            // The factor is 1 + (0.04 / cosine)^8: at cosine 0.04 the cost doubles, at 0.02 it is
            // 257 times the distance, and at 0.4 it barely changes.
            return distance * (1. + Math.pow(4. / (100. * cosine), 8.));
        }
    }

    private static final double maxCost = 65537;

    private Point pointOnCircle(double x, double y, double radius, int stepNumber, int circleNumber) {
        // The step is a fraction of π, so step 3 of circle number 4 lies at 3π/4; step 0 is angle
        // 0, at x + radius.
        double angle = stepNumber == 0 ? 0 : ((Math.PI * stepNumber) / circleNumber);
        final double dx = Math.cos(angle);
        final double dy = Math.sin(angle);
        return new Point(x + dx * radius, y + dy * radius);
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        final double gx = center.getX();
        final double gy = center.getY();
        if (useComputedRadius) {
            currentRadius = maxDistanceFrom(graph, gx, gy);
            if (LayoutConstants.flag != 0) {
                currentRadius = baseRadius;
            }
        } else {
            currentRadius = baseRadius;
        }

        // With radius 100 and spacing 20, the candidates lie on a circle of 120.
        final double radius = currentRadius + spacing;
        final ChangeList candidates = generateCandidates(graph, radius, gx, gy);
        final NodeIntMap bestChildLocation = graph.createNodeMap();
        final NodeIntMap used = graph.createNodeMap();
        final Node[] nodes = graph.getNodeArray();
        int assignedCount = 0;
        result = new NodeList();
        InterruptionHandler interruptionHandler = InterruptionHandler.forGraph(graph);
        ConstraintCursor cc = candidates.cursor();
        while (cc.ok()) {
            interruptionHandler.check();
            if (LayoutConstants.flag != 0) {
                break;
            }
            if (assignedCount > nodes.length) {
                break;
            }
            final Point where = (Point) cc.current();
            final Node node = pickBestNode(where, graph, nodes, used, gx, gy);
            // A null node or an already placed one leaves this candidate empty, so each node is
            // assigned at most once, to the first candidate it wins.
            if (node != null && !used.getBool(node)) {
                bestChildLocation.set(node, where);
                result.add(node);
                if (listener != null) {
                    listener.setBool(node, true);
                }
                assignedCount++;
                used.setBool(node, true);
            }
            cc.next();
        }
        // A converged run stops here with result filled, both maps released and no positions
        // written.
        if (converged) {
            graph.disposeNodeMap(bestChildLocation);
            graph.disposeNodeMap(used);
            return;
        }
        // Nodes that won no candidate keep their position and stay out of result.
        NodeCursor nc = graph.nodes();
        while (nc.ok()) {
            final Node child = nc.node();
            final Point where = (Point) bestChildLocation.get(child);
            if (where != null) {
                graph.setCenter(child, where);
            }
            nc.next();
            if (LayoutConstants.flag == 0) continue;
            break;
        }
        // The reference point is the leftmost candidate point; bestChildLocation is passed to the
        // comparator, so it is released only after this sort.
        result.sort(new LocationComparator(bestChildLocation, gx - radius, gy));
        if (result.firstNode() != null) {
            // Spread the nodes evenly on the circle, starting at the angle of the first node.
            Node n = result.firstNode();
            NodeCursor lnc = result.nodes();
            // Start angle and the positions below are taken about center.
            double startAngle = Math.atan2(graph.getCenterY(n) - gy, graph.getCenterX(n) - gx);
            // The step is 360 / count degrees: with 4 nodes and the first at angle 0, they land at
            // 0°, 90°, 180° and 270° on currentRadius.
            double delta = GeometryUtils.toRadians(360.0 / lnc.size());
            lnc.toFirst();
            while (lnc.ok()) {
                final double x = gx + Math.cos(startAngle) * currentRadius;
                final double y = gy + Math.sin(startAngle) * currentRadius;
                graph.setCenter(lnc.node(), new Point(x, y));
                startAngle += delta;
                lnc.next();
                if (LayoutConstants.flag == 0) continue;
                return;
            }
        }
        graph.disposeNodeMap(bestChildLocation);
        graph.disposeNodeMap(used);
    }

    /**
     * Half the largest distance between two node centers, so centers at (0,0) and (6,8) give 5;
     * fewer than two nodes give 0.
     */
    private double maxPairDistance(LayoutGraph graph) {
        double result = 0d;
        Node[] nodes = graph.getNodeArray();
        for (int i = 0; i < nodes.length; i++) {
            Point w = graph.getCenter(nodes[i]);
            for (int j = i + 1; j < nodes.length; j++) {
                result = Math.max(result, costAt(graph, nodes[j], w));
                if (LayoutConstants.flag != 0) {
                    return result / 2d;
                }
            }
            if (LayoutConstants.flag == 0) continue;
            break;
        }
        return result / 2d;
    }

    /**
     * Largest distance of a node center from (gx, gy), or 0 for an empty graph.
     */
    private double maxDistanceFrom(LayoutGraph graph, double gx, double gy) {
        double result = 0d;
        NodeCursor nc = graph.nodes();
        while (nc.ok()) {
            final Node node = nc.node();
            final Point p = graph.getCenter(node);
            final double distance = p.distanceTo(gx, gy);
            result = Math.max(result, distance);
            nc.next();
            if (LayoutConstants.flag == 0) continue;
            break;
        }
        return result;
    }

    public double getCurrentRadius() {
        return currentRadius;
    }

    public boolean isConverged() {
        return converged;
    }

    public void setConverged(boolean converged) {
        this.converged = converged;
    }

    public void setListener(NodeIntMap listener) {
        this.listener = listener;
    }
}
