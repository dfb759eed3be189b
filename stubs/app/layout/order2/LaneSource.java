package app.layout.order2;

// Stand-in for the swimlane source of the package-private DummyNodeInserter and NodeIdMap: the
// graph registers one under its key, or has none.

import app.graph.DataMap;
import app.graph.Edge;
import app.layout.LayoutGraph;

class LaneSource {
    static final Object KEY = "app.layout.order2.LaneSource.KEY";

    static LaneSource get(LayoutGraph graph) {
        DataMap map = graph.getDataProvider(KEY);
        return map != null ? (LaneSource) map.get(graph) : null;
    }

    /** Returns whether the edge lies in a swimlane this source knows. */
    boolean handles(Edge edge) {
        return false;
    }
}
