package app.layout.order2;

// Stand-in for the incremental hints of a layered layout as the package-private LayerCompactor,
// NodeCollector and PairKey see them; it reports whether any node is marked incremental.

import app.graph.DataMap;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;

class IncrementalStage {
    private LayoutGraph graph;
    private boolean incremental;

    void prepare() {
        DataMap marks = graph.getDataProvider(Flags2.INCREMENTAL_KEY);
        incremental = false;
        for (NodeCursor nc = graph.nodes(); nc.ok() && marks != null; nc.next()) {
            incremental |= marks.getBool(nc.node());
        }
    }

    boolean isIncremental() {
        return incremental;
    }

    void finish() {
        incremental = false;
    }
}
