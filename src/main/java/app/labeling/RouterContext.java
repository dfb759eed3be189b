/*
 * Holds the graph, hierarchy helper and Metrics configuration shared by a routing run, reports the
 * time left from a recorded start time, and builds one EdgeWrapper per edge lazily on the first
 * lookup.
 */
package app.labeling;

import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.layout.LayoutGraph;
import app.layout.grouping.ConnectivityHelper;
import app.util.MapFactory;

public class RouterContext {
    private final LayoutGraph graph;
    private final ConnectivityHelper hierarchy;
    private EdgeBoolMap wrappers;
    private final Metrics config;
    private long startTime;

    public RouterContext(LayoutGraph graph, ConnectivityHelper hierarchy, Metrics config) {
        this.graph = graph;
        this.hierarchy = hierarchy;
        this.config = config;
    }

    public LayoutGraph getGraph() {
        return graph;
    }

    public ConnectivityHelper getHierarchy() {
        return hierarchy;
    }

    public Metrics getConfig() {
        return config;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Works in milliseconds against the configured maximum duration. For example, with a maximum
     * of 5000 and 1200 elapsed it returns 3800, and once the elapsed time exceeds the maximum it
     * returns 0. setStartTime must be called first, or elapsed is measured from 0.
     */
    public long getRemainingTime() {
        long now = System.currentTimeMillis();
        long used = now - this.startTime;
        return Math.max(0, config.getMaximumDuration() - used);
    }

    EdgeWrapper getWrapper(Edge edge) {
        return (EdgeWrapper) buildWrappers().get(edge);
    }

    /**
     * The map is built once on first use and then reused, so edges added to the graph later have
     * no entry. If Metrics.halted is set during that first build, the map stays partly filled and
     * later calls do not refill it.
     */
    private EdgeBoolMap buildWrappers() {
        boolean halted = Metrics.halted;
        EdgeBoolMap e;
        if (wrappers == null) {
            wrappers = MapFactory.createEdgeMap();

            for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
                Edge e3 = ec.edge();

                e = wrappers;
                if (halted) break;
                e.set(e3, new EdgeWrapper(e3));
            }
        }
        e = wrappers;
        return e;
    }
}
