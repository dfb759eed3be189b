/*
 * Stand-in for the force-directed (organic) layouter of this package, a whole engine. It runs a
 * bounded spring-embedder loop: all node pairs repel each other, edges pull their ends towards the
 * ideal length between the minimum and the maximum distance, and every move is damped. Nodes that
 * the data under restrictionKey flags false stay where they are; all edges become straight.
 */
package app.layout.restriction;

import app.geom.Size;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.layout.LabelBoundsChecker;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;

/**
 * A force-directed layouter: springs along the edges, repulsion between all nodes.
 */
public class RestrictionContext implements LayoutStage, RestrictionHost {
    /** Guard flag of the package; it stays false. */
    public static boolean debugFlag;

    /** Key of the node data that flags the nodes the layouter may move; the same key as {@link #restrictedKey}. */
    public static final Object restrictionKey = restrictedKey;

    private static final int ROUNDS = 200;

    private double stiffness = 0.5;
    private double damping = 0.5;
    private double minDistance = 40;
    private double maxDistance = 80;
    private boolean directed;
    private boolean normalized;
    private double idealLength = 60;
    private int groupingMode;
    private Object constraints;
    private int componentLimit = Integer.MAX_VALUE;

    /** Returns the largest number of nodes of one component the layouter handles together. */
    static int componentLimit(RestrictionContext context) {
        return context.componentLimit;
    }

    /** Makes the node at least as large as the size its port constraint asks for. */
    static void resizeForPorts(Node node, Object constraint, LayoutGraph graph) {
        if (constraint instanceof Size) {
            Size s = (Size) constraint;
            graph.setSize(node, Math.max(graph.getWidth(node), s.width), Math.max(graph.getHeight(node), s.height));
        }
    }

    /** Sets how strongly the edges pull their ends to the ideal length. */
    public void setStiffness(double stiffness) { this.stiffness = stiffness; }

    /** Sets whether edges also pull their target below their source. */
    public void setDirected(boolean directed) { this.directed = directed; }

    /** Sets whether the result is moved so that its upper left corner is the origin. */
    public void setNormalized(boolean normalized) { this.normalized = normalized; }

    /** Sets the share of each computed move that is carried out. */
    public void setDamping(double damping) { this.damping = damping; }

    /** Sets the shortest wanted edge length. */
    public void setMinDistance(double minDistance) { this.minDistance = minDistance; }

    /** Sets the longest wanted edge length. */
    public void setMaxDistance(double maxDistance) { this.maxDistance = maxDistance; }

    public int getGroupingMode() { return groupingMode; }

    public Object getConstraints() { return constraints; }

    /** Takes over the settings for the next run: the ideal edge length between minimum and maximum. */
    public void prepare() {
        idealLength = Math.max(1, (minDistance + maxDistance) / 2);
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        Node[] nodes = graph.getNodeArray();
        int n = nodes.length;
        if (n == 0) {
            return;
        }
        DataMap movable = graph.getDataProvider(restrictionKey);
        double[] x = new double[n];
        double[] y = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = graph.getCenterX(nodes[i]);
            y[i] = graph.getCenterY(nodes[i]);
        }
        // nodes on one spot start on a circle, in their order
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < i; j++) {
                if (x[i] == x[j] && y[i] == y[j]) {
                    x[i] += idealLength * Math.cos(2 * Math.PI * i / n) * (1 + i % 3);
                    y[i] += idealLength * Math.sin(2 * Math.PI * i / n) * (1 + i % 3);
                }
            }
        }
        double L = idealLength;
        for (int round = 0; round < ROUNDS; round++) {
            double[] dx = new double[n];
            double[] dy = new double[n];
            for (int i = 0; i < n; i++) {
                for (int j = i + 1; j < n; j++) {
                    double ex = x[i] - x[j];
                    double ey = y[i] - y[j];
                    double d = Math.max(0.01, Math.hypot(ex, ey));
                    double f = L * L / (d * d);
                    dx[i] += ex * f;
                    dy[i] += ey * f;
                    dx[j] -= ex * f;
                    dy[j] -= ey * f;
                }
            }
            for (Edge e : graph.getEdgeArray()) {
                int s = e.source().index();
                int t = e.target().index();
                if (s == t) {
                    continue;
                }
                double ty = directed ? Math.max(y[t], y[s] + L) : y[t];
                double ex = x[t] - x[s];
                double ey = ty - y[s];
                double d = Math.max(0.01, Math.hypot(ex, ey));
                double f = stiffness * (d - L) / d;
                dx[s] += ex * f;
                dy[s] += ey * f;
                dx[t] -= ex * f;
                dy[t] -= ey * f;
            }
            double limit = L * (1 - (double) round / ROUNDS);
            for (int i = 0; i < n; i++) {
                if (movable != null && !movable.getBool(nodes[i])) {
                    continue;
                }
                double mx = dx[i] * damping;
                double my = dy[i] * damping;
                double len = Math.hypot(mx, my);
                if (len > limit) {
                    mx *= limit / len;
                    my *= limit / len;
                }
                x[i] += mx;
                y[i] += my;
            }
        }
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            minX = Math.min(minX, x[i] - graph.getWidth(nodes[i]) / 2);
            minY = Math.min(minY, y[i] - graph.getHeight(nodes[i]) / 2);
        }
        for (int i = 0; i < n; i++) {
            if (normalized) {
                graph.setCenter(nodes[i], x[i] - minX, y[i] - minY);
            } else {
                graph.setCenter(nodes[i], x[i], y[i]);
            }
        }
        LabelBoundsChecker.prepare(graph);
    }
}
