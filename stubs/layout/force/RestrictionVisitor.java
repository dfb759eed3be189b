/*
 * Stand-in for the force-directed (organic) layout engine, a whole engine. It runs a bounded
 * spring-embedder loop on the node centres: all node pairs repel each other, edges pull their ends
 * towards the spacing, and the rules add their forces (radial rules pull nodes into a band of
 * distances from the origin, distance rules push close nodes apart). Moves shrink with the
 * progress of the run, fixed nodes and nodes with inertia 1 stay. The pre-listeners run before
 * each step, the listeners and the listener rules after it, then the post-listeners. The run ends
 * after 100 steps (50 in fast mode), at the time limit, or when no node moves more than the
 * tolerance; then the node centres are written back to the graph.
 */
package layout.force;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.restriction.force.ForceRange;
import app.layout.restriction.force.ForceSchedule;
import app.layout.restriction.force.ForceSettings;
import app.layout.restriction.force.RestrictionRule;
import app.layout.restriction.force.TrackedObserver;

import java.util.ArrayList;
import java.util.List;

/** A force-directed layout engine with rules and listeners. */
public class RestrictionVisitor implements ExtendedGraphContext {
    private static final int ROUNDS = 100;

    private final boolean threeDimensional;
    private final List rules = new ArrayList();
    private final List listeners = new ArrayList();
    private final List preListeners = new ArrayList();
    private final List postListeners = new ArrayList();
    private final ForceSettings defaultSettings = new ForceSettings();
    private boolean fastMode;
    private double spacing = 40;
    private double minSpacing = 10;
    private double progress;
    private LayoutData data;

    /** Creates the engine; with threeDimensional false the nodes stay in the plane z = 0. */
    public RestrictionVisitor(boolean threeDimensional) {
        this.threeDimensional = threeDimensional;
    }

    /** Adds a rule: a ForceSettings, ForceSchedule, RestrictionRule or LayoutListener. */
    public void addRule(Object rule) { rules.add(rule); }

    /** Removes a rule. */
    public void removeRule(Object rule) { rules.remove(rule); }

    /** Adds a listener that runs after each step. */
    public void insertListener(LayoutListener listener) { listeners.add(listener); }

    /** Removes a listener added by {@link #insertListener}. */
    public void removeListener(LayoutListener listener) { listeners.remove(listener); }

    /** Adds a listener that runs before each step. */
    public void addPreListener(LayoutListener listener) { preListeners.add(listener); }

    /** Removes a listener added by {@link #addPreListener}. */
    public void removePreListener(LayoutListener listener) { preListeners.remove(listener); }

    /** Adds a listener that runs after each step and after the other listeners. */
    public void addPostListener(LayoutListener listener) { postListeners.add(listener); }

    /** Removes a listener added by {@link #addPostListener}. */
    public void removePostListener(LayoutListener listener) { postListeners.remove(listener); }

    /** Sets whether a run takes half the steps. */
    public void setFastMode(boolean fastMode) { this.fastMode = fastMode; }

    /** Sets the wanted distance between nodes. */
    public void setSpacing(double spacing) { this.spacing = spacing; }

    /** Sets the least free space kept around each node. */
    public void setMinSpacing(double minSpacing) { this.minSpacing = minSpacing; }

    /** Returns the settings in use: the last ForceSettings rule, or the engine's own. */
    public Object getSettings() {
        for (int i = rules.size() - 1; i >= 0; i--) {
            if (rules.get(i) instanceof ForceSettings) {
                return rules.get(i);
            }
        }
        return defaultSettings;
    }

    /** Same as {@link #getSettings()}: the settings record the time of the last run. */
    public ForceSettings getStatistics() { return (ForceSettings) getSettings(); }

    public double progress() { return progress; }

    public double getSpacing() { return spacing; }

    public double getPadding() { return minSpacing; }

    public LayerList getLayers() { return data; }

    /** Lays out the graph. */
    public void execute(LayoutGraph graph) {
        long start = System.currentTimeMillis();
        ForceSettings settings = (ForceSettings) getSettings();
        data = new LayoutData(graph);
        Node[] nodes = graph.getNodeArray();
        int n = nodes.length;
        int rounds = fastMode ? ROUNDS / 2 : ROUNDS;
        double s = Math.max(1, spacing);
        for (int round = 0; round < rounds; round++) {
            progress = (double) round / rounds;
            notify(preListeners);
            Vector3[] force = new Vector3[n];
            for (int i = 0; i < n; i++) {
                force[i] = new Vector3();
            }
            for (int i = 0; i < n; i++) {
                Point3D p = data.get(nodes[i]).getPosition();
                for (int j = i + 1; j < n; j++) {
                    Point3D q = data.get(nodes[j]).getPosition();
                    double dx = p.x - q.x;
                    double dy = p.y - q.y;
                    double dz = p.z - q.z;
                    double d = Math.max(0.01, Math.sqrt(dx * dx + dy * dy + dz * dz));
                    double f = s * s / (d * d) + rangeForce(d);
                    force[i].add(dx * f, dy * f, dz * f);
                    force[j].add(-dx * f, -dy * f, -dz * f);
                }
            }
            for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
                Edge e = ec.edge();
                int a = e.source().index();
                int b = e.target().index();
                if (a == b) {
                    continue;
                }
                Point3D p = data.get(nodes[a]).getPosition();
                Point3D q = data.get(nodes[b]).getPosition();
                double dx = q.x - p.x;
                double dy = q.y - p.y;
                double dz = q.z - p.z;
                double d = Math.max(0.01, Math.sqrt(dx * dx + dy * dy + dz * dz));
                double f = data.get(e).weight() * (d - s) / d;
                force[a].add(dx * f, dy * f, dz * f);
                force[b].add(-dx * f, -dy * f, -dz * f);
            }
            for (int i = 0; i < n; i++) {
                radialForce(nodes[i], force[i]);
            }
            double factor = settings.getStepSize() * scheduleFactor();
            double limit = s * (1 - progress);
            double largest = 0;
            for (int i = 0; i < n; i++) {
                EdgeLayoutProxy w = data.proxyOf(nodes[i]);
                if (w.isFixed() || w.inertia >= 1) {
                    continue;
                }
                double share = factor * (1 - w.inertia) / Math.max(1e-9, w.mass);
                double mx = force[i].x * share;
                double my = force[i].y * share;
                double mz = threeDimensional ? force[i].z * share : 0;
                double len = Math.sqrt(mx * mx + my * my + mz * mz);
                if (len > limit) {
                    mx *= limit / len;
                    my *= limit / len;
                    mz *= limit / len;
                    len = limit;
                }
                w.setPosition(w.getX() + mx, w.getY() + my, w.getCenterZ() + mz);
                largest = Math.max(largest, len);
            }
            notify(listeners);
            for (int i = 0; i < rules.size(); i++) {
                if (rules.get(i) instanceof LayoutListener) {
                    ((LayoutListener) rules.get(i)).onIteration(this, data);
                }
            }
            notify(postListeners);
            if (largest < settings.getTolerance() * s
                || System.currentTimeMillis() - start > settings.getTimeLimit()) {
                break;
            }
        }
        progress = 1;
        for (int i = 0; i < n; i++) {
            NodeWrapper w = data.get(nodes[i]);
            graph.setCenter(nodes[i], w.getCenterX(), w.getCenterY());
        }
        settings.setElapsedTime(System.currentTimeMillis() - start);
    }

    private void notify(List list) {
        for (int i = 0; i < list.size(); i++) {
            ((LayoutListener) list.get(i)).onIteration(this, data);
        }
    }

    /** Returns the product of the schedule factors at the current progress. */
    private double scheduleFactor() {
        double factor = 1;
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i) instanceof ForceSchedule) {
                factor *= ((ForceSchedule) rules.get(i)).factor(progress);
            }
        }
        return factor;
    }

    /** Returns the extra push of the distance rules on two nodes at distance d, per unit of distance. */
    private double rangeForce(double d) {
        double f = 0;
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i) instanceof RestrictionRule) {
                RestrictionRule rule = (RestrictionRule) rules.get(i);
                if (rule.getKind() == RestrictionRule.KIND_DISTANCE && rule.getTarget() instanceof ForceRange
                    && d >= rule.getMin() && d <= rule.getMax()) {
                    double range = ((ForceRange) rule.getTarget()).getRange();
                    if (d < range) {
                        f += rule.getWeight() * (range - d) / d;
                    }
                }
            }
        }
        return f;
    }

    /** Adds the pull of the radial rules on the node to its force. */
    private void radialForce(Node node, Vector3 force) {
        Point3D p = data.get(node).getPosition();
        double d = Math.hypot(p.x, p.y);
        if (d == 0) {
            return;
        }
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i) instanceof RestrictionRule) {
                RestrictionRule rule = (RestrictionRule) rules.get(i);
                if (rule.getKind() == RestrictionRule.KIND_RADIAL && rule.getTarget() instanceof TrackedObserver) {
                    double t = ((TrackedObserver) rule.getTarget()).target(node, d);
                    double f = rule.getWeight() * (t - d) / d;
                    force.add(p.x * f, p.y * f, 0);
                }
            }
        }
    }
}
